/*
 * Draws animation frames onto a transparent SurfaceView from a background thread, and hands the
 * actual drawing to a pluggable Renderer. The constructor registers the view as its holder's
 * callback. surfaceCreated starts a new DrawThread, and surfaceDestroyed clears that thread's
 * running flag so its loop ends. onSizeChanged stores the size in viewWidth and viewHeight and
 * passes it on to the renderer. The thread reads that size to hold off drawing until it is known.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DynamicWeatherView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Milliseconds the draw thread sleeps after posting each frame.
     */
    private static final long DRAW_INTERVAL = 1;

    public Context context;
    public SurfaceHolder holder;
    public DrawThread drawThread;

    public int viewWidth;
    public int viewHeight;

    public Renderer renderer;

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public DynamicWeatherView(Context context) {
        this(context, null);
    }

    public DynamicWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        holder = getHolder();
        holder.addCallback(this);
        // A transparent format lets whatever lies behind the surface show through any pixels the
        // renderer leaves uncovered.
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;

        if (renderer != null) {
            // Only a renderer that is already set gets the size here; this class never tells a
            // renderer passed to setType later what the current size is.
            renderer.onSurfaceSized(context, w, h);
        }
    }

    /**
     * 设置需要显示的渲染帧
     *
     * @param renderer 渲染帧
     */
    public void setType(Renderer renderer) {
        // The draw thread reads this field on every loop pass. The new renderer's onSurfaceSized
        // is not called here, because only onSizeChanged calls it.
        this.renderer = renderer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A fresh thread is made on each surface creation because a Thread cannot be started
        // twice. The previous thread ends once surfaceDestroyed clears its flag.
        drawThread = new DrawThread();
        drawThread.setRunning(true);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // This only clears the flag. The loop sees it at its next check, either at the top of the
        // loop or right after posting a frame.
        drawThread.setRunning(false);
    }


    public class DrawThread extends Thread {
        /**
         * Volatile so that the write from the callbacks in this view becomes visible to the draw
         * loop.
         */
        public volatile boolean running = false;

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            while (running) {
                // Nothing is drawn until a renderer is set and the view has a nonzero width and
                // height; the loop goes straight back to its running check.
                if (renderer == null || viewWidth == 0 || viewHeight == 0) {
                    continue;
                }

                // 判断SurfaceView是否可以通过Canvas绘图
                Canvas canvas = holder.lockCanvas();
                if (canvas == null) {
                    // 画布不可用，进入下一次循环
                    continue;
                }

                // 绘制一帧
                renderer.drawFrame(canvas);

                // 解锁画布，准备下一帧
                holder.unlockCanvasAndPost(canvas);
                // Checked again after posting, so a stop requested while drawFrame ran ends the
                // loop without sleeping first.
                if (!running) {
                    break;
                }

                SystemClock.sleep(DRAW_INTERVAL);
            }

        }
    }

    /**
     * 帧数管理
     */
    public interface Renderer {
        /**
         * 画面尺寸变化时
         *
         * @param context 上下文
         * @param width   画面宽
         * @param height  画面高
         */
        void onSurfaceSized(Context context, int width, int height);

        /**
         * 绘制帧
         *
         * @param canvas 画布
         */
        void drawFrame(Canvas canvas);
    }
}
