/*
 * Runs a search screen where three lists share one area: saved search history, live suggestions
 * fetched as the user types, and search results. Keystrokes in the search box go through the
 * TextWatcher to getSearchIng. The search button, the IME search key and taps on history or
 * suggestion items go to getSearch. Each network callback then toggles view visibility so that, in
 * the normal case, one list shows. History is read and written through SPUtils and redrawn by
 * initHistory whenever the box is emptied. The three adapter fields must be set in initBaseViews
 * before any handler or callback runs, because those dereference them with !!.
 */
package com.alvanix.aiadmin.module.home.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.eventBusType.RefreshType
import com.alvanix.aiadmin.module.home.adapter.HomeInputSearchAdapter
import com.alvanix.aiadmin.module.home.adapter.NewTaskAdapter
import com.alvanix.aiadmin.module.home.adapter.SearchHistoryAdapter
import com.alvanix.aiadmin.module.home.bean.HomeSearchBean
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.SPUtils
import com.alvanix.aiadmin.utils.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class HomeSearchAct : BaseMvpActivity<LoginPresenter>() {

    /**
     * These stay null until initBaseViews. Each adapter is created once there and reused for every
     * later request, not rebuilt.
     */
    var adapter: SearchHistoryAdapter? = null
    var inputAdapter: HomeInputSearchAdapter? = null

    var newTaskAdapter: NewTaskAdapter? = null

    override fun initPresenter() {
    }

    override fun getLayoutID(): Int = R.layout.activity_home_search

    override fun initBaseViews() {
        adapter = SearchHistoryAdapter(this, 1)
        // Lays history terms out in a staggered grid of four vertical columns.
        findViewById<RecyclerView>(R.id.rv_history_search).layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_history_search).adapter = adapter

        inputAdapter = HomeInputSearchAdapter(this)
        findViewById<RecyclerView>(R.id.rv_Input_search).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_Input_search).adapter = inputAdapter

        newTaskAdapter = NewTaskAdapter(this, 1)
        findViewById<RecyclerView>(R.id.rv_search_result).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_search_result).adapter = newTaskAdapter



        // This must run after adapter is assigned above, because initHistory calls
        // adapter!!.setDatas.
        initHistory()
        findViewById<TextView>(R.id.tv_search_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val editText = findViewById<EditText>(R.id.et_search)
                val text = editText.text.toString().trim()
                // Input made only of spaces trims to empty, so it gets the toast and no request is
                // sent.
                if (text.isNotEmpty()){
                    // The term is saved only when SPUtils.isNotEmpty(text) returns false. The
                    // search itself runs either way.
                    if (!SPUtils.getInstance(this@HomeSearchAct).isNotEmpty(text)) {
                        SPUtils.getInstance(this@HomeSearchAct).save(text)
                    }
                    getSearch(text)
                }else{
                    ToastUtils.show("请输入关键字")
                }
            }
        })

        adapter!!.setItemClickListener(object : SearchHistoryAdapter.setItemClickListener{
            override fun click(data: String) {
                // setText also fires the TextWatcher below. That hides the history views and
                // requests suggestions, alongside the getSearch call on the next line.
                findViewById<EditText>(R.id.et_search).setText(data)
                getSearch(data)
            }
        })

        inputAdapter!!.setOnItemClickListener(object : HomeInputSearchAdapter.ItemClickListener{
            override fun ItemClick(suggestion: String) {
                // Stores the tapped suggestion in history, then searches for it. The text in the
                // box is left unchanged.
                SPUtils.getInstance(this@HomeSearchAct).save(suggestion)
                getSearch(suggestion)
            }

        })

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The text is not trimmed here, so any non-empty text, spaces included, hides the
                // history area, clears old suggestions and asks for fresh ones. The suggestion
                // list is made visible only in the success callback of getSearchIng.
                if (s.toString().isNotEmpty()){
                    getSearchIng(s.toString())
                    findViewById<RelativeLayout>(R.id.search_history_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_history_search).visibility = View.GONE
                    findViewById<ImageView>(R.id.tv_no_history_img).visibility = View.GONE
                    inputAdapter!!.clear()
                    findViewById<ImageView>(R.id.iv_search_no_data).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_delete_search_data).visibility = View.VISIBLE
                }else{
                    // Empty text, for example after the clear icon is tapped, restores the history
                    // view and hides the clear icon.
                    initHistory()
                    findViewById<ImageView>(R.id.iv_delete_search_data).visibility = View.GONE
                }
            }
        })

        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is handled. The steps are the same as for the search
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val editText = findViewById<EditText>(R.id.et_search)
                    val text = editText.text.toString().trim()
                    if (text.isNotEmpty()){
                        if (!SPUtils.getInstance(this@HomeSearchAct).isNotEmpty(text)) {
                            SPUtils.getInstance(this@HomeSearchAct).save(text)
                        }
                        getSearch(text)
                    }else{
                        ToastUtils.show("请输入关键字")
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of it still runs.
                return false
            }
        })


        findViewById<ImageView>(R.id.iv_delete_search_data).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // setText(null) empties the box and fires afterTextChanged, which already calls
                // initHistory. The explicit call below repeats it after the result title and
                // no-data image are hidden.
                findViewById<EditText>(R.id.et_search).setText(null)
                findViewById<LinearLayout>(R.id.ll_search_data_title).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_search_no_data).visibility = View.GONE
                initHistory()
            }
        })

        findViewById<ImageView>(R.id.iv_delete_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Stored history and the adapter are cleared together so the grid matches storage.
                // The empty-history image is then shown in place of the grid.
                SPUtils.getInstance(this@HomeSearchAct).cleanHistory()
                adapter!!.clear()
                findViewById<RecyclerView>(R.id.rv_history_search).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_search_no_data).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_no_history_img).visibility = View.VISIBLE
            }
        })

        findViewById<ImageView>(R.id.iv_back_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun initHistory(){
        val list = SPUtils.getInstance(this).getHistoryList()
        // A list whose first element is the empty string counts as no history, the same as an
        // empty list. Either way the history area stays visible; only the grid or the no-history
        // image changes.
        if (list!!.isNotEmpty() && list[0] != ""){
            findViewById<ImageView>(R.id.tv_no_history_img).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_Input_search).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.search_history_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_history_search).visibility = View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.search_history_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tv_no_history_img).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_history_search).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_Input_search).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.GONE
        }
        // The adapter gets the list in both branches. ll_search_data_title and iv_search_no_data
        // are not touched here, so callers that need them hidden do it themselves.
        adapter!!.setDatas(list.toMutableList())
    }



    override fun initBaseDatas() {

    }

    /**
     * Fetches suggestions for the text typed so far. Example: a response body of ["apple","apply"]
     * becomes the list [apple, apply], one entry per array element.
     */
    private fun getSearchIng(search: String) {
        RetrofitClient.postObservable(
                RetrofitClient
                .getInstance()
                .loginApi
                .getSearchIng(search), object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(json: String) {
                // The body must be a JSON array. Anything else makes the JSONArray constructor
                // throw JSONException inside this callback.
                val jsonArray = JSONArray(json)
                val list = ArrayList<String>()
                for (i in 0 until jsonArray.length()){
                    list.add(jsonArray[i].toString())
                }
                // The query is handed over before the data, so the adapter already holds it when
                // the new list is bound.
                inputAdapter!!.setSearchData(search)
                // An empty array still replaces the old suggestions and shows the now-empty
                // suggestion list.
                inputAdapter!!.setData(list)


                findViewById<RecyclerView>(R.id.rv_Input_search).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_history_search).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_search_data_title).visibility = View.GONE

            }

        }, object : RetrofitClient.onFailListener{
            override fun onFailed(code: String, msg: String) {
                ToastUtils.show(msg)
            }
        })
    }

    /**
     * Runs the full search. Success hides the history and suggestion views and shows the count,
     * the title and the result list.
     */
    private fun getSearch(search: String) {
        RetrofitClient.postObservable(
                RetrofitClient
                        .getInstance()
                        .loginApi
                        .getSearch(search), object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(json: String) {
                // parseJsonStrToObj maps the whole body onto HomeSearchBean, including the data
                // list and taskResult.
                val searchBean =
                        JsonUtil.getInstance().parseJsonStrToObj<HomeSearchBean>(json, HomeSearchBean::class.java)

                // If the bean or its data is null, every view stays as it was and no toast is
                // shown.
                if (searchBean != null && searchBean.data != null){

                    // The count shown comes from taskResult, not from data.size.
                    findViewById<TextView>(R.id.tv_search_data_number).text = searchBean.taskResult.toString()
                    // An empty result still goes to setData, so earlier results are replaced. The
                    // no-data image is shown in that case.
                    if (searchBean.data.size == 0){
                        findViewById<ImageView>(R.id.iv_search_no_data).visibility = View.VISIBLE
                        newTaskAdapter!!.setData(searchBean.data)
                    }else{
                        findViewById<ImageView>(R.id.iv_search_no_data).visibility = View.GONE
                        newTaskAdapter!!.setData(searchBean.data)
                    }

                    findViewById<LinearLayout>(R.id.ll_search_data_title).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_Input_search).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_history_search).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.search_history_layout).visibility = View.GONE
                    findViewById<ImageView>(R.id.tv_no_history_img).visibility = View.GONE
                }



            }

        }, object : RetrofitClient.onFailListener{
            // Failures of both requests only show the message. Whatever list was visible before
            // stays on screen.
            override fun onFailed(code: String, msg: String) {
                ToastUtils.show(msg)
            }
        })
    }


    /**
     * Runs on the main thread. Only a RefreshType whose type equals 99 closes this screen; every
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshType) {
        if (event.type == 99) {
            finish()
        }
    }

}
