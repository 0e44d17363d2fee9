/*
 * Wraps one row view for BaseMultiItemAdapter and caches its child views by id in a SparseArray.
 * The setters cast the cached view to the widget type they need.
 */
package app.list.view.adapter.base;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Looks each child view up once and keeps it, so rebinding a row does not search the tree again.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found is stored as null, so the next call searches the tree again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * The id must name a TextView or one of its subclasses in this row, or the cast throws
     * ClassCastException.
     */
    public void setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
    }

    /**
     * The id must name an ImageView in this row, or the cast throws ClassCastException.
     */
    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
    }
}
