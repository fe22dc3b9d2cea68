/*
 * Exercises the main screen's third page and the screens it starts, using Robolectric against the
 * test server, whose user 1 is the rider. mine waits until the page shows the rider's name and
 * daily count. open taps an entry, checks which activity was started and builds it from the
 * recorded intent. certificationForm goes on from the profile to the upload form. Tests change
 * server data, act on the screens, and then wait with idleUntil until screen and server agree.
 */
package solsatra.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import solsatra.hzy.app.common.AppTipDialogFragment
import solsatra.hzy.app.common.XieyiActivity
import solsatra.hzy.app.gold.QianbaoMingxiActivity
import solsatra.hzy.app.login.LoginDealActivity
import solsatra.hzy.app.login.LoginLayoutActivity
import solsatra.hzy.app.mine.KefuDialogFragment
import solsatra.hzy.app.mine.MineFragment
import solsatra.hzy.app.mine.TixianActivity
import solsatra.hzy.app.mine.TixianFragment
import solsatra.hzy.app.mine.TongjiJiedanFragment
import solsatra.hzy.app.mine.TongjiJiedanListActivity
import solsatra.hzy.app.mine.UpdateUserInfoActivity
import solsatra.hzy.app.mine.YaoqingHyActivity
import solsatra.hzy.app.mine.upload.UploadInfoActivity
import solsatra.hzy.app.mine.upload.UploadInfoFragment
import solsatra.hzy.app.order.OrderSureActivity

