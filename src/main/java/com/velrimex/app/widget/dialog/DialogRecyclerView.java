/*
 * A RecyclerView whose measured height is capped at the pixel value of 350dp, so a long list
 * inside a dialog stays within that height.
 */
package com.velrimex.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.DensityUtil;

public class DialogRecyclerView extends RecyclerView {

  public DialogRecyclerView(@NonNull Context context) {
    super(context);
  }

  public DialogRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public DialogRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  // Limits the list height to at most 350dp
  @Override
  public void onMeasure(int widthSpec, int heightSpec) {
    int maxHeight = (int) DensityUtil.dpToPx(350.0F);
    // The parent's height spec is discarded and replaced, so an EXACTLY or smaller AT_MOST
    // constraint from the parent is not passed on; the int cast above truncates any fractional
    // pixel.
    heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
    super.onMeasure(widthSpec, heightSpec);
  }

}
