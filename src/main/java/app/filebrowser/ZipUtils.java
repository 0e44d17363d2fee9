/*
 * Extracts and creates zip archives with zip4j and reports progress to a Handler. extractZip lets
 * zip4j run in its own background thread and starts a watcher thread that polls the archive's
 * ProgressMonitor every 50 ms, forwarding percentages, errors and completion. compressFiles adds
 * entries one at a time on the calling thread and reports progress by cumulative file size through
 * sendProgress. Entry names are read and written as GBK, and every call shares the static progress
 * field.
 */
package app.filebrowser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.progress.ProgressMonitor;

// Handler messages: 10000 started, 10001 progress ("PERCENT"), 10002 finished, 10003 error ("ERROR")
public class ZipUtils {

    /**
     * Holds the highest percentage sent so far. compressFiles resets it to 0 when it starts.
     */
    public static int progress = 0;

    /**
     * A 10001 message is sent only when percent rises above the last value sent; repeated or lower
     * values are dropped. For example, calls with 25, 25 and 60 send 25 and 60.
     */
    public static void sendProgress(int percent, Handler handler) {
        Log.i("---", percent + "1---");
        if (percent > progress) {
            progress = percent;
            Bundle b = new Bundle();
            b.putInt("PERCENT", progress);
            Message msg = new Message();
            msg.what = 10001;
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    public static void extractZip(final File file, final String fileUnZipPath, String password, final Handler handler, final boolean deleteAfterExtract) throws ZipException {
        ZipFile zipFile = new ZipFile(file);
        zipFile.setCharset(Charset.forName("GBK"));
        // A file that is not a valid archive stops here with a ZipException, before any directory
        // is created or thread started.
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("exception!");
        }
        File destDir = new File(fileUnZipPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The password is applied only to encrypted archives; for others it is ignored.
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(password.toCharArray());
        }
        final ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
        // The watcher starts before extractAll. Because setRunInThread(true) makes extractAll
        // return at once, this thread is what reports the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (handler != null) {
                        handler.sendEmptyMessage(10000);
                        // Each 50 ms tick sends the current percentage, even if unchanged, until
                        // it reaches 100.
                        while (true) {
                            Thread.sleep(50L);
                            if (progressMonitor.getException() != null) {
                                Log.i("---", progressMonitor.getException().toString() + "///");
                                // An exception with non-empty text sends 10003 with its message
                                // and ends polling. Both ways out of the loop then reach the 10002
                                // message below.
                                if (!progressMonitor.getException().toString().equals("")) {
                                    Bundle b = new Bundle();
                                    b.putString("ERROR", progressMonitor.getException().getMessage());
                                    Message msg = new Message();
                                    msg.what = 10003;
                                    msg.setData(b);
                                    handler.sendMessage(msg);
                                    break;
                                }
                            }
                            int percentDone = progressMonitor.getPercentDone();
                            Bundle b = new Bundle();
                            b.putInt("PERCENT", percentDone);
                            Message msg = new Message();
                            msg.what = 10001;
                            msg.setData(b);
                            handler.sendMessage(msg);
                            if (percentDone >= 100) {
                                break;
                            }
                        }
                        handler.sendEmptyMessage(10002);
                    }
                } catch (InterruptedException e) {
                    Bundle b = new Bundle();
                    b.putString("ERROR", e.getMessage());
                    Message msg = new Message();
                    msg.what = 10003;
                    msg.setData(b);
                    handler.sendMessage(msg);
                    e.printStackTrace();
                } finally {
                    // Runs when the watcher ends. The archive is deleted only after a successful
                    // extraction, so a failed one (or one still running, with a null handler)
                    // keeps it.
                    if (deleteAfterExtract && progressMonitor.getResult() == ProgressMonitor.Result.SUCCESS) {
                        file.delete();
                    }
                }
            }
        }).start();
        zipFile.setRunInThread(true);
        // This call returns immediately. Extraction continues on zip4j's thread, and the caller
        // learns the result only through the handler.
        zipFile.extractAll(fileUnZipPath);
    }

    /**
     * Runs on the calling thread, and handler must not be null. Progress is weighted by
     * File.length(). With files of 100 and 300 bytes, totalSize is 400: the first file brings
     * progress to 25%, and the second reaches 100%, which sends 10002 instead of a progress
     * message.
     */
    public static void compressFiles(List<File> files, String fileZipPath, String password, Handler handler) {
        int i = 0;
        progress = 0;
        long totalSize = 0;
        for (int i2 = 0; i2 < files.size(); i2++) {
            totalSize = totalSize + files.get(i2).length();
        }
        ZipParameters parameters = new ZipParameters();
        // STORE writes entries without compression.
        parameters.setCompressionMethod(CompressionMethod.STORE);
        parameters.setCompressionLevel(CompressionLevel.NORMAL);
        // A non-empty password turns on AES-256 encryption for every added entry; otherwise
        // entries are stored unencrypted.
        if (!TextUtils.isEmpty(password)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        }
        ZipFile zipFile = TextUtils.isEmpty(password) ? new ZipFile(fileZipPath) : new ZipFile(fileZipPath, password.toCharArray());
        zipFile.setCharset(Charset.forName("GBK"));
        try {
            handler.sendEmptyMessage(10000);
            long doneSize = 0;
            while (i < files.size()) {
                // Null entries are skipped, but the index still advances.
                if (files.get(i) != null) {
                    if (files.get(i).isDirectory()) {
                        zipFile.addFolder(files.get(i), parameters);
                    } else {
                        zipFile.addFile(files.get(i), parameters);
                    }
                    doneSize = doneSize + files.get(i).length();
                    int value = (int) ((double) doneSize / (double) totalSize * 100.0d);
                    if (value >= 100) {
                        handler.sendEmptyMessage(10002);
                    } else {
                        sendProgress(value, handler);
                    }
                }
                i++;
            }
        } catch (ZipException e) {
            // This error message carries no "ERROR" bundle, unlike the error messages sent from
            // extractZip.
            Message msg = new Message();
            msg.what = 10003;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
