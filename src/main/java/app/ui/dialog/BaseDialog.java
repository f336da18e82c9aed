/*
 * Base dialog that inflates the subclass layout and binds its views in the constructor. It sizes
 * the window to full width and content height, with the subclass's gravity and animation, and
 * calls onContentReady every time the dialog starts. getLayoutId, getGravity and getAnimationStyle
 * are called from this constructor before subclass fields are initialised, so implementations
 * should return values that do not depend on those fields.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.velrimex.app.widget.R;

public abstract class BaseDialog extends Dialog {

    public Context context;
    public View contentView;

    public BaseDialog(Context context) {
        // Uses the library's custom dialog style as the default theme.
        this(context, R.style.Widget_Pure_Custom_Dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

        // A layout id of 0 fails fast with Resources.NotFoundException before anything is
        // inflated.
        if (getLayoutId() == 0) {
            throw new Resources.NotFoundException();
        }

        // Inflating with a null root ignores the layout_ attributes on the layout's root view; the
        // window parameters below set the size instead.
        contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
        setContentView(contentView);
        // Binding must come after setContentView so that ButterKnife can find the inflated views.
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = getGravity();
        window.setAttributes(params);
        window.setWindowAnimations(getAnimationStyle());
    }

    /**
     * 获取布局 id
     *
     * @return id
     */
    public abstract int getLayoutId();

    /**
     * 获取 Dialog 重力 详情请阅读 {@link android.view.Gravity} 源码
     *
     * @return gravity
     */
    public abstract int getGravity();

    /**
     * 获取动画资源
     *
     * @return anim resource
     */
    public abstract int getAnimationStyle();

    public abstract void onContentReady(View contentView);

    /**
     * Unwraps ContextWrapper layers until it finds an Activity. It returns null for a null context
     * or when the chain ends without one, as with an application context.
     */
    public Activity getActivity(@Nullable Context context) {
        if (null == context) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * Resolves the color resource with the dialog's own context.
     */
    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the dialog is shown, so onContentReady can run several times on
        // the same view and should cope with that.
        onContentReady(contentView);
    }

}
