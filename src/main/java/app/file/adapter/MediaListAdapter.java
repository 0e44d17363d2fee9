package app.file.adapter;

import android.view.View;
import android.widget.ImageView;

import app.file.bean.FolderBean;
import app.filebrowser.FileUtils;

import c.c.a.a.a.c_2;
import c.c.a.a.a.e.b_2;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Binds two kinds of rows. Type 0 is a folder group cast to FolderBean, and type 1 is a single
 * file cast to FileBean, so each item must be of the bean class for its type.
 */
public class MediaListAdapter extends c.c.a.a.a.a<b_2, c_2> {

    public OnMediaClickListener listener;
    public boolean gridStyle=false;
    public boolean selectable=false;
    public boolean showDuration=false;

    /**
     * Registers only type 0, so use this constructor for a list of folder groups.
     */
    public MediaListAdapter(List<b_2> data) {
        super(data);
        a(0, R.layout.item_media_group);
    }

    /**
     * Registers only type 1. The third argument sets gridStyle. The grid layout is used when
     * gridStyle or showDuration is set, so showDuration always implies the grid layout.
     */
    public MediaListAdapter(List<b_2> fileBeans, boolean selecting, boolean selectable, boolean showDuration) {
        super(fileBeans);
        this.gridStyle = selecting;
        this.selectable = selectable;
        this.showDuration = showDuration;
        if (gridStyle||showDuration) {
            a(1, R.layout.item_media_grid);
        } else {
            a(1, R.layout.item_media_group);
        }
    }

    @Override
    public void a(final c_2 holder, b_2 ite) {
        switch (holder.i()){
            case 0:
                holder.c(R.id.itemCheck).setVisibility(View.GONE);
                final FolderBean folderBean= (FolderBean) ite;
                holder.c(R.id.itemSelect).setVisibility(View.GONE);
                //图片
                if(folderBean.getFiles()!=null&&folderBean.getFiles().size()!=0) {
                    // The first file's path serves as the cover image. With a null or empty file
                    // list no image is requested.
                    c.b.a.e_2.b(u).a(folderBean.getFiles().get(0).getPath())
                            .a((ImageView)holder.c(R.id.itemIcon));
                }
                holder.a(R.id.itemTime,"文件");
                //文件夹里文件的数量
                if(folderBean.getFiles()==null||folderBean.getFiles().size()==0){
                    // A null file list counts the same as an empty one.
                    holder.a(R.id.itemSize,"（0）");
                }else {
                    holder.a(R.id.itemSize,"（"+folderBean.getFiles().size()+"）");
                }
                //文件名
                holder.a(R.id.itemTitle,folderBean.getName());
                // listener is looked up when the click happens, so setting it after binding still
                // takes effect.
                holder.b_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onGroupClick(holder.g());
                        }
                    }
                });
                break;
            case 1:
                FileBean fileBean= (FileBean) ite;
                // In the grid, the thumbnail always comes from the file's own path, and only
                // duration mode shows itemTime. In the list, only names ending in one of the
                // listed image or video extensions load the path; other names show the type icon.
                if(gridStyle||showDuration) {
                    if(showDuration) {
                        holder.c(R.id.itemTime).setVisibility(View.VISIBLE);
                        holder.a(R.id.itemTime, formatDuration(fileBean.getDuration()));
                    }else {
                        holder.c(R.id.itemTime).setVisibility(View.GONE);
                    }
                    c.b.a.e_2.b(u)
                            .a(fileBean.getPath())
                            .a((ImageView) holder.c(R.id.gvicon));
                }else{
                    (FileUtils.endsWithAny(fileBean.getName(),new String[]{"jpg", "jpeg", "png", "wmv", "rmvb", "avi","mp4"})?c.b.a.e_2.b(u).a(fileBean.getPath()):c.b.a.e_2.b(u).a(Integer.valueOf(FileUtils.getFileIcon(u,fileBean.getName()))))
                            .a((ImageView) holder.c(R.id.itemIcon));
                    holder.c(R.id.itemCheck).setVisibility(View.GONE);
                    holder.a(R.id.itemTitle, fileBean.getName());
                    holder.a(R.id.itemSize, FileUtils.formatFileSize( fileBean.getSize()));
                    holder.a(R.id.itemTime, fileBean.getTime());
                }
                if(selectable){
                    holder.c(R.id.itemSelect).setVisibility(View.VISIBLE);
                    // Icon precedence is showDuration (video set), then gridStyle (media grid
                    // set), then the list set. The _p variant marks a selected file.
                    holder.a(R.id.itemSelect,fileBean.isSelected()?showDuration?u.getResources().getDrawable(R.mipmap.video_grid_select_p):gridStyle?
                                    u.getResources().getDrawable(R.mipmap.media_grid_select_p):u.getResources().getDrawable(R.mipmap.media_select_p):
                    showDuration?u.getResources().getDrawable(R.mipmap.video_grid_select):gridStyle?u.getResources().getDrawable(R.mipmap.media_grid_select):
                            u.getResources().getDrawable(R.mipmap.media_select));
                }else{
                    holder.c(R.id.itemSelect).setVisibility(View.GONE);
                }
                holder.b_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onItemClick(holder.g(),selectable);
                        }
                    }
                });
                break;
        }
    }
    /**
     * duration is in milliseconds and must not be null, since it is unboxed. Hours appear only
     * when non-zero and are not wrapped, so 3,725,000 ms gives "1:02:05" and 65,000 ms gives
     * "01:05".
     */
    public String formatDuration(Long duration){
        //总播放时长
        int totleSecond = (int) (duration / 1000);
        int seconds = totleSecond % 60;

        int minutes = (totleSecond / 60) % 60;
        int hours = totleSecond / 3600;


        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        // The default locale decides which digits are printed.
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
