/*
 * Lets the user trim a video to a time range and crop it to a rectangle, then exports the result
 * with EpEditor. init checks the video path and runs initView, which wires the VideoView, the
 * range seek bar, the play button and MyHandler's progress loop, then initCrop. initCrop reads the
 * video's size and rotation and sizes crop_view to the frame as it is displayed. The seek bar
 * listener keeps start and end, and calc turns the crop window edges into x, y, w and h in video
 * pixels just before doSave builds the export.
 */
package com.elnodor.image.nten.activity.function

import VideoHandle.EpEditor
import VideoHandle.EpVideo

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.edmodo.cropper.adapter.CropAdapter
import com.edmodo.cropper.cropwindow.edge.Edge
import com.edmodo.cropper.model.CropModel
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.util.FileUtils
import com.elnodor.image.nten.video.VideoSliceSeekBar
import com.elnodor.image.nten.video.VideoUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.activity_function_cc.*

import org.jetbrains.anko.startActivity

class CcActivity : BaseFunActivity() {
    companion object {
        /**
         * Passes the path to the activity as the "videoPath" extra.
         */
        fun start(context: Context, path: String) {
            context.startActivity<CcActivity>("videoPath" to path)
        }
    }

    /**
     * Drives the playback-progress thumb while the video plays; it is created in initView, so it
     * exists only after a valid path.
     */
    private lateinit var mHandler: MyHandler
    /**
     * x, y, w and h hold the crop rectangle in video pixels; calc writes them and doSave reads
     * them straight after.
     */
    private var x = 0f
    private var y = 0f
    private var w = 0f
    private var h = 0f
    /**
     * start and end are whole seconds taken from the seek bar's millisecond values, so fractions
     * are dropped.
     */
    private var start = 0
    private var end = 0
    /**
     * Side length in px of the square crop container: screen width minus 20dp.
     */
    private var size = 0

    /**
     * Playback position in ms, saved in onPause and restored in onResume; the first resume seeks
     * to 100 ms.
     */
    private var msec = 100

    private var videoWidth = 0 //视频宽
    private var videoHeight = 0// 视频高
    private var videoRotation = 0 // 视频旋转角度

    override fun getContentViewId(): Int {
        return R.layout.activity_function_cc
    }

