/*
 * Robolectric tests of the first-launch flow of MainActivity and HomeActivity. When storage is
 * already granted, the activity shows a PrivacyDialog whose four links open the policy screens.
 * Agreeing stores a flag in AppPrefs and leaves the bundled guide files copied under storage's
 * compress folder, and a second launch shows no dialog at all. errorPaths drives the path with no
 * permission: PermissionDialog, a permission request that is answered with all denials, then the
 * ConfirmDialog that sends the user to app settings and is re-checked on each resume. The agree
 * flag and copied files persist across the several activity launches within one test.
 */
package com.talvotia.master;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.dialog.ConfirmDialog;
import app.dialog.PermissionDialog;
import app.dialog.PrivacyDialog;
import app.filebrowser.AppPrefs;

import com.talvotia.master.Activity.HomeActivity;
import com.talvotia.master.Activity.MainActivity;
import com.talvotia.master.Genner.PrivacyActivity;
import com.talvotia.master.Genner.UserServiceActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class FirstStartTest extends AppTestBase {
    /**
     * Asset names of the guide files; MainActivity is expected to copy only the zip, HomeActivity
     * both.
     */
    private static final String ZIP = "解压操作说明.zip";
    private static final String PDF = "解压操作说明.pdf";

    @Test
    public void mainActivityShowsAgreementOnceAndCopiesGuideZip() throws IOException {
        // Only storage is granted, yet setup skips the permission notice and goes straight to the
        // agreement dialog.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        agreeOnFirstStart(MainActivity.class);
        assertGuideCopied(ZIP);
        assertFalse(guide(PDF).exists());
        assertNothingShownOnNextStart(MainActivity.class);
    }

    @Test
    public void homeActivityShowsAgreementOnceAndCopiesGuideZipAndPdf() throws IOException {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        agreeOnFirstStart(HomeActivity.class);
        assertGuideCopied(ZIP);
        assertGuideCopied(PDF);
        assertNothingShownOnNextStart(HomeActivity.class);
    }

    @Test
    public void mainActivityDenialPromptsSettingsAndDeclineFinishes() {
        errorPaths(MainActivity.class, "压缩和解压文件都需要存储权限，请在设置-权限中打开存储权限", "退出");
    }

    @Test
    public void homeActivityDenialPromptsSettingsAndDeclineFinishes() {
        errorPaths(HomeActivity.class, "压缩文件需要存储权限，请在设置-权限中打开存储权限", "取消");
    }

    private void agreeOnFirstStart(Class<? extends Activity> type) {
        // setup() runs create, start and resume, so the first-start dialog is already showing when
        // the next line reads it.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        TextView text = dialog.findViewById(R.id.text_context);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The four spans are checked in text order; titles[i] and pages[i] pair up, so each page
        // is linked from two different titles.
        String[] titles = {"《隐私政策》", "《用户协议》", "《隐私政策》", "《服务条款》"};
        Class<?>[] pages = {PrivacyActivity.class, UserServiceActivity.class, PrivacyActivity.class, UserServiceActivity.class};
        assertEquals(4, links.length);
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            // getNextStartedActivity pops the recorded intent, so each iteration sees only the
            // intent its own click started.
            links[i].onClick(text);
            assertEquals(pages[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // This persisted flag is what assertNothingShownOnNextStart relies on to suppress the
        // dialog on the next launch.
        assertTrue(AppPrefs.getAgreeFlag(app));
    }

    private void assertNothingShownOnNextStart(Class<? extends Activity> type) {
        // Comparing the count of shown dialogs before and after proves the second launch showed no
        // dialog of any kind, not just no PrivacyDialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(type).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * message and exit differ per activity: the settings prompt text, and the label of the
     * prompt's cancel button when storage stays denied.
     */
    private void errorPaths(Class<? extends Activity> type, String message, String exit) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        Activity activity = controller.get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PermissionDialog && notice.isShowing());
        assertEquals(app.getString(R.string.app_name) + "需要以下权限", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        notice.findViewById(R.id.btn_confirm).performClick();
        assertFalse(notice.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both activities request all three permissions together, even though later only storage
        // has to be granted for the flow to continue.
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, request.requestedPermissions);

        ConfirmDialog prompt = deny(activity, request);
        assertEquals(message, prompt.tvMessage.getText().toString());
        prompt.btnConfirm.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.talvotia.master", settings.getDataString());
        // A pause/resume cycle stands in for returning from the settings screen; with storage
        // still denied, a new prompt instance replaces the old one.
        controller.pause().resume();
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
        controller.pause().resume();
        // While the prompt is still showing, a further resume keeps it and does not stack a second
        // one.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // With storage now granted, the next confirm-and-return cycle moves on to the agreement
        // dialog, and the zip has been copied by then.
        prompt.btnConfirm.performClick();
        controller.pause().resume();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof PrivacyDialog && agreement.isShowing());
        assertTrue(guide(ZIP).exists());
        agreement.findViewById(R.id.btn_no).performClick();
        assertTrue(activity.isFinishing());
        // Declining finishes the activity and leaves the flag false, so the agreement must appear
        // again on the next launch.
        assertFalse(AppPrefs.getAgreeFlag(app));

        guide(ZIP).delete();
        // Permissions are still held, so this launch shows the agreement directly and does not
        // restore the deleted zip.
        Robolectric.buildActivity(type).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertFalse(guide(ZIP).exists());

        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Activity denied = Robolectric.buildActivity(type).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        prompt = deny(denied, shadowOf(denied).getLastRequestedPermission());
        assertEquals(exit, prompt.btnCancel.getText().toString());
        prompt.btnCancel.performClick();
        assertTrue(denied.isFinishing());
    }

    /**
     * Robolectric does not answer permission requests itself, so this feeds a result array of the
     * same length, all PERMISSION_DENIED, straight into the activity. It returns the ConfirmDialog
     * the activity shows in response after checking its title.
     */
    private ConfirmDialog deny(Activity activity, ShadowActivity.PermissionsRequest request) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("提示", prompt.tvTitle.getText().toString());
        return prompt;
    }

    private File guide(String name) {
        return new File(storage, "compress/" + name);
    }

    private void assertGuideCopied(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = app.getAssets().open(name)) {
            byte[] buffer = new byte[4096];
            // Reads the whole asset in 4096-byte chunks; read returns -1 at end of stream, which
            // ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        assertArrayEquals(bytes.toByteArray(), Files.readAllBytes(guide(name).toPath()));
    }
}
