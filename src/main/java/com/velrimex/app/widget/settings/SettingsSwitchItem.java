/*
 * Settings row with an on/off switch that can enable or disable other rows. Construction inflates
 * the layout, looks up the child views and applies the same attribute set as the select row.
 * setChecked updates the switch and the description, then calls hide on every linked
 * LoadingCallback when checked and show when unchecked. Rows added with addLinkedItem are
 * therefore usable only while the switch is on.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrimex.app.widget.PureSwitchView;
import com.velrimex.app.widget.R;
import com.velrimex.app.widget.dialog.PureAlertDialog;

import app.ui.loading.LoadingCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置项开关
 */
public class SettingsSwitchItem extends FrameLayout implements LoadingCallback {

    public TextView titleView;
    public ImageView tipsIcon;
    public TextView descView;
    public View dividerView;
    public PureSwitchView switchView;

    public List<LoadingCallback> linkedItems;

    public SettingsSwitchItem(Context context) {
        this(context, null);
    }

    public SettingsSwitchItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsSwitchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before inflation so linked items can be added right after construction. The list
        // holds strong references and allows duplicates, which are then notified twice.
        linkedItems = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.widget_item_settings_switch, this, true);
        initViews();
        applyAttributes(attrs);
    }

    @SuppressLint("CustomViewStyleable")
    public final void applyAttributes(AttributeSet attrs) {
        // Reuses the WidgetSettingsSelectItem styleable, so switch rows accept the same XML
        // attributes as select rows.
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
                dialog.setOnPositiveClickListener(Dialog::dismiss);
                dialog.setNegativeText(null);
                dialog.show();
            });
        } else {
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
        switchView = findViewById(R.id.view_switch);
        dividerView = findViewById(R.id.view_divider);
    }

    /**
     * Reads the state from the switch view rather than from a copy kept in this class.
     */
    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
        // Overwrites any description set from XML or through setDescText with the on/off label.
        descView.setText(checked ? "开启" : "关闭");
        for (LoadingCallback linkedItem : linkedItems) {
            // Example: setChecked(true) with a linked SettingsSelectItem calls its hide, restoring
            // alpha 1 and clickability; setChecked(false) calls show, dimming it to 0.3 and
            // blocking clicks.
            if (checked) {
                linkedItem.hide();
            } else {
                linkedItem.show();
            }
        }
    }

    public void setDescText(CharSequence content) {
        descView.setText(content);
    }

    public void setTitleText(CharSequence charSequence) {
        titleView.setText(charSequence);
    }

    /**
     * A linked item is updated only by later setChecked calls; adding it does not apply the
     * current switch state.
     */
    public void addLinkedItem(LoadingCallback item) {
        linkedItems.add(item);
    }

    @Override
    public void show() {
        // Uses the same dimming as the select row, so a switch row can itself be linked to another
        // switch.
        setAlpha(0.3f);
        setClickable(false);
    }

    @Override
    public void hide() {
        setAlpha(1f);
        setClickable(true);
    }
}
