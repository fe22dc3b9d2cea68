package solsatra.hzy.app.order

/** Checkout of the points mall; its event tells the mall and 我的 that an order was paid. */
class OrderSureActivity {
    class OrderPaySuccessEvent
}
