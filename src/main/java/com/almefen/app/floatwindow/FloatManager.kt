/*
 * Runs a singleton floating voice panel. A draggable entrance icon opens a bottom panel with three
 * pager tabs: recording, the user's saved voices, and favourites grouped by category. On the
 * record tab, a recording's path can pass through an optional voice effect (processedPath) and
 * then an optional background-music mix (convertedPath), and currentPath picks the newest
 * non-empty one. Picking an effect resets the music choice and its output, because the mix is
 * built from whatever currentPath returns. Every send goes through scheduleSend, which hides the
 * panel, queues a SendTask after the preferred delay and shows a matching countdown bubble, with
 * windows addressed by the tags "entrance", "panel" and "delay".
 */
package com.almefen.app.floatwindow

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.lorsalin.video.base.EmptyAdapter
import com.lorsalin.video.common.DelayedExecutor
import com.lorsalin.video.common.dp
import com.lorsalin.video.common.hasPermission
import com.lorsalin.video.common.isEmpty
import com.lorsalin.video.common.showToast
import com.lorsalin.video.flowbus.postEvent
import com.lorsalin.video.net.requestSimple
import com.lorsalin.video.utils.FileUtil
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.tao.ai.pdd.b.R
import com.almefen.app.App
import com.almefen.app.MainActivity
import com.almefen.app.audio.AudioHelper
import com.almefen.app.audio.AudioPlayer
import com.almefen.app.audio.RecordManager
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.UserManager
import com.almefen.app.db.AppDatabase
import com.almefen.app.net.api
import com.almefen.app.voice.VoiceItemAdapter
import app.binding.FloatRecordBinding
import app.entity.Bgm
import app.entity.Category
import app.entity.Effect
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.floatwindow.FloatWindow
import ui.shape.RoundOutlineProvider

/**
 * Manages the entrance, record panel and delay countdown float windows.
 */
@SuppressLint("StaticFieldLeak")
object FloatManager {
    /**
     * Path of the last finished recording, set in onRecordFinished; effect processing and the
     * effect cache location are both derived from it.
     */
    private var recordPath = ""
    /**
     * Output of the selected effect for recordPath; empty means there is no effect output, so
     * currentPath falls back to the raw recording.
     */
    private var processedPath = ""
    /**
     * Output of mixing background music into currentPath(); it is cleared whenever the effect or
     * music selection changes, so an old mix is never picked as current.
     */
    private var convertedPath = ""
    /**
     * Both adapters are replaced each time createRecordView runs, and are kept here so showPanel
     * and onStart can reset their selection.
     */
    private var effectAdapter: VoiceItemAdapter? = null
    private var bgmAdapter: VoiceItemAdapter? = null
    /**
     * Only one favourites observer is tracked; building a new favourites page removes the previous
     * one before registering its own.
     */
    private var listObserver: Observer<List<Category>>? = null

    /** Latest available audio: background mix, then effect output, then the raw recording. */
    private fun currentPath() = when {
        // Example: recordPath "a.wav", processedPath "" and convertedPath "b.wav" returns "b.wav";
        // with both later paths empty it returns "a.wav".
        convertedPath.isNotEmpty() -> convertedPath
        processedPath.isNotEmpty() -> processedPath
        else -> recordPath
    }

    private fun clearProcessedPath() {
        processedPath = ""
    }

    private fun clearConvertedPath() {
        convertedPath = ""
    }

    private fun hidePanel() = FloatWindow.dismiss("panel")

    /** Repositions the entrance icon (and the panel for mode 2). */
    fun updateEntrancePosition(mode: Int) {
        val dm = App.instance.resources.displayMetrics
        // In mode 2 the icon sits at mid-height and the panel offset is reset to the origin; other
        // modes place the icon at 80% of the height, e.g. 1000 versus 1600 on a 2000 px tall
        // screen.
        if (mode == 2) {
            val top = dm.heightPixels / 2
            // The icon's left edge is 70 dp in from the right screen edge, matching showEntrance.
            FloatWindow.setOffset("entrance", dm.widthPixels - 70.dp.toInt(), top)
            FloatWindow.setOffset("panel", 0, 0)
        } else {
            val top = (dm.heightPixels * 0.8f).toInt()
            FloatWindow.setOffset("entrance", dm.widthPixels - 70.dp.toInt(), top)
        }
    }

