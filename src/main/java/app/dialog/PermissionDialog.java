/*
 * A non-cancelable dialog headed with the app's name that explains required permissions. Its
 * single confirm button reports agreement through OnAgreeListener. Nothing in the dialog closes it
 * after confirming, so the listener must dismiss it. show() then sizes and centers the window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.filebrowser.AppInfoUtil;

import com.talvotia.master.R;

public class PermissionDialog extends Dialog {
    public OnAgreeListener listener;

    public Context context;

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable off, neither Back nor a tap outside closes the dialog, so the confirm
        // button is the only way forward.
        setCancelable(false);
        setContentView(com.talvotia.master.R.layout.dialog_permission);
        TextView textView = findViewById(R.id.title);
        textView.setText(AppInfoUtil.getAppName(context) + "需要以下权限");

        findViewById(com.talvotia.master.R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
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
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is the screen width minus 80 dip, which leaves roughly 40 dip on each side
        // once the window is centered.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - FileUtil.dipToPx(80);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
    }
}
