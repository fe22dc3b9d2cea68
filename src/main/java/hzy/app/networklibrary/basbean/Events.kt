package hzy.app.networklibrary.basbean

/** operateType: 1 deleted, 2 cancelled, 3 completed, 4 paid, 5 shipped. */
class AdapterRefreshOrderEvent(val eventType: String, val operateType: Int, val operateId: String?)

class UpdateUserInfoEvent(eventType: String) {
    @get:JvmName("eventTypeProp")
    val eventType = eventType
    fun getEventType() = eventType
}

/** WeChat's payment answer: errCode 0 paid, -2 cancelled; type 1 is a payment. */
class WxPayEvent(val errCode: Int, val type: Int, val extData: String?)

/** Alipay's payment answer (PayTask.payV2's result). */
class AliPayEvent(val result: Map<String, String>, val type: Int)

/** A photo view finished uploading for the page eventType (its hash code) and requestCode. */
class PhotoSelectEvent(val eventType: String, val requestCode: Int)
