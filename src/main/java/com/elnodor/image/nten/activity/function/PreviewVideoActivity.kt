/*
 * Plays one local video file with a seek bar and elapsed and total time labels. show passes the
 * path as an intent extra, and init checks the file, loads it and wires the listeners. Once the
 * player is prepared, the bar's range becomes the duration in milliseconds, and a main-thread
 * handler polls the playback position every 50 ms. isTrackingTouch is shared between the seek bar
 * listener and that poll, so a drag is not overwritten.
 */
package com.elnodor.image.nten.activity.function

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import com.elnodor.image.nten.R
import com.elnodor.image.nten.util.MediaUtils
import java.io.File
import kotlinx.android.synthetic.main.activity_preview_video.*
import org.jetbrains.anko.startActivity

class PreviewVideoActivity : Activity() {
    companion object {
        private const val paramsPath = "paramsPath"

        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<PreviewVideoActivity>(paramsPath to path)
        }
    }

    /**
     * Set true while the user drags the seek bar; the poll then leaves the bar and label alone.
     */
    var isTrackingTouch = false
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Each delayed tick sends message 0 again, so the loop always re-enters handleMessage.
        val runnable = object : Runnable {
            override fun run() {
                start()
            }
        }


        fun start() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The poll reschedules itself only while the video plays; once paused or stopped the
            // chain ends, and onPrepared and each loop back to the start are what start it.
            if (video_view.isPlaying) {
                if (!isTrackingTouch) {
                    // Bar units are milliseconds, because max is the duration, so a position of
                    // 12340 ms maps straight to progress 12340.
                    sb_video_progress.progress = video_view.currentPosition
                    tv_time_start.text = MediaUtils.formatDuration(sb_video_progress.progress)
                }
                postDelayed(runnable, 50)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_video)
        init()
    }

    private fun init() {
        qib_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val path = intent.getStringExtra(paramsPath)

        // The null-or-empty check runs first, so File is only built from a non-empty path; return
        // stops the setup after finish.
        if (path.isNullOrEmpty() || !File(path).exists()) {
            Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        video_view.setVideoPath(path)
        video_view.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                // The bar's range matches the player's millisecond timeline, so progress can be
                // handed to seekTo unchanged.
                sb_video_progress.max = mp.duration
                tv_time_end.text = MediaUtils.formatDuration(mp.duration)
                video_view.start()
                handler.start()
            }

        })

        video_view.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                // Restarting from zero makes the preview loop, with the position poll.
                video_view.seekTo(0)
                video_view.start()
                handler.start()
            }

        })

        sb_video_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Fires for user drags and for poll updates alike, so the label follows the finger
                // during a drag.
                tv_time_start.text = MediaUtils.formatDuration(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isTrackingTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isTrackingTouch = false
                // Seeks once, on release, rather than on every progress change.
                video_view.seekTo(sb_video_progress.progress)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // The bar keeps the last polled or dragged position, so a paused video returns to that
        // point.
        if (!video_view.isPlaying) {
            video_view.seekTo(sb_video_progress.progress)
        }
    }

    override fun onPause() {
        super.onPause()
        video_view.pause()
    }
}
