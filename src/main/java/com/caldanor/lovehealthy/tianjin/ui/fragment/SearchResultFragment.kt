/*
 * Shows two search tabs in a ViewPager. The first is SearchModelsFragment and the second is
 * SearchDashBoardFragment, and both get the same query. A MagicIndicator tab strip is bound to the
 * pager. initViews needs its order: the arguments are read first, then the pager and its titles
 * are built, then the indicator that reads those titles, and finally the pager jumps to the
 * requested tab. Event 1010 can move the pager to the second tab when the first tab's list is
 * empty.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.caldanor.core.event.Event
import com.caldanor.lovehealthy.tianjin.adapter.NewsFragmentPagerAdapter
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import com.caldanor.lovehealthy.tianjin.bean.SearchResultBean
import com.caldanor.lovehealthy.tianjin.ui.view.ScaleTitleView
import kotlinx.android.synthetic.main.fragment_search_result.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class SearchResultFragment : BaseFragment() {

    private var fragments: ArrayList<Fragment>? = null
    private var titles: MutableList<String>? = null
    private var searchContent: String? = ""
    /**
     * The index of the tab to open first. getInt returns 0 when the key is absent.
     */
    private var position = 0

    override fun getLayoutId(): Int {
        return com.caldanor.lovehealthy.tianjin.R.layout.fragment_search_result
    }

    override fun initViews(arguments: Bundle?) {
        readArguments()
        initListeners()
        setupViewPager()
        setupMagicIndicator()
        // Runs after the adapter and indicator exist, with smooth scrolling off, so the page opens
        // directly on the requested tab without animating.
        mViewPager.setCurrentItem(position,false)
    }

    private fun readArguments() {
        if (arguments != null) {
            searchContent = arguments!!.getString("searchContent")
            position = arguments!!.getInt("position")
        }
    }

    private fun initListeners() {

    }

    private fun setupViewPager() {
        fragments = ArrayList<Fragment>()
        titles = ArrayList<String>()
        // Title order must match the order of fragments: index 0 belongs to SearchModelsFragment
        // and index 1 to the other fragment.
        titles!!.add("应用")
        titles!!.add("知识")
        val knowledgeFragment = SearchDashBoardFragment.newInstance(searchContent)
        fragments!!.add(SearchModelsFragment.newInstance(searchContent))
        fragments!!.add(knowledgeFragment)


        // Uses childFragmentManager because the tab fragments are nested inside this fragment.
        val adapter = NewsFragmentPagerAdapter(childFragmentManager, fragments)
        adapter.setTitles(titles)
        mViewPager.adapter = adapter
    }

    private fun setupMagicIndicator() {
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // The values 3, 19 and 2 are in dp and are converted to pixels for the current
                // screen density.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 19.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#3A94FB"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val titleView = ScaleTitleView(context)
                // Reads titles by the same index the pager uses, so titles must already be filled
                // by setupViewPager.
                titleView.text = titles!![index]
                titleView.setTextSize(UIUtil.dip2px(context, 5.5).toFloat())
                titleView.setNormalColor(Color.parseColor("#333333"))
                // The normal and selected colors are the same, so the title color does not change
                // on selection.
                titleView.setSelectedColor(Color.parseColor("#333333"))
                // Tapping a title moves the pager to that tab using the default smooth scroll.
                titleView.setOnClickListener { mViewPager.setCurrentItem(index) }
                return titleView
            }

            override fun getCount(): Int {
                // Returns 0 while titles is null, so no tab views are requested.
                return if (titles == null) 0 else titles!!.size
            }
        }

        tb_top.navigator = commonNavigator
        // Forwards pager scroll and selection callbacks to the tab strip so the indicator follows
        // swipes.
        ViewPagerHelper.bind(tb_top, mViewPager)
    }

    override fun onEventComing(eventCenter: Event<*>) {
        // event 1010 carries a new SearchResultBean
        if (eventCenter.code == 1010) {
            val bean = eventCenter.data as SearchResultBean
            val knowledge = bean.healedgeShowSlice
            // Switches only when the second tab has results and the first has none. For example, 3
            // knowledge items and 0 model items moves to index 1, while 3 and 2 leaves the current
            // tab alone.
            if (knowledge.items.isNotEmpty()) {
                val models = bean.itemShowSlice
                if (models.items.isEmpty())
                    mViewPager.setCurrentItem(1, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * position defaults to 0, so callers that omit it open on the first tab.
         */
        fun newInstance(searchContent: String, position: Int = 0): SearchResultFragment {

            val fragment = SearchResultFragment()
            val bundle = Bundle()
            bundle.putString("searchContent", searchContent)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
