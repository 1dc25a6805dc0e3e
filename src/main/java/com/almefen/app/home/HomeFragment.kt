/*
 * Home screen with a collapsing header, four shortcut buttons, a two-image banner, and pages of
 * voice-package groups with one page per channel. onCreateView calls initView, which wires the
 * listeners and the banner and launches a coroutine in the fragment's lifecycleScope. That
 * coroutine requests the channels and falls back to a JSON string resource if the request gives
 * null. It then builds one VoicePkgGroupFragment page per channel and gives each tab a custom
 * text-plus-indicator view. Shortcuts and banner clicks go to help, favourites,
 * FloatSettingActivity (behind its VIP check), or post a SessionState.Idle event.
 */
package com.almefen.app.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.lorsalin.video.base.BaseFragment
import com.lorsalin.video.common.DensityUtil
import com.lorsalin.video.common.ListType
import com.lorsalin.video.common.gson
import com.lorsalin.video.flowbus.postEvent
import com.lorsalin.video.net.requestSimple
import com.tao.ai.pdd.b.R
import com.almefen.app.common.SessionState
import com.almefen.app.common.openHelp
import com.almefen.app.floatwindow.FloatSettingActivity
import com.almefen.app.mine.MyFavorActivity
import com.almefen.app.net.api
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RectangleIndicator
import app.binding.FragmentHomeBinding
import app.entity.Channel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.shape.RoundOutlineProvider
import ui.shape.StateDrawableFactory
import kotlin.math.abs

class HomeFragment : BaseFragment() {
    /**
     * The binding is created once per fragment instance, so every onCreateView call returns the
     * same root view and initView runs on it again.
     */
    private val binding by lazy { FragmentHomeBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initView()
        return binding.root
    }

    /**
     * Returns the Job from the channel-loading launch; onCreateView ignores it.
     */
    private fun initView(): Job {
        // Show the cover once the header has scrolled past its parent's height
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            DensityUtil.setVisible(binding.cover, abs(verticalOffset) >= (binding.cover.parent as ViewGroup).measuredHeight)
        })

        return with(binding) {
            favor.setOnClickListener { onFavorClick(it) }
            voice.setOnClickListener { onVoiceClick(it) }
            floatEntry.setOnClickListener { onFloatClick(it) }
            settings.setOnClickListener { onSettingsClick(it) }

            // The order of this list decides what a banner click does. Index 0 opens help, and any
            // other index opens float settings.
            val data = listOf(R.drawable.ic_home_banner_help, R.drawable.ic_home_banner_float)
            // The banner is tied to the view lifecycle owner, not to the fragment itself.
            banner.addBannerLifecycleObserver(viewLifecycleOwner)
                .setAdapter(BannerAdapter(data, this@HomeFragment))
                .indicator = RectangleIndicator(hostActivity)

            banner.outlineProvider = RoundOutlineProvider(10F)
            banner.clipToOutline = true

            // Fall back to the bundled channel list when the request gives nothing
            lifecycleScope.launch {
                // Only null triggers the fallback. An empty list from the server is kept and
                // produces no pages or tabs.
                var data = requestSimple(api.getChannels())
                if (data == null) {
                    data =
                        gson().fromJson(getString(R.string.channels), ListType(Channel::class.java))
                            ?: emptyList()
                }
                // Only the visible page is resumed, and the others stop at STARTED.
                viewPager.adapter = object : FragmentPagerAdapter(
                    childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
                ) {
                    override fun getCount(): Int {
                        return data.size
                    }

                    override fun getItem(position: Int): Fragment {
                        // Each page gets the id of the channel at the same position, so tabs and
                        // pages stay in the order of data.
                        return VoicePkgGroupFragment.newInstance(data[position].id)
                    }
                }
                // This creates one tab per adapter page, so tabCount equals data.size and data[i]
                // stays in range. The null check only skips a tab that getTabAt did not return.
                tabLayout.setupWithViewPager(viewPager)
                for (i in 0 until tabLayout.tabCount) {
                    val tab = tabLayout.getTabAt(i) ?: continue
                    tab.customView = createTabView(data[i].name)
                }
            }
        }
    }

    private fun onFavorClick(v: View) {
        MyFavorActivity.start(hostActivity)
    }

    private fun onVoiceClick(v: View) {
        postEvent(SessionState.Idle, "VOICE")
    }

    private fun onFloatClick(v: View) {
        FloatSettingActivity.start(hostActivity)
    }

    private fun onSettingsClick(v: View) {
        openHelp(hostActivity)
    }

    /**
     * Builds a 13dp text label with the selector background and colour, followed by a 17dp square
     * indicator. The indicator's -11dp left margin pulls it back over the label's right edge, and
     * its 3dp bottom margin lifts it slightly.
     */
    private fun createTabView(name: String): View {
        val tv = TextView(hostActivity)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        tv.background = ContextCompat.getDrawable(hostActivity, R.drawable.sel_custom_tab)
        tv.gravity = Gravity.CENTER
        tv.text = name
        tv.setTextColor(ContextCompat.getColor(hostActivity, R.color.custom_tab_color))
        tv.setPadding(
            DensityUtil.dp(13F).toInt(),
            DensityUtil.dp(4F).toInt(),
            DensityUtil.dp(13F).toInt(),
            DensityUtil.dp(4F).toInt()
        )

        val l = LinearLayout(hostActivity)
        l.gravity = Gravity.CENTER_VERTICAL
        l.orientation = LinearLayout.HORIZONTAL
        l.addView(tv)

        val indicatorView = ImageView(hostActivity)
        // The indicator shows ic_indicator only in the selected state and an empty ColorDrawable
        // otherwise, so only the current tab shows it.
        indicatorView.setImageDrawable(
            StateDrawableFactory.newBuilder()
                .setDefaultDrawable(ColorDrawable())
                .setSelectedColor(hostActivity, R.drawable.ic_indicator)
                .build()
        )
        val width = DensityUtil.dpInt(17)
        val height = DensityUtil.dpInt(17)
        val indicatorLp = LinearLayout.LayoutParams(width, height).apply {
            leftMargin = -DensityUtil.dpInt(11)
            bottomMargin = DensityUtil.dpInt(3)
        }
        l.addView(indicatorView, indicatorLp)
        return l
    }

    /**
     * Holds the fragment so that a click can reach its hostActivity.
     */
    class BannerAdapter(
        data: List<Int>,
        private val fragment: HomeFragment
    ) : BannerImageAdapter<Int>(data) {
        override fun onBindView(
            holder: BannerImageHolder,
            data: Int,
            position: Int,
            size: Int
        ) {
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.imageView.setImageResource(data)
            holder.imageView.setOnClickListener {
                onBannerClick(position, fragment, it)
            }
        }

        /**
         * position is the banner's data index as passed to onBindView. 0 opens help, and any other
         * value opens FloatSettingActivity, which still applies its own VIP check.
         */
        private fun onBannerClick(position: Int, fragment: HomeFragment, v: View) {
            if (position == 0) {
                openHelp(fragment.hostActivity)
            } else {
                FloatSettingActivity.start(fragment.hostActivity)
            }
        }
    }

}