    /** Shows the small entrance icon which opens the record panel. */
    fun showEntrance() {
        // Returning early keeps repeated calls from stacking a second icon under the same tag.
        if (FloatWindow.isShowing("entrance")) return
        val app = App.instance
        val dm = app.resources.displayMetrics
        val left = dm.widthPixels - 70.dp.toInt()
        val top = (dm.heightPixels * 0.8f).toInt()
        FloatWindow.with(app)
            .setShowPattern(ShowPattern.ALL_TIME)
            .setSidePattern(SidePattern.DEFAULT)
            .setImmersionStatusBar(true)
            .setLocation(left, top)
            .setAnimator(null)
            .setTag("entrance")
            .setLayoutView(ImageView(app)) { setupEntranceIcon(it) }
            .show()
    }

    fun hideEntrance() = FloatWindow.dismiss("entrance")

    /** Shows a countdown bubble for [delaySeconds] seconds. */
    fun showDelayBubble(delaySeconds: Int) {
        // While a countdown is showing, a further scheduleSend still queues its task, but this
        // guard keeps the first bubble and its count unchanged.
        if (FloatWindow.isShowing("delay")) return
        FloatWindow.with(App.instance)
            .setShowPattern(ShowPattern.ALL_TIME)
            .setSidePattern(SidePattern.DEFAULT)
            .setImmersionStatusBar(true)
            .setDragEnabled(false)
            .setGravityAndOffset(Gravity.CENTER)
            .setTag("delay")
            .setAnimator(null)
            .setLayoutId(R.layout.layout_float_delay) { view ->
                bindDelayView(delaySeconds, view)
            }
            .show()
    }

    /** Removes the entrance, panel and delay float windows. */
    fun dismissAll() {
        FloatWindow.dismiss("entrance", true)
        FloatWindow.dismiss("panel", true)
        FloatWindow.dismiss("delay", true)
    }

