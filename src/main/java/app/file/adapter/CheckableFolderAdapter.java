/*
 * Binds folder and file rows for a list where every row shows a check control. It uses the
 * multi-item base adapter, registering type 1 with the simple file layout and type 2 with the
 * media group layout. convert fills each row from its FileItem's FileBean. Taps on the row or on
 * the check control go to the one OnFolderCheckListener with the row's layout position, and the
 * adapter keeps no checked state of its own.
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

public class CheckableFolderAdapter extends BaseMultiItemAdapter<FileItem, BaseViewHolder> {
    /**
     * Read when a tap happens, so a listener set after rows were bound still gets their clicks;
     * while it is null, taps do nothing.
     */
    public OnFolderCheckListener listener;

    public CheckableFolderAdapter(List<FileItem> data) {
        super(data);

            addItemType(2, R.layout.item_media_group);
            addItemType(1, R.layout.item_simple_file);

    }

    @Override
    public void convert(final BaseViewHolder holder, FileItem item) {
        // Shown on every row, while the itemSelect mark is hidden further down, so selection in
        // this list goes through the check control only.
        holder.getView(R.id.itemCheck).setVisibility(View.VISIBLE);
        holder.setText(R.id.itemTitle, item.getBean().getName());//文件名
        switch (item.getItemType()) {
            case 1:
                //文件夹图标
                RequestBuilder<Drawable> builder = Glide.with(mContext).load(R.mipmap.file_folder_manager);
                builder.dontAnimate();
                builder.into((ImageView) holder.getView(R.id.itemIcon));
                holder.setText(R.id.itemTime, item.getBean().getTime());
                //文件夹里文件的数量
                holder.setText(R.id.itemSize, FileUtils.listVisibleFiles(new File(item.getBean().getPath())).length + "项");
                break;
            // Names ending in one of the image or video extensions load the file itself as a
            // thumbnail, e.g. "clip.mp4"; other names, e.g. "notes.txt", get the icon that
            // FileUtils.getFileIcon picks by name.
            default:
                //图片
                (FileUtils.endsWithAny(item.getBean().getName(),new String[]{"jpg", "jpeg", "png", "wmv", "rmvb", "avi", "mp4"})?
                                Glide.with(mContext).load(item.getBean().getPath()):Glide.with(mContext).load(FileUtils.getFileIcon(mContext,item.getBean().getName())))
                        .into((ImageView) holder.getView(R.id.itemIcon));
                holder.setText(R.id.itemSize, FileUtils.formatFileSize(item.getBean().getSize()));
                holder.setText(R.id.itemTime, item.getBean().getTime());
                break;
        }
        holder.getView(R.id.itemSelect).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
        holder.getView(R.id.itemCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckClick(holder.getLayoutPosition());
                }
            }
        });
    }

    public void setListener(OnFolderCheckListener listener) {
        this.listener = listener;
    }

    public interface OnFolderCheckListener {
        void onItemClick(int position);

        void onCheckClick(int position);
    }
}
