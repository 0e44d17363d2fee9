/*
 * Lists APK files from the device's media store as a checkable list and forwards the chosen ones
 * to CompressActivity. onCreate binds the views, starts loadFiles and sets up a MediaListAdapter
 * over items; the loader's callback then fills items and refreshes the adapter. Selection lives in
 * each FileBean's selected flag. The selected list is rebuilt from those flags by
 * updateSelectCount after a row tap, or by the select-all branch of ib_back. tv_compress therefore
 * sends whatever the last of those two wrote.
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

import app.file.adapter.MediaListAdapter;
import app.filebrowser.AppPrefs;
import app.filebrowser.DocumentLoader;
import app.list.view.adapter.base.item.BaseItem;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.widget.LoadingDialog;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApkActivity extends FragmentActivity {
    @BindView(R.id.rlv_file)
    public RecyclerView rlv_file;
    @BindView(R.id.tv_selectall)
    public TextView tv_selectall;
    @BindView(R.id.tv_select)
    public TextView tv_select;
    /**
     * Rebuilt from the FileBean flags rather than edited in place; its contents are what
     * tv_compress sends on.
     */
    public List<FileBean> selected = new ArrayList<FileBean>();
    private List<FileBean> beans = new ArrayList<FileBean>();
    /**
     * Holds FileBean objects in practice, since every handler casts each element to FileBean.
     */
    public List<BaseItem> items = new ArrayList<BaseItem>();
    public MediaListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk);
        ButterKnife.bind(this);



        loadFiles();

        LinearLayoutManager layoutManager  = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_file.setLayoutManager(layoutManager);




        adapter = new MediaListAdapter(items,false,true,false);
        rlv_file.setAdapter(adapter);
        adapter.setListener(new MediaListAdapter.OnMediaClickListener() {
            @Override
            public void onItemClick(int position, boolean isChecked) {
                // Flips the tapped row's flag, then recounts every row rather than adjusting the
                // count by one, so the label and selected always match the flags.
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
        // Shared by the back button and the select-all label; any view other than back is treated
        // as the label.
        if (view.getId() == R.id.ib_back) {
            finish();
        }else{


            selected.clear();
            for (int i = 0; i < items.size(); i++) {
                FileBean newItem = (FileBean) items.get(i);
                // The label text decides the direction. While it reads 全选, every row is checked
                // and added to selected; otherwise every row is cleared and selected stays empty.
                // For 5 rows under 全选, the result is 5 checked rows, the label switched to 全不选 and
                // the count text 已选择5个.
                if (tv_selectall.getText().toString().equals("全选")) {
                    newItem.setSelected(true);
                    selected.add(newItem);
                }else{
                    newItem.setSelected(false);
                }
            }


            adapter.notifyDataSetChanged();
            // The label is flipped only after the loop, so every row in the loop saw the same
            // text.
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
        for (int i = 0; i < items.size(); i++) {
            FileBean newItem = (FileBean) items.get(i);
            if (newItem.isSelected()) {
                count++;
                selected.add(newItem);
            }
        }
        tv_select.setText("已选择" + count + "个");
    }

    public final void loadFiles() {
        // With the selection _data like ?, the % wildcard matches each media store row whose _data
        // path ends in .apk.
        String[] sSelectionArgs = new String[] {
                "%.apk"
        };
        final LoadingDialog loadingDialog = DialogUtils.createLoadingDialog(this, "载入中...", true, false, false, true);


        // The dialog is shown before the query starts and dismissed first thing in the callback,
        // whatever the result.
        loadingDialog.show();
        DocumentLoader loader = new DocumentLoader(this, 4);
        loader.loadFiles("content://media/external/file", new DocumentLoader.FileListCallback() {
            @Override
            public void onFilesLoaded(List<FileBean> files) {


                Log.i("--", files.size()+"文件");
                DialogUtils.dismissLoadingDialog(loadingDialog);

                if (files.size() > 0) {
                    for (int i = 0; i < files.size(); i++) {
                        // Appended to items, which the adapter already holds; setNewData and
                        // notifyDataSetChanged below then redraw the list.
                        items.add(files.get(i));
                    }
                }else{
                    // With no matches, only the empty view is set; setNewData still runs on the
                    // unchanged items.
                    adapter.setEmptyView(createEmptyView());
                }
                adapter.setNewData(items);
                adapter.notifyDataSetChanged();



            }
        }, "_data like ?", sSelectionArgs);
    }


    public final View createEmptyView() {
        // Inflated against the list's parent for its layout params but not attached, so the
        // adapter decides where it appears.
        return getLayoutInflater().inflate(R.layout.view_list_empty, (ViewGroup) rlv_file.getParent(), false);
    }

    @OnClick(R.id.tv_compress)
    public void tv_compress(){
        if (selected.size() > 0) {
            Intent it = new Intent(this,CompressActivity.class);
            Bundle bundle = new Bundle();
            // The cast holds because selected is an ArrayList, which is Serializable; the
            // receiving screen reads it under the key data.
            bundle.putSerializable("data",(Serializable)selected);
            it.putExtras(bundle);
            startActivity(it);
        }else{
            // With nothing selected, the reminder toast is skipped when
            // AppPrefs.isRapidDoubleClick() returns true.
            if (AppPrefs.isRapidDoubleClick()) {
                return;
            }else{
                Toast.makeText(this,"请先选择",Toast.LENGTH_LONG).show();
            }
        }

    }

}
