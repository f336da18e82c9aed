/*
 * A RecyclerView that takes no part in touch handling: it never intercepts its children's events
 * and never consumes events itself, so dragging cannot scroll it, and touches go to its children
 * or on to its parent.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchlessRecyclerView extends RecyclerView {
    public TouchlessRecyclerView(@NonNull Context context) {
        super(context);
    }

    public TouchlessRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchlessRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }
}
