/*
 * Fragment base that adds a presenter of type P; mPresenter stays null until a subclass assigns
 * it.
 */
package com.alvanix.aiadmin.baseMVP.base;

public abstract class BaseMvpFragment<P extends BasePresenters> extends BaseFragment {

    protected P mPresenter;
}
