package solsatra.hzy.app

import android.support.design.widget.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import solsatra.hzy.app.order.OrderTabFragment

@RunWith(RobolectricTestRunner::class)
class OrderTabTest {
    @Test
    fun orderTabShowsTheThreeKinds() {
        val server = startServer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<OrderTabFragment>().single()
        val tabs = fragment.getMView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("外卖", "跑腿", "代驾"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        server.stop()
    }
}
