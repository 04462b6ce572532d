package com.elnodor.image.nten.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.elnodor.image.nten.R
import com.elnodor.image.nten.ad.AdActivity
import kotlinx.android.synthetic.main.activity_web_input.*
import org.jetbrains.anko.startActivity

class WebInputActivity : AdActivity() {
    override fun getContentViewId(): Int = R.layout.activity_web_input

    override fun init() {
        topBar.setTitle("网页截图")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        tv_web_start.setOnClickListener {
            val url = et_web.text.toString()
            if (url.isEmpty()) {
                ToastUtils.showLong("请输入网址")
                return@setOnClickListener
            }
            // The text is passed exactly as typed, with no trimming and no scheme added.
            startActivity<WebScreenshotActivity>("url" to url)
        }
    }

    fun onWebInputBtnClick(v: View) {
        when(v) {
            ib_https -> {
                val url = "https://${et_web.text}"
                et_web.setText(url)
                et_web.setSelection(url.length)
            }
            ib_http -> {
                val url = "http://${et_web.text}"
                et_web.setText(url)
                et_web.setSelection(url.length)
            }
            ib_www -> {
                val url = "${et_web.text}www."
                et_web.setText(url)
                et_web.setSelection(url.length)
            }
            ib_com -> {
                val url = "${et_web.text}.com"
                et_web.setText(url)
                et_web.setSelection(url.length)
            }
        }
    }
}
