/*
 * Builds the profile tab, whose rows and buttons open other screens, dialogs or shared helpers,
 * while the header follows UserManager.userLiveData. The floating-window switch is tied to
 * AppPreferences and FloatManager, and touches on it are intercepted until PermissionHelper
 * reports the permission. onCreateView first subscribes to SessionState.Active, which turns the
 * switch off, then runs initView to wire everything. onResume and the choice dialog's dismiss
 * callback both redraw the delay text from AppPreferences.
 */
package com.almefen.app.mine

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentMineBinding
import com.lorsalin.video.base.BaseFragment
import com.lorsalin.video.common.CacheManager
import com.lorsalin.video.common.loadImage
import com.lorsalin.video.common.setOnClickListeners
import com.lorsalin.video.common.showToast
import com.lorsalin.video.flowbus.observeEvent
import com.tao.ai.pdd.b.R
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.SessionState
import com.almefen.app.common.UserManager
import com.almefen.app.common.openHelp
import com.almefen.app.common.openSurvey
import com.almefen.app.common.shareApp
import com.almefen.app.dialog.ChoiceGridDialog
import com.almefen.app.floatwindow.FloatManager
import permission.PermissionHelper
import callback.PermissionListener
import dialog.MessageDialog

class MineFragment : BaseFragment() {
    /**
     * Created once per fragment instance, on first access in onCreateView.
     */
    private val binding by lazy { FragmentMineBinding.inflate(layoutInflater) }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        binding.help.setOnClickListener { shareApp() }
        binding.myVoice.setOnClickListener { MyVoiceActivity.start(requireActivity()) }
        // Set before the checked-change listener is attached, so restoring the saved state neither
        // writes the preference nor calls FloatManager.
        binding.floatSwitch.isChecked = AppPreferences.isFloatEnabled()
        // Returning true on ACTION_DOWN consumes the gesture, so the switch cannot toggle while
        // the permission is missing and the request is shown instead; once granted, returning
        // false lets the normal toggle run.
        binding.floatSwitch.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !PermissionHelper.checkPermission(requireActivity())) {
                PermissionHelper.requestPermission(requireActivity(), object : PermissionListener {
                    override fun onPermissionResult(granted: Boolean) {
                        // The result is not used here
                    }
                })
                true
            } else {
                false
            }
        }
        // Runs on any real change of the checked state, including the programmatic one from the
        // SessionState.Active handler, so every change both saves the flag and shows or hides the
        // entrance.
        binding.floatSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.setFloatEnabled(isChecked)
            if (isChecked) FloatManager.showEntrance()
            else FloatManager.hideEntrance()
        }
        // vip入口
        setOnClickListeners(arrayOf<View>(binding.vipEntry, binding.vipEntrySmall)) {
            PayActivity.start(requireActivity())
        }
        binding.loginButton.setOnClickListener { openHelp(requireActivity()) }
        binding.contactView.setOnClickListener {
            MessageDialog(requireActivity())
                .setTitle(getString(R.string.contact_service))
                .setMessage(getString(R.string.email))
                .setPositiveButton(getString(R.string.copy)) {
                    (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.apply {
                        // The as? cast with ?.apply skips both the copy and the toast if the
                        // service is not a ClipboardManager.
                        setPrimaryClip(ClipData.newPlainText("email", getString(R.string.email)))
                        showToast(R.string.copy_success)
                    }
                }.show()
        }
        binding.aboutView.setOnClickListener { AboutActivity.start(requireActivity()) }
        binding.checkUpdateView.setOnClickListener { openSurvey(requireActivity()) }
        binding.myFavorView.setOnClickListener { MyFavorActivity.start(requireActivity()) }
        binding.cacheView.setOnClickListener {
            val dialog = ChoiceGridDialog(requireActivity())
            // Reads the delay back when the dialog closes, so a choice made there shows at once; a
            // stored 3 is drawn as 3 followed by the suffix.
            dialog.setOnDismissListener {
                binding.cacheText.text = AppPreferences.getFloatPlayDelay().toString() + "秒"
            }
            dialog.show()
        }
        binding.unregisterView.setOnClickListener {
            MessageDialog(requireActivity()).setMessage(getString(R.string.unregister_tip))
                .setPositiveButton(getString(R.string.ok)) {
                    // Runs only from the positive button; closing the dialog any other way leaves
                    // the session and the cache untouched.
                    UserManager.logout()
                    CacheManager.clear()
                }.show()
        }
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed; a null user
        // restores the default avatar and name and clears the ID.
        UserManager.userLiveData.observe(viewLifecycleOwner) { user ->
            if (user != null) {
                binding.avatar.loadImage(user.avatar, R.drawable.ic_avatar_default)
                binding.nameText.text = user.name
                binding.idText.text = "ID：${user.userId}"
            } else {
                binding.avatar.setImageResource(R.drawable.ic_avatar_default)
                binding.nameText.text = getString(R.string.default_user_name)
                binding.idText.text = ""
            }
            // The == true comparison treats a null user like a non-VIP, so the label falls back to
            // no_vip and the expiry text is cleared.
            if (user?.isVip() == true) {
                binding.vipLabel.setText(R.string.vip_expire_time)
                binding.vipExpireText.text = user.vipExpireDate
            } else {
                binding.vipLabel.setText(R.string.no_vip)
                binding.vipExpireText.text = ""
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so the text is filled on first display and current again after
        // returning from other screens.
        binding.cacheText.text = AppPreferences.getFloatPlayDelay().toString() + "秒"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the switch is on when the event arrives, unchecking it goes through the
        // checked-change listener, which saves false and hides the entrance.
        observeEvent(SessionState.Active) {
            binding.floatSwitch.isChecked = false
        }
        initView()
        return binding.root
    }
}
