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
