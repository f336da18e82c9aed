/*
 * Base for fragments that inflate a single layout and bind views to it. The root view is kept in
 * rootView, so when the fragment's view is recreated the same view is returned without being
 * inflated or bound again, while initViews still runs on every onCreateView. When the view is
 * destroyed, every request registered under this fragment as its RequestTag is removed from
 * DisposableManager.
 */
package dorvidor.app.pureweather.module.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.network.disposable.DisposableManager;
import app.network.disposable.RequestTag;

/**
 * Fragment 基类，管理 View 的初始化
 */
public abstract class BaseFragment extends Fragment implements RequestTag {

    public View rootView;

    public abstract int getLayoutResId();

    public abstract void initViews();

    @NonNull
    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            ButterKnife.bind(this, rootView);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DisposableManager.getInstance().removeDisposable(this);
    }
}
