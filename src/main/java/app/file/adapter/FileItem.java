package app.file.adapter;

import com.talvotia.master.bean.FileBean;

import c.c.a.a.a.e.b_2;

/**
 * Pairs a FileBean with a row type. The folder adapters treat 1 as a folder and 2 as a file.
 */
public class FileItem implements b_2{
    public int type;

    public FileBean bean;

    public FileItem(int type, FileBean bean) {
        this.type = type;
        this.bean = bean;
    }

    @Override
    public int a() {
        return type;
    }

    public FileBean getBean() {
        return bean;
    }
}
