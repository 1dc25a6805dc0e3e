/*
 * Home tab tests on MainActivity. HomeScreens starts the activity and waits until the channel tabs
 * arrive. It also opens a channel page once its first request has filled the grid, and pulls for
 * more; HomeFragmentTest and the detail tests build on it. The checks cover the channel names and
 * package grid from the API, the bundled fallback when the backend is stopped, and paging by 20.
 * They also cover the rebuilt page, the empty channel, the banner and buttons, and the VIP gate on
 * packages.
 */
package com.almefen.app.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.almefen.app.AppTest
import com.almefen.app.MainActivity
import com.almefen.app.common.UserManager
import com.almefen.app.floatwindow.FloatSettingActivity
import com.almefen.app.mine.MyFavorActivity
import com.almefen.app.mine.PayActivity
import com.google.android.material.tabs.TabLayout
import com.lorsalin.video.WebViewActivity
import com.lorsalin.video.view.EmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tao.ai.pdd.b.R
import com.youth.banner.Banner
import app.entity.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** MainActivity's HOME tab with the stand-in backend behind it, shared by the home screens' tests. */
abstract class HomeScreens : AppTest() {
    /**
     * Set by startHome(); page() and started() read it.
     */
    lateinit var main: MainActivity

    /** Lets the looper's clock run too, for layout passes and the refresh layout's animations. */
    fun settle(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    fun startHome(): TabLayout {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        // The tabs are filled in only after the channel request answers.
        settle { tabs.tabCount > 0 }
        // Clears anything started during startup, so started() returns only activities the test
        // triggers.
        shadowOf(main).clearNextStartedActivities()
        return tabs
    }

    /**
     * Declared non-null, so it throws when no activity was started.
     */
    fun started(): Intent = shadowOf(main).nextStartedActivity

    /** Channel page [pos] made current, once its first request has answered. */
    fun page(pos: Int): View {
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = pos
        // Channel pages are child fragments of the HOME fragment.
        val home = main.supportFragmentManager.findFragmentByTag("HOME")!!
        var page: View? = null
        settle {
            // FragmentPagerAdapter tags the fragment at pos in this pager with this name.
            page = home.childFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$pos")?.view
            // Ready only when the grid has items and has laid out at least one row.
            page?.findViewById<RecyclerView>(R.id.recycler_view)?.let { it.adapter!!.itemCount > 0 && it.childCount > 0 } == true
        }
        return page!!
    }

    /** Pulls up for the next page and waits until the footer is back; false when it would not load. */
    fun loadMore(refresh: SmartRefreshLayout): Boolean {
        // Waits until any running refresh or load has finished.
        settle { refresh.state == RefreshState.None }
        // autoLoadMore() returns false when the layout does not start a load.
        if (!refresh.autoLoadMore()) return false
        settle { refresh.state == RefreshState.None }
        return true
    }
}

class HomeFragmentTest : HomeScreens() {
    private fun names(tabs: TabLayout) =
        (0 until tabs.tabCount).map { ((tabs.getTabAt(it)!!.customView as ViewGroup).getChildAt(0) as TextView).text.toString() }

    @Test
    fun channelTabsAndPackageGridComeFromTheApi() {
        // The four channel names, in order.
        assertEquals(listOf("热门", "游戏", "搞笑", "即将上线"), names(startHome()))
        val grid = page(0).findViewById<RecyclerView>(R.id.recycler_view)
        // Three columns, the five packages of the first channel, and the first package's counts as
        // the grid formats them.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(5, grid.adapter!!.itemCount)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("萌妹撒娇", first.findViewById<TextView>(R.id.group_name).text)
        assertEquals("52.3万", first.findViewById<TextView>(R.id.play_count).text)
        assertEquals("30条", first.findViewById<TextView>(R.id.list_count).text)
    }

    @Test
    fun unreachableApiFallsBackToBundledChannelsAndEmptyPages() {
        // Stopping the backend makes every request fail; finally restarts it for the tests that
        // follow.
        BackendServer.stop()
        try {
            assertEquals(listOf("热门", "游戏", "搞笑", "即将上线"), names(startHome()))
            // The names still come from the bundled list, and the first page shows an EmptyView in
            // place of rows.
            assertTrue(page(0).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0) is EmptyView)
        } finally {
            BackendServer.start()
        }
    }

