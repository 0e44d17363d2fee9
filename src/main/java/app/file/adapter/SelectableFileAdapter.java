package app.file.adapter;

import android.view.View;
import android.widget.ImageView;

import app.filebrowser.FileUtils;

import c.c.a.a.a.c_2;

import com.talvotia.master.R;

import java.util.List;

/**
 * Shares FolderAdapter's listener interface. Both types inflate item_selectable_file; type 1
 * differs only in getting the folder icon.
 */
public class SelectableFileAdapter extends c.c.a.a.a.a<FileItem, c_2> {


    public FolderAdapter.OnFolderActionListener listener;
    public boolean selectMode = false;

    public SelectableFileAdapter(List<FileItem> data, boolean selectMode) {
        super(data);
        this.selectMode = selectMode;
        a(2, R.layout.item_selectable_file);
        a(1, R.layout.item_selectable_file);
    }

    @Override
    public void a(final c_2 holder, FileItem item) {
        holder.a(R.id.itemTitle, item.getBean().getName());
        c.b.a.a rb;
        switch (item.a()) {
            case 1:
                rb = c.b.a.e_2.b(u)
                        .a(R.mipmap.file_folder_manager);
                rb.f();
                break;
            default:
                rb = FileUtils.endsWithAny(item.getBean().getName(),new String[]{"jpg", "jpeg", "png", "wmv", "rmvb", "avi", "mp4"}) ?c.b.a.e_2.b(u).a(item.getBean().getPath()) :
                        c.b.a.e_2.b(u).a(FileUtils.getFileIcon(u,item.getBean().getName()));
                break;
        }
        rb.a((ImageView) holder.c(R.id.itemIcon));
        // Size and time come from the bean for folders too. FolderAdapter instead counts a
        // folder's contents.
        holder.a(R.id.itemSize, FileUtils.formatFileSize(item.getBean().getSize()));
        holder.a(R.id.itemTime, item.getBean().getTime());
        if (selectMode) {
            holder.c(R.id.itemSelect).setVisibility(View.VISIBLE);
            holder.a(R.id.itemSelect, item.getBean().isSelected() ? u.getResources().getDrawable(R.mipmap.media_select_p) : u.getResources().getDrawable(R.mipmap.media_select));
        } else {
            holder.c(R.id.itemSelect).setVisibility(View.GONE);
        }
        holder.b_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // selectMode is read when the click happens, so the listener gets the current
                    // mode.
                    listener.onItemClick(holder.g(), selectMode);
                }
            }
        });
        holder.b_4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder.g(), selectMode);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    public void setListener(FolderAdapter.OnFolderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only the field changes. Visible rows show the new mode after the caller refreshes the list.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


}
