/*
 * Builds the home screen: a vertical auto-scrolling list, a two-row horizontal grid, a task list,
 * a banner, a message badge and a beginner section, all filled from one home request. initData
 * attaches layout managers and adapters inside an Observable body and then emits once, and the
 * main-thread observer triggers the first getHome. getHome also runs on every onResume and
 * pull-to-refresh. Its success callback parses the JSON into HomeBean, updates shared fields and
 * views, and finally restarts the banner from imgUrl. The adapter fields are created only in
 * initData, so a response handled before that would hit the !! calls with null.
 */
package com.alvanix.aiadmin.module.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.WebViewAct
import com.alvanix.aiadmin.baseMVP.base.BaseFragment
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.home.activity.HomeSearchAct
import com.alvanix.aiadmin.module.home.activity.NewbieTaskAct
import com.alvanix.aiadmin.module.home.adapter.HomeGridViewAdapter
import com.alvanix.aiadmin.module.home.adapter.NewTaskAdapter
import com.alvanix.aiadmin.module.my.activity.MsgAct
import com.alvanix.aiadmin.utils.DialogUtils
import com.alvanix.aiadmin.utils.GlideUtil
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.AutoPollAdapter
import com.alvanix.aiadmin.widget.AutoPollRecyclerView
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomeFrag : BaseFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in initData. It is attached to the auto-poll view only inside getHome's success
     * callback, not during setup.
     */
    var adapter: AutoPollAdapter? = null
    var adapters: HomeGridViewAdapter? = null
    var newTaskAdapter: NewTaskAdapter? = null
    /**
     * Photo strings copied from the latest picsAry. They are cleared and refilled on each response
     * that has pictures, and read by initBanner.
     */
    var imgUrl: MutableList<String> = ArrayList()
    /**
     * Keeps the most recent picsAry so the loop in getHome can copy each photo into imgUrl.
     */
    var img: List<HomeBean.PicsAryBean> = ArrayList()
    var data: MutableList<String> = ArrayList()
    override fun attachLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initBaseViews() {}
    override fun initPresenter() {}
    override fun initView(root: View) {}

    override fun initBaseDatas() {}

    override fun initData() {
        // There is no subscribeOn, so this block runs synchronously on the thread that calls
        // subscribe. observeOn only moves the onNext delivery to the main thread.
        Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Int> ->
            //跑马灯列表
            adapter = AutoPollAdapter(activity)
            requireView().findViewById<AutoPollRecyclerView>(R.id.rl_auto_poll)
                .setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
            //热门任务
            adapters = HomeGridViewAdapter(activity)
            requireView().findViewById<RecyclerView>(R.id.hslv_Hot_task)
                .setLayoutManager(GridLayoutManager(activity, 2, LinearLayoutManager.HORIZONTAL, false))
            requireView().findViewById<RecyclerView>(R.id.hslv_Hot_task).setAdapter(adapters)
            //新手任务
            newTaskAdapter = NewTaskAdapter(activity, 1)
            requireView().findViewById<RecyclerView>(R.id.rv_new_task_list)
                .setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
            requireView().findViewById<RecyclerView>(R.id.rv_new_task_list).setAdapter(newTaskAdapter)
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_home).setColorSchemeColors(Color.BLUE)
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_home).setOnRefreshListener(this@HomeFrag)
            // The emitted value only acts as a trigger. The observer ignores it apart from the
            // cast.
            emitter.onNext(1)
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onNext(o: Any) {
                    onNext((o as Number).toInt())
                }

                private fun onNext(integer: Int) {
                    getHome()
                    // The spinner is cleared as soon as getHome returns, without waiting for
                    // either response callback.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_home).setRefreshing(false)
                }

                override fun onComplete() {}
                override fun onError(e: Throwable) {}
                override fun onSubscribe(d: Disposable) {}
            })
        //搜索框点击事件
        requireView().findViewById<TextView>(R.id.et_home_search).setOnClickListener {
            startActivity(Intent(activity, HomeSearchAct::class.java))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_problem_layout).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_home_msg).setOnClickListener {
            //消息中心
            if (SharedManager.getStringFlag("UID") != null
                && SharedManager.getStringFlag("TOKEN") != null
            ) {
                startActivity(Intent(activity, MsgAct::class.java))
            } else {
                DialogUtils.getLoginDialog(activity)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_newbie_task).setOnClickListener {
            //新手任务
            startActivity(Intent(activity, NewbieTaskAct::class.java))
        }
        requireView().findViewById<ImageView>(R.id.iv_bottom_img).setOnClickListener {
            //底部招募宣传图
            if (SharedManager.getStringFlag("UID") != null
                && SharedManager.getStringFlag("TOKEN") != null
            ) {
                // The page address gets the stored UID appended as its last query value, and the
                // extra "type" is set to 9.
                startActivity(
                    Intent(activity, WebViewAct::class.java)
                        .putExtra(
                            "url",
                            "https://www.site.example/index.php?ac=wap_invite&pid=" + SharedManager.getStringFlag(
                                "UID"
                            )
                        )
                        .putExtra("type", 9)
                )
            } else {
                DialogUtils.getLoginDialog(activity)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Halts the auto-scrolling started by getHome for the auto-poll list.
        requireView().findViewById<AutoPollRecyclerView>(R.id.rl_auto_poll).stop()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one. A fresh fragment can therefore request
        // the home data both here and through initData's emission.
        getHome()
    }

    //首页数据请求
    private fun getHome() {
        RetrofitClient.postObservable(
            RetrofitClient.getInstance().loginApi.home,
            RetrofitClient.OnSuccessListener<Any> { json: String ->
                val bean =
                    JsonUtil.getInstance().parseJsonStrToObj(json, HomeBean::class.java) as HomeBean
                // Skips all UI work when the fragment has no view, for example when the response
                // arrives after onDestroyView.
                if (bean != null && view != null) {
                    // When picsAry is null, imgUrl keeps its previous URLs and initBanner restarts
                    // the banner with them.
                    if (bean.picsAry != null) {
                        img = bean.picsAry ?: mutableListOf()
                        // Clearing first stops repeated refreshes from piling up. Two responses
                        // with 3 pictures each leave 3 URLs, not 6.
                        imgUrl.clear()
                        for (i in img.indices) {
                            val photo = img[i].photo
                            imgUrl.add(photo)
                        }
                    }
                    //消息中心
                    if (bean.numberMsg != null && bean.numberMsg != "0") {
                        requireView().findViewById<TextView>(R.id.msg_number).text =
                            bean.numberMsg
                        requireView().findViewById<TextView>(R.id.msg_number).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.msg_number).visibility =
                            View.GONE
                    }
                    //新手标识
                    if (bean.bieTask == "1") {
                        requireView().findViewById<TextView>(R.id.tv_new_people).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_new_people).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_new_people).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_new_people).visibility =
                            View.GONE
                    }
                    if (bean.listTask != null) {
                        // Relies on initData having already created adapters. A missing listTask
                        // leaves the grid's previous data in place.
                        adapters!!.setmData(bean.listTask)
                    }
                    if (bean.task != null) {
                        newTaskAdapter!!.setData(bean.task)
                    }
                    // The adapter is set again on every successful response before its data is
                    // replaced.
                    requireView().findViewById<AutoPollRecyclerView>(R.id.rl_auto_poll).adapter = adapter
                    if (bean.info != null) {
                        adapter!!.setmData(bean.info)
                    }
                    //开始自动滚动
                    requireView().findViewById<AutoPollRecyclerView>(R.id.rl_auto_poll).start()
                    // Called last so the banner reads the imgUrl list just rebuilt above.
                    initBanner()
                }
            }, RetrofitClient.onFailListener { code: String?, message: String? ->
                ToastUtils.show(
                    message
                )
            }
        )
    }

    //初始化轮播图
    private fun initBanner() {
        requireView().findViewById<Banner>(R.id.home_banner_ad).setBannerStyle(0)
        requireView().findViewById<Banner>(R.id.home_banner_ad).setImageLoader(MyImageLoader())
        requireView().findViewById<Banner>(R.id.home_banner_ad).setBannerAnimation(Transformer.DepthPage)
        // The banner advances automatically every 4000 milliseconds.
        requireView().findViewById<Banner>(R.id.home_banner_ad).setDelayTime(4000)
        requireView().findViewById<Banner>(R.id.home_banner_ad).isAutoPlay(true)
        requireView().findViewById<Banner>(R.id.home_banner_ad).setIndicatorGravity(1)
        // imgUrl is handed over by reference, and each element reaches MyImageLoader as the path
        // argument.
        requireView().findViewById<Banner>(R.id.home_banner_ad).setImages(imgUrl).start()
    }

    private class MyImageLoader : ImageLoader() {
        /**
         * The path here is one of the photo strings from imgUrl. toString passes it through
         * unchanged to GlideUtil.
         */
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            GlideUtil.loadImg(imageView, path.toString())
        }
    }

    override fun onClick(v: View?) {
        // Only rl_problem_layout registers this listener, so any other id falls through and does
        // nothing.
        when (v!!.id) {
            R.id.rl_problem_layout -> startActivity(
                Intent(activity, WebViewAct::class.java)
                    .putExtra("url", "https://www.site.example//index.php?ac=wap_question")
                    .putExtra("type", 1)
            )
        }
    }

    /**
     * This uses the same sequence as initData's observer: the request starts, then the spinner is
     * cleared immediately.
     */
    override fun onRefresh() {
        getHome()
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_home).setRefreshing(false)
    }
}