/** The 我的 tab and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val server = startServer()
    private val main by lazy { openMain() }
    /**
     * A getter, so each read looks the rider up again in server.users.
     */
    private val rider get() = server.users.getValue(1).info

    @After
    fun stop() = server.stop()

    private fun mine(): MineFragment {
        val mine: MineFragment = pageOf(main.supportFragmentManager, main.findViewById(R.id.viewpager), 2)
        // Waits until both the name and the jinrijiedanshu texts are filled.
        idleUntil { text(mine.getMView(), R.id.update_name_text).isNotEmpty() && text(mine.getMView(), R.id.jinrijiedanshu).isNotEmpty() }
        return mine
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Ends the rider's delivered orders (take-out 6.5, errand 9, chauffeur 40): two in the last 7 days, one in the 7 before. */
    private fun deliveredThisAndLastWeek() {
        // One day is 86400000 ms, so the three end times are now, two days ago and ten days ago.
        val now = System.currentTimeMillis()
        // Takes the rider's orders with runStatus 10 and stamps their endTime; zip stops at the
        // shorter list, so only the first three orders get a time.
        server.riderOrders.filter { it.riderId == 1 && server.runStatus(it.info) == 10 }.map { it.info }
                .zip(listOf(now, now - 2 * 86400000L, now - 10 * 86400000L)) { info, time -> info.endTime = time }
    }

    /** Taps the entry and builds the screen it starts. */
    private fun <T : Activity> open(entry: Int, type: Class<T>): T {
        tap(mine().getMView().findViewById(entry))
        val intent = shadowOf(main).nextStartedActivity
        // Fails if the entry started a different activity.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Opens the profile, waits until the certification row shows its loaded status, taps it and builds the form it starts. */
    private fun certificationForm(row: Int, status: String): Triple<UpdateUserInfoActivity, UploadInfoActivity, UploadInfoFragment> {
        val edit = open(R.id.user_info_layout, UpdateUserInfoActivity::class.java)
        // The status text shows that the profile has loaded before the row is tapped.
        idleUntil { edit.findViewById<LayoutTextWithContent>(row).getContentTextStr() == status }
        tap(edit.findViewById(row))
        // The upload form is started from the profile, so its intent is recorded on edit.
        val upload = Robolectric.buildActivity(UploadInfoActivity::class.java, shadowOf(edit).nextStartedActivity).setup().get()
        return Triple(edit, upload, upload.supportFragmentManager.fragments.filterIsInstance<UploadInfoFragment>().single())
    }

    @Test
    fun showsTheRiderAndReloads() {
        deliveredThisAndLastWeek()
        val view = mine().getMView()
        assertEquals("张骑手", text(view, R.id.update_name_text))
        assertEquals("(金牌骑手)", text(view, R.id.status_tip_text))
        // Balance 100 comes from server data; the count of 2 is the two orders dated within the
        // last 7 days.
        assertEquals("100", text(view, R.id.yue))
        assertEquals("50", text(view, R.id.daifuqianbao))
        assertEquals("2", text(view, R.id.yizhoujiedanshu))
        rider.balance = 80.0
        // Posting OrderPaySuccessEvent makes the page reload, so the changed balance of 80
        // appears.
        EventBusUtil.post(OrderSureActivity.OrderPaySuccessEvent())
        idleUntil { text(view, R.id.yue) == "80" }
        rider.nickname = "新名字"
        // Pull-to-refresh reloads the profile and picks up the renamed rider.
        view.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        idleUntil { text(view, R.id.update_name_text) == "新名字" }
    }

    @Test
    fun switchesFlipOnlyWhenTheServerAgrees() {
        val view = mine().getMView()
        val takeOut = view.findViewById<TextView>(R.id.waimaijiedan)
        // Take-out starts on; after the tap it shows off only together with the server's
        // takeOutStatus 0.
        assertTrue(takeOut.isSelected)
        tap(takeOut)
        idleUntil { !takeOut.isSelected }
        assertEquals(0, rider.takeOutStatus)
        val drive = view.findViewById<TextView>(R.id.daijiajiedan)
        tap(drive)
        idleUntil { ShadowToast.getTextOfLatestToast() == "请先完成代驾认证" }
        // Chauffeur taking is refused without that certification, so the switch stays off.
        assertFalse(drive.isSelected)
    }

    @Test
    fun logoutAfterConfirm() {
        val mine = mine()
        tap(mine.getMView().findViewById(R.id.logout_text))
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<AppTipDialogFragment>().single()
        assertEquals("确定退出当前账号吗？", text(dialog.getMView()!!, R.id.tip_content_text))
        tap(dialog.getMView()!!.findViewById(R.id.confirm_text))
        // Confirming clears the stored user id to 0, starts the login screen and finishes the main
        // activity.
        assertEquals(0, getUserId(main))
        assertEquals(LoginLayoutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun editProfileUploadsTheAvatar() {
        val edit = open(R.id.user_info_layout, UpdateUserInfoActivity::class.java)
        idleUntil { edit.findViewById<LayoutTextWithContent>(R.id.nicheng).getContentTextStr() == "张骑手" }
        tap(edit.findViewById(R.id.confirm_text))
        // Saving without an avatar is refused first.
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast())

        // One picker per tap: when the rider answers both asks, and when both are already granted.
        fun pickers() = generateSequence { shadowOf(edit).nextStartedActivityForResult }.filter { it.intent.action == Intent.ACTION_GET_CONTENT }.toList()
        tap(edit.findViewById(R.id.header_icon_layout))
        // The first tap only asks for both storage permissions; granting them and replaying the
        // result starts one picker.
        val asked = shadowOf(edit).lastRequestedPermission
        assertEquals(setOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toSet())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        assertEquals(1, pickers().size)
        // The permissions are granted now, so the second tap starts its picker at once; pickers
        // drains the recorded queue, so only new starts are counted.
        tap(edit.findViewById(R.id.header_icon_layout))
        val pick = pickers().single()
        // Feeds the picked photo back as the picker's result.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, pickedPhoto())
        edit.findViewById<LayoutTextWithContent>(R.id.nicheng).setContentStr("王五")
        tap(edit.findViewById(R.id.confirm_text))
        idleUntil { edit.isFinishing }
        // Saving uploads the avatar and stores its files/ URL along with the new nickname; the
        // page then shows the new name.
        assertTrue(rider.headIcon!!.startsWith(server.baseUrl + "files/"))
        assertEquals("王五", rider.nickname)
        idleUntil { text(mine().getMView(), R.id.update_name_text) == "王五" }
    }

    @Test
    fun withdrawFromTheBalance() {
        val screen = open(R.id.tixian, TixianActivity::class.java)
        val page = screen.supportFragmentManager.fragments.filterIsInstance<TixianFragment>().first()
        val view = page.mView
        // The fee rule and the withdrawable amount must both have loaded before the test acts.
        idleUntil { text(view, R.id.tixian_shoufei_tip_text) == "按照提现金额的5%进行手续费收取" && text(view, R.id.tixian_money_text).isNotEmpty() }
        tap(view.findViewById(R.id.confirm_text))
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())
        // 500 is above the 100 balance, so the request is refused with "余额不足".
        view.findViewById<EditText>(R.id.content_edit).setText("500")
        view.findViewById<EditText>(R.id.account_edit).setText("rider@alipay")
        view.findViewById<EditText>(R.id.name_edit).setText("张三")
        // Tapping baocun_tip_text keeps the account for next time, as checked at the end.
        tap(view.findViewById(R.id.baocun_tip_text))
        tap(view.findViewById(R.id.confirm_text))
        idleUntil { ShadowToast.getTextOfLatestToast() == "余额不足" }
        // Tapping tixian_layout fills in the whole balance, 100.
        tap(view.findViewById(R.id.tixian_layout))
        assertEquals("100", view.findViewById<EditText>(R.id.content_edit).text.toString())
        tap(view.findViewById(R.id.confirm_text))
        // Withdrawing all of it leaves a balance of 0.
        idleUntil { rider.balance == 0.0 }
        // The remembered account fills the next withdrawal.
        val again = open(R.id.tixian, TixianActivity::class.java).supportFragmentManager.fragments.filterIsInstance<TixianFragment>().first()
        assertEquals("rider@alipay", again.mView.findViewById<EditText>(R.id.account_edit).text.toString())
    }

    @Test
    fun statisticsOfTheChosenPeriod() {
        deliveredThisAndLastWeek()
        val week = open(R.id.yizhoujiedanshu_layout, TongjiJiedanListActivity::class.java)
        val page = week.supportFragmentManager.fragments.filterIsInstance<TongjiJiedanFragment>().single()
        idleUntil { text(page.mView, R.id.songdan_num_text).isNotEmpty() }
        // Of the delivered orders, two ended in the last 7 days and one in the 7 days before.
        assertEquals("2", text(page.mView, R.id.songdan_num_text))
        // Take-out 6.5 plus errand 9 gives 15.5; the chauffeur order's 40 is dated ten days back,
        // in the previous week, and makes the comparison count of 1.
        assertEquals("本周收益统计 15.5", text(page.mView, R.id.shouyitongji_text))
        assertEquals("1", text(page.mView, R.id.xiangbi_songdanliang_num_text))
    }

    @Test
    fun riderCertificationGoesToReview() {
        val (edit, upload, form) = certificationForm(R.id.qishourenzheng, "金牌骑手")
        // The form is prefilled from the rider's existing certification.
        idleUntil { form.mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming).getContentTextStr() == "张三" }
        // Request codes 1 and 2 supply the two card photos.
        form.onActivityResult(1, Activity.RESULT_OK, pickedPhoto())
        form.onActivityResult(2, Activity.RESULT_OK, pickedPhoto())
        tap(form.mView.findViewById(R.id.confirm_text))
        idleUntil { upload.isFinishing }
        val auth = rider.horsemanAuthentication!!
        // A new submission goes back to status 0, and the profile row then reads "审核中".
        assertEquals(0, auth.status)
        assertTrue(auth.cardFront!!.startsWith(server.baseUrl) && auth.cardBack!!.startsWith(server.baseUrl))
        idleUntil { edit.findViewById<LayoutTextWithContent>(R.id.qishourenzheng).getContentTextStr() == "审核中" }
    }

    @Test
    fun chauffeurCertificationSendsTheLicence() {
        val (_, upload, form) = certificationForm(R.id.daijiarenzheng, "未认证")
        // Lets the form finish loading before its fields are overwritten.
        settle()
        listOf(R.id.xingming to "李四", R.id.shoujihao to "13900000000", R.id.shenfenzheng to "370400199202021234", R.id.jiashizheng_dj to "C1")
                .forEach { (id, value) -> form.mView.findViewById<LayoutTextWithContentVertical>(id).setContentStr(value) }
        form.onActivityResult(1, Activity.RESULT_OK, pickedPhoto())
        form.onActivityResult(2, Activity.RESULT_OK, pickedPhoto())
        tap(form.mView.findViewById(R.id.confirm_text))
        // With only request codes 1 and 2 answered, the form asks for the licence front photo;
        // request code 10 then supplies it.
        assertEquals("请上传驾驶证正面", ShadowToast.getTextOfLatestToast())
        form.onActivityResult(10, Activity.RESULT_OK, pickedPhoto())
        tap(form.mView.findViewById(R.id.confirm_text))
        idleUntil { upload.isFinishing }
        val auth = rider.replaceDriveAuthentication!!
        assertEquals("C1", auth.driveCertificateLevel)
        assertTrue(auth.driveCertificateMain!!.startsWith(server.baseUrl))
        // The licence upload area is visible on this form.
        assertEquals(View.VISIBLE, form.mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).visibility)
    }

    @Test
    fun customerServiceDialsTheServerPhone() {
        val mine = mine()
        fun callThroughDialog(): String {
            tap(mine.getMView().findViewById(R.id.zaixiankefu))
            settle()
            val dialog = mine.childFragmentManager.fragments.filterIsInstance<KefuDialogFragment>().last()
            tap(dialog.getMView()!!.findViewById(R.id.confirm_text))
            return shadowOf(main).nextStartedActivity.data.toString()
        }
        // The first call is made while requests still reach the test server.
        assertEquals("tel:400-800-1234", callThroughDialog())
        // Points requests at port 1 of the local host instead of the test server; the dialog still
        // dials the same number.
        BaseRequestUtil.baseUrl = "http://127.0.0.1:1/"
        assertEquals("tel:400-800-1234", callThroughDialog())
    }

    @Test
    fun changePasswordThenLogInWithIt() {
        val deal = open(R.id.mimaxiugai, LoginDealActivity::class.java)
        deal.findViewById<EditText>(R.id.old_password_edit).setText("123456")
        deal.findViewById<EditText>(R.id.password_edit).setText("654321")
        tap(deal.findViewById(R.id.confirm_text))
        // The password change is done once the screen finishes.
        idleUntil { deal.isFinishing }
        val login = Robolectric.buildActivity(LoginLayoutActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.phone_edit).setText("13800000001")
        login.findViewById<EditText>(R.id.password_edit).setText("654321")
        tap(login.findViewById(R.id.confirm_text))
        // Logging in with the new password reaches MainActivity.
        idleUntil { shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun ledgerInvitationAndGuide() {
        val ledger = open(R.id.zhanghumingxi, QianbaoMingxiActivity::class.java)
        // The ledger entry opens with title "账户明细" and type 0 in its intent.
        assertEquals("账户明细", ledger.intent.getStringExtra("title"))
        assertEquals(0, ledger.intent.getIntExtra("type", -1))

        val invite = open(R.id.yaoqinghaoyou, YaoqingHyActivity::class.java)
        // The invitation text starts with settings entry 6.
        idleUntil { text(invite.window.decorView, R.id.content_text).startsWith(server.settings.getValue(6)) }
        tap(invite.findViewById(R.id.confirm_text))
        // The share goes through a chooser, and the shared intent is the chooser's EXTRA_INTENT.
        val share = shadowOf(invite).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text ends with the invite code 1, the same as the rider's key in
        // server.users.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("邀请码：1"))

        val guide = open(R.id.qishuoshiysm, XieyiActivity::class.java)
        // The guide shows settings entry 5.
        idleUntil { text(guide.window.decorView, R.id.content_text) == server.settings[5] }
    }
}
