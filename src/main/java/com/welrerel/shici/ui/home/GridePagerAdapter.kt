/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry, with each page title taken
 * from titleList at the same index.
 */
package com.welrerel.shici.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * fm must be non-null, because the !! throws NullPointerException otherwise. titleList needs at
 * least as many entries as list, since getPageTitle indexes it by page position.
 */
class GridePagerAdapter(
    var list: List<Fragment>,
    var titleList: List<String>,
    fm: FragmentManager?
) :
    FragmentPagerAdapter(fm!!) {

    private var titles: Array<String>? = null

    override fun getCount(): Int {
        return list.size
    }
    fun setTitle(list: Array<String>) {
        this.titles = list
    }
    override fun getPageTitle(position: Int): CharSequence? {
        return titleList.get(position)
    }

    override fun getItem(position: Int): Fragment {
        return list[position];
    }
}
