/*
 * Shows the VIP purchase screen: it loads purchasable plans into a horizontal list, renders the
 * current user's avatar, name and VIP status from observed user data, and runs payment for the
 * selected plan. The inner adapter owns the plan list and the selected index, and the activity
 * reads that selection to render the pay button price and to build the order. Payment runs in a
 * coroutine in a fixed order: pick a channel, create an order, pay, then report the result code as
 * success or as one of several error categories.
 */
package com.almefen.app.mine

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PayBinding
import app.binding.PayItemBinding
import app.entity.PayItem
import app.entity.User
import dialog.MessageDialog
import com.`fun`.report.sdk.FunReportSdk
import com.lorsalin.video.base.BaseActivity
import com.lorsalin.video.base.BaseViewHolderWithBinding
import com.lorsalin.video.common.formatPrice
import com.lorsalin.video.common.loadImage
import com.lorsalin.video.common.setVisible
import com.lorsalin.video.common.showToast
import com.lorsalin.video.net.requestSimple
import com.lorsalin.video.net.toJsonRequestBody
import com.lorsalin.video.utils.AppUtils
import com.lorsalin.video.utils.SpanUtils
import com.tao.ai.pdd.b.R
import com.almefen.app.App
import com.almefen.app.MainActivity
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.PayHelper
import com.almefen.app.common.UserManager
import com.almefen.app.common.openRenewalAgreement
import com.almefen.app.common.openVipUserAgreement
import com.almefen.app.dialog.VipAccountDialog
import com.almefen.app.net.api
import kotlinx.coroutines.launch
import ui.shape.RoundOutlineProvider

/**
 * 支付页面
 */
class PayActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PayActivity::class.java)
            if (context !is Activity) { //如果不是在Activity里面启动，需要加这个flag
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Inflated lazily on first access, which happens in onCreate's setContentView, so every later
     * binding read uses that same view tree.
     */
    private val binding by lazy { PayBinding.inflate(layoutInflater) }
    private val payAdapter = PayAdapter()

    /**
     * Besides building the view, reports a page-show event and one extra event for each of the two
     * checked app packages that is installed, none if neither is.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        FunReportSdk.b().onEvent("pay_show")
        if (AppUtils.isInstalled(App.instance, "com.eg.android.AlipayGphone")) {
            FunReportSdk.b().onEvent("alipay_app_installed")
        }
        if (AppUtils.isInstalled(App.instance, "com.tencent.mm")) {
            FunReportSdk.b().onEvent("wechat_app_installed")
        }
    }

    override fun shouldUseTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * super.onBackPressed() runs first; only when the user is VIP is the main screen started
     * afterwards.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (UserManager.isVip()) {
            MainActivity.start(this)
        }
    }

    private fun initView() {

        binding.back.setOnClickListener { onBackClick(it) }

        binding.userCard.outlineProvider = RoundOutlineProvider(10f)
        binding.userCard.clipToOutline = true

        // OR-ing the underline flag keeps any paint flags already set on the text.
        binding.cancelRenewal.paintFlags =
            binding.cancelRenewal.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.cancelRenewal.setOnClickListener { onCancelRenewalClick(it) }
        binding.vipUserAgreement.paintFlags =
            binding.vipUserAgreement.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.vipUserAgreement.setOnClickListener { onVipUserAgreementClick(it) }
        binding.renewalAgreement.paintFlags =
            binding.renewalAgreement.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.renewalAgreement.setOnClickListener { onAgreementClick(it) }
        // The agreement layer and VIP rules are shown only when isHuaweiChannel is true; startPay
        // uses the same check to require the checkbox.
        binding.agreeLayer.setVisible(isHuaweiChannel)
        binding.vipRuleGroup.setVisible(isHuaweiChannel)
        binding.findAccount.setOnClickListener { onFindAccountClick(it) }

        binding.payRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.payRecyclerView.adapter = payAdapter
        binding.pay.setOnClickListener { onPayButtonClick(it) }

        // Loads plans asynchronously; a null response becomes an empty list, leaving
        // getSelectedItem null so updatePriceText and startPay return early. The price text is
        // refreshed after the list is set because selectedIndex 0 now points at the first plan.
        lifecycleScope.launch {
            val payItems = requestSimple(api.getVipList()) ?: emptyList()
            payAdapter.setItems(payItems.toList())
            updatePriceText()
        }

        // The observer is registered before queryUser, so the query result and each later user
        // update while this activity is alive are rendered by bindUserInfo.
        UserManager.apply {
            userLiveData.observe(this@PayActivity) {
                bindUserInfo(binding, it)
            }
            queryUser()
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    //取消续费
    private fun onCancelRenewalClick(view: View) {
        MessageDialog(this)
            .setMessage(getString(R.string.cancel_renewal_dialog_content))
            .setPositiveButton(getString(R.string.ok)) { showCancelRenewalResult(it) }.show()
    }

    /**
     * Only shows a toast whose message depends on whether the stored VIP came from an exchange; no
     * request is sent here.
     */
    private fun showCancelRenewalResult(view: View) {
        if (AppPreferences.isExchangeVip()) {
            showToast(R.string.exchange_vip_can_not_cancel_renewal)
        } else {
            showToast(R.string.cancel_renewal_success)
        }
    }

    private fun onVipUserAgreementClick(view: View) {
        openVipUserAgreement(this)
    }

    private fun onAgreementClick(view: View) {
        openRenewalAgreement(this)
    }

    private fun onFindAccountClick(view: View) {
        // The callback receives whether account recovery succeeded; on success the user goes to
        // the main screen and this screen closes, otherwise a failure toast is shown and the user
        // stays here.
        VipAccountDialog(this) { it ->
            if (it) {
                //找回会员成功
                FunReportSdk.b().onEvent("find_vip_success")
                showToast(R.string.welcome_vip)
                MainActivity.start(this)
                finish()
            } else {
                showToast(R.string.failed_to_find_account)
            }
        }.show()
    }

    private fun onPayButtonClick(view: View) {
        startPay()
    }

    /**
     * A null user gets the default avatar, default name and an empty id. The VIP branch shows the
     * expiry date and hides account recovery; the non-VIP branch shows recovery and hides renewal
     * cancellation. Visibility is written only when it differs from the current value.
     */
    private fun bindUserInfo(binding: PayBinding, user: User?) {

        if (user != null) {
            binding.avatar.loadImage(user.avatar, R.drawable.ic_avatar_default)
            binding.name.text = user.name
            binding.userId.text = user.userId.toString()
        } else {
            binding.avatar.setImageResource(R.drawable.ic_avatar_default)
            binding.name.text = getString(R.string.default_user_name)
            binding.userId.text = ""
        }

        if (user != null && user.isVip()) {
            binding.expTip.setText(R.string.vip_expire_time)
            binding.expTime.text = user.vipExpireDate
            if (binding.findAccount.visibility != View.GONE) {
                binding.findAccount.visibility = View.GONE
            }
            //当前是兑换会员时，才能取消续费
            binding.cancelRenewal.setVisible(isHuaweiChannel && AppPreferences.isExchangeVip())
        } else {
            binding.expTip.setText(R.string.no_vip)
            binding.expTime.text = ""
            if (binding.findAccount.visibility != View.VISIBLE) {
                binding.findAccount.visibility = View.VISIBLE
            }
            if (binding.cancelRenewal.visibility != View.GONE) {
                binding.cancelRenewal.visibility = View.GONE
            }
        }
    }

    /**
     * Compares a fixed string with a constant, so as shown the result is false and every check on
     * it takes the non-channel path.
     */
    private val isHuaweiChannel: Boolean
        get() {
            val channel = "baidumat"
            val isHuawei = channel == "huawei"
            return isHuawei
        }

    private fun startPay() {
        // When the agreement gate applies and the box is unchecked, shows a hint and shakes the
        // agreement layer between -30 and +30 pixels for 500 ms, ending at 0, then stops before
        // any payment work.
        if (isHuaweiChannel && !binding.checkbox.isChecked) {
            val hint = getString(R.string.please_agree_pay_user_agreement)
            showToast(hint)
            val k = 30f
            ObjectAnimator.ofFloat(binding.agreeLayer, View.TRANSLATION_X, -k, k, -k, k, 0f).apply {
                duration = 500
                start()
            }
            return
        }
        // Nothing happens when no plan is selected, for example when the plan list came back
        // empty.
        val item: PayItem = payAdapter.getSelectedItem() ?: return

        FunReportSdk.b().onEvent("pay_click")

        lifecycleScope.launch {

            // A result of -1 ends the flow before the loading indicator is shown, so there is
            // nothing to dismiss.
            val payChanel = PayHelper.selectPayChannel(this@PayActivity)
            if (payChanel == -1) {
                return@launch
            }

            showLoading()
            //创建支付订单
            val data = mapOf(
                "vipType" to item.vipType,
                "payChannel" to payChanel
            )
            val body = data.toJsonRequestBody()
            val order = requestSimple(api.createVip(body))
            // A null order and a missing id both become an empty string and are reported as the
            // order failure, which also dismisses the loading indicator.
            val orderId = order?.payOrderId ?: ""
            if (orderId.isEmpty()) {
                showPayError(getString(R.string.failed_to_pay_no_order), "order")
                return@launch
            }

            // Auto-renewal needs a non-zero channel and a plan of at least 7 days: channel 1 with
            // a 30-day plan passes 1 to PayHelper.pay, while channel 0 or a 3-day plan passes 0.
            val isAutoRenewal = payChanel != 0 && item.days >= 7
            val code = PayHelper.pay(this@PayActivity, orderId, payChanel, if (isAutoRenewal) 1 else 0)
            // 200 is success, 201 and 203 map to their own messages and event suffixes, and any
            // other code is reported as "other". On success the event is "sub_" for auto-renewal
            // or "buy_" otherwise, followed by the formatted discount price.
            when (code) {
                200 -> {
                    if (!isAutoRenewal) {
                        val price = item.discountPrice.formatPrice()
                        FunReportSdk.b().onEvent("buy_$price")
                    } else {
                        val price = item.discountPrice.formatPrice()
                        FunReportSdk.b().onEvent("sub_$price")
                    }
                    onPaySuccess()
                }

                201 -> {
                    showPayError(getString(R.string.failed_to_pay_sign_error), "sign")
                }

                203 -> {
                    showPayError(getString(R.string.failed_to_pay_user_cancel), "cancel")
                }

                else -> {
                    showPayError(getString(R.string.failed_to_pay), "other")
                }
            }
        }
    }

    /**
     * Dismisses the loading started in startPay, re-queries the user so observers see the new VIP
     * state, then replaces this screen with the main screen.
     */
    private fun onPaySuccess() {
        FunReportSdk.b().onEvent("pay_suc")
        dismissLoading()
        showToast(R.string.pay_success)
        //支付完成后需要重新查询用户信息
        UserManager.queryUser()
        MainActivity.start(this)
        finish()
    }

    /**
     * The code argument becomes the failure event suffix, e.g. "pay_fail_cancel"; the dialog only
     * has an OK button, so the user stays on this screen and can try again.
     */
    private fun showPayError(msg: String, code: String) {
        FunReportSdk.b().onEvent("pay_fail_$code")
        dismissLoading()
        MessageDialog(this).setMessage(msg).setPositiveButton(getString(R.string.ok)).show()
    }

    /**
     * Builds the button text from the prefix string followed by the selected plan's formatted
     * discount price at font size 22; leaves the text unchanged when no plan is selected.
     */
    private fun updatePriceText() {
        val item = payAdapter.getSelectedItem() ?: return
        val format = getString(R.string.pay_vip_now_money)
        val price = item.discountPrice.formatPrice()
        binding.pay.text = SpanUtils.with(binding.pay)
            .append(format).append(price).setFontSize(22, true)
            .create()
    }

    /**
     * Inner class so it can use the activity's layoutInflater and call updatePriceText when the
     * selection changes.
     */
    inner class PayAdapter : RecyclerView.Adapter<BaseViewHolderWithBinding<PayItemBinding>>() {

        /**
         * Defaults to the first plan and is not reset by setItems, so getSelectedItem uses
         * getOrNull to return null for an index past the end of a shorter list.
         */
        private var selectedIndex: Int = 0
        private var items: MutableList<PayItem> = arrayListOf()

        fun getSelectedItem(): PayItem? {
            return items.getOrNull(selectedIndex)
        }

        /**
         * Copies the given plans into the adapter's own list, so later changes to the caller's
         * list are not seen here, then redraws all rows.
         */
        fun setItems(value: List<PayItem>) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolderWithBinding<PayItemBinding> {
            // The lambda passed to the holder adds strike-through to the original price text.
            val binding = PayItemBinding.inflate(layoutInflater, parent, false)
            return BaseViewHolderWithBinding<PayItemBinding>(binding) {
                it.originalPrice.paintFlags =
                    it.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolderWithBinding<PayItemBinding>, position: Int) {
            val item = items[position]
            val binding = holder.binding
            // Only the first row shows the new tag, and plans of one day or less show no day
            // count.
            binding.root.isSelected = (selectedIndex == position)
            binding.newTag.setVisible(position == 0)
            binding.name.text = item.name
            binding.days.text = if (item.days > 1) "${item.days}天" else ""
            binding.price.text = SpanUtils.with(binding.price)
                .append("￥").setFontSize(15, true)
                .append(item.discountPrice.formatPrice())
                .create()
            binding.originalPrice.text = "￥${item.price.formatPrice()}"
            // The click reads the holder's position when tapped rather than the position captured
            // at bind time.
            holder.itemView.setOnClickListener { onItemClick(holder, it) }
        }

        /**
         * Redraws every row so both the old and the new selection update, then refreshes the pay
         * button price.
         */
        private fun onItemClick(holder: BaseViewHolderWithBinding<PayItemBinding>, view: View) {
            selectedIndex = holder.bindingAdapterPosition
            notifyDataSetChanged()
            updatePriceText()
        }
    }
}
