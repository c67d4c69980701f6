/*
 * Activity base that adds a presenter of type P; mPresenter stays null until a subclass assigns
 * it.
 */
package com.alvanix.aiadmin.baseMVP.base;

public abstract class BaseMvpActivity<P extends BasePresenters> extends BaseActivity {

    protected P mPresenter;
}
