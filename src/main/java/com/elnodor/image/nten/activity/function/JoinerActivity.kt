/*
 * Lets the user trim two videos with range seek bars and join the trimmed parts into one saved
 * video. Each preview's prepared listener sets up its seek bar, and the seek bar callbacks store
 * start and end seconds in fields. doSave runs a chain of three steps: it clips video 1, then
 * video 2 in that clip's success callback, then merges both temporary clips at the size of the
 * taller source. Either temporary clip is deleted when a later step fails or the merge ends.
 * Playback positions saved in onPause are restored in onResume.
 */
package com.elnodor.image.nten.activity.function

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.MotionEvent
import android.view.View
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.activity.SimplePlayer
import com.elnodor.image.nten.util.FileUtils
import com.elnodor.image.nten.util.MediaUtils
import kotlinx.android.synthetic.main.activity_fun_joiner.*
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

class JoinerActivity : BaseFunActivity() {

    /**
     * Trim bounds of the first video in whole seconds, truncated from the seek bar's millisecond
     * values.
     */
    private var start1 = 0
    private var end1 = 0

    /**
     * Trim bounds of the second video, kept in the same way as start1 and end1.
     */
    private var start2 = 0
    private var end2 = 0

    /**
     * Merge output size, filled by getSize before the clips are made.
     */
    private var outputWidth = 0
    private var outputHeight = 0

    /**
     * Playback positions in milliseconds that onResume seeks to; they start at 100 and change only
     * when onPause finds that view playing.
     */
    private var msec1 = 100
    private var msec2 = 100

