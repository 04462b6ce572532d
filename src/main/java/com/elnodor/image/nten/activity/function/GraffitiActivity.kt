/*
 * Lets the user draw over a playing video and then burns the drawing into a new copy of that
 * video. The companion starts the screen with a video path. init loads that path, starts playback
 * and wires up the drawing controls. On the first prepare, the drawing view is resized to the
 * video's aspect ratio. On save, the drawing is scaled to the video's pixel size, written as a PNG
 * and passed with the video to EpEditor for an overlay. msec carries the playback position from
 * onPause to onResume and to the prepare listener.
 */
package com.elnodor.image.nten.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.adapter.PictureColorAdapter
import com.elnodor.image.nten.util.FileUtils
import com.elnodor.image.nten.util.ImageUtils
import com.elnodor.image.nten.util.ThisUtils

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_fun_graffiti.*

import org.jetbrains.anko.startActivity
import java.io.File

import Jni.VideoUitls

import VideoHandle.EpEditor

/**
 * Desc 视频动态涂鸦
 */
class GraffitiActivity : BaseFunActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            // The path travels as the "videoPath" intent extra.
            context.startActivity<GraffitiActivity>("videoPath" to path)
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_fun_graffiti

    /**
     * 标记是否准备过
     */
    private var isPrepared = false
    /**
     * 视频宽高
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * 记录播放的位置
     */
    private var msec = 0

    override fun init() {
        initTopBar(topBar, "涂鸦")
        // The view setup and the banner ads run only when loadVideoPath returns true.
        if (loadVideoPath()) {
            initView()
            showSecondPageAd_TwoBanner(bannerView, bannerView2)
        }
    }

    private fun initView() {
        // This listener can fire more than once. Each call resumes from msec if the video is
        // stopped, but the isPrepared guard lets the sizing below run only once.
        video_view.setOnPreparedListener {
            if (!video_view.isPlaying) {
                video_view.seekTo(msec)
                video_view.start()
            }
            if (isPrepared) return@setOnPreparedListener
            //判断视频横竖屏切缩放布局大小
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight
            val layoutParams = graffiti_view.layoutParams
            val ratio = videoWidth.toFloat() / videoHeight
            // Example: a 1920x1080 video has a ratio of about 1.78. In a 1080x1500 view (ratio
            // 0.72) the video is wider, so the drawing area becomes 1080 wide and (1080 /
            // 1.78).toInt() = 607 high. Otherwise the view's height is kept and the width is
            // derived from it.
            if (ratio > graffiti_view.width.toFloat() / graffiti_view.height){
                layoutParams.width = graffiti_view.width
                layoutParams.height = (graffiti_view.width / ratio).toInt()
            }else {
                layoutParams.width = (ratio * graffiti_view.height).toInt()
                layoutParams.height = graffiti_view.height
            }
            graffiti_view.layoutParams = layoutParams
            graffiti_view.setGraffitiSize(layoutParams.width, layoutParams.height)
            isPrepared = true
        }
        playVideo(video_view, videoPath)
        initGraffiti()
    }

    /**
     * 初始化涂鸦UI
     */
    private fun initGraffiti() {
        graffiti_view.setColor(Color.BLACK)
        val colorAdapter = PictureColorAdapter(ThisUtils.getColor())
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.updateCheckPosition(position)){
                graffiti_view.setColor(colorAdapter.checkData)
            }
        }
        recycler_graffiti.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_graffiti.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_graffiti.adapter = colorAdapter

        ib_graffiti_rubber.setOnClickListener {
            ib_graffiti_rubber.isSelected = !ib_graffiti_rubber.isSelected
            graffiti_view.setEraser(ib_graffiti_rubber.isSelected)
            if (ib_graffiti_rubber.isSelected){
                ib_graffiti_rubber.setImageResource(R.mipmap.ic_graffiti_rubber_select)
                // The seek bar is switched to the width of whichever tool is now active.
                seek_bar_graffiti.progress = graffiti_view.eraserWidth.toInt()
            }else {
                ib_graffiti_rubber.setImageResource(R.mipmap.ic_graffiti_rubber)
                seek_bar_graffiti.progress = graffiti_view.graffitiWidth.toInt()
            }
        }
        seek_bar_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label adds 5 to the progress, so progress 0 shows as a thickness of 5.
                tv_graffiti_size.text = "粗细：${progress + 5}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The width is applied only when the thumb is released, to the eraser or the brush
            // depending on the mode. Example: progress 10 gives a width of 15f.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (graffiti_view.isEraser){
                    graffiti_view.eraserWidth = (seek_bar_graffiti.progress + 5).toFloat()
                }else {
                    graffiti_view.graffitiWidth = (seek_bar_graffiti.progress + 5).toFloat()
                }
            }

        })
    }

    override fun doSave() {
        // Nothing has been drawn, so saving stops with a tip.
        if (!graffiti_view.isPainted){
            showNormalTip(topBar, "未添加涂鸦，无需保存")
            return
        }
        if (video_view.isPlaying){
            video_view.pause()
        }
        showLoading("")
        thread {
            //合并
            val bitmap = graffiti_view.paintBit
            val matrix = Matrix()
            // Scales the drawing to the video resolution. Example: a 1080x607 drawing over a
            // 1920x1080 video gets x 1920/1080 ≈ 1.78 and y 1080/607 ≈ 1.78.
            matrix.postScale(videoWidth * 1F / bitmap.width, videoHeight * 1f/ bitmap.height)
            val saveBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            val overlayPath = ImageUtils.saveBitmapPNG(this, saveBit, App.getContext().cacheTempPath)
            // The output keeps the source file's extension and falls back to "mp4" when the source
            // has none.
            val path = App.getContext().videoPath + "/video_" + FileUtils.getRandomFileName() + "." + File(videoPath).extension.ifEmpty { "mp4" }
            // The arguments follow ffmpeg syntax: the PNG, as the second input, is overlaid on the
            // video.
            val cmd = arrayOf("-i", videoPath, "-i", overlayPath, "-filter_complex", "overlay", path)
            // The editor call is sent back to the UI thread, and the video's duration is passed
            // along with the command.
            runOnUiThread {
                EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath), getOnEditorListener(path, true, object : SaveListener{
                    override fun success() {
                        //保存成功，跳转视频预览页面
                        PreviewVideoActivity.show(mActivity, path)
                    }

                    override fun failure() {

                    }
                }))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying){
            video_view.seekTo(msec)
            video_view.start()
        }
    }

    override fun onPause() {
        if (video_view.isPlaying){
            // The position is saved only if the video was playing, so otherwise the earlier msec
            // is kept.
            msec = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }
}
