/*
 * Browses folders under FileUtil.sdCardPath in a RecyclerView and works in one of two modes chosen
 * from the launching intent. By default it moves the files passed as "data" into the chosen
 * folder. With a "parentPath" extra it instead asks for a folder name and returns the resulting
 * path. showDirectory rebuilds the shared fileBeans and adapterItems lists and sets currentDir.
 * Folder taps and the back key move targetDir along with it, and the tv_edit button acts on
 * targetDir in the current mode. Going back at the root closes the screen.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.file.adapter.FileItem;
import app.file.adapter.FolderAdapter;
import app.filebrowser.FileUtils;
import app.dialog.ConfirmDialog;
import app.dialog.DividerItemDecoration;
import app.dialog.FileUtil;
import app.dialog.InputDialog;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoveFileActivity extends Activity {
    @BindView(R.id.rlv_local)
    public RecyclerView rlv_local;
    @BindView(R.id.tv_path)
    public TextView tv_path;
    @BindView(R.id.tv_move)
    public TextView tv_move;
    @BindView(R.id.tv_edit)
    public TextView tv_edit;

    public FolderAdapter adapter;
    public File rootDir = new File(FileUtil.sdCardPath);
    public File currentDir = new File(FileUtil.sdCardPath);
    /**
     * Sorted entries of the shown folder, refreshed only when the folder has entries; row
     * positions in the adapter index straight into it.
     */
    public List<FileBean> fileBeans = new ArrayList<>();
    public List<FileItem> adapterItems = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent's "data" extra.
     */
    public List<FileBean> selectedFiles = new ArrayList<>();

    /**
     * The destination for moving or extracting; it follows folder taps, back navigation and
     * onCreate, but onResume's reload leaves it unchanged.
     */
    public File targetDir;
    public boolean isSelectingDirectory = false;

    @OnClick(R.id.ib_back)
    public void ib_back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key climbs one folder instead of closing, until the root is reached.
        goToParentDirectory();
    }

    public final void goToParentDirectory() {

        // Compared by absolute path, so two File objects for the same folder match.
        if (rootDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
            finish();
        } else {
            currentDir = currentDir.getParentFile();
            targetDir = currentDir;
            showDirectory(currentDir);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move);
        ButterKnife.bind(this);
        setupRecyclerView();
        // Unchecked cast: the extra must hold a List<FileBean>, and getSerializableExtra gives
        // null when it is absent.
        selectedFiles = (List<FileBean>) getIntent().getSerializableExtra("data");
        String path = getIntent().getStringExtra("parentPath");

        // A parentPath extra switches to folder-picking mode, starting in that folder and
        // relabelling the action text.
        if (path != null) {
            File newDir = new File(path);
            showDirectory(newDir);
            targetDir = newDir;
            isSelectingDirectory = true;
            tv_move.setText("选择解压目录");
        } else {
            isSelectingDirectory = false;
            showDirectory(rootDir);
            targetDir = rootDir;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the one right after onCreate, so changes made
        // elsewhere show up.
        if (currentDir != null) {
            showDirectory(currentDir);
        }
    }

    public final void showDirectory(File dir) {
        adapterItems.clear();
        // split treats the root as a regular expression; the piece after it is the relative path.
        // For example, root /storage/emulated/0 and folder /storage/emulated/0/Download give ["",
        // "/Download"], so the label gains /Download. The root itself yields at most one piece, so
        // it gets the bare label.
        String[] pathSegments = dir.getAbsolutePath().split(FileUtil.sdCardPath);

        // 更新路径显示
        if (pathSegments.length > 1) {
            tv_path.setText("内部存储器" + pathSegments[1]);
        } else {
            tv_path.setText("内部存储器");
        }

        currentDir = dir;
        // A null result and an empty array both lead to the empty view below.
        File[] files = FileUtils.listVisibleFiles(dir);

        // 检查文件是否为空
        if (files != null && files.length != 0) {
            fileBeans = FileUtils.getSortedDirectories(files);

            // 遍历文件并创建适配项
            for (int i = 0; i < fileBeans.size(); i++) {
                FileBean file = fileBeans.get(i);
                // View type 1 marks a folder row and 2 a file row; onItemClick only enters rows of
                // type 1.
                if (file.isDirectory) {
                    // 如果是文件夹
                    adapterItems.add(new FileItem(1, fileBeans.get(i)));
                } else {
                    // 如果是文件
                    adapterItems.add(new FileItem(2, fileBeans.get(i)));

                }
            }
        } else {
            // 设置空视图
            adapter.setEmptyView(createEmptyView());
            Log.e("files", "files" + "::" + "为空啦");
        }

        // Runs on both paths, so a cleared list is redrawn too.
        adapter.notifyDataSetChanged();

    }

    // 绑定事件监听器
    @OnClick(R.id.tv_edit)
    public void tv_edit() {

        if (isSelectingDirectory) {
            chooseUnzipFolder();
        } else {
            showMoveConfirmDialog();
        }
    }

    /**
     * Prefills the name with the first selected file's name minus its extension, so the data list
     * must not be empty. On confirm the path is targetDir plus the typed name, e.g. archive.zip
     * viewed from /sdcard/Download gives /sdcard/Download/archive.
     */
    public final void chooseUnzipFolder() {

        final InputDialog dialog = new InputDialog(MoveFileActivity.this, R.style.CustomDialog);
        dialog.show();
        dialog.setInitialText(FileUtil.removeExtension(selectedFiles.get(0).getName()));
        dialog.setTitleText("解压文件");
        dialog.setInputCallback(new InputDialog.InputCallback() {
            @Override
            public void onInput(boolean confirmed, String input) {
                Log.i("--", targetDir.getAbsolutePath());
                // The chosen path is sent back on the launching intent under "newPath" with
                // RESULT_OK; cancelling leaves the screen open.
                if (confirmed) {
                    String newFilePath = targetDir.getAbsolutePath() + File.separator + input;
                    Intent intent = getIntent();
                    intent.putExtra("newPath", newFilePath);
                    setResult(RESULT_OK, intent);
                    finish(); // 结束当前Activity
                }
            }
        });

    }

    /**
     * Must run after ButterKnife.bind and before the first showDirectory, because showDirectory
     * uses the adapter.
     */
    public final void setupRecyclerView() {
        // 初始化布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rlv_local.setLayoutManager(layoutManager);
        rlv_local.addItemDecoration(new DividerItemDecoration(this, 0, false));

        // 初始化适配器并绑定到RecyclerView

        adapter = new FolderAdapter(adapterItems, false);
        rlv_local.setAdapter(adapter);
        adapter.setListener(new FolderAdapter.OnFolderActionListener() {


            @Override
            public void onItemClick(int position, boolean selectMode) {

                // 处理单击事件
                if (!selectMode) {
                    // Only folder rows react outside select mode; taps on files do nothing.
                    if (adapter.getItemViewType(position) == 1) {
                        targetDir = new File(fileBeans.get(position).getPath());

                        showDirectory(new File(fileBeans.get(position).getPath()));
                    }
                }

            }

            @Override
            public void onItemLongClick(int position, boolean selectMode) {


            }
        });
    }

    /**
     * Moves each selected file into targetDir in turn, then shows the destination and closes; a
     * refusal does nothing here.
     */
    public final void showMoveConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(MoveFileActivity.this, R.style.CustomDialog);
        dialog.show();

        dialog.setContent("温馨提示", "确定将文件移动到此处？", "取消", "确定");
        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm(boolean hasAgreed) {


                if (hasAgreed) {
                    Log.i("--", targetDir.getAbsolutePath());
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        FileUtil.moveFileInto(selectedFiles.get(i), targetDir);
                    }
                    Toast.makeText(MoveFileActivity.this, "文件已经移动到" + targetDir.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });

    }


    public final View createEmptyView() {
        // Passing the RecyclerView's parent with attachToRoot false gives the view that parent's
        // layout params without adding it to the hierarchy.
        return getLayoutInflater().inflate(R.layout.no_file, (ViewGroup) rlv_local.getParent(), false);
    }


}
