/*
 * Hosts a two-page tab pager. onCreateView calls setupPager, which attaches a FragmentPagerAdapter
 * to the lazily inflated binding's ViewPager and then links the TabLayout to it, before the root
 * view is returned. Page 0 is a RecordFragment titled with record_change_voice. Every other
 * position is a TtsFragment, and with a count of 2 that means only page 1.
 */
package com.almefen.app.voice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.binding.FragmentVoiceBinding
import com.lorsalin.video.base.BaseFragment
import com.tao.ai.pdd.b.R

class VoiceFragment : BaseFragment() {

    private val binding by lazy { FragmentVoiceBinding.inflate(layoutInflater) }

    private fun setupPager() {
        // The child fragment manager scopes the pages to this fragment. With this behaviour only
        // the visible page is resumed, and the other stays at most started.
        binding.viewPager.adapter = object : FragmentPagerAdapter(
            childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {

            override fun getPageTitle(position: Int): CharSequence {
                return getString(if (position == 0) R.string.record_change_voice else R.string.tts_change_voice)
            }

            override fun getItem(position: Int): Fragment {
                return if (position == 0) RecordFragment() else TtsFragment()
            }

            override fun getCount(): Int = 2
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setupPager()
        return binding.root
    }
}
