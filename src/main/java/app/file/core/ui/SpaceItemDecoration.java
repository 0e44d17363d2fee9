/*
 * Sets per-item offsets so that a grid, or a plain list treated as one column, has space pixels
 * around every cell. A cell's column is its adapter position modulo the span count. This assumes
 * that every item takes exactly one span.
 */
package app.file.core.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same gap between grid cells and along the list's edges. Each cell gives up about the
 * same width, so the columns stay (to a pixel) equally wide.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public SpaceItemDecoration(int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any other layout manager counts as one column: left is space minus 0 and right is 1
        // times space divided by 1, so every row gets space pixels on both sides.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With 4 columns and 5 px the left+right offsets are 5+1, 4+2, 3+3, 2+5: 5 px at both
        // edges and between neighbours.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets top space, and every row gets bottom space, so rows end up space
        // pixels apart, not double.
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
