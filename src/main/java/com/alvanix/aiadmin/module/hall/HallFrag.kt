/*
 * Shows a paged task list that switches between two sources. Tab type "5" loads getMyPrepareList
 * and any other type loads getMyDoneList with that type. The refresh and load-more callbacks of
 * rv_hall_data set isRefresh and call getList, which skips the request when UID or TOKEN is
 * missing. Presenter responses return to setMyDoneList or setMyPrepareList, which replace or
 * append the adapter data and stop the indicators. mPresenter and newTaskAdapter must exist before
 * any callback fires, since both are dereferenced there.
 */
package com.alvanix.aiadmin.module.hall

import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpFragment
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.home.HomeBean
import com.alvanix.aiadmin.module.home.adapter.NewTaskAdapter
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.RecyclerRefreshViewWrapper

import kotlinx.android.synthetic.main.fragment_hall.*

/**
 * 任务大厅的frag
 */
class HallFrag : BaseMvpFragment<HallPresenter>(), HallContract.View, View.OnClickListener {


    // True makes the next response replace the adapter's data, and false makes it append; onFresh
    // and onLoadMore set it before each request.
    private var isRefresh = true

    // Current tab, "3" for the all button and "5" for the done-task button; only "5" routes to the
    // prepare list.
    var type = "3"

    var newTaskAdapter: NewTaskAdapter? = null
    // Parses a JSON array of TaskBean; a null parse skips the adapter update but still stops both
    // indicators.
    override fun setMyDoneList(data: String) {
        var tasks = JsonUtil.getInstance().fromJsonArray(data, HomeBean.TaskBean::class.java)
        if (tasks != null) {
            if (isRefresh) {
                newTaskAdapter!!.set2Data(tasks, 4)
                // Only a refresh toggles the no-data layout, so an empty appended page leaves the
                // existing list visible.
                if (tasks.size != 0) {
                    rv_hall_data.visNoDataLayout(false)
                } else {
                    rv_hall_data.visNoDataLayout(true)
                }
            } else {
                newTaskAdapter!!.add2Data(tasks, 4)
            }
        }
        rv_hall_data.finishRefresh()
        rv_hall_data.finishLoadMore()
    }

    // Mirrors setMyDoneList for the prepare list, passing 3 to the adapter instead of 4.
    override fun setMyPrepareList(data: String) {
        var tasks = JsonUtil.getInstance().fromJsonArray(data, HomeBean.TaskBean::class.java)

        if (isRefresh) {
            newTaskAdapter!!.set2Data(tasks, 3)
            if (tasks!!.size != 0) {
                rv_hall_data.visNoDataLayout(false)
            } else {
                rv_hall_data.visNoDataLayout(true)
            }
        } else {
            newTaskAdapter!!.add2Data(tasks, 3)
        }
        rv_hall_data.finishRefresh()
        rv_hall_data.finishLoadMore()
    }

    override fun attachLayoutId(): Int = R.layout.fragment_hall


    override fun initView(root: View) {
    }

    override fun initBaseViews() {
    }

    override fun lazyLoad() {
    }

    override fun initBaseDatas() {

    }

    override fun initPresenter() {
        mPresenter = HallPresenter()
        mPresenter.attachView(this)
    }

    override fun initData() {
        // The adapter is created before autoRefresh so the responses that refresh triggers find it
        // non-null.
        newTaskAdapter = NewTaskAdapter(activity, 1)
        rv_hall_data.setAdapter(newTaskAdapter)
        rv_hall_data.autoRefresh()
        hall_all_btn.setOnClickListener(this)
        hall_done_task_btn.setOnClickListener(this)

        // If either UID or TOKEN is missing, the placeholder image replaces the list; getList also
        // sends nothing in that state.
        if (SharedManager.getStringFlag("UID")== null || SharedManager.getStringFlag("TOKEN")== null){
            iv_hall_no_data.visibility = View.VISIBLE
            rv_hall_data.visibility = View.GONE
        }else{
            iv_hall_no_data.visibility = View.GONE
            rv_hall_data.visibility = View.VISIBLE
        }

        // Confirming the dialog passes the item's type and id to getFavs; returning true consumes
        // the long press.
        newTaskAdapter!!.setItemOnLongClickListener(object : NewTaskAdapter.ItemOnLongClickListener {
            override fun onLongClick(v: View?, type: Int, id: Int):Boolean {
                var builder = AlertDialog.Builder(activity!!)
                        .setMessage("是否确定移除该任务")
                        .setPositiveButton("确定") { dialog, which ->
                            getFavs(type, id)
                        }
                        .setNegativeButton("取消") { dialog, which ->
                            dialog.dismiss()
                        }
                var dialog = builder.create()
                dialog.show()
                return true
            }
        })

        // Both callbacks route by type: "5" uses form 2 and anything else uses form 1. onFresh
        // always asks for page "1", and onLoadMore sends the wrapper's index, e.g. 2 becomes "2".
        rv_hall_data.setOnRefreshListener(object : RecyclerRefreshViewWrapper.OnRefreshAndLoadMoreListener {
            override fun onFresh() {
                isRefresh = true
                if (type == "5") {
                    getList("1", type, 2)
                } else {
                    getList("1", type, 1)
                }
            }

            override fun onLoadMore(pageIndex: Int) {
                isRefresh = false
                if (type == "5") {
                    getList(pageIndex.toString(), type, 2)
                } else {
                    getList(pageIndex.toString(), type, 1)
                }
            }

        })
    }

    // The API call takes id before type. Only a result equal to "false" shows the toast and
    // reloads the list; any other result does nothing, and a failure shows the error text.
    internal fun getFavs(type: Int, id: Int) {
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.getFavs(id, type), RetrofitClient.OnSuccessListener<Any> { result ->
            if (result == "false") {
                ToastUtils.show("移除任务成功")
                rv_hall_data.autoRefresh()
            }
        }, RetrofitClient.onFailListener { status, err -> ToastUtils.show(err) })
    }

    private fun getList(page: String, type: String, form: Int) {
        // With no login it only ends refresh and load-more, so the list does not stay spinning.
        if ((SharedManager.getStringFlag("UID")== null) || (SharedManager.getStringFlag("TOKEN")== null)) {
            rv_hall_data.finishRefresh()
            rv_hall_data.finishLoadMore()
        } else {
            // Form 1 sends the type to getMyDoneList; any other form calls getMyPrepareList with
            // the page only.
            if (form == 1) {
                mPresenter.getMyDoneList(type, page)
            } else {
                mPresenter.getMyPrepareList(page)
            }
        }
    }

    // Stops both indicators after the base handling so a failed or empty response does not leave
    // the list spinning.
    override fun onError(string: String) {
        super.onError(string)
        rv_hall_data.finishRefresh()
        rv_hall_data.finishLoadMore()
    }

    override fun onClick(v: View?) {
        // Each branch sets type before autoRefresh so the triggered onFresh reads the new tab, and
        // clears the adapter so the old tab's items do not show meanwhile.
        when (v!!.id) {
            R.id.hall_all_btn -> {
                hall_all_btn.setTextColor(ContextCompat.getColor(activity!!, R.color.yellow_F87129))
                hall_done_task_btn.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                newTaskAdapter!!.clear()
                type = "3"
                rv_hall_data.autoRefresh()
            }
            R.id.hall_done_task_btn -> {
                hall_all_btn.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                hall_done_task_btn.setTextColor(ContextCompat.getColor(activity!!, R.color.yellow_F87129))
                type = "5"
                newTaskAdapter!!.clear()
                rv_hall_data.autoRefresh()
            }
        }
    }

}
