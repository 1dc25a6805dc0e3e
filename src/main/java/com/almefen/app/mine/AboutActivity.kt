/*
 * Shows an about screen with a fixed version label and two rows that pass this activity to
 * openUserAgreement and openPrivacyPolicy; other screens open it through Starter.start, which
 * builds an explicit intent from any Context.
 */
package com.almefen.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.ActivityAboutBinding
import com.lorsalin.video.base.BaseActivity
import com.almefen.app.common.openPrivacyPolicy
import com.almefen.app.common.openUserAgreement

class AboutActivity : BaseActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate, so the views exist before the
     * listeners are attached.
     */
    private val binding by lazy { ActivityAboutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.versionText.text = "V1.0.0"
        binding.userAgreement.setOnClickListener { openUserAgreement(this) }
        binding.privacyPolicy.setOnClickListener { openPrivacyPolicy(this) }
    }

    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
