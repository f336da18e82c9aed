/*
 * Draws a horizontal divider below list rows. getItemOffsets reserves dividerHeight pixels under
 * every item, and onDraw paints into that gap, first a full-width rectangle and then an inset
 * rectangle narrowed by the RecyclerView's padding plus paddingStart and paddingEnd. Subclasses
 * can override isExcluded to skip the divider under chosen adapter positions.
 */
package com.velrimex.app.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    public int dividerHeight;
    public Drawable insetDivider;
    public Drawable fullWidthDivider;
    public int paddingStart;
    public int paddingEnd;

    /**
     * With no fullWidthColor, the full-width drawable gets color 0, which is transparent, so only
     * the inset divider is visible.
     */
    public CommonItemDecoration(Context context, int insetColor, int dividerHeight, int paddingStart, int paddingEnd) {
        this(context, insetColor, dividerHeight, paddingStart, paddingEnd, 0);
    }

    public CommonItemDecoration(Context context, int insetColor, int dividerHeight, int paddingStart, int paddingEnd, int fullWidthColor) {
        this.fullWidthDivider = createDrawable(context, fullWidthColor);
        this.insetDivider = createDrawable(context, insetColor);
        this.dividerHeight = dividerHeight;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    public GradientDrawable createDrawable(Context context, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(color);
        return bg;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is reserved for every item, including rows that onDraw skips or isExcluded
        // rejects; those rows show an empty gap instead.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: parent width 1080, no padding, paddingStart 48 and paddingEnd 0 give an inset
        // span from 48 to 1080, so the full-width color shows only between 0 and 48.
        int insetLeft = parent.getPaddingLeft() + paddingStart;
        int insetRight = parent.getWidth() - parent.getPaddingRight() - paddingEnd;
        int childCount = parent.getChildCount();
        // Stops before the last attached child, so no divider is drawn below the last row on
        // screen, although getItemOffsets still leaves its gap.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int index = parent.getChildAdapterPosition(child);
            // Children with no known adapter position, such as ones being removed, cannot be
            // tested with isExcluded and are skipped.
            if (index == RecyclerView.NO_POSITION) {
                continue;
            }
            if (isExcluded(index)) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin and spans exactly the
            // dividerHeight reserved in getItemOffsets.
            int dividerTop = child.getBottom() + layoutParams.bottomMargin;
            int dividerBottom = dividerTop + dividerHeight;
            fullWidthDivider.setBounds(0, dividerTop, parent.getWidth(), dividerBottom);
            fullWidthDivider.draw(c);
            // Drawn after the full-width divider so it covers it; the full-width color appears
            // only outside the inset span.
            insetDivider.setBounds(insetLeft, dividerTop, insetRight, dividerBottom);
            insetDivider.draw(c);
        }
    }

    public boolean isExcluded(int index) {
        return false;
    }
}
