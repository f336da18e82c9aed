/*
 * When content is ready, binds a list adapter to the apps field, shows the loading state and runs
 * queryLaunchableApps through an Observable. The result replaces the list contents and the content
 * view is shown. A tap reports the app at that position, then dismisses. The negative button
 * dismisses; the neutral one calls its listener without dismissing.
 */
package com.velrimex.app.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrimex.app.widget.LoadingWrapLayout;
import com.velrimex.app.widget.R;
import com.velrimex.app.widget.model.AppInfo;
import com.velrimex.app.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.app.widget.recyclerview.adapter.common.ViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import app.network.transform.ApiTransformers;
import app.ui.dialog.BaseDialog;

/**
 * Lists the launchable apps, loaded in the background. Tapping one hands it to the listener and
 * closes the dialog; the neutral button is an optional extra action.
 */
public class PureAppListDialog extends BaseDialog {

    public DialogRecyclerView mAppsRv;
    public TextView mNegativeBtn;
    public TextView mNeutralBtn;
    public LoadingWrapLayout mLoadingWrapLayout;

    public List<AppInfo> apps = new ArrayList<>();
    public OnActionClickListener onActionClickListener;
    public OnAppSelectedListener onAppSelectedListener;

    public PureAppListDialog(Context context) {
        super(context);
        // Hidden until setActionText gives it text.
        mNeutralBtn.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_dialog_app_list;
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
        mAppsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds this same list object, so refilling apps in place and notifying is
        // enough to update the rows.
        CommonAdapter<AppInfo> adapter = new CommonAdapter<AppInfo>(getContext(), R.layout.widget_item_list_menu, apps) {
            @Override
            public void convert(ViewHolder holder, AppInfo item) {
                holder.setText(R.id.tv_menu, item.name);
            }
        };
        adapter.setOnItemClickListener((holder, position) -> {
            if (onAppSelectedListener != null) {
                // The position indexes apps, the list the adapter shows.
                onAppSelectedListener.onAppSelected(this, apps.get(position));
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        });
        mAppsRv.setAdapter(adapter);
        mLoadingWrapLayout.showLoading();
        // fromCallable runs the query only when subscribed; the threads come from the composed
        // transformer.
        Observable.fromCallable(this::queryLaunchableApps)
                .compose(ApiTransformers.ioMainObservable())
                .subscribe(result -> {
                    // Cleared before adding, so the list holds exactly the query result.
                    apps.clear();
                    apps.addAll(result);
                    adapter.notifyDataSetChanged();
                    mLoadingWrapLayout.showContent();
                });
    }

    /**
     * Returns one entry per launcher activity, in the order PackageManager returns them, with no
     * sorting. An app with two launcher activities appears twice with the same package name.
     */
    public final List<AppInfo> queryLaunchableApps() {
        PackageManager pm = getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> result = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            // loadLabel gives the activity's label or, when it has none, the app's label.
            result.add(new AppInfo(info.loadLabel(pm).toString(), info.activityInfo.packageName));
        }
        return result;
    }

    public void setActionText(String text) {
        mNeutralBtn.setText(text);
        mNeutralBtn.setVisibility(View.VISIBLE);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        onActionClickListener = listener;
    }

    public void setOnAppSelectedListener(OnAppSelectedListener listener) {
        onAppSelectedListener = listener;
    }

    public void onNegativeClick() {
        dismiss();
    }

    public void onNeutralClick() {
        if (onActionClickListener != null) {
            // Without a listener the tap does nothing; unlike the alert dialog, this button never
            // dismisses on its own.
            onActionClickListener.onActionClick(this);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(PureAppListDialog dialog);
    }

    public interface OnAppSelectedListener {
        void onAppSelected(PureAppListDialog dialog, AppInfo appInfo);
    }
}
