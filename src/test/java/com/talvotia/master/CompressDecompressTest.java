/*
 * Drives CompressActivity and DecompressActivity end to end on the device prepared by AppTestBase.
 * Files are written under storage, packed by the app, reopened from a path, a content Uri or a
 * share intent, and the extracted bytes are compared with the originals. Background work is
 * awaited by polling a condition, and password prompts are answered through the newest
 * InputDialog. The checks cover default names, encryption, wrong passwords, corrupt or vanished
 * inputs, folder navigation inside an archive, and where saved files end up.
 */
package com.talvotia.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FileUtil;
import app.filebrowser.FileUtils;

import com.talvotia.master.Activity.CompressActivity;
import com.talvotia.master.Activity.DecompressActivity;
import com.talvotia.master.Activity.HomeActivity;
import com.talvotia.master.Application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CompressDecompressTest extends AppTestBase {

    private void tap(Activity activity, int id) {
        // Looks the view up by id and taps it through click, so the main looper runs afterwards.
        click(activity.findViewById(id));
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Polls up to 100 rounds of idle(100), about ten seconds of real time, and stops as soon
        // as the condition holds. The final assertTrue fails the test on timeout.
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle(100);
        }
        assertTrue(done.call());
    }

    private CompressActivity compress(File... files) {
        Intent intent = new Intent(app, CompressActivity.class);
        // The result is cast to ArrayList so putExtra stores it as a Serializable under "data",
        // the key the FileBean lists travel under.
        intent.putExtra("data", (ArrayList<?>) FileUtils.toFileBeans(files));
        // setup() runs create, start, resume and visible, so the activity's onCreate work is done
        // when this returns.
        return Robolectric.buildActivity(CompressActivity.class, intent).setup().get();
    }

    private DecompressActivity decompress(Intent intent) {
        return Robolectric.buildActivity(DecompressActivity.class, intent).setup().get();
    }

    private Intent local(File archive, int isLocal) {
        // The archive path goes under "data" along with the isLocal int. These tests pass 2, or 1
        // in the folder-list case.
        return new Intent(app, DecompressActivity.class).putExtra("data", archive.getPath())
                .putExtra("isLocal", isLocal);
    }

    private void answer(String text, int button) {
        // Expects the newest dialog to hold an et_input field, as InputDialog's does. performClick
        // does not idle, so callers await or idle afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.findViewById(button).performClick();
    }

    private void assertHome(Activity activity, int counter) {
        // getNextStartedActivity removes the intent it returns, so each call checks a later start.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The counter is compared as a plain number; the tests expect 2 after a compress and 1
        // after a save.
        assertEquals(counter, ((MyApplication) app).getCounter());
    }

    private void assertExtracted(DecompressActivity activity, File... originals) throws Exception {
        // Waits for currentDir, then expects one list row per original and identical bytes in the
        // same-named file inside that folder.
        await(() -> activity.currentDir != null);
        assertEquals(originals.length, activity.adapter.getItemCount());
        for (File original : originals) {
            assertArrayEquals(Files.readAllBytes(original.toPath()),
                    Files.readAllBytes(new File(activity.currentDir, original.getName()).toPath()));
        }
    }

    @Test
    public void compressTwoFilesThenExtractAndSave() throws Exception {
        // Sets up permissions and saved flags first, so both activities start as they would after
        // the first run.
        firstStartDone();
        File a = file("docs/notes.txt", "alpha"), b = file("docs/photo.jpg", "beta beta");
        CompressActivity c = compress(a, b);
        // The default target folder is storage/compress, and the default name is the first file's
        // name without its suffix: "notes" from notes.txt.
        assertEquals(new File(storage, "compress").getPath(), c.et_pack.getText().toString());
        assertEquals("notes", c.et_name.getText().toString());
        tap(c, R.id.bt_compress);
        await(c::isFinishing);
        // The progress dialog must be closed by the time the activity finishes.
        assertFalse(c.progressDialog.isShowing());
        assertHome(c, 2);
        File archive = new File(storage, "compress/notes.zip");
        // The plain compress mode produces an unencrypted zip.
        assertFalse(new ZipFile(archive).isEncrypted());

        DecompressActivity d = decompress(local(archive, 2));
        assertExtracted(d, a, b);
        // tv_path shows the extraction folder, with the storage root replaced by a display label.
        assertEquals("内部存储器/decompress/notes", d.tv_path.getText().toString());
        // From here on, starting an activity the manifest cannot resolve throws instead of passing
        // quietly.
        shadowOf(app).checkActivities(true);
        // Called only to lay the rows out, so that getChildAt(0) exists.
        titles(d.rlv_local);
        d.rlv_local.getChildAt(0).performClick();
        // Tapping the first extracted row shows the unsupported-type toast instead of opening the
        // file.
        assertEquals("文件类型不支持", ShadowToast.getTextOfLatestToast());
        tap(d, R.id.bt_decompress);
        assertHome(d, 1);
        // Saving copies the extracted folder next to the archive, as compress/notes, and the
        // temporary copy under decompress is removed.
        assertEquals("alpha", new String(Files.readAllBytes(
                new File(storage, "compress/notes/notes.txt").toPath()), "UTF-8"));
        assertFalse(new File(storage, "decompress/notes").exists());
    }

    @Test
    public void passwordArchiveAsksAgainOnWrongPassword() throws Exception {
        firstStartDone();
        File a = file("docs/a.txt", "secret one"), b = file("docs/b.txt", "secret two");
        CompressActivity c = compress(a, b);
        // rb_packet together with spinner item 2 gives an AES-256 encrypted archive named with
        // .7z, which zip4j still opens as a zip.
        tap(c, R.id.rb_packet);
        c.sp_select.setSelection(2);
        tap(c, R.id.bt_compress);
        // The password prompt appears when compressing and is confirmed here with pw123.
        answer("pw123", R.id.btn_confirm);
        await(c::isFinishing);
        // The name comes from the first file, a.txt, plus the .7z suffix.
        File archive = new File(storage, "compress/a.7z");
        assertEquals(AesKeyStrength.KEY_STRENGTH_256, new ZipFile(archive).getFileHeaders().get(0)
                .getAesExtraDataRecord().getAesKeyStrength());

        DecompressActivity d = decompress(local(archive, 2));
        // Tapping save before any password has been given shows the first refusal toast checked
        // here.
        tap(d, R.id.bt_decompress);
        assertEquals("压缩文件不存在或压缩文件已已损坏", ShadowToast.getTextOfLatestToast());
        // A wrong password is rejected in the background, then a toast appears and the prompt
        // comes back.
        answer("nope", R.id.btn_confirm);
        await(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling the prompt gives up: a toast is shown and the activity finishes.
        answer("", R.id.btn_cancel);
        assertEquals("放弃解压", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());

        // A fresh activity asks for the password again as soon as it starts.
        d = decompress(local(archive, 2));
        answer("pw123", R.id.btn_confirm);
        assertExtracted(d, a, b);
        // ib_back at the extraction root finishes the activity, and the unsaved extraction under
        // decompress is removed.
        tap(d, R.id.ib_back);
        assertTrue(d.isFinishing());
        assertFalse(new File(storage, "decompress/a").exists());
    }

    @Test
    public void passwordArchiveOpenedFromAnotherAppAsksAgainOnWrongPassword() throws Exception {
        firstStartDone();
        File a = file("docs/a.txt", "secret one");
        new File(storage, "mail").mkdirs();
        // The archive is built directly with zip4j, AES-encrypted with pw123, so this case does
        // not depend on CompressActivity.
        ZipParameters aes = new ZipParameters();
        aes.setEncryptFiles(true);
        aes.setEncryptionMethod(EncryptionMethod.AES);
        new ZipFile(new File(storage, "mail/s.zip"), "pw123".toCharArray()).addFile(a, aes);
        Uri uri = Uri.parse("content://mail.files/s.zip");
        // The shadow resolver serves this stream for the Uri, and no file path stands behind it,
        // so only the stream is available.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(new File(storage, "mail/s.zip")));
        DecompressActivity d = decompress(new Intent(Intent.ACTION_VIEW, uri));
        answer("nope", R.id.btn_confirm);
        await(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        answer("pw123", R.id.btn_confirm);
        // Waits until a.txt has been fully written, by comparing lengths, before the byte check.
        await(() -> new File(storage, "decompress/s/a.txt").length() == a.length());
        assertExtracted(d, a);
        // Unlike the local case, a correct password here leaves the activity open on the extracted
        // list.
        assertFalse(d.isFinishing());
    }

    @Test
    public void saveOverAFolderThatCannotBeReplacedKeepsTheExtractedFiles() throws Exception {
        // No activity is involved, so firstStartDone is not needed.
        File extracted = file("decompress/a.txt", "kept");
        File other = file("compress/a.txt/inside.txt", "other");
        // The target is the folder compress/a.txt, which already holds another file. Afterwards
        // both files must still have their original content.
        FileUtil.moveFile(extracted, other.getParent());
        assertEquals("kept", new String(Files.readAllBytes(extracted.toPath()), "UTF-8"));
        assertEquals("other", new String(Files.readAllBytes(other.toPath()), "UTF-8"));
    }

    /** Another app's provider with nothing to serve: its Uris give neither a path nor a stream. */
    public static class EmptyProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns no cursor, so a "_data" lookup for this provider's Uris finds no path.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void corruptArchiveAndMissingFileAreRefused() throws Exception {
        firstStartDone();
        File bad = file("docs/bad.zip", "not a zip at all");
        DecompressActivity d = decompress(local(bad, 2));
        // Runs the work the activity posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件损坏无法解压", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
        // Clears the recorded toasts, so the next assertion sees only the new activity's toast.
        ShadowToast.reset();
        // Registered under mail.files, the authority of the Uri below; no stream is registered for
        // that Uri.
        Robolectric.setupContentProvider(EmptyProvider.class, "mail.files");
        d = decompress(new Intent(Intent.ACTION_VIEW, Uri.parse("content://mail.files/gone.zip")));
        assertEquals("文件损坏无法解压", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());

        File gone = file("docs/gone.txt", "x");
        CompressActivity c = compress(gone);
        // Deleted after the activity has started, so the failure shows only when compressing.
        gone.delete();
        tap(c, R.id.bt_compress);
        await(() -> "压缩失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed compress keeps the activity open.
        assertFalse(c.isFinishing());
    }

    @Test
    public void archiveInFolderListOpensFoldersAndExtractsBesideIt() throws Exception {
        firstStartDone();
        File inner = file("pics/album/p.txt", "picture");
        // Compresses the album folder itself, so the archive holds album/p.txt under a folder
        // entry.
        CompressActivity c = compress(inner.getParentFile());
        tap(c, R.id.bt_compress);
        await(c::isFinishing);
        File archive = new File(storage, "compress/album.zip");

        // isLocal is 1 here, and the list shows the archive's top folder as its first row.
        DecompressActivity d = decompress(local(archive, 1));
        await(() -> d.currentDir != null);
        d.rlv_local.getChildAt(0).performClick();
        // Tapping a folder row opens it inside the extraction folder.
        assertEquals(new File(storage, "decompress/album/album"), d.currentDir);
        tap(d, R.id.ib_back);
        // Below the extraction root, back goes up one level instead of finishing.
        assertEquals(new File(storage, "decompress/album"), d.currentDir);
        tap(d, R.id.bt_decompress);
        // Saving opens a list of choices; the first one puts the files beside the archive, under
        // compress/album.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        choices.getChildAt(0).performClick();
        assertTrue(d.isFinishing());
        assertEquals("picture", new String(Files.readAllBytes(
                new File(storage, "compress/album/album/p.txt").toPath()), "UTF-8"));
    }

    @Test
    public void archiveSharedFromAnotherApp() throws Exception {
        firstStartDone();
        File a = file("Download/mail.txt", "from mail");
        CompressActivity c = compress(a);
        tap(c, R.id.bt_compress);
        await(c::isFinishing);
        // The base class emptied FileProvider's root cache, so this Uri is resolved against this
        // test's storage.
        Uri uri = FileProvider.getUriForFile(app, "com.talvotia.master.fileprovider",
                new File(storage, "compress/mail.zip"));
        // An ACTION_SEND with EXTRA_STREAM, the shape of a zip shared by another app.
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/zip")
                .putExtra(Intent.EXTRA_STREAM, uri);
        DecompressActivity d = decompress(send);
        assertExtracted(d, a);
        // A shared archive is extracted under decompress, into a folder named after the archive
        // without .zip.
        assertEquals(new File(storage, "decompress/mail"), d.currentDir);
    }
}
