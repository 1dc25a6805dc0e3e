/*
 * Shows a non-cancelable consent dialog whose message holds two tappable links, then reports the
 * answer as a Boolean. The constructor builds the message from three string resources and attaches
 * the two nested span classes. Tapping a link opens the agreement or policy page without closing
 * the dialog.
 */
package com.almefen.app.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorsalin.video.base.CommonDialog
import com.tao.ai.pdd.b.R
import com.almefen.app.common.openPrivacyPolicy
import com.almefen.app.common.openUserAgreement

/**
 * 隐私1弹框
 */
class PrivacyStep1Dialog(
    context: Context, callback: (Boolean) -> Unit
) : CommonDialog(context) {

    init {
        setContentView(R.layout.dialog_privacy_step1)
        window?.also {
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable())
        }
        // Blocking back-press and outside-touch cancels leaves the two buttons as the exit paths
        // wired here.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val reject: View = findViewById<View>(R.id.reject)
        val accept: View = findViewById<View>(R.id.accept)
        val listener = View.OnClickListener {
            dismiss()
            // The check is by identity against the accept view, so a tap from any other source,
            // which here means reject, counts as a refusal.
            if (it === accept) {
                callback(true)
            } else {
                callback(false)
            }
        }
        reject.setOnClickListener(listener)
        accept.setOnClickListener(listener)
        val content: TextView = findViewById<TextView>(R.id.content)
        val myClickableSpanBuilder = SpannableStringBuilder(
            context.getString(
                R.string.splash_privacy_step1_1, context.getString(R.string.app_name)
            )
        )
        // Span offsets are counted from the end of the first part. If that part is 20 characters
        // long, the agreement link covers indices 21 to 24 and the policy link covers 28 to 31,
        // ending before 25 and 32. These offsets must match where those words sit in the second
        // string resource.
        val pos = myClickableSpanBuilder.length
        myClickableSpanBuilder.append(context.getString(R.string.splash_privacy_step1_2))
        myClickableSpanBuilder.setSpan(
            UserAgreementSpan(context, this), pos + 1, pos + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        myClickableSpanBuilder.setSpan(
            PrivacyPolicySpan(context, this), pos + 8, pos + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        myClickableSpanBuilder.append(context.getString(R.string.splash_privacy_step1_3))
        content.text = myClickableSpanBuilder
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        content.movementMethod = LinkMovementMethod.getInstance()
    }

    class UserAgreementSpan(private val context: Context, private val dialog: PrivacyStep1Dialog) : ClickableSpan() {
        override fun onClick(widget: View) {
            openUserAgreement(context)
        }

        /**
         * super applies the link color and the underline. The color is then replaced with the
         * primary color, and the underline stays.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(dialog.context, R.color.colorPrimary)
        }
    }

    class PrivacyPolicySpan(private val context: Context, private val dialog: PrivacyStep1Dialog) : ClickableSpan() {
        override fun onClick(widget: View) {
            openPrivacyPolicy(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(dialog.context, R.color.colorPrimary)
        }
    }
}
