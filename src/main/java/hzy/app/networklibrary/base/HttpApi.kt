/*
 * Declares the backend's form-encoded POST calls for Retrofit, each returning an Observable of
 * BaseResponse that BaseRequestUtil runs on the IO thread. The calls cover: login and profile; the
 * two order-taking switches; settings and wallet operations; certification; points goods; order
 * listing and order status changes. Retrofit leaves a @Field out of the form body when its value
 * is null, so a nullable parameter passed as null is simply not sent.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.bean.TongjiInfoBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The backend's calls; every answer is a BaseResponse. The login token travels as a header. */
interface HttpApi {
    /**
     * On success this returns the whole PersonInfoBean, including its token field.
     */
    @FormUrlEncoded @POST("api/login")
    fun loginQs(@Field("phone") phone: String, @Field("password") password: String): Observable<BaseResponse<PersonInfoBean>>

    @FormUrlEncoded @POST("api/updatePassword")
    fun updatePasswordQs(@Field("oldPassword") oldPassword: String, @Field("newPassword") newPassword: String): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("api/userInfoQs")
    fun userInfoQs(@Field("userId") userId: Int): Observable<BaseResponse<PersonInfoBean>>

    @FormUrlEncoded @POST("api/shouyeOrderTjQs")
    fun shouyeOrderTjQs(@Field("userId") userId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * All four profile fields are non-null parameters, so the form always carries every one of
     * them.
     */
    @FormUrlEncoded @POST("api/updateUserInfoQs")
    fun updateUserInfoQs(@Field("userId") userId: Int, @Field("headIcon") headIcon: String, @Field("nickname") nickname: String, @Field("tel") tel: String): Observable<BaseResponse<String>>

    /**
     * Sends userId and the new status integer. The answer is a BaseResponse<String>, so only code
     * and msg matter to callers.
     */
    @FormUrlEncoded @POST("api/updateWaimaijiedanStatusQs")
    fun updateWaimaijiedanStatusQs(@Field("userId") userId: Int, @Field("status") status: Int): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("api/updateDaijiajiedanStatusQs")
    fun updateDaijiajiedanStatusQs(@Field("userId") userId: Int, @Field("status") status: Int): Observable<BaseResponse<String>>

    /** Setting by id: 1 the withdrawal fee percent, 4 the points rules, 5 the rider guide, 12 the service phone. */
    @FormUrlEncoded @POST("api/tixianbili")
    fun tixianbili(@Field("type") type: Int = 1): Observable<BaseResponse<KindInfoBean>>

    /**
     * tixianQs and tixiandaifuQs send the same four fields to different paths. money goes as a
     * string, so it is sent formatted exactly as the caller passes it.
     */
    @FormUrlEncoded @POST("api/tixianQs")
    fun tixianQs(@Field("accountType") accountType: Int, @Field("account") account: String, @Field("name") name: String, @Field("money") money: String): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("api/tixiandaifuQs")
    fun tixiandaifuQs(@Field("accountType") accountType: Int, @Field("account") account: String, @Field("name") name: String, @Field("money") money: String): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("api/orderTongjiQs")
    fun orderTongjiQs(@Field("type") type: Int): Observable<BaseResponse<TongjiInfoBean>>

    /**
     * The two driving-licence fields may be null and are then left out of the form. createUserId
     * is sent separately from userId.
     */
    @FormUrlEncoded @POST("api/addRenzhengQs")
    fun addRenzhengQs(@Field("userId") userId: Int, @Field("createUserId") createUserId: Int, @Field("level") level: Int, @Field("name") name: String,
                      @Field("phone") phone: String, @Field("cardNo") cardNo: String, @Field("cardFront") cardFront: String, @Field("cardBack") cardBack: String,
                      @Field("driveCertificateLevel") driveCertificateLevel: String?, @Field("driveCertificateMain") driveCertificateMain: String?,
                      @Field("type") type: Int): Observable<BaseResponse<String>>

    /**
     * Same fields as addRenzhengQs plus id, the record to change.
     */
    @FormUrlEncoded @POST("api/updateRenzhengQs")
    fun updateRenzhengQs(@Field("id") id: Int, @Field("userId") userId: Int, @Field("createUserId") createUserId: Int, @Field("level") level: Int, @Field("name") name: String,
                         @Field("phone") phone: String, @Field("cardNo") cardNo: String, @Field("cardFront") cardFront: String, @Field("cardBack") cardBack: String,
                         @Field("driveCertificateLevel") driveCertificateLevel: String?, @Field("driveCertificateMain") driveCertificateMain: String?,
                         @Field("type") type: Int): Observable<BaseResponse<String>>

    /**
     * The answer's BasePageInfoBean carries the page number, the rows and whether it was the last
     * page.
     */
    @FormUrlEncoded @POST("api/jifenGoodListQs")
    fun jifenGoodListQs(@Field("pageNum") pageNum: Int): Observable<BaseResponse<BasePageInfoBean<GoodInfoBean>>>

    /** One list for every order: kind = order type (null: any), orderType 1 goods orders, 0 rider orders (status = requestType). */
    @FormUrlEncoded @POST("api/orderListQs")
    fun orderListQs(@Field("userId") userId: Int, @Field("shopId") shopId: Int?, @Field("pageNum") pageNum: Int, @Field("kind") kind: Int?,
                    @Field("status") status: Int?, @Field("orderType") orderType: Int, @Field("keyword") keyword: String?,
                    @Field("pageSize") pageSize: Int): Observable<BaseResponse<BasePageInfoBean<OrderInfoBean>>>

    /**
     * Order ids are strings in every call, matching OrderInfoBean.id.
     */
    @FormUrlEncoded @POST("api/orderInfoQs")
    fun orderInfoQs(@Field("orderId") orderId: String): Observable<BaseResponse<OrderInfoBean>>

    /**
     * The cancel, complete and delete calls below each take only the order id, and their answer
     * holds no data.
     */
    @FormUrlEncoded @POST("api/jifenCancelOrderQs")
    fun jifenCancelOrderQs(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("api/jifenCompleteOrderQs")
    fun jifenCompleteOrderQs(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("api/jifenDeleteOrderQs")
    fun jifenDeleteOrderQs(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    /**
     * way is an integer choice passed through as given.
     */
    @FormUrlEncoded @POST("api/jifenPayOrderQs")
    fun jifenPayOrderQs(@Field("orderId") orderId: String, @Field("way") way: Int): Observable<BaseResponse<String>>

    /**
     * Four methods post to this same path and differ only in their extra fields: none here, photo
     * and price, or photo alone. runStatus is the status value to set.
     */
    @FormUrlEncoded @POST("api/updateOrderStatusQs")
    fun updateOrderStatusQs(@Field("orderId") orderId: String, @Field("runStatus") runStatus: Int): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("api/updateOrderStatusQs")
    fun updateOrderStatusQsDaigou(@Field("orderId") orderId: String, @Field("photo") photo: String, @Field("price") price: String, @Field("runStatus") runStatus: Int): Observable<BaseResponse<String>>

    /**
     * This call and updateOrderStatusQsSongda have identical forms; only their names tell callers
     * apart.
     */
    @FormUrlEncoded @POST("api/updateOrderStatusQs")
    fun updateOrderStatusQsQuhuo(@Field("orderId") orderId: String, @Field("photo") photo: String, @Field("runStatus") runStatus: Int): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("api/updateOrderStatusQs")
    fun updateOrderStatusQsSongda(@Field("orderId") orderId: String, @Field("photo") photo: String, @Field("runStatus") runStatus: Int): Observable<BaseResponse<String>>

    /**
     * orderZhuanrangQs and deleteOrderQs also take only the order id.
     */
    @FormUrlEncoded @POST("api/orderZhuanrangQs")
    fun orderZhuanrangQs(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    @FormUrlEncoded @POST("api/deleteOrderQs")
    fun deleteOrderQs(@Field("orderId") orderId: String): Observable<BaseResponse<String>>

    /** Wallet records: type 0 income/balance, 1 points, 2 advance wallet. */
    @FormUrlEncoded @POST("api/walletRecordListQs")
    fun walletRecordListQs(@Field("type") type: Int, @Field("pageNum") pageNum: Int): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>
}
