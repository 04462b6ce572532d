/*
 * A drawing screen that loads an image with Glide into a zoomable view and lets the user draw over
 * it on a PaintView. The color list, two tool icons (pen and eraser) and a seek bar set the stroke
 * color, the mode and the width. The top-bar button renders the whole layout to a JPG and opens
 * TPActivity with it. The isEdit flag is set by picking an image, changing the width or switching
 * tools, and cleared after a save; back press reads it to decide whether to ask before leaving.
 */
package com.elnodor.image.nten.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.ad.AdActivity
import com.elnodor.image.nten.adapter.FrameColorAdapter
import com.elnodor.image.nten.entity.MediaModel
import com.elnodor.image.nten.entity.PickerMediaParameter
import com.elnodor.image.nten.util.ImageUtils
import com.elnodor.image.nten.util.ThisUtils
import com.elnodor.image.nten.view.PickerMediaContract
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.toupin.lib.screening.bean.MediaInfo
import com.xinlan.imageeditlibrary.editimage.view.PaintView
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase
import org.jetbrains.anko.startActivity

class DrawActivity : AdActivity() {

    /**
     * Created in init and launched by the ic_3 icon; it stays null until init runs.
     */
    private var pickerMedia : ActivityResultLauncher<PickerMediaParameter>? = null

    /**
     * 修改状态
     */
    var isEdit = false

    /**
     * 当前 Image路径
     */
    private var imagePath = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_draw
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("画图")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { onBackPressed() }

