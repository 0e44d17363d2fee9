/*
 * Groups FileBean rows under a name and reports item type 0, while FileBean reports 1, so an
 * adapter can tell group rows from file rows. The file list starts empty, grows through addFile
 * and is handed out unwrapped by getFiles.
 */
package app.file.core.model;

import app.list.view.adapter.base.item.BaseItem;

import com.talvotia.master.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of files, shown as a type 0 row.
 */
public class FolderBean implements BaseItem {
    public String name;
    public List<FileBean> files = new ArrayList<>();

    public FolderBean(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public List<FileBean> getFiles() {
        return files;
    }

    public void addFile(FileBean fileBean) {
        files.add(fileBean);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public FileBean getFile(int position) {
        return files.get(position);
    }
}
