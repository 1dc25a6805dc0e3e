/*
 * Tests of VoicePkgDetailActivity and MyFavorActivity, both built by hand from the intents the app
 * starts, since Robolectric only records started activities. openDetail() signs in as VIP once per
 * test, shows the home tab and taps a package of the first channel, and open() then creates the
 * target activity. Sound and package favourites are checked both on screen and in soundDao and
 * effectDao. Playback is checked through the ShadowMediaPlayer instances that watchPlayers()
 * collects.
 */
package com.almefen.app.home

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.media.AudioManager
import android.media.MediaRecorder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.entity.Category
import app.entity.ContentInfo
import com.almefen.app.db.AppDatabase
import com.almefen.app.mine.MyFavorActivity
import com.google.android.material.button.MaterialButton
import com.lorsalin.video.WebViewActivity
import com.lorsalin.video.view.EmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tao.ai.pdd.b.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** VoicePkgDetailActivity reached from the home grid, and MyFavorActivity reached from the home button. */
class VoicePkgDetailActivityTest : HomeScreens() {
    /**
     * The database the screens read, used both to seed favourites and to check them.
     */
    private val db = AppDatabase.database
    private val players = mutableListOf<ShadowMediaPlayer>()
    /**
     * Keeps a second openDetail() in the same test on the existing MainActivity, with no new
     * sign-in.
     */
    private var homeShown = false

