/*
 * Binds two kinds of rows: type 0 is a folder group showing its first file as a cover plus a file
 * count, and type 1 is a single media file in a grid or list layout. Each constructor registers
 * one type only, so the one-argument constructor expects FolderBean items and the four-argument
 * constructor expects FileBean items. Clicks go to OnMediaClickListener with the layout position:
 * a group click for type 0, and an item click carrying the selectable flag for type 1. Selection
 * state is only drawn from each FileBean.
 */
package app.file.adapter;

import android.view.View;
import android.widget.ImageView;

import app.file.core.model.FolderBean;
import app.filebrowser.FileUtils;
import app.list.view.adapter.base.BaseMultiItemAdapter;
import app.list.view.adapter.base.BaseViewHolder;
import app.list.view.adapter.base.item.BaseItem;

import com.bumptech.glide.Glide;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MediaListAdapter extends BaseMultiItemAdapter<BaseItem, BaseViewHolder> {

    public OnMediaClickListener listener;
    public boolean gridStyle=false;
    public boolean selectable=false;
    public boolean showDuration=false;

    public MediaListAdapter(List<BaseItem> data) {
        super(data);
        addItemType(0, R.layout.item_media_group);
    }

    public MediaListAdapter(List<BaseItem> fileBeans, boolean gridStyle, boolean selectable, boolean showDuration) {
        super(fileBeans);
        this.gridStyle = gridStyle;
        this.selectable = selectable;
        this.showDuration = showDuration;
        // Showing durations forces the grid layout as well, because the duration text and the
        // gvicon image are bound only in that branch.
        if (gridStyle||showDuration) {
            addItemType(1, R.layout.item_media_grid);
        } else {
            addItemType(1, R.layout.item_media_group);
        }
    }

    @Override
    public void convert(final BaseViewHolder holder, BaseItem item) {
        // The holder's view type picks the branch, and the item is cast to FolderBean or FileBean
        // to match.
        switch (holder.getItemViewType()){
            case 0:
                holder.getView(R.id.itemCheck).setVisibility(View.GONE);
                final FolderBean folderBean= (FolderBean) item;
                // The cover is the first file's path, loaded only when the group has files; a null
                // or empty list loads nothing.
                holder.getView(R.id.itemSelect).setVisibility(View.GONE);
                //图片
                if(folderBean.getFiles()!=null&&folderBean.getFiles().size()!=0) {
                    Glide.with(mContext).load(folderBean.getFiles().get(0).getPath())
                            .into((ImageView)holder.getView(R.id.itemIcon));
                }
                holder.setText(R.id.itemTime,"文件");
                //文件夹里文件的数量
                if(folderBean.getFiles()==null||folderBean.getFiles().size()==0){
                    // A null or empty file list shows "（0）"; three files show "（3）".
                    holder.setText(R.id.itemSize,"（0）");
                }else {
                    holder.setText(R.id.itemSize,"（"+folderBean.getFiles().size()+"）");
                }
                //文件名
                holder.setText(R.id.itemTitle,folderBean.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onGroupClick(holder.getLayoutPosition());
                        }
                    }
                });
                break;
            case 1:
                FileBean fileBean= (FileBean) item;
                // In the grid layout only the thumbnail and the optional duration are bound;
                // title, size and time are set only in the list branch.
                if(gridStyle||showDuration) {
                    if(showDuration) {
                        holder.getView(R.id.itemTime).setVisibility(View.VISIBLE);
                        holder.setText(R.id.itemTime, formatDuration(fileBean.getDuration()));
                    }else {
                        holder.getView(R.id.itemTime).setVisibility(View.GONE);
                    }
                    Glide.with(mContext)
                            .load(fileBean.getPath())
                            .into((ImageView) holder.getView(R.id.gvicon));
                }else{
                    (FileUtils.endsWithAny(fileBean.getName(),new String[]{"jpg", "jpeg", "png", "wmv", "rmvb", "avi","mp4"})?Glide.with(mContext).load(fileBean.getPath()):Glide.with(mContext).load(FileUtils.getFileIcon(mContext,fileBean.getName())))
                            .into((ImageView) holder.getView(R.id.itemIcon));
                    holder.getView(R.id.itemCheck).setVisibility(View.GONE);
                    holder.setText(R.id.itemTitle, fileBean.getName());
                    holder.setText(R.id.itemSize, FileUtils.formatFileSize( fileBean.getSize()));
                    holder.setText(R.id.itemTime, fileBean.getTime());
                }
                if(selectable){
                    holder.getView(R.id.itemSelect).setVisibility(View.VISIBLE);
                    // Picks one of six marks: first selected or not, then showDuration before
                    // gridStyle. For example, a selected row with both flags set gets
                    // video_grid_select_p, and one with neither flag gets media_select_p.
                    holder.setImageDrawable(R.id.itemSelect,fileBean.isSelected()?showDuration?mContext.getResources().getDrawable(R.mipmap.video_grid_select_p):gridStyle?
                                    mContext.getResources().getDrawable(R.mipmap.media_grid_select_p):mContext.getResources().getDrawable(R.mipmap.media_select_p):
                    showDuration?mContext.getResources().getDrawable(R.mipmap.video_grid_select):gridStyle?mContext.getResources().getDrawable(R.mipmap.media_grid_select):
                            mContext.getResources().getDrawable(R.mipmap.media_select));
                }else{
                    holder.getView(R.id.itemSelect).setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onItemClick(holder.getLayoutPosition(),selectable);
                        }
                    }
                });
                break;
        }
    }
    /**
     * Converts milliseconds to a clock string, truncating to whole seconds. 3725000 gives 3725
     * seconds, which is 1 hour, 2 minutes and 5 seconds, so "1:02:05"; 65000 gives "01:05",
     * because hours appear only when above zero. A null duration throws when unboxed.
     */
    public String formatDuration(Long duration){
        //总播放时长
        int totleSecond = (int) (duration / 1000);
        int seconds = totleSecond % 60;

        int minutes = (totleSecond / 60) % 60;
        int hours = totleSecond / 3600;


        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
                seconds): formatter.format("%02d:%02d",minutes, seconds)).toString();
    }
    public interface OnMediaClickListener {
        void onItemClick(int position,boolean selectable);
        void onGroupClick(int position);
    }

    public void setListener(OnMediaClickListener listener) {
        this.listener = listener;
    }
}
