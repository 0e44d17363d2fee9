/*
 * Shows the contents of a "decompress" folder under FileUtil.sdCardPath and lets the user browse
 * into subfolders, open files by type, and share, move, rename or delete single entries through
 * dialogs. refreshFileList is the central step: it rebuilds fileBeans and fileItems for a
 * directory, records it in currentDirectory and updates the path label. Clicks, back-key
 * navigation, delete, rename, resume and re-show all call it. The start button checks the storage
 * permission before opening ZipActivity, and a denial leads to a dialog that offers the app's
 * settings page.
 */
package com.talvotia.master.Fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.file.adapter.CheckableFolderAdapter;
import app.file.adapter.FileItem;
import app.dialog.ConfirmDialog;
import app.dialog.DividerItemDecoration;
import app.dialog.FileUtil;
import app.dialog.InputDialog;
import app.dialog.ListDialog;
import app.filebrowser.FileUtils;
import app.filebrowser.MimeTypeHelper;
import app.filebrowser.MimeUtils;

import com.talvotia.master.Activity.DecompressActivity;
import com.talvotia.master.Activity.PdfActivity;
import com.talvotia.master.Activity.ZipActivity;
import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeCompressFragment extends Fragment {
    public RecyclerView recyclerView;
    public CheckableFolderAdapter adapter;
    /**
     * Handed to the adapter once in initRecyclerView. refreshFileList clears and refills this same
     * list instead of assigning a new one, then notifies the adapter.
     */
    public List<FileItem> fileItems = new ArrayList<>();
    public Context context;
    public TextView pathText;
    public File currentDirectory; // 当前目录
    public File rootDirectory; // 根目录
    /**
     * Reassigned on each non-empty refresh. Entries are in the same order as fileItems, so an
     * adapter position can index this list directly.
     */
    public List<FileBean> fileBeans = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decompress, container, false);
        // Replaces the context stored in onAttach with the hosting activity, which the dialogs and
        // intents below use.
        this.context = getActivity();
        bindViews(view);
        return view;
    }

    public final void bindViews(View view) {
        view.findViewById(R.id.startZip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZipPage();

            }
        });

        recyclerView = view.findViewById(R.id.cfFoldersRecyclerView);
        pathText = view.findViewById(R.id.decomPress_path);

        // Navigation root: the back-key handler climbs parent folders until currentDirectory
        // equals this path.
        rootDirectory = new File(FileUtil.sdCardPath, File.separator + "decompress");
        // Must run before refreshFileList, because refreshFileList calls
        // adapter.notifyDataSetChanged and the adapter is created here.
        initRecyclerView();

        refreshFileList(rootDirectory);

    }

    public final void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // 添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, false));
        adapter = new CheckableFolderAdapter(fileItems);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new CheckableFolderAdapter.OnFolderCheckListener() {
            @Override
            public void onItemClick(int position) {
                // The position is valid for fileBeans because refreshFileList adds exactly one
                // FileItem per FileBean, in the same order.
                FileBean fileBean = fileBeans.get(position);
                Log.i("---", MimeTypeHelper.extractMimeType(fileBean.getPath()));
                // 1 is the type code refreshFileList gives directory entries, so a directory click
                // navigates into it instead of opening it.
                if (adapter.getItemViewType(position) == 1) {
                    // 目录
                    refreshFileList(new File(fileBeans.get(position).getPath()));
                } else {
                    // 打开文件操作说明
                    if (fileBean.getName().equals("解压操作说明.pdf")) {
                        Intent intent = new Intent(context, PdfActivity.class);
                        intent.putExtra("filePath", fileBean.getPath());
                        context.startActivity(intent);
                    } else if (fileBean.getSuffix().equals("zip") || fileBean.getSuffix().equals("zipx") || fileBean.getSuffix().equals("rar")|| fileBean.getSuffix().equals("jar")|| fileBean.getSuffix().equals("gtar") || fileBean.getSuffix().equals("z") || fileBean.getSuffix().equals("tar") || fileBean.getSuffix().equals("7z") || fileBean.getSuffix().equals("gz")) {
                        Intent intent = new Intent(context, DecompressActivity.class);
                        intent.putExtra("data", fileBean.getPath());
                        // Sent with the archive path so DecompressActivity receives both the file
                        // and the isLocal value 1.
                        intent.putExtra("isLocal", 1);
                        startActivity(intent);
                    } else {
                        // 文件
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        String mimeType = MimeUtils.getMimeType(context, fileBean.getPath());
                        File file = new File(fileBean.getPath());
                        // Lets the receiving app read the URI attached below, since the file
                        // belongs to this app's storage area.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri data;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        } else {
                            data = Uri.fromFile(file);
                        }

                        if (data != null) {
                            intent.setDataAndType(data, mimeType);
                            // If no installed app handles the MIME type, startActivity throws, and
                            // the user gets a toast instead of a crash.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "文件类型不支持", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                }
            }

            @Override
            public void onCheckClick(int position) {
                // Captured for the dialog callback, which runs later and acts on this one entry.
                FileBean fileBean = fileBeans.get(position);
                ListDialog listDialog = new ListDialog(context, R.style.common_dialog);
                listDialog.show();

                // The order of these labels fixes the indices 0 to 3 that the switch below
                // handles.
                listDialog.setItems(new String[]{"分享", "移动", "重命名", "删除"});
                listDialog.setItemClickListener(new ListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        switch (pos) {
                            case 0:
                                FileUtil.shareFile(fileBean.getPath(), context);
                                break;
                            case 1:
                                // The move screen takes a list, so the single entry is wrapped in
                                // a one-element list.
                                List<FileBean> items = new ArrayList<>();
                                items.add(fileBean);
                                FileUtil.openMoveFileActivity(items, context);
                                break;
                            case 2:
                                renameFile(fileBean);
                                break;
                            case 3:
                                confirmDelete(fileBean);
                                break;
                        }
                    }
                });
            }
        });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read. The one permission request made here is the single
        // READ_EXTERNAL_STORAGE entry in openZipPage, so that element is its outcome.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getActivity(), ZipActivity.class);
            startActivity(intent);
        } else {
            showPermissionDialog();
        }
    }

    public final void showPermissionDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, R.style.common_dialog);
        confirmDialog.show();
        confirmDialog.setContent("提示", "解压文件需要存储权限，请在设置-权限中打开存储权限", "取消", "确定");
        confirmDialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                if (isConfirm) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI makes the settings screen open on this app's detail page,
                    // where the storage permission can be turned on.
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
    }


    public final void openZipPage() {
        // Runtime permission checks exist only from Android M. Below that, the permission is
        // granted at install time, so the zip screen opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请权限。
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
            } else {
                Intent intent = new Intent(getActivity(), ZipActivity.class);
                startActivity(intent);
            }
        } else {

            Intent intent = new Intent(getActivity(), ZipActivity.class);
            startActivity(intent);
        }

    }

    public final void refreshFileList(File directory) {
        fileItems.clear();
        // Splits the absolute path around the root path so the label shows only the part below it.
        // For example, ".../decompress/a/b" gives split[1] = "/a/b". At the root nothing follows
        // the match, so no second element exists and the plain label is shown.
        String[] split = directory.getAbsolutePath().split(FileUtil.sdCardPath + File.separator + "decompress");

        if (split.length > 1) {
            pathText.setText("解压文件保存路径" + split[1]);
        } else {
            pathText.setText("解压文件保存路径");

        }


        // Set even when the folder turns out empty, so back navigation and later refreshes still
        // start from this folder.
        currentDirectory = directory; // 更新当前目录
        File[] files = FileUtils.listVisibleFiles(directory);

        // A null or empty listing hides the list. fileItems has already been cleared, so no stale
        // rows remain.
        if (files != null && files.length != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            fileBeans = FileUtils.toFileBeans(files); // 转换为 FileBean

            // Sorting happens before the items are built, so fileBeans and fileItems share one
            // order.
            Collections.sort(fileBeans, new FileUtils.ModifiedTimeComparator());

            // Type 1 marks directories and type 2 marks files. The click handler relies on code 1
            // to choose navigation.
            for (int i = 0; i < fileBeans.size(); i++) {
                if (fileBeans.get(i).isDirectory) {
                    fileItems.add(new FileItem(1, fileBeans.get(i)));
                } else {
                    fileItems.add(new FileItem(2, fileBeans.get(i)));
                }

            }

        } else {
            Log.e("files", "files::为空啦");
            recyclerView.setVisibility(View.GONE);
        }

        // Runs in both branches, so the adapter also sees the cleared list when the folder is
        // empty.
        adapter.notifyDataSetChanged();
    }

    public final void registerBackKeyListener() {
        // A one-element array, so the anonymous listener can change the counter. Each registration
        // starts a fresh counter at 0.
        final int[] count = {0};
        // The fragment's view must be focusable and focused in touch mode, or it never receives
        // the key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 处理返回键逻辑
                    if (rootDirectory.getAbsolutePath().equals(currentDirectory.getAbsolutePath())) {
                        if (count[0] == 1) {
                            return false;
                        } else {
                            count[0] = count[0] + 1;
                            Toast.makeText(context, "再按一次返回退出应用", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    } else {
                        // For example, from root/a/b one press refreshes root/a, a second press
                        // refreshes root, and only after that does the exit prompt apply.
                        currentDirectory = currentDirectory.getParentFile(); // 返回上级目录
                        refreshFileList(currentDirectory);
                        return true;
                    }

                }
                return false;
            }
        });
    }


    public final void confirmDelete(FileBean fileBean) {
        final List<FileBean> items = new ArrayList<>();
        items.add(fileBean);

        final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.style.common_dialog);
        confirmDialog.show();
        confirmDialog.setContent("温馨提示", "确定要删除选中文件吗？", "取消", "确定");
        confirmDialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                if (isConfirm) {
                    // Deletion runs only after confirmation, and the list is then rebuilt from the
                    // folder being shown.
                    FileUtil.deleteFiles(items);
                    refreshFileList(currentDirectory);
                }

            }
        });
    }


    public final void renameFile(FileBean fileBean) {
        final InputDialog renameDialog = new InputDialog(context, R.style.common_dialog);
        renameDialog.show();
        // Only the name without its extension is offered for editing. The callback appends the old
        // extension again.
        renameDialog.setInitialText(FileUtil.removeExtension(fileBean.getName()));
        // 监听重命名对话框，保留原扩展名
        renameDialog.setInputCallback(new InputDialog.InputCallback() {
            @Override
            public void onInput(boolean isConfirm, String fileName) {
                // The new name is the typed text plus the extension taken from the old name, so
                // the file type survives a rename. Cancel renames nothing.
                if (isConfirm) {
                    FileUtil.renameFile(fileBean.getPath(), fileName + FileUtil.getExtension(fileBean.getName()));
                }

                // Runs on cancel as well as confirm, so the list is always redrawn after the
                // dialog closes.
                refreshFileList(currentDirectory);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The guard skips refreshing when currentDirectory has not been set yet.
        if (currentDirectory != null) {
            refreshFileList(currentDirectory);
        }
        // Re-registered every time visibility changes, which also resets the double-press counter.
        registerBackKeyListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list on return to the screen, so changes made elsewhere, such as a move or
        // a new extraction, appear.
        if (currentDirectory != null) {
            refreshFileList(currentDirectory);
        }
        registerBackKeyListener();
    }
}
