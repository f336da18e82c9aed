/*
 * Adds fixed spacing around each row. The fields start at 0 and are set directly, since there is
 * no constructor that takes them.
 */
package com.velrimex.app.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int verticalSpace; // item 顶部和底部间距
    public int leftSpace; // item 左边间距
    public int rightSpace; // item 右边间距

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        outRect.bottom = verticalSpace;
        // Only position 0 gets top space; every other row relies on the bottom space of the row
        // above. With verticalSpace 16, each gap is 16, not 32.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalSpace;
        }
    }
}
