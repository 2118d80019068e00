/*
 * Serves a fixed list of fragments to a ViewPager by position, with the page count equal to the
 * list size; titles come from setTitle, which must run before any title is requested.
 */
package com.welrerel.shici.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter(list: List<Fragment>, fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    private var titles: Array<String>? = null
    var list: List<Fragment> = list

    override fun getCount(): Int {
        return list.size
    }

    fun setTitle(list: Array<String>) {
        titles = list
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles!![position]
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }
}
