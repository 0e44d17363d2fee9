/*
 * Shows archive files found in the device media store and opens a chosen one in
 * DecompressActivity. onCreate binds the views, starts the query, then attaches a vertical list
 * whose adapter shares fileList. The query callback either fills that list or sets an empty view.
 * Tapping a row passes that row's path to DecompressActivity.
 */
package com.talvotia.master.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.file.adapter.MediaListAdapter;
import app.filebrowser.DocumentLoader;
import app.list.view.adapter.base.item.BaseItem;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.widget.LoadingDialog;
import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 压缩包列表
 */
public class ZipActivity extends FragmentActivity {

    @BindView(R.id.rlv_file)
    public RecyclerView rlv_file;
    /**
     * Shared with adapter as its backing list. It is only appended to and never cleared, so every
     * completed query adds rows.
     */
    public List<BaseItem> fileList = new ArrayList<>();
    public MediaListAdapter adapter;

    @OnClick(R.id.ib_back)
    public void ib_back() {
        finish();
    }

    private ArrayList<FileBean> mediaList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zip);

        ButterKnife.bind(this);

        // The callback reads adapter, which is assigned below, so results must be delivered after
        // onCreate returns.
        loadZipFiles();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rlv_file.setLayoutManager(manager);
        adapter = new MediaListAdapter(fileList,
                false, false, false);
        rlv_file.setAdapter(adapter);
        adapter.setListener(new MediaListAdapter.OnMediaClickListener() {
            @Override
            public void onGroupClick(int position) {

            }

            @Override
            public void onItemClick(int position, boolean selectable) {
                // Only FileBean objects are ever added to fileList, so this cast holds for any
                // position.
                Intent intent = new Intent(ZipActivity.this, DecompressActivity.class);
                intent.putExtra("data", ((FileBean) fileList.get(position)).getPath());
                intent.putExtra("isLocal", 2);
                startActivity(intent);
            }
        });
    }

    public final void loadZipFiles() {
        // Each pattern pairs with one "_data like ?" clause below, and LIKE's % matches any
        // prefix, so "%.gz" matches any path ending in ".gz". Adding an extension needs both a
        // pattern and a clause.
        String[] filters = new String[]{
                "%." + "zip",
                "%." + "tar",
                "%." + "7z",
                "%." + "rar",
                "%." + "zipx",
                "%." + "jar",
                "%." + "z",
                "%." + "gz",
                "%." + "gtar",
        };
        // Shown before the query starts and dismissed in the callback.
        final LoadingDialog dialog = DialogUtils.createLoadingDialog(this, "载入中...", true, false,
                false, true);
        dialog.show();
        DocumentLoader loader = new DocumentLoader(this, 4);
        loader.loadFiles("content://media/external/file",
                new DocumentLoader.FileListCallback() {
                    @Override
                    public void onFilesLoaded(List<FileBean> files) {
                        Log.i("--", files.size() + "文件");
                        // The dialog closes whether or not anything was found.
                        DialogUtils.dismissLoadingDialog(dialog);
                        if (files.size() > 0) {
                            for (int i = 0; i < files.size(); i++) {
                                fileList.add(files.get(i));
                            }
                            adapter.setNewData(fileList);
                            adapter.notifyDataSetChanged();
                        } else {
                            //显示空布局
                            adapter.setEmptyView(createEmptyView());
                        }
                    }
                }, "_data like ? or "
                        + "_data like ? or "
                        + "_data like ? or "
                        + "_data like ? or "
                        + "_data like ? or "
                        + "_data like ? or "
                        + "_data like ? or "
                        + "_data like ? or "
                        + "_data like ?",
                filters);
    }

    /**
     * Inflating against the list's parent without attaching gives the view that parent's layout
     * params while leaving its placement to the adapter.
     */
    public final View createEmptyView() {
        return getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) rlv_file.getParent(), false);
    }
}
