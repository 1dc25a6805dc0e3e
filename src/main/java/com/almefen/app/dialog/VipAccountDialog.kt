/*
 * Login dialog for VIP accounts: once the agreement box, account and password checks pass, it
 * posts the credentials as JSON to the audit endpoint in a coroutine and reports the outcome
 * through result.
 */
package com.almefen.app.dialog

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorsalin.video.base.CommonDialog
import com.lorsalin.video.common.showToast
import com.lorsalin.video.net.requestSuccessful
import com.lorsalin.video.net.toJsonRequestBody
import com.tao.ai.pdd.b.R
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.openPrivacyPolicy
import com.almefen.app.common.openUserAgreement
import com.almefen.app.net.api
import app.binding.DialogVipAccountBinding
import kotlinx.coroutines.launch
import ui.shape.RoundOutlineProvider

class VipAccountDialog(context: Context, result: (Boolean) -> Unit) : CommonDialog(context) {
    init {
        val binding = DialogVipAccountBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.root.setOutlineProvider(RoundOutlineProvider(10f))
        binding.root.setClipToOutline(true)

        binding.close.setOnClickListener { dismiss() }

        binding.cancel.setOnClickListener { dismiss() }

        // Checks run in the order agreement, account, password; the first failure shows a toast
        // and stops, so at most one message appears per tap.
        binding.login.setOnClickListener {
            if (!binding.agreement.isChecked) {
                showToast(R.string.please_agree_privacy)
                return@setOnClickListener
            }
            // Both fields are trimmed, so surrounding spaces are never sent and a spaces-only
            // entry counts as empty.
            val username = binding.account.text.toString().trim()
            if (username.isEmpty()) {
                showToast(binding.account.hint)
                return@setOnClickListener
            }
            val password = binding.password.text.toString().trim()
            if (password.isEmpty()) {
                showToast(binding.password.hint)
                return@setOnClickListener
            }
            // The request runs in the dialog's lifecycle scope; each tap that passes the checks
            // starts a new request.
            getLifecycleScope().launch {
                val json = mapOf("name" to username, "pwd" to password).toJsonRequestBody()
                val successful = requestSuccessful(api.auditVip(json))
                // Only success closes the dialog; on failure it stays open so the user can retry,
                // and result still receives false.
                if (successful) {
                    AppPreferences.hasExchangeVipFlag()
                    dismiss()
                }
                result(successful)
            }
        }

        // OR-ing in the underline flag keeps any paint flags already set on the link text.
        binding.userAgreement.paintFlags = binding.userAgreement.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.userAgreement.setOnClickListener { openUserAgreement(context) }

        binding.privacyPolicy.paintFlags = binding.privacyPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.privacyPolicy.setOnClickListener { openPrivacyPolicy(context) }

        window?.run {
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.CENTER)
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
