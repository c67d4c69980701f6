/*
 * Contract a view implements so presenters can show and hide loading, report errors, and bind
 * their Rx subscriptions to the view's lifecycle through AutoDispose.
 */
package com.alvanix.aiadmin.baseMVP.mvp;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {

    <T>AutoDisposeConverter<T> bindAutoDispose();

    void showLoading(String message);

    void hideLoading();

    void onError(String message);

    void initPresenter();

    void initBaseDatas();

    void initBaseViews();
}
