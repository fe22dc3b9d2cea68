/*
 * Shows a short toast through the application instance instead of an activity.
 */
package solsatra.hzy.app.order

import android.widget.Toast

object ToastUtils {
    fun show(msg: String) = Toast.makeText(MyApplication.instance, msg, Toast.LENGTH_SHORT).show()
}
