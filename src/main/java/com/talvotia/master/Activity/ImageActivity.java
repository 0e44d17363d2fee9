/*
 * Shows device media in a four-column grid, grouped by folder, and lets the user pick files to
 * pass on to CompressActivity. onCreate reads the "image" extra, binds views, starts loadImages
 * and sets an adapter over allItems. loadImages fills folders with a "全部" entry at index 0 plus
 * one entry per folder, and fills allItems with every file. Item taps and the select-all button
 * flip FileBean selection flags and keep selectedFiles in step; tv_compress serializes that list
 * into the next screen.
 */
package com.talvotia.master.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.file.adapter.MediaListAdapter;
import app.file.core.model.FileFolder;
import app.file.core.model.FolderBean;
import app.dialog.FileUtil;
import app.file.core.ui.FolderPickerDialog;
import app.file.core.ui.SpaceItemDecoration;
import app.filebrowser.FileUtils;
import app.filebrowser.MediaLoader;
import app.list.view.adapter.base.item.BaseItem;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.widget.LoadingDialog;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageActivity extends FragmentActivity {
    /**
     * Set from the "image" extra in onCreate; it picks the loader type (1 when true, 2 otherwise)
     * and the adapter's flags.
     */
    public boolean imageMode;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_selectall)
    public TextView tv_selectall;
    @BindView(R.id.tv_select)
    public TextView tv_select;
    @BindView(R.id.rlv_image)
    public RecyclerView rlv_image;
    /**
     * The same list instance is handed to MediaListAdapter, so it is cleared and refilled in place
     * when a folder is picked rather than replaced.
     */
    public List<BaseItem> allItems = new ArrayList<>();
    /**
     * After loading, index 0 holds the "全部" entry with every file; updateSelection reads that
     * position.
     */
    public List<BaseItem> folders = new ArrayList<>();
    public MediaListAdapter adapter;

    @OnClick(R.id.ib_back)
    public void ib_back() {
        finish();
    }

    /**
     * Number of files loaded across all folders, e.g. folders of 3 and 5 files give 8; compared
     * with the selection size to pick the select-all label.
     */
    public int totalCount = 0;

    /**
     * Rebuilt by updateSelection and edited by the select-all branch; passed whole to
     * CompressActivity.
     */
    public List<FileBean> selectedFiles=new ArrayList<>();

    @SuppressLint("SetTextI18n")
    public final void updateSelection() {
        selectedFiles.clear();
        int count = 0;
        // Scans the "all" entry, so files checked in another folder stay selected.
        FolderBean all = (FolderBean) folders.get(0);
        for (int i = 0; i < all.getFiles().size(); i++) {
            FileBean bean = all.getFile(i);
            if (bean.isSelected()) {
                count++;
                selectedFiles.add(bean);
            }
        }
        // Once every loaded file is checked, the label flips to "全不选", so the next tap on it
        // clears all; otherwise it offers "全选" again. totalCount counts files across all
        // folders, not folder entries.
        if (selectedFiles.size()==totalCount){
            tv_selectall.setText("全不选");
        } else {
            tv_selectall.setText("全选");
        }
        tv_select.setText("已选择" + count + "个");
    }

    public final void loadImages() {
        final int type = imageMode ? 1 : 2;
        final LoadingDialog loadingDialog = DialogUtils.createLoadingDialog(this, "载入中...", true, false, false, true);
        loadingDialog.show();
        MediaLoader mediaLoader = new MediaLoader(this, type);
        // The loading dialog is dismissed first in the callback, whether or not any folders came
        // back.
        mediaLoader.loadMedia(new MediaLoader.FolderListCallback() {
            @Override
            public void onFoldersLoaded(List<FileFolder> folderList) {
                DialogUtils.dismissLoadingDialog(loadingDialog);
                if (folderList.size() > 0) {
                    FolderBean allFolders = new FolderBean("全部");
                    for (int i = 0; i < folderList.size(); i++) {
                        FolderBean folderBean = new FolderBean(folderList.get(i).getName());
                        // Each folder is sorted by modified time before copying, so "全部" holds
                        // folder A's files in that order followed by folder B's, not one merged
                        // sort.
                        Collections.sort(folderList.get(i).getFiles(), new FileUtils.ModifiedTimeComparator());

                        for (int j = 0; j < folderList.get(i).getFiles().size(); j++) {
                            folderBean.addFile(folderList.get(i).getFiles().get(j));
                            allFolders.addFile(folderList.get(i).getFiles().get(j));
                            allItems.add(folderList.get(i).getFiles().get(j));
                        }
                        folders.add(folderBean);
                    }
                    totalCount = allItems.size();
                    // The "all" entry always comes first in the folder picker
                    folders.add(0, allFolders);
                    adapter.setNewData(allItems);
                    adapter.notifyDataSetChanged();

                } else {
                    // With no folders, folders stays empty and the grid shows the empty layout
                    // instead.
                    adapter.setEmptyView(getEmptyView());
                }
            }
        });

    }


    public final View getEmptyView() {
        // Inflated with the RecyclerView's parent for layout params but not attached (false); the
        // adapter places it.
        return getLayoutInflater().inflate(R.layout.view_files_empty, (ViewGroup) rlv_image.getParent(), false);
    }

    @OnClick({R.id.layout_title, R.id.tv_selectall})
    public void onClickAction(View v) {
        if (v.getId() == R.id.layout_title) {
            // At least one loaded folder plus the "全部" entry gives a size of 2 or more, so the
            // picker only opens once loading found something.
            if (folders.size() > 1) {
                FolderPickerDialog folderPickerDialog = new FolderPickerDialog(this, R.style.ActionSheetDialogStyle);
                folderPickerDialog.show();
                folderPickerDialog.setFolders(folders);
                folderPickerDialog.setOnFolderSelectListener(new FolderPickerDialog.OnFolderSelectListener() {
                    @Override
                    public void onFolderSelected(int position) {
                        FolderBean item = (FolderBean) folders.get(position);
                        tv_title.setText(item.getName());
                        // Refills the shared list in place so the adapter sees the chosen folder's
                        // files; selection flags live on the beans and survive the switch.
                        allItems.clear();
                        for (int i = 0; i < item.getFiles().size(); i++) {
                            FileBean fileBean = item.getFile(i);
                            allItems.add(fileBean);
                        }
                        adapter.setNewData(allItems);
                        adapter.notifyDataSetChanged();

                    }
                });
            }
        } else if (v.getId() == R.id.tv_selectall) {
            // The shown folder's files are taken out and those now checked are added back, so files
            // checked in other folders stay selected.
            selectedFiles.removeAll(allItems);
            for (int i = 0; i < allItems.size(); i++) {
                FileBean fileBean = (FileBean) allItems.get(i);
                // The label is read before it is flipped below: "全选" checks every shown file and
                // adds it back, while "全不选" unchecks them, leaving them out of selectedFiles.
                if (tv_selectall.getText().toString().equals("全选")){
                    fileBean.setSelected(true);
                    selectedFiles.add(fileBean);
                }else {
                    fileBean.setSelected(false);
                }

            }
            adapter.notifyDataSetChanged();
            // Flipped after the loop without comparing to totalCount, so here "全不选" covers only
            // the folder currently shown.
            if (tv_selectall.getText().toString().equals("全选")){
                tv_selectall.setText("全不选");

            }else {
                tv_selectall.setText("全选");

            }
            tv_select.setText("已选择" + selectedFiles.size() + "个");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        imageMode = getIntent().getBooleanExtra("image", false);
        ButterKnife.bind(this);
        loadImages();

        rlv_image.setLayoutManager(new GridLayoutManager(this, 4));
        // Four columns with 5dp gaps, converted to pixels for the item decoration.
        rlv_image.addItemDecoration(new SpaceItemDecoration(FileUtil.dpToPx(this, 5.0F)));
        adapter = new MediaListAdapter(allItems, imageMode, true, !imageMode);
        rlv_image.setAdapter(adapter);
        adapter.setListener(new MediaListAdapter.OnMediaClickListener() {
            @Override
            public void onGroupClick(int position) {

            }

            @Override
            public void onItemClick(int position, boolean selectMode) {
                // position indexes allItems, the list the adapter currently shows, which may be a
                // single folder.
                FileBean fileBean=(FileBean)allItems.get(position);
            fileBean.setSelected(!fileBean.isSelected());
            updateSelection();
                adapter.setNewData(allItems);
                adapter.notifyDataSetChanged();
                }
        });
    }

    @OnClick(R.id.tv_compress)
    public void tv_compress() {
        // An empty selection shows a toast instead of opening CompressActivity.
        if (selectedFiles.size()>0){

                Intent intent= new Intent(this, CompressActivity.class);
                Bundle bundle=new Bundle();
                // The ArrayList goes in under "data" as Serializable; writing it needs each
                // FileBean to be serializable too.
                bundle.putSerializable("data", (Serializable) selectedFiles);
                intent.putExtras(bundle);
                startActivity(intent);


        }else {
            Toast.makeText(this,"请先选择",Toast.LENGTH_LONG).show();
        }

    }
}
