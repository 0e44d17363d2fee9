package app.file.adapter;

import android.view.View;
import android.widget.ImageView;

import app.filebrowser.FileUtils;

import c.c.a.a.a.c_2;

import com.talvotia.master.R;

import java.io.File;
import java.util.List;

/**
 * Rows with a visible check box. Type 1 is a folder using item_simple_file. Type 2 is a file using
 * item_media_group and is bound by the default branch.
 */
public class CheckableFolderAdapter extends c.c.a.a.a.a<FileItem, c_2> {
    public OnFolderCheckListener listener;

    public CheckableFolderAdapter(List<FileItem> data) {
        super(data);

            a(2, R.layout.item_media_group);
            a(1, R.layout.item_simple_file);

    }

    @Override
    public void a(final c_2 holder, FileItem item) {
        // The check box is shown on every row and has its own click handler, separate from the row
        // click.
        holder.c(R.id.itemCheck).setVisibility(View.VISIBLE);
        holder.a(R.id.itemTitle, item.getBean().getName());//文件名
        switch (item.a()) {
            case 1:
                //文件夹图标
                c.b.a.a builder = c.b.a.e_2.b(u).a(R.mipmap.file_folder_manager);
                builder.f();
                builder.a((ImageView) holder.c(R.id.itemIcon));
                // The item count lists the folder on disk at every bind, so it reflects current
                // contents rather than anything stored in the bean.
                holder.a(R.id.itemTime, item.getBean().getTime());
                //文件夹里文件的数量
                holder.a(R.id.itemSize, FileUtils.listVisibleFiles(new File(item.getBean().getPath())).length + "项");
                break;
            default:
                //图片
                (FileUtils.endsWithAny(item.getBean().getName(),new String[]{"jpg", "jpeg", "png", "wmv", "rmvb", "avi", "mp4"})?
                                c.b.a.e_2.b(u).a(item.getBean().getPath()):c.b.a.e_2.b(u).a(Integer.valueOf(FileUtils.getFileIcon(u,item.getBean().getName()))))
                        .a((ImageView) holder.c(R.id.itemIcon));
                holder.a(R.id.itemSize, FileUtils.formatFileSize(item.getBean().getSize()));
                holder.a(R.id.itemTime, item.getBean().getTime());
                break;
        }
        holder.c(R.id.itemSelect).setVisibility(View.GONE);
        holder.b_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.g());
                }
            }
        });
        // Check box taps go to onCheckClick and row taps to onItemClick, so the two actions stay
        // separate.
        holder.c(R.id.itemCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckClick(holder.g());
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