    @Test
    fun loadMoreAppendsNextPageStopsOnShortPageAndRefreshReloadsFirst() {
        startHome()
        val page = page(1) // channel 2: 25 packages
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // A first page holds 20, and the next load adds the remaining 5. A page shorter than 20
        // ends loading, until a refresh reloads the first page and enables it again.
        assertEquals(20, grid.adapter!!.itemCount)
        assertTrue(loadMore(refresh))
        settle { grid.adapter!!.itemCount == 25 }
        assertFalse(loadMore(refresh))
        refresh.autoRefresh()
        settle { grid.adapter!!.itemCount == 20 }
        assertTrue(loadMore(refresh))
        settle { grid.adapter!!.itemCount == 25 }
    }

    @Test
    fun rebuiltPageReloadsFirstPageWithOneSpacing() {
        startHome()
        val grid = page(1).findViewById<RecyclerView>(R.id.recycler_view)
        var reloads = 0
        grid.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { reloads++ } })
        // page 1 leaves the pager's limit, so its view is destroyed, then comes back
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        pager.setCurrentItem(3, false)
        // Not being attached shows the page has left the pager.
        assertFalse(grid.isAttachedToWindow)
        pager.setCurrentItem(1, false)
        settle { reloads == 1 }
        assertEquals(20, grid.adapter!!.itemCount)
        assertEquals(1, grid.itemDecorationCount)
    }

    @Test
    fun emptyChannelShowsEmptyView() {
        startHome()
        // Channel 3's first page is empty, so the grid's only child is an EmptyView carrying the
        // no-data tip.
        val empty = page(3).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0) as EmptyView
        assertTrue(find(empty) { it is TextView && it.text == main.getString(R.string.empty_no_data_tips) } != null)
    }

    @Test
    fun bannerAndButtonsOpenTheirScreens() {
        // Signed in as VIP, so the float button leads to the settings.
        signIn(vip = true)
        startHome()
        val banner = main.findViewById<Banner<*, *>>(R.id.banner)
        // With its endless loop the banner's adapter positions 1 and 2 are its pages 0 and 1.
        for ((pos, screen) in listOf(1 to WebViewActivity::class, 2 to FloatSettingActivity::class)) {
            banner.setCurrentItem(pos, false)
            val pager = banner.viewPager2.getChildAt(0) as RecyclerView
            // The page's view holder exists only after layout, hence the wait.
            settle { pager.findViewHolderForAdapterPosition(pos) != null }
            pager.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
            assertEquals(screen.java.name, started().component!!.className)
        }
        main.findViewById<View>(R.id.favor).performClick()
        assertEquals(MyFavorActivity::class.java.name, started().component!!.className)
        main.findViewById<View>(R.id.float_entry).performClick()
        assertEquals(FloatSettingActivity::class.java.name, started().component!!.className)
        main.findViewById<View>(R.id.settings).performClick()
        // The settings button opens the help page in a web view.
        assertEquals("https://static.example/tutorial/index.html#/help", started().getStringExtra("url"))
        main.findViewById<View>(R.id.voice).performClick()
        // The voice button swaps the HOME fragment for VOICE.
        settle { main.supportFragmentManager.findFragmentByTag("VOICE")?.isVisible == true }
        assertFalse(main.supportFragmentManager.findFragmentByTag("HOME")!!.isVisible)
    }

    @Test
    fun packageOpensDetailOnlyForVip() {
        startHome()
        val grid = page(0).findViewById<RecyclerView>(R.id.recycler_view)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(PayActivity::class.java.name, started().component!!.className)
        // Waits until UserManager has published a user before signing in.
        waitUntil { UserManager.userLiveData.value != null }
        signIn(vip = true)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = started()
        assertEquals(VoicePkgDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(102L, intent.getParcelableExtra<Category>("group")!!.id)
    }
}
