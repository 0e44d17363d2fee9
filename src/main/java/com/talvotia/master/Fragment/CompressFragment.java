/*
 * Browses a folder tree under the compress directory, and sends the add button to AddSortActivity
 * after asking for storage read permission where the platform requires it. currentDir and rootDir
 * track the position. loadDirectory rebuilds items, which the adapter displays, and records the
 * new folder, while a key listener on the fragment's root view walks back up toward rootDir. The
 * listing is reloaded whenever the fragment resumes or its hidden state changes, and the back
 * listener is reinstalled each time.
 */
package com.talvotia.master.Fragment;

import android.Manifest;
import android.app.Fragment;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.file.adapter.FileItem;
import app.file.adapter.FolderAdapter;
import app.file.adapter.SelectableFileAdapter;
import app.dialog.ConfirmDialog;
import app.dialog.DividerItemDecoration;
import app.dialog.FileUtil;
import app.filebrowser.FileUtils;
import com.talvotia.master.Activity.AddSortActivity;
import com.talvotia.master.Application.MyApplication;
import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists files under FileUtil.sdCardPath/compress. Folders can be opened, and the back key steps up
 * until the root.
 */
public class CompressFragment extends Fragment {

    /**
     * Set in onAttach and again in onCreateView from getActivity.
     */
    public Context mContext;
    public RecyclerView recyclerView;
    /**
     * The same list object backs adapter, so loadDirectory clears and refills it in place rather
     * than replacing it.
     */
    public List<FileItem> items = new ArrayList<>();
    public SelectableFileAdapter adapter;
    public File currentDir;
    public File rootDir;
    public TextView pathText;
    public List<FileBean> fileBeans = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compress, container, false);
        mContext = getActivity();
        initViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (currentDir != null) {
            loadDirectory(currentDir);
        }

        MyApplication myApp = (MyApplication) mContext.getApplicationContext();

        // Each visibility change, shown or hidden, zeroes the application-wide counter.
        myApp.setCounter(0);
        // Reinstalls the back listener, which also starts a fresh press count of zero.
        registerBackKey();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentDir != null) {
            loadDirectory(currentDir);
        }
        registerBackKey();
    }

    public final void startAddSort() {
        // Runtime permission checks exist only from API 23 (M). Earlier versions grant at install,
        // so the activity opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //不具备权限
                //请求权限
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
            } else {
                //具备权限
                //跳转
                startActivity(new Intent(getActivity(), AddSortActivity.class));
            }
        } else {
            startActivity(new Intent(getActivity(), AddSortActivity.class));
        }
    }

    public final void initViews(View view) {
        view.findViewById(R.id.add_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddSort();
            }
        });
        //获取所有view
        recyclerView = view.findViewById(R.id.rlv_file);
        pathText = view.findViewById(R.id.pathText);
        // The leading separator is resolved against the parent, giving sdCardPath/compress.
        rootDir = new File(FileUtil.sdCardPath, File.separator + "compress");
        // The adapter must exist before loadDirectory, which notifies it at the end.
        initRecyclerView();
        loadDirectory(rootDir);
    }

    public final void loadDirectory(File dir) {
        // Cleared first, so an empty or unreadable folder leaves an empty list behind the hidden
        // view.
        items.clear();
        // split takes a regular expression. For sdCardPath + "/compress/a/b", split[1] is "/a/b". At
        // the root, the trailing empty part is dropped, so length is 1 and only the label is
        // shown.
        String[] split = dir.getAbsolutePath().split(FileUtil.sdCardPath + File.separator + "compress");
        if (split.length > 1) {
            pathText.setText("压缩文件保存路径" + split[1]);
        } else
            pathText.setText("压缩文件保存路径");
        // Recorded before listing, so even an empty folder becomes the current one and back still
        // climbs from it.
        currentDir = dir;
        File[] files = FileUtils.listVisibleFiles(dir);
        // A null result and an empty array are treated alike: the list is hidden rather than
        // showing an empty view.
        if (files == null || files.length == 0) {
            Log.e("files", "files::为空啦");
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            fileBeans = FileUtils.toFileBeans(files);

            // Items keep the comparator's order. The loop only tags each bean with 1 for a
            // directory or 2 for a file.
            Collections.sort(fileBeans, new FileUtils.ModifiedTimeComparator());
            for (int i = 0; i < fileBeans.size(); i++) {
                if (fileBeans.get(i).isDirectory) {
                    items.add(new FileItem(1, fileBeans.get(i)));
                } else {
                    items.add(new FileItem(2, fileBeans.get(i)));
                }
            }
        }
        // Full refresh, since the whole list may have changed.
        adapter.notifyDataSetChanged();
    }

    public final void registerBackKey() {
        // A one-element array lets the anonymous listener update the press count. It lives as long
        // as this listener, and nothing resets it when the user leaves the root.
        final int[] backFlag = {0};

        // The root view must be focusable and focused to receive key events through its
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {   //监听到返回键
                    // Below the root, each back press moves one level up and consumes the event.
                    // At the root, the first press shows the toast and is consumed. Once the count
                    // is 1, presses return false, so the host handles back as usual.
                    if (rootDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {  //到达文件最上层了
                        if (backFlag[0] == 1) {
                            //do nothing,可以返回
                            return false;
                        }
                        //拦截事件，使其不向上传递
                        backFlag[0]++;
                        Toast.makeText(mContext, "再按一次返回退出应用", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    currentDir = currentDir.getParentFile();
                    loadDirectory(currentDir);
                    return true; //已处理事件，拦截事件，使其不向上传递
                }
                // Key-down events and other keys pass through untouched.
                return false;
            }
        });
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0, false));
        adapter = new SelectableFileAdapter(items, false);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new FolderAdapter.OnFolderActionListener() {
            @Override
            public void onItemClick(int position, boolean selectMode) {
                // Type 1 marks a folder; only folders open here.
                if (adapter.getItemViewType(position) == 1) {
                    // Opening a folder replaces the listing and makes it currentDir, so the back
                    // key can later climb out of it.
                    loadDirectory(new File(items.get(position).getBean().getPath()));
                }
            }

            @Override
            public void onItemLongClick(int position, boolean selectMode) {
                // This tab has no selection mode.
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any request code reaches here, and only the first result is inspected. An empty result
        // array counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //用户选择了授权
            Intent intent = new Intent(getActivity(), AddSortActivity.class);
            startActivity(intent);
        } else {  //用户选择了拒绝，提示去APP设置界面打开权限
            showPermissionDialog();
        }

    }

    public final void showPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.customConfirmDialog);
        dialog.show();
        dialog.setContent("提示", "压缩文件需要存储权限，请在设置-权限中打开存储权限", "取消", "确定");
        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm(boolean isConfirm) {
                // Only a confirm opens the system details screen for this app's package, where
                // storage permission can be granted. Cancelling does nothing more.
                if (isConfirm) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: scheme URI tells the settings screen which app to show.
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    startActivity(intent);
                }
            }
        });
    }
}
