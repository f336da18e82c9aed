/*
 * Sends touch gestures to a SmartRefreshLayout instead of this scroll view while the finger moves
 * down and the bottom sheet is collapsed, or while the refresh layout is already being dragged.
 * All other touches scroll normally.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

//自定义解决 刷新头部下拉刷新的问题
public class MyMainNestedScrollView extends NestedScrollView {
    public BottomSheetBehavior bottomSheetBehavior;
    public SmartRefreshLayout refreshLayout;
    public float lastTouchY;
    public boolean isFirstActionDown;

    public MyMainNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean gestureIsRefreshCtrl = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                // Marks that the refresh layout has not yet received a down event for this
                // gesture.
                isFirstActionDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Compared against the down position, not the previous move, so any point below
                // where the touch started counts as a pull.
                gestureIsRefreshCtrl = (ev.getY() - lastTouchY > 0);
                break;
        }

        if (refreshLayout == null) {
            return super.dispatchTouchEvent(ev);
        }
        if ((bottomSheetBehavior != null && gestureIsRefreshCtrl && getBehavior().getState() == BottomSheetBehavior.STATE_COLLAPSED) || refreshLayout.getState().isDragging) {
            if (isFirstActionDown) {
                // The refresh layout first sees the gesture partway through, so the first
                // forwarded event is changed in place to ACTION_DOWN to start a gesture there.
                ev.setAction(MotionEvent.ACTION_DOWN);
                isFirstActionDown = false;
            }
            refreshLayout.dispatchTouchEvent(ev);
            // Returning true consumes the event, so this scroll view does not scroll during a
            // pull.
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public BottomSheetBehavior getBehavior() {
        return bottomSheetBehavior;
    }

    public void setBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
    }
}
