/*
 * Collects one line of text in a centered dialog and hands it to InputCallback, together with
 * which button was pressed. onCreate runs on the first show(). It finds the title and input views
 * and wires the buttons, and the title, hint and initial-text setters depend on those views. Each
 * press dismisses first and then reads the EditText, whose content survives the dismiss, so the
 * callback receives the typed text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvotia.master.R;

/**
 * Asks for one line of text. Either button closes the dialog and then hands the callback the
 * text as it stands, the cancel button included.
 */
public class InputDialog extends Dialog {
    /**
     * Read only at click time, so it can be set after the dialog is shown.
     */
    public InputCallback callback;

    public Context context;

    /**
     * Both stay null until onCreate runs.
     */
    public TextView tvTitle;
    public EditText etInput;

    public interface InputCallback {
        /**
         * confirmed is true for the confirm button and false for the cancel button.
         */
        void onInput(boolean confirmed, String text);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setInputCallback(InputCallback callback) {
        this.callback = callback;
    }

    /**
     * This setter and the two below need the views from onCreate, so call them after show().
     */
    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setHintText(String hint) {
        etInput.setHint(hint);
    }

    /**
     * The cursor goes to the end of the text.
     */
    public void setInitialText(String text) {
        etInput.setText(text);
        // The end position is the length of the text just set, so "abc" puts the cursor at 3.
        etInput.setSelection(etInput.getText().length());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        tvTitle = findViewById(R.id.tv_title);
        etInput = findViewById(R.id.et_input);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != callback) {
                    // The text is read after dismiss(); the view still holds it, and an empty
                    // field gives "" rather than null.
                    callback.onInput(false, etInput.getText().toString());
                }
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != callback) {
                    callback.onInput(true, etInput.getText().toString());
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(), so on the first call the layout from onCreate already
        // exists.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Centered, and as wide as the screen minus 80 dp.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - FileUtil.dipToPx(80);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
    }
}
