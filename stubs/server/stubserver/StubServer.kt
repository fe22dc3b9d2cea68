// Stand-in for the app's backend, which cannot be had: a small in-memory HTTP server answering
// every call of hzy.app.networklibrary.base.HttpApi (plus login, password change and file upload)
// with the app's BaseResponse shape and real state changes. Tests start it in-process.
package stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import hzy.app.networklibrary.basbean.AuthenticationBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.bean.TongjiInfoBean
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Calendar
import java.util.UUID

class StubServer(port: Int = 0) {
    class ApiError(message: String) : Exception(message)

    class User(val phone: String, var password: String, val info: PersonInfoBean, var token: String = "")

    /** A rider order and who holds it (null: in the pool). */
    class RiderOrder(val info: OrderInfoBean, var riderId: Int?)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val gson = Gson()
    val users = LinkedHashMap<Int, User>()
    val riderOrders = ArrayList<RiderOrder>()
    val goodsOrders = ArrayList<Pair<Int, OrderInfoBean>>()
    val goods = ArrayList<GoodInfoBean>()
    /** (userId, type 0 balance/income, 1 points, 2 advance wallet, record). */
    val records = ArrayList<Triple<Int, Int, KindInfoBean>>()
    /** Transfers: (riderId, time). */
    val transfers = ArrayList<Pair<Int, Long>>()
    val settings = hashMapOf(1 to "5", 4 to "积分规则：每完成一单得10积分，积分可在积分商城兑换商品。", 5 to "骑手使用说明：接单后请按时取货送达。",
            6 to "一起来跑单吧，下载骑手端输入邀请码即可注册。", 12 to "400-800-1234")
    val files = HashMap<String, ByteArray>()
    private var nextId = 100
    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        seed()
        server.createContext("/api/") { ex -> handle(ex) }
        server.createContext("/files/") { ex ->
            val bytes = files[ex.requestURI.path.removePrefix("/files/")]
            if (bytes == null) ex.sendResponseHeaders(404, -1) else {
                ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
            }
        }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val name = ex.requestURI.path.removePrefix("/api/")
        val body = ex.requestBody.readBytes()
        val answer = try {
            synchronized(this) {
                val data = if (name == "upload") upload(ex, body) else {
                    val form = parseForm(String(body))
                    if (name == "login") login(form) else call(name, form, userOf(ex.requestHeaders.getFirst("token")))
                }
                mapOf("code" to 200, "msg" to "操作成功", "data" to data)
            }
        } catch (e: ApiError) {
            mapOf("code" to 500, "msg" to e.message)
        }
        val bytes = gson.toJson(answer).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(body: String) = body.split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun userOf(token: String?): User = users.values.firstOrNull { it.token.isNotEmpty() && it.token == token } ?: throw ApiError("请先登录")

    private fun login(form: Map<String, String>): PersonInfoBean {
        val user = users.values.firstOrNull { it.phone == form["phone"] && it.password == form["password"] } ?: throw ApiError("账号或密码错误")
        user.token = UUID.randomUUID().toString()
        user.info.token = user.token
        return person(user)
    }

