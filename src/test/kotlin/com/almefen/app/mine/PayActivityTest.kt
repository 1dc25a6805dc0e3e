/*
 * Tests PayActivity against BackendServer. openPay waits until the item list and the user have
 * loaded, payBy taps pay and then a button in the channel dialog, and awaitMessage waits for a
 * message dialog and closes it. Alipay outcomes are steered through PayTask's stubbed status, and
 * WeChat outcomes by calling PayEntryActivity.onResp directly. Each test then checks the orders
 * the backend recorded, the message or toast shown, and whether the screen finished and opened
 * MainActivity.
 */
package com.almefen.app.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.alipay.sdk.app.PayTask
import com.almefen.app.AppTest
import com.almefen.app.MainActivity
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.PayHelper
import com.almefen.app.common.UserManager
import com.`fun`.report.sdk.FunReportSdk
import com.tao.ai.pdd.b.R
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class PayActivityTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Fifty milliseconds of looper time let the list rebind after a selection changes.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The pay screen once the backend has given its items and the user. */
    private fun openPay(): PayActivity {
        val pay = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        val list = pay.findViewById<RecyclerView>(R.id.pay_recycler_view)
        // Both must be loaded, because tests read item rows and the user's VIP state right after
        // this returns.
        waitUntil { list.adapter!!.itemCount > 0 && UserManager.userLiveData.value != null }
        frame()
        return pay
    }

    /** Taps pay and, in the channel dialog, [button]. */
    private fun payBy(pay: PayActivity, button: Int) {
        pay.findViewById<View>(R.id.pay).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        idle()
    }

    /** Waits for the message dialog saying [message], then closes it. */
    private fun awaitMessage(message: Int) {
        val text = app.getString(message)
        // The message is matched by its text, so a different message never satisfies the wait.
        waitUntil { textView(text) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        idle()
    }

    @Test
    fun itemsFromBackendFirstPreselectedTapSelectsAnother() {
        val pay = openPay()
        val list = pay.findViewById<RecyclerView>(R.id.pay_recycler_view)
        val button = pay.findViewById<TextView>(R.id.pay)
        // The backend offers three items; the first row is preselected and its price shows on the
        // pay button.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("月度会员", list.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
        assertTrue(list.getChildAt(0).isSelected)
        assertFalse(list.getChildAt(1).isSelected)
        assertEquals(pay.getString(R.string.pay_vip_now_money) + "18", button.text.toString())

        // Selecting the second row moves the selection and updates the price on the button.
        list.getChildAt(1).performClick()
        frame()
        assertFalse(list.getChildAt(0).isSelected)
        assertTrue(list.getChildAt(1).isSelected)
        assertEquals(pay.getString(R.string.pay_vip_now_money) + "45", button.text.toString())
    }

    @Test
    fun alipayEndsCancelledOrFailedNeverPaid() {
        val pay = openPay()
        // Cancelling the channel dialog ends quietly: no order, no message.
        payBy(pay, R.id.cancel_button)
        // Cancel in the channel dialog neither creates an order nor leaves a dialog showing.
        assertTrue(BackendServer.orders().isEmpty())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // With no status set, the test expects the user-cancel message; with 4000 set, it expects
        // the generic failure message.
        payBy(pay, R.id.channel1_button)
        awaitMessage(R.string.failed_to_pay_user_cancel)
        PayTask.setResultStatus("4000")
        payBy(pay, R.id.channel1_button)
        awaitMessage(R.string.failed_to_pay)

        // Both failed attempts still created orders, each with channel 1 for the first channel
        // button.
        assertEquals(listOf(1, 1), BackendServer.orders().map { it.payChannel })
        assertFalse(pay.isFinishing)
        assertNull(started())
        assertFalse(UserManager.isVip())
    }

    @Test
    fun alipayPaidShowsSuccessQueriesUserAndOpensMain() {
        PayTask.setResultStatus("9000")
        val pay = openPay()
        // Clearing the user makes the wait below prove that the user is queried again after
        // paying.
        UserManager.userLiveData.value = null
        // Counts the events already reported, so only those reported by this payment are
        // inspected.
        val reported = FunReportSdk.b().events.size
        payBy(pay, R.id.channel1_button)
        waitUntil { pay.isFinishing && UserManager.userLiveData.value != null }
        assertEquals(pay.getString(R.string.pay_success), lastToast())
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        // A 30-day item paid by Alipay is an auto-renewal.
        assertTrue("sub_18" in FunReportSdk.b().events.drop(reported))
    }

    @Test
    fun missingOrderWechatCancelAndMissingSignShowTheirMessages() {
        val pay = openPay()
        val token = AppPreferences.getAccessKey()
        AppPreferences.setAccessKey("unknown-token") // the backend makes no order for it
        payBy(pay, R.id.channel1_button)
        awaitMessage(R.string.failed_to_pay_no_order)

        // WeChat answers through PayEntryActivity (its SDK accepts only the WeChat app's intent,
        // so the response is handed to onResp here); -2 is a cancel.
        AppPreferences.setAccessKey(token)
        payBy(pay, R.id.channel0_button)
        // The WeChat response is delivered only after the pay flow has set
        // PayHelper.resultLiveData.
        waitUntil { PayHelper.resultLiveData != null }
        val entry = Robolectric.buildActivity(PayEntryActivity::class.java).setup().get()
        entry.onResp(PayResp().apply { errCode = -2 })
        assertTrue(entry.isFinishing)
        awaitMessage(R.string.failed_to_pay_user_cancel)
        // Only the WeChat attempt created an order, so the attempt with the unknown token made
        // none.
        assertEquals(0, BackendServer.orders().single().payChannel)

        // The order is made, then forgotten before the app asks for its sign (the backend is held
        // while the looper runs; the looper waits while the order is made).
        synchronized(BackendServer) { payBy(pay, R.id.channel1_button) }
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds for the second order, then resets the backend so that order
        // is gone when the sign is requested.
        while (BackendServer.orders().size < 2 && System.currentTimeMillis() < end) Thread.sleep(10)
        BackendServer.reset()
        awaitMessage(R.string.failed_to_pay_sign_error)
    }

    @Test
    fun findAccountChecksInOrderThenLogsIn() {
        val pay = openPay()
        pay.findViewById<View>(R.id.find_account).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val account = dialog.findViewById<EditText>(R.id.account)
        val password = dialog.findViewById<EditText>(R.id.password)
        val login = dialog.findViewById<View>(R.id.login)
        fun tryLogin() = login.performClick().let { idle(); lastToast() }
        // Checks run in order, each failure reported by a toast: the agreement first, then the
        // account, then the password.
        assertEquals(pay.getString(R.string.please_agree_privacy), tryLogin())
        dialog.findViewById<CheckBox>(R.id.agreement).isChecked = true
        account.setText("  ")
        // Account text of two spaces counts as empty, so the toast is the account hint.
        assertEquals(account.hint.toString(), tryLogin())
        account.setText("finder")
        assertEquals(password.hint.toString(), tryLogin())

        password.setText("secret")
        login.performClick()
        // An unknown account keeps the dialog open and grants no exchange VIP.
        waitUntil { lastToast() == pay.getString(R.string.failed_to_find_account) }
        assertTrue(dialog.isShowing)
        assertFalse(AppPreferences.isExchangeVip())

        // Once the backend knows the account, the same login welcomes the user, closes the dialog,
        // sets exchange VIP and opens MainActivity.
        BackendServer.registerAccount("finder", "secret")
        login.performClick()
        waitUntil { pay.isFinishing }
        assertEquals(pay.getString(R.string.welcome_vip), lastToast())
        assertFalse(dialog.isShowing)
        assertTrue(AppPreferences.isExchangeVip())
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun cancelRenewalShowsResultAndAgreementLinksOpenPages() {
        val pay = openPay()
        fun cancelRenewal(): String? {
            pay.findViewById<View>(R.id.cancel_renewal).performClick()
            idle()
            // Each cancel first shows the confirmation dialog with its content text, and only then
            // is its positive button tapped.
            assertTrue(textView(pay.getString(R.string.cancel_renewal_dialog_content)) != null)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
            idle()
            return lastToast()
        }
        assertEquals(pay.getString(R.string.cancel_renewal_success), cancelRenewal())
        AppPreferences.hasExchangeVipFlag()
        assertEquals(pay.getString(R.string.exchange_vip_can_not_cancel_renewal), cancelRenewal())

        // No idle runs between these clicks. Each started() call pops the intent its click
        // started, and that intent's url extra must end with the page name.
        for ((id, page) in listOf(R.id.vip_user_agreement to "vip-service.html", R.id.renewal_agreement to "vip-sub.html")) {
            pay.findViewById<View>(id).performClick()
            assertTrue(started()!!.getStringExtra("url")!!.endsWith(page))
        }
    }

    @Test
    fun backGoesToMainOnlyForVip() {
        val pay = openPay()
        // For a non-VIP user, back only finishes the screen.
        pay.findViewById<View>(R.id.back).performClick()
        idle()
        assertTrue(pay.isFinishing)
        assertNull(started())

        signIn(vip = true)
        val vipPay = openPay()
        // For a VIP user, the find-account entry is hidden, the expiry date is shown, and back
        // opens MainActivity.
        assertEquals(View.GONE, vipPay.findViewById<View>(R.id.find_account).visibility)
        assertEquals(UserManager.userLiveData.value!!.vipExpireDate, vipPay.findViewById<TextView>(R.id.exp_time).text.toString())
        vipPay.findViewById<View>(R.id.back).performClick()
        idle()
        assertTrue(vipPay.isFinishing)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
    }
}
