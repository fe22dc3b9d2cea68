/*
 * Turns a millisecond count into text in one of three forms: Chinese hour, minute and second
 * units, a zero-padded clock, or whole minutes. Each form drops leftover milliseconds.
 */
package hzy.app.networklibrary.util

object FormatTimeUtil {
    /** 3,725,000 ms gives "1时2分5秒"; leading zero units are left out. */
    fun formatTimeMsToHMSChina(timeMs: Long): String {
        val seconds = timeMs / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return when {
            h > 0 -> "${h}时${m}分${s}秒"
            m > 0 -> "${m}分${s}秒"
            else -> "${s}秒"
        }
    }

    /** 3,725,000 ms gives "01:02:05". */
    fun formatTimeMsToHmsmEn(timeMs: Long): String {
        val seconds = timeMs / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /**
     * Whole minutes, truncated: 119,999 ms gives 1.
     */
    fun getMinuteByMs(timeMs: Long) = timeMs / 60000
}
