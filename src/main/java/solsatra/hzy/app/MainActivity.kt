/*
 * The launcher screen. If isNoLoginToLogin() is false it finishes at once; otherwise it fills a
 * pager with three fragments whose tabs are titled in the same order. It also asks for location
 * permission. When permission is granted, startLocation stores the newest last-known fix from each
 * enabled provider, then subscribes every enabled provider to locationListener. The listener
 * writes each latitude and longitude through setLocation. onDestroy unregisters the same listener
 * instance.
 */
package solsatra.hzy.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.setLocation
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import solsatra.hzy.app.base.AppBaseActivity
import solsatra.hzy.app.gold.JifenShangcFragment
import solsatra.hzy.app.mine.MineFragment
import solsatra.hzy.app.order.OrderTabFragment
import solsatra.hzy.app.util.isNoLoginToLogin

/** The launcher: the login gate, then the tabs 订单, 积分商城 and 我的; keeps the rider's position stored. */
class MainActivity : AppBaseActivity() {
    private val mListFragment = ArrayList<BaseFragment>()
    /**
     * One shared instance is used, because removeUpdates only stops updates registered with this
     * same object.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) = setLocation(mContext, location.latitude, location.longitude)
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    override fun getLayoutId() = R.layout.main_activity

    override fun getEmptyLayout(): View? = findViewById(R.id.root_layout)

    override fun initView() {
        // Returning finish() skips the rest of the setup, so no pages or location requests are
        // made without a login.
        if (!isNoLoginToLogin()) return finish()
        mListFragment.add(OrderTabFragment.newInstance(OrderTabFragment.ENTRY_TYPE_MAIN, 0, 0))
        mListFragment.add(JifenShangcFragment.newInstance(JifenShangcFragment.ENTRY_TYPE_MAIN))
        mListFragment.add(MineFragment.newInstance(MineFragment.ENTRY_TYPE_MAIN))
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // A limit equal to the page count (3) keeps every tab's fragment alive while the user
        // swipes.
        viewPager.offscreenPageLimit = mListFragment.size
        // Titles pair with mListFragment by index, so reordering one list needs the other
        // reordered too.
        viewPager.adapter = FragmentAdapter(supportFragmentManager, mListFragment, listOf("订单", "积分商城", "我的"))
        val tabLayout = findViewById<XTabLayout>(R.id.main_tab_layout)
        tabLayout.setupWithViewPager(viewPager)
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) = startLocation()
            override fun deniedAskPermission(permission: String) {}
            override fun deniedNoAskPermission(permission: String) {}
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** Stores the last known position, then each new fix. */
    @SuppressLint("MissingPermission")
    private fun startLocation() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = manager.getProviders(true)
        // The newest fix wins. For example, GPS at time 1000 and network at time 2000 gives the
        // network fix. With no fixes, nothing is stored.
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { locationListener.onLocationChanged(it) }
        // Each provider reports at most every 10000 ms and only after at least 10 m of movement.
        providers.forEach { manager.requestLocationUpdates(it, 10000L, 10f, locationListener) }
    }

    override fun onDestroy() {
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
        super.onDestroy()
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
        }
    }
}