        // Saving needs a connection first; otherwise the connect dialog is shown, and
        // connectSuccessful later runs the save.
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_tp,R.id.top_bar_right_image).setOnClickListener {
            if(!App.getContext().isConnected){
                ToastUtils.showLong("请先连接设备")
                showConnectDialog()
                return@setOnClickListener
            }
            save()
        }

        pickerMedia = registerForActivityResult(PickerMediaContract()){
            // The picker is launched with max(1), so only the first result path is used.
            if(it.isPicker){
                imagePath = it.resultData[0].path
                loadImage()
                isEdit = true
            }
        }

        // At this point imagePath is still empty, so the bundled kb image is shown.
        loadImage()

        initGraffiti()

        findViewById<ImageView>(R.id.ic_3).setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter().picture().max(1).requestCode(1))
        }
    }

    private fun initGraffiti(){

        findViewById<SeekBar>(R.id.seek_bar_graffiti).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The width is applied only when the drag ends, as progress plus 10. For example,
            // progress 0 gives 10 and progress 20 gives 30. It goes to the eraser or to the pen,
            // depending on the current mode.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if(findViewById<PaintView>(R.id.paint_panel).isEraser){
                    findViewById<PaintView>(R.id.paint_panel).setEraserWidth((findViewById<SeekBar>(R.id.seek_bar_graffiti).progress+10).toFloat())
                }else{
                    findViewById<PaintView>(R.id.paint_panel).setPaintWidth((findViewById<SeekBar>(R.id.seek_bar_graffiti).progress+10).toFloat())
                }
                isEdit = true
            }

        })

        // The pen starts with the first entry of the same color list the adapter shows.
        findViewById<PaintView>(R.id.paint_panel).setColor(ThisUtils.getColor()[0])

        val colorAdapter = FrameColorAdapter(ThisUtils.getColor())
        // Changing the color does not set isEdit, so it alone never triggers the exit prompt.
        colorAdapter.setOnItemClickListener { _, _, position ->
            colorAdapter.updateCheck(position)
            findViewById<PaintView>(R.id.paint_panel).setColor(colorAdapter.getItem(position))
        }
        findViewById<RecyclerView>(R.id.rv_color).run {
            layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = colorAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // The pen tool is the selected one at start, which matches the PaintView's default of not
        // erasing.
        findViewById<ImageView>(R.id.ic_1).isSelected = true
        findViewById<ImageView>(R.id.ic_1).setOnClickListener {
            // The selected check makes a repeated tap on the active tool do nothing.
            if(!findViewById<ImageView>(R.id.ic_1).isSelected){
                findViewById<ImageView>(R.id.ic_1).isSelected = true
                findViewById<ImageView>(R.id.ic_1).setImageResource(R.mipmap.ic_draw_icon_1)
                findViewById<ImageView>(R.id.ic_2).isSelected = false
                findViewById<ImageView>(R.id.ic_2).setImageResource(R.mipmap.ic_draw_icon_2_d)
                findViewById<PaintView>(R.id.paint_panel).setEraser(false)
                // The pen and the eraser keep separate widths, so the seek bar is moved back to
                // this mode's width by subtracting 10. For example, width 30 gives progress 20.
                findViewById<SeekBar>(R.id.seek_bar_graffiti).progress = findViewById<PaintView>(R.id.paint_panel).paintWidth.toInt()-10
                isEdit = true
            }
        }

        findViewById<ImageView>(R.id.ic_2).setOnClickListener {
            if(!findViewById<ImageView>(R.id.ic_2).isSelected){
                findViewById<ImageView>(R.id.ic_1).isSelected = false
                findViewById<ImageView>(R.id.ic_1).setImageResource(R.mipmap.ic_draw_icon_1_d)
                findViewById<ImageView>(R.id.ic_2).isSelected = true
                findViewById<ImageView>(R.id.ic_2).setImageResource(R.mipmap.ic_draw_icon_2)
                findViewById<PaintView>(R.id.paint_panel).setEraser(true)
                findViewById<SeekBar>(R.id.seek_bar_graffiti).progress = findViewById<PaintView>(R.id.paint_panel).eraserWidth.toInt()-10
                isEdit = true
            }
        }
    }

    /**
     * 加载 Image
     */
    private fun loadImage(){
        // An empty imagePath loads the kb resource; any other value is loaded as a path.
        Glide.with(mActivity).asBitmap().load(if(imagePath=="") R.mipmap.kb else imagePath).into(object : CustomTarget<Bitmap>(){
            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // FIT_TO_SCREEN rescales each newly loaded bitmap to fit the view.
                findViewById<ImageViewTouch>(R.id.image_edit).setImageBitmap(resource)
                findViewById<ImageViewTouch>(R.id.image_edit).setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
            }
        })
    }

    /**
     * Called after a connection succeeds, so the save the top-bar button could not start runs now.
     */
    override fun connectSuccessful() {
        save()
    }

    /**
     * 保存Image
     */
    private fun save(){
        showLoading("正在保存图片")
        // The layout is rendered and written to a JPG off the main thread. Hiding the loading
        // state and starting the next screen happen back on the UI thread.
        Thread{
            val bitmap = ImageUtils.getViewBitmap(findViewById<FrameLayout>(R.id.fl_layout))
            val path = ImageUtils.saveBitmapJPG(mActivity,bitmap)
            runOnUiThread {
                hideLoading()
                // The name is the text after the last slash. For example, ".../dir/b.jpg" gives
                // "b.jpg".
                val name = path.substring(path.lastIndexOf("/")+1)
                val list = ArrayList<MediaModel>()
                list.add(MediaModel().also {
                    it.path = path
                    it.name = name
                })
                // TPActivity gets a one-item list under MODEL_LIST, the image type and AUTO_PLAY
                // 0.
                startActivity<TPActivity>("MODEL_LIST" to list,"TYPE" to MediaInfo.TYPE_IMAGE,"AUTO_PLAY" to 0)
                // Cleared after the save so that back press no longer asks for confirmation.
                isEdit = false
            }
        }.start()
    }

    override fun doOnBackPressed() {
        // With unsaved edits, leaving happens only if the confirm action is chosen; cancel just
        // closes the dialog.
        if(isEdit){
            QMUIDialog.MessageDialogBuilder(mActivity)
                .setMessage("编辑的图片还未保存,确认退出吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    super.doOnBackPressed()
                }
                .show()
        }else{
            super.doOnBackPressed()
        }
    }
}
