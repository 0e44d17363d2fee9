/*
 * Exercises the tabs of MainActivity (compress, decompress, settings) and the standalone settings,
 * login, feedback and guide pages. The tab tests build files under the compress and decompress
 * folders and age them by whole hours, so the newest-first listing is predictable. They then drive
 * rows, the row menu dialog, back-key handling and permission results. Fragments are looked up by
 * their class name as the tag after draining the main looper, and started activities are read from
 * the application-wide queue through assertStarted.
 */
package com.talvotia.master;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ClearCacheDialog;
import app.dialog.ConfirmDialog;
import app.dialog.InputDialog;
import app.dialog.ListDialog;
import app.filebrowser.AppPrefs;

import com.talvotia.master.Activity.AddSortActivity;
import com.talvotia.master.Activity.DecompressActivity;
import com.talvotia.master.Activity.LoginActivity;
import com.talvotia.master.Activity.MainActivity;
import com.talvotia.master.Activity.MoveFileActivity;
import com.talvotia.master.Activity.PdfActivity;
import com.talvotia.master.Activity.SetActivity;
import com.talvotia.master.Activity.SuggestionActivity;
import com.talvotia.master.Activity.ZipActivity;
import com.talvotia.master.Application.MyApplication;
import com.talvotia.master.Fragment.CompressFragment;
import com.talvotia.master.Fragment.DeCompressFragment;
import com.talvotia.master.Fragment.SetFragment;
import com.talvotia.master.Genner.PrivacyActivity;
import com.talvotia.master.Genner.UserServiceActivity;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class TabsAndSettingsTest extends AppTestBase {

    @Test
    public void compressTabListsNewestFirstBrowsesAndAddsAfterPermissionCheck() throws IOException {
        firstStartDone();
        // The old folder is dated two hours back, so new.txt, which has the current time, lists
        // first.
        age(file("compress/old/inner.txt", "x").getParentFile(), 2);
        file("compress/new.txt", "y");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CompressFragment tab = fragment(activity, CompressFragment.class);
        assertEquals(asList("new.txt", "old"), titles(tab.recyclerView));
        assertEquals("压缩文件保存路径", tab.pathText.getText().toString());
        row(tab.recyclerView, 1).performClick();
        assertEquals("压缩文件保存路径/old", tab.pathText.getText().toString());
        assertEquals(asList("inner.txt"), titles(tab.recyclerView));
        // The first back key climbs from old to the root. The second, already at the root, only
        // shows the exit-confirmation toast.
        back(activity);
        assertEquals(asList("new.txt", "old"), titles(tab.recyclerView));
        back(activity);
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.add_sort).performClick();
        assertStarted(AddSortActivity.class);
        // With the permission granted, add_sort goes straight to AddSortActivity. Once it is
        // denied, the same click starts a permission request instead, which Robolectric records as
        // a started intent carrying the requested names.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.add_sort).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Delivers the denial by hand with request code 10. The resulting ConfirmDialog's confirm
        // button sends the user to the app details settings page.
        tab.onRequestPermissionsResult(10, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("压缩文件需要存储权限，请在设置-权限中打开存储权限", prompt.tvMessage.getText().toString());
        prompt.btnConfirm.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void decompressTabSelectedByCounterOpensEntriesAndRowMenu() throws IOException {
        firstStartDone();
        ((MyApplication) app).setCounter(1);
        // Ages of 4, 3 and 2 hours, with note.txt at the current time, give the newest-first order
        // note.txt, the pdf, a.zip, d.
        age(file("decompress/d/in.txt", "x").getParentFile(), 4);
        File zip = age(file("decompress/a.zip", "zip"), 3);
        File pdf = age(file("decompress/解压操作说明.pdf", "pdf"), 2);
        file("decompress/note.txt", "text");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(fragment(activity, CompressFragment.class));
        DeCompressFragment tab = fragment(activity, DeCompressFragment.class);
        RecyclerView list = tab.recyclerView;
        assertEquals(asList("note.txt", "解压操作说明.pdf", "a.zip", "d"), titles(list));
        assertEquals("解压文件保存路径", tab.pathText.getText().toString());

        row(list, 0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content://com.talvotia.master.fileprovider/external/decompress/note.txt", view.getDataString());
        // Once checkActivities(true) is on, an ACTION_VIEW with no handler fails and the tab shows
        // the unsupported-type toast. It is turned off again so later starts are recorded without
        // resolution.
        shadowOf(app).checkActivities(true);
        row(list, 0).performClick();
        assertEquals("文件类型不支持", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        row(list, 1).performClick();
        // This particular pdf opens in PdfActivity, with its path in the "filePath" extra.
        assertEquals(pdf.getPath(), assertStarted(PdfActivity.class).getStringExtra("filePath"));
        row(list, 2).performClick();
        Intent archive = assertStarted(DecompressActivity.class);
        assertEquals(zip.getPath(), archive.getStringExtra("data"));
        assertEquals(1, archive.getIntExtra("isLocal", 0));
        row(list, 3).performClick();
        assertEquals("解压文件保存路径/d", tab.pathText.getText().toString());
        assertEquals(asList("in.txt"), titles(list));
        back(activity);
        assertEquals(4, titles(list).size());

        // Choice -1 only opens the row menu. Its entries by index are share (0), move (1), rename
        // (2) and delete (3), as the following steps use them.
        ListDialog menu = menu(list, 0, -1);
        assertEquals(asList("分享", "移动", "重命名", "删除"), texts(menu.recyclerView, R.id.choiceType));
        row(menu.recyclerView, 0).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        menu(list, 0, 1);
        List<?> moved = (List<?>) assertStarted(MoveFileActivity.class).getSerializableExtra("data");
        assertEquals("note.txt", ((FileBean) moved.get(0)).getName());
        menu(list, 0, 2);
        InputDialog rename = (InputDialog) ShadowDialog.getLatestDialog();
        // Rename offers the base name without its extension. Cancel leaves note.txt on disk;
        // confirm produces memo.txt, which keeps the first position.
        assertEquals("note", rename.etInput.getText().toString());
        rename.etInput.setText("memo");
        rename.findViewById(R.id.btn_cancel).performClick();
        assertTrue(new File(storage, "decompress/note.txt").exists());
        menu(list, 0, 2);
        rename = (InputDialog) ShadowDialog.getLatestDialog();
        rename.etInput.setText("memo");
        rename.findViewById(R.id.btn_confirm).performClick();
        assertTrue(new File(storage, "decompress/memo.txt").exists());
        assertEquals("memo.txt", titles(list).get(0));
        menu(list, 0, 3);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).btnConfirm.performClick();
        assertFalse(new File(storage, "decompress/memo.txt").exists());
        assertEquals(asList("解压操作说明.pdf", "a.zip", "d"), titles(list));

        activity.findViewById(R.id.startZip).performClick();
        assertStarted(ZipActivity.class);
    }

    @Test
    public void settingsTabShowsVersionAndLoginAndOpensPages() {
        firstStartDone();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab index 2 is settings. Showing it hides the compress fragment instead of removing it.
        controller.get().tabBar.getChildAt(2).performClick();
        SetFragment tab = fragment(controller.get(), SetFragment.class);
        assertTrue(fragment(controller.get(), CompressFragment.class).isHidden());
        assertEquals("V1.0", ((TextView) tab.getView().findViewById(R.id.tv_version)).getText().toString());
        assertEquals("点击头像登录", tab.tv_username.getText().toString());
        click(tab.tv_goLogin);
        assertStarted(LoginActivity.class);
        click(tab.getView().findViewById(R.id.tv_problem));
        assertStarted(PrivacyActivity.class);
        click(tab.getView().findViewById(R.id.tv_policy));
        assertStarted(UserServiceActivity.class);
        click(tab.getView().findViewById(R.id.tv_customerService));
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());

        AppPrefs.saveUsername(app, "小明");
        // The username is read again on resume, so pause and resume picks up the saved name.
        controller.pause().resume();
        assertEquals("小明", tab.tv_username.getText().toString());
        assertEquals("已登录", tab.tv_goLogin.getText().toString());
        // Once a user is logged in, tapping the avatar starts nothing.
        click(tab.iv_touxiang);
        assertNull(shadowOf(app).getNextStartedActivity());
        click(controller.get().tabBar.getChildAt(0));
        // Going back to tab 0 resets the application's counter to 0.
        assertEquals(0, ((MyApplication) app).getCounter());
    }

    @Test
    public void setActivityShowsLoginStateLogsOutAndOpensPages() {
        AppPrefs.saveUsername(app, "小明");
        AppPrefs.saveLoginFlag(app, true);
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("小明", activity.tv_username.getText().toString());
        assertEquals("已登录", activity.tv_goLogin.getText().toString());
        assertEquals("注销登录", activity.loginout.getText().toString());
        // Logging out clears the login flag and switches both labels. After that, the same
        // loginout button opens LoginActivity.
        click(activity.loginout);
        assertFalse(AppPrefs.getLoginFlag(app));
        assertEquals("注销登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("去登录", activity.tv_goLogin.getText().toString());
        assertEquals("登录", activity.loginout.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity.loginout);
        assertStarted(LoginActivity.class);
        click(activity.tv_goLogin);
        assertStarted(LoginActivity.class);
        click(activity.findViewById(R.id.privacy));
        assertStarted(PrivacyActivity.class);
        click(activity.findViewById(R.id.userservice));
        assertStarted(UserServiceActivity.class);
        click(activity.findViewById(R.id.qq));
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheEmptiesCacheFoldersOnlyOnAgree() throws IOException {
        File inner = cached(app.getCacheDir());
        File outer = cached(app.getExternalCacheDir());
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(activity.findViewById(R.id.clearCache));
        ClearCacheDialog dialog = (ClearCacheDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(inner.exists() && outer.exists());
        click(activity.findViewById(R.id.clearCache));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Agreeing deletes the "sub" folders inside both cache directories, while the cache
        // directories themselves stay in place.
        assertFalse(inner.exists() || outer.exists());
        assertTrue(app.getCacheDir().isDirectory() && app.getExternalCacheDir().isDirectory());

        firstStartDone();
        inner = cached(app.getCacheDir());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabBar.getChildAt(2).performClick();
        // The settings tab's tv_deleteCache opens the same kind of dialog as clearCache and has
        // the same effect on confirm.
        click(fragment(main, SetFragment.class).getView().findViewById(R.id.tv_deleteCache));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertFalse(inner.exists());
    }

    @Test
    public void loginRefusesEmptyFieldsThenSavesUser() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = activity.findViewById(R.id.bt_login);
        // Username is checked before password. The activity finishes and saves the user only when
        // both are filled.
        click(login);
        assertEquals("请输入用户名/邮箱/手机号", ShadowToast.getTextOfLatestToast());
        activity.et_username.setText("小明");
        click(login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing() || AppPrefs.getLoginFlag(app));
        activity.et_password.setText("secret");
        click(login);
        assertEquals("小明", AppPrefs.getUsername(app));
        assertTrue(AppPrefs.getLoginFlag(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyFieldsThenSendsEvent() {
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        View submit = activity.findViewById(R.id.btn_sub);
        submit.performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.tv_phoneNumber)).setText("13800000000");
        submit.performClick();
        assertEquals("请输入您的意见反馈！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.tv_suggestion)).setText("很好用");
        submit.performClick();
        assertEquals("感谢您的建议或意见，我们会认真采纳！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The last log line under the StatService tag must hold the event with the suggestion text
        // followed by the phone label and the number.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("StatService");
        assertEquals("onEvent suggestion label=建议 count=1 {建议=很好用手机号：13800000000}", events.get(events.size() - 1).msg);
    }

    @Test
    public void pdfPageShowsTheFourGuidePagesMerged() {
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class)
                .newIntent(new Intent().putExtra("filePath", "x")).setup().get();
        Bitmap page = BitmapFactory.decodeResource(activity.getResources(), R.drawable.yasuo_test_1_1);
        Bitmap merged = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo_view)).getDrawable()).getBitmap();
        assertEquals(page.getWidth(), merged.getWidth());
        // The four guide pages are stacked vertically: the merged bitmap is as wide as one page
        // and four page heights tall.
        assertEquals(4 * page.getHeight(), merged.getHeight());
    }

    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Drains the main looper so that pending fragment transactions run first. A type that was
        // never added gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(activity.getFragmentManager().findFragmentByTag(type.getName()));
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The position is a child index, which matches the adapter position only while every row
        // is attached.
        return list.getChildAt(position);
    }

    private static ListDialog menu(RecyclerView list, int position, int choice) {
        // The row menu opens from the row's itemCheck view. A non-negative choice then taps that
        // entry in the dialog's own list.
        row(list, position).findViewById(R.id.itemCheck).performClick();
        ListDialog menu = (ListDialog) ShadowDialog.getLatestDialog();
        if (choice >= 0) {
            row(menu.recyclerView, choice).performClick();
        }
        return menu;
    }

    private static void back(Activity activity) {
        // Sends both the down and the up key event, so back handling that reacts to key events
        // runs, not just onBackPressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private Intent assertStarted(Class<?> type) {
        // Reads the application's queue of started activities, so this also catches starts made
        // from fragments and dialogs.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static File age(File file, int hours) {
        // The 3_600_000L literal keeps the hour product in long arithmetic. For example, 2 hours
        // gives 7_200_000 ms back from now.
        file.setLastModified(System.currentTimeMillis() - hours * 3_600_000L);
        return file;
    }

    private static File cached(File dir) throws IOException {
        // Creates dir/sub/cached.tmp and returns the "sub" folder, so the test can check that the
        // whole folder is gone, not just the file.
        File file = new File(dir, "sub/cached.tmp");
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file.getParentFile();
    }
}
