package solsatra.hzy.app

import android.os.Looper
import android.os.SystemClock
import android.view.View
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.osslibrary.OSSUploadUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import solsatra.hzy.app.login.LoginUtil
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/** Starts the stub backend and points the app at it; with a rider id, that rider is logged in. */
fun startServer(loginAs: Int? = 1): StubServer {
    val server = StubServer().start()
    BaseRequestUtil.baseUrl = server.baseUrl
    OSSUploadUtil.uploadUrl = server.baseUrl + "api/upload"
    if (loginAs != null) {
        val user = server.users.getValue(loginAs)
        user.token = "test-token-$loginAs"
        user.info.token = user.token
        LoginUtil.saveLoginInfo(RuntimeEnvironment.getApplication(), user.info)
    }
    return server
}

/** Runs the main looper until the condition holds (requests answer on other threads). */
fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not met in ${timeoutMs}ms")
}

/** Lets the requests in flight answer. */
fun settle(ms: Long = 600) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

private var lastTap = 0L

/** A tap a second after the previous one, also one of an earlier test (the screens drop taps closer than half a second). */
fun tap(view: View) {
    val now = SystemClock.uptimeMillis()
    lastTap = maxOf(now, lastTap) + 1000
    shadowOf(Looper.getMainLooper()).idleFor(lastTap - now, TimeUnit.MILLISECONDS)
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The launcher, logged in. */
fun openMain(): MainActivity = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** The page fragment a FragmentPagerAdapter shows at position, after making it the current page. */
fun <T : android.support.v4.app.Fragment> pageOf(manager: android.support.v4.app.FragmentManager, pager: android.support.v4.view.ViewPager, position: Int): T {
    pager.currentItem = position
    shadowOf(Looper.getMainLooper()).idle()
    @Suppress("UNCHECKED_CAST")
    return manager.findFragmentByTag("android:switcher:${pager.id}:$position") as T
}

/** Lays the view out 480 px wide and height px tall, so every row of a list exists. */
fun <T : View> laidOut(view: T, height: Int = 6000): T {
    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 480, height)
    return view
}

/** The device's position, as an emulator's location setting gives it: location granted and one fix at lat, lon. */
fun locateDevice(lat: Double, lon: Double) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    shadowOf(app.getSystemService(android.location.LocationManager::class.java))
            .simulateLocation(android.location.Location("gps").apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })
}

/** A photo as the system picker answers it. */
fun pickedPhoto(): android.content.Intent {
    val file = java.io.File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
    return android.content.Intent().setDataAndType(android.net.Uri.fromFile(file), "image/png")
}

/** The order list page of the 订单 tab: kind 0 外卖, 1 跑腿, 2 代驾; status = its tab's position; loaded. */
fun orderList(main: MainActivity, kind: Int, status: Int): solsatra.hzy.app.order.OrderListFragment {
    val tab = main.supportFragmentManager.fragments.filterIsInstance<solsatra.hzy.app.order.OrderTabFragment>().single()
    val child: solsatra.hzy.app.order.OrderTabChildFragment = pageOf(tab.childFragmentManager, tab.getMView().findViewById(R.id.viewpager), kind)
    val list: solsatra.hzy.app.order.OrderListFragment = pageOf(child.childFragmentManager, child.getMView().findViewById(R.id.viewpager), status)
    idleUntil { list.isInitRoot() && (list.mList.isNotEmpty() || (list as hzy.app.networklibrary.base.BaseView).stateView(false)?.text?.toString().let { it != null && it != "加载中..." }) }
    settle()
    return list
}