    /** Opens the float record panel. */
    private fun showPanel() {
        // Unlike the entrance and the bubble, the panel has no isShowing guard.
        FloatWindow.with(App.instance)
            .setShowPattern(ShowPattern.ALL_TIME)
            .setSidePattern(SidePattern.DEFAULT)
            .setGravityAndOffset(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            .setDragEnabled(false)
            .setSizeMatch(true)
            .setTag("panel")
            .setAnimator(null)
            .setLayoutId(R.layout.layout_float_panel) { onPanelInflated(it) }
            .setCallbacks {
                // The panel can only be dragged by its top strip.
                setTouchListener { _, event ->
                    when (event.action) {
                        // Drag is enabled only when a touch starts within 50 dp of the panel top;
                        // resetting it on up or cancel stops later touches on the lists from
                        // moving the window.
                        MotionEvent.ACTION_DOWN ->
                            FloatWindow.setDragEnable(event.y < 50f.dp, "panel")
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                            FloatWindow.setDragEnable(false, "panel")
                    }
                }
            }
            .show()
        // After showing, the effect and music selections return to their first items and their
        // outputs are cleared, so a reopened panel starts from the raw recording; recordPath
        // itself is kept.
        effectAdapter?.selectFirstItem()
        clearProcessedPath()
        bgmAdapter?.selectFirstItem()
        clearConvertedPath()
    }

    private fun onPanelInflated(view: View) {
        setupPanel(view)
    }

    private fun bindDelayView(delaySeconds: Int, view: View) {
        val content = view.findViewById<View>(R.id.content)
        content.outlineProvider = RoundOutlineProvider(10f)
        content.clipToOutline = true
        val delayText = view.findViewById<TextView>(R.id.delay)
        delayText.text = "$delaySeconds"
        // The countdown runs on the main dispatcher, so the text updates happen on the UI thread.
        MainScope().launch {
            // For delaySeconds = 3 the bubble shows 3, 2, 1 for a second each and closes after
            // about 3 s, matching the send delay. With 0 or less it closes at once.
            for (i in delaySeconds downTo 1) {
                delayText.text = i.toString()
                delay(1000)
            }
            FloatWindow.dismiss("delay")
        }
    }

    private fun setupEntranceIcon(view: View) {
        val iv = view as ImageView
        iv.setImageResource(R.drawable.ic_float_entrance)
        // Tapping the icon opens the record panel.
        iv.setOnClickListener { showPanel() }
    }

    private fun setupPanel(view: View) {
        val content = view.findViewById<View>(R.id.content)
        content.outlineProvider = RoundOutlineProvider(10f)
        content.clipToOutline = true
        val lp = content.layoutParams as ViewGroup.MarginLayoutParams
        // A 15 dp margin on each side insets the rounded content from the screen edges.
        lp.marginStart = 15f.dp.toInt()
        lp.marginEnd = 15f.dp.toInt()
        content.layoutParams = lp

        // Close stops recording, removes both panel and icon, and posts SessionState.Active; fold
        // only stops recording and hides the panel, leaving the icon to reopen it.
        view.findViewById<View>(R.id.close).setOnClickListener {
            RecordManager.getInstance().stopRecording()
            FloatWindow.dismiss("panel")
            FloatWindow.dismiss("entrance")
            postEvent(com.almefen.app.common.SessionState.Active)
        }
        view.findViewById<View>(R.id.fold).setOnClickListener {
            RecordManager.getInstance().stopRecording()
            FloatWindow.dismiss("panel")
        }

        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        // With three pages, a limit of 3 keeps every page instantiated while the user swipes.
        viewPager.offscreenPageLimit = 3
        // The page order must match the positions 0 to 2 used by getPageTitle.
        val pages = arrayOf(
            createRecordView(view.context),
            createMyVoiceView(view.context),
            createMyFavorView(view.context)
        )
        viewPager.addOnPageChangeListener(PageChangeListener())
        viewPager.adapter = TabPagerAdapter(pages)
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun createMyVoiceView(ctx: Context): View {
        val recycler = RecyclerView(ctx)
        recycler.layoutManager = LinearLayoutManager(ctx)
        // Tapping an item sends its path through scheduleSend, with the same VIP check and delay
        // as the send button.
        val adapter = MessageAdapter { path -> scheduleSend(path) }
        recycler.adapter = adapter
        // Saved voices load asynchronously; an empty result swaps in EmptyAdapter, and a non-empty
        // one restores the real adapter if it was swapped out.
        MainScope().launch {
            val list = AudioHelper.myVoices()
            adapter.setItems(list)
            if (adapter.isEmpty()) {
                recycler.adapter = EmptyAdapter()
            } else if (recycler.adapter != adapter) {
                recycler.adapter = adapter
            }
        }
        return recycler
    }

    private fun createMyFavorView(ctx: Context): View {
        val rootView = LinearLayout(ctx)
        rootView.orientation = LinearLayout.VERTICAL
        val recycler = RecyclerView(ctx)
        recycler.layoutManager = LinearLayoutManager(ctx)
        val adapter = MessageAdapter { path -> scheduleSend(path) }
        recycler.adapter = adapter
        val groupSelectView = RecyclerView(ctx)
        groupSelectView.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        // Choosing a category reloads the favourites list for that category id.
        val groupAdapter = ChannelSelectAdapter { id ->
            loadFavorList(id, recycler, adapter)
        }
        groupSelectView.adapter = groupAdapter
        rootView.addView(
            groupSelectView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
        lp.weight = 1f
        // Inserting the list at index 0 puts it above the category row even though it is added
        // second; height 0 with weight 1 lets it fill whatever height the wrapped row leaves.
        rootView.addView(recycler, 0, lp)
        val favors = AppDatabase.database.effectDao.getEffects()
        // Removes the observer left by a previously built page, so its old views stop receiving
        // updates.
        listObserver?.let { favors.removeObserver(it) }
        listObserver = null
        // On every emission the category row is refilled and the first category's list is loaded;
        // an empty category list shows EmptyAdapter and leaves the row as it was.
        listObserver = Observer { favorList ->
            if (favorList.isNotEmpty()) {
                groupAdapter.setItems(favorList)
                loadFavorList(favorList.first().id, recycler, adapter)
            } else {
                recycler.adapter = EmptyAdapter()
            }
        }
        // observeForever has no lifecycle of its own, so detaching this page from its window is
        // what unregisters the observer.
        rootView.addOnAttachStateChangeListener(ObserverDetachListener(favors))
        favors.observeForever(listObserver!!)
        return rootView
    }

    private fun loadFavorList(categoryId: Long, recycler: RecyclerView, adapter: MessageAdapter) {
        MainScope().launch {
            // Requests page 1 with up to 150 items for the category; a null result from
            // requestSimple becomes an empty list, which then shows EmptyAdapter.
            val call = api.getInfoList(categoryId, 1, 150)
            val list = requestSimple(call) ?: emptyList()
            adapter.setItems(list)
            if (adapter.isEmpty()) {
                recycler.adapter = EmptyAdapter()
            } else if (recycler.adapter != adapter) {
                recycler.adapter = adapter
            }
        }
    }

    private fun createRecordView(ctx: Context): View {
        val binding = FloatRecordBinding.inflate(LayoutInflater.from(ctx))
        binding.recordIcon.setOnClickListener { onRecordClick(binding, it) }
        binding.retryButton.setOnClickListener { resetRecordView(binding, it) }
        binding.sendButton.setOnClickListener { onSendClick(it) }

        binding.effectRecycler.layoutManager = EffectLayoutManager(ctx)
        effectAdapter = VoiceItemAdapter().apply {
            setItems(AppPreferences.getEffectItems())
        }
        // An effect click clears the old effect output and resets the music to its first item with
        // no mix, because any mix was built from the previous effect output.
        effectAdapter?.setOnItemClickListener { item ->
            if (item is Effect) {
                clearProcessedPath()
                bgmAdapter?.selectFirstItem()
                clearConvertedPath()
                AudioPlayer.stop()
                // Any other type goes to processRecording, which reuses a cached file when one
                // exists.
                if (item.type == 0) {
                    // Type 0 plays the raw recording.
                    AudioPlayer.play(recordPath)
                } else {
                    processRecording(item)
                }
            }
        }
        binding.effectRecycler.adapter = effectAdapter

        binding.bgmRecycler.layoutManager = BgmLayoutManager(ctx)
        bgmAdapter = VoiceItemAdapter().apply {
            setItems(AppPreferences.getBgmItems())
        }
        bgmAdapter?.setOnItemClickListener { item ->
            if (item is Bgm) {
                clearConvertedPath()
                AudioPlayer.stop()
                // A music item with an empty source means no music, so the current audio plays
                // unmixed.
                if (item.source.isNotEmpty()) {
                    showToast(R.string.voice_is_processing)
                    // convertedPath was just cleared, so the mix uses the effect output if there
                    // is one and the raw recording otherwise.
                    AudioHelper.mixBgm(currentPath(), item) { result ->
                        if (result.isNotEmpty()) {
                            convertedPath = result
                            AudioPlayer.play(convertedPath)
                        }
                    }
                } else {
                    AudioPlayer.play(currentPath())
                }
            }
        }
        binding.bgmRecycler.adapter = bgmAdapter

        return binding.root
    }

    /**
     * Returns the record tab to its pre-recording layout; the stored paths stay until the next
     * recording starts.
     */
    private fun resetRecordView(binding: FloatRecordBinding, view: View) {
        binding.recordIcon.isEnabled = true
        binding.recordIcon.setImageResource(R.drawable.ic_float_record)
        binding.recordBg.setImageResource(R.drawable.shape_circle)
        binding.retryButton.visibility = View.GONE
        binding.sendButton.visibility = View.GONE
        binding.recordIcon.visibility = View.VISIBLE
        binding.recordBg.visibility = View.VISIBLE
        binding.effectLayout.visibility = View.GONE
    }

    private fun onRecordClick(binding: FloatRecordBinding, view: View) {
        // Without microphone permission the main activity is opened instead, and nothing is
        // recorded here.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            MainActivity.startRecord(App.instance)
            return
        }
        if (!UserManager.requireVip(App.instance)) {
            return
        }
        // The icon stays disabled until onStart or onRecordFinished re-enables it, so taps during
        // the start or stop transition are ignored.
        binding.recordIcon.isEnabled = false
        if (RecordManager.getInstance().isRecording()) {
            RecordManager.getInstance().stopRecording()
        } else {
            startRecording(binding)
        }
    }

    private fun onSendClick(view: View) {
        // Sends the latest available audio after the configured delay.
        scheduleSend(currentPath())
    }

    private fun startRecording(binding: FloatRecordBinding) {
        val callback = object : RecordManager.RecordListener {
            // A new recording makes any earlier effect or mix output meaningless, so both
            // selections and paths are reset first.
            override fun onStart() {
                effectAdapter?.selectFirstItem()
                clearProcessedPath()
                bgmAdapter?.selectFirstItem()
                clearConvertedPath()
                binding.recordIcon.isEnabled = true
                binding.recordIcon.setImageResource(R.drawable.ic_float_stop)
                Glide.with(App.instance).asGif().load(R.drawable.ic_record_anim).into(binding.recordBg)
            }

            // Progress updates are ignored; the panel shows no countdown while recording.
            override fun onProgress(timeLeft: Long) {}

            override fun onFailure() {
                showToast(R.string.failed_to_record)
                // Clicking retry runs resetRecordView, restoring the record button after the
                // failure.
                binding.retryButton.performClick()
                MainActivity.start(App.instance)
            }

            // Swaps the record button for retry and send and reveals the effect list, so effects
            // are applied only to a finished recording.
            override fun onRecordFinished(timeLeft: Long, resultPath: String) {
                recordPath = resultPath
                binding.recordIcon.isEnabled = true
                binding.recordBg.setImageResource(R.drawable.shape_circle)
                binding.recordIcon.setImageResource(R.drawable.ic_float_record)
                binding.retryButton.visibility = View.VISIBLE
                binding.sendButton.visibility = View.VISIBLE
                binding.recordBg.visibility = View.GONE
                binding.recordIcon.visibility = View.GONE
                binding.effectLayout.visibility = View.VISIBLE
            }
        }
        // The listener is set before starting, so callbacks raised from startRecording reach it.
        RecordManager.getInstance().setRecordListener(callback)
        RecordManager.getInstance().startRecording()
    }

    private fun processRecording(current: Effect) {
        // Processed output is cached per recording and effect hash.
        val cachedPath = AudioHelper.ensureOutputDir(recordPath) + "/" + current.hashCode() + ".wav"
        if (FileUtil.exists(cachedPath)) {
            processedPath = cachedPath
            AudioPlayer.play(cachedPath)
        } else {
            showToast(R.string.voice_is_processing)
            AudioHelper.applyEffect(recordPath, current) { result ->
                if (result.isNotEmpty()) {
                    processedPath = result
                    AudioPlayer.play(result)
                } else {
                    showToast(R.string.failed_to_change)
                }
            }
        }
    }

    private fun scheduleSend(path: String) {
        // Without VIP status nothing is hidden, scheduled or shown.
        if (!UserManager.requireVip(App.instance)) return
        hidePanel()
        // The delay is in seconds: a value of 3 runs the task after 3000 ms, while the bubble
        // counts 3, 2, 1.
        val delay = AppPreferences.getFloatPlayDelay()
        val task = SendTask(path)
        DelayedExecutor.schedule(task, delay * 1000L)
        showDelayBubble(delay)
    }

    /** Pager adapter holding the three tab views. */
    private class TabPagerAdapter(private val views: Array<View>) : PagerAdapter() {
        /**
         * The views are built once and reused, so instantiateItem only attaches them and each view
         * serves as its own page key.
         */
        override fun getCount() = views.size
        override fun isViewFromObject(view: View, any: Any) = view == any
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = views[position]
            container.addView(view)
            return view
        }
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) =
            container.removeView(views[position])
        override fun getPageTitle(position: Int) = when (position) {
            0 -> "录音播放"
            1 -> "我的声音"
            2 -> "我的收藏"
            else -> ""
        }
    }

    /**
     * This listener reads the shared listObserver at detach time, so it removes whichever observer
     * is current then.
     */
    private class ObserverDetachListener(
        private val liveData: LiveData<List<Category>>
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {}
        override fun onViewDetachedFromWindow(view: View) {
            listObserver?.let { liveData.removeObserver(it) }
        }
    }

    /**
     * Every callback is empty; page changes trigger nothing.
     */
    private class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }
}
