/*
 * Presenter base holding its view, which is null until attachView runs; a later call replaces it.
 */
package com.alvanix.aiadmin.baseMVP.base;

import com.alvanix.aiadmin.baseMVP.mvp.BaseView;

public class BasePresenters<V extends BaseView> {

    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }
}
