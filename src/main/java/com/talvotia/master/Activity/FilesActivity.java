/*
 * Shows device documents in tabs by type, lets the user tick files or select and clear a whole tab
 * at once, and sends the ticked files to CompressActivity. onCreate builds the adapter over
 * currentFiles, then loads files from the media store behind a loading dialog. The loader callback
 * builds an all-files group plus type groups in categories and shows tab 0. Radio-button changes
 * map each button id to a tab index and call showCategory, which refills currentFiles from that
 * group. Taps recount selectedFiles across every tab, while select-all rebuilds it from the
 * current tab only.
 */
package com.talvotia.master.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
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
import app.file.adapter.MediaListAdapter;
import app.file.core.model.FolderBean;
import app.list.view.adapter.base.item.BaseItem;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.widget.LoadingDialog;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilesActivity extends FragmentActivity {
    @BindView(R.id.rg_select)
    public RadioGroup rg_select;
    @BindView(R.id.rlv_file)
    public RecyclerView rlv_file;
    @BindView(R.id.tv_select)
    public TextView tv_select;
    /**
     * Backs the visible tab. showCategory usually refills this same list, but it swaps in a new
     * empty list when a group has no file list, and it passes whichever list it ends with to the
     * adapter.
     */
    public List<BaseItem> currentFiles = new ArrayList<>();
    /**
     * Filled once per non-empty load; index 0 is the all-files group and the later indices match
     * the radio-button mapping in onCreate.
     */
    public List<FolderBean> categories = new ArrayList<>();
    public List<FileBean> selectedFiles = new ArrayList<>();
    /**
     * The last tab index picked, from 0 to 6.
     */
    public int selectedTab = 0;
    @BindView(R.id.tv_selectall)
    public TextView tv_selectall;
    /**
     * For example, index 3 shows the PDF group. The same FileBean objects sit in the all-files
     * group and in one type group, so a flag set on any tab is seen on every tab that holds that
     * file.
     */
    public final void showCategory(int index) {
        // No categories exist until documents have been found
        if (index >= categories.size()) {
            return;
        }
        FolderBean folderBean = categories.get(index);

        currentFiles.clear();
        if (folderBean.getFiles() == null) {
            currentFiles = new ArrayList<>();
        } else {
            for (int i = 0; i < folderBean.getFiles().size(); i++) {
                FileBean fileItem = folderBean.getFile(i);
                currentFiles.add(fileItem);
            }
        }
        adapter.setNewData(currentFiles);
        adapter.notifyDataSetChanged();
    }

    /**
     * Serves both the back button and the select-all label. Select-all reads the label: "全选" ticks
     * every file on the current tab and anything else clears them; for example, with four files
     * and the label "全选", all four are ticked, selectedFiles gets those four, and the label flips.
     * selectedFiles is emptied first, so afterward it holds only this tab's files or nothing,
     * whatever flags other tabs still carry.
     */
    @OnClick({R.id.ib_back, R.id.tv_selectall})
    public void ib_back(View view) {
        if (view.getId() == R.id.ib_back)
            finish();
        else {
            selectedFiles.clear();
            for (int i = 0; i < currentFiles.size(); i++) {
                FileBean fileItem = (FileBean) currentFiles.get(i);
                if (tv_selectall.getText().toString().equals("全选")) {
                    fileItem.setSelected(true);
                    selectedFiles.add(fileItem);
                } else {
                    fileItem.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            // The label flips only after the loop, so every file in the loop sees the same mode.
            if (tv_selectall.getText().toString().equals("全选"))
                tv_selectall.setText("全不选");
            else tv_selectall.setText("全选");
            tv_select.setText("已选择" + selectedFiles.size() + "个");

        }
    }

    /**
     * Scans the all-files group rather than currentFiles, so ticked files on other tabs still
     * count. Items reach currentFiles only in the non-empty load branch, which also fills
     * categories, so get(0) has a group to read.
     */
    public final void updateSelectedCount() {
        selectedFiles.clear();
        // The first category holds every loaded file
        FolderBean allFolder = categories.get(0);
        // A group with no file list returns before the label is updated, leaving selectedFiles
        // empty.
        if (allFolder.getFiles() == null) {
            return;
        }
        for (int i = 0; i < allFolder.getFiles().size(); i++) {
            FileBean item = allFolder.getFiles().get(i);

            if (item.isSelected()) {
                selectedFiles.add(item);
            }
        }

        tv_select.setText("已选择" + selectedFiles.size() + "个");
    }

    public final void loadFiles() {
        // Ten patterns for ten placeholders, bound in order.
        String[] selectionArgs = {"%.txt", "%.docx", "%.pdf", "%.doc", "%.ppt", "%.pptx", "%.xls", "%.xlsx", "%.dot", "%.html"};
        // The dialog stays up until the loader callback dismisses it.
        final LoadingDialog loadingDialog = DialogUtils.createLoadingDialog(this, "载入中...", true, false, false, true);
        loadingDialog.show();
        DocumentLoader fileLoader = new DocumentLoader(this, 4);

        fileLoader.loadFiles("content://media/external/file", new DocumentLoader.FileListCallback() {
            @Override
            public void onFilesLoaded(List<FileBean> files) {

                Log.i("--", files.size() + "文件");
                // Dismissed before the size check, so the dialog closes on an empty result too.
                DialogUtils.dismissLoadingDialog(loadingDialog);
                if (files.size() > 0) {
                    FolderBean all = new FolderBean("全部");
                    FolderBean word = new FolderBean("WORD");
                    FolderBean excel = new FolderBean("EXCEL");
                    FolderBean pdf = new FolderBean("PDF");
                    FolderBean ppt = new FolderBean("PPT");
                    FolderBean txt = new FolderBean("TXT");
                    FolderBean html = new FolderBean("HTML");

                    for (int i = 0; i < files.size(); i++) {
                        // Every file goes into currentFiles and the all-files group, and into at
                        // most one type group; a file that matches no suffix still shows on the
                        // all-files tab.
                        currentFiles.add(files.get(i));
                        all.addFile(files.get(i));
                        if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"doc", "docx", "dot"})) {
                            word.addFile(files.get(i));
                        } else if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"xls", "xlsx"})) {
                            excel.addFile(files.get(i));
                        } else if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"pdf"})) {
                            pdf.addFile(files.get(i));
                        } else if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"ppt", "pptx"})) {
                            ppt.addFile(files.get(i));
                        } else if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"txt"})) {
                            txt.addFile(files.get(i));
                        } else if (FileUtils.endsWithAny(files.get(i).getPath(), new String[]{"html"})) {
                            html.addFile(files.get(i));
                        }
                    }
                    // The add order fixes tab indices: 0 all, 1 WORD, 2 EXCEL, 3 PDF, 4 TXT, 5
                    // PPT, 6 HTML.
                    categories.add(all);

                    categories.add(word);
                    categories.add(excel);
                    categories.add(pdf);
                    categories.add(txt);
                    categories.add(ppt);
                    categories.add(html);

                }

                // Runs in both branches; after an empty load categories has no groups, so this
                // returns at once and the list stays empty.
                showCategory(0);
            }
        }, "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ?", selectionArgs);
    }

    public MediaListAdapter adapter;

    /**
     * Must run before loadFiles, because the loader callback reaches the adapter through
     * showCategory; onCreate keeps that order.
     */
    public final void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_file.setLayoutManager(linearLayoutManager);
        adapter = new MediaListAdapter(currentFiles, false, true, false);
        rlv_file.setAdapter(adapter);
        adapter.setListener(new MediaListAdapter.OnMediaClickListener() {
            @Override
            public void onGroupClick(int position) {

            }

            @Override
            public void onItemClick(int position, boolean selectable) {
                // Toggle the selection of the tapped file
                FileBean fileItem = (FileBean) currentFiles.get(position);
                fileItem.setSelected(!fileItem.isSelected());
                // Recounting before the refresh keeps selectedFiles and the label in step with the
                // flag just flipped.
                updateSelectedCount();
                adapter.setNewData(currentFiles);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        ButterKnife.bind(this);
        initRecyclerView();
        loadFiles();

        // Each button id maps to a fixed index that matches the order of categories; for example,
        // onlvform gives 3, the PDF group. An id not listed leaves selectedTab unchanged and shows
        // that tab again.
        rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.allFiles) {
                    selectedTab = 0;
                }
                if (checkedId == R.id.rb_word) {
                    selectedTab = 1;
                }
                if (checkedId == R.id.rb_excel) {
                    selectedTab = 2;
                }
                if (checkedId == R.id.onlvform) {
                    selectedTab = 3;
                }
                if (checkedId == R.id.rb_txt) {
                    selectedTab = 4;
                }
                if (checkedId == R.id.onlyslide) {
                    selectedTab = 5;
                }
                if (checkedId == R.id.rb_html) {
                    selectedTab = 6;
                }
                showCategory(selectedTab);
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
        Intent intent = new Intent(FilesActivity.this, CompressActivity.class);
        Bundle bundle = new Bundle();
        // The cast holds because selectedFiles was created as an ArrayList, which is Serializable.
        bundle.putSerializable("data", (Serializable) selectedFiles);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
