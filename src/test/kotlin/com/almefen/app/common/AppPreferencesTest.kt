/*
 * Checks the fallbacks of AppPreferences. While nothing is stored, or only an empty list, the
 * effect items read back as the original effect followed by the recommended ones. The payment
 * config reads back as the default until one is set.
 */
package com.almefen.app.common

import app.entity.Effect
import app.entity.PaymentConfig
import com.almefen.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class AppPreferencesTest : AppTest() {
    @Test
    fun effectsAndPaymentConfigFallBackWhenNothingStored() {
        val original = Effect.getOriginal()
        val recommended = Effect.getRecommended()
        assertEquals(listOf(original) + recommended, AppPreferences.getEffectItems())
        // An empty list counts as nothing stored.
        AppPreferences.setEffectItems(emptyList())
        assertEquals(listOf(original) + recommended, AppPreferences.getEffectItems())
        // A stored choice is kept, with the original effect moved to the front once.
        AppPreferences.setEffectItems(listOf(recommended[1], original))
        assertEquals(listOf(original, recommended[1]), AppPreferences.getEffectItems())

        assertEquals(PaymentConfig.getDefaultConfig(), AppPreferences.getPaymentConfig())
        AppPreferences.setPaymentConfig(PaymentConfig(isWeChatPay = false))
        assertEquals(PaymentConfig(isWeChatPay = false), AppPreferences.getPaymentConfig())
    }
}
