/*
 * Draws a divider between RecyclerView items using the divider_line drawable, either below each
 * row or to the right of each column. getItemOffsets reserves a gap the size of the drawable's
 * intrinsic height (or width) beside each child, and onDraw then paints the drawable into that
 * gap. Both steps choose their branch from the shared orientation field. The constructor sets that
 * field through setOrientation, which accepts only 0 or 1.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvotia.master.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;
    public Context context;

    /**
     * Current orientation: 0 puts the divider below each item, 1 to the right of it.
     */
    public int orientation;
    public boolean hasTopMargin;


    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} for the given orientation.
     *
     * @param context     Current context, it will be used to access resources.
     * @param orientation Divider orientation. Should be 0 or 1.
     */
    public DividerItemDecoration(Context context, int orientation, boolean hasTopMargin) {
        this.context = context;
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = context.getResources().getDrawable(R.drawable.divider_line);
        this.hasTopMargin = hasTopMargin;
        styledAttributes.recycle();
        // Routing through setOrientation means an invalid orientation makes construction throw
        // instead of leaving a bad value in the field.
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider. Should be either 0 or 1.
     */
    public void setOrientation(int orientation) {
        // Any value but 0 or 1 throws IllegalArgumentException, and the field keeps its previous
        // value.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the parent's width inside its horizontal padding, so it lines up with
        // the padded content rather than the full view.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin, in the strip that getItemOffsets
            // reserved for it.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // This mirrors drawVertical: the divider starts past the right margin and is as wide
            // as the drawable, spanning the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap sizes here must match what drawVertical and drawHorizontal paint, or dividers
        // overlap items or leave blank space.
        if (orientation == 0) {
            // With hasTopMargin, the view for which parent.getChildAdapterPosition returns 5 also gets 10 dp above it.
            if (parent.getChildAdapterPosition(view) == 5 && hasTopMargin) {
                outRect.set(0, FileUtil.dpToPx(context, 10), 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            drawVertical(c, parent, state);
        } else {
            drawHorizontal(c, parent, state);
        }
    }
}
