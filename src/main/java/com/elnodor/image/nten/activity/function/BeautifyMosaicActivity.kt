/*
 * Lets the user mark a rectangle on a playing video and writes a copy with that area hidden by
 * FFmpeg's delogo filter. The crop view is resized to the video's aspect ratio once the size is
 * known, so its pixel positions scale linearly onto video pixels. Tapping complete asks for
 * storage permission and shows a video ad, and closing the ad starts the FFmpeg job. When the job
 * finishes, the result is opened in PreviewVideoActivity and this screen closes.
 */
package com.elnodor.image.nten.activity.function

import android.Manifest
import android.content.Context
import android.graphics.Bitmap

import com.edmodo.cropper.cropwindow.edge.Edge
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.ad.AdActivity
import com.elnodor.image.nten.util.FileUtils
import com.elnodor.image.nten.util.MediaUtils
import com.elnodor.image.nten.util.MyPermissionsUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import kotlinx.android.synthetic.main.activity_beautify_mosaic.*

import org.jetbrains.anko.startActivity
import java.io.File

class BeautifyMosaicActivity : AdActivity() {

    /**
     * Source video path from the intent; every later step reads it, and an empty value ends the
     * screen in init.
     */
    private lateinit var mPath: String
    /**
     * Kept in a field so onDestroy can dispose the running FFmpeg job.
     */
    private var mRxFFmpegSubscriber: RxFFmpegSubscriber? = null

    companion object {
        private const val paramsPath = "PATH"

        /**
         * With a null context nothing is started.
         */
        fun show(context: Context?, path: String) {
            context?.startActivity<BeautifyMosaicActivity>(paramsPath to path)
        }
    }

    override fun init() {
        // A missing extra becomes an empty string, so a single isEmpty check covers both cases.
        mPath = intent.getStringExtra(paramsPath) ?: ""
        if (mPath.isEmpty()) {
            finish()
            return
        }
        topBar.setTitle("视频马赛克")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The mosaic itself is not started here: permission leads to the ad, and doMosaic runs
        // from adCloseCallBack.
        topBar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image).setOnClickListener {
            MyPermissionsUtils.requestPermissionsTurn(this@BeautifyMosaicActivity, object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    showVideoAd()
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
        // 播放器
        video_player.setController(playerController)
        video_player.setUpStart(mPath)
        QMUIDialog.MessageDialogBuilder(this)
                .setMessage("拖动框到需要加马赛克的区域，确定即可！")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        // 底部加两个广告
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    /**
     * Each read of this property builds a new controller object.
     */
    private val playerController: NoneVideoPlayerController
        get() = object : NoneVideoPlayerController(this) {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // 播放完成后重新播放
                    NiceVideoPlayer.STATE_COMPLETED -> {
                        video_player.restart()
                    }
                    NiceVideoPlayer.STATE_VIDEO_SIZE_KNOWN -> {
                        // 调整 cropView 大小，使它与视频比例一样
                        val params = crop_view.layoutParams
                        val videoRatio = video_player.videoWidth / video_player.videoHeight.toFloat()
                        val viewRatio = crop_view.width / crop_view.height.toFloat()
                        // Example: a 1920x1080 video (ratio 1.78) in a 1080x1500 view (ratio 0.72)
                        // takes the full width, giving 1080x607.
                        if (videoRatio > viewRatio) {
                            // 使用全部宽
                            params.width = crop_view.width
                            params.height = (crop_view.width / videoRatio).toInt()
                        } else {
                            // 使用全部高
                            params.width = (crop_view.height * videoRatio).toInt()
                            params.height = crop_view.height
                        }
                        crop_view.layoutParams = params
                        // 生成一个底图
                        val cropBitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888)
                        crop_view.setImageBitmap(cropBitmap)
                    }
                }
            }
        }

    override fun adCloseCallBack() {
        // Posting defers doMosaic to the UI thread's queue, after the ad callback returns.
        topBar.post {
            doMosaic()
        }
    }

    // ======

    private fun doMosaic() {
        if (video_player.isPlaying || video_player.isBufferingPlaying) {
            video_player.pause()
        }

        showLoading("")

        // 选定框在原视频坐标系上的左、上位置及宽高
        val left = ((Edge.LEFT.coordinate * video_player.videoWidth) / crop_view.width).toInt()
        val top = ((Edge.TOP.coordinate * video_player.videoHeight) / crop_view.height).toInt()
        val width = ((Edge.RIGHT.coordinate * video_player.videoWidth) / crop_view.width).toInt() - left - 1
        val height = ((Edge.BOTTOM.coordinate * video_player.videoHeight) / crop_view.height).toInt() - top - 1

        // The output keeps the source extension, so the same container is written; a file name
        // without one is written as mp4.
        val destPath = "${App.getContext().videoPath}/${FileUtils.getRandomFileName()}.${File(mPath).extension.ifEmpty { "mp4" }}"
        // delogo fills the box from its surrounding pixels, and show=0 leaves no outline drawn
        // around it.
        val filterText = "delogo=x=${left}:y=${top}:w=${width}:h=${height}:show=0"
        // Arguments run in the order input, filter, output, and the random file name keeps each
        // export separate.
        val command = RxFFmpegCommandList().apply {
            append("-i")
            append(mPath)
            append("-filter_complex")
            append(filterText)
            append(destPath)
        }.build()

        mRxFFmpegSubscriber = object : RxFFmpegSubscriber() {
            // The media scan makes the new file visible to other apps. The player is released
            // before the preview opens, and this activity then finishes.
            override fun onFinish() {
                println("mosaic-onFinish")
                hideLoading()
                // 更新媒体库
                MediaUtils.refreshSystemMedia(mContext, destPath)
                video_player?.releasePlayer()
                // 打开预览
                PreviewVideoActivity.show(mActivity, destPath)
                showToast("已保存")
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("mosaic-onProgress: ${progress}")
            }

            override fun onCancel() {
                // Only logs the cancel.
                println("mosaic-onCancel")
            }

            // The activity stays open after an error, so the user can move the box and try again.
            override fun onError(message: String) {
                println("mosaic-onError")
                hideLoading()
                showErrorTip(topBar, "导出失败，可能视频被处理过或格式支持")
            }
        }
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(command).safeSubscribe(mRxFFmpegSubscriber)
    }

    // ======

    override fun onPause() {
        super.onPause()
        video_player.pause()
    }

    override fun onDestroy() {
        video_player?.release()
        // Stops this job's callbacks so they no longer reach the closing activity.
        mRxFFmpegSubscriber?.dispose()
        super.onDestroy()
    }

    override fun getContentViewId(): Int {
        // Layout that supplies the topBar, video_player, crop_view and banner views used above.
        return R.layout.activity_beautify_mosaic
    }
}
