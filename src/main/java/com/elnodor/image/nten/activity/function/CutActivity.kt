/*
 * Trims a video to a range chosen on a two-thumb seek bar, while previewing it in a video view.
 * The range bar is set up inside the video view's prepared callback, because it needs the duration
 * in milliseconds, and isPrepared limits that setup to the first prepare. The range listener
 * converts the thumbs to whole seconds in start and end. doSave passes these to EpVideo.clip as a
 * start and a length. onPause saves the position in msec, and onResume and the prepared callback
 * seek back to it.
 */
package com.elnodor.image.nten.activity.function

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import android.content.Context
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.util.FileUtils
import com.elnodor.image.nten.util.MediaUtils
import kotlinx.android.synthetic.main.activity_fun_cut.*
import org.jetbrains.anko.startActivity
import java.io.File

class CutActivity : BaseFunActivity() {
    companion object {
        @JvmStatic
        fun show(context: Context?, path: String) {
            context?.startActivity<CutActivity>("videoPath" to path)
        }
    }

    /**
     * Whole seconds, truncated from the range bar's millisecond values; both stay 0 until the
     * listener fires.
     */
    private var start: Int = 0
    private var end: Int = 0
    /**
     * Set after the first prepare, so later prepare callbacks only resume playback and do not
     * reset the selected range.
     */
    private var isPrepared = false
    private var msec = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_cut
    }

    override fun init() {
        initTopBar(topBar, "视频编辑")
        if (loadVideoPath()) {
            initView()
            showSecondPageAd_TwoBanner(bannerView, bannerView2)
        }
    }

    private fun initView() {
        video_view.setOnPreparedListener {
            if (!video_view.isPlaying) {
                video_view.seekTo(msec)
                video_view.start()
            }
            if (isPrepared) {
                return@setOnPreparedListener
            }
            sb_range_time.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    //开始拖动
                }

                override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                    //拖动中
                    sb_range_time.leftSeekBar.setIndicatorText(MediaUtils.formatDuration(leftValue.toLong()))
                    sb_range_time.rightSeekBar.setIndicatorText(MediaUtils.formatDuration(rightValue.toLong()))
                    // Example: thumbs at 12500 ms and 30999 ms give start 12 and end 30, so the
                    // cut covers 18 seconds.
                    start = (leftValue / 1000).toInt()
                    end = (rightValue / 1000).toInt()
                    tv_video_cutter_time.text = MediaUtils.formatDurationBetween("裁剪时长：", rightValue.toLong(), leftValue.toLong())
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    //停止拖动
                }
            })
            sb_range_time.setRange(0f, it.duration.toFloat(), 1000f)
            // Both thumbs begin at the ends, selecting the whole video.
            sb_range_time.setProgress(0f, it.duration.toFloat())
            isPrepared = true
        }

        playVideo(video_view, videoPath)
    }

    override fun doSave() {
        showLoading("")
        val dir = App.getContext().videoPath
        val newFileName = FileUtils.getRandomFileName()
        val pathExtension = "." + File(videoPath).extension.ifEmpty { "mp4" }
        val outDestPath = "$dir/video_$newFileName$pathExtension"

        val video = EpVideo(videoPath)
        // The second argument is the length, end minus start, not the end point.
        video.clip(start, end - start)
        EpEditor.exec(video, EpEditor.OutputOption(outDestPath), onEditorListener(outDestPath))
    }

    override fun onResume() {
        super.onResume()

        if (!video_view.isPlaying) {
            video_view.seekTo(msec)
            video_view.start()
        }
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            msec = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }
}
