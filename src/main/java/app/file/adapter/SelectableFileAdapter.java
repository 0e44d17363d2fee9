/*
 * Binds folder and file rows to one selectable layout and picks only the icon by type: type 1 gets
 * the folder image without animation, and other types get a thumbnail or file icon. Size, time and
 * the selection mark are set the same way for both kinds. Clicks and long clicks go to a
 * FolderAdapter.OnFolderActionListener with the row position and the current selectMode.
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

import java.util.List;

public class SelectableFileAdapter extends BaseMultiItemAdapter<FileItem, BaseViewHolder> {


    public FolderAdapter.OnFolderActionListener listener;
    public boolean selectMode = false;

    public SelectableFileAdapter(List<FileItem> data, boolean selectMode) {
        super(data);
        this.selectMode = selectMode;
        // Both types share one layout, so convert can fill every row with the same views.
        addItemType(2, R.layout.item_selectable_file);
        addItemType(1, R.layout.item_selectable_file);
    }

    @Override
    public void convert(final BaseViewHolder holder, FileItem item) {
        holder.setText(R.id.itemTitle, item.getBean().getName());
        // Each branch assigns the request, so the single into call after the switch loads
        // whichever one was chosen.
        RequestBuilder<Drawable> rb;
        switch (item.getItemType()) {
            case 1:
                rb = Glide.with(mContext)
                        .load(R.mipmap.file_folder_manager);
                rb.dontAnimate();
                break;
            default:
                rb = FileUtils.endsWithAny(item.getBean().getName(),new String[]{"jpg", "jpeg", "png", "wmv", "rmvb", "avi", "mp4"}) ?Glide.with(mContext).load(item.getBean().getPath()) :
                        Glide.with(mContext).load(FileUtils.getFileIcon(mContext,item.getBean().getName()));
                break;
        }
        rb.into((ImageView) holder.getView(R.id.itemIcon));
        // Folders also get a formatted size here, whereas FolderAdapter shows an entry count for
        // them.
        holder.setText(R.id.itemSize, FileUtils.formatFileSize(item.getBean().getSize()));
        holder.setText(R.id.itemTime, item.getBean().getTime());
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
                // True consumes the long press, so the click listener is not also triggered.
                return true;
            }
        });
    }

    public void setListener(FolderAdapter.OnFolderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only the flag changes; rows show the new mode after they are rebound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


}
