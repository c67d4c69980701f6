/*
 * Shows a title bar and a tabbed pager of categories. The constructor's type picks the source: 1
 * loads find categories, and any other value loads resource categories. The presenter's answer
 * arrives in setFindCate or setResourceCate. Each turns the list into tab titles plus one
 * FindListFrag per category, then binds the ViewPager and TabLayout together.
 */
package com.alvanix.aiadmin.module.find

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpFragment
import com.alvanix.aiadmin.module.find.adapter.BaseFragmentPagerAdapter
import com.alvanix.aiadmin.module.find.bean.FindTitleBean
import com.alvanix.aiadmin.module.find.fragment.FindListFrag

/**
 * des:发现
 */

class FindFrag(var type: Int) : BaseMvpFragment<FindPresenter>(), FindContract.View {


    /**
     * Parallel with titles: fragments[i] is the page for titles[i], and both are rebuilt from the
     * same bean list, so their lengths match.
     */
    private var fragments: List<Fragment> = ArrayList()
    private var titles: List<String> = ArrayList()


    override fun attachLayoutId(): Int {
        return R.layout.activity_find_frag
    }

    override fun initView(root: View) {

    }

    override fun initBaseViews() {

    }

    override fun lazyLoad() {

    }

    /**
     * Attaching this view lets the presenter's callbacks reach the setters and onError.
     */
    override fun initPresenter() {
        mPresenter = FindPresenter()
        mPresenter.attachView(this)
    }

    override fun initBaseDatas() {

    }

    /**
     * requireView throws if the fragment has no view yet, so this must run after the layout is
     * created.
     */
    override fun initData() {
        // Only type 1 means find; 2 or any other value falls to resources.
        if (type == 1) {
            mPresenter.getFindCate()

            requireView().findViewById<TextView>(R.id.tv_titleName).text = "发现"
        } else {
            mPresenter.getResourceCate()

            requireView().findViewById<TextView>(R.id.tv_titleName).text = "资源"
        }

    }


    override fun setFindCate(data: List<FindTitleBean>) {
        titles = pageTitle(data)
        fragments = pageFragment(data)

        //设置适配器
        requireView().findViewById<ViewPager>(R.id.vp_find).adapter =
                BaseFragmentPagerAdapter(childFragmentManager, fragments, titles)

        // setupWithViewPager builds tabs from the adapter's page titles.
        requireView().findViewById<TabLayout>(R.id.tab_find).setupWithViewPager(requireView().findViewById(R.id.vp_find))
        // Also forwards page scrolls to the tab strip's selection indicator.
        requireView().findViewById<ViewPager>(R.id.vp_find).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById(R.id.tab_find)))

    }

    /**
     * Same steps as setFindCate; only the request that triggers it differs.
     */
    override fun setResourceCate(data: List<FindTitleBean>) {
        titles = pageTitle(data)
        fragments = pageFragment(data)

        //设置适配器
        requireView().findViewById<ViewPager>(R.id.vp_find).adapter =
                BaseFragmentPagerAdapter(childFragmentManager, fragments, titles)

        requireView().findViewById<TabLayout>(R.id.tab_find).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_find))

        requireView().findViewById<ViewPager>(R.id.vp_find).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById<TabLayout>(R.id.tab_find)))

    }


    /**
     * For null or empty input, returns an empty list, which gives a pager with no tabs; otherwise
     * returns one title per bean, in order.
     */
    private fun pageTitle(beans: List<FindTitleBean>?): List<String> {
        val list: MutableList<String> = ArrayList()

        if (beans == null || beans.isEmpty()) {
            return list
        }

        for (bean in beans) {
            list.add(bean.name)
        }

        return list
    }

    private fun pageFragment(beans: List<FindTitleBean>?): List<Fragment> {
        val list: MutableList<Fragment> = ArrayList()

        if (beans == null || beans.isEmpty()) {
            return list
        }

        for (bean in beans) {
            // Each page gets the bean's id, name, pid and mid, plus this screen's type.
            list.add(FindListFrag(bean.id, bean.name, bean.pid, bean.mid, type))
        }

        return list
    }
}
