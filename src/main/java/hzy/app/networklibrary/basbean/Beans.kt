package hzy.app.networklibrary.basbean

/** What list rows keep about their state in the manage mode. */
open class BaseDataBean {
    var isSelectBase = false
    var isShowBianjiBase = false
}

class BasePageInfoBean<T> {
    var pageNum = 1
    var isIsLastPage = true
    var list = ArrayList<T>()
}

/** The rider: profile, wallet, order-taking switches, certifications and order statistics. */
class PersonInfoBean {
    var id = 0
    var token = ""
    var nickname: String? = null
    var headIcon: String? = null
    var tel: String? = null
    var balance = 0.0
    var advances = 0.0
    var integral = 0.0
    var takeOutStatus = 0
    var replaceDriveStatus = 0
    var todayIncome = 0.0
    var totalIncome = 0.0
    var todayOrderNum = 0
    var weekOrderNum = 0
    var monthOrderNum = 0
    var horsemanAuthentication: AuthenticationBean? = null
    var replaceDriveAuthentication: AuthenticationBean? = null
}

/** A certification record; status 0 pending, 1 passed, other refused; level 2 full-time, 1 part-time. */
class AuthenticationBean {
    var id = 0
    var status = 0
    var level = 0
    var nickname: String? = null
    var phone: String? = null
    var cardNo: String? = null
    var cardFront: String? = null
    var cardBack: String? = null
    var driveCertificateLevel: String? = null
    var driveCertificateMain: String? = null
}

/** A setting or a wallet record: name, value, and for records the time. */
class KindInfoBean {
    var name: String? = null
    var value = ""
    var createTime = 0L
}

class PhotoListBean {
    var photoPath = ""
}

class AddressListBean {
    var id = 0
    var area: String? = null
    var city: String? = null
    var county: String? = null
    var address: String? = null
    var linkman: String? = null
    var mobile: String? = null
}
