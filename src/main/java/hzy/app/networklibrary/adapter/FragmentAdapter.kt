package hzy.app.networklibrary.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** Pages of a ViewPager, with the titles its tab layout shows. */
class FragmentAdapter(fm: FragmentManager, private val list: List<Fragment>, private val titleList: List<String>? = null) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int) = list[position]
    override fun getCount() = list.size
    override fun getPageTitle(position: Int): CharSequence? = titleList?.getOrNull(position)
}
