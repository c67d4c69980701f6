/*
 * Shows the paged list of withdrawal records in a pull-to-refresh list. A refresh requests page 1
 * and replaces the adapter's data, while load-more requests the page index supplied by the wrapper
 * and appends the result. The shared isRefresh flag, set just before each request, tells the
 * response handler which of the two to do. Both the refresh and load-more indicators are stopped
 * after every response, success or failure.
 */
package com.alvanix.aiadmin.module.my.activity

import android.os.Bundle

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.my.adapter.WithdrawalJiLuAdapter
import com.alvanix.aiadmin.module.my.bean.RecordBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.RecyclerRefreshViewWrapper

import kotlinx.android.synthetic.main.activity_withdrawal_ji_lu.*

class WithdrawalJiLuAct : BaseMvpActivity<LoginPresenter>() {
    // Created in initBaseViews, and getRecord dereferences it with !!, so responses rely on
    // initBaseViews having already run.
    var adapter: WithdrawalJiLuAdapter? = null
    var data: List<String>? = null
    // Written by the listener before each request and read when a response arrives. If a refresh
    // and a load-more overlap, the later assignment decides how both responses are applied.
    private var isRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun getLayoutID(): Int {
        return R.layout.activity_withdrawal_ji_lu
    }

    override fun initPresenter() {

    }

    override fun initBaseViews() {
        tv_title.setTitleName("提现记录")
        tv_title.setEndVisible(false)
        tv_title.setOnTitleViewClickListener { v ->
            when (v?.id) {
                R.id.iv_back_btn -> finish()
            }
        }
        adapter = WithdrawalJiLuAdapter(this)

        rv_data_list.setAdapter(adapter!!)
        rv_data_list.autoRefresh()
        rv_data_list.setOnRefreshListener(object : RecyclerRefreshViewWrapper.OnRefreshAndLoadMoreListener {
            override fun onFresh() {
                isRefresh=true
                getRecord("1")
            }

            override fun onLoadMore(pageIndex: Int) {
                isRefresh=false
                getRecord(pageIndex.toString())
            }
        })

    }

    override fun initBaseDatas() {

    }

    private fun getRecord(page: String){
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.getRecord(page),
            object : RetrofitClient.OnSuccessListener<Any> {
                override fun onSuccess(respondStr: String?) {
                    // Parses the response as a JSON array of RecordBean. The !! throws if parsing
                    // returns null, so the let block below always runs with a list.
                    var list= JsonUtil.getInstance().fromJsonArray(respondStr,
                        RecordBean::class.java)!!
                    list?.let {
                        if (isRefresh)                  //刷新
                        {
                            // An empty first page shows the no-data layout and still clears the
                            // adapter. An empty load-more page appends nothing and leaves the
                            // layout as it was.
                            if(list.size==0)
                            {
                                rv_data_list.visNoDataLayout(true)
                                adapter!!.setData(list)
                            }
                            else
                            {
                                rv_data_list.visNoDataLayout(false)
                                adapter!!.setData(list)
                            }
                        }
                        else{               //加载更多
                            adapter!!.addData(list)
                        }
                    }
                    // Both finish calls run regardless of mode, stopping whichever indicator is
                    // active.
                    rv_data_list.finishRefresh()
                    rv_data_list.finishLoadMore()
                }
            }, RetrofitClient.onFailListener { _, errorMsg ->
                ToastUtils.show(errorMsg)
                rv_data_list.finishRefresh()
                rv_data_list.finishLoadMore()
            })
    }
}
