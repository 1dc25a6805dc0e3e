/*
 * Settings screen for the floating entrance, covering play delay, two voice choices and an on/off
 * switch. start opens it only when UserManager.requireVip passes. The switch shows the stored
 * AppPreferences value on create. Each later change is saved and shows or hides FloatManager's
 * entrance. A touch filter stops the switch from toggling until PermissionHelper reports the
 * permission. A SessionState.Active event turns the switch off; if it was on, the change listener
 * then saves false and hides the entrance.
 */
package com.almefen.app.floatwindow

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import app.binding.ActivityFloatSettingBinding
import com.lorsalin.video.base.BaseActivity
import com.lorsalin.video.flowbus.observeEvent
import com.almefen.app.App
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.SessionState
import com.almefen.app.common.UserManager
import com.almefen.app.common.openHelp
import com.almefen.app.dialog.ChoiceGridDialog
import com.almefen.app.dialog.VoiceSelectDialog
import callback.PermissionListener
import permission.PermissionHelper

class FloatSettingActivity : BaseActivity() {
    private val binding by lazy { ActivityFloatSettingBinding.inflate(layoutInflater) }

    companion object {
        fun start(context: Context) {
            if (!UserManager.requireVip(App.instance)) return
            context.startActivity(Intent(context, FloatSettingActivity::class.java))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        with(binding) {
            help.setOnClickListener { onHelpClick(it) }

            duration.setOnClickListener { onDurationClick(it) }
            // The label is built from the stored delay plus a fixed unit suffix. showDurationText
            // rebuilds it the same way.
            durationText.text = "${AppPreferences.getFloatPlayDelay()}秒"

            first.setOnClickListener { onFirstOptionClick(it) }
            second.setOnClickListener { onSecondOptionClick(it) }

            // The checked state is restored before the change listener is attached, so restoring
            // it neither writes the preference nor calls FloatManager.
            floatSwitch.isChecked = AppPreferences.isFloatEnabled()
            floatSwitch.setOnTouchListener { v, event -> onFloatTouch(v, event) }
            floatSwitch.setOnCheckedChangeListener { button, checked ->
                onFloatSwitchChanged(button, checked)
            }
        }

        observeEvent(SessionState.Active) {
            binding.floatSwitch.isChecked = false
        }
    }

    private fun onHelpClick(view: View) {
        openHelp(this)
    }

    private fun onDurationClick(view: View) {
        ChoiceGridDialog(this).apply {
            // The dialog returns no result here. The label re-reads the preference on every
            // dismissal, cancel included, so it shows whatever the dialog stored, or the old value
            // if nothing was stored.
            setOnDismissListener {
                showDurationText(it)
            }
        }.show()
    }

    private fun showDurationText(di: DialogInterface) {
        binding.durationText.text = "${AppPreferences.getFloatPlayDelay()}秒"
    }

    private fun onFirstOptionClick(view: View) {
        // The two option buttons differ only in the second argument passed to VoiceSelectDialog.
        VoiceSelectDialog(this, 0).show()
    }

    private fun onSecondOptionClick(view: View) {
        VoiceSelectDialog(this, 1).show()
    }

    // Without the permission the touch is consumed and the permission is requested instead of toggling
    private fun onFloatTouch(v: View, event: MotionEvent): Boolean {
        // The check runs on ACTION_DOWN. Consuming the down event means the switch receives none
        // of the gesture, so it cannot toggle. With the permission present it returns false and
        // the switch handles the touch normally.
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (!PermissionHelper.checkPermission(this)) {
                PermissionHelper.requestPermission(this, object : PermissionListener {
                    override fun onPermissionResult(granted: Boolean) {
                    }
                })
                return true
            }
        }
        return false
    }

    /**
     * Every checked change goes through here, both user taps and the SessionState.Active reset.
     * The preference is written first, then the entrance is shown or hidden to match.
     */
    private fun onFloatSwitchChanged(switch: CompoundButton, isChecked: Boolean) {
        AppPreferences.setFloatEnabled(isChecked)
        if (isChecked) {
            FloatManager.showEntrance()
        } else {
            FloatManager.hideEntrance()
        }
    }
}
