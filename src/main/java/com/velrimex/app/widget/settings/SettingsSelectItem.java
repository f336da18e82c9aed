/*
 * Settings row showing a title, an optional tips icon, a description and a divider, all configured
 * from XML attributes. Construction inflates the layout into this view, looks up the child views,
 * then applies the attributes. That order matters because applyAttributes writes to the looked-up
 * views. As a LoadingCallback, show dims the row and blocks clicks and hide restores it, which
 * lets a switch row enable or disable it.
 */
package com.velrimex.app.widget.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrimex.app.widget.R;
import com.velrimex.app.widget.dialog.PureAlertDialog;

import app.ui.loading.LoadingCallback;

public class SettingsSelectItem extends ConstraintLayout implements LoadingCallback {

    public TextView titleView;
    public ImageView tipsIcon;
    public TextView descView;
    public View dividerView;

    public SettingsSelectItem(Context context) {
        this(context, null);
    }

    public SettingsSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the layout's views children of this ConstraintLayout, so
        // findViewById in initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_item_settings_select, this, true);
        initViews();
        applyAttributes(attrs);
    }

    @SuppressLint("CustomViewStyleable")
    public final void applyAttributes(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, the array holds only defaults:
        // the texts are null and the divider is shown.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WidgetSettingsSelectItem);
        titleView.setText(typedArray.getString(R.styleable.WidgetSettingsSelectItem_widget_item_titleText));
        final String tips = typedArray.getString(R.styleable.WidgetSettingsSelectItem_widget_settings_tips);
        if (!TextUtils.isEmpty(tips)) {
            tipsIcon.setVisibility(VISIBLE);
            tipsIcon.setOnClickListener(view -> {
                PureAlertDialog dialog = new PureAlertDialog(getContext());
                dialog.setTitle("提示");
                dialog.setContentText(tips);
                dialog.setPositiveText("我知道了");
                // The tips text is captured when the attributes are applied, so the dialog always
                // shows the XML text, and its positive button only closes it.
                dialog.setOnPositiveClickListener(Dialog::dismiss);
                dialog.setNegativeText(null);
                dialog.show();
            });
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row lays out the same with
            // or without tips.
            tipsIcon.setVisibility(INVISIBLE);
        }
        descView.setText(typedArray.getString(R.styleable.WidgetSettingsSelectItem_widget_item_descText));
        boolean showDivider = typedArray.getBoolean(R.styleable.WidgetSettingsSelectItem_widget_divider, true);
        dividerView.setVisibility(showDivider ? VISIBLE : INVISIBLE);
        typedArray.recycle();
    }

    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        tipsIcon  = findViewById(R.id.iv_tips);
        descView  = findViewById(R.id.tv_desc);
        dividerView = findViewById(R.id.view_divider);
    }

    public void setDescText(CharSequence content) {
        descView.setText(content);
    }

    public void setTitleText(CharSequence charSequence) {
        titleView.setText(charSequence);
    }

    @Override
    public void show() {
        // Alpha 0.3 and non-clickable mark the row as unavailable; hide sets alpha back to 1 and
        // clicks back on.
        setAlpha(0.3f);
        setClickable(false);
    }

    @Override
    public void hide() {
        setAlpha(1f);
        setClickable(true);
    }
}
