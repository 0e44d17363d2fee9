/*
 * Shows a centered yes/no prompt and turns each button press into one onAgreeChanged call, with
 * true or false. onCreate runs once, on the first show(), and builds the content and the click
 * handlers. show() then sizes the window each time the dialog is shown. With no listener set, both
 * buttons do nothing and the dialog stays open.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talvotia.master.R;

/**
 * Asks whether to clear the cache. The buttons only report the answer; the listener closes the
 * dialog and does the clearing.
 */
public class ClearCacheDialog extends Dialog {
    /**
     * Read only when a button is pressed, so it may be set or replaced before or after show().
     */
    public OnAgreeListener listener;

    public Context context;

    public ClearCacheDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_cache);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onAgreeChanged(false);
                }
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onAgreeChanged(true);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so on the first call onCreate has already set the content view
        // when the size is applied.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Centered, and as wide as the screen minus 80 dp.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - FileUtil.dipToPx(80);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
    }
}
