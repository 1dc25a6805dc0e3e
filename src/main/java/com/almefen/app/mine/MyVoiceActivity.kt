package com.almefen.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.MyVoiceBinding
import com.lorsalin.video.base.BaseActivity
import com.lorsalin.video.base.EmptyAdapter
import com.lorsalin.video.common.isEmpty
import com.almefen.app.audio.AudioHelper
import com.almefen.app.home.VoicePkgAdapter
import kotlinx.coroutines.launch

/**
 * Lists the saved voices in AudioHelper.voiceDir. Playing, deleting and exporting are done by
 * VoicePkgAdapter outside favor mode.
 */
class MyVoiceActivity : BaseActivity() {
    private val binding by lazy { MyVoiceBinding.inflate(layoutInflater) }
    private val adapter = VoicePkgAdapter(favorMode = false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        lifecycleScope.launch {
            adapter.replaceItems(AudioHelper.myVoices())
            // An empty voice folder shows EmptyAdapter instead of the list.
            binding.recyclerView.adapter = if (adapter.isEmpty()) EmptyAdapter() else adapter
        }
    }

    /**
     * Callers should pass an Activity context, because no FLAG_ACTIVITY_NEW_TASK is added to the
     * intent.
     */
    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyVoiceActivity::class.java))
        }
    }
}
