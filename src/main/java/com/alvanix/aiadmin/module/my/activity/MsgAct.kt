/*
 * Shows a paged message list in a RecyclerRefreshViewWrapper, with a mark-all-read button and a
 * back button. initBaseViews creates the adapter and connects pull-to-refresh and load-more to
 * getMsgList. getMsgList fetches a page through RetrofitClient and either replaces or appends
 * rows, depending on isRefresh. getRead posts the read request and then starts a refresh so the
 * list reloads.
 */
package com.alvanix.aiadmin.module.my.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.my.adapter.MsgActListAdapter
import com.alvanix.aiadmin.module.my.bean.MsgListBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.RecyclerRefreshViewWrapper

class MsgAct : BaseActivity() {



    override fun initPresenter() {
    }

    override fun getLayoutID(): Int = R.layout.activity_msg

    override fun initBaseViews() {
        // The adapter must exist before any list response arrives, because getMsgList's callbacks
        // dereference it with !!.
        adapter = MsgActListAdapter(this)
        findViewById<RecyclerRefreshViewWrapper>(R.id.rv_msg_list).setAdapter(adapter)
        // Starts the wrapper's refresh on open; initBaseDatas is empty, so the list has no other
        // initial load.
        findViewById<RecyclerRefreshViewWrapper>(R.id.rv_msg_list).autoRefresh()

        findViewById<RecyclerRefreshViewWrapper>(R.id.rv_msg_list).setOnRefreshListener(object : RecyclerRefreshViewWrapper.OnRefreshAndLoadMoreListener {
            override fun onFresh() {
                isRefresh = true
                // A refresh always restarts from page 1, and setData drops any rows appended
                // earlier.
                getMsgList( 1)
            }

            override fun onLoadMore(pageIndex: Int) {
                // The wrapper supplies the page number, and the cleared flag makes the response
                // append.
                isRefresh = false
                getMsgList(pageIndex)
            }

        })

        findViewById<TextView>(R.id.tv_read_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getRead()
            }
        })

        findViewById<ImageView>(R.id.iv_back_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initBaseDatas() {
    }

    var adapter: MsgActListAdapter? = null

    /**
     * The success callback in getMsgList reads this to choose between replacing and appending;
     * each listener sets it before sending its request.
     */
    private var isRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun getRead(){
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.read,
            RetrofitClient.OnSuccessListener<Any>{ s ->
                if(s!=null){
                    ToastUtils.show("一键已读成功")
                }
                // Runs on any success, even with a null body, so the list always reloads after the
                // read request.
                findViewById<RecyclerRefreshViewWrapper>(R.id.rv_msg_list).autoRefresh()
            }, RetrofitClient.onFailListener { _, msg -> ToastUtils.show(msg)  })
    }

    fun getMsgList(page: Int){
        // The page is sent as a string; for example, 3 becomes "3".
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.getMsgList(""+page),
            object : RetrofitClient.OnSuccessListener<Any>{
                override fun onSuccess(s: String?) {
                    var list = JsonUtil.getInstance().fromJsonArray(s, MsgListBean::class.java)
                    if(isRefresh){
                        adapter!!.setData(list)
                    }else{
                        adapter!!.addData(list)
                    }
                    // Both indicators are stopped, whichever gesture started the request.
                    findViewById<RecyclerRefreshViewWrapper>(R.id.rv_msg_list).finishRefresh()
                    findViewById<RecyclerRefreshViewWrapper>(R.id.rv_msg_list).finishLoadMore()
                }
            }, object : RetrofitClient.onFailListener{
                override fun onFailed(code: String?, msg: String?) {
                    // A failure leaves the current rows unchanged and only stops the indicators.
                    ToastUtils.show(msg)
                    findViewById<RecyclerRefreshViewWrapper>(R.id.rv_msg_list).finishRefresh()
                    findViewById<RecyclerRefreshViewWrapper>(R.id.rv_msg_list).finishLoadMore()
                }
            })
    }

}
