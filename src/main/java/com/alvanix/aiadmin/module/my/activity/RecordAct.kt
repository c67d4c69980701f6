/*
 * Shows a paged list of detail records, filtered by two horizontal category strips. On setup the
 * category types are fetched once into adapter and adapters, and the list auto-refreshes through
 * getDetailed. Tapping a category stores its id in pay or income, marks that item selected and
 * reloads page one. The end button resets both filters to "0". getDetailed shares isRefresh with
 * its response handler, which uses it to choose between replacing and appending list data.
 */
package com.alvanix.aiadmin.module.my.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.my.adapter.RecordDataListAdapter
import com.alvanix.aiadmin.module.my.adapter.RecordTitleAdapter
import com.alvanix.aiadmin.module.my.bean.DetailsedBean
import com.alvanix.aiadmin.module.my.bean.DetailsedTypeBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.RecyclerRefreshViewWrapper
import com.alvanix.aiadmin.widget.TitleView
import kotlinx.android.synthetic.main.activity_record.*

class RecordAct : BaseMvpActivity<LoginPresenter>() {
    // Read by the getDetailed response handler: true replaces the list, false appends a page.
    private var isRefresh = true
    // Category ids sent with every getDetailed call; "0" is the value the end button restores for
    // both.
    var income: String = "0"
    var pay: String = "0"
    var adapter: RecordTitleAdapter? = null
    var adapters: RecordTitleAdapter? = null
    var listAdapter: RecordDataListAdapter? = null
    // Filled by getDetailedType and null until that response arrives, which the end button checks
    // before touching them.
    var payList:List<DetailsedTypeBean.PayBean>?=null
    var incomeList:List<DetailsedTypeBean.PayBean>?=null
    override fun getLayoutID(): Int {
        return R.layout.activity_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun initBaseViews() {
        tv_title.setTitleName("明细记录")
        tv_title.setEndText("全部明细")
        tv_title.setEndVisible(true)
        tv_title.setOnTitleViewClickListener(object :TitleView.setTitleClickListener{
            override fun onClick(v: View?) {
                if (v?.id==R.id.iv_back_btn) {
                    finish()
                } else if (v?.id==R.id.tv_right_btn){
                    // Clears both filters and reloads page one, then puts every category back to
                    // state 1 so neither strip shows a selection.
                    income = "0"; pay = "0"
                    getDetailed("1", "0", "0")
                    // If the category request has not succeeded yet, the list still reloads but
                    // the strips are left as they are.
                    if (payList == null || incomeList == null) return
                    for (i in  0 until payList!!.size){
                        payList!![i].state=1
                    }
                    adapter!!.setData(payList)
                    for (i in  0 until incomeList!!.size){
                        incomeList!![i].state=1
                    }
                    adapters!!.setData(incomeList)
                }

            }

        })
        // The response callback dereferences adapter and adapters, which are created just below.
        getDetailedType()
        adapter = RecordTitleAdapter(this@RecordAct)
        adapters = RecordTitleAdapter(this@RecordAct)
        listAdapter = RecordDataListAdapter(this@RecordAct)
        rv_record_income.layoutManager = LinearLayoutManager(this@RecordAct, LinearLayoutManager.HORIZONTAL, false)
        rv_record_income.adapter = adapter
        rv_record_expenditure.layoutManager = LinearLayoutManager(this@RecordAct, LinearLayoutManager.HORIZONTAL, false)
        rv_record_expenditure.adapter = adapters
        rv_record_list.setAdapter(listAdapter)
        // Triggers the first load; onFresh and onLoadMore pass the current income and pay, so
        // paging stays within the chosen categories.
        rv_record_list.autoRefresh()
        rv_record_list.setOnRefreshListener(object : RecyclerRefreshViewWrapper.OnRefreshAndLoadMoreListener{
            override fun onFresh() {
                isRefresh=true
                getDetailed("1",income, pay)
            }

            // page comes from the wrapper; getDetailed sets isRefresh back to false for any page
            // other than "1".
            override fun onLoadMore(page: Int) {
                isRefresh=false
                getDetailed(page.toString(),income, pay)
            }

        })
        // Clicks on the income strip change pay. Example: tapping id "5" sets pay to "5", requests
        // page "1" with income unchanged, and gives state 2 to the item with id "5" and state 1 to
        // all the others.
        adapter!!.setOnItemClickListener(object : RecordTitleAdapter.ItemClickListener{
            override fun click(view: View?, id: String?) {
                pay=id!!
                getDetailed("1", income, pay)
                for (i in 0 until payList!!.size){
                    if (payList!![i].id==id){
                        payList!![i].state=2
                    }else{
                        payList!![i].state=1
                    }
                }
                adapter!!.setData(payList)
            }

        })
        // Same as above for the expenditure strip, writing income and rewriting the states in
        // incomeList.
        adapters!!.setOnItemClickListener(object : RecordTitleAdapter.ItemClickListener{
            override fun click(view: View?, id: String?) {
                income=id!!
                getDetailed("1", income, pay)
                for (i in 0 until incomeList!!.size){
                    if (incomeList!![i].id==id){
                        incomeList!![i].state=2
                    }else{
                        incomeList!![i].state=1
                    }
                }
                adapters!!.setData(incomeList)
            }

        })

    }

    override fun initPresenter() {

    }

    override fun initBaseDatas() {

    }

    //明细分类
    private fun getDetailedType() {
        RetrofitClient.postObservable(RetrofitClient.getInstance().getApi().detailedType,
                object : RetrofitClient.OnSuccessListener<Any> {
                    override fun onSuccess(result: String) {
                        // The bean's income list goes to adapter and into payList, and its pay
                        // list goes to adapters and into incomeList. Each click handler therefore
                        // edits the list its own strip shows.
                        var detailsedTypeBean =  JsonUtil.getInstance().parseJsonStrToObj(result, DetailsedTypeBean::class.java)
                        detailsedTypeBean?.let {
                            adapter!!.setData(detailsedTypeBean.income)
                            adapters!!.setData(detailsedTypeBean.pay)
                            payList=detailsedTypeBean.income
                            incomeList=detailsedTypeBean.pay
                        }
                    }
                },
                object : RetrofitClient.onFailListener {
                    override fun onFailed(errorCode: String?, errorMessage: String?) {
                        // Only a toast is shown; both strips stay empty and both lists stay null.
                        ToastUtils.show(errorMessage)
                    }
                })
    }

    //明细列表
    private fun getDetailed(page: String,  income: String,  pay: String) {
        // Derived from page, not from the caller's flag, so any page "1" request, including filter
        // taps, replaces the list.
        isRefresh = page == "1"
        showLoading("加载中...")
        RetrofitClient.postObservable(RetrofitClient.getInstance().getApi().getDetailed(page,income, pay),
                object : RetrofitClient.OnSuccessListener<Any> {
                    override fun onSuccess(result: String) {
                        val data = JsonUtil.getInstance().fromJsonArray(result, DetailsedBean::class.java)
                        data?.let {
                            // On a refresh an empty result shows the no-data layout; on load-more
                            // an empty result just appends nothing.
                            if (isRefresh) {
                                if (it.size == 0) {
                                    rv_record_list.visNoDataLayout(true)
                                } else {
                                    rv_record_list.visNoDataLayout(false)
                                }
                                listAdapter!!.setData(data)
                            } else {
                                listAdapter!!.addData(data)
                            }
                        }
                        // Runs even when parsing yields null, and stops both indicators whatever
                        // kind of request this was, so neither is left running.
                        hideLoading()
                        rv_record_list.finishRefresh()
                        rv_record_list.finishLoadMore()
                    }
                },
                object : RetrofitClient.onFailListener {
                    // A failure gets the same cleanup as a success and leaves the current list
                    // untouched.
                    override fun onFailed(errorCode: String?, errorMessage: String?) {
                        ToastUtils.show(errorMessage)
                        hideLoading()
                        rv_record_list.finishRefresh()
                        rv_record_list.finishLoadMore()
                    }
                })
    }


}
