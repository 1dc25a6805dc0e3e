package com.almefen.app

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.BannerBinding
import app.binding.SplashBinding
import com.lorsalin.video.base.BaseActivity
import com.lorsalin.video.base.BaseViewHolder
import com.tao.ai.pdd.b.R
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.UserManager
import com.almefen.app.dialog.PrivacyStep1Dialog
import com.almefen.app.dialog.PrivacyStep2Dialog
import com.almefen.app.mine.FreeTrialActivity
import com.almefen.app.mine.PayActivity

/**
 * Splash screen activity.
 *
 * Displays a looping video with privacy compliance flow, guide carousel, and VIP/free trial options.
 * Intercepts the system back key.
 *
 * @property binding Splash screen layout binding for video and guide components
 */
class SplashActivity : BaseActivity() {
    /**
     * The layout is inflated only on first access, so the early finish in onCreate never inflates
     * it.
     */
    private val binding by lazy { SplashBinding.inflate(layoutInflater) }

    /**
     * Initializes splash activity with privacy check and video setup.
     *
     * @param savedInstanceState Previously saved instance state, or null if first creation
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this activity is not the root of its task, it closes at once, so a second launch
        // does not stack another splash over a running task.
        if (!isTaskRoot) {
            finish(); return
        }
        setContentView(binding.root)
        binding.video.setVideoURI(Uri.parse("android.resource://${packageName}/${R.raw.guide}")) // 设置视频地址
        binding.video.setOnPreparedListener { loopVideo(it) }
        binding.pay.setOnClickListener { onPayClick(it) }
        binding.freeTrial.setOnClickListener { onFreeTrialClick(it) }
        checkPrivacy()
    }

    /**
     * Resumes activity and starts video playback if the pay button is visible.
     */
    override fun onResume() {
        super.onResume()
        // Playback resumes only when the pay button is visible. Until then, during the privacy or
        // guide steps, the video stays stopped.
        if (binding.pay.isVisible) binding.video.start()
    }

    /**
     * Base activity flag, always enabled for the splash screen.
     *
     * @return true
     */
    override fun shouldUseTransparentStatusBar(): Boolean = true

    /**
     * Intercepts system back key to prevent navigation away from splash screen.
     */
    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    /**
     * Checks privacy consent and shows privacy dialogs if not accepted.
     */
    private fun checkPrivacy() {
        if (AppPreferences.isPrivacyAccepted()) {
            setupLaunchScreen()
        } else {
            showPrivacyStep1 {
                acceptPrivacy()
            }
        }
    }

    /**
     * Marks privacy as accepted and triggers deferred app initialization.
     */
    private fun acceptPrivacy() {
        // The consent flag is stored before deferred initialisation runs, and the launch screen is
        // set up only after both.
        AppPreferences.setPrivacyAccepted(true)
        App.instance.initAfterPrivacy()
        setupLaunchScreen()
    }

    /**
     * Configures video player to loop continuously.
     *
     * @param mediaPlayer Media player instance to configure
     */
    private fun loopVideo(mediaPlayer: MediaPlayer) {
        // Looping is set when the player is prepared, so every start plays the video continuously.
        mediaPlayer.isLooping = true
    }

    /**
     * Handles pay button click and navigates to appropriate activity.
     *
     * @param view Clicked view
     */
    private fun onPayClick(view: View) {
        if (UserManager.isVip())
            // The launch intent's data is passed on to the main screen. The splash then finishes,
            // so it is not left in the back stack.
            MainActivity.start(this, intent.data)
        else
            PayActivity.start(this)
        finish()
    }

    /**
     * Handles free trial button click and navigates to trial activity.
     *
     * @param view Clicked view
     */
    private fun onFreeTrialClick(view: View) {
        FreeTrialActivity.start(this)
        finish()
    }

    /**
     * Configures launch screen based on guide state and user VIP status.
     */
    private fun setupLaunchScreen() {
        // 拉取用户信息
        UserManager.queryUser()
        // A returning VIP goes straight to the main screen. Everyone else gets the entry buttons
        // over the looping video.
        if (AppPreferences.isGuideShown()) {
            // 当前用户是否为VIP
            if (UserManager.isVip()) {
                // 跳转首页
                MainActivity.start(this, intent.data)
                finish()
            } else {
                // 更换背景
                binding.root.setBackgroundResource(R.drawable.bg_guide)
                // 显示入口按钮
                if (!binding.entryGroup.isVisible) {
                    binding.entryGroup.isVisible = true
                }
                binding.video.start()
            }
        } else {
            // 引导页占位符
            binding.guideStub.inflate()
            // 引导页容器
            val banner = BannerBinding.bind(binding.root)
            // 引导页图标
            val icons = arrayOf(
                R.drawable.ic_guide_1,
                R.drawable.ic_guide_2,
                R.drawable.ic_guide_3,
                R.drawable.ic_guide_4,
                R.drawable.ic_guide_5
            )
            // Each page is a full-size, centre-cropped image. The item count equals icons.size, so
            // every bound position indexes icons.
            banner.guide.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): BaseViewHolder {
                    return BaseViewHolder(ImageView(this@SplashActivity).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        layoutParams =
                            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
                    })
                }

                override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                    (holder.itemView as ImageView).setImageResource(icons[position])
                }

                override fun getItemCount(): Int = icons.size
            }
            banner.guide.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    banner.indicator.position = position
                    // 是否为最后一页
                    if (position == icons.size - 1) {
                        // 更换背景
                        binding.root.setBackgroundResource(R.drawable.bg_guide)
                        // 隐藏指示器
                        if (!banner.indicator.isGone) {
                            banner.indicator.isGone = true
                        }
                        // 显示入口按钮
                        if (!binding.entryGroup.isVisible) {
                            binding.entryGroup.isVisible = true
                        }
                        binding.video.start()
                        // 延时隐藏引导页
                        binding.root.postDelayed({ hideGuide(banner) }, 200)
                    }
                }
            })
            // 设置指示器数量
            banner.indicator.size = icons.size
            if (!banner.indicator.isVisible) {
                banner.indicator.isVisible = true
            }
            // 标记引导已经显示
            AppPreferences.markGuideShown()
        }
    }

    /**
     * Hides guide carousel layout.
     *
     * @param banner Guide banner layout binding
     */
    private fun hideGuide(banner: BannerBinding) {
        if (!banner.guide.isGone) {
            banner.guide.isGone = true
        }
    }

    /**
     * Displays step 1 privacy dialog with consent callback.
     *
     * @param onAccepted Callback invoked when user accepts privacy
     */
    private fun showPrivacyStep1(onAccepted: Runnable) {
        // Declining step 1 opens step 2. Accepting step 2 reopens step 1, and declining step 2
        // finishes the activity. The user can only move on by accepting step 1 or leave.
        PrivacyStep1Dialog(this) { accepted ->
            if (accepted) {
                onAccepted.run()
            } else {
                showPrivacyStep2 {
                    showPrivacyStep1(onAccepted)
                }
            }
        }.show()
    }

    /**
     * Displays step 2 privacy dialog with consent callback.
     *
     * @param onAccepted Callback invoked when user accepts privacy
     */
    private fun showPrivacyStep2(onAccepted: Runnable) {
        PrivacyStep2Dialog(this) { accepted ->
            if (accepted) {
                onAccepted.run()
            } else {
                finish()
            }
        }.show()
    }
}
