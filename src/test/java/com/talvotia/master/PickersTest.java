/*
 * Covers the media and document pickers that AddSortActivity opens: which extra each menu button
 * sends, which files each picker lists, and how ticking, select-all and the compress hand-off
 * behave. Files are made with modification times counted in whole minutes back from a shared base,
 * so the expected order is fixed. A picker opens through an explicit lifecycle in which its
 * loading dialog is checked right after create, and the test then polls until loading ends. Rows
 * are found by forcing a measure and layout of the RecyclerView, and row text is read as a
 * flattened, ';'-separated string.
 */
package com.talvotia.master;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.file.adapter.MediaListAdapter;
import app.file.core.model.FolderBean;
import app.file.core.ui.FolderPickerDialog;
import app.ui.dialog.widget.LoadingDialog;

import com.talvotia.master.Activity.AddSortActivity;
import com.talvotia.master.Activity.ApkActivity;
import com.talvotia.master.Activity.AudioActivity;
import com.talvotia.master.Activity.CompressActivity;
import com.talvotia.master.Activity.DecompressActivity;
import com.talvotia.master.Activity.FileActivity;
import com.talvotia.master.Activity.FilesActivity;
import com.talvotia.master.Activity.ImageActivity;
import com.talvotia.master.Activity.LocalActivity;
import com.talvotia.master.Activity.TencentActivity;
import com.talvotia.master.Activity.ZipActivity;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

public class PickersTest extends AppTestBase {

    /**
     * The current time rounded down to a whole minute, computed once per test instance, so every
     * file in one test shares a single base. For example, a current time of 125_400 ms gives
     * 120_000.
     */
    private final long minute = System.currentTimeMillis() / 60_000 * 60_000;

    /** A file under external storage, modified the given number of whole minutes ago. */
    private File file(String path, int minutesAgo) throws Exception {
        // The file's content is its own path. The 60_000L literal keeps the product in long
        // arithmetic before it is subtracted from the base.
        File f = file(path, path);
        f.setLastModified(minute - minutesAgo * 60_000L);
        return f;
    }

