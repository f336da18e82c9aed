/*
 * A center dialog whose text views are set directly by the setters. Positive and neutral clicks
 * both go through click, which hands the dialog to the listener if there is one and otherwise
 * dismisses.
 */
package com.velrimex.app.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velrimex.app.widget.R;

import app.ui.dialog.BaseDialog;

/**
 * Message dialog with a title, a text and up to three buttons. The negative button only
 * dismisses; a button whose text is null is hidden, and the neutral one shows once it has text.
 */
public class PureAlertDialog extends BaseDialog {

    public TextView mTitleTv;
    public TextView mContentTv;
    public TextView mPositiveBtn;
    public TextView mNegativeBtn;
    public TextView mNeutralBtn;

    public OnClickListener positiveListener;
    public OnClickListener neutralListener;

    public PureAlertDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_dialog_alert;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.WidgetCenterDialogAnimation;
    }

    @Override
    public void onContentReady(View contentView) {
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setContentText(CharSequence content) {
        mContentTv.setText(content);
    }

    public void setPositiveText(String text) {
        setButtonText(mPositiveBtn, text);
    }

    public void setNegativeText(String text) {
        setButtonText(mNegativeBtn, text);
    }

    public void setNeutralText(String text) {
        setButtonText(mNeutralBtn, text);
    }

    /**
     * Shared by the three text setters, so visibility always follows the text.
     */
    public final void setButtonText(TextView button, String text) {
        button.setText(text);
        // Null hides the button; an empty string leaves an empty button visible.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setOnPositiveClickListener(OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNeutralListener(OnClickListener listener) {
        neutralListener = listener;
    }

    /**
     * Without a listener the button just dismisses.
     */
    public void onPositiveClick() {
        click(positiveListener);
    }

    public void onNegativeClick() {
        dismiss();
    }

    public void onNeutralClick() {
        // Follows the same rule as the positive button: without a neutral listener it dismisses.
        click(neutralListener);
    }

    public final void click(OnClickListener listener) {
        if (listener != null) {
            // The dialog stays open on this path; the listener must call dismiss itself to close
            // it.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public interface OnClickListener {
        void onClick(PureAlertDialog dialog);
    }
}
