/*
 * Hosts the app's five-page tab screen: initBaseViews builds five fragments, gives them to a pager
 * adapter, binds the TabLayout to the ViewPager, and swaps each tab's custom icon and text color
 * as tabs change. Tab position indexes mFragments, titleName, selectedArr and unSelectedArr in
 * parallel, so all four must keep the same length and order. Selecting the last tab makes the
 * status bar translucent; any other tab, or a RefreshType event with type 99, gives a white bar in
 * light mode. A device visit log is posted once when the views are built.
 */
package com.alvanix.aiadmin

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentTransaction

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar
import cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils

import com.google.android.material.tabs.TabLayout
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.eventBusType.RefreshType
import com.alvanix.aiadmin.module.find.FindFrag
import com.alvanix.aiadmin.module.find.adapter.BaseFragmentPagerAdapter
import com.alvanix.aiadmin.module.hall.HallFrag
import com.alvanix.aiadmin.module.home.HomeFrag
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.my.MyFrag
import com.alvanix.aiadmin.module.task.TaskFrag
import com.alvanix.aiadmin.utils.EquipmentUtil
import com.alvanix.aiadmin.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMvpActivity<LoginPresenter>(), View.OnClickListener {
    private var fm: FragmentManager? = null
    private var transaction: FragmentTransaction? = null

    private var homeFrag: HomeFrag? = null
    private var taskFrag: TaskFrag? = null
    private var hallFrag: HallFrag? = null
    private var myFrag: MyFrag? = null
    /**
     * Page fragments in pager order, where index i is page and tab i; the two FindFrag instances
     * differ only in the integer passed in, 1 for the third tab and 2 for the fourth.
     */
    lateinit var mFragments: MutableList<Fragment>
    /**
     * Tab labels, read by position in getPageTitle and getTabView, so there must be one entry per
     * fragment.
     */
    var titleName = arrayOf("爱运营", "任务", "发现", "资源", "我的")
    /**
     * Selected-state icons by tab position, paired entry for entry with unSelectedArr.
     */
    private val selectedArr = intArrayOf(
        R.mipmap.home_on,
        R.mipmap.hall_on,
        R.mipmap.find_on,
        R.mipmap.resources_on,
        R.mipmap.my_on
    )
    private val unSelectedArr = intArrayOf(
        R.mipmap.home_off,
        R.mipmap.hall_off,
        R.mipmap.find_off,
        R.mipmap.resources_off,
        R.mipmap.my_off
    )
    override fun getLayoutID() = R.layout.activity_main

    override fun initPresenter() {}

    /**
     * The fragments and adapter must exist before setupWithViewPager creates the tabs, and custom
     * views must be attached before the listener runs, because it dereferences tab.customView with
     * !!.
     */
    override fun initBaseViews() {
        mFragments = ArrayList()
        mFragments.add(HomeFrag())
        mFragments.add(TaskFrag())
        mFragments.add(FindFrag(1))
        mFragments.add(FindFrag(2))
        mFragments.add(MyFrag())
        getLog()
        //可以避免重新创建 Fragment
        vp_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return mFragments[i]
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titleName[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

            }
        }

        vp_pager.adapter=BaseFragmentPagerAdapter(supportFragmentManager,
                mFragments, titleName.toMutableList())

        // Creates one tab per adapter page, titled from the adapter's page titles; the loop below
        // then replaces each tab's content with a custom view.
        tl_home_tab!!.setupWithViewPager(vp_pager)

        // getTabView paints position 0 as selected, matching the pager's starting page, while
        // every other tab starts unselected.
        for (i in 0 until tl_home_tab!!.tabCount) {
            tl_home_tab!!.getTabAt(i)!!.customView = getTabView(i)
            setTabBackground(tl_home_tab!!.getTabAt(i)!!, false)
        }
        tl_home_tab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val viewCustom = tab.customView!!
                val iconImage = viewCustom.findViewById<ImageView>(R.id.tabicon)
                iconImage.setBackgroundResource(selectedArr[tab.position])
                // Position 4 is the last tab: selecting it gives a translucent status bar, while
                // tabs 0 to 3 restore a white bar.
                if (tab.position==4) {
                    StateAppBar.translucentStatusBar(this@MainActivity,true)
                } else {
                    StateAppBar.setStatusBarColor(
                        this@MainActivity,ContextCompat.getColor(
                            this@MainActivity,
                            R.color.white
                        )
                    )
                    StatusBarUtils.StatusBarLightMode(this@MainActivity)
                }
                val tv = viewCustom.findViewById<TextView>(R.id.tabtext)
                tv.setTextColor(
                    ContextCompat.getColor(
                        this@MainActivity,
                        R.color.yellow_F87129
                    )
                )
                setTabBackground(tab, true)
            }

            // Undoes onTabSelected for the tab losing selection with its unSelectedArr icon and
            // gray text; the status bar is left to the newly selected tab.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val viewCustom = tab.customView!!
                val iconImage = viewCustom.findViewById<ImageView>(R.id.tabicon)
                iconImage.setBackgroundResource(unSelectedArr[tab.position])
                val tv = viewCustom.findViewById<TextView>(R.id.tabtext)
                tv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.gray_666666))
                setTabBackground(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        setTabBackground(tl_home_tab!!.getTabAt(0)!!, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshType) {
        // Type 99 moves to page 1, the second tab, and repeats the white light-mode status bar of
        // onTabSelected's non-last branch.
        if (event.type==99){
            vp_pager.currentItem = 1
            StateAppBar.setStatusBarColor(this,ContextCompat.getColor(this,R.color.white))
            StatusBarUtils.StatusBarLightMode(this)
        }

    }

    override fun initBaseDatas() {}

    override fun onClick(v: View) {}

    /**
     * 隐藏当前显示的Fragment
     * @param transaction FragmentTransaction
     */
    private fun hideAllFragment(transaction: FragmentTransaction) {
        if (homeFrag != null) transaction.hide(homeFrag!!)
        if (taskFrag != null) transaction.hide(taskFrag!!)
        if (hallFrag != null) transaction.hide(hallFrag!!)
        if (myFrag != null) transaction.hide(myFrag!!)
    }


    /**
     * 显示任务模块Fragment，如果没有初始化就添加显示实例化它
     */
    private fun showTaskFragment(transaction: FragmentTransaction) {
        if (taskFrag == null) {
            taskFrag = TaskFrag()
            transaction.add(R.id.fl_main_fragment, taskFrag!!)
        } else {
            transaction.show(taskFrag!!)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Inflates a tab view with no parent; only position 0 gets the selected icon and the orange
     * text color.
     */
    private fun getTabView(position: Int): View {

        val v = LayoutInflater.from(this).inflate(R.layout.icon_home_view, null)
        val iconImage = v.findViewById<ImageView>(R.id.tabicon)
        val tv = v.findViewById<TextView>(R.id.tabtext)
        tv.text = titleName[position]
        if (position == 0) {
            iconImage.setBackgroundResource(selectedArr[position])
            tv.setTextColor(ContextCompat.getColor(this, R.color.yellow_F87129))
        } else {
            iconImage.setBackgroundResource(unSelectedArr[position])
            tv.setTextColor(ContextCompat.getColor(this, R.color.gray_666666))
        }
        return v
    }

    /**
     * 清除tab背景
     */
    private fun setTabBackground(tab: TabLayout.Tab, isCheck: Boolean) {
        ViewCompat.setBackground(tab.view, null)
    }

    //上报设备访问日志
    private fun getLog(){
        RetrofitClient.postObservable(RetrofitClient.getInstance().api
            .getVisitLog(EquipmentUtil.getSystemModel()
                    ,EquipmentUtil.getSystemDevice(),EquipmentUtil.getAppVersionName(this),"Android",EquipmentUtil.getAndroidId(this)),
            object : RetrofitClient.OnSuccessListener<Any>{
                override fun onSuccess(json: String?) {
                    Log.e("设备信息:","语言:"+ EquipmentUtil.getSystemLanguage())
                    Log.e("设备信息:","系统版本号："+ EquipmentUtil.getSystemVersion())
                    Log.e("设备信息:","手机型号："+ EquipmentUtil.getSystemModel())
                    Log.e("设备信息:","工业设备名："+ EquipmentUtil.getSystemDevice())
                    Log.e("设备信息:","手机品牌："+ EquipmentUtil.getDeviceBrand())
                    Log.e("设备信息:","获取手机主板名："+ EquipmentUtil.getDeviceBoand())
                    Log.e("设备信息:","手机厂商名："+ EquipmentUtil.getDeviceManufacturer())
                    Log.e("设备信息:","uuid："+EquipmentUtil.getAndroidId(this@MainActivity))
                }
            },object :RetrofitClient.onFailListener{
                override fun onFailed(code: String?, msg: String?) {
                    ToastUtils.show(msg)
                }

            })
    }
}
