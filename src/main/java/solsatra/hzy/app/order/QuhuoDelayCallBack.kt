/*
 * Delayed callback that rebinds all rows of the PhotoQuhuoListener fragment's adapter.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.util.ExecutorObj

class QuhuoDelayCallBack(private val listener: PhotoQuhuoListener) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        listener.fragment.mAdapter?.notifyDataSetChanged()
    }
}
