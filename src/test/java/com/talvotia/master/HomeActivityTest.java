/*
 * Robolectric tests of HomeActivity's browser over storage's compress folder. They cover listing
 * and folder navigation, back handling and the double-press exit, the file and archive modes,
 * sorting, tree-wide search, multi-select edit mode with the bottom-bar actions, opening files by
 * type, and the settings and add buttons. Each test calls firstStartDone and creates its files
 * before open(), because setup is what loads the first listing. The helpers idle the main looper
 * before reading the RecyclerView so that posted list updates are applied. They also reset the
 * click-guard timestamps before each tap and pop the intents the activity starts, with selections
 * read back through a Parcel.
 */
package com.talvotia.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DividerItemDecoration;
import app.filebrowser.AppPrefs;

import com.talvotia.master.Activity.AddSortActivity;
import com.talvotia.master.Activity.CompressActivity;
import com.talvotia.master.Activity.DecompressActivity;
import com.talvotia.master.Activity.HomeActivity;
import com.talvotia.master.Activity.MoveFileActivity;
import com.talvotia.master.Activity.PdfActivity;
import com.talvotia.master.Activity.SetActivity;
import com.talvotia.master.Application.MyApplication;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTestBase {
    /**
     * Set by open(); each test opens the activity once and drives it through these fields.
     */
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    RecyclerView list() {
        // Runs pending main-thread work, such as an adapter reload after a tap, before the
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.rlv_file);
    }

    List<String> rows() {
        return titles(list());
    }

    /**
     * Searches only the children currently laid out and fails with the titles it did find.
     */
    View row(String name) {
        RecyclerView rv = list();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.itemTitle);
            if (t != null && t.getText().toString().equals(name)) return rv.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + rows());
    }

    void tapRow(String name) {
        click(row(name));
    }

    /** A tap on a bound view, after the app's rapid-click windows have passed. */
    void tap(int id) {
        // These timestamps are static and persist across taps within a test; pushing both far into
        // the past lets the next click pass the single-click and double-click checks.
        AppPrefs.lastClickTime = -100_000;
        AppPrefs.lastDoubleClickTime = -100_000;
        click(home.findViewById(id));
    }

    String toastAfter(int id) {
        // The reset keeps an earlier toast from being returned; the result is null when the tap
        // shows no toast.
        ShadowToast.reset();
        tap(id);
        return ShadowToast.getTextOfLatestToast();
    }

    void back() {
        // Sends the full down/up pair of a real key press; idling afterwards lets a posted list
        // reload finish.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent started() {
        // Pops the oldest unread started intent, or returns null when nothing was started, which
        // the refusal tests rely on.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Content URI prefix the FileProvider is expected to produce for files under compress/.
     */
    static final String PROVIDED = "content://com.talvotia.master.fileprovider/external/compress/";

    /** FileProvider keeps the roots it read first; each test has its own external storage. */
    /** The selection as the started activity reads it, after the intent crossed a Parcel. */
    @SuppressWarnings("unchecked")
    List<String> paths(Intent intent) {
        // Writing the intent to a Parcel and reading it back yields deserialized FileBean copies,
        // as the receiving activity would see them, instead of the activity's own list objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        List<String> paths = new ArrayList<>();
        for (FileBean bean : (List<FileBean>) sent.getSerializableExtra("data")) paths.add(bean.getPath());
        return paths;
    }

    /**
     * Absolute path under storage, the form FileBean.getPath and the string extras are compared
     * against.
     */
    String path(String relative) {
        return new File(storage, relative).getPath();
    }

    @Test
    public void browsesFoldersAndBacksOutToExit() throws Exception {
        firstStartDone();
        file("compress/a/b/deep.txt", "x");
        file("compress/note.txt", "x");
        file("compress/z.zip", "x");
        file("compress/.hidden", "x");
        new File(storage, "compress/e").mkdirs();
        open();
        // File mode leaves out the archive z.zip and the dot-file, and lists folders (even an
        // empty one) alongside plain files.
        assertEquals(Arrays.asList("a", "e", "note.txt"), rows());
        tapRow("e");
        ArrayList<View> empty = new ArrayList<>();
        // An empty folder shows a single row carrying the empty-state text instead of file rows.
        list().getChildAt(0).findViewsWithText(empty, "暂无文件", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, empty.size());
        back();
        tapRow("a");
        tapRow("b");
        assertEquals(Arrays.asList("deep.txt"), rows());
        back();
        assertEquals(Arrays.asList("b"), rows());
        back();
        assertEquals(Arrays.asList("a", "e", "note.txt"), rows());
        // Leaving folders with back shows no toast; only back at the compress root starts the exit
        // sequence.
        assertNull(ShadowToast.getTextOfLatestToast());
        back();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Moving lastBackPressTime 2001 ms earlier puts the previous press outside the window, so
        // the next press counts as a first press again and only toasts.
        home.lastBackPressTime -= 2001;
        ShadowToast.reset();
        back();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // This press comes right after the previous one, inside the window, so the activity
        // finishes.
        back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void dividerSpansTheListBelowEachRow() throws Exception {
        firstStartDone();
        file("compress/note.txt", "x");
        open();
        rows();
        RecyclerView list = list();
        DividerItemDecoration divider = (DividerItemDecoration) list.getItemDecorationAt(0);
        // With a single row, the bounds left on the divider after drawing are that row's: from x 0
        // to 1080, starting at the row's bottom and as tall as the drawable's intrinsic height.
        divider.onDraw(new Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888)), list, null);
        int bottom = list.getChildAt(0).getBottom();
        assertEquals(new Rect(0, bottom, 1080, bottom + divider.divider.getIntrinsicHeight()), divider.divider.getBounds());
    }

    @Test
    public void modeButtonsSwitchBetweenFilesAndArchives() throws Exception {
        firstStartDone();
        file("compress/a/inner.zip", "x");
        file("compress/note.txt", "x");
        file("compress/z.zip", "x");
        file("compress/y.7z", "x");
        open();
        tapRow("a");
        tap(R.id.bt_zip);
        // Switching modes drops the opened folder: archive mode lists root archives only, without
        // a/inner.zip, and file mode afterwards shows the root again.
        assertEquals(Arrays.asList("y.7z", "z.zip"), rows());
        assertMode(home.bt_zip, home.bt_wen, R.mipmap.home_zip_p, R.mipmap.home_file);
        tap(R.id.bt_wen);
        assertEquals(Arrays.asList("a", "note.txt"), rows());
        assertMode(home.bt_wen, home.bt_zip, R.mipmap.home_file_p, R.mipmap.home_zip);
    }

    void assertMode(Button on, Button off, int onIcon, int offIcon) {
        assertEquals(home.getColor(R.color.selectedText), on.getCurrentTextColor());
        assertEquals(home.getColor(R.color.unselectedText), off.getCurrentTextColor());
        // Index 1 of getCompoundDrawables is the top drawable; the shadow reports the resource it
        // was loaded from.
        assertEquals(onIcon, shadowOf(on.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals(offIcon, shadowOf(off.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void resumeSwitchesModeOnceByCounter() throws Exception {
        firstStartDone();
        file("compress/note.txt", "x");
        file("compress/z.zip", "x");
        open();
        MyApplication myApp = (MyApplication) home.getApplication();
        // Counter 2 makes the next resume switch to archive mode; the switch happens once, and the
        // later resume after tapping bt_wen keeps file mode.
        myApp.setCounter(2);
        controller.pause().resume();
        assertEquals(Arrays.asList("z.zip"), rows());
        tap(R.id.bt_wen);
        controller.pause().resume();
        assertEquals(Arrays.asList("note.txt"), rows());
        tap(R.id.bt_zip);
        // Counter 1 makes the next resume switch from archive mode back to file mode.
        myApp.setCounter(1);
        controller.pause().resume();
        assertEquals(Arrays.asList("note.txt"), rows());
    }

    @Test
    public void sortButtonsReloadInNameDateSizeOrder() throws Exception {
        firstStartDone();
        long day = 86_400_000L, now = System.currentTimeMillis();
        // Sizes are a 2, B 3, c 1 bytes and ages a 2 days, c 1 day, B 0. Name order puts B between
        // a and c, so it ignores case; date order is newest first, size order smallest first.
        file("compress/a.txt", "xx").setLastModified(now - 2 * day);
        file("compress/B.txt", "xxx").setLastModified(now);
        file("compress/c.txt", "x").setLastModified(now - day);
        open();
        assertEquals(Arrays.asList("a.txt", "B.txt", "c.txt"), rows());
        tap(R.id.rb_date);
        assertEquals(Arrays.asList("B.txt", "c.txt", "a.txt"), rows());
        tap(R.id.rb_size);
        assertEquals(Arrays.asList("c.txt", "a.txt", "B.txt"), rows());
        tap(R.id.rb_name);
        assertEquals(Arrays.asList("a.txt", "B.txt", "c.txt"), rows());
    }

    @Test
    public void searchListsMatchesFromWholeTree() throws Exception {
        firstStartDone();
        file("compress/a/report1.txt", "x");
        file("compress/a/b/report2.txt", "x");
        file("compress/other.txt", "x");
        file("compress/report.zip", "x");
        open();
        tapRow("a");
        // Typing from inside folder a searches the whole compress tree: the root archive and the
        // nested report2.txt appear, sorted by name, and the folders themselves do not.
        home.searchEditText.setText("report");
        assertEquals(Arrays.asList("report.zip", "report1.txt", "report2.txt"), rows());
        home.searchEditText.setText("report2");
        assertEquals(Arrays.asList("report2.txt"), rows());
        home.searchEditText.setText("");
        // Clearing the query lists the compress root, not folder a that was open before the
        // search.
        assertEquals(Arrays.asList("a", "other.txt"), rows());
        home.searchEditText.setText("other");
        // Back with a query only clears the search and shows no exit toast.
        back();
        assertEquals(Arrays.asList("a", "other.txt"), rows());
        assertEquals("", home.searchEditText.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        home.searchEditText.setText("report");
        tap(R.id.bt_edit);
        tapRow("report2.txt");
        tap(R.id.bt_compress);
        // Edit mode works on search results, and the selection carries the nested file's full
        // path.
        assertEquals(Arrays.asList(path("compress/a/b/report2.txt")), paths(started()));
    }

    @Test
    public void shareSendsOneFileThroughChooser() throws Exception {
        firstStartDone();
        file("compress/note.txt", "hello");
        open();
        tap(R.id.bt_edit);
        tapRow("note.txt");
        tap(R.id.bt_share);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Sharing wraps an ACTION_SEND with the file's FileProvider URI inside a chooser.
        assertEquals(Uri.parse(PROVIDED + "note.txt"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameKeepsTheExtension() throws Exception {
        firstStartDone();
        file("compress/old.txt", "x");
        open();
        // A long press selects the row, so rename can proceed without tapping bt_edit first.
        row("old.txt").performLongClick();
        tap(R.id.bt_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_input);
        // The input is prefilled with the name minus its extension; on confirm the old extension
        // is appended again, giving new.txt.
        assertEquals("old", input.getText().toString());
        input.setText("new");
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(new File(storage, "compress/old.txt").exists());
        tap(R.id.bt_rename);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("new");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(new File(storage, "compress/new.txt").exists());
        assertFalse(new File(storage, "compress/old.txt").exists());
        assertEquals(Arrays.asList("new.txt"), rows());
    }

    @Test
    public void moveSendsTheSelection() throws Exception {
        firstStartDone();
        file("compress/a/x.txt", "x");
        file("compress/note.txt", "x");
        open();
        tap(R.id.bt_edit);
        tapRow("a");
        tapRow("note.txt");
        tap(R.id.bt_move);
        Intent intent = started();
        assertEquals(MoveFileActivity.class.getName(), intent.getComponent().getClassName());
        // Folders can be selected for moving alongside files; both paths arrive in list order.
        assertEquals(Arrays.asList(path("compress/a"), path("compress/note.txt")), paths(intent));
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        firstStartDone();
        file("compress/a/x.txt", "x");
        file("compress/note.txt", "x");
        open();
        tap(R.id.bt_edit);
        tapRow("a");
        tap(R.id.bt_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除选中文件吗？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(new File(storage, "compress/a/x.txt").exists());
        tap(R.id.bt_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Deleting the folder removes it together with its contents, while the unselected file
        // stays.
        assertFalse(new File(storage, "compress/a").exists());
        assertTrue(new File(storage, "compress/note.txt").exists());
        assertEquals(Arrays.asList("note.txt"), rows());
    }

    @Test
    public void compressSendsTheSelection() throws Exception {
        firstStartDone();
        file("compress/note.txt", "x");
        file("compress/other.txt", "x");
        open();
        tap(R.id.bt_edit);
        tapRow("note.txt");
        tapRow("other.txt");
        // Tapping a selected row again deselects it, so only other.txt is sent.
        tapRow("note.txt");
        tap(R.id.bt_compress);
        Intent intent = started();
        assertEquals(CompressActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(path("compress/other.txt")), paths(intent));
    }

    @Test
    public void decompressSendsTheArchive() throws Exception {
        firstStartDone();
        file("compress/z.zip", "x");
        open();
        tap(R.id.bt_zip);
        tap(R.id.bt_edit);
        // Archive mode hides the compress button in edit mode.
        assertEquals(View.GONE, home.bt_compress.getVisibility());
        tapRow("z.zip");
        tap(R.id.bt_decompress);
        Intent intent = started();
        assertEquals(DecompressActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path("compress/z.zip"), intent.getStringExtra("data"));
        // The archive path goes as a plain string extra together with isLocal 2, the same extras a
        // direct tap on the archive sends.
        assertEquals(2, intent.getIntExtra("isLocal", 0));
    }

    @Test
    public void bottomBarRefusals() throws Exception {
        firstStartDone();
        file("compress/a/x.txt", "x");
        file("compress/note.txt", "x");
        file("compress/other.txt", "x");
        file("compress/y.zip", "x");
        file("compress/z.zip", "x");
        open();
        tap(R.id.bt_edit);
        assertEquals("请先选择文件", toastAfter(R.id.bt_share));
        assertEquals("请先选择文件", toastAfter(R.id.bt_rename));
        assertEquals("请先选择文件移动", toastAfter(R.id.bt_move));
        assertEquals("请先选择删除", toastAfter(R.id.bt_delete));
        assertEquals("请先选择压缩", toastAfter(R.id.bt_compress));
        // Once something is selected, the checks of the share action run in turn: a folder refuses
        // first, then a second selected item triggers the count message.
        tapRow("a");
        assertEquals("文件夹不能分享", toastAfter(R.id.bt_share));
        tapRow("note.txt");
        assertEquals("只能选择一个文件分享", toastAfter(R.id.bt_share));
        assertEquals("只能选择一个文件重命名", toastAfter(R.id.bt_rename));
        assertNull(started());
        // Leaving edit mode and switching to archive mode starts the next edit session with an
        // empty selection.
        tap(R.id.bt_edit);
        tap(R.id.bt_zip);
        tap(R.id.bt_edit);
        assertEquals("请先选择文件", toastAfter(R.id.bt_decompress));
        tapRow("y.zip");
        tapRow("z.zip");
        assertEquals("只能选择一个压缩包解压", toastAfter(R.id.bt_decompress));
        tap(R.id.bt_wen);
        tapRow("note.txt");
        // Decompress refuses a selection containing a plain file with a different message than the
        // one for two archives.
        assertEquals("只能选择压缩包解压", toastAfter(R.id.bt_decompress));
        assertNull(started());
    }

    @Test
    public void opensFilesByKind() throws Exception {
        firstStartDone();
        file("compress/note.txt", "hello");
        file("compress/解压操作说明.pdf", "%PDF");
        file("compress/z.zip", "x");
        open();
        tapRow("note.txt");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.parse(PROVIDED + "note.txt"), view.getData());
        // Plain files are opened with an ACTION_VIEW on the FileProvider URI with a read grant,
        // while the PDF guide opens in PdfActivity and archives in DecompressActivity.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        tapRow("解压操作说明.pdf");
        Intent pdf = started();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(path("compress/解压操作说明.pdf"), pdf.getStringExtra("filePath"));
        tap(R.id.bt_zip);
        tapRow("z.zip");
        Intent zip = started();
        assertEquals(DecompressActivity.class.getName(), zip.getComponent().getClassName());
        assertEquals(path("compress/z.zip"), zip.getStringExtra("data"));
        assertEquals(2, zip.getIntExtra("isLocal", 0));
        tap(R.id.bt_wen);
        // With activity checking on, no installed activity handles the view intent, so the start
        // fails and the activity shows the unsupported-type toast.
        shadowOf(app).checkActivities(true);
        tapRow("note.txt");
        assertEquals("文件类型不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsButtonOpensSettings() {
        firstStartDone();
        open();
        tap(R.id.bt_settings);
        assertEquals(SetActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void addButtonNeedsStorageThenOpensAddSort() {
        firstStartDone();
        open();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(R.id.bt_add);
        // Robolectric records a runtime permission request as a started intent with this action;
        // the activity asks with request code 10.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        assertEquals(10, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(R.id.bt_add);
        assertEquals(AddSortActivity.class.getName(), started().getComponent().getClassName());
    }
}
