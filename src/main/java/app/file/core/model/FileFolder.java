/*
 * Holds a folder's name and path and a mutable list of its files. The list starts empty and
 * getFiles returns it as is, so callers add to it directly.
 */
package app.file.core.model;

import com.talvotia.master.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder on disk and the media files found in it.
 */
public class FileFolder {
    public String name;
    public String path;
    public List<FileBean> files = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<FileBean> getFiles() {
        return files;
    }
}
