/*
 * Robolectric tests of the splash screen: the two-step privacy prompt and its agreement links, the
 * guide pager followed by the looping video and buttons, routing on later launches based on the
 * cached VIP state, and the helpers that open web pages. Buttons are tapped by their shown text
 * through AppTest's textView, which searches every window, including dialogs.
 */
package com.almefen.app

import android.media.MediaPlayer
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.entity.PaymentConfig
import backend.BackendServer
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.UserManager
import com.almefen.app.common.openHelp
import com.almefen.app.common.openPrivacyPolicy
import com.almefen.app.common.openRenewalAgreement
import com.almefen.app.common.openSurvey
import com.almefen.app.common.openUserAgreement
import com.almefen.app.common.openVipUserAgreement
import com.almefen.app.mine.FreeTrialActivity
import com.almefen.app.mine.PayActivity
import com.almefen.app.view.BannerIndicatorView
import com.lorsalin.video.WebViewActivity
import com.tao.ai.pdd.b.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVideoView
import java.time.Duration

class SplashActivityTest : AppTest() {
    private fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle() }

    /**
     * The !! fails the test when no shown view has that text; idle() then runs whatever the click
     * posted.
     */
    private fun tap(text: String) = textView(text)!!.performClick().also { idle() }

    /**
     * Each call takes the next intent off the shadow's queue, so repeated calls return successive
     * starts, or null when none are left.
     */
    private fun startedClass(a: SplashActivity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test
    fun firstLaunchPrivacyFlowThenGuide() {
        val splash = launch()
        // Rejecting leads to a second prompt, and accepting there does not store consent; only the
        // first prompt's accept does.
        tap(splash.getString(R.string.splash_privacy_reject))
        tap(splash.getString(R.string.splash_privacy_step2_accept))
        assertFalse(AppPreferences.isPrivacyAccepted())
        tap(splash.getString(R.string.splash_privacy_accept))
        // initAfterPrivacy: report SDK set up, payment config fetched from the backend and stored
        waitUntil { MMKV.defaultMMKV().decodeParcelable("k_paymentcof", PaymentConfig::class.java) != null && UserManager.userLiveData.value != null }
        assertTrue(AppPreferences.isPrivacyAccepted())
        assertTrue(ShadowLog.getLogsForTag("FunReportSdk").any { it.msg.startsWith("init") })
        assertTrue(AppPreferences.getAccessKey().isNotEmpty())

        val guide = splash.findViewById<ViewPager2>(R.id.guide)
        val indicator = splash.findViewById<BannerIndicatorView>(R.id.indicator)
        // The guide has five pages, matched by an indicator with five dots.
        assertEquals(5, guide.adapter!!.itemCount)
        assertTrue(indicator.isShown && indicator.size == 5)
        val pay = splash.findViewById<View>(R.id.pay)
        assertFalse(pay.isShown)
        // This jumps to the last page without animation; moving the clock forward 300 ms lets the
        // delayed swap to the buttons run.
        guide.setCurrentItem(4, false)
        shadowOf(splash.mainLooper).idleFor(Duration.ofMillis(300))
        assertTrue(pay.isShown && splash.findViewById<View>(R.id.free_trial).isShown)
        assertFalse(guide.isShown || indicator.isShown)
        val video = shadowOf(splash.findViewById<android.widget.VideoView>(R.id.video))
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // The video plays the raw guide resource, whose URI ends with the resource id.
        assertTrue(video.videoURIString.endsWith("/${R.raw.guide}"))
        val player = MediaPlayer()
        // The prepared callback is called by hand to check that it makes the player loop.
        video.onPreparedListener.onPrepared(player)
        assertTrue(player.isLooping)

        pay.performClick()
        // Pay starts PayActivity and finishes the splash.
        assertEquals(PayActivity::class.java.name, startedClass(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declinedPrivacyOpensAgreementsAndStep2RejectFinishes() {
        val splash = launch()
        // The content TextView is looked up in whichever window holds it, because the prompt is
        // shown in its own window.
        val content = windows().firstNotNullOf { it.findViewById<TextView>(R.id.content) }
        val spans = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, spans.size)
        // Each span covers its agreement's name and opens that page
        for ((span, title) in spans.zip(listOf(R.string.user_agreement, R.string.privacy_policy))) {
            val text = content.text as Spanned
            // Each clickable span covers exactly the agreement's name.
            assertEquals(splash.getString(title), text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
            span.onClick(content)
            val intent = shadowOf(splash).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(splash.getString(title), intent.getStringExtra("title"))
        }
        tap(splash.getString(R.string.splash_privacy_reject))
        // Rejecting on the second step finishes the splash without storing consent.
        tap(splash.getString(R.string.splash_privacy_step2_reject))
        assertTrue(splash.isFinishing)
        assertFalse(AppPreferences.isPrivacyAccepted())
    }

    @Test
    fun laterLaunchesShowButtonsOrGoToMainForVip() {
        // Consent and the guide are marked as done, as they would be on a later launch.
        AppPreferences.setPrivacyAccepted(true)
        AppPreferences.markGuideShown()
        val first = launch()
        assertTrue(first.findViewById<View>(R.id.pay).isShown)
        // On this screen, back does not finish the activity.
        first.onBackPressed()
        assertFalse(first.isFinishing)
        first.findViewById<View>(R.id.free_trial).performClick()
        assertEquals(FreeTrialActivity::class.java.name, startedClass(first))
        // This waits for the launch's queryUser to store the user before the backend state is
        // changed.
        waitUntil { UserManager.userLiveData.value != null }

        // The user becomes VIP on the backend: the next launch still shows the buttons (cached
        // non-VIP), its queryUser loads the VIP state, so pay now leads to the main screen.
        BackendServer.makeVip(AppPreferences.getAccessKey())
        val second = launch()
        assertTrue(second.findViewById<View>(R.id.pay).isShown)
        // This waits until the launch's queryUser has cached the VIP state.
        waitUntil { AppPreferences.isUserVip() }
        second.findViewById<View>(R.id.pay).performClick()
        assertEquals(MainActivity::class.java.name, startedClass(second))

        val third = launch()
        // With VIP already cached, the third launch goes straight to the main screen and finishes.
        assertEquals(MainActivity::class.java.name, startedClass(third))
        assertTrue(third.isFinishing)
    }

    @Test
    fun webPagesOpenWithTitleAndUrl() {
        val app = App.instance
        // Each entry is an opener, the title resource (0 for a page whose title is not checked)
        // and a fragment that the loaded URL must contain.
        val pages = listOf(
            Triple(::openHelp, R.string.help_url, "#/help"),
            Triple(::openSurvey, 0, "wenjuan"),
            Triple(::openPrivacyPolicy, R.string.privacy_policy, "/privacy.html"),
            Triple(::openUserAgreement, R.string.user_agreement, "/user-agreement.html"),
            Triple(::openRenewalAgreement, R.string.renewal_agreement, "/vip-sub.html"),
            Triple(::openVipUserAgreement, R.string.vip_user_agreement, "/vip-service.html"),
        )
        for ((open, title, url) in pages) {
            open(app)
            val intent = shadowOf(app).nextStartedActivity
            val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            if (title != 0) assertNotNull(textView(app.getString(title)))
            val loaded = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            // The loaded URL serves as the failure message.
            assertTrue(loaded, loaded.startsWith("http") && loaded.contains(url))
            page.finish()
            // The page is finished and the looper run, so its window is gone before the next
            // page's title is searched.
            idle()
        }
    }
}
