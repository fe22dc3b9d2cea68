/*
 * Delayed callback that redraws the observer's fragment list in full. It is skipped when the
 * adapter is null.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.util.ExecutorObj

class QiangdanOrderNextCallBack(val observer: QiangdanOrderObserver) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        observer.fragment.mAdapter?.notifyDataSetChanged()
    }

}
