package solsatra.hzy.app.order

object Constans {
    /** Metres within which pick-up and delivery may be confirmed. */
    const val QUCAN_DISTANCE = 1000.0
    const val QUSONG_DISTANCE = 1000.0
}
