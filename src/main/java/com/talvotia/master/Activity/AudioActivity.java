/*
 * Lists the files MediaLoader returns, grouped by folder, as a checkable list and forwards the
 * chosen ones to CompressActivity. onCreate binds the views, starts loadFolders and sets up a
 * MediaListAdapter over items. The loader's callback flattens each folder's files into items and
 * refreshes the adapter. Each FileBean keeps its own selected flag. The selected list is rebuilt
 * from those flags by updateSelectCount or by the select-all branch of ib_back, and tv_compress
 * then sends it on.
 */
package com.talvotia.master.Activity;

import android.content.Intent;
import android.os.Bundle;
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

import app.file.adapter.MediaListAdapter;
import app.file.core.model.FileFolder;
import app.filebrowser.FileUtils;
import app.filebrowser.MediaLoader;
import app.list.view.adapter.base.item.BaseItem;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioActivity extends FragmentActivity {

    @BindView(R.id.rlv_image)
    public RecyclerView rlv_image;
    @BindView(R.id.tv_selectall)
    public TextView tv_selectall;
    @BindView(R.id.tv_select)
    public TextView tv_select;


    /**
     * Derived from the items' flags each time and never edited on its own.
     */
    public List<FileBean> selected = new ArrayList<FileBean>();
    public List<BaseItem> items = new ArrayList<BaseItem>();
    public MediaListAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ButterKnife.bind(this);

        loadFolders();




        LinearLayoutManager layoutManager  = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_image.setLayoutManager(layoutManager);




        // Built over the same items list that loadFolders appends to, so the later
        // notifyDataSetChanged shows the loaded rows.
        adapter = new MediaListAdapter(items,false,true,false);
        rlv_image.setAdapter(adapter);
        adapter.setListener(new MediaListAdapter.OnMediaClickListener() {
            @Override
            public void onItemClick(int position, boolean isChecked) {
                // Toggles the tapped row and recounts all rows, keeping selected and the count
                // label in line with the flags.
                FileBean newItem = (FileBean) items.get(position);
                newItem.setSelected(!newItem.isSelected());
                updateSelectCount();

                adapter.setNewData(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGroupClick(int position) {

            }
        });
    }

    @OnClick({R.id.ib_back,R.id.tv_selectall})
    public void ib_back(View view){
        // Back finishes the activity; any other view bound here is the select-all label.
        if (view.getId() == R.id.ib_back) {
            finish();
        }else{


            selected.clear();
            for (int i = 0; i < items.size(); i++) {
                FileBean newItem = (FileBean) items.get(i);
                // While the label reads 全选, all rows are checked and collected; otherwise all are
                // unchecked and selected is left empty. With 3 rows, a tap under 全选 gives 3
                // checked rows, the label 全不选 and the count text 已选择3个. A second tap gives 0
                // checked rows, the label 全选 and 已选择0个.
                if (tv_selectall.getText().toString().equals("全选")) {
                    newItem.setSelected(true);
                    selected.add(newItem);
                }else{
                    newItem.setSelected(false);
                }
            }


            adapter.notifyDataSetChanged();
            if (tv_selectall.getText().toString().equals("全选")) {
                tv_selectall.setText("全不选");
            }else{
                tv_selectall.setText("全选");
            }
            tv_select.setText("已选择" + selected.size() + "个");
        }

    }
    public final void updateSelectCount() {
        selected.clear();
        int count = 0;
        // count always ends equal to selected.size(), since both grow in the same branch.
        for (int i = 0; i < items.size(); i++) {
            FileBean newItem = (FileBean) items.get(i);
            if (newItem.isSelected()) {
                count++;
                selected.add(newItem);
            }
        }
        tv_select.setText("已选择" + count + "个");
    }
    public final void loadFolders() {
        MediaLoader mediaLoader = new MediaLoader(this, 3);
        mediaLoader.loadMedia(new MediaLoader.FolderListCallback() {
            @Override
            public void onFoldersLoaded(List<FileFolder> folders) {
                // With no folders, the empty view is passed to the adapter, and items and setNewData
                // are left untouched.
                if (folders.size() <= 0) {
                    adapter.setEmptyView(createEmptyView());
                }else{
                    for (int i = 0; i < folders.size(); i++) {
                        // Each folder's files are sorted in place with ModifiedTimeComparator
                        // before being appended. items therefore runs folder by folder, with each
                        // folder in that comparator's order.
                        Collections.sort(folders.get(i).getFiles(), new FileUtils.ModifiedTimeComparator());
                        for (int j = 0; j < folders.get(i).getFiles().size(); j++) {
                            items.add(folders.get(i).getFiles().get(j));
                        }
                    }

                    adapter.setNewData(items);
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    public final View createEmptyView() {
        // Uses the list's parent only for layout params; attachToRoot is false, so the adapter
        // places the view.
        return getLayoutInflater().inflate(R.layout.view_list_empty, (ViewGroup) rlv_image.getParent(), false);
    }

    @OnClick(R.id.tv_compress)
    public void tv_compress(){
        if (selected.size() > 0) {
            Intent it = new Intent(this,CompressActivity.class);
            Bundle bundle = new Bundle();
            // selected is an ArrayList, so the Serializable cast holds; CompressActivity receives
            // it under the key data.
            bundle.putSerializable("data",(Serializable) selected);
            it.putExtras(bundle);
            startActivity(it);
        }else{
            // Unlike ApkActivity, this reminder shows on every tap made with nothing selected.
            Toast.makeText(this,"请先选择",Toast.LENGTH_LONG).show();
        }

    }

}