    /** Keeps the multipart "file" part and answers the address it is served at. */
    private fun upload(ex: HttpExchange, body: ByteArray): String {
        val boundary = ("--" + ex.requestHeaders.getFirst("Content-Type").substringAfter("boundary=")).toByteArray(Charsets.ISO_8859_1)
        val text = String(body, Charsets.ISO_8859_1)
        val part = text.split(String(boundary, Charsets.ISO_8859_1)).firstOrNull { it.contains("name=\"file\"") } ?: throw ApiError("没有文件")
        val fileName = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: "file"
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val key = "${nextId++}-${fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")}"
        files[key] = content
        return baseUrl + "files/" + key
    }

    private fun Map<String, String>.int(key: String) = this[key]?.toIntOrNull() ?: throw ApiError("缺少参数$key")

    private fun call(name: String, f: Map<String, String>, user: User): Any? {
        val me = user.info
        return when (name) {
            "updatePassword" -> {
                if (f["oldPassword"] != user.password) throw ApiError("原密码错误")
                user.password = f["newPassword"] ?: ""
                "修改成功"
            }
            "userInfoQs", "shouyeOrderTjQs" -> person(user)
            "updateUserInfoQs" -> {
                me.headIcon = f["headIcon"]; me.nickname = f["nickname"]; me.tel = f["tel"]
                "修改成功"
            }
            "updateWaimaijiedanStatusQs" -> {
                if (me.horsemanAuthentication?.status != 1) throw ApiError("请先完成骑手认证")
                me.takeOutStatus = f.int("status"); "设置成功"
            }
            "updateDaijiajiedanStatusQs" -> {
                if (me.replaceDriveAuthentication?.status != 1) throw ApiError("请先完成代驾认证")
                me.replaceDriveStatus = f.int("status"); "设置成功"
            }
            "tixianbili" -> KindInfoBean().apply { value = settings[f.int("type")] ?: throw ApiError("没有该设置") }
            "tixianQs", "tixiandaifuQs" -> withdraw(user, name == "tixiandaifuQs", f["money"]?.toDoubleOrNull() ?: throw ApiError("请输入提现金额"))
            "orderTongjiQs" -> tongji(me.id, f.int("type"))
            "addRenzhengQs", "updateRenzhengQs" -> renzheng(user, f)
            "jifenGoodListQs" -> page(goods, f.int("pageNum"), 10)
            "orderListQs" -> orderList(me.id, f)
            "orderInfoQs" -> (riderOrders.firstOrNull { it.info.id == f["orderId"] }?.info ?: goodsOrder(me.id, f["orderId"]))
            "jifenCancelOrderQs" -> goodsStatus(me.id, f["orderId"], 0, 11)
            "jifenCompleteOrderQs" -> goodsStatus(me.id, f["orderId"], 2, 10)
            "jifenDeleteOrderQs" -> {
                val ids = (f["orderId"] ?: "").split(",")
                ids.forEach { goodsOrder(me.id, it) }
                goodsOrders.removeAll { it.second.id in ids }
                "删除成功"
            }
            "jifenPayOrderQs" -> pay(user, goodsOrder(me.id, f["orderId"]), f.int("way"))
            "updateOrderStatusQs" -> updateStatus(user, f)
            "orderZhuanrangQs" -> {
                val order = myOrder(me.id, f["orderId"])
                if (runStatus(order.info) !in listOf(2, 3)) throw ApiError("该订单不能转单")
                setRunStatus(order.info, 1)
                order.riderId = null
                order.info.transferTime = System.currentTimeMillis()
                order.info.transferHorsemanInfo.nickname = me.nickname
                transfers.add(me.id to System.currentTimeMillis())
                "转单成功"
            }
            "deleteOrderQs" -> {
                if (!riderOrders.removeAll { it.info.id == f["orderId"] && (it.riderId == me.id || it.riderId == null) }) throw ApiError("订单不存在")
                "删除成功"
            }
            "walletRecordListQs" -> page(records.filter { it.first == me.id && it.second == f.int("type") }.map { it.third }.reversed(), f.int("pageNum"), 10)
            else -> throw ApiError("未知接口$name")
        }
    }

    private fun <T> page(all: List<T>, pageNum: Int, pageSize: Int) = BasePageInfoBean<T>().apply {
        this.pageNum = pageNum
        list = ArrayList(all.drop((pageNum - 1) * pageSize).take(pageSize))
        isIsLastPage = pageNum * pageSize >= all.size
    }

    /** orderType 1: the user's goods orders (status filter); 0: rider orders of one kind by requestType. */
    private fun orderList(userId: Int, f: Map<String, String>): BasePageInfoBean<OrderInfoBean> {
        val pageNum = f.int("pageNum")
        val pageSize = f["pageSize"]?.toIntOrNull() ?: 10
        val status = f["status"]?.toIntOrNull()
        if (f["orderType"] == "1") {
            return page(goodsOrders.filter { it.first == userId && (status == null || it.second.status == status) }.map { it.second }, pageNum, pageSize)
        }
        val kind = f["kind"]?.toIntOrNull()
        val list = riderOrders.filter { kind == null || it.info.type == kind }.filter {
            val rs = runStatus(it.info)
            when (status) {
                4 -> it.riderId == null && rs in listOf(0, 1)
                6, 9 -> it.riderId == userId && rs == 2
                7, 10 -> it.riderId == userId && rs == 3
                11 -> it.riderId == userId && rs == 4
                8 -> it.riderId == userId && rs == 10
                else -> it.riderId == userId
            }
        }.map { it.info }
        return page(list, pageNum, pageSize)
    }

    private fun goodsOrder(userId: Int, id: String?) = goodsOrders.firstOrNull { it.first == userId && it.second.id == id }?.second ?: throw ApiError("订单不存在")

    private fun goodsStatus(userId: Int, id: String?, from: Int, to: Int): String {
        val order = goodsOrder(userId, id)
        if (order.status != from) throw ApiError("订单状态已变更")
        order.status = to
        return "操作成功"
    }

    /** way 2 pays from the balance (points-only goods from the points); 0 Alipay and 1 WeChat answer the payment payload. */
    private fun pay(user: User, order: OrderInfoBean, way: Int): String {
        if (order.status != 0) throw ApiError("订单已支付")
        val points = order.goodsList.sumOf { it.integral * maxOf(1, it.numGood) }
        val money = order.goodsList.sumOf { it.price * maxOf(1, it.numGood) }
        when (way) {
            // Both payment payloads carry a fixed sign rather than a signature computed over their
            // parameters with a merchant key, as Alipay and WeChat Pay require, so the real
            // payment SDKs would refuse them.
            0 -> return "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22${order.id}%22%2C%22total_amount%22%3A%22$money%22%7D&method=alipay.trade.app.pay&sign=stub"
            1 -> return gson.toJson(mapOf("partnerid" to "1900000109", "prepayid" to "wx${order.id}", "noncestr" to UUID.randomUUID().toString().take(16),
                    "timestamp" to (System.currentTimeMillis() / 1000).toString(), "package" to "Sign=WXPay", "sign" to "stub"))
        }
        if (user.info.integral < points) throw ApiError("积分不足")
        if (user.info.balance < money) throw ApiError("余额不足")
        user.info.integral -= points
        user.info.balance -= money
        if (points > 0) records.add(Triple(user.info.id, 1, record("兑换商品", -points)))
        if (money > 0) records.add(Triple(user.info.id, 0, record("购买商品", -money)))
        order.status = 1
        order.paymentStatus = 1
        order.paymentType = if (money > 0) 2 else 3
        return ""
    }

    private fun withdraw(user: User, advance: Boolean, money: Double): String {
        if (money <= 0) throw ApiError("请输入提现金额")
        val have = if (advance) user.info.advances else user.info.balance
        if (money > have) throw ApiError(if (advance) "垫付金不足" else "余额不足")
        if (advance) user.info.advances -= money else user.info.balance -= money
        records.add(Triple(user.info.id, if (advance) 2 else 0, record("提现", -money)))
        return "提现申请已提交"
    }

    private fun renzheng(user: User, f: Map<String, String>): String {
        val auth = AuthenticationBean().apply {
            id = f["id"]?.toIntOrNull() ?: nextId++
            status = 0
            level = f.int("level")
            nickname = f["name"]; phone = f["phone"]; cardNo = f["cardNo"]; cardFront = f["cardFront"]; cardBack = f["cardBack"]
            driveCertificateLevel = f["driveCertificateLevel"]; driveCertificateMain = f["driveCertificateMain"]
        }
        if (f.int("type") == 2) user.info.replaceDriveAuthentication = auth else user.info.horsemanAuthentication = auth
        return "提交成功，请等待审核"
    }

    private fun myOrder(userId: Int, id: String?) = riderOrders.firstOrNull { it.info.id == id && it.riderId == userId } ?: throw ApiError("订单不存在")

    fun runStatus(info: OrderInfoBean) = when (info.type) {
        0 -> info.orderTakeOutDetail.runStatus
        2 -> info.orderRunErrandDetail.runStatus
        else -> info.orderReplaceDriveDetail.runStatus
    }

    private fun setRunStatus(info: OrderInfoBean, status: Int) = when (info.type) {
        0 -> info.orderTakeOutDetail.runStatus = status
        2 -> info.orderRunErrandDetail.runStatus = status
        else -> info.orderReplaceDriveDetail.runStatus = status
    }

    private fun income(info: OrderInfoBean) = when (info.type) {
        0 -> info.orderTakeOutDetail.horsemanIncome
        2 -> info.orderRunErrandDetail.horsemanIncome
        else -> info.orderReplaceDriveDetail.horsemanIncome
    }

    /** runStatus 2 grab, 3 picked up / set off (with photos and goods price), 4 arrived, 10 delivered. */
    private fun updateStatus(user: User, f: Map<String, String>): String {
        val me = user.info
        val target = f.int("runStatus")
        val now = System.currentTimeMillis()
        if (target == 2) {
            val order = riderOrders.firstOrNull { it.info.id == f["orderId"] } ?: throw ApiError("订单不存在")
            if (order.riderId != null || runStatus(order.info) !in listOf(0, 1)) throw ApiError("该订单已被其他骑手抢走")
            order.riderId = me.id
            setRunStatus(order.info, 2)
            when (order.info.type) {
                0 -> order.info.orderTakeOutDetail.horsemanReceiveTime = now
                2 -> order.info.orderRunErrandDetail.horsemanReceiveTime = now
                else -> order.info.orderReplaceDriveDetail.horsemanReceiveTime = now
            }
            return "抢单成功"
        }
        val order = myOrder(me.id, f["orderId"])
        val info = order.info
        val from = when (target) {
            3 -> 2
            4 -> 3
            10 -> if (info.type == 3) 4 else 3
            else -> throw ApiError("状态错误")
        }
        if (runStatus(info) != from) throw ApiError("订单状态已变更")
        val photo = f["photo"]
        when (target) {
            3 -> if (info.type == 2) {
                info.orderRunErrandDetail.takeTime = now
                if (info.orderRunErrandDetail.type == 2) {
                    info.orderRunErrandDetail.takeGoodsPics = photo
                    f["price"]?.toDoubleOrNull()?.let { info.orderRunErrandDetail.goodsPrice = it }
                } else if (photo != null) info.orderRunErrandDetail.pickUpPhoto = photo
            } else if (info.type == 3) info.orderReplaceDriveDetail.startTime = now
            4 -> info.orderReplaceDriveDetail.arriveTime = now
            10 -> {
                if (info.type == 2 && photo != null) info.orderRunErrandDetail.arrivePhoto = photo
                info.endTime = now
                me.balance += income(info)
                records.add(Triple(me.id, 0, record("订单收入", income(info))))
            }
        }
        setRunStatus(info, target)
        return "操作成功"
    }

    private fun record(name: String, value: Double) = KindInfoBean().apply {
        this.name = name
        this.value = (if (value > 0) "+" else "") + value
        createTime = System.currentTimeMillis()
    }

    private fun periodStart(type: Int, back: Int): Long {
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0)
        when (type) {
            1 -> c.add(Calendar.DAY_OF_YEAR, -back)
            2 -> c.add(Calendar.DAY_OF_YEAR, -7 * back - 6)
            else -> c.add(Calendar.DAY_OF_YEAR, -30 * back - 29)
        }
        return c.timeInMillis
    }

    private fun delivered(userId: Int, from: Long, to: Long) = riderOrders.filter { it.riderId == userId && runStatus(it.info) == 10 && it.info.endTime in from until to }

    /** Statistics of the period (1 today, 2 last 7 days, 3 last 30 days) against the one before. */
    private fun tongji(userId: Int, type: Int): TongjiInfoBean {
        val start = periodStart(type, 0)
        val prevStart = periodStart(type, 1)
        val now = Long.MAX_VALUE
        val cur = delivered(userId, start, now)
        val prev = delivered(userId, prevStart, start)
        return TongjiInfoBean().apply {
            orderNum = cur.size
            totalIncom = cur.sumOf { income(it.info) }
            AVGInvom = if (orderNum == 0) 0.0 else totalIncom / orderNum
            todayTransferOrderNum = transfers.count { it.first == userId && it.second >= start }
            orderNumDifference = (cur.size - prev.size).toDouble()
            totalIncomDifference = totalIncom - prev.sumOf { income(it.info) }
        }
    }

    private fun person(user: User) = user.info.apply {
        todayIncome = tongji(id, 1).totalIncom
        totalIncome = riderOrders.filter { it.riderId == id && runStatus(it.info) == 10 }.sumOf { income(it.info) }
        todayOrderNum = tongji(id, 1).orderNum
        weekOrderNum = tongji(id, 2).orderNum
        monthOrderNum = tongji(id, 3).orderNum
    }

    private fun seed() {
        val now = System.currentTimeMillis()
        users[1] = User("13800000001", "123456", PersonInfoBean().apply {
            id = 1; nickname = "张骑手"; tel = "13800000001"; balance = 100.0; advances = 50.0; integral = 500.0; takeOutStatus = 1
            horsemanAuthentication = AuthenticationBean().apply { id = 1; status = 1; level = 2; nickname = "张三"; phone = "13800000001"; cardNo = "370400199001011234" }
        })
        users[2] = User("13800000002", "123456", PersonInfoBean().apply { id = 2; nickname = "李骑手"; tel = "13800000002" })
        fun order(type: Int, rider: Int?, status: Int, minutesAgo: Int, setup: OrderInfoBean.() -> Unit = {}) {
            val info = OrderInfoBean().apply {
                id = "R${nextId++}"; this.type = type; createTime = now - minutesAgo * 60000L
                shopInfo.apply { name = "老街饭馆"; address = "市中区建设路12号"; phone = "13900000011"; landline = "0632-1234567"; lat = 34.8105; lon = 117.3235 }
                orderTakeAddrInfo.apply { linkman = "王先生"; mobile = "13900000022"; area = "市中区"; address = "光明路8号"; lat = 34.8123; lon = 117.3301 }
                orderReceiverAddressInfo.apply { linkman = "赵女士"; mobile = "13900000033"; area = "薛城区"; address = "人民路99号"; lat = 34.7951; lon = 117.2632 }
                orderTakeOutDetail.apply { deliveryDuration = 40; horsemanIncome = 6.5; deliveryPrice = 5.0; packagePrice = 1.0; shopIndex = 3 }
                orderRunErrandDetail.apply { deliveryDuration = 60; horsemanIncome = 9.0; baseDeliveryPrice = 8.0; distanceSurcharge = 2.0; weightSurcharge = 0.0; nightSurcharge = 0.0; floorSurcharge = 0.0; gratuity = 0.0; goodsInfo = "文件一份" }
                orderReplaceDriveDetail.apply {
                    name = "孙先生"; tel = "13900000044"; carModel = "大众朗逸"; carNo = "鲁D12345"; startAddr = "万达广场"; startLocationAddr = "市中区君山路"
                    startLat = 34.8088; startLon = 117.3189; endAddr = "高铁站"; endLocationAddr = "薛城区枣庄西站"; endLat = 34.7710; endLon = 117.2477
                    startingPrice = 39.0; distanceSurcharge = 12.0; horsemanIncome = 40.0
                }
                setup()
            }
            setRunStatus(info, status)
            if (status == 10) info.endTime = now - minutesAgo * 30000L
            riderOrders.add(RiderOrder(info, rider))
        }
        order(0, null, 0, 3); order(0, null, 0, 5)
        order(0, null, 1, 8) { transferTime = now - 60000; autoTransfer = 1; transferHorsemanInfo.nickname = "李骑手" }
        order(0, 1, 2, 12) { orderTakeOutDetail.horsemanReceiveTime = now - 60000 }
        order(0, 1, 3, 20) { orderTakeOutDetail.horsemanReceiveTime = now - 900000 }
        order(0, 1, 10, 90); order(0, 2, 2, 10)
        order(2, null, 0, 4) { orderRunErrandDetail.type = 2; orderRunErrandDetail.goodsInfo = "矿泉水两箱"; orderRunErrandDetail.predictGoodsPrice = 40.0; orderRunErrandDetail.purchasingAgentAddr = "就近购买" }
        order(2, null, 0, 6) { orderRunErrandDetail.type = 0 }
        order(2, null, 0, 7) { orderRunErrandDetail.type = 1; orderRunErrandDetail.pickUpCode = "8866" }
        order(2, null, 0, 9) { orderRunErrandDetail.type = 3 }
        order(2, 1, 2, 15) { orderRunErrandDetail.horsemanReceiveTime = now - 60000; orderRunErrandDetail.type = 2; orderRunErrandDetail.goodsInfo = "水果一袋"; orderRunErrandDetail.predictGoodsPrice = 30.0 }
        order(2, 1, 2, 16) { orderRunErrandDetail.type = 1 }
        order(2, 1, 3, 25) { orderRunErrandDetail.type = 0 }
        order(2, 1, 10, 120) { orderRunErrandDetail.type = 0 }
        order(3, null, 0, 2); order(3, 1, 2, 14) { orderReplaceDriveDetail.horsemanReceiveTime = now - 60000 }; order(3, 1, 3, 30) { orderReplaceDriveDetail.startTime = now - 600000 }
        order(3, 1, 4, 50) { orderReplaceDriveDetail.startTime = now - 1800000; orderReplaceDriveDetail.arriveTime = now - 300000 }
        order(3, 1, 10, 200)
        for (i in 1..12) goods.add(GoodInfoBean().apply {
            goodsId = "G$i"; name = "商品$i"; photo = ""
            when (i % 3) {
                0 -> { price = 0.0; integral = 100.0 * i }
                1 -> { price = 9.9 * i; integral = 0.0 }
                else -> { price = 5.0 * i; integral = 50.0 }
            }
        })
        fun addGoodsOrder(status: Int, good: GoodInfoBean) = goodsOrders.add(1 to OrderInfoBean().apply {
            id = "S${nextId++}"; type = 1; this.status = status; paymentStatus = if (status in listOf(0, 11)) 0 else 1; paymentType = 2
            createTime = now - nextId * 60000L
            goodsList = arrayListOf(GoodInfoBean().apply { goodsId = good.goodsId; name = good.name; price = good.price; integral = good.integral; numGood = 1 })
            actualPaymentSum = good.price
            orderReceiverAddressInfo.apply { province = "山东省"; city = "枣庄市"; county = "市中区"; area = "光明路"; address = "8号"; linkman = "张三"; mobile = "13800000001" }
            if (status == 2) orderLogisticsDetail.apply { logisticsName = "顺丰速运"; logisticsNo = "SF1234567890" }
        })
        addGoodsOrder(0, goods[2]); addGoodsOrder(0, goods[0]); addGoodsOrder(1, goods[1]); addGoodsOrder(2, goods[3]); addGoodsOrder(10, goods[4]); addGoodsOrder(11, goods[5])
        records.add(Triple(1, 0, record("订单收入", 6.5))); records.add(Triple(1, 1, record("完成订单奖励", 10.0))); records.add(Triple(1, 2, record("垫付返还", 20.0)))
    }
}
