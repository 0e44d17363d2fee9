/*
 * Browses storage folder by folder in a list, opening archives in DecompressActivity and other
 * files in an outside viewer. loadDirectory is the single refresh path: it lists a folder into
 * fileList, wraps the beans in FileItems for the adapter and clears the selection. goBack,
 * onResume, folder taps and the rename and delete callbacks all reload through it. A long press or
 * tv_edit enters select mode and shows ll_bottom, where LocalClick compresses, shares, renames,
 * copies or deletes selectedFiles. Back walks up one folder at a time and closes the screen at
 * rootDir.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import app.dialog.ConfirmDialog;
import app.dialog.FileUtil;
import app.dialog.InputDialog;
import app.filebrowser.AppPrefs;
import app.filebrowser.FileUtils;
import app.filebrowser.MimeUtils;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalActivity extends Activity {

    public FolderAdapter adapter;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    /**
     * rootDir stays at the storage path while currentDir moves as folders open; goBack compares
     * the two to choose between leaving and going up.
     */
    public File rootDir = new File(FileUtil.sdCardPath);
    public File currentDir = new File(FileUtil.sdCardPath);
    /**
     * Replaced by a new list on each non-empty load; items wraps these same beans, so flipping a
     * bean's flag shows in both.
     */
    public List<FileBean> fileList = new ArrayList<>();
    @BindView(R.id.rlv_local)
    public RecyclerView rlv_local;
    /**
     * The adapter keeps this instance, so loadDirectory clears and refills it in place.
     */
    public List<FileItem> items = new ArrayList<>();
    @BindView(R.id.tv_path)
    public TextView tv_path;
    @BindView(R.id.tv_edit)
    public TextView tv_edit;
    /**
     * Rebuilt from fileList flags after each toggle; cleared on every folder load and when a long
     * press starts select mode.
     */
    public List<FileBean> selectedFiles=new ArrayList<>();

    /**
     * Recomputed from scratch rather than adding or removing the tapped bean, so the order follows
     * fileList.
     */
    public final void collectSelected() {
        selectedFiles.clear();
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isSelected()) {
                selectedFiles.add(fileList.get(i));
            }
        }
    }

    public final void loadDirectory(File dir) {
        items.clear();
        selectedFiles.clear();
        // Show the path relative to the storage root
        String path[] = dir.getAbsolutePath().split(FileUtil.sdCardPath);
        if (path.length > 0) {
            tv_path.setText("内部存储器" + path[1]);
        } else {
            tv_path.setText("内部存储器");
        }

        currentDir = dir;
        File[] files = FileUtils.listVisibleFiles(dir);

        // Each bean becomes a FileItem of view type 1 for a folder or 2 for a file; onItemClick
        // checks type 1 to descend.
        if (files != null && files.length != 0) {
            fileList = FileUtils.toFileBeans(files);
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).isDirectory) {
                    items.add(new FileItem(1, fileList.get(i)));
                } else {
                    items.add(new FileItem(2, fileList.get(i)));
                }
            }
        } else {
            // An empty listing leaves items cleared, so the adapter shows the empty layout.
            adapter.setEmptyView(createEmptyView());
            Log.e("files", "files::为空啦");
        }
        adapter.notifyDataSetChanged();
    }

    public final void goBack() {
        // Paths are compared as strings: at the root, back closes the screen; anywhere else it
        // loads the parent folder.
        if (rootDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
            finish();
        } else {
            currentDir = currentDir.getParentFile();
            loadDirectory(currentDir);
        }
    }

    public final View createEmptyView() {
        return getLayoutInflater().inflate(R.layout.view_files_empty, (ViewGroup) rlv_local.getParent(), false);
    }

    @OnClick(R.id.ib_back)
    public void ib_back() {
        goBack();
    }

    /**
     * System back follows the same folder-up rule as the toolbar button.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rlv_local.setLayoutManager(manager);
        adapter = new FolderAdapter(items, false);
        rlv_local.setAdapter(adapter);
        // The bottom action bar stays hidden until select mode starts.
        ll_bottom.setVisibility(View.GONE);
        adapter.setListener(new FolderAdapter.OnFolderActionListener() {
            @Override
            public void onItemClick(int position, boolean selectMode) {
                // In select mode a tap only flips the bean's flag and rebuilds selectedFiles;
                // nothing is opened.
                if (selectMode){
                    FileBean selectedFile = items.get(position).getBean();
                    if (selectedFile.isSelected()) {
                        selectedFile.setSelected(false);
                    } else {
                        selectedFile.setSelected(true);
                    }

                    adapter.notifyDataSetChanged();
                    collectSelected();
                }else {
                    if (adapter.getItemViewType(position) == 1) {
                        loadDirectory(new File(fileList.get(position).getPath()));
                    } else {
                        FileBean fileBean = fileList.get(position);
                        // Archives open in the decompress screen, everything else in an external viewer
                        if (fileBean.getSuffix() != null && (fileBean.getSuffix().equals("zip") || fileBean.getSuffix().equals("zipx") || fileBean.getSuffix().equals("rar") || fileBean.getSuffix().equals("jar")
                                || fileBean.getSuffix().equals("gtar") || fileBean.getSuffix().equals("z") || fileBean.getSuffix().equals("tar") || fileBean.getSuffix().equals("7z") || fileBean.getSuffix().equals("gz"))) {
                            // The archive's path goes under "data", and isLocal is set to 1.
                            Intent intent = new Intent(LocalActivity.this, DecompressActivity.class);
                            intent.putExtra("data", fileBean.getPath());
                            intent.putExtra("isLocal", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String type = MimeUtils.getMimeType(LocalActivity.this, fileBean.getPath());//获取选择文件的Mime类型
                            File file = new File(fileBean.getPath());
                            //设置intent的data和Type属性。
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri fileUri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                fileUri = FileProvider.getUriForFile(LocalActivity.this, getPackageName() + ".fileprovider", file);
                            } else {
                                fileUri = Uri.fromFile(file);
                            }
                            if (fileUri != null) {
                                intent.setDataAndType(fileUri, type);
                                // With no app for the MIME type, ActivityNotFoundException is
                                // caught and shown as a toast.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(LocalActivity.this, "文件类型不支持", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onItemLongClick(int position, boolean selectMode) {
                // A long press outside select mode enters it with an empty selection; inside
                // select mode it does nothing.
                if (!selectMode){
                    selectedFiles.clear();
                    tv_edit.setText("完成");
                    ll_bottom.setVisibility(View.VISIBLE);
                    adapter.setSelectMode(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Runs after the adapter exists because loadDirectory calls adapter methods; onResume then
        // reloads currentDir, still rootDir on first start.
        loadDirectory(rootDir);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume makes the list match the folder after returning from screens started
        // here.
        if (currentDir != null) {
            loadDirectory(currentDir);
        }

    }

    @OnClick(R.id.tv_edit)
    public void tv_edit() {

        // The label doubles as the mode flag: "选择" means not selecting, so the tap enters select
        // mode; any other text leaves it.
        if (tv_edit.getText().toString().equals("选择")) {
            tv_edit.setText("完成");
            ll_bottom.setVisibility(View.VISIBLE);
            adapter.setSelectMode(true);

        } else {
            tv_edit.setText("选择");
            ll_bottom.setVisibility(View.GONE);
            adapter.setSelectMode(false);

        }
        adapter.notifyDataSetChanged();


    }

    public void LocalClick(View v) {
        // A tap that isRapidClick flags as too fast is ignored.
        if (AppPrefs.isRapidClick()) return;
        // Every action needs at least one selected file; otherwise a toast shows, unless a rapid
        // double click suppresses it.
        if (selectedFiles.size() > 0) {
            if (v.getId() == R.id.btn_compress) {
                if (selectedFiles.size() > 0) {
                    Intent intent=new Intent(this, CompressActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("data", (Serializable) selectedFiles);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (AppPrefs.isRapidDoubleClick())
                        return;
                    Toast.makeText(LocalActivity.this, "请先选择", Toast.LENGTH_LONG).show();
                }

            }
            if (v.getId() == R.id.tv_share) {
                // Sharing works on exactly one file; with two or more selected a toast explains
                // that.
                if (selectedFiles.size() == 1) {
                    FileUtil.shareFile(selectedFiles.get(0).getPath(), this);
                } else {
                    if (AppPrefs.isRapidDoubleClick())
                        return;
                    Toast.makeText(LocalActivity.this, "只能选择一个文件分享", Toast.LENGTH_LONG).show();
                }

            }

            if (v.getId() == R.id.tv_rename) {
                if (selectedFiles.size() == 1) {
                    InputDialog inputDialog = new InputDialog(this, R.style.CustomDialogStyle);
                    inputDialog.show();
                    inputDialog.setInitialText(FileUtil.removeExtension(selectedFiles.get(0).getName()));
                    inputDialog.setInputCallback(new InputDialog.InputCallback() {
                        @Override
                        public void onInput(boolean confirmed, String text) {
                            // The typed text replaces only the base name; the old name's extension
                            // from getExtension is appended to it.
                            String newFileName = text + FileUtil.getExtension(selectedFiles.get(0).getName());
                            if (confirmed) {
                                FileUtil.renameFile(selectedFiles.get(0).getPath(), newFileName);
                            }
                            // Reloads whether or not the user confirmed, which also clears the
                            // selection.
                            loadDirectory(currentDir);
                        }
                    });
                } else {
                    if (AppPrefs.isRapidDoubleClick())
                        return;
                    Toast.makeText(LocalActivity.this, "只能选择一个文件重命名", Toast.LENGTH_LONG).show();
                }

            }

            if (v.getId() == R.id.tv_copy) {
                // Copy hands the whole selection to FileUtil.openMoveFileActivity.
                FileUtil.openMoveFileActivity(selectedFiles, this);
            }

            if (v.getId() == R.id.tv_delete) {
                ConfirmDialog confirmDialog = new ConfirmDialog(LocalActivity.this, R.style.CustomDialogStyle);
                confirmDialog.show();
                confirmDialog.setContent("温馨提示", "确定要删除选中文件吗？", "取消","确定");
                confirmDialog.setCallback(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(boolean confirmed) {
                        if (confirmed) {
                            // Files are deleted only on confirm, and the reload that follows
                            // clears selectedFiles.
                            FileUtil.deleteFiles(selectedFiles);
                            loadDirectory(currentDir);
                        }
                    }
                });
            }
        } else {
            if (AppPrefs.isRapidDoubleClick())
                return;
            Toast.makeText(LocalActivity.this, "请先选择文件", Toast.LENGTH_LONG).show();
        }

    }
}
