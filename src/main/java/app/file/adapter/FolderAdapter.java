/*
 * Binds folder and file rows inside a folder view through the multi-item base adapter: type 1 is a
 * folder with an entry count, and other types are a file with size and thumbnail. The selectMode
 * flag decides whether each row shows a selected or unselected mark taken from its FileBean. The
 * adapter only draws that state and leaves toggling to the OnFolderActionListener, which gets the
 * row position and the current mode on click and long click.
 */
package app.file.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.filebrowser.FileUtils;
import app.list.view.adapter.base.BaseMultiItemAdapter;
import app.list.view.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.talvotia.master.R;

import java.io.File;
import java.util.List;

/**
 * 文件夹内items
 */
public class FolderAdapter extends BaseMultiItemAdapter<FileItem, BaseViewHolder> {


    public OnFolderActionListener listener;
    /**
     * setSelectMode changes only this flag; rows show the new mode once they are rebound, for
     * example after notifyDataSetChanged.
     */
    public boolean selectMode = false;

    public FolderAdapter(List<FileItem> data, boolean selectMode) {
        super(data);
        this.selectMode = selectMode;
        addItemType(2, R.layout.item_media_group);
        addItemType(1, R.layout.item_simple_file);
    }

    @Override
    public void convert(final BaseViewHolder holder, FileItem item) {
        holder.getView(R.id.itemCheck).setVisibility(View.GONE);
        holder.setText(R.id.itemTitle, item.getBean().getName());
        switch (item.getItemType()) {
            case 1:
                RequestBuilder<Drawable> builder = Glide.with(mContext).load(R.mipmap.file_folder_manager);
                builder.dontAnimate();
                builder.into((ImageView) holder.getView(R.id.itemIcon));
                holder.setText(R.id.itemTime, item.getBean().getTime());
                // Reads the folder from disk on every bind via listVisibleFiles; two visible
                // entries show "2项".
                holder.setText(R.id.itemSize, FileUtils.listVisibleFiles(new File(item.getBean().getPath())).length + "项");
                break;
            // Image and video names load the file itself; other names load the icon chosen by
            // FileUtils.getFileIcon.
            default:
                (FileUtils.endsWithAny(item.getBean().getName(), new String[]{"jpg", "jpeg", "png", "wmv", "rmvb", "avi", "mp4"}) ? Glide.with(mContext).load(item.getBean().getPath()) : Glide.with(mContext).load(FileUtils.getFileIcon(mContext, item.getBean().getName())))
                        .into((ImageView) holder.getView(R.id.itemIcon));
                holder.setText(R.id.itemSize, FileUtils.formatFileSize(item.getBean().getSize()));
                holder.setText(R.id.itemTime, item.getBean().getTime());
                break;
        }
        if (selectMode) {
            holder.getView(R.id.itemSelect).setVisibility(View.VISIBLE);
            holder.setImageDrawable(R.id.itemSelect, item.getBean().isSelected() ? mContext.getResources().getDrawable(R.mipmap.media_select_p) : mContext.getResources().getDrawable(R.mipmap.media_select));
        } else {
            holder.getView(R.id.itemSelect).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // selectMode here is the field as it is at tap time, not its value when the
                    // row was bound.
                    listener.onItemClick(holder.getLayoutPosition(), selectMode);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder.getLayoutPosition(), selectMode);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    public void setListener(OnFolderActionListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public interface OnFolderActionListener {
        void onItemClick(int position, boolean selectMode);

        void onItemLongClick(int position, boolean selectMode);
    }
}
