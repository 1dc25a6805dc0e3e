/*
 * Holds the current user in LiveData and keeps the cached VIP flag in AppPreferences in step with
 * it. queryUser gets an access key, logging in anonymously when none is stored, then fetches the
 * user and updates both the LiveData and the flag. isVip prefers the loaded user and falls back to
 * the cached flag. logout clears preferences, the user and the voice folder.
 */
package com.almefen.app.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.entity.User
import com.`fun`.report.sdk.FunReportSdk
import com.lorsalin.video.net.requestBody
import com.lorsalin.video.net.requestSimple
import com.lorsalin.video.utils.deleteFile
import com.almefen.app.audio.AudioHelper
import com.almefen.app.floatwindow.FloatManager
import com.almefen.app.mine.PayActivity
import com.almefen.app.net.api
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

object UserManager {

    /**
     * Null means no user is loaded. Writes use setValue and so must run on the main thread, which
     * queryUser's MainScope provides.
     */
    val userLiveData = MutableLiveData<User>()

    fun requireVip(context: Context): Boolean {
        if (isVip()) {
            return true
        }
        // Opens the payment screen as a side effect and returns false, so callers should stop the
        // VIP-only action.
        PayActivity.start(context)
        return false
    }

    fun isVip(): Boolean {
        return userLiveData.value?.isVip() ?: AppPreferences.isUserVip()
    }

    fun logout() {
        // This also wipes the access key, so the next queryUser call logs in anonymously again.
        AppPreferences.clear()
        userLiveData.value = null
        deleteFile(AudioHelper.voiceDir)
        // The folder is made only once, when voiceDir is first read, and later saves rename into it.
        File(AudioHelper.voiceDir).mkdirs()
        FloatManager.dismissAll()
    }

    fun queryUser() {
        MainScope().launch {
            var key = AppPreferences.getAccessKey()
            if (key.isEmpty()) {
                key = requestSimple(api.anonymousLogin())?.accessToken.orEmpty()
                AppPreferences.setAccessKey(key)
                FunReportSdk.b().g(key)
            }
            // An empty key here means anonymous login produced no token. The empty key has been
            // stored, so the next call tries to log in again, and the user counts as non-VIP
            // without being fetched.
            if (key.isEmpty()) {
                AppPreferences.setUserVip(false)
            } else {
                val user = requestBody(api.getUsers())?.data
                if (user != null) {
                    userLiveData.value = user
                    AppPreferences.setUserVip(user.isVip())
                } else {
                    // A failed fetch also clears the cached flag, so isVip() returns false until a
                    // later query succeeds.
                    AppPreferences.setUserVip(false)
                    userLiveData.value = null
                }
            }
        }
    }
}
