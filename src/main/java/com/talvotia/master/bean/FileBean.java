/*
 * Carries one file's or folder's details between the browser screens and the list rows, as public
 * fields with matching getters and setters. Its fixed item type of 1 pairs with FolderBean's 0, so
 * a BaseMultiItemAdapter can mix group rows and file rows in one list. Every field is
 * serializable, so a whole list can be passed in an intent extra.
 */
package com.talvotia.master.bean;

import app.list.view.adapter.base.item.BaseItem;

import java.io.Serializable;

/**
 * One file or folder on disk. Serializable so that lists of them travel in a Bundle under "data".
 * As a list row it is type 1, a single file.
 */
public class FileBean implements Serializable, BaseItem {
    public String name;
    public String path;
    public long size;
    /**
     * Set for folders as well as files; the accessors are isDirectory and setDirectory, following
     * the bean naming for a boolean.
     */
    public boolean isDirectory;
    /**
     * Last modified, as "yyyy-MM-dd HH:mm".
     */
    public String time;
    /**
     * The text after the last dot, without the dot; "" when there is none.
     */
    public String suffix;
    /**
     * Play length in milliseconds, set only for videos.
     */
    public Long duration;
    /**
     * Serialized with the other fields, so a selection made on one screen travels with the list to
     * the next.
     */
    public boolean selected;

    @Override
    public int getItemType() {
        return 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
