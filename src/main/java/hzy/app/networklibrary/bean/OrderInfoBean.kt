/*
 * Plain data classes that Gson fills from the order endpoints' JSON, one property per JSON key.
 * Every property has a default, so a key missing from the answer keeps that default. For non-null
 * properties this means an empty list, a zero number or a fresh nested object rather than null.
 * OrderInfoBean embeds one of each detail object, and its type decides which detail is meaningful.
 */
package hzy.app.networklibrary.bean

import hzy.app.networklibrary.basbean.BaseDataBean

/**
 * One order: a rider order (type 0 take-out, 2 errand, 3 chauffeur, with its detail part) or a
 * points-mall goods order (status, payment, goodsList).
 */
class OrderInfoBean : BaseDataBean() {
    var id = ""
    var type = 0
    var status = 0
    var paymentStatus = 0
    var paymentType = 0
    var actualPaymentSum = 0.0
    var couponSum = 0.0
    var discountSum = 0.0
    /**
     * Times are Longs defaulting to 0, so an absent key also reads as 0.
     */
    var createTime = 0L
    var endTime = 0L
    var transferTime = 0L
    var autoTransfer = 0
    var buyerRemark: String? = null
    var goodsList = ArrayList<GoodInfoBean>()
    /**
     * Fee rows reuse GoodInfoBean and use only its name and price.
     */
    var priceList = ArrayList<GoodInfoBean>()
    var shopInfo = ShopInfoBean()
    var orderTakeAddrInfo = OrderAddressBean()
    var orderReceiverAddressInfo = OrderAddressBean()
    var orderTakeOutDetail = OrderTakeOutDetailBean()
    var orderRunErrandDetail = OrderRunErrandDetailBean()
    var orderReplaceDriveDetail = OrderReplaceDriveDetailBean()
    var orderLogisticsDetail = OrderLogisticsDetailBean()
    var transferHorsemanInfo = TransferHorsemanInfoBean()
}

class ShopInfoBean {
    var name: String? = null
    var address: String? = null
    var phone: String? = null
    var landline: String? = null
    var telephone: String? = null
    var telNumber: String? = null
    /**
     * Coordinates default to 0.0, which is also what a missing location reads as.
     */
    var lat = 0.0
    var lon = 0.0
}

class OrderAddressBean {
    var province: String? = null
    var city: String? = null
    var county: String? = null
    var area: String? = null
    var address: String? = null
    var linkman: String? = null
    var linkTel: String? = null
    var mobile: String? = null
    var lat = 0.0
    var lon = 0.0
}

/** runStatus: 0 open, 1 being transferred, 2 accepted, 3 picked up, 10 delivered. */
class OrderTakeOutDetailBean {
    var runStatus = 0
    var deliveryDuration = 0
    var deliveryPrice = 0.0
    var packagePrice = 0.0
    var horsemanIncome = 0.0
    var horsemanReceiveTime = 0L
    var isMealPreparation = 0
    var shopIndex = 0
}

/** type: 0 代送, 2 代购, 3 代办, other 代取; runStatus as for take-out. */
class OrderRunErrandDetailBean {
    var type = 0
    var runStatus = 0
    var deliveryDuration = 0
    var horsemanIncome = 0.0
    var horsemanReceiveTime = 0L
    var goodsInfo: String? = null
    var goodsPaymentStatus = 0
    var goodsPaymentType = 0
    var goodsPrice = 0.0
    var predictGoodsPrice = 0.0
    /**
     * The surcharges and the gratuity are nullable, so null (key absent or null) stays distinct
     * from a sent 0.
     */
    var baseDeliveryPrice: Double? = null
    var distanceSurcharge: Double? = null
    var floorSurcharge: Double? = null
    var nightSurcharge: Double? = null
    var weightSurcharge: Double? = null
    var gratuity: Double? = null
    var pickUpCode: String? = null
    /**
     * Unlike arrivePhoto, pickUpPhoto defaults to an empty string, so a missing key reads as no
     * photo rather than null.
     */
    var pickUpPhoto = ""
    var takeGoodsPics: String? = null
    var arrivePhoto: String? = null
    var takeTime: Long? = null
    var purchasingAgentAddr: String? = null
    var purchasingAgentAddrType = 0
}

/** runStatus: 0/1 open, 2 to depart, 3 driving, 4 arrived (to settle), 10 done. */
class OrderReplaceDriveDetailBean {
    var runStatus = 0
    var name: String? = null
    var tel: String? = null
    var carModel: String? = null
    var carNo: String? = null
    var startAddr: String? = null
    var startLocationAddr: String? = null
    var startLat = 0.0
    var startLon = 0.0
    var startTelno: String? = null
    var endAddr: String? = null
    var endLocationAddr: String? = null
    var endLat = 0.0
    var endLon = 0.0
    var endTelno: String? = null
    var startingPrice = 0.0
    var distanceSurcharge = 0.0
    var horsemanIncome = 0.0
    var horsemanReceiveTime = 0L
    var startTime = 0L
    var arriveTime = 0L
}

class OrderLogisticsDetailBean {
    var logisticsName: String? = null
    var logisticsNo: String? = null
}

class TransferHorsemanInfoBean {
    var nickname: String? = null
}

/** Points statistics of one period and the change against the period before. */
class TongjiInfoBean {
    var totalIncom = 0.0
    var orderNum = 0
    var todayTransferOrderNum = 0
    var AVGInvom = 0.0
    var orderNumDifference = 0.0
    var totalIncomDifference = 0.0
}
