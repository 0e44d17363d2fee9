/*
 * Callback reporting acceptance (true) or refusal (false) from a consent dialog.
 */
package app.dialog;

public interface OnAgreeListener {
    void onAgreeChanged(boolean agree);
}
