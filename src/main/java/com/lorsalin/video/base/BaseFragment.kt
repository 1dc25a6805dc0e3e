package com.lorsalin.video.base

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    protected lateinit var activity: Activity

    private var hasLoaded = false

    override fun H0() {
        super.H0()
        if (!hasLoaded) {
            hasLoaded = true
            lazyLoad()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun w0(flag: Boolean) {
        super.w0(flag)
        if (!flag) {
            lazyLoad()
        }
    }

    open fun lazyLoad() {

    }
}
