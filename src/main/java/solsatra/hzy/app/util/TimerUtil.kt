/*
 * Repeats a callback once a second on the main looper until it is cancelled.
 */
package solsatra.hzy.app.util

import android.os.Handler
import android.os.Looper
import hzy.app.networklibrary.base.BaseActivity

/** Calls the listener every second on the main thread until cancelled. */
class TimerUtil(private val listener: TimerListener) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each tick runs the listener and then posts itself again, so the gap between calls is one
     * second plus the listener's running time.
     */
    private val tick = object : Runnable {
        override fun run() {
            listener.periodTime()
            handler.postDelayed(this, 1000)
        }
    }

    fun startTimer(mContext: BaseActivity) {
        // Cancelling first means a second start never runs two chains at once.
        cancelTime()
        handler.postDelayed(tick, 1000)
    }

    fun cancelTime() {
        // Removing the pending tick ends the chain, because only a running tick posts the next
        // one.
        handler.removeCallbacks(tick)
    }

    interface TimerListener {
        fun periodTime()
    }
}
