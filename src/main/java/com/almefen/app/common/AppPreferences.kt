/*
 * Persists app settings and user flags in the default MMKV store, with each getter reading the
 * same key its setter writes. Reads fall back to a fixed default when a key is absent, and clear()
 * wipes every key at once, so all getters return their defaults afterwards. Effect and
 * background-music lists are stored as Gson JSON and rebuilt on each read so that the original
 * entry always comes first. The payment config is stored as a Parcelable instead.
 */
package com.almefen.app.common

import app.entity.Bgm
import app.entity.Effect
import app.entity.PaymentConfig
import com.lorsalin.video.common.ListParameterizedType
import com.lorsalin.video.common.gson
import com.tencent.mmkv.MMKV

object AppPreferences {

    /**
     * MMKV must be initialized before anything first touches this object, because defaultMMKV()
     * runs when the object is created.
     */
    private val store = MMKV.defaultMMKV()

    fun clear() {
        store.clearAll()
    }

    fun isPrivacyAccepted(): Boolean {
        return store.decodeBool("k_pruac", false)
    }

    fun setPrivacyAccepted(accept: Boolean) {
        store.encode("k_pruac", accept)
    }

    fun isGuideShown(): Boolean {
        return store.decodeBool("k_guidshn", false)
    }

    fun markGuideShown() {
        store.encode("k_guidshn", true)
    }

    fun isFloatEnabled(): Boolean {
        return store.decodeBool("k_flten", false)
    }

    fun setFloatEnabled(isEnabled: Boolean) {
        store.encode("k_flten", isEnabled)
    }

    fun getFloatPlayDelay(): Int {
        // Returns 1 until setFloatPlayDelay has stored a value.
        return store.decodeInt("k_floatpladelay", 1)
    }

    fun setFloatPlayDelay(second: Int) {
        store.encode("k_floatpladelay", second)
    }

    fun setAccessKey(ak: String) {
        store.encode("k_actk", ak)
    }

    fun getAccessKey(): String {
        // A null from decodeString becomes an empty string, so callers such as
        // UserManager.queryUser only need to test isEmpty().
        return store.decodeString("k_actk", "") ?: ""
    }

    fun setUserVip(yes: Boolean) {
        store.encode("k_userisvip", yes)
    }

    fun isUserVip(): Boolean {
        return store.decodeBool("k_userisvip", false)
    }

    fun disableVoicePkgGuide() {
        store.encode("k_voicpkggui", false)
    }

    fun isVoicePkgGuideEnabled(): Boolean {
        // Defaults to true. Only clear() can make it true again after disableVoicePkgGuide().
        return store.decodeBool("k_voicpkggui", true)
    }

    fun markPermissionAcquired(permission: String) {
        // Builds one key per permission string, so each permission is tracked on its own and any
        // string is accepted.
        store.encode("k_permission_acquired_${permission}", true)
    }

    fun isPermissionAcquired(permission: String): Boolean {
        return store.decodeBool("k_permission_acquired_${permission}", false)
    }

    /**
     * Uses the stored JSON when it parses to a non-empty list, and Effect.getRecommended() when
     * the value is missing, empty or parses to null or an empty list. The original effect is then
     * forced to index 0. For example, stored [A, Original, B] becomes [A, B] and then [Original,
     * A, B]. Matching uses Effect's equals, and only the first equal entry is removed.
     */
    fun getEffectItems(): List<Effect> {
        val data = mutableListOf<Effect>()
        val json = store.decodeString("k_flefftems", "")
        if (!json.isNullOrEmpty()) {
            data.addAll(
                gson.fromJson<List<Effect>?>(json, ListParameterizedType(Effect::class.java)) ?: emptyList()
            )
        }
        if (data.isEmpty()) {
            data.addAll(Effect.getRecommended())
        }

        if (data.contains(Effect.getOriginal())) {
            data.remove(Effect.getOriginal())
        }
        data.add(0, Effect.getOriginal())

        return data
    }

    fun setEffectItems(items: List<Effect>) {
        // Writes the whole list as given. It does not matter whether the original entry is
        // included, because getEffectItems puts it back first on read.
        store.encode("k_flefftems", gson.toJson(items))
    }

    fun getBgmItems(): List<Bgm> {
        val data = mutableListOf<Bgm>()
        val json = store.decodeString("k_flebgmtems", "")
        if (!json.isNullOrEmpty()) {
            data.addAll(
                gson.fromJson<List<Bgm>?>(json, ListParameterizedType(Bgm::class.java)) ?: emptyList()
            )
        }
        if (data.isEmpty()) {
            // Takes the entries at indices 1 to 4, four items that skip index 0. This needs
            // Bgm.getAll() to hold at least five entries, or subList throws
            // IndexOutOfBoundsException.
            data.addAll(Bgm.getAll().subList(1, 5))
        }

        if (data.contains(Bgm.getOriginal())) {
            data.remove(Bgm.getOriginal())
        }
        // As with effects, the original BGM always ends up first after at most one equal entry has
        // been removed.
        data.add(0, Bgm.getOriginal())

        return data
    }

    fun setBgmItems(items: List<Bgm>) {
        store.encode("k_flebgmtems", gson.toJson(items))
    }

    fun getPaymentConfig(): PaymentConfig {
        // Falls back to the default config when no value is stored under the key.
        return store.decodeParcelable("k_paymentcof", PaymentConfig::class.java)
                ?: PaymentConfig.Companion.getDefaultConfig()
    }

    fun setPaymentConfig(config: PaymentConfig) {
        store.encode("k_paymentcof", config)
    }

    /**
     * This key is the same one hasExchangeVipFlag writes true to.
     */
    fun isExchangeVip(): Boolean {
        return store.decodeBool("k_exchvip", false)
    }

    fun markFreeRetrialShown() {
        store.encode("k_fretralsh", true)
    }

    // Stores the flag and returns whether the write succeeded.
    fun hasExchangeVipFlag(): Boolean {
        return store.encode("k_exchvip", true)
    }
}
