/*
 * Fetches the customer service contacts from the server and shows them in a list that supports
 * pull-to-refresh and load-more. All setup runs in initBaseDatas: the title bar, the adapter, the
 * refresh listener, and then a first getService call. Every refresh or load-more gesture repeats
 * the same parameterless request. Each response passes its qq field to the adapter. Success and
 * failure both close both list indicators.
 */
package com.alvanix.aiadmin.module.my.activity

import android.os.Bundle
import android.view.View

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.my.adapter.CustomerServiceAdapter
import com.alvanix.aiadmin.module.my.bean.ServiceBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.RecyclerRefreshViewWrapper
import com.alvanix.aiadmin.widget.TitleView

import kotlinx.android.synthetic.main.activity_customer_service.*

class CustomerServiceAct : BaseMvpActivity<LoginPresenter>(){

    // Created in initBaseDatas before the first request. The !! in getService relies on that
    // order.
    var adapter: CustomerServiceAdapter? = null
    private var isRefresh: Boolean = true//是否是刷新

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initBaseViews() {

    }

    override fun initBaseDatas() {
        tv_title.setTitleName("联系客服")
        tv_title.setEndVisible(false)
        tv_title.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                when (v?.getId()){
                    R.id.iv_back_btn ->{finish()}
                }
            }
        })

        adapter = CustomerServiceAdapter(this@CustomerServiceAct)
        rv_list.setAdapter(adapter)
        // Both callbacks send an identical request: pageIndex is not passed to the API, so
        // load-more fetches the same data as a refresh.
        rv_list.setOnRefreshListener(object : RecyclerRefreshViewWrapper.OnRefreshAndLoadMoreListener {
            override fun onFresh() {
                isRefresh = true
                getService()
            }

            override fun onLoadMore(pageIndex: Int) {
                isRefresh = false
                getService()
            }

        })
        // This is the first load. It runs after the adapter is attached, so the response always
        // has an adapter to fill.
        getService()
    }

    private fun getService() {
        val observable = RetrofitClient.getInstance().api.service
        RetrofitClient.postObservable(observable, object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(s: String?) {
                // The unchecked cast expects the parser to return a ServiceBean. A null result
                // fails here, before the adapter or the indicators are touched.
                val serviceBean = JsonUtil.getInstance().parseJsonStrToObj(s, ServiceBean::class.java) as ServiceBean
                adapter!!.setData(serviceBean.qq)
                // Both indicators are stopped because the request does not record whether a
                // refresh or a load-more started it.
                rv_list.finishRefresh()
                rv_list.finishLoadMore()
            }
        }, object : RetrofitClient.onFailListener {
            override fun onFailed(code: String?, msg: String?) {
                ToastUtils.show(msg)
                // Stopping both indicators on failure too keeps the list from spinning after a
                // failed request. The server message is shown as a toast.
                rv_list.finishRefresh()
                rv_list.finishLoadMore()
            }
        })
    }


    override fun initPresenter() {
    }


    override fun getLayoutID(): Int = R.layout.activity_customer_service
}
