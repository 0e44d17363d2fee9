/*
 * Lists the device's document files from the media store, lets the user tick files, and sends the
 * ticked ones to CompressActivity. onCreate binds the views, starts loading, then builds the list
 * adapter over fileItems. The loader callback fills fileItems and per-type FolderBean groups, then
 * refreshes the adapter or shows an empty view. Each tap flips one file's flag and rebuilds
 * selectedFiles from all of fileItems, and tv_compress passes that list on under the "data" extra.
 */
package com.talvotia.master.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.filebrowser.DocumentLoader;
import app.filebrowser.FileUtils;
import app.dialog.DividerItemDecoration;
import app.file.adapter.MediaListAdapter;
import app.file.core.model.FolderBean;
import app.list.view.adapter.base.item.BaseItem;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileActivity extends FragmentActivity {
    @BindView(R.id.tv_select)
    public TextView tv_select;

    @BindView(R.id.rlv_file)
    public RecyclerView rlv_file;
    /**
     * Backs the adapter; every entry must be a FileBean, because the tap handler and
     * updateSelectedCount cast entries to FileBean.
     */
    public List<BaseItem> fileItems;
    /**
     * After a non-empty load, holds five groups in the order WORD, EXCEL, PDF, PPT, TXT.
     */
    public List<BaseItem> categories;
    /**
     * The files handed to CompressActivity; rebuilt from scratch on every count update.
     */
    public List<FileBean> selectedFiles;
    public MediaListAdapter adapter;

    public FileActivity() {
        fileItems = new ArrayList<>();
        categories = new ArrayList<>();
        selectedFiles = new ArrayList<>();
    }

    @OnClick({R.id.ib_back})
    public void ib_back() {
        finish();
    }

    /**
     * A full rescan, rather than adding or removing only the tapped file, keeps the list and the
     * label in step with the flags; with three files ticked, selectedFiles holds those three and
     * the label shows 3.
     */
    public final void updateSelectedCount() {
        selectedFiles.clear();
        int selectCount = 0;
        for (int i = 0; i < fileItems.size(); i++) {
            FileBean fileItem = (FileBean) fileItems.get(i);
            if (fileItem.isSelected()) {
                selectedFiles.add(fileItem);
                selectCount++;
            }
        }
        tv_select.setText("已选择" + selectCount + "个");
    }

    /**
     * Queries the external files table for paths matching one of nine document patterns; the % in
     * each pattern is the SQL LIKE wildcard, so "%.pdf" matches any path ending in .pdf.
     */
    public final void loadFiles() {
        String[] selectionArgs = {"%.txt", "%.pdf", "%.doc", "%.docx", "%.ppt", "%.pptx", "%.xls", "%.xlsx", "%.dot"};
        DocumentLoader fileLoader = new DocumentLoader(this, 4);
        // Each ? in the selection string is bound in order to selectionArgs, so both must keep the
        // same count, nine here.
        fileLoader.loadFiles("content://media/external/file", new DocumentLoader.FileListCallback() {
            @Override
            public void onFilesLoaded(List<FileBean> files) {
                Log.i("--", files.size() + "文件");
                if (files.size() > 0) {
                    FolderBean word = new FolderBean("WORD");
                    FolderBean excel = new FolderBean("EXCEL");
                    FolderBean pdf = new FolderBean("PDF");
                    FolderBean ppt = new FolderBean("PPT");
                    FolderBean txt = new FolderBean("TXT");
                    for (int i = 0; i < files.size(); i++) {
                        // The suffix checks run in order and a file joins only the first group
                        // that matches; a file that matches none is left out of fileItems as well
                        // as every group, so it never appears in the list.
                        if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"doc", "docx", "dot"})) {
                            fileItems.add(files.get(i));
                            word.addFile(files.get(i));
                        } else if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"xls", "xlsx"})) {
                            fileItems.add(files.get(i));
                            excel.addFile(files.get(i));
                        } else if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"pdf"})) {
                            fileItems.add(files.get(i));
                            pdf.addFile(files.get(i));
                        } else if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"ppt", "pptx"})) {
                            fileItems.add(files.get(i));
                            ppt.addFile(files.get(i));
                        } else if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"txt"})) {
                            fileItems.add(files.get(i));
                            txt.addFile(files.get(i));
                        }
                    }
                    categories.add(word);
                    categories.add(excel);
                    categories.add(pdf);
                    categories.add(ppt);
                    categories.add(txt);
                    // The new data only shows after the adapter is told the set changed.
                    adapter.setNewData(fileItems);
                    adapter.notifyDataSetChanged();
                }else {
                    // With zero results, nothing is added and the adapter shows the inflated empty
                    // view instead.
                    adapter.setEmptyView(createEmptyView());
                }
            }
        }, "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ?", selectionArgs);
    }
    public final View createEmptyView() {
        // Inflating against the list's parent with attachToRoot false gives the view that parent's
        // layout parameters without adding it there, leaving placement to the adapter.
        return getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) rlv_file.getParent(), false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        ButterKnife.bind(this);
        loadFiles();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_file.setLayoutManager(linearLayoutManager);
        rlv_file.addItemDecoration(new DividerItemDecoration(this, 0, false));
        adapter = new MediaListAdapter(fileItems, false, true, false);
        rlv_file.setAdapter(adapter);
        adapter.setListener(new MediaListAdapter.OnMediaClickListener() {
            @Override
            public void onGroupClick(int position) {

            }

            @Override
            public void onItemClick(int position, boolean selectable) {
                // Toggle the selection of the tapped file
                FileBean fileItem = (FileBean) fileItems.get(position);
                fileItem.setSelected(!fileItem.isSelected());
                // The count is rebuilt before the refresh, so selectedFiles already matches the
                // new flag when tv_compress reads it.
                updateSelectedCount();
                adapter.setNewData(fileItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.tv_compress)
    public void tv_compress() {
        // With nothing ticked, a long toast asks the user to select first and no screen opens.
        if (selectedFiles.size() <= 0) {
            Toast.makeText(this, "请先选择", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(FileActivity.this, CompressActivity.class);
        Bundle bundle = new Bundle();
        // The cast holds because selectedFiles was created as an ArrayList, which is Serializable.
        bundle.putSerializable("data", (Serializable) selectedFiles);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
