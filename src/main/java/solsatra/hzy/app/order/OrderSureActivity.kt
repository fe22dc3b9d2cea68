package solsatra.hzy.app.order

/** Holds the event that a goods order was paid; the mall and 我的 reload on it. */
class OrderSureActivity {
    class OrderPaySuccessEvent
}
