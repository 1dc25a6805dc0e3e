/*
 * Base fragment that stores its host activity on attach, where a context that is not an Activity
 * throws ClassCastException. It calls lazyLoad on the first resume and again each time the
 * fragment is unhidden.
 */
package com.lorsalin.video.base

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    protected lateinit var hostActivity: Activity

    private var hasLoaded = false

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            lazyLoad()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as Activity
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            lazyLoad()
        }
    }

    open fun lazyLoad() {

    }
}
