/*
 * Batch-converts the videos handed over in the launching intent to a container format picked from
 * a popup list, running one FFmpeg command per video. show() starts the screen with the list under
 * "paths", and init() reads it, wires the listeners and shows the banner ads. Tapping convert
 * plays a video ad. When the ad closes, adCloseCallBack() requests storage permission, resets
 * convertIndex and calls change(). Each FFmpeg completion advances convertIndex and calls change()
 * again until every video is done. The shared state is convertIndex, videos and the text of the
 * qib_gs label, which supplies the output extension.
 */
package com.elnodor.image.nten.activity

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.ad.AdActivity
import com.elnodor.image.nten.entity.MediaModel
import com.elnodor.image.nten.util.FileUtils
import com.elnodor.image.nten.util.MediaUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import java.util.Collections

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

/**
 * 视频格式转换
 */
class SpgszhActivity : AdActivity() {

    // Index of the video currently being converted
    private var convertIndex: Int = 0
    /**
     * Filled from the intent in init() and read by position in change(), so its size is the end
     * condition that onComplete checks against convertIndex.
     */
    var videos: ArrayList<MediaModel> = ArrayList()
    /**
     * The popup click handler turns the clicked row position back into an entry of this array, so
     * the adapter list must keep this same order.
     */
    val formats = arrayOf(
            "MP4",
            "M4V",
            "MOV",
            "MKV",
            "MPEG",
            "AVI",
            "FLV"
    )

    private var mNormalPopup: QMUIPopup? = null
    var name = FileUtils.getRandomFileName()
    var nametype = "MP4"
    companion object {
        /**
         * The list travels under the key "paths", which init() reads back; nothing is started when
         * context is null.
         */
        fun show(context: Context?, data: List<MediaModel>) {
            if (context != null) {
                context.startActivity<SpgszhActivity>("paths" to data)
            }
        }
    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("格式转换")


        // The cast expects the "paths" extra to be present, which launching through show()
        // provides.
        videos = intent.getParcelableArrayListExtra<MediaModel>("paths") as ArrayList<MediaModel>

        initListeners()

        // With three videos passed in, the label reads "已选择3个视频".
        findViewById<QMUIAlphaTextView>(R.id.qib_audionum).text = "已选择${videos.size}个视频"

        showSecondPageAd_TwoBanner(
                findViewById(R.id.bannerView),
                findViewById(R.id.bannerView2)
        )
    }

    private fun initListeners() {
        findViewById<QMUIAlphaTextView>(R.id.qib_audionum).setOnClickListener {

        }
        findViewById<TextView>(R.id.qib_zh).setOnClickListener {
            // Conversion does not start here; it begins in adCloseCallBack() once the ad is
            // closed.
            showVideoAd()
        }
        findViewById<QMUIAlphaTextView>(R.id.qib_gs).setOnClickListener {
            mNormalPopup?.show(findViewById<QMUIAlphaTextView>(R.id.qib_gs))
        }

        // The format array is copied into a list for the adapter, keeping the same order.
        val formatList = ArrayList<String>()

        Collections.addAll(formatList, *formats)
        val adapter =
                ArrayAdapter(
                        mActivity,
                        R.layout.simple_list_item,
                        formatList
                )

        // Position 3, for example, selects "MKV", which becomes the label text and later the file
        // extension in change().
        val onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            findViewById<QMUIAlphaTextView>(R.id.qib_gs).text = formats[position]
            mNormalPopup?.dismiss()
        }

        // The popup is 97dp wide and at most 300dp tall, and the trailing show() opens it as soon
        // as the screen is set up; later taps on qib_gs reopen the same instance.
        mNormalPopup =
                QMUIPopups.listPopup(
                        this.mActivity,
                        QMUIDisplayHelper.dp2px(this.mActivity, 97),
                        QMUIDisplayHelper.dp2px(this.mActivity, 300),
                        adapter,
                        onItemClickListener
                )
                        .animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
                        .preferredDirection(QMUINormalPopup.DIRECTION_TOP)
                        .shadow(true)
                        .offsetYIfTop(QMUIDisplayHelper.dp2px(this.mActivity, 15))
                        .skinManager(QMUISkinManager.defaultInstance(this.mActivity))
                        .onDismiss {
                        }
                        .show(findViewById<QMUIAlphaTextView>(R.id.qib_gs))
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to the top bar queues the permission request on the UI thread after the ad-close
        // handling has returned.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {

            XXPermissions.with(this)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                                permissions: MutableList<String>?,
                                allGranted: Boolean
                        ) {
                            if (allGranted) {
                                showLoading("转码中")
                            }

                            // Resetting to 0 makes each run start from the first video of the
                            // list.
                            convertIndex = 0
                            change()
                        }

                        override fun onDenied(
                                permissions: MutableList<String>?,
                                doNotAskAgain: Boolean
                        ) {
                        }

                    })
        }
    }

    /**
     * Converts the video at index convertIndex; the next one is started from onComplete.
     */
    fun change() {
        // The FFmpeg call runs in a coroutine so that it does not block the UI thread; UI updates
        // from the callback go through runOnUiThread.
        GlobalScope.launch {
            // The output extension is the label text of qib_gs, which a popup item click sets; a
            // random name keeps each video of the batch from overwriting the one before.
            val targetPath = "${App.getContext().videoPath}/转换${FileUtils.getRandomFileName()}.${findViewById<QMUIAlphaTextView>(R.id.qib_gs).text}"
            val cmd = FFmpegUtils.transformVideo(videos[convertIndex].path, targetPath)
            // Each callback captures its own targetPath, so the path reported at the end belongs
            // to the last converted video.
            FFmpegCommand.runCmd(cmd, callback("视频转码完成", targetPath))
            Log.d("Tag", "targetPath=$targetPath")
        }
    }


    private fun callback(msg: String, targetPath: String): CommonCallBack = object : CommonCallBack() {
        override fun onStart() {
            Log.d("FFmpegCmd", "onStart")
        }

        override fun onProgress(progress: Int, pts: Long) {

        }

        override fun onCancel() {
            Log.d("FFmpegCmd", "Cancel")
        }

        // The index is advanced but change() is not called, so no further videos of this run are
        // converted; the next ad close restarts from index 0.
        override fun onError(errorCode: Int, errorMsg: String?) {
            runOnUiThread {
                ToastUtils.showShort("格式不支持或该视频已经是所转格式")
                hideLoading()
                convertIndex++
            }
            Log.d("FFmpegCmd", "onError")
        }

        override fun onComplete() {
            Log.d("FFmpegCmd", "onComplete")
            // With two videos, the first completion gives index 1, which is not equal to 2, so
            // change() converts the second video; the second completion gives 2 and ends the run.
            convertIndex++
            runOnUiThread {
                if (convertIndex == videos.size) {
                    // Only this final output file is registered with the media store and shown as
                    // the save path.
                    MediaUtils.refreshSystemMedia(mActivity, targetPath)
                    ToastUtils.showShort("转换成功")
                    hideLoading()
                    findViewById<TextView>(R.id.tv_savepath).text = "保存地址：${targetPath}"
                    // Tapping the shown path copies it to the clipboard through App.copyText.
                    findViewById<TextView>(R.id.tv_savepath).setOnClickListener {
                        if (!TextUtils.isEmpty(targetPath)) {
                            App.getContext().copyText(targetPath)
                            Toast.makeText(mActivity, "复制成功！", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    change()

                }
            }
        }

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_spgszh
    }
}
