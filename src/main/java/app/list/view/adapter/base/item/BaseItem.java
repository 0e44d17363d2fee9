/*
 * Implemented by FolderBean, which returns 0, and FileBean, which returns 1.
 */
package app.list.view.adapter.base.item;

/**
 * A row of a BaseMultiItemAdapter. The type picks the layout registered with addItemType.
 */
public interface BaseItem {
    int getItemType();
}
