/*
 * Plays one video from the "title" and "url" extras in a VideoView with a MediaController,
 * starting at once; playVideo builds the intent with those two extras.
 */
package com.elnodor.image.nten.activity

import android.content.Context
import android.widget.MediaController

import com.elnodor.image.nten.R
import com.elnodor.image.nten.base.BaseActivity

import kotlinx.android.synthetic.main.activity_simple_player.*

import org.jetbrains.anko.startActivity

/**
 * Plays one video (a local path or a URL) with the standard controls.
 */
class SimplePlayer : BaseActivity() {
    companion object {
        fun playVideo(context: Context, title: String?, url: String?) {
            context.startActivity<SimplePlayer>("title" to title, "url" to url)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_simple_player
    }

    override fun init() {
        topBar.setTitle(intent.getStringExtra("title"))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        video_view.setMediaController(MediaController(this))
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and only the toast appears.
        video_view.setOnErrorListener { _, _, _ ->
            showToast("视频无法播放")
            true
        }
        video_view.setVideoPath(intent.getStringExtra("url"))
        video_view.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call tolerates a null view; stopPlayback releases the VideoView's player when
        // the screen closes.
        video_view?.stopPlayback()
    }
}
