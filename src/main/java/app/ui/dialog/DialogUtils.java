/*
 * Builds and closes LoadingDialog instances with the cancel behaviour and window dimming the
 * caller asks for.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.WindowManager;

import app.ui.dialog.widget.LoadingDialog;

public class DialogUtils {
    /**
     * The dialog is returned unshown; the caller calls show().
     *
     * @param showMessage          show msg under the spinner
     * @param cancelable           back key closes the dialog
     * @param cancelOnTouchOutside a tap outside closes the dialog
     * @param dimBackground        darken the screen behind the dialog
     */
    public static LoadingDialog createLoadingDialog(Context context, CharSequence msg, boolean showMessage, boolean cancelable, boolean cancelOnTouchOutside, boolean dimBackground) {
        LoadingDialog dialog = new LoadingDialog(context, msg, showMessage);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // A Dialog's window exists right after construction, so dimming can be set before show().
        // The flag is set or cleared explicitly here rather than left to the theme.
        if (dimBackground) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public static void dismissLoadingDialog(LoadingDialog dialog) {
        // A null dialog is accepted. The isShowing check skips dialogs that were never shown or
        // are already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
