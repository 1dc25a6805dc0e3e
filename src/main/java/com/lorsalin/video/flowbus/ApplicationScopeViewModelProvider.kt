/*
 * Keeps ViewModels for the whole process rather than one screen: the object is its own
 * ViewModelStoreOwner, so repeated getViewModel calls for a class return the same instance from
 * its single store.
 */
package com.lorsalin.video.flowbus

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.AppGlobal

internal object ApplicationScopeViewModelProvider : ViewModelStoreOwner {
    private val store = ViewModelStore()
    /**
     * Built lazily, so the application context is first read on the first getViewModel call.
     */
    private val applicationProvider by lazy {
        val application = AppGlobal.getContext().applicationContext as Application
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
    }

    override val viewModelStore : ViewModelStore
        get() = store

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        return applicationProvider.get(modelClass)
    }
}
