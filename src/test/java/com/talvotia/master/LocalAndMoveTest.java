/*
 * Drives the local file browser and the folder-picking MoveFileActivity through Robolectric,
 * against files the tests create under the test storage root. Every test opens LocalActivity the
 * way a user would, through AddSortActivity, and then reads state back through the row titles of
 * rlv_local, the path label and the bottom bar. Clicks go through a helper that first resets the
 * shared AppPrefs click timestamps. Each dialog answer is read from whichever dialog Robolectric
 * saw last, so every helper call must follow the click that opened that dialog.
 */
package com.talvotia.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filebrowser.AppPrefs;
import app.filebrowser.FileUtils;


import com.talvotia.master.Activity.AddSortActivity;
import com.talvotia.master.Activity.CompressActivity;
import com.talvotia.master.Activity.DecompressActivity;
import com.talvotia.master.Activity.LocalActivity;
import com.talvotia.master.Activity.MoveFileActivity;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LocalAndMoveTest extends AppTestBase {

    /**
     * Marks first start as done before building AddSortActivity, then checks that the local button
     * really targets LocalActivity. It builds LocalActivity from that same captured intent, so
     * whatever extras the menu adds reach the browser unchanged.
     */
    private LocalActivity openLocal() {
        firstStartDone();
        AddSortActivity sort = Robolectric.buildActivity(AddSortActivity.class).setup().get();
        click(sort, R.id.openLocalBtn);
        Intent it = shadowOf(sort).getNextStartedActivity();
        assertEquals(LocalActivity.class.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(LocalActivity.class, it).setup().get();
    }

    private List<String> rows(Activity a) {
        return titles((RecyclerView) a.findViewById(R.id.rlv_local));
    }

    /**
     * Maps a title to a child view by its index in the adapter's titles. This holds only while
     * every row is attached, so child index equals adapter position; a missing title fails with
     * the name as the message.
     */
    private View row(Activity a, String name) {
        int i = rows(a).indexOf(name);
        assertTrue(name, i >= 0);
        return ((RecyclerView) a.findViewById(R.id.rlv_local)).getChildAt(i);
    }

    private void click(Activity a, int id) {
        // Both AppPrefs click timestamps are moved far into the past before each click, so a tap
        // that closely follows the previous one starts from the same state as the first tap of a
        // test.
        AppPrefs.lastClickTime = -100_000;
        AppPrefs.lastDoubleClickTime = -100_000;
        click(a.findViewById(id));
    }

    private void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void browseOpensFoldersAndBackClimbsThenCloses() throws Exception {
        file("Docs/Inner/deep.txt", "d");
        file("Docs/a.txt", "a");
        file("b.txt", "b");
        LocalActivity local = openLocal();
        // The root of storage is shown under a fixed label, and each folder that is entered is
        // appended as "/name".
        assertEquals("内部存储器", text(local, R.id.tv_path));
        assertEquals("[Docs, b.txt]", rows(local).toString());
        row(local, "Docs").performClick();
        assertEquals("内部存储器/Docs", text(local, R.id.tv_path));
        assertEquals("[Inner, a.txt]", rows(local).toString());
        row(local, "Inner").performClick();
        assertEquals("[deep.txt]", rows(local).toString());
        // Both the system back and the on-screen ib_back climb one level. Only a back press at the
        // root finishes the activity.
        local.onBackPressed();
        assertEquals("内部存储器/Docs", text(local, R.id.tv_path));
        click(local, R.id.ib_back);
        assertEquals("[Docs, b.txt]", rows(local).toString());
        assertFalse(local.isFinishing());
        local.onBackPressed();
        assertTrue(local.isFinishing());
    }

    @Test
    public void longPressSelectAndDeleteAfterConfirm() throws Exception {
        File a = file("a.txt", "a");
        File b = file("b.txt", "b");
        LocalActivity local = openLocal();
        assertEquals(View.GONE, local.findViewById(R.id.ll_bottom).getVisibility());
        // A long press switches the browser into selection mode. b.txt still exists after the
        // delete, so only the tapped a.txt was part of the deletion.
        row(local, "b.txt").performLongClick();
        assertEquals("完成", text(local, R.id.tv_edit));
        assertEquals(View.VISIBLE, local.findViewById(R.id.ll_bottom).getVisibility());
        row(local, "a.txt").performClick();
        click(local, R.id.tv_delete);
        // Cancel must leave the file on disk. Only the second delete, confirmed, removes it and
        // closes the dialog.
        dialogButton(R.id.btn_cancel);
        assertTrue(a.exists());
        click(local, R.id.tv_delete);
        dialogButton(R.id.btn_confirm);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals("[b.txt]", rows(local).toString());
    }

    /** Renames note.txt, answering with the given button; returns the name the dialog offered. */
    private String rename(LocalActivity local, String name, int button) {
        row(local, "note.txt").performClick();
        click(local, R.id.tv_rename);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.et_input);
        String offered = input.getText().toString();
        input.setText(name);
        dialogButton(button);
        return offered;
    }

    @Test
    public void renameKeepsTheExtension() throws Exception {
        file("Docs/note.txt", "hello");
        File taken = file("Docs/taken.txt", "other");
        LocalActivity local = openLocal();
        row(local, "Docs").performClick();
        click(local, R.id.tv_edit);
        assertEquals(View.VISIBLE, local.findViewById(R.id.ll_bottom).getVisibility());
        // The dialog offers the base name without ".txt". Cancelling must leave the listing
        // unchanged.
        assertEquals("note", rename(local, "memo", R.id.btn_cancel));
        assertEquals("[note.txt, taken.txt]", rows(local).toString());
        // Renaming onto an existing name ("taken" becomes taken.txt) is refused: taken.txt keeps
        // its content and no entry changes.
        rename(local, "taken", R.id.btn_confirm);
        assertEquals("other", new String(Files.readAllBytes(taken.toPath()), "UTF-8"));
        assertEquals("[note.txt, taken.txt]", rows(local).toString());
        // A valid name keeps the ".txt" extension: memo becomes memo.txt with note.txt's content,
        // and the old path disappears.
        rename(local, "memo", R.id.btn_confirm);
        File renamed = new File(storage, "Docs/memo.txt");
        assertEquals("hello", new String(Files.readAllBytes(renamed.toPath()), "UTF-8"));
        assertFalse(new File(storage, "Docs/note.txt").exists());
        assertEquals("[memo.txt, taken.txt]", rows(local).toString());
        click(local, R.id.tv_edit);
        assertEquals("选择", text(local, R.id.tv_edit));
        assertEquals(View.GONE, local.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void moveTwoFilesIntoAChosenFolder() throws Exception {
        file("x.txt", "x");
        file("y.txt", "y");
        File z = file("z.txt", "z");
        file("Target/y.txt", "old y");
        new File(storage, "Other").mkdirs();
        new File(storage, "Target/Sub").mkdirs();
        LocalActivity local = openLocal();
        click(local, R.id.tv_edit);
        row(local, "x.txt").performClick();
        row(local, "y.txt").performClick();
        // tv_copy hands the selection to MoveFileActivity rather than copying in place.
        click(local, R.id.tv_copy);
        Intent it = shadowOf(local).getNextStartedActivity();
        assertEquals(MoveFileActivity.class.getName(), it.getComponent().getClassName());
        MoveFileActivity move = Robolectric.buildActivity(MoveFileActivity.class, it).setup().get();
        // The move picker lists only folders; x.txt, y.txt and z.txt at the root are not shown.
        assertEquals("[Other, Target]", rows(move).toString());
        row(move, "Target").performClick();
        assertEquals("内部存储器/Target", text(move, R.id.tv_path));
        assertEquals("[Sub]", rows(move).toString());
        row(move, "Sub").performClick();
        // Entering Sub and then pressing back returns the picker to Target, so the move goes into
        // Target and not into Sub.
        move.onBackPressed();
        assertEquals("内部存储器/Target", text(move, R.id.tv_path));
        click(move, R.id.tv_edit);
        dialogButton(R.id.btn_cancel);
        assertFalse(move.isFinishing());
        click(move, R.id.tv_edit);
        dialogButton(R.id.btn_confirm);
        File target = new File(storage, "Target");
        assertEquals("x", new String(Files.readAllBytes(new File(target, "x.txt").toPath()), "UTF-8"));
        // Target already held a y.txt, so that copy keeps "old y" and the source y.txt stays at
        // the root. Only x.txt actually moves; the unselected z.txt is never touched.
        assertEquals("old y", new String(Files.readAllBytes(new File(target, "y.txt").toPath()), "UTF-8"));
        assertEquals("y", new String(Files.readAllBytes(new File(storage, "y.txt").toPath()), "UTF-8"));
        assertFalse(new File(storage, "x.txt").exists());
        assertTrue(z.exists());
        assertEquals("文件已经移动到" + target.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(move.isFinishing());
    }

    @Test
    public void extractionFolderIsReturnedOnlyOnConfirm() throws Exception {
        File zip = file("pack.zip", "PK");
        new File(storage, "Target").mkdirs();
        // Starts the picker directly with a one-entry list that holds an archive and a parentPath.
        // In this mode it shows an extraction title instead of moving anything.
        Intent it = new Intent(app, MoveFileActivity.class).putExtra("parentPath", storage.getPath())
                .putExtra("data", (ArrayList<?>) FileUtils.toFileBeans(new File[]{zip}));
        MoveFileActivity move = Robolectric.buildActivity(MoveFileActivity.class, it).setup().get();
        assertEquals("选择解压目录", text(move, R.id.tv_move));
        row(move, "Target").performClick();
        click(move, R.id.tv_edit);
        dialogButton(R.id.btn_cancel);
        assertFalse(move.isFinishing());
        click(move, R.id.tv_edit);
        dialogButton(R.id.btn_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        // On confirm the picker returns RESULT_OK and a newPath made from the chosen folder plus
        // the archive name without ".zip": Target and pack.zip give Target/pack.
        assertEquals(new File(storage, "Target/pack").getPath(), shadowOf(move).getResultIntent().getStringExtra("newPath"));
        assertTrue(move.isFinishing());
    }

    @Test
    public void bottomBarRefusalsAndHandOffs() throws Exception {
        file("a.txt", "a");
        file("b.txt", "b");
        new File(storage, "Docs").mkdirs();
        LocalActivity local = openLocal();
        click(local, R.id.tv_edit);
        // With nothing selected, every bottom-bar action must toast the same refusal.
        // ShadowToast.reset before each click makes sure the assertion reads this click's toast
        // and not an earlier one.
        for (int id : new int[]{R.id.btn_compress, R.id.tv_share, R.id.tv_rename, R.id.tv_copy, R.id.tv_delete}) {
            ShadowToast.reset();
            click(local, id);
            assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(local).getNextStartedActivity());
        row(local, "Docs").performClick();
        click(local, R.id.tv_share);
        assertEquals("文件夹不能分享", ShadowToast.getTextOfLatestToast());
        // Tapping Docs a second time unticks it, so the next share and rename see exactly the two
        // files a.txt and b.txt.
        row(local, "Docs").performClick();
        row(local, "a.txt").performClick();
        row(local, "b.txt").performClick();
        click(local, R.id.tv_share);
        assertEquals("只能选择一个文件分享", ShadowToast.getTextOfLatestToast());
        click(local, R.id.tv_rename);
        assertEquals("只能选择一个文件重命名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(local).getNextStartedActivity());
        click(local, R.id.btn_compress);
        Intent it = shadowOf(local).getNextStartedActivity();
        assertEquals(CompressActivity.class.getName(), it.getComponent().getClassName());
        // Compress passes the selected FileBeans, in list order, as the serializable "data" extra.
        List<FileBean> sent = (List<FileBean>) it.getSerializableExtra("data");
        assertEquals(2, sent.size());
        assertEquals("a.txt", sent.get(0).getName());
        assertEquals("b.txt", sent.get(1).getName());
        // Unticking b.txt leaves only a.txt, so share finally builds a chooser around ACTION_SEND,
        // with a content URI from the app's file provider.
        row(local, "b.txt").performClick();
        click(local, R.id.tv_share);
        Intent chooser = shadowOf(local).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri u = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.talvotia.master.fileprovider/external/a.txt", u.toString());
    }

    @Test
    public void tapOpensArchivesInDecompressAndOtherFilesInAViewer() throws Exception {
        File zip = file("pack.zip", "PK");
        file("read.txt", "r");
        LocalActivity local = openLocal();
        row(local, "pack.zip").performClick();
        Intent it = shadowOf(local).getNextStartedActivity();
        assertEquals(DecompressActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(zip.getPath(), it.getStringExtra("data"));
        // Archives opened from this browser are marked isLocal 1; ZipActivity marks them 2.
        assertEquals(1, it.getIntExtra("isLocal", 0));
        row(local, "read.txt").performClick();
        Intent view = shadowOf(local).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content://com.talvotia.master.fileprovider/external/read.txt", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // checkActivities(true) makes Robolectric refuse to start intents that no activity
        // resolves. The same ACTION_VIEW then fails and the browser falls back to the
        // unsupported-type toast.
        shadowOf(app).checkActivities(true);
        row(local, "read.txt").performClick();
        assertEquals("文件类型不支持", ShadowToast.getTextOfLatestToast());
    }
}
