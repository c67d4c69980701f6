/*
 * Shows a refreshable, paged task list filtered by three independent selections, each picked from
 * a grid inside one shared popup that drops below the title line. initData wires the list, builds
 * the popup once and fetches the filter options. Each of the three CheckBoxes fills the shared
 * grid adapter with its own option list, records which button is active in category, and opens or
 * closes the popup. Choosing an option stores its id in sort, type or sing, marks it selected and
 * starts a refresh; getTaskList then sends all three ids with the page number.
 */
package com.alvanix.aiadmin.module.task

import android.annotation.SuppressLint
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.base.BaseMvpFragment
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.eventBusType.RefreshType
import com.alvanix.aiadmin.module.home.adapter.HomeSearchListAdapter
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.task.adapter.TaskListAdapter
import com.alvanix.aiadmin.module.task.bean.TaskListBean
import com.alvanix.aiadmin.module.task.bean.TaskTypeBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.RecyclerRefreshViewWrapper
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskFrag : BaseMvpFragment<LoginPresenter>() {

    /**
     * Read by getTaskList's success callback: true makes the response replace the adapter's rows,
     * false appends them. It is set before each load starts.
     */
    private var isRefresh = true
    /**
     * Id of the option chosen while category is 1, sent as the first filter of getTaskList;
     * replaced by the first screen entry's id once getTaskType succeeds.
     */
    private var sort: String = "0"
    /**
     * Id of the option chosen while category is 2; replaced by the first taskType entry's id once
     * getTaskType succeeds.
     */
    private var type: String = "0"
    /**
     * Id of the option chosen while category is 3; replaced by the first taskTag entry's id once
     * getTaskType succeeds.
     */
    private var sing: String = "0"
    /**
     * Records which button was clicked last. The item click handler reads it to decide which id
     * field and which option list to update; each button sets it inside its click handler, before
     * any option can be tapped.
     */
    private var category: Int = 1 // 1、综合 2、分类 3、标签
    /**
     * Content view of the popup, inflated once in initData and reused by every dialog call.
     */
    private var inflate: View? = null
    /**
     * One popup shared by all three filters; any dismissal resets all three buttons through the
     * listener set in dialog.
     */
    private var mPopupWindow: PopupWindow? = null

    var newTaskAdapter: TaskListAdapter? = null

    /**
     * One grid adapter shared by the three filters; its data is swapped to oneList, twoList or
     * threeList on each button click.
     */
    var taskTitleAdapter: HomeSearchListAdapter? = null
    /**
     * Option lists for category 1, 2 and 3, empty until getTaskType succeeds. Status 2 marks the
     * selected entry and status 1 marks the others.
     */
    private var oneList: List<TaskTypeBean.ScreenBean>? = null
    private var twoList: List<TaskTypeBean.ScreenBean>? = null
    private var threeList: List<TaskTypeBean.ScreenBean>? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshType) {
        // Type 11 closes the filter popup and other types are ignored. This assumes initData has
        // already built the popup.
        when (event.type) {
            11 -> {
                mPopupWindow!!.dismiss()
            }
        }
    }

    override fun initPresenter() {}
    override fun initBaseViews() {}
    override fun initBaseDatas() {}
    override fun lazyLoad() {}
    override fun attachLayoutId(): Int = R.layout.fragment_task
    override fun initView(root: View?) {}

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The adapters and empty lists are created first so the click listeners below can use them
        // before getTaskType answers.
        newTaskAdapter = TaskListAdapter(activity, 1)
        taskTitleAdapter = HomeSearchListAdapter(activity, 2)
        oneList = ArrayList()
        twoList = ArrayList()
        threeList = ArrayList()

        requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list)
            .setAdapter(newTaskAdapter)
        requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).autoRefresh()
        // onFresh always asks for page "1" in replace mode, while onLoadMore asks for the page
        // index the wrapper supplies and appends the result.
        requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).setOnRefreshListener(object : RecyclerRefreshViewWrapper.OnRefreshAndLoadMoreListener {
            override fun onFresh() {
                isRefresh = true
                getTaskList("1")
            }

            override fun onLoadMore(pageIndex: Int) {
                isRefresh = false
                getTaskList(pageIndex.toString())
            }
        })

        // 弹框View
        inflate = LayoutInflater.from(context).inflate(R.layout.dialog_popupwindow, null)
        // Created here with WRAP_CONTENT; dialog widens it to full width each time it is shown.
        mPopupWindow = PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // Runs alongside the first list load, so that load may be sent with the initial "0" ids
        // before the server's defaults arrive.
        getTaskType()

        // 综合任务按钮
        requireView().findViewById<CheckBox>(R.id.rb_all_task).setOnClickListener {
            // isChecked already reflects this click: checked highlights the button and opens the
            // popup, unchecked restores the button and closes the popup.
            if (requireView().findViewById<CheckBox>(R.id.rb_all_task).isChecked) {
                statics(requireView().findViewById(R.id.rb_all_task), true)
                dialog(requireView().findViewById(R.id.rb_all_task), inflate!!, mPopupWindow!!)
            } else {
                statics(requireView().findViewById(R.id.rb_all_task), false)
                mPopupWindow!!.dismiss()
            }
            // The grid is refilled even when the popup is closing, so it always holds the list of
            // the last button clicked.
            taskTitleAdapter!!.setDatas(oneList)

            // The other two buttons are reset so that at most one appears active.
            statics(requireView().findViewById(R.id.rb_class_task), false)
            statics(requireView().findViewById(R.id.rb_tag_task), false)
            requireView().findViewById<CheckBox>(R.id.rb_class_task).isChecked = false
            requireView().findViewById<CheckBox>(R.id.rb_tag_task).isChecked = false
            category = 1
        }

        // 分类任务按钮
        requireView().findViewById<CheckBox>(R.id.rb_class_task).setOnClickListener {
            // Same flow as the first button, using twoList and category 2.
            if (requireView().findViewById<CheckBox>(R.id.rb_class_task).isChecked) {
                statics(requireView().findViewById(R.id.rb_class_task), true)
                dialog(requireView().findViewById(R.id.rb_class_task), inflate!!, mPopupWindow!!)
            } else {
                statics(requireView().findViewById(R.id.rb_class_task), false)
                mPopupWindow!!.dismiss()
            }
            taskTitleAdapter!!.setDatas(twoList)

            statics(requireView().findViewById(R.id.rb_all_task), false)
            statics(requireView().findViewById(R.id.rb_tag_task), false)
            requireView().findViewById<CheckBox>(R.id.rb_all_task).isChecked = false
            requireView().findViewById<CheckBox>(R.id.rb_tag_task).isChecked = false
            category = 2
        }

        // 标签任务按钮
        requireView().findViewById<CheckBox>(R.id.rb_tag_task).setOnClickListener {
            // Same flow as the first button, using threeList and category 3.
            if (requireView().findViewById<CheckBox>(R.id.rb_tag_task).isChecked) {
                statics(requireView().findViewById(R.id.rb_tag_task), true)
                dialog(requireView().findViewById(R.id.rb_tag_task), inflate!!, mPopupWindow!!)
            } else {
                statics(requireView().findViewById(R.id.rb_tag_task), false)
                mPopupWindow!!.dismiss()
            }
            taskTitleAdapter!!.setDatas(threeList)

            statics(requireView().findViewById(R.id.rb_all_task), false)
            statics(requireView().findViewById(R.id.rb_class_task), false)
            requireView().findViewById<CheckBox>(R.id.rb_all_task).isChecked = false
            requireView().findViewById<CheckBox>(R.id.rb_class_task).isChecked = false
            category = 3
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun statics(view: CheckBox, flag: Boolean) {
        if (flag) {
            view.setTextColor(ContextCompat.getColor(activity!!, R.color.yellow_F87129))
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.task_up, 0)
        } else {
            view.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.task_down, 0)
        }
    }

    /**
     * Each call reassigns the layout manager, the adapter, the dismiss listener and the item click
     * listener. Because of this, the view passed by the latest call is the one the item handler
     * unchecks.
     */
    fun dialog(view: CheckBox, dialogView: View, mPopupWindow: PopupWindow) {
        val rv_task_dialog_list = dialogView.findViewById<RecyclerView>(R.id.rv_task_dialog_list)
        val iv_bottom_bg = dialogView.findViewById<ImageView>(R.id.iv_bottom_bg)
        // Four options per row.
        rv_task_dialog_list.layoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        rv_task_dialog_list.adapter = taskTitleAdapter
        mPopupWindow.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        mPopupWindow.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        // Outside touches and focus let a tap elsewhere or Back dismiss the popup, which then runs
        // the dismiss listener below.
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.isFocusable = true
        // The showAsDropDown overload with a gravity argument exists from API 19; below that level
        // the popup is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mPopupWindow.showAsDropDown(requireView().findViewById(R.id.iv_title_bottom_line), 0, 0, Gravity.BOTTOM)
        }
        mPopupWindow.update()
        // 背景
        mPopupWindow.setOnDismissListener {
            backgroundAlpha(1f)
            statics(requireView().findViewById(R.id.rb_all_task), false)
            statics(requireView().findViewById(R.id.rb_class_task), false)
            statics(requireView().findViewById(R.id.rb_tag_task), false)
            requireView().findViewById<CheckBox>(R.id.rb_all_task).isChecked = false
            requireView().findViewById<CheckBox>(R.id.rb_class_task).isChecked = false
            requireView().findViewById<CheckBox>(R.id.rb_tag_task).isChecked = false
        }
        // 底部背景
        iv_bottom_bg.setOnClickListener(TaskFragPopupDismissListener(mPopupWindow))

        // 选择分类
        taskTitleAdapter!!.setItemClickListener { name, id, label ->
            mPopupWindow.dismiss()
            view.isChecked = false
            statics(view, false)
            isRefresh = true
            // category chooses which filter field takes the tapped id and which list's statuses
            // change. The entry whose str matches name gets status 2 and every other entry gets 1.
            // Example: with category 2 and name equal to twoList[1].str, type becomes id, the
            // statuses become 1, 2, 1, …, and the middle button's text becomes label.
            when (category) {
                1 -> {
                    sort = id
                    for (i in oneList!!.indices) {
                        if (oneList!![i].str == name.toString()) {
                            oneList!![i].status = 2
                        } else {
                            oneList!![i].status = 1
                        }
                    }
                    requireView().findViewById<CheckBox>(R.id.rb_all_task).text = label
                }
                2 -> {
                    type = id
                    for (i in twoList!!.indices) {
                        if (twoList!![i].str == name.toString()) {
                            twoList!![i].status = 2
                        } else {
                            twoList!![i].status = 1
                        }
                    }
                    requireView().findViewById<CheckBox>(R.id.rb_class_task).text = label
                }
                3 -> {
                    sing = id
                    for (i in threeList!!.indices) {
                        if (threeList!![i].str == name.toString()) {
                            threeList!![i].status = 2
                        } else {
                            threeList!![i].status = 1
                        }
                    }
                    requireView().findViewById<CheckBox>(R.id.rb_tag_task).text = label
                }
            }
            // isRefresh was set to true above, so the response to this reload replaces the list.
            requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).autoRefresh()
        }
    }

    /**
     * Fetches the three option lists, marks the first entry of each as selected and makes their
     * ids the current filters. Indexing [0] and id!! require each list to be non-empty with an id;
     * otherwise the callback throws.
     */
    private fun getTaskType() {
        val taskType: Observable<BaseBean<*>> = RetrofitClient.getInstance().loginApi.taskType
        RetrofitClient.postObservable(taskType, object : RetrofitClient.OnSuccessListener<Any?> {
            override fun onSuccess(s: String?) {
                val taskTypeBean = JsonUtil.getInstance().parseJsonStrToObj(s, TaskTypeBean::class.java)
                taskTypeBean.screen[0].status = 2
                taskTypeBean.taskType[0].status = 2
                taskTypeBean.taskTag[0].status = 2

                // Replacing the lists here does not update the grid adapter; the new lists reach
                // it on the next button click.
                oneList = taskTypeBean.screen
                twoList = taskTypeBean.taskType
                threeList = taskTypeBean.taskTag

                sort = taskTypeBean.screen[0].id!!
                type = taskTypeBean.taskType[0].id!!
                sing = taskTypeBean.taskTag[0].id!!

                // view is null once the fragment's view is gone, so the wrapper is only touched
                // while it still exists.
                if (view?.findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list) != null) {
                    requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).finishRefresh()
                    requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).finishLoadMore()
                }
            }
        }, object : RetrofitClient.onFailListener {
            override fun onFailed(code: String?, message: String?) {
                ToastUtils.show(message)

                if (view?.findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list) != null) {
                    requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).finishRefresh()
                    requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).finishLoadMore()
                }
            }
        })
    }

    /**
     * Requests one page with the current sort, type and sing, and parses the response as a JSON
     * array of TaskListBean.
     */
    private fun getTaskList(page: String) {
        val taskList: Observable<BaseBean<*>> = RetrofitClient.getInstance().loginApi.getTaskList(sort, type, sing, page)
        RetrofitClient.postObservable(taskList, object : RetrofitClient.OnSuccessListener<Any?> {
            override fun onSuccess(s: String?) {
                val taskListBean = JsonUtil.getInstance().fromJsonArray(s, TaskListBean::class.java)
                // Replaces on refresh and appends on load more; a null parse result throws here.
                if (isRefresh) newTaskAdapter!!.setData(taskListBean!!)
                else newTaskAdapter!!.addData(taskListBean!!)
                if (view?.findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list) != null) {
                    requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).finishRefresh()
                    requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).finishLoadMore()
                }
            }
        }, object : RetrofitClient.onFailListener {
            override fun onFailed(code: String?, message: String?) {
                // On failure the rows stay as they were; only the wrapper's refresh and load-more
                // indicators are stopped.
                ToastUtils.show(message)

                if (view?.findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list) != null) {
                    requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).finishRefresh()
                    requireView().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_task_list).finishLoadMore()
                }
            }
        })
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    fun backgroundAlpha(bgAlpha: Float) {
        // Changes the alpha of the whole host window, not only the fragment. Callers pass 0.0 to
        // 1.0, and the popup's dismiss listener restores 1.
        val lp = activity!!.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        activity!!.window.attributes = lp
    }
}
