/*
 * Runs a cold start against the stub backend with no one logged in (loginAs = null). login builds
 * the launcher, checks that it forwards to LoginLayoutActivity and finishes, then builds the login
 * screen from that intent. It types the phone and password and taps confirm. A wrong password must
 * give the 账号或密码错误 toast and start nothing. The right one starts MainActivity, which must show
 * three tabs and a three-row take-out list. Each tab is then drawn to a PNG under target/start
 * with native graphics.
 */
package solsatra.hzy.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import solsatra.hzy.app.login.LoginLayoutActivity
import java.io.File
import java.io.FileOutputStream

/** The start: the launcher sends a logged-out rider to login; the seeded rider logs in and sees the three tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private fun login(phone: String, password: String): LoginLayoutActivity {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginLayoutActivity::class.java.name, next.component!!.className)
        assertTrue(launcher.isFinishing)
        val login = Robolectric.buildActivity(LoginLayoutActivity::class.java, next).setup().get()
        login.findViewById<EditText>(R.id.phone_edit).setText(phone)
        login.findViewById<EditText>(R.id.password_edit).setText(password)
        tap(login.findViewById(R.id.confirm_text))
        return login
    }

    @Test
    fun wrongPasswordIsRefused() {
        val server = startServer(loginAs = null)
        val login = login("13800000001", "000000")
        idleUntil { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertEquals(null, shadowOf(login).nextStartedActivity)
        server.stop()
    }

    @Test
    fun seededRiderLogsInAndSeesTheTabs() {
        val server = startServer(loginAs = null)
        val login = login("13800000001", "123456")
        var main: Intent? = null
        // The intent is captured inside the condition because it is recorded only after the login
        // request answers.
        idleUntil { main = shadowOf(login).nextStartedActivity; main != null }
        // Set before MainActivity is built; the row's 1.21km is measured from this fix.
        locateDevice(34.8000, 117.3200)
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab_layout)
        assertEquals(listOf("订单", "积分商城", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The 订单 tab lists the open take-out orders of the pool.
        val lists = mutableListOf<RecyclerView>()
        // Each poll clears the list and collects every shown RecyclerView again, until one holds
        // exactly three items.
        idleUntil { lists.clear(); findAll(activity.window.decorView, lists); lists.any { (it.adapter?.itemCount ?: 0) == 3 } }
        // Its take-out row measures the distance to the shop from the rider's position.
        val rows = lists.first { (it.adapter?.itemCount ?: 0) == 3 }.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        val shop = rows.single { it.findViewById<TextView>(R.id.shop_name_text)?.text?.toString() == "老街饭馆" }
        assertEquals("1.21km", shop.findViewById<TextView>(R.id.shop_juli_text).text.toString())
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        val dir = File("target/start").apply { mkdirs() }
        // Each page is made current and given 1.5 s for its loads to answer. The whole window is
        // then drawn into a bitmap of at least 1×1, since createBitmap rejects zero sizes, and
        // saved as tabN.png. NATIVE graphics mode lets draw produce real pixels.
        for (i in 0 until 3) {
            pager.currentItem = i
            settle(1500)
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(dir, "tab$i.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("START: tab ${tabs.getTabAt(i)!!.text} saved at ${file.absolutePath}")
        }
        server.stop()
    }

    /**
     * Walks the view tree depth first and adds each shown RecyclerView, including lists nested
     * inside other lists.
     */
    private fun findAll(view: android.view.View, out: MutableList<RecyclerView>) {
        if (view is RecyclerView && view.isShown) out.add(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findAll(view.getChildAt(i), out)
    }
}
