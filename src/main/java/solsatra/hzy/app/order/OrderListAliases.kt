package solsatra.hzy.app.order

/** The order list's row adapter, under the names its row listeners use. */
typealias OrderListFragmentInitMainRecyclerAdapter1 = OrderMainAdapter
typealias OrderListMainAdapter = OrderMainAdapter
/** The detail card adapter, under the name the detail listeners use. */
typealias MainRecyclerAdapter = OrderDetailMainAdapter
typealias MainOrderRecyclerAdapter = GoodOrderDetailMainAdapter
typealias QiangdanDelayCallBack = QiangdanOrderNextCallBack
typealias QuhuoOrderListener3 = QuhuoOrderListener2
