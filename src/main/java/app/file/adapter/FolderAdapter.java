package app.file.adapter;

import android.view.View;
import android.widget.ImageView;

import app.filebrowser.FileUtils;

import c.c.a.a.a.c_2;

import com.talvotia.master.R;

import java.io.File;
import java.util.List;

/**
 * 文件夹内items
 */
public class FolderAdapter extends c.c.a.a.a.a<FileItem, c_2> {


    /**
     * Type 1 is a folder row using item_simple_file. Type 2 is a file row using item_media_group
     * and is bound by the default branch. The check box is always hidden here.
     */
    public OnFolderActionListener listener;
    public boolean selectMode = false;

    public FolderAdapter(List<FileItem> data, boolean selectMode) {
        super(data);
        this.selectMode = selectMode;
        a(2, R.layout.item_media_group);
        a(1, R.layout.item_simple_file);
    }

    @Override
    public void a(final c_2 holder, FileItem item) {
        holder.c(R.id.itemCheck).setVisibility(View.GONE);
        holder.a(R.id.itemTitle, item.getBean().getName());
        switch (item.a()) {
            case 1:
                c.b.a.a builder = c.b.a.e_2.b(u).a(R.mipmap.file_folder_manager);
                builder.f();
                builder.a((ImageView) holder.c(R.id.itemIcon));
                holder.a(R.id.itemTime, item.getBean().getTime());
                // Counts visible entries by listing the folder on disk at every bind, with "项"
                // appended to the number.
                holder.a(R.id.itemSize, FileUtils.listVisibleFiles(new File(item.getBean().getPath())).length + "项");
                break;
            default:
                (FileUtils.endsWithAny(item.getBean().getName(), new String[]{"jpg", "jpeg", "png", "wmv", "rmvb", "avi", "mp4"}) ? c.b.a.e_2.b(u).a(item.getBean().getPath()) : c.b.a.e_2.b(u).a(Integer.valueOf(FileUtils.getFileIcon(u, item.getBean().getName()))))
                        .a((ImageView) holder.c(R.id.itemIcon));
                holder.a(R.id.itemSize, FileUtils.formatFileSize(item.getBean().getSize()));
                holder.a(R.id.itemTime, item.getBean().getTime());
                break;
        }
        // In select mode the icon reflects each bean's isSelected state; outside it the icon is
        // hidden.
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
                // Returning true consumes the long press, so onItemClick is not also fired.
                return true;
            }
        });
    }

    public void setListener(OnFolderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not rebind anything. Refresh the list after changing the mode so that visible rows
     * update.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Both callbacks receive the selectMode value held at the moment of the event.
     */
    public interface OnFolderActionListener {
        void onItemClick(int position, boolean selectMode);

        void onItemLongClick(int position, boolean selectMode);
    }
}
