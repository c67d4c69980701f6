/*
 * Shows one paged list that is loaded from one of two API endpoints, picked by `type`, inside a
 * pull-to-refresh recycler. `setUserVisibleHint` and `onResume` track whether the page is on
 * screen and start a refresh when it is shown again. `initData` builds the adapter and registers
 * the refresh and load-more callbacks, and both callbacks end up in `getFindList`. The shared
 * `isRefresh` flag is set before each request, and the response handler reads it to decide whether
 * to replace the list or append to it.
 */
package com.alvanix.aiadmin.module.find.fragment

import android.content.Context
import android.util.Log
import android.view.View

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.base.BaseFragment
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.find.adapter.FindListAdapter
import com.alvanix.aiadmin.module.find.bean.FindListBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.RecyclerRefreshViewWrapper

import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_find_list.*

class FindListFrag(var id: String,
    var name: String,
    var pid: String,
    var mid: String,
    var type: Int
) : BaseFragment() {
    // Holds the latest visibility hint, and `onResume` only reloads while it is true.
    private var isVisit: Boolean = false
    // Set by the refresh listener just before each request, so it reflects the most recently
    // started request when a response arrives.
    private var isRefresh: Boolean = true
    // Cleared the first time the fragment becomes visible, and every later visible hint triggers
    // `autoRefresh` instead.
    private var isFirstVisit: Boolean = true
    lateinit var adapter: FindListAdapter

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Log.e("setUserVisibleHint", "$name" + "可见")
            isVisit = true
            //在此调方法  这里获取当前位置是否可见
            if (isFirstVisit) {
                isFirstVisit = false
            } else {
                //在此调方法
                rv_find_list.autoRefresh()
            }
        } else {
            isVisit = false
            Log.e("setUserVisibleHint", "$name" + "不可见")
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVisit) {
            if (isFirstVisit) {
                getFindList(id, name, "1")
            } else {
                rv_find_list.autoRefresh()
            }
        }
    }

    override fun initView(view: View) {
    }

    override fun initData() {
        // The adapter must exist before any response callback calls `setData` or `addData` on this
        // `lateinit` field.
        adapter = FindListAdapter(activity as Context, type, mid)
        rv_find_list.setAdapter(adapter)
        rv_find_list.autoRefresh()
        rv_find_list.setOnRefreshListener(object : RecyclerRefreshViewWrapper.OnRefreshAndLoadMoreListener {
            override fun onFresh() {
                isRefresh = true
                getFindList(id, name, "1")
            }

            override fun onLoadMore(pageIndex: Int) {
                isRefresh = false
                // The page index is sent as text, so page 3 becomes "3", and its results are
                // appended.
                getFindList(id, name, "$pageIndex")
            }
        })
    }

    fun getFindList(id: String, name: String, page: String) {
        var findList: Observable<BaseBean<*>>
        // A `type` of 1 uses `getFindList`, and any other value uses `getResourcesList` with the
        // same three arguments.
        if (type == 1) {
            findList = RetrofitClient.getInstance().api.getFindList(id, name, page)
        } else {
            findList = RetrofitClient.getInstance().api.getResourcesList(id, name, page)
        }
        RetrofitClient.postObservable(findList, object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(data: String) {
                val findListBeen = JsonUtil.getInstance().fromJsonArray(data, FindListBean::class.java)
                // A null parse result leaves the adapter's current data unchanged.
                if (findListBeen != null) {

                    if (isRefresh) {
                        adapter.setData(findListBeen)
                    } else {
                        adapter.addData(findListBeen)
                    }
                }
                // Both finish calls run whatever the request mode was, so whichever indicator is
                // active is stopped.
                rv_find_list.finishRefresh()
                rv_find_list.finishLoadMore()
            }

        }, object : RetrofitClient.onFailListener {
            // A failure shows the message and stops the indicators but keeps the displayed data.
            override fun onFailed(code: String?, msg: String?) {
                ToastUtils.show(msg)
                rv_find_list.finishRefresh()
                rv_find_list.finishLoadMore()
            }
        })
    }

    override fun initBaseDatas() {
    }

    override fun initBaseViews() {
    }

    override fun initPresenter() {
    }

    override fun attachLayoutId(): Int {
        return R.layout.fragment_find_list
    }
}
