/*
 * A dialog in the CustomDialog style that shows a spinner layout with an optional message line,
 * both taken from the constructor.
 */
package app.ui.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvotia.master.R;

/**
 * A spinner with a short message, shown while a list loads. Made by DialogUtils.createLoadingDialog.
 */
public class LoadingDialog extends Dialog {
    /**
     * Applied only in onCreate, which runs on the first show(), so changing these fields after
     * that does not update the view.
     */
    public CharSequence message;
    public boolean showMessage;

    public LoadingDialog(Context context, CharSequence message, boolean showMessage) {
        super(context, R.style.CustomDialog);
        this.message = message;
        this.showMessage = showMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        TextView tvMessage = findViewById(R.id.tv_loading_message);
        tvMessage.setText(message);
        // GONE rather than INVISIBLE, so a hidden message takes up no space in the dialog.
        tvMessage.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }
}
