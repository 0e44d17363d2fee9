/*
 * A centered two-button question whose four texts are filled in by setContent. onCreate runs on
 * the first show(). It finds the title, message and button views and wires both buttons. Each
 * press reports true or false to a callback that may be null. The working order is: construct,
 * setCallback, show(), then setContent.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvotia.master.R;

/**
 * A question with a cancel and a confirm button. Either button closes the dialog and then tells
 * the callback which one was pressed.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Read only when a button is pressed, so setting it before or after show() both work.
     */
    public ConfirmCallback callback;

    public Context context;

    /**
     * These four stay null until the first show() runs onCreate.
     */
    public TextView tvTitle;
    public TextView tvMessage;
    public TextView btnCancel;
    public TextView btnConfirm;

    public interface ConfirmCallback {
        /**
         * true for the confirm button, false for the cancel button.
         */
        void onConfirm(boolean confirmed);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * The views exist only after onCreate, so call this after show().
     */
    public void setContent(String title, String message, String cancelText, String confirmText) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnCancel.setText(cancelText);
        btnConfirm.setText(confirmText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        // Dismisses before notifying, so the callback may finish the activity or open another
        // dialog at once.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no callback, a button press only closes the dialog, so it can serve as a
                // plain notice.
                if (null != callback) {
                    callback.onConfirm(false);
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != callback) {
                    callback.onConfirm(true);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Must follow super.show(): on the first call, that is what runs onCreate and sets the
        // content view whose window is resized here.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Centered, and as wide as the screen minus 80 dp.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - FileUtil.dipToPx(80);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
    }
}