    override fun init() {

        topBar.setTitle("视频剪辑")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // Returning here keeps initView from running without a path, so mHandler stays
        // uninitialised.
        if (!loadVideoPath()) {
            Toast.makeText(this, "视频地址有误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        initView()

        //显示广告（双）
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun initView() {

        mHandler = MyHandler()

        video_view.setVideoPath(videoPath)
        // The seek bar is set up only once the player is prepared, because mp.duration is needed
        // for its range.
        video_view.setOnPreparedListener { mp ->
            //视频裁剪
            video_seek_bar.setSeekBarChangeListener { minValue: Int, maxValue: Int ->
                if (video_seek_bar.selectedThumb == VideoSliceSeekBar.SELECT_THUMB_LEFT) {
                    // Only dragging the left thumb moves the preview, so the frame shown is the
                    // clip's first frame.
                    video_view.seekTo(video_seek_bar.leftProgress)
                }
                tv_time1.text = VideoUtils.formatTimeUnit(minValue)
                tv_time2.text = VideoUtils.formatTimeUnit(maxValue)

                // Integer division truncates, e.g. 5999 ms becomes 5 s and 12345 ms becomes 12 s.
                start = minValue / 1000
                end = maxValue / 1000
                tv_video_cutter_time.text = VideoUtils.formatSecondsBetween("裁剪时长：", end, start)
            }
            // The selection starts out covering the whole video.
            video_seek_bar.setMaxValue(mp.duration)
            video_seek_bar.setLeftProgress(0)
            video_seek_bar.setRightProgress(mp.duration)
            video_seek_bar.setProgressMinDiff(0)
        }
        video_view.setOnCompletionListener { ib_play.setImageResource(R.mipmap.ic_play) }
        ib_play.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
                ib_play.setImageResource(R.mipmap.ic_play)

                video_seek_bar.setSliceBlocked(false)
                video_seek_bar.removeVideoStatusThumb()
            } else {
                // Play always restarts from the left thumb; mHandler.start then begins the polling
                // loop that stops at the right thumb.
                video_view.seekTo(video_seek_bar.leftProgress)
                video_view.start()
                video_seek_bar.videoPlayingProgress(video_seek_bar.leftProgress)
                ib_play.setImageResource(R.mipmap.ic_pause)

                mHandler.start()
            }
        }

        initCrop()

        // Playback is paused before saving so the player is not running during export.
        topBar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_text).setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
                ib_play.setImageResource(R.mipmap.ic_play)
            }
            save()
        }


    }

    private fun initCrop() {
        //裁剪比例列表
        recycler_croper.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_croper.adapter = CropAdapter()
            .setCheckColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setListener(object : CropAdapter.Listener {
                override fun onItemClick(model: CropModel) {
                    crop_view.setFixedAspectRatio(model.isFixAspectRatio)
                    if (model.isFixAspectRatio) {
                        crop_view.setAspectRatio(model.aspectRatioX, model.aspectRatioY)
                    }
                }
            })
        //裁剪
        val params = fl_container.layoutParams
        // A 1080 px wide screen with 20dp = 60 px gives size = 1020.
        size = QMUIDisplayHelper.getScreenWidth(this) - QMUIDisplayHelper.dp2px(this, 20)
        params.width = size
        params.height = size
        fl_container.layoutParams = params
        //获取视频信息
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        // 获取视频宽度
        videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        // 获取视频高度
        videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
        //获取视频旋转角度
        videoRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!.toInt()
        retriever.release()
        val cropParams = crop_view.layoutParams
        // At 90 or 270 degrees the frame is shown turned, so its displayed width is videoHeight.
        // Each inner branch gives the same ratio: the longer displayed side becomes size. For
        // example, 1920x1080 at 90 degrees with size 1000 gives height 1000 and width
        // 1000/(1920/1080) = 562.
        if (videoRotation == 90 || videoRotation == 270) {//旋转90、270
            if (videoWidth >= videoHeight) {//横屏
                if (videoWidth >= size) {
                    println("setWH-1")
                    cropParams.height = size
                    cropParams.width = (size / (videoWidth.toFloat() / videoHeight)).toInt()
                } else {
                    println("setWH-2")
                    cropParams.width = (videoHeight * (size.toFloat() / videoWidth)).toInt()
                    cropParams.height = size
                }
            } else {//竖屏
                if (videoHeight >= size) {
                    println("setWH-3")
                    cropParams.width = size
                    cropParams.height = (size / (videoHeight.toFloat() / videoWidth)).toInt()
                } else {
                    println("setWH-4")
                    cropParams.width = size
                    cropParams.height = (videoWidth * (size.toFloat() / videoHeight)).toInt()
                }
            }
        } else {//旋转0、180
            // Unturned, the displayed aspect is videoWidth:videoHeight. For example, 1280x720 with
            // size 1000 gives width 1000 and height 562, whether or not the video is larger than
            // size.
            if (videoWidth >= videoHeight) {//横屏
                if (videoWidth >= size) {
                    println("setWH-5")
                    cropParams.width = size
                    cropParams.height = (size / (videoWidth.toFloat() / videoHeight)).toInt()
                } else {
                    println("setWH-6")
                    cropParams.width = size
                    cropParams.height = (videoHeight * (size.toFloat() / videoWidth)).toInt()
                }
            } else {//竖屏
                if (videoHeight >= size) {
                    println("setWH-7")
                    cropParams.width = (size / (videoHeight.toFloat() / videoWidth)).toInt()
                    cropParams.height = size
                } else {
                    println("setWH-8")
                    cropParams.width = (videoWidth * (size.toFloat() / videoHeight)).toInt()
                    cropParams.height = size
                }
            }
        }

        crop_view.layoutParams = cropParams

        //设置图片
        crop_view.setImageBitmap(Bitmap.createBitmap(cropParams.width, cropParams.height, Bitmap.Config.ARGB_8888))
    }

    override fun doSave() {
        showProgressDialog()

        // calc must run before the EpVideo is built, or the crop would use stale or zero values.
        calc()

        // The output goes into the app's video folder with a timestamped name, so each save writes
        // a new file.
        val path = App.getContext().videoPath + "/vid_" + FileUtils.getDateFileName("yyyyMMdd_HHmmss") + ".mp4"
        val epVideo = EpVideo(videoPath)
        // The second argument is the length, not the end: start 3 and end 10 keep 7 seconds from
        // second 3.
        epVideo.clip(start.toFloat(), (end - start).toFloat()) //裁剪
        epVideo.crop(w, h, x, y)
        EpEditor.exec(epVideo, EpEditor.OutputOption(path), getOnEditorListener(path, true, object : SaveListener {
            override fun success() {
                // On success the new file opens in the preview; failure does nothing here.
                PreviewVideoActivity.show(mActivity, path)
            }

            override fun failure() {
            }
        }))

    }

    private fun calc() {
        var oriW: Float
        var oriH: Float
        var cropW: Float
        var cropH: Float
        // oriW and oriH are the frame's displayed size, swapped when it is turned; cropW and cropH
        // are read the same way in both branches.
        if (videoRotation == 90 || videoRotation == 270) {
            oriW = videoHeight.toFloat()
            oriH = videoWidth.toFloat()
            cropW = crop_view.width.toFloat()
            cropH = crop_view.height.toFloat()
        } else {
            oriW = videoWidth.toFloat()
            oriH = videoHeight.toFloat()
            cropW = crop_view.width.toFloat()
            cropH = crop_view.height.toFloat()
        }
        // Each edge is scaled from view px to displayed-frame px: an unturned 1280-wide video in a
        // 1000 px view maps a left edge at 100 to 128.
        val oriCropLeft = Edge.LEFT.coordinate * oriW / cropW
        val oriCropRight = Edge.RIGHT.coordinate * oriW / cropW
        val oriCropTop = Edge.TOP.coordinate * oriH / cropH
        val oriCropBottom = Edge.BOTTOM.coordinate * oriH / cropH
        // At 90 or 270 degrees the displayed rectangle is mapped back onto the stored frame's
        // axes. At 90 degrees, (oriCropRight - oriCropLeft + oriCropLeft) is just oriCropRight.
        // For 1920x1080 with left 100, right 600, top 200 and bottom 1000, this gives x=200,
        // y=1080-600=480, w=800 and h=500.
        when (videoRotation) {
            90 -> {
                x = oriCropTop
                y = videoHeight - (oriCropRight - oriCropLeft + oriCropLeft)
                w = oriCropBottom - oriCropTop
                h = oriCropRight - oriCropLeft
            }
            270 -> {
                // The mirror case: x is measured back from videoWidth using the bottom edge, and y
                // comes from the left edge.
                x = videoWidth - (oriCropBottom - oriCropTop + oriCropTop)
                y = oriCropLeft
                w = oriCropBottom - oriCropTop
                h = oriCropRight - oriCropLeft
            }
            else -> {
                x = oriCropLeft
                y = oriCropTop
                w = oriCropRight - oriCropLeft
                h = oriCropBottom - oriCropTop
            }
        }
    }

    /**
     * Runs on the main looper, so handleMessage may touch the views directly.
     */
    inner class MyHandler : Handler(Looper.getMainLooper()) {
        /**
         * The runnable calls start again, sending a new message, so each tick schedules the next
         * one.
         */
        private val runnable: Runnable = Runnable { start() }
        override fun handleMessage(msg: Message) {

            video_seek_bar.videoPlayingProgress(video_view.currentPosition)
            // The loop ends when playback has stopped for any reason or has reached the right
            // thumb; either way the UI goes back to the paused state.
            if (!video_view.isPlaying || video_view.currentPosition >= video_seek_bar.rightProgress) {
                if (video_view.isPlaying) {
                    video_view.pause()
                }
                ib_play.setImageResource(R.mipmap.ic_play)

                video_seek_bar.setSliceBlocked(false)
                video_seek_bar.removeVideoStatusThumb()
            } else {
                // A 50 ms delay gives about 20 thumb updates per second.
                postDelayed(runnable, 50)
            }

        }

        fun start() {
            sendEmptyMessage(0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Seeking on resume shows the frame at the saved position instead of a blank view.
        video_view.seekTo(msec)
    }

    override fun onPause() {
        // The position is saved before pausing so onResume can go back to it.
        msec = video_view.currentPosition
        if (video_view.isPlaying) {
            video_view.pause()
            ib_play.setImageResource(R.mipmap.ic_play)
        }
        super.onPause()
    }

}
