/*
 * Shows folder groups in a RecyclerView driven by MediaListAdapter and reports the position of the
 * tapped group. onCreate builds a vertical list whose adapter starts on the folders field, and
 * setFolders later swaps in a new list. The adapter calls back through OnMediaClickListener, and
 * only its group clicks lead anywhere. The window spans the full width along the bottom edge.
 */
package app.file.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.file.adapter.MediaListAdapter;
import app.list.view.adapter.base.item.BaseItem;

import com.talvotia.master.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen listing folder groups. Tapping one closes the sheet and
 * reports the group's position.
 */
public class FolderPickerDialog extends Dialog {
    /**
     * Starts empty, so the adapter made in onCreate has a list even when setFolders is never
     * called.
     */
    public List<BaseItem> folders = new ArrayList<>();
    public MediaListAdapter adapter;
    public RecyclerView recyclerView;
    public OnFolderSelectListener listener;

    public Context context;

    public interface OnFolderSelectListener {
        void onFolderSelected(int position);
    }

    public FolderPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each item must be a FolderBean. adapter exists only after onCreate, so call this after
     * show().
     */
    public void setFolders(List<BaseItem> folders) {
        // Keeps the field in step with the list the adapter is showing.
        this.folders = folders;
        adapter.setNewData(this.folders);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_folder_picker);
        recyclerView = findViewById(R.id.rv_folder);
        // A vertical LinearLayoutManager lays out one row per folder group.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MediaListAdapter(folders);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new MediaListAdapter.OnMediaClickListener() {
            @Override
            public void onItemClick(int position, boolean selectable) {
            }

            @Override
            public void onGroupClick(int position) {
                // Dismisses before notifying, as ListDialog does.
                FolderPickerDialog.this.dismiss();
                if (listener != null) {
                    listener.onFolderSelected(position);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // As wide as the screen, along its bottom edge.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