    /** Opens a picker, checks its loading dialog (when it has one) and waits for the list. */
    private <T extends Activity> T open(Class<T> type, Intent intent, boolean loadingDialog) throws Exception {
        // Only create runs at first, so the loading dialog that shows during onCreate can be
        // captured before the rest of the lifecycle runs.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        if (loadingDialog) {
            assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        }
        T activity = controller.start().postCreate(null).resume().visible().get();
        RecyclerView list = list(activity);
        // Polls in steps of idle(100), for at most 100 rounds. With a loading dialog it waits
        // until the dialog hides; without one it waits until the adapter holds at least one item.
        // An empty picker with no dialog therefore waits through all 100 rounds.
        for (int i = 0; i < 100 && (loadingDialog ? loading.isShowing() : list.getAdapter().getItemCount() == 0); i++) {
            idle(100);
        }
        if (loadingDialog) {
            assertFalse(loading.isShowing());
        }
        return activity;
    }

    private <T extends Activity> T open(Class<T> type, boolean loadingDialog) throws Exception {
        return open(type, new Intent(app, type), loadingDialog);
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rlv_file);
        // Pickers use either rlv_file or rlv_image. rlv_file is used only when it exists and has
        // an adapter; otherwise rlv_image is used.
        return list == null || list.getAdapter() == null ? (RecyclerView) activity.findViewById(R.id.rlv_image) : list;
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's mData directly, so the names include items that are not laid out on
        // screen.
        for (Object item : ((MediaListAdapter) list(activity).getAdapter()).mData) {
            names.add(((FileBean) item).getName());
        }
        return names;
    }

    private static View row(RecyclerView list, int position) {
        // Drains the main looper, then measures and lays out at an exact 1080 by 4000 size. This
        // makes the RecyclerView attach child views, because findViewByPosition returns null for a
        // position that has no laid-out child.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void tap(Activity activity, int... positions) {
        for (int position : positions) {
            click(row(list(activity), position));
        }
    }

    private static String texts(View view) {
        // A TextView, or any subclass of it, contributes its text plus ';' and is not searched
        // further. Groups are walked depth-first, so a row with four labels reads like "a;b;c;d;".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void refused(Activity activity) {
        // Counting shown toasts before the click proves that this click posted a new toast, rather
        // than reading one left from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        click(activity.findViewById(R.id.tv_compress));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static List<String> compressed(Activity activity) {
        click(activity.findViewById(R.id.tv_compress));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompressActivity.class.getName(), next.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (FileBean bean : (List<FileBean>) next.getSerializableExtra("data")) {
            names.add(bean.getName());
        }
        return names;
    }

    /** Taps select-all and returns the label and the count it leaves. */
    private static String selectAll(Activity activity) {
        click(activity.findViewById(R.id.tv_selectall));
        return text(activity, R.id.tv_selectall) + " " + text(activity, R.id.tv_select);
    }

    @Test
    public void addSortButtonsOpenThePickers() {
        AddSortActivity menu = Robolectric.buildActivity(AddSortActivity.class).setup().get();
        int[] buttons = {R.id.openImageBtn, R.id.openImagesBtn, R.id.openAudioBtn, R.id.openFilesBtn, R.id.openApkBtn,
                R.id.openLocalBtn, R.id.openQqBtn, R.id.openTencentBtn, R.id.openZipBtn};
        Class<?>[] pickers = {ImageActivity.class, ImageActivity.class, AudioActivity.class, FilesActivity.class,
                ApkActivity.class, LocalActivity.class, TencentActivity.class, TencentActivity.class, ZipActivity.class};
        // Each menu intent carries at most one extra; an entry is written as key=value, or "" when
        // the intent has no extras.
        String[] extras = {"image=false", "image=true", "", "", "", "", "qq=true", "qq=false", ""};
        for (int i = 0; i < buttons.length; i++) {
            click(menu.findViewById(buttons[i]));
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(pickers[i].getName(), next.getComponent().getClassName());
            // Only the first extra key is read. That is enough here because no button sends more
            // than one extra.
            String extra = next.getExtras() == null ? "" : next.getExtras().keySet().iterator().next();
            assertEquals(extras[i], extra.isEmpty() ? "" : extra + "=" + next.getExtras().get(extra));
        }
        click(menu.findViewById(R.id.ib_back));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void imagePickerShowsAllFoldersThenOneAndHandsTickedImages() throws Exception {
        file("DCIM/Camera/a.jpg", 1);
        file("DCIM/Camera/b.png", 5);
        file("Pictures/c.jpg", 3);
        file("DCIM/Camera/notes.txt", 2);
        ImageActivity activity = open(ImageActivity.class, new Intent(app, ImageActivity.class).putExtra("image", true), true);
        assertEquals(asList("a.jpg", "b.png", "c.jpg"), names(activity));
        assertEquals(4, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        refused(activity);
        // Ticks positions 0 and 2, a.jpg and c.jpg, and skips b.png.
        tap(activity, 0, 2);
        assertEquals("已选择2个", text(activity, R.id.tv_select));
        assertEquals(asList("a.jpg", "c.jpg"), compressed(activity));

        click(activity.findViewById(R.id.layout_title));
        FolderPickerDialog picker = (FolderPickerDialog) ShadowDialog.getLatestDialog();
        // Row 0 covers all three images, and row 1 is Camera with its two images. notes.txt is
        // never counted, so row 2 must be Pictures.
        assertEquals("全部;文件;（3）;更多;", texts(row(picker.recyclerView, 0)));
        assertEquals("Camera;文件;（2）;更多;", texts(row(picker.recyclerView, 1)));
        click(row(picker.recyclerView, 2));
        assertFalse(picker.isShowing());
        assertEquals("Pictures", text(activity, R.id.tv_title));
        assertEquals(asList("c.jpg"), names(activity));
        // Ticks stay in place across folders. a.jpg from Camera is still ticked while Pictures
        // shows only c.jpg, so select-all still reports 2 and compress still sends both.
        assertEquals("全不选 已选择2个", selectAll(activity));
        assertEquals(asList("a.jpg", "c.jpg"), compressed(activity));
        // Unticking c.jpg in Pictures brings the count down to 1 and the label back to select-all,
        // leaving only a.jpg to compress.
        tap(activity, 0);
        assertEquals("全选 已选择1个", text(activity, R.id.tv_selectall) + " " + text(activity, R.id.tv_select));
        assertEquals(asList("a.jpg"), compressed(activity));
    }

    @Test
    public void imagePickerKeepsItsFoldersWhenRecreated() throws Exception {
        file("DCIM/Camera/a.jpg", 1);
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class,
                new Intent(app, ImageActivity.class).putExtra("image", true)).setup();
        // Runs two rounds, each ending in recreate. The second round checks that the recreated
        // activity lists a.jpg again and that no loading dialog is left showing.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 30 && names(controller.get()).isEmpty(); i++) {
                idle(100);
            }
            assertEquals(asList("a.jpg"), names(controller.get()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            controller.recreate();
        }
    }

    @Test
    public void videoPickerShowsDurationsAndSelectsAll() throws Exception {
        File v1 = file("Movies/v1.mp4", 1);
        File v2 = file("DCIM/v2.mp4", 2);
        file("Movies/cover.jpg", 3);
        // Durations are set in milliseconds: 65000 ms is 1 min 5 s, shown as "01:05", and 3725000
        // ms is 1 h 2 min 5 s, shown as "1:02:05", which adds an hour field.
        ShadowMediaMetadataRetriever.addMetadata(v1.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(v2.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        ImageActivity activity = open(ImageActivity.class, new Intent(app, ImageActivity.class).putExtra("image", false), true);
        assertEquals(asList("v2.mp4", "v1.mp4"), names(activity));
        assertEquals("1:02:05;", texts(row(list(activity), 0)));
        assertEquals("01:05;", texts(row(list(activity), 1)));
        assertEquals("全不选 已选择2个", selectAll(activity));
        assertEquals(asList("v2.mp4", "v1.mp4"), compressed(activity));
        // A second select-all tap unticks everything, so compress is refused again.
        assertEquals("全选 已选择0个", selectAll(activity));
        refused(activity);
    }

    @Test
    public void audioPickerTogglesTickedFiles() throws Exception {
        file("Music/a.mp3", 1);
        file("Music/b.wav", 2);
        file("Music/c.txt", 3);
        AudioActivity activity = open(AudioActivity.class, false);
        assertEquals(asList("a.mp3", "b.wav"), names(activity));
        refused(activity);
        // Taps act as toggles: a.mp3 on, b.wav on, a.mp3 off, which leaves one ticked file.
        tap(activity, 0, 1, 0);
        assertEquals("已选择1个", text(activity, R.id.tv_select));
        assertEquals(asList("b.wav"), compressed(activity));
    }

    @Test
    public void documentPickerGroupsDocumentsByTab() throws Exception {
        String[] docs = {"a.docx", "b.pdf", "c.txt", "d.xls", "e.doc", "f.ppt", "g.html"};
        // The docs are written 1 to 7 minutes old, in array order. h.mp3 is written as the newest
        // file but must be left out of every tab.
        for (int i = 0; i < docs.length; i++) {
            file("Documents/" + docs[i], i + 1);
        }
        file("Documents/h.mp3", 0);
        FilesActivity activity = open(FilesActivity.class, true);
        assertEquals(asList(docs), names(activity));
        // Each tab shows the matching subset in the tab order below. The final tab restores the
        // full document list.
        int[] tabs = {R.id.rb_word, R.id.rb_excel, R.id.onlvform, R.id.rb_txt, R.id.onlyslide, R.id.rb_html, R.id.allFiles};
        String[] shown = {"[a.docx, e.doc]", "[d.xls]", "[b.pdf]", "[c.txt]", "[f.ppt]", "[g.html]", asList(docs).toString()};
        for (int i = 0; i < tabs.length; i++) {
            click(activity.findViewById(tabs[i]));
            assertEquals(shown[i], names(activity).toString());
        }
        refused(activity);
        click(activity.findViewById(R.id.rb_word));
        assertEquals("全不选 已选择2个", selectAll(activity));
        assertEquals(asList("a.docx", "e.doc"), compressed(activity));

        FileActivity single = open(FileActivity.class, false);
        // FileActivity lists the same documents except g.html. Its first category starts with
        // a.docx.
        assertEquals(asList("a.docx", "b.pdf", "c.txt", "d.xls", "e.doc", "f.ppt"), names(single));
        assertEquals("a.docx", ((FolderBean) single.categories.get(0)).getFile(0).getName());
    }

    @Test
    public void apkPickerListsPackages() throws Exception {
        file("Download/a.apk", 1);
        file("app/b.apk", 2);
        // c.apk.txt ends in .txt, so it is not listed as a package.
        file("Download/c.apk.txt", 3);
        ApkActivity activity = open(ApkActivity.class, true);
        assertEquals(asList("a.apk", "b.apk"), names(activity));
        refused(activity);
        assertEquals("全不选 已选择2个", selectAll(activity));
        assertEquals(asList("a.apk", "b.apk"), compressed(activity));
    }

    @Test
    public void tencentPickerWalksQqOrWeChatFoldersNewestFirst() throws Exception {
        file("tencent/QQfile_recv/x.zip", 3);
        file("tencent/QQfile_recv/sub/deep/y.pdf", 1);
        file("tencent/QQ_Images/z.jpg", 2);
        file("tencent/QQfile_recv/w.dat", 0);
        file("tencent/MicroMsg/Download/m.docx", 4);
        file("Pictures/Weixin/p.png", 5);
        // With qq=true, files are listed newest first, including y.pdf two folders below
        // QQfile_recv. w.dat (0 minutes old) and the files under MicroMsg and Pictures/Weixin are
        // left out.
        TencentActivity qq = open(TencentActivity.class, new Intent(app, TencentActivity.class).putExtra("qq", true), true);
        assertEquals("QQ文件", text(qq, R.id.tv_title));
        assertEquals(asList("y.pdf", "z.jpg", "x.zip"), names(qq));
        assertEquals("全不选 已选择3个", selectAll(qq));
        assertEquals("全选 已选择0个", selectAll(qq));
        refused(qq);
        tap(qq, 1);
        assertEquals(asList("z.jpg"), compressed(qq));

        // qq=false lists a different set: m.docx (4 minutes old) comes before p.png (5 minutes
        // old).
        TencentActivity weChat = open(TencentActivity.class, new Intent(app, TencentActivity.class).putExtra("qq", false), true);
        assertEquals("微信文件", text(weChat, R.id.tv_title));
        assertEquals(asList("m.docx", "p.png"), names(weChat));
    }

    @Test
    public void zipPickerOpensTheTappedArchiveForExtraction() throws Exception {
        file("Download/a.zip", 1);
        File b = file("backup/b.7z", 2);
        file("Download/a.txt", 0);
        ZipActivity activity = open(ZipActivity.class, true);
        assertEquals(asList("a.zip", "b.7z"), names(activity));
        tap(activity, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DecompressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(b.getPath(), next.getStringExtra("data"));
        // Archives picked here are marked isLocal 2, whereas the local browser sends 1.
        assertEquals(2, next.getIntExtra("isLocal", 0));
    }

    @Test
    public void pickersShowTheirEmptyViewWhenNothingMatches() throws Exception {
        file("Download/readme.md", 1);
        // The only file is a .md file, which none of these pickers match. The second ImageActivity
        // has no "image" extra at all.
        Activity[] pickers = {
                open(ImageActivity.class, new Intent(app, ImageActivity.class).putExtra("image", true), true),
                open(ImageActivity.class, true), open(AudioActivity.class, false), open(ApkActivity.class, true),
                open(TencentActivity.class, true), open(ZipActivity.class, true)};
        for (Activity picker : pickers) {
            assertTrue(picker.toString(), texts(row(list(picker), 0)).contains("暂无文件"));
            // ZipActivity is skipped in the refusal check; only its empty view is asserted.
            if (!(picker instanceof ZipActivity)) {
                refused(picker);
            }
        }
        FilesActivity files = open(FilesActivity.class, true);
        // FilesActivity shows no rows at all rather than an empty-state row.
        assertEquals(0, list(files).getAdapter().getItemCount());
        refused(files);
    }
}
