/*
 * Takes an archive, extracts it into a scratch folder under sdCardPath/decompress, and lets the
 * user browse the result and then keep it. onCreate resolves the archive from a share, a view or
 * an in-app intent into archiveFile and decompressPath, then calls extractArchive, which first
 * asks for a password if the zip is encrypted. Extraction reports back through progressHandler;
 * its completion message sets extractedDir and lists it. listDirectory fills items and fileBeans
 * for FolderAdapter and tracks currentDir. The decompress button or the destination dialog moves
 * extractedDir to where it is kept; otherwise onDestroy deletes it while deleteOnExit is true.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.file.adapter.FileItem;
import app.file.adapter.FolderAdapter;
import app.dialog.FileUtil;
import app.dialog.InputDialog;
import app.dialog.ListDialog;
import app.filebrowser.AppPrefs;
import app.filebrowser.FileUtils;
import app.filebrowser.MimeTypeHelper;
import app.filebrowser.MimeUtils;
import app.filebrowser.ZipUtils;

import com.talvotia.master.Application.MyApplication;
import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class DecompressActivity extends Activity {

    @BindView(R.id.rlv_local)
    public RecyclerView rlv_local;
    @BindView(R.id.tv_path)
    public TextView tv_path;
    /**
     * Root of the extracted tree; it is set only when the handler sees message 10002, so null
     * means extraction has not finished, and navigateUp and bt_decompress branch on that.
     */
    public File extractedDir;
    /**
     * Folder on screen; listDirectory sets it and navigateUp walks it upward until it equals
     * extractedDir.
     */
    public File currentDir;
    @BindView(R.id.tv_dePath)
    public TextView tv_dePath;
    @BindView(R.id.tv_edit)
    public TextView tv_edit;
    /**
     * Beans for the folder on screen, in the order the adapter shows them; onItemClick indexes it
     * by adapter position.
     */
    public List<FileBean> fileBeans = new ArrayList<>();
    /**
     * The same list instance is handed to FolderAdapter in setupList, so listDirectory refills it
     * in place and then notifies the adapter.
     */
    public List<FileItem> items = new ArrayList<>();

    public FolderAdapter adapter;
    /**
     * 0 by default and 1 when this screen was opened for an archive found inside another extracted
     * folder; 1 or 2 makes exits simply finish instead of restarting HomeActivity.
     */
    public int localMode = 0;
    /**
     * Compared with the incoming request code in onActivityResult.
     */
    public int requestCode = 100;
    public File archiveFile;
    public List<FileBean> filesToChoose = new ArrayList<>();
    /**
     * Created lazily by showProgressDialog and reused afterwards.
     */
    public ProgressDialog progressDialog;

    /**
     * Output folder named after the archive without its extension, e.g. a.zip gives
     * sdCardPath/decompress/a.
     */
    public String decompressPath;

    /**
     * Cleared only when the user picks extraction next to the archive; while true, onDestroy
     * deletes extractedDir.
     */
    public boolean deleteOnExit = true;
    /**
     * Built during construction on the main thread, so the no-argument Handler uses that thread's
     * looper and the UI calls below run on the UI thread. 10000 opens the dialog, 10001 sets the
     * bar from the PERCENT extra, 10002 ends extraction and lists decompressPath, and 10003
     * reports the ERROR extra.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    showProgressDialog();
                    break;

                case 10002:
                    dismissProgressDialog();
                    extractedDir = new File(decompressPath);
                    listDirectory(extractedDir);
                    break;

                case 10001:
                    Bundle b = msg.getData();
                    int percent = b.getInt("PERCENT");
                    progressDialog.setProgress(percent);
                    break;

                case 10003:
                    dismissProgressDialog();
                    Bundle bundle = msg.getData();
                    String error = bundle.getString("ERROR");
                    // Only this exact message reopens the password dialog; any other error leaves
                    // the screen through showCorruptError.
                    if ("Wrong Password".equals(error)) {
                        Toast.makeText(DecompressActivity.this, "密码错误，请重新输入", Toast.LENGTH_SHORT).show();
                        showPasswordDialog(false);
                    } else {
                        showCorruptError();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Binding has to come before setupList, which uses rlv_local.
        ButterKnife.bind(this);
        setupList();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Read before branching so the share and view paths see it too; the in-app branch reads it
        // again.
        localMode = getIntent().getIntExtra("isLocal", 0);


        // A shared file is resolved from its stream URI to a real path; when no path can be found,
        // the content is copied through extractFromUri instead.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);

            String path = FileUtil.getFilePath(this, uri);
            if (path == null || path.equals("")) {
                extractFromUri(uri);
                return;
            }
            Log.i("---", MimeUtils.getMimeType(DecompressActivity.this, path));
            archiveFile = new File(path);
            if (!archiveFile.exists()) {
                showCorruptError();
                return;
            }
            // The same output layout is used in all three branches; the delete flag is true only
            // for the temporary copy made in extractFromUri.
            decompressPath = FileUtil.sdCardPath + File.separator + "decompress" + File.separator
                    + FileUtil.removeExtension(archiveFile.getName());
            extractArchive(decompressPath, false);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();

            String path = FileUtil.getFilePath(this, uri);
            if (path == null || path.equals("")) {
                extractFromUri(uri);
                return;
            }

            archiveFile = new File(path);
            if (!archiveFile.exists()) {
                showCorruptError();
                return;
            }
            decompressPath = FileUtil.sdCardPath + File.separator + "decompress" + File.separator
                    + FileUtil.removeExtension(archiveFile.getName());
            extractArchive(decompressPath, false);
        } else {
            // 从文件管理器打开文件
            String path = getIntent().getStringExtra("data");
            localMode = getIntent().getIntExtra("isLocal", 0);
            archiveFile = new File(path);
            if (!archiveFile.exists()) {
                showCorruptError();
                return;
            }
            // Only the in-app branch puts the archive name into the header.
            tv_edit.setText(FileUtil.removeExtension(archiveFile.getName()));
            decompressPath = FileUtil.sdCardPath + File.separator + "decompress" + File.separator
                    + FileUtil.removeExtension(archiveFile.getName());
            extractArchive(decompressPath, false);
        }
    }


    /**
     * Back handling in three cases: before extraction finishes it leaves at once, at the
     * extraction root it deletes the extracted tree and leaves, and deeper down it shows the
     * parent folder. Leaving means finish for localMode 1 or 2, otherwise a fresh HomeActivity
     * task that clears this one.
     */
    public final void navigateUp() {
        if (extractedDir == null) {  //第一次进入解压页面时
            if (localMode == 1 || localMode == 2) {
                finish();
                return;
            }

            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }


        if (extractedDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
            // Leaving from the root discards the extracted copy.
            FileUtil.deleteDirectory(extractedDir);
            if (localMode == 1 || localMode == 2) {
                finish();
                return;
            }
            ((MyApplication) getApplication()).setCounter(1);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // This never climbs above extractedDir, because the equality check above stops at the
            // root.
            currentDir = currentDir.getParentFile();
            listDirectory(currentDir);
        }

    }

    @Override
    public void onBackPressed() {
        navigateUp();
    }

    /**
     * Handles URIs without a file path: the last path segment names the output folder, the stream
     * is copied to sdCardPath/test as a file named test with the original extension appended, and
     * that copy is extracted with deleteAfterExtract set to true.
     */
    public final void extractFromUri(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        String path = uri.getPath();
        Log.i("---", MimeUtils.getMimeType(DecompressActivity.this, path));
        String mimeType = MimeTypeHelper.getMimeType(path);
        // An unrecognised type sends the user home with a toast instead of extracting.
        if (mimeType == "*/*") {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            Toast.makeText(DecompressActivity.this, "文件类型不支持", Toast.LENGTH_LONG).show();
            return;
        }
        String[] str = path.split("/");
        // e.g. a path ending in /foo.zip gives foo.zip, so decompressPath ends in decompress/foo.
        String filename = str[str.length - 1];
        decompressPath = FileUtil.sdCardPath + File.separator + "decompress" + File.separator
                + FileUtil.removeExtension(filename);
        try {
            FileInputStream inToSave = (FileInputStream) contentResolver.openInputStream(uri);
            String dirPath = FileUtil.sdCardPath + File.separator + "test";
            AppPrefs.copyStreamToFile(dirPath, "test" + FileUtil.getExtension(filename), inToSave, this);
            File copiedArchive = new File(dirPath + File.separator + "test" + FileUtil.getExtension(filename));
            // If the copy did not appear, no extraction starts and the list stays empty.
            if (copiedArchive.exists()) {
                archiveFile = copiedArchive;
                extractArchive(decompressPath, true);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showCorruptError();
        }
    }


    /**
     * Shows one folder: clears both lists, sets the header to the path relative to sdCardPath,
     * records currentDir, and rebuilds items with type 1 for folders and 2 for files, the values
     * onItemClick compares with adapter.getItemViewType.
     */
    public final void listDirectory(final File file) {
        if (!file.exists()) {
            return;
        }
        items.clear();
        filesToChoose.clear();
        // Splitting on the sdCardPath prefix turns sdCardPath/decompress/a into an empty part and
        // "/decompress/a", and the second part follows the storage label; a path equal to
        // sdCardPath yields no parts, so only the label is shown.
        String[] paths = file.getAbsolutePath().split(FileUtil.sdCardPath);
        if (paths.length > 0) {
            tv_path.setText("内部存储器" + paths[1]);
        } else {
            tv_path.setText("内部存储器");
        }
        currentDir = file;
        File[] files = FileUtils.listVisibleFiles(file);
        if (files == null || files.length == 0) {
            // An empty folder shows the placeholder view; items was already cleared above.
            adapter.setEmptyView(createEmptyView());
            Log.e("files", "files::为空啦");
        } else {
            fileBeans = FileUtils.toFileBeans(files);
            for (int i = 0; i < fileBeans.size(); i++) {
                if (fileBeans.get(i).isDirectory) {
                    items.add(new FileItem(1, fileBeans.get(i)));
                } else {
                    items.add(new FileItem(2, fileBeans.get(i)));
                }
            }
        }
        // Refresh the list
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run after ButterKnife.bind. The adapter keeps the items list, which listDirectory fills
     * later.
     */
    public final void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_local.setLayoutManager(layoutManager);
        adapter = new FolderAdapter(items, false);
        rlv_local.setAdapter(adapter);
        adapter.setListener(new FolderAdapter.OnFolderActionListener() {
            @Override
            public void onItemClick(int position, boolean b) {
                FileBean fileBean = fileBeans.get(position);
                // Clicks with the flag set do nothing.
                if (!b) {
                    if (adapter.getItemViewType(position) == 1) {
                        //文件夹
                        listDirectory(new File(fileBeans.get(position).getPath()));
                    } else {
                        //文件
                        if (fileBean.getName().equals("解压操作说明.pdf")) {
                            // A file with exactly this name opens in PdfActivity instead of an
                            // external app.
                            Intent intent = new Intent(DecompressActivity.this, PdfActivity.class);
                            intent.putExtra("filePath", fileBean.getPath());
                            startActivity(intent);
                        } else if (fileBean.getSuffix() != null && (fileBean.getSuffix().equals("zip") || fileBean.getSuffix().equals("zipx")
                                || fileBean.getSuffix().equals("rar") || fileBean.getSuffix().equals("jar") || fileBean.getSuffix().equals("gtar")
                                || fileBean.getSuffix().equals("z") || fileBean.getSuffix().equals("tar") || fileBean.getSuffix().equals("7z")
                                || fileBean.getSuffix().equals("gz"))) {
                            // A nested archive opens a new instance of this screen with isLocal 1,
                            // so its exits finish back to this one.
                            Intent intent = new Intent(DecompressActivity.this, DecompressActivity.class);
                            intent.putExtra("data", fileBean.getPath());
                            intent.putExtra("isLocal", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The MIME type comes from the extension in the file URI; MimeTypeMap
                            // returns null for an unknown extension.
                            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(fileBeans.get(position).getPath())).toString());
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            //兼容7.0
                            Uri fileUri;
                            // From Android 7.0 file URIs can't be passed to other apps, so a
                            // FileProvider content URI with read permission is used instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                fileUri = FileProvider.getUriForFile(
                                        DecompressActivity.this,
                                        "com.talvotia.master.fileprovider",
                                        new File(fileBeans.get(position).getPath()));
                            } else {
                                fileUri = Uri.fromFile(new File(fileBeans.get(position).getPath()));
                            }
                            intent.setDataAndType(fileUri, mimeType);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(DecompressActivity.this, "文件类型不支持", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int position, boolean b) {

            }
        });

    }

    /**
     * Inflated against the list's parent for layout params but not attached here.
     */
    public final View createEmptyView() {
        return getLayoutInflater().inflate(R.layout.item_empty_folder, (ViewGroup) rlv_local.getParent(), false);
    }

    /**
     * Encrypted zips wait for a password from showPasswordDialog; others go straight to ZipUtils
     * with an empty password. A ZipException is sent to progressHandler as message 10003 with its
     * text, so every failure takes the handler's single error path.
     */
    public final void extractArchive(String decompressPath, boolean deleteAfterExtract) {
        try {
            // Opening the archive and reading isEncrypted happen inside the try, so a file that
            // isn't a valid zip fails with ZipException and ends in the error path.
            ZipFile zipFile = new ZipFile(archiveFile);
            if (zipFile.isEncrypted()) {
                showPasswordDialog(deleteAfterExtract);
                return;
            }
            ZipUtils.extractZip(archiveFile, decompressPath,
                    "", progressHandler, deleteAfterExtract);
        } catch (ZipException e) {
            e.printStackTrace();
            Log.i("---", e.getMessage());
            Bundle bundle = new Bundle();
            bundle.putString("ERROR", e.getMessage());
            Message message = new Message();
            message.what = 10003;
            message.setData(bundle);
            progressHandler.sendMessage(message);
        }


    }


    /**
     * The confirm callback runs extraction with the typed password and the caller's delete flag;
     * cancelling closes the screen. A wrong password returns as message 10003, which opens this
     * dialog again.
     */
    public final void showPasswordDialog(boolean deleteAfterExtract) {
        InputDialog inputDialog = new InputDialog(DecompressActivity.this, R.style.AlertDialog);
        inputDialog.show();
        inputDialog.setTitleText("解压密码");
        inputDialog.setHintText("请输入解压密码");
        inputDialog.setInputCallback(new InputDialog.InputCallback() {
            @Override
            public void onInput(boolean confirmed, String password) {
                if (confirmed) {
                    try {
                        ZipUtils.extractZip(archiveFile, decompressPath,
                                password, progressHandler, deleteAfterExtract);
                    } catch (ZipException e) {
                        e.printStackTrace();
                        Bundle bundle = new Bundle();
                        bundle.putString("ERROR", e.getMessage());
                        Message message = new Message();
                        message.what = 10003;
                        message.setData(bundle);
                        progressHandler.sendMessage(message);
                    }
                } else {
                    finish();
                    Toast.makeText(DecompressActivity.this, "放弃解压", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Reached only for localMode 1. Option 0 moves extractedDir next to the archive, e.g. /x/b.zip
     * to /x/b, and clears deleteOnExit so onDestroy keeps it; option 1 moves it to
     * sdCardPath/compress and returns home.
     */
    public final void showDestinationChooser() {
        if (extractedDir==null||!extractedDir.exists()){
            Toast.makeText(DecompressActivity.this, "压缩文件不存在或压缩文件已已损坏", Toast.LENGTH_LONG).show();
            return;
        }
        ListDialog dialog = new ListDialog(this, R.style.AlertDialog);
        dialog.show();
        dialog.setItems(new String[]{"解压到当前文件夹", "解压到首页文件夹"});
        dialog.setItemClickListener(new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    deleteOnExit = false;
                    String path = archiveFile.getParent() + File.separator + FileUtil.removeExtension(archiveFile.getName());
                    FileUtil.moveFile(extractedDir, path);
                    finish();

                } else if (position == 1) {
                    String path = FileUtil.sdCardPath + File.separator + "compress" + File.separator
                            + FileUtil.removeExtension(extractedDir.getName());
                    FileUtil.moveFile(extractedDir, path);
                    ((MyApplication) getApplication()).setCounter(1);
                    Intent intent = new Intent(DecompressActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    /**
     * Not cancelable, so the user can't dismiss it with back during extraction; one instance is
     * reused across retries.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(DecompressActivity.this);
            progressDialog.setMessage("正在解压...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        progressDialog.show();
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    /**
     * localMode 1 returns quietly to the browser that opened it; other modes show a toast and open
     * HomeActivity.
     */
    public final void showCorruptError() {
        if (localMode == 1) {
            finish();
        } else {
            Toast.makeText(DecompressActivity.this, "文件损坏无法解压", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(DecompressActivity.this, HomeActivity.class));
            finish();
        }

    }

    /**
     * Lists the shown folder again so changes made elsewhere appear; before extraction currentDir
     * is null and nothing is listed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (currentDir != null) {
            listDirectory(currentDir);
        }
    }

    @OnClick(R.id.ib_back)
    public void ib_back() {
        navigateUp();
    }

    /**
     * Nested archives let the user choose a destination. Otherwise extractedDir moves to
     * sdCardPath/compress under its own name and HomeActivity restarts.
     */
    @OnClick(R.id.bt_decompress)
    public void bt_decompress() {
        if (localMode == 1) {
            showDestinationChooser();
        } else if (extractedDir == null) {
            Toast.makeText(DecompressActivity.this, "压缩文件不存在或压缩文件已已损坏", Toast.LENGTH_LONG).show();
        } else {
            String path =
                    FileUtil.sdCardPath + File.separator + "compress" + File.separator
                            + FileUtil.removeExtension(extractedDir.getName());
            FileUtil.moveFile(extractedDir, path);
            ((MyApplication) getApplication()).setCounter(1);
            Intent intent = new Intent(DecompressActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Removes the extracted tree unless the user chose option 0 in showDestinationChooser.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deleteOnExit) {
            FileUtil.deleteDirectory(extractedDir);
        }
    }

    /**
     * For request code 100 with RESULT_OK, moves extractedDir to the returned newPath, then
     * finishes or goes home in the same way as the other exits.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            String newPath = data.getStringExtra("newPath");
            FileUtil.moveFile(extractedDir, newPath);
            Toast.makeText(this, "文件已解压到" + newPath, Toast.LENGTH_LONG).show();
            if (localMode == 1) {
                finish();
            } else {
                ((MyApplication) getApplication()).setCounter(1);
                Intent intent = new Intent(DecompressActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }
}