    /** A VIP taps package [pos] of the first channel. */
    private fun openDetail(pos: Int): Activity {
        if (!homeShown) {
            signIn(vip = true)
            startHome()
            homeShown = true
        }
        // page(0) waits for the first channel's grid before the row is clicked.
        page(0).findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        return open(started())
    }

    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get().also { shadowOf(it).clearNextStartedActivities() }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recycler_view)
    private fun Activity.row(pos: Int) = list().findViewHolderForAdapterPosition(pos)!!.itemView

    /**
     * True only if the newest player has started on exactly this source.
     */
    private fun playing(path: String): Boolean = players.lastOrNull()
        ?.let { it.dataSource == DataSource.toDataSource(path) && it.state == ShadowMediaPlayer.State.STARTED } == true

    private fun watchPlayers() {
        // Any source reports a one-second duration, and every created player is recorded, so this
        // must run before the activity opens.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    @Test
    fun detailShowsPackageAndPagesSoundsBy20() {
        val detail = openDetail(0) // package 101: 30 sounds
        assertEquals("萌妹撒娇", detail.findViewById<TextView>(R.id.group_name).text)
        assertEquals("30条", detail.findViewById<TextView>(R.id.count).text)
        val refresh = detail.findViewById<SmartRefreshLayout>(R.id.refresh)
        // The first page holds 20 of the 30 sounds.
        settle { detail.list().adapter!!.itemCount == 20 }
        val inserted = mutableListOf<Pair<Int, Int>>()
        detail.list().adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { inserted += start to count }
        })
        assertTrue(loadMore(refresh))
        settle { detail.list().adapter!!.itemCount == 30 }
        // The second page is appended as one insertion of 10 at position 20, not by reloading the
        // list.
        assertEquals(listOf(20 to 10), inserted)
        detail.list().scrollToPosition(29)
        settle { detail.list().findViewHolderForAdapterPosition(29) != null }
        assertEquals("拜拜", detail.row(29).findViewById<TextView>(R.id.name).text)
        // With all 30 shown, no further load starts.
        assertFalse(loadMore(refresh))

        val exact = openDetail(1) // package 102: exactly 20, so the second page is empty
        settle { exact.list().adapter!!.itemCount == 20 }
        // The empty second page still lets load more return true, and adds nothing.
        assertTrue(loadMore(exact.findViewById(R.id.refresh)))
        assertEquals(20, exact.list().adapter!!.itemCount)
        // Loading stays available after the empty page.
        assertTrue(loadMore(exact.findViewById(R.id.refresh)))
    }

    @Test
    fun playButtonPlaysTheSound() {
        watchPlayers()
        val detail = openDetail(0)
        settle { detail.list().childCount > 0 }
        // The row's play button plays that sound.
        detail.row(0).findViewById<View>(R.id.play_button).performClick()
        settle { playing("https://api-host.example/media/sound_1001.wav") }
    }

    @Test
    fun favouritesOfSoundAndPackageFollowTheirRows() {
        val detail = openDetail(0)
        settle { detail.list().childCount > 0 }
        val icon = detail.row(0).findViewById<ImageView>(R.id.favor)
        // The first click adds a favourite and the second removes it; the database row and the
        // icon's drawable follow each click.
        for (yes in listOf(true, false)) {
            icon.performClick()
            assertEquals(yes, db.soundDao.existsById(1001))
            assertEquals(if (yes) R.drawable.ic_favor_yes else R.drawable.ic_favor_no, shadowOf(icon.drawable).createdFromResId)
        }
        // R.id.favor is also the row icons' id, so the package button is found as the
        // MaterialButton with that id.
        val button = find(detail.window.decorView) { it is MaterialButton && it.id == R.id.favor } as MaterialButton
        for (yes in listOf(true, false)) {
            button.performClick()
            // Package favourites go to effectDao, keyed by the package id.
            assertEquals(yes, db.effectDao.existsEffectById(101))
            assertEquals(detail.getString(if (yes) R.string.favor_yes else R.string.favor), button.text)
            assertEquals(if (yes) R.drawable.ic_favor_pkg_yes else R.drawable.ic_favor_pkg_no, shadowOf(button.icon).createdFromResId)
        }
    }

    @Test
    fun shareAndHelpButtons() {
        val detail = openDetail(0)
        // Sharing goes through a chooser whose wrapped intent's text ends with the download page
        // link.
        detail.findViewById<View>(R.id.share).performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.endsWith("https://static.example/tutorial/index.html#/download"))
        detail.findViewById<View>(R.id.help).performClick()
        val help = shadowOf(detail).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, help.component!!.className)
        assertEquals("https://static.example/tutorial/index.html#/help", help.getStringExtra("url"))
    }

    @Test
    fun playAreaLaunchesChosenAppAndPlaysOnceItRecords() {
        val app = RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        val launcher = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        watchPlayers()
        val detail = openDetail(0)
        settle { detail.list().childCount > 0 }
        detail.row(1).findViewById<View>(R.id.play_area).performClick()
        // Picks the app in the choice dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wechat_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick() // the how-to dialog
        idle()
        // The chosen package's launcher activity is started.
        assertEquals(launcher, shadowOf(detail).nextStartedActivity.component)
        assertFalse(playing("https://api-host.example/media/sound_1002.wav"))
        val audio = shadowOf(app.getSystemService(AudioManager::class.java))
        // Reports an active mic recording owned by that package, which the activity waits for
        // before playing row 1's sound.
        audio.setActiveRecordingConfigurations(
            listOf(audio.createActiveRecordingConfiguration(1, MediaRecorder.AudioSource.MIC, "com.tencent.mm")), true)
        settle { playing("https://api-host.example/media/sound_1002.wav") }
    }

    @Test
    fun favouritePackagesGridOrEmptyView() {
        signIn(vip = true)
        startHome()
        main.findViewById<View>(R.id.favor).performClick()
        val favor = open(started())
        val grid = favor.list()
        settle { grid.getChildAt(0) is EmptyView }
        db.effectDao.insertEffect(Category(101, "萌妹撒娇", count = 30))
        // The adapter changes to FavorAdapter once the inserted package arrives.
        settle { grid.adapter is MyFavorActivity.FavorAdapter && grid.childCount == 1 }
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals("萌妹撒娇", grid.getChildAt(0).findViewById<TextView>(R.id.name).text)
        grid.getChildAt(0).performClick()
        assertEquals(101L, shadowOf(favor).nextStartedActivity.getParcelableExtra<Category>("group")!!.id)
    }

    @Test
    fun singleSoundEntryListsFavouriteSoundsAndUnfavouriteRemovesRow() {
        db.soundDao.insertSound(ContentInfo(1001, "你好呀", "https://api-host.example/media/sound_1001.wav", 3, startTime = 1))
        db.soundDao.insertSound(ContentInfo(1106, "冲冲冲", "https://api-host.example/media/sound_1106.wav", 2, startTime = 2))
        signIn(vip = true)
        startHome()
        main.findViewById<View>(R.id.favor).performClick()
        val favor = open(started())
        favor.findViewById<View>(R.id.single_cover).performClick()
        val detail = open(shadowOf(favor).nextStartedActivity)
        settle { detail.list().childCount == 2 }
        assertEquals(detail.getString(R.string.my_favor_single), detail.findViewById<TextView>(R.id.group_name).text)
        assertEquals("2条", detail.findViewById<TextView>(R.id.count).text)
        assertEquals("冲冲冲", detail.row(0).findViewById<TextView>(R.id.name).text)
        assertEquals(R.drawable.ic_favor_yes, shadowOf(detail.row(0).findViewById<ImageView>(R.id.favor).drawable).createdFromResId)
        // All favourites are shown at once, so no further load starts.
        assertFalse(detail.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore())
        detail.row(0).findViewById<View>(R.id.favor).performClick()
        settle { detail.list().childCount == 1 }
        assertEquals("1条", detail.findViewById<TextView>(R.id.count).text)
        assertEquals("你好呀", detail.row(0).findViewById<TextView>(R.id.name).text)
        assertFalse(db.soundDao.existsById(1106))
    }
}
