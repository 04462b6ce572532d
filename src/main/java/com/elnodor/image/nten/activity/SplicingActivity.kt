/*
 * Takes a list of media models from the intent and shows them spliced in a two-page pager,
 * vertical first and horizontal second. The two tab labels and the pager index are kept in step by
 * hand through their selected flags. The cast button in the top bar saves the page currently shown
 * as a JPEG and opens TPActivity with it. When no device is connected it opens the connect dialog
 * instead, and connectSuccessful then runs the same save.
 */
package com.elnodor.image.nten.activity

import com.elnodor.image.nten.base.BaseFragment
import com.blankj.utilcode.util.ToastUtils
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.ad.AdActivity
import com.elnodor.image.nten.adapter.FragmentAdapter
import com.elnodor.image.nten.entity.MediaModel
import com.elnodor.image.nten.fragment.HorizontalFragment
import com.elnodor.image.nten.fragment.VerticalFragment
import com.elnodor.image.nten.util.ImageUtils
import com.toupin.lib.screening.bean.MediaInfo
import kotlinx.android.synthetic.main.activity_splicing.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class SplicingActivity : AdActivity() {
    private lateinit var verticalFragment: VerticalFragment
    private lateinit var horizontalFragment: HorizontalFragment
    /**
     * Replaced in init by the intent extra; save overwrites the first entry's path and name with
     * the spliced image before passing the list on.
     */
    private var modelList = ArrayList<MediaModel>()

    override fun getContentViewId(): Int = R.layout.activity_splicing

    override fun init() {
        topBar.setTitle("拼接图片")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_tp, R.id.top_bar_right_image).setOnClickListener {
            if (!App.getContext().isConnected) {
                ToastUtils.showLong("请先连接设备")
                showConnectDialog()
                return@setOnClickListener
            }
            save()
        }
        // A missing extra becomes an empty list, so the check below finishes the activity, and the
        // return keeps initPages from running with nothing to splice.
        modelList = intent.getParcelableArrayListExtra("MODEL_LIST") ?: ArrayList()
        if (modelList.size == 0) {
            ToastUtils.showLong("请选择图片")
            finish()
            return
        }
        // The vertical tab starts selected to match page 0, the pager's first item.
        tv_vertical.isSelected = true
        tv_vertical.setOnClickListener {
            // Tapping the tab that is already selected does nothing; pages 0 and 1 follow the
            // order in which initPages adds the fragments.
            if (tv_vertical.isSelected) return@setOnClickListener
            tv_vertical.isSelected = true
            tv_horizontal.isSelected = false
            view_pager.currentItem = 0
        }
        tv_horizontal.setOnClickListener {
            if (tv_horizontal.isSelected) return@setOnClickListener
            tv_vertical.isSelected = false
            tv_horizontal.isSelected = true
            view_pager.currentItem = 1
        }
        initPages()

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun connectSuccessful() {
        save()
    }

    /**
     * Runs on a worker thread to render the current page's llSplicing to a bitmap and write it
     * out, then returns to the UI thread to hide the loader and navigate.
     */
    private fun save() {
        showLoading("正在保存图片")
        thread {
            val bitmap = ImageUtils.getViewBitmap(
                if (view_pager.currentItem == 0) verticalFragment.llSplicing else horizontalFragment.llSplicing
            )
            val path = ImageUtils.saveBitmapJPG(mActivity, bitmap)
            runOnUiThread {
                hideLoading()
                // The name is whatever follows the last slash, e.g. "/x/Pictures/a.jpg" gives
                // "a.jpg"; with no slash, lastIndexOf gives -1 and the whole path is kept.
                val name = path.substring(path.lastIndexOf("/") + 1)
                modelList[0].path = path
                modelList[0].name = name
                startActivity<TPActivity>(
                    "MODEL_LIST" to modelList,
                    "TYPE" to MediaInfo.TYPE_IMAGE,
                    "AUTO_PLAY" to 0
                )
            }
        }
    }

    private fun initPages() {
        val fragments = ArrayList<BaseFragment>()
        verticalFragment = VerticalFragment(modelList)
        horizontalFragment = HorizontalFragment(modelList)
        fragments.add(verticalFragment)
        fragments.add(horizontalFragment)
        view_pager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        // A limit equal to the page count (2) keeps both fragments alive, so save can read either
        // page's layout whichever one was last shown.
        view_pager.offscreenPageLimit = fragments.size
    }
}
