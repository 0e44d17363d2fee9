/*
 * A RecyclerView adapter over BaseItem rows, where each item's type picks a layout registered by
 * the subclass. It has an optional empty view that stands in for the list while the list has no
 * items. Subclasses call addItemType for each type and fill rows in convert, and every holder is
 * created as a plain BaseViewHolder. While the empty view is shown, the adapter reports a single
 * EMPTY_VIEW row, and in a grid that row spans every column.
 */
package app.list.view.adapter.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.view.adapter.base.item.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Each item's getItemType picks the layout registered for it with addItemType. The adapter keeps
 * the list it is given (no copy), so callers that change that list only need to refresh.
 */
public abstract class BaseMultiItemAdapter<T extends BaseItem, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Row type of the empty view, far from the small item types the subclasses register.
     */
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created.
     */
    protected Context mContext;
    /**
     * Never null: both the constructor and setNewData replace a null list with a new empty one.
     */
    public List<T> mData;
    /**
     * Maps item type to layout resource. Every type an item can return must be registered, since
     * get gives 0 for an unknown key and no layout can be inflated from resource 0.
     */
    public SparseIntArray layouts = new SparseIntArray();
    /**
     * Holds the current empty view, so a new one can replace it inside the same row.
     */
    public FrameLayout mEmptyLayout;

    public BaseMultiItemAdapter(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected void addItemType(int type, int layoutRes) {
        layouts.put(type, layoutRes);
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * The view is shown as the only row while the list is empty.
     */
    public void setEmptyView(View emptyView) {
        // The frame is built only once. Its size comes from the first empty view's layout params,
        // or it fills the list when that view has none, and later empty views keep that size.
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                params.width = lp.width;
                params.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(params);
        }
        // Removing the old child first keeps a single empty view in the frame. The new view must
        // not already have a parent, since addView throws for a child that is attached elsewhere.
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public final boolean isEmptyViewShown() {
        // Both conditions are needed: an empty list with no empty view gives zero rows.
        return mData.size() == 0 && mEmptyLayout != null;
    }

    @Override
    public int getItemCount() {
        return isEmptyViewShown() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // While the empty view is shown, the only position is 0 and the data list is not read.
        return isEmptyViewShown() ? EMPTY_VIEW : mData.get(position).getItemType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY_VIEW) {
            // The one shared frame is the row view, so at most one empty row can exist at a time.
            view = mEmptyLayout;
        } else {
            view = LayoutInflater.from(mContext).inflate(layouts.get(viewType), parent, false);
        }
        // The cast to K is unchecked and every holder is built as BaseViewHolder, so K must be
        // BaseViewHolder itself.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // The empty row has no item to bind, and mData.get(0) would throw on the empty list.
        if (holder.getItemViewType() != EMPTY_VIEW) {
            convert(holder, mData.get(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // In a grid the empty view takes the whole row instead of one cell.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with 3 spans the empty row takes all 3 and every item takes 1.
                    return getItemViewType(position) == EMPTY_VIEW ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}
