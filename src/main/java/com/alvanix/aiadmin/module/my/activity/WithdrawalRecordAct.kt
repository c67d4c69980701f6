/*
 * Shows the invitation record list (title 邀请记录) with summary figures above it, using the same
 * refresh and load-more pattern as WithdrawalJiLuAct. Each page comes from getInviteRecord as one
 * InvitationJiLuBean. Its friends and money fields fill the header, and its data list feeds the
 * adapter. The isRefresh flag, set before each request, decides whether the page replaces or
 * extends the list.
 */
package com.alvanix.aiadmin.module.my.activity

import android.os.Bundle
import android.view.View

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.my.adapter.InvitationJiLuAdapter
import com.alvanix.aiadmin.module.my.bean.InvitationJiLuBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.RecyclerRefreshViewWrapper
import com.alvanix.aiadmin.widget.TitleView

import kotlinx.android.synthetic.main.activity_withdrawal_record.*

class WithdrawalRecordAct : BaseActivity() {

    var adapter: InvitationJiLuAdapter? = null
    // True while a page-1 refresh is pending and false for load-more; read in getRecord's success
    // callback.
    var isRefresh=true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_withdrawal_record
    }

    override fun initPresenter() {

    }

    override fun initBaseViews() {
        tv_title.setTitleName("邀请记录")
        tv_title.setEndVisible(false)
        tv_title.setOnTitleViewClickListener(object :
            TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                // Only the back button is handled, since the end button is hidden just above.
                if (v?.id == R.id.iv_back_btn) {
                    finish()
                }
            }
        })

        adapter = InvitationJiLuAdapter(this)

        rv_record.setAdapter(adapter!!)
        rv_record.autoRefresh()
        rv_record.setOnRefreshListener(object : RecyclerRefreshViewWrapper.OnRefreshAndLoadMoreListener {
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
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.getInviteRecord(page),
            object : RetrofitClient.OnSuccessListener<Any> {
                override fun onSuccess(respondStr: String?) {
                    // A null parse result makes this cast throw, so jiLuBean is already non-null
                    // when let runs.
                    var jiLuBean = JsonUtil.getInstance().parseJsonStrToObj(respondStr, InvitationJiLuBean::class.java) as InvitationJiLuBean
                    jiLuBean?.let {
                        // The header figures are rewritten from every page, load-more pages
                        // included, so they always reflect the latest response.
                        tv_number.text=it.friends
                        tv_two_number.text=it.money
                       if (isRefresh)                  //刷新
                       {
                           // On refresh the list is replaced first, and then an empty data list
                           // switches on the no-data layout.
                           adapter!!.setData(it.data)
                           if(it.data.size==0)
                               rv_record.visNoDataLayout(true)
                           else
                               rv_record.visNoDataLayout(false)
                       }
                        else{               //加载更多
                           // Load-more appends the page without touching the no-data layout.
                           adapter!!.addData(it.data)
                       }
                    }
                    // Stops both indicators after a success. The failure callback does the same,
                    // so no response leaves a spinner running.
                    rv_record.finishRefresh()
                    rv_record.finishLoadMore()
                }
            }, RetrofitClient.onFailListener { _, errorMsg ->
                ToastUtils.show(errorMsg)
                rv_record.finishRefresh()
                rv_record.finishLoadMore()
            })
    }
}
