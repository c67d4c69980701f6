/*
 * Base fragment that inflates a layout chosen by the subclass and runs its setup hooks in a fixed
 * order once the view exists. It passes loading and error display on to the host activity.
 */
package com.alvanix.aiadmin.baseMVP.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvanix.aiadmin.baseMVP.mvp.BaseView;
import com.alvanix.aiadmin.utils.ToastUtils;
import com.uber.autodispose.AutoDisposeConverter;

public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Layout resource inflated as this fragment's view.
     */
    protected abstract int attachLayoutId();

    protected abstract void initView(View root);

    protected abstract void initData();

    /**
     * Does nothing by default and is not called from this class.
     */
    protected void lazyLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(attachLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is set up before initView and initData so both can use it, and each base
        // hook runs after the matching subclass step.
        initPresenter();
        initView(view);
        initBaseViews();
        initData();
        initBaseDatas();
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Returns null, so this class supplies no AutoDispose converter.
        return null;
    }

    @Override
    public void showLoading(String message) {
        // Nothing happens when the host is not a BaseActivity or the fragment is detached, since
        // getActivity() is then null and the instanceof check fails.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(message);
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void onError(String message) {
        // The toast appears first, then any loading dialog is dismissed.
        ToastUtils.show(message);
        hideLoading();
    }
}
