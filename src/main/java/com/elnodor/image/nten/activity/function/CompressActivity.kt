/*
 * Compresses a chosen video by scaling its width and height by a seek-bar percentage, while
 * previewing it in a video view. The seek-bar listener writes scale. doSave later reads it to
 * build an ffmpeg-style scale filter, and the output goes to a randomly named file in the app's
 * video directory. onPause and onResume share msec so preview playback continues from where it
 * stopped. init only wires the seek bar and starts playback when loadVideoPath returns true.
 */
package com.elnodor.image.nten.activity.function

import Jni.VideoUitls
import VideoHandle.EpEditor
import android.content.Context
import android.widget.SeekBar
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.util.FileUtils
import kotlinx.android.synthetic.main.activity_fun_compress.*
import org.jetbrains.anko.startActivity
import java.io.File

class CompressActivity : BaseFunActivity() {
    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<CompressActivity>("videoPath" to path)
        }
    }

    /**
     * Default that doSave uses if the seek bar never reports a change.
     */
    private var scale = 0.5f
    /**
     * Preview position in milliseconds, saved by onPause and sought to by onResume; 0 means
     * playback starts from the beginning.
     */
    private var msec = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_compress
    }

    override fun init() {
        initTopBar(topBar, "视频压缩")
        if (loadVideoPath()) {
            sb_pixel.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The offset of 10 keeps the scale at 10% or more. For example, progress 40
                    // gives 50%, so scale is 0.5.
                    val percent = progress + 10
                    scale = percent / 100f
                    tv_pixel.text = percent.toString() + "%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    //开始拖动进度条
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    //停止拖动进度条
                }
            })
            playVideo(video_view, videoPath)
            showSecondPageAd_TwoBanner(bannerView, bannerView2)
        }
    }

    override fun doSave() {
        if (video_view.isPlaying) {
            video_view.pause()
        }
        showLoading("")
        val dir = App.getContext().videoPath
        val newFileName = FileUtils.getRandomFileName()
        // The output keeps the source extension; a file name without one is written as mp4.
        val pathExtension = "." + File(videoPath).extension.ifEmpty { "mp4" }
        val outDestPath = "$dir/video_$newFileName$pathExtension"
        // Each dimension is scaled and then rounded down to an even number: width 1921 at scale
        // 0.5 gives trunc(480.25)*2 = 960.
        EpEditor.execCmd(arrayOf("-i", videoPath, "-vf", "scale=trunc(iw*$scale/2)*2:trunc(ih*$scale/2)*2", outDestPath), VideoUitls.getDuration(videoPath), onEditorListener(outDestPath))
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
