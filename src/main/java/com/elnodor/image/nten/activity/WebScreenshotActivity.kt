/*
 * Loads the URL from the "url" extra into a WebView. When the cast button is pressed and a device
 * is connected, it captures the whole page into a bitmap, saves it as a JPEG and opens TPActivity
 * with a one-item list. Without a connection it shows the connect dialog, and connectSuccessful
 * resumes the capture. Back first goes to onBack and leaves only when that returns false.
 */
package com.elnodor.image.nten.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.webkit.WebView
import com.blankj.utilcode.util.ToastUtils
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.ad.AdActivity
import com.elnodor.image.nten.entity.MediaModel
import com.elnodor.image.nten.util.ImageUtils
import com.toupin.lib.screening.bean.MediaInfo
import kotlinx.android.synthetic.main.activity_web_screenshot.*
import org.jetbrains.anko.startActivity

class WebScreenshotActivity : AdActivity() {
    override fun getContentViewId(): Int = R.layout.activity_web_screenshot

    /**
     * enableSlowWholeDocumentDraw must run before any WebView is created, hence this hook rather
     * than init; it lets capturePicture draw the full page rather than just the visible part.
     */
    override fun setContentViewBefore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }
    }

    override fun init() {
        topBar.setTitle("网页截图")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        wv_web_screenshot.loadUrl(url)
        topBar.addRightImageButton(R.mipmap.ic_tp, R.id.top_bar_right_image).setOnClickListener {
            if (!App.getContext().isConnected) {
                ToastUtils.showLong("请先连接设备")
                showConnectDialog()
                return@setOnClickListener
            }
            save()
        }
    }

    override fun connectSuccessful() {
        save()
    }

    private fun save() {
        showLoading("正在截图")
        // Posting delays the capture until after the loading indicator is shown, and keeps the
        // WebView access on the UI thread.
        topBar.post {
            val picture = wv_web_screenshot.capturePicture()
            // A page that has not loaded and been laid out yet has nothing to draw.
            if (picture.width <= 0 || picture.height <= 0) {
                hideLoading()
                showToast("网页还未加载完成，请稍后再试")
                return@post
            }
            // The bitmap matches the picture size at 4 bytes per pixel, so a 1080×5000 page needs
            // about 21.6 MB.
            val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            picture.draw(canvas)
            val path = ImageUtils.saveBitmapJPG(mActivity, bitmap)
            // The name is the text after the last slash; the path is the whole name if it has no
            // slash.
            val name = path.substring(path.lastIndexOf("/") + 1)
            val list = ArrayList<MediaModel>()
            val model = MediaModel()
            model.path = path
            model.name = name
            list.add(model)
            startActivity<TPActivity>(
                "MODEL_LIST" to list,
                "TYPE" to MediaInfo.TYPE_IMAGE,
                "AUTO_PLAY" to 0
            )
            hideLoading()
        }
    }

    override fun doOnBackPressed() {
        // On true the press is consumed here; only on false does the default back handling run.
        if (!wv_web_screenshot.onBack()) {
            super.doOnBackPressed()
        }
    }
}
