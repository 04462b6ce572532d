/*
 * Shows a chosen video looping on a GL surface, applies the filter tapped in a horizontal list to
 * the live preview, and writes a filtered copy with Mp4Composer on save. One ComproserParams
 * object gathers the source path, the chosen filter, the input resolution and the output path as
 * each becomes known. The resolution is only filled in once the player is prepared. The
 * MediaPlayer draws into the SurfaceTexture that GlVideoView hands back in onCreated. A
 * main-looper Handler re-posts itself every 50 ms while playing to refresh the time label and the
 * play/pause icon. onPause stores the position in msec, and onResume seeks back to it.
 */
package com.elnodor.image.nten.activity.function

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.marvhong.videoeffect.ComproserParams
import com.marvhong.videoeffect.GlVideoView
import com.marvhong.videoeffect.IVideoSurface
import com.marvhong.videoeffect.Resolution
import com.marvhong.videoeffect.composer.Mp4Composer
import com.marvhong.videoeffect.helper.MagicFilterFactory
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.adapter.FilterAdapter
import com.elnodor.image.nten.entity.FilterModel
import com.elnodor.image.nten.util.FileUtils
import com.elnodor.image.nten.util.MediaUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import org.jetbrains.anko.startActivity

class FilterActivity : BaseFunActivity() {

    private lateinit var adapter: FilterAdapter
    private var mp4Composer: Mp4Composer? = null
    /**
     * Last playback position in milliseconds. The progress loop and onPause write it, and onResume
     * passes it to seekTo.
     */
    var msec = 0
    /**
     * Created with the activity and released in onDestroy, so nothing may touch it after that.
     */
    val mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Formatted total duration, set in the prepared callback. Until then the label shows this
     * placeholder.
     */
    var totalTime = "00:00"  //总时长