    companion object {
        @JvmStatic
        fun show(context: Context?, paths: ArrayList<String>) {
            if (context != null) {
                context.startActivity<JoinerActivity>("videoPaths" to paths)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_joiner
    }

    override fun init() {
        initTopBar(topBar, "视频拼接")
        // The views and banners are set up only when loadVideoPaths returns true.
        if (loadVideoPaths()) {
            initView()
            showSecondPageAd_TwoBanner(bannerView, bannerView2)
        }
    }

    private fun initView() {
        initVideo1()
        initVideo2()
    }

    private fun initVideo1() {
        // The seek bar is configured inside the prepared listener because the player's duration is
        // known only at that point.
        video_view1.setOnPreparedListener {
            sb_range_time1.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    sb_range_time1.leftSeekBar.setIndicatorText(MediaUtils.formatDuration(leftValue.toLong()))
                    sb_range_time1.rightSeekBar.setIndicatorText(MediaUtils.formatDuration(rightValue.toLong()))

                    // range values are in milliseconds, clip bounds in seconds
                    start1 = (leftValue / 1000).toInt()
                    // Division then toInt truncates, e.g. leftValue 2500 gives start1 = 2 and
                    // rightValue 12999 gives end1 = 12.
                    end1 = (rightValue / 1000).toInt()

                    tv_video_cutter_time1.text = MediaUtils.formatDurationBetween("裁剪时长：", rightValue.toLong(),leftValue.toLong())
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }
            })
            // The range runs from 0 to the duration in milliseconds, with 1000 as the smallest gap
            // between the two thumbs. setProgress then selects the whole video.
            sb_range_time1.setRange(0f, it.duration.toFloat(), 1000f)
            sb_range_time1.setProgress(0f,it.duration.toFloat())
        }
        playVideo(video_view1, videoPaths[0])
        video_view1.setOnTouchListener(object : View.OnTouchListener {
            // Lifting a finger pauses a playing video and shows its play button. Returning false
            // leaves the event unconsumed.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    if (video_view1.isPlaying) {
                        video_view1.pause()
                        ib_play1.visibility = View.VISIBLE
                    }
                }
                return false
            }
        })
        // Only one preview plays at a time: starting video 1 pauses video 2 and shows video 2's
        // play button.
        ib_play1.setOnClickListener {
            if (video_view2.isPlaying) {
                video_view2.pause()
                ib_play2.visibility = View.VISIBLE
            }
            ib_play1.visibility = View.GONE
            video_view1.start()
        }
    }

    private fun initVideo2() {
        video_view2.setVideoPath(videoPaths[1])
        video_view2.setOnPreparedListener {
            sb_range_time2.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    sb_range_time2.leftSeekBar.setIndicatorText(MediaUtils.formatDuration(leftValue.toLong()))
                    sb_range_time2.rightSeekBar.setIndicatorText(MediaUtils.formatDuration(rightValue.toLong()))

                    // range values are in milliseconds, clip bounds in seconds
                    start2 = (leftValue / 1000).toInt()
                    end2 = (rightValue / 1000).toInt()

                    tv_video_cutter_time2.text = MediaUtils.formatDurationBetween("裁剪时长：", rightValue.toLong(),leftValue.toLong())
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }
            })
            sb_range_time2.setRange(0f, it.duration.toFloat(), 1000f)
            sb_range_time2.setProgress(0f,it.duration.toFloat())
        }
        // Video 2 restarts from the beginning when it ends.
        video_view2.setOnCompletionListener { video_view2.seekTo(0);video_view2.start() }
        video_view2.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    if (video_view2.isPlaying) {
                        video_view2.pause()
                        ib_play2.visibility = View.VISIBLE
                    }
                }
                return false
            }
        })
        // Mirrors ib_play1: starting video 2 pauses video 1 first.
        ib_play2.setOnClickListener {
            if (video_view1.isPlaying) {
                video_view1.pause()
                ib_play1.visibility = View.VISIBLE
            }
            video_view2.start()
            ib_play2.visibility = View.GONE
        }
    }

    override fun doSave() {
        showLoading("")
        // getSize reads file metadata off the UI thread. The clip job is then started back on the
        // UI thread.
        thread {
            getSize()
            val fileName1 = "vid_" + FileUtils.getRandomFileName() + ".mp4"
            val filePath1 = App.getContext().videoPath + "/$fileName1"

            val video1 = EpVideo(videoPaths[0])
            // clip takes a start and a length, so trimming seconds 2 to 12 gives clip(2, 10).
            video1.clip(start1.toFloat(), (end1 - start1).toFloat())

            runOnUiThread {
                EpEditor.exec(video1, EpEditor.OutputOption(filePath1), object : OnEditorListener {
                    override fun onSuccess() {
                        runOnUiThread {
                            // Video 2 is clipped only after video 1's clip succeeds. Its output
                            // path is handed on so the merge can use it.
                            doVideo2(filePath1)
                        }
                    }

                    override fun onFailure() {
                        runOnUiThread {
                            hideLoading()
                            // Only the first clip's file exists at this point, so only it is
                            // deleted.
                            MediaUtils.deleteVideo(this@JoinerActivity, filePath1)
                            showToast("处理失败，可能格式不支持或已处理过！")
                        }
                    }

                    override fun onProgress(progress: Float) {
                        println("progress: $progress")
                    }
                })
            }
        }
    }

    private fun doVideo2(video1: String) {
        val fileName2 = "vid_" + FileUtils.getRandomFileName() + ".mp4"
        val filePath2 = App.getContext().videoPath + "/$fileName2"
        val video2 = EpVideo(videoPaths[1])
        // Same start and length clipping as for video 1, using start2 and end2.
        video2.clip(start2.toFloat(), (end2 - start2).toFloat())
        EpEditor.exec(video2, EpEditor.OutputOption(filePath2), object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread {
                    joiner(video1, filePath2)
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    hideLoading()
                    // Removes the finished first clip along with the second clip's output path.
                    deleteTempVideo(video1, filePath2)
                    showToast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        })
    }

    private fun joiner(video1: String, video2: String) {
        val output = "vid_" + FileUtils.getRandomFileName() + ".mp4"
        val fileSave = App.getContext().videoPath + "/$output"
        val jobs: MutableList<EpVideo> = ArrayList()
        jobs.add(EpVideo(video1))
        jobs.add(EpVideo(video2))
        // Both clips are merged at the width and height chosen by getSize.
        val option = EpEditor.OutputOption(fileSave).apply {
            setWidth(outputWidth)
            setHeight(outputHeight)
        }
        EpEditor.merge(jobs, option, object : OnEditorListener {
            override fun onSuccess() {
                runOnUiThread {
                    hideLoading()
                    // Both temporary clips are deleted whether the merge succeeds or fails. Only
                    // fileSave is kept.
                    deleteTempVideo(video1, video2)
                    MediaUtils.refreshSystemMedia(this@JoinerActivity, fileSave)
                    // output is the bare file name, while fileSave is the full path under the
                    // app's video folder.
                    SimplePlayer.playVideo(this@JoinerActivity, output, fileSave)
                    showToast("保存成功~")
                    finish()
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    hideLoading()
                    deleteTempVideo(video1, video2)
                    showToast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        })
    }

    private fun deleteTempVideo(video1: String, video2: String) {
        MediaUtils.deleteVideo(mContext,video1)
        MediaUtils.deleteVideo(mContext,video2)
    }

    /**
     * Chooses the output size from whichever source is taller, taking both its width and height.
     * For example, 1920x1080 against 1280x720 gives 1920x1080. With equal heights, video 2's size
     * is used.
     */
    private fun getSize() {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPaths[0])
        val w1 = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))!!.toInt()
        val h1 = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))!!.toInt()
        retriever.setDataSource(videoPaths[1])
        val w2 = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))!!.toInt()
        val h2 = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))!!.toInt()
        // One retriever reads both sources in turn and is released after the second read.
        retriever.release()
        println("w1=$w1, h1=$h1")
        println("w2=$w2, h2=$h2")

        if (h1 > h2) {
            outputWidth = w1
            outputHeight = h1
        } else {
            outputWidth = w2
            outputHeight = h2
        }
    }

    override fun onResume() {
        super.onResume()
        // Seeks both previews to the positions saved in onPause, or to 100 ms before any pause.
        video_view1.seekTo(msec1)
        video_view2.seekTo(msec2)
    }

    override fun onPause() {
        // A position is saved only for a view that is playing. A paused view keeps its earlier
        // stored value.
        if (video_view1.isPlaying) {
            msec1 = video_view1.currentPosition
            video_view1.pause()
            ib_play1.visibility = View.VISIBLE
        }
        if (video_view2.isPlaying) {
            msec2 = video_view2.currentPosition
            video_view2.pause()
            ib_play2.visibility = View.VISIBLE
        }
        super.onPause()
    }

}
