/*
 * Logs at debug level, tagged by a String or the tag object's class name.
 */
package hzy.app.networklibrary.util

import android.util.Log

object LogUtil {
    fun show(msg: String, tag: Any) {
        Log.d(tag as? String ?: tag.javaClass.simpleName, msg)
    }
}