    val comproserParams = ComproserParams()//参数设置类
    override fun init() {
        initTopBar(findViewById(R.id.topBar), "视频滤镜")

        // The filter list and the GL view are set up only when a video path was loaded. Otherwise
        // the player never gets a data source.
        if (loadVideoPath ()) {
            comproserParams.srcPath = videoPath
            initFilter()
            findViewById<GlVideoView>(R.id.video_view).apply {
                init(object : IVideoSurface {
                    override fun onCreated(texture: SurfaceTexture) {
                        initVideo(texture)
                    }
                })
            }

        }
        // Starting playback also restarts the progress loop, which stops by itself once the player
        // is no longer playing. initVideo later installs the same listener.
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            } else {
                mediaPlayer.start()
                handler.start()
            }
        }

        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView),findViewById(R.id.bannerView2))
    }

    /**
     * 初始化底部可左右滑动的recyclerView,并添加点击选中效果
     */
    private fun initFilter() {
        adapter =
            FilterAdapter(FilterModel.getVideoModel()).apply {
                setOnItemClickListener { _, _, position ->
                    if (adapter.updateCheckPosition(position)){
                        comproserParams.filter =
                            MagicFilterFactory.getFilter(adapter.getItem(position).type) //滤镜的实现
                        findViewById<GlVideoView>(R.id.video_view).setFilter(comproserParams.filter)
                    }


                }

            }

        findViewById<RecyclerView>(R.id.recycler_filter).apply {
            // A horizontal, non-reversed list, so filters scroll left and right.
            layoutManager = LinearLayoutManager(this@FilterActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@FilterActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * 初始化视频
     */
    private fun initVideo(surfaceTexture: SurfaceTexture) {

        try {
            var isPrepared = false
            mediaPlayer.apply {
                setDataSource(videoPath)
                val surface = Surface(surfaceTexture)
                setSurface(surface)
                surface.release()
                isLooping = true
                setOnPreparedListener { mp ->
                    if (!isPrepared) {
                        // Guards the setup so it runs once, even if the prepared callback fires
                        // again.
                        isPrepared = true

                        totalTime = MediaUtils.formatDuration(mp.duration.toLong())
                        findViewById<TextView>(R.id.tv_time).text =
                            "00:00" + "/" + totalTime
                        mediaPlayer.start()
                        handler.start()
                        // Source size recorded for the composer, which reads it from the same
                        // params object on save.
                        comproserParams.inputResolution = Resolution(mp.videoWidth, mp.videoHeight)//分辨率
                        val layoutParams =
                            findViewById<GlVideoView>(R.id.video_view).layoutParams
                        //一个布局参数类型

                        val videoRatio = mp.videoWidth / mp.videoHeight.toFloat()
                        // Fits the video inside the view's current box while keeping its aspect.
                        // For example, a 1920x1080 video (ratio 1.78) in a 1080x1500 view (ratio
                        // 0.72) is wider, so the width stays 1080 and the height becomes 1080 /
                        // 1.78 = 607. Otherwise the height is kept and the width is scaled by the
                        // ratio.
                        if (videoRatio > findViewById<GlVideoView>(R.id.video_view).width / findViewById<GlVideoView>(
                                R.id.video_view
                            ).height.toFloat()
                        ) {
                            layoutParams.width =
                                findViewById<GlVideoView>(R.id.video_view).width
                            layoutParams.height =
                                (findViewById<GlVideoView>(R.id.video_view).width / videoRatio).toInt()
                        } else {
                            layoutParams.width =
                                (videoRatio * findViewById<GlVideoView>(R.id.video_view).height).toInt()
                            layoutParams.height =
                                findViewById<GlVideoView>(R.id.video_view).height
                        }
                        findViewById<GlVideoView>(R.id.video_view).layoutParams = layoutParams

                    }
                }
                isLooping = true
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorTip(findViewById(R.id.topBar), "视频无法播放")
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener {
            // 视频播放，暂停 切换
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            } else {
                mediaPlayer.start()
                handler.start()
            }
        }
    }

    /**
     * Runs on the main looper, so handleMessage may touch views directly.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mediaPlayer.isPlaying) {
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_video_pause)

                msec = mediaPlayer.currentPosition  //毫秒数
                findViewById<TextView>(R.id.tv_time).text =
                    MediaUtils.formatDuration(msec.toLong()) + "/" + totalTime  //已播放时长+/总时长
                // Posts the runnable, which calls start and sends the next message, so the loop
                // re-arms itself every 50 ms. In the else branch nothing is posted, so the loop
                // ends there and the icon switches to play.
                postDelayed(runnable, 50)
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_video_play)

            }
        }

        val runnable = Runnable {
            start()
        }

        fun start() {
            sendEmptyMessage(0)
        }
    }

    /**
     * 活动生命周期
     */
    override fun onResume() {
        super.onResume()
        // Picks playback up at the saved position and restarts the progress loop that pausing
        // ended.
        if (!mediaPlayer.isPlaying) {
            // Resumes from the position saved in onPause, with the progress loop.
            mediaPlayer.seekTo(msec)
            mediaPlayer.start()
            handler.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mediaPlayer.isPlaying) {
            // Saves the position before pausing so onResume can seek back to it.
            msec = mediaPlayer.currentPosition
            mediaPlayer.pause()
        }
    }

    override fun doSave() {

        // Position 0 counts as no filter, so there is nothing to export.
        if (adapter.baseCheckPosition == 0) {
            showNormalTip(findViewById(R.id.topBar), "未选择滤镜，无需保存")
            return
        }

        // Playback is paused while the export runs.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        showLoading("正在处理...")
        // Output goes to the app's video folder under a random name, so a save never overwrites an
        // earlier one.
        comproserParams.destPath =
            App.getContext().videoPath + "/" + "video_" + FileUtils.getRandomFileName() + ".mp4"

        mp4Composer = Mp4Composer(comproserParams)
            .listener(object : Mp4Composer.Listener {
                override fun onProgress(progress: Double) {
                    println("doFilter---onProgress: $progress")

                }

                override fun onCompleted() {
                    println("doFilter---onCompleted")


                    // Composer callbacks are moved onto the UI thread before they touch the
                    // loading view, the toast or finish.
                    runOnUiThread {
                        hideLoading()
                        // Registers the new file with the system media store before the activity
                        // closes.
                        MediaUtils.refreshSystemMedia(mContext, comproserParams.destPath)
                        Toast.makeText(this@FilterActivity, "保存成功", Toast.LENGTH_SHORT)
                            .show()
                        finish()
                    }
                }


                override fun onFailed(exception: Exception) {
                    println("doFilter---onFailed()")
                    runOnUiThread {
                        hideLoading()

                        // Removes the partly written output, so a failed export leaves no broken
                        // file behind.
                        FileUtils.deleteFile(comproserParams.destPath)
                        showErrorTip(findViewById(R.id.topBar), "保存失败！视频可能被处理过")

                    }
                }
            })
            .start()
    }

    override fun onDestroy() {
        // Cancels an export that is still running before the player is released.
        mp4Composer?.cancel()
        mediaPlayer.release()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun show(
            context: Context?,
            path: String
        ) {
            // Passes the path under the "videoPath" extra. A null context makes this a no-op.
            context?.startActivity<FilterActivity>(
                "videoPath" to path
            )
        }
    }

    /**
     * Layout that holds the top bar, the GL view, the time label, the play button, the filter list
     * and the banners.
     */
    override fun getContentViewId() = R.layout.activity_fun_filter
}
