// Stand-in for MMKV (com.tencent.mmkv), whose Maven artifact is Android native code only: a
// persistent key-value store over SharedPreferences, written synchronously (commit) so a store
// opened after a restart sees every value.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class MMKV private constructor(private val name: String) {

    // Looked up on every call, so a store kept across initialize() calls uses the newest context.
    private val prefs: SharedPreferences
        get() = requireContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    /**
     * Kept as Base64 of the parcel written by [Parcelable.writeToParcel]; null removes the key.
     */
    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) {
            return prefs.edit().remove(key).commit()
        }
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            val data = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
            return prefs.edit().putString(key, data).commit()
        } finally {
            parcel.recycle()
        }
    }

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    /**
     * Rebuilt through the class's CREATOR; null when the key is missing.
     */
    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val data = prefs.getString(key, null) ?: return null
        val bytes = Base64.decode(data, Base64.NO_WRAP)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    fun clearAll() {
        prefs.edit().clear().commit()
    }

    companion object {
        private const val DEFAULT_ID = "mmkv.default"

        @Volatile
        private var context: Context? = null

        /**
         * Returns the folder the stores live in (the app's shared_prefs folder).
         */
        @JvmStatic
        fun initialize(context: Context): String {
            val appContext = context.applicationContext ?: context
            this.context = appContext
            return "${appContext.filesDir.parent}/shared_prefs"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV(DEFAULT_ID)

        private fun requireContext(): Context =
            context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
    }
}
