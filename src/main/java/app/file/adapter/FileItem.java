/*
 * Pairs a FileBean with the type number the multi-item adapters read to choose a layout; they
 * treat 1 as a folder.
 */
package app.file.adapter;

import com.talvotia.master.bean.FileBean;

import app.list.view.adapter.base.item.BaseItem;

public class FileItem implements BaseItem{
    public int type;

    public FileBean bean;

    public FileItem(int type, FileBean bean) {
        this.type = type;
        this.bean = bean;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public FileBean getBean() {
        return bean;
    }
}
