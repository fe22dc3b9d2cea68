package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class OrderListDetailClickListener(val parent: OrderMainAdapter, val info: OrderInfoBean?, val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // info must be non-null, and the full bean is also passed to the detail screen.
        if (AppUtil.isFastClick()) return
        OrderDetailActivity.newInstance(parent.fragment.mContext, info!!.id, parent.fragment.entryType, parent.fragment.requestType,info)
    }
}
