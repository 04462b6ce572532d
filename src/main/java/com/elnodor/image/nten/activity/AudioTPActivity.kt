/*
 * Lists the device's audio files and lets the user remove rows, rename entries or start casting
 * one, with new recordings added to the top of the list. init builds the adapter before the audio
 * load starts, so the load callback and the EventBus handler both work on the same listAdapter.
 * Each row's click handlers are bound in convert. The add button goes through a permission request
 * before it opens the recording dialog. A delivered RecordEvent turns into a MediaModel that is
 * inserted at position 0.
 */
package com.elnodor.image.nten.activity

import android.Manifest
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.elnodor.image.nten.R
import com.elnodor.image.nten.ad.AdActivity
import com.elnodor.image.nten.entity.MediaModel
import com.elnodor.image.nten.entity.RecordEvent
import com.elnodor.image.nten.util.MediaUtils
import com.elnodor.image.nten.util.MyPermissionsUtils
import com.elnodor.image.nten.view.RecordDialog
import com.elnodor.image.nten.view.RenameDialog
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.toupin.lib.screening.bean.MediaInfo
import kotlinx.android.synthetic.main.activity_audio_tp.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class AudioTPActivity : AdActivity() {

    /**
     * Set only in initAdapter; any access before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: BaseQuickAdapter<MediaModel, BaseViewHolder>

    override fun init() {
        topBar.setTitle("音频投屏")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Must run before loadAudios, because its callback writes into listAdapter.
        initAdapter()
        MediaUtils.loadAudios(mActivity, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                // Replaces the adapter's whole data list with the loaded audios instead of
                // appending to it.
                listAdapter.setNewInstance(list)
            }
        })

        iv_add.setOnClickListener {
            // The recording dialog is opened only from the havePermission callback, after both
            // listed permissions are requested.
            MyPermissionsUtils.requestPermissionsTurn(
                mActivity,
                object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        // isDestroyOnDismiss lets each click build a fresh RecordDialog instead of
                        // reusing a dismissed one.
                        XPopup.Builder(mContext)
                            .isDestroyOnDismiss(true)
                            .enableDrag(false)
                            .asCustom(RecordDialog(mContext))
                            .show()
                    }
                }, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE

            )
        }
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    private fun initAdapter() {
        listAdapter =
            object :
                BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_audio) {
                // Runs every time a row is bound, so the click listeners are set again for each
                // item that the holder shows.
                override fun convert(holder: BaseViewHolder, item: MediaModel) {
                    holder.setText(R.id.tv_name, item.name)
                    holder.setText(com.unoigut.ntiepgg.oyhis.R.id.tv_time, item.duration)

                    holder.getView<ImageView>(R.id.iv_delete).setOnClickListener {
                        // The position is read at click time so an earlier insert or delete above
                        // this row doesn't remove the wrong item; it is -1 while the row's removal
                        // is still running.
                        val position = holder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            // Removes the row from the adapter's data only; the audio's path is
                            // not touched here.
                            removeAt(position)
                        }
                    }

                    holder.getView<ImageView>(R.id.iv_tp).setOnClickListener {
                        tp(item)
                    }

                    holder.getView<ImageView>(R.id.iv_rename).setOnClickListener {
                        // For a name such as "song.live.mp3", the part before the last dot
                        // ("song.live") goes into the dialog and ".mp3" is kept as the suffix; a
                        // name without a dot has no suffix.
                        val name = item.name.substringBeforeLast(".")
                        val suffix = item.name.removePrefix(name)
                        // With input "demo" and suffix ".mp3", the item becomes "demo.mp3".
                        RenameDialog(
                            mActivity,
                            name,
                            object : RenameDialog.OnClickBottomListener {
                                override fun onPositiveClick(userInput: String?) {
                                    // The shared MediaModel is changed in place, and setData then
                                    // rebinds the row at its current position.
                                    item.name = "$userInput$suffix"
                                    setData(holder.adapterPosition, item)
                                }


                            }).show()
                    }


                }
            }
        recycler_view.adapter = listAdapter
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        // Tells RecyclerView that adapter changes don't alter its own size, so inserts and
        // removals skip a full relayout of the list view.
        recycler_view.setHasFixedSize(true)
    }

    override fun getContentViewId() = R.layout.activity_audio_tp

    /**
     * Delivered on the main thread, so the adapter and RecyclerView can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: RecordEvent) {
        val model = MediaModel()
        model.name = event.name
        model.path = event.path
        model.duration = event.duration
        // The new recording goes first, and the scroll below keeps it in view.
        listAdapter.addData(0, model)

        recycler_view.scrollToPosition(0)
    }

    private fun tp(model: MediaModel) {
        // Anko turns each pair into an intent extra, so MODEL carries the tapped MediaModel and
        // TYPE marks it as audio.
        startActivity<TPActivity>("MODEL" to model, "TYPE" to MediaInfo.TYPE_AUDIO)
    }

}
