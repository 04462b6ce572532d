/*
 * Home tab for pushing local images, video and audio to a connected device, plus a grid of drama
 * entries. Each button checks storage and fine-location permissions, and for media it also checks
 * the connection. It then records the wanted action in clickPos, or the tapped entry in model, and
 * calls showVideoAd. The action itself only runs later in fragmentAdClose, which reads and clears
 * that shared state. Picker results come back through pickerMedia and open the image or video push
 * screen according to the request code.
 */
package com.elnodor.image.nten.fragment

import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.elnodor.image.nten.App
import com.elnodor.image.nten.MainActivity
import com.elnodor.image.nten.R
import com.elnodor.image.nten.activity.ArticleDetailActivity
import com.elnodor.image.nten.activity.AudioTPActivity
import com.elnodor.image.nten.activity.ImageTPActivity
import com.elnodor.image.nten.activity.ShowActivity
import com.elnodor.image.nten.activity.VideoTPActivity
import com.elnodor.image.nten.ad.AdFragment
import com.elnodor.image.nten.adapter.MoreAdapter
import com.elnodor.image.nten.decoration.GridSpaceItemDecoration
import com.elnodor.image.nten.entity.DataModel
import com.elnodor.image.nten.entity.PickerMediaParameter
import com.elnodor.image.nten.entity.PickerMediaResult
import com.elnodor.image.nten.util.DeviceInfoManager
import com.elnodor.image.nten.util.MyPermissionsUtils
import com.elnodor.image.nten.util.SQLdm
import com.elnodor.image.nten.view.PickerMediaContract
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.fragment_tp.*
import org.jetbrains.anko.startActivity

class TpFragment : AdFragment() {
    /**
     * Last X seen during the current touch on move_npc, updated on every move event and compared
     * with mPosX on release.
     */
    var mCurPosX: Float = 0f
    /**
     * X where the current touch on move_npc went down.
     */
    var mPosX: Float = 0f
    /**
     * Pending action to run once the ad closes: 1 connect dialog, 2 picture picker, 3 video
     * picker, 5 audio screen, 6 ShowActivity; -1 means nothing is pending.
     */
    var clickPos: Int = -1
    /**
     * Launcher for the media picker; it stays null until registered below, and callers use ?. so a
     * launch before then does nothing.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun initKotlinWidget() {
        // Puts the network label below the status bar: top margin = status bar height + 8dp, e.g.
        // 72px + 24px = 96px at density 3.
        val params = tv_network_name.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin =
            QMUIDisplayHelper.getStatusBarHeight(mContext) + QMUIDisplayHelper.dp2px(mContext, 8)
        tv_network_name.layoutParams = params

        // Swiping right far enough on this view opens the connect flow
        move_npc.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    // Both positions reset on down, so a tap without movement leaves a zero
                    // distance and never triggers.
                    MotionEvent.ACTION_DOWN -> {
                        mPosX = event.x
                        mCurPosX = mPosX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        mCurPosX = event.x

                    }
                    MotionEvent.ACTION_UP -> {
                        // Fires only for a rightward drag longer than 77 pixels: down at x=100 and
                        // released after moving to 200 gives 100 and triggers, while 150 gives 50
                        // and does nothing.
                        if (mCurPosX - mPosX > 0
                            && Math.abs(mCurPosX - mPosX) > 77) {
                            // Both permissions must already be granted before the ad-then-connect
                            // path starts.
                            if (XXPermissions.isGranted(
                                    mActivity,
                                    Permission.MANAGE_EXTERNAL_STORAGE,
                                    Permission.ACCESS_FINE_LOCATION
                                )
                            ) {

                                clickPos = 1
                                showVideoAd()
                            } else {
                                // Asks whether to request the missing permissions; cancel only
                                // closes the dialog, and confirm closes it and then requests.
                                QMUIDialog.MessageDialogBuilder(mActivity)
                                    .setMessage("没有权限，是否请求权限")
                                    .addAction(
                                        "取消"
                                    ) { dialog, _ -> dialog.dismiss() }
                                    .addAction(
                                        "确定"
                                    ) { dialog, _ ->
                                        dialog.dismiss()
                                        // The listener repeats the granted branch, so the same
                                        // pending action is set once the user grants access.
                                        MyPermissionsUtils.requestPermissionsTurn(
                                            mActivity,
                                            object : MyPermissionsUtils.HavePermissionListener {
                                                override fun havePermission() {
                                                    clickPos = 1
                                                    showVideoAd()
                                                }
                                            },
                                            Permission.MANAGE_EXTERNAL_STORAGE,
                                            Permission.ACCESS_FINE_LOCATION
                                        )
                                    }
                                    .show()
                            }


                        }
                    }
                }
                // Returning true consumes the down event, which is what keeps the move and up
                // events of the gesture coming to this listener.
                return true
            }
        })

        // Same path as the swipe, but started by a tap; connecting needs no existing connection.
        iv_connect.setOnClickListener {
            if (XXPermissions.isGranted(
                    mActivity,
                    Permission.MANAGE_EXTERNAL_STORAGE,
                    Permission.ACCESS_FINE_LOCATION
                )
            ) {
                clickPos = 1
                showVideoAd()
            } else {
                QMUIDialog.MessageDialogBuilder(mActivity)
                    .setMessage("没有权限，是否请求权限")
                    .addAction(
                        "取消"
                    ) { dialog, _ -> dialog.dismiss() }
                    .addAction(
                        "确定"
                    ) { dialog, _ ->
                        dialog.dismiss()
                        MyPermissionsUtils.requestPermissionsTurn(
                            mActivity,
                            object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    clickPos = 1
                                    showVideoAd()
                                }
                            },
                            Permission.MANAGE_EXTERNAL_STORAGE,
                            Permission.ACCESS_FINE_LOCATION
                        )
                    }
                    .show()
            }
        }


        iv_image.setOnClickListener {
            if (XXPermissions.isGranted(
                    mActivity,
                    Permission.MANAGE_EXTERNAL_STORAGE,
                    Permission.ACCESS_FINE_LOCATION
                )
            ) {
                // Media push needs a live connection; without one the user is toasted and sent to
                // the connect dialog, and no ad is shown.
                if (!App.getContext().isConnected) {
                    ToastUtils.showLong("请先连接设备")
                    (mActivity as MainActivity).showConnectDialog()
                } else {
                    // Code 2 makes fragmentAdClose open the picture picker with request code 1.
                    clickPos = 2
                    showVideoAd()
                }

            } else {
                QMUIDialog.MessageDialogBuilder(mActivity)
                    .setMessage("没有权限，是否请求权限")
                    .addAction(
                        "取消"
                    ) { dialog, _ -> dialog.dismiss() }
                    .addAction(
                        "确定"
                    ) { dialog, _ ->
                        dialog.dismiss()
                        MyPermissionsUtils.requestPermissionsTurn(
                            mActivity,
                            object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    clickPos = 2
                                    showVideoAd()
                                }
                            },
                            Permission.MANAGE_EXTERNAL_STORAGE,
                            Permission.ACCESS_FINE_LOCATION
                        )
                    }
                    .show()
            }
        }

        iv_video.setOnClickListener {
            if (XXPermissions.isGranted(
                    mActivity,
                    Permission.MANAGE_EXTERNAL_STORAGE,
                    Permission.ACCESS_FINE_LOCATION
                )
            ) {
                if (!App.getContext().isConnected) {
                    ToastUtils.showLong("请先连接设备")
                    (mActivity as MainActivity).showConnectDialog()
                } else {
                    // Code 3 makes fragmentAdClose open the single-video picker with request code
                    // 2.
                    clickPos = 3
                    showVideoAd()
                }

            } else {
                QMUIDialog.MessageDialogBuilder(mActivity)
                    .setMessage("没有权限，是否请求权限")
                    .addAction(
                        "取消"
                    ) { dialog, _ -> dialog.dismiss() }
                    .addAction(
                        "确定"
                    ) { dialog, _ ->
                        dialog.dismiss()
                        MyPermissionsUtils.requestPermissionsTurn(
                            mActivity,
                            object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    clickPos = 3
                                    showVideoAd()
                                }
                            },
                            Permission.MANAGE_EXTERNAL_STORAGE,
                            Permission.ACCESS_FINE_LOCATION
                        )
                    }
                    .show()
            }
        }
        iv_audio.setOnClickListener {
            if (XXPermissions.isGranted(
                    mActivity,
                    Permission.MANAGE_EXTERNAL_STORAGE,
                    Permission.ACCESS_FINE_LOCATION
                )
            ) {
                if (!App.getContext().isConnected) {
                    ToastUtils.showLong("请先连接设备")
                    (mActivity as MainActivity).showConnectDialog()
                } else {
                    // Code 5 makes fragmentAdClose open AudioTPActivity directly, with no picker.
                    clickPos = 5
                    showVideoAd()
                }

            } else {
                QMUIDialog.MessageDialogBuilder(mActivity)
                    .setMessage("没有权限，是否请求权限")
                    .addAction(
                        "取消"
                    ) { dialog, _ -> dialog.dismiss() }
                    .addAction(
                        "确定"
                    ) { dialog, _ ->
                        dialog.dismiss()
                        MyPermissionsUtils.requestPermissionsTurn(
                            mActivity,
                            object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    clickPos = 5
                                    showVideoAd()
                                }
                            }, Permission.MANAGE_EXTERNAL_STORAGE,
                            Permission.ACCESS_FINE_LOCATION
                        )
                    }
                    .show()
            }
        }
        // The more button skips the permission and connection checks and only queues ShowActivity.
        more1.setOnClickListener {
            clickPos = 6
            showVideoAd()
        }
        // Shows rows 10 to 39 of the query, 30 entries; the query must return at least 40 rows, or
        // subList throws IndexOutOfBoundsException.
        val adapter = MoreAdapter(SQLdm.queryDrama().subList(10, 40))
        // Three-column grid; the decoration gets the same span count and two dp spacings converted
        // to pixels.
        rv1.layoutManager = GridLayoutManager(mActivity, 3)
        rv1.addItemDecoration(
            GridSpaceItemDecoration(
                3, QMUIDisplayHelper.dp2px(mActivity, 14),
                QMUIDisplayHelper.dp2px(mActivity, 13)
            )
        )
        rv1.adapter = adapter
        // A grid tap queues the entry in model rather than in clickPos, so fragmentAdClose handles
        // it separately.
        adapter.setOnItemClickListener { _, _, position ->
            model = adapter.getItem(position)
            showVideoAd()
        }


        pickerMedia = registerForActivityResult(PickerMediaContract(),
            object : ActivityResultCallback<PickerMediaResult> {
                override fun onActivityResult(result: PickerMediaResult) {
                    // Results where nothing was picked are dropped before the request code is
                    // looked at.
                    if (!result.isPicker)
                        return
                    // Request codes match the launches in fragmentAdClose: 1 is the picture picker
                    // (up to 20) and 2 is the video picker (1 item). Either way the picked data
                    // goes to the push screen under MODEL_LIST.
                    when (result.requestCode) {
                        1 -> {
                            requireActivity().startActivity<ImageTPActivity>("MODEL_LIST" to result.resultData)
                        }
                        2 -> {
                            requireActivity().startActivity<VideoTPActivity>("MODEL_LIST" to result.resultData)
                        }
                    }


                }
            })
        // Initial labels; onResume sets them again.
        tv_network_name.text=("当前网络：" + DeviceInfoManager.getWifiSSID(mContext))
        device.text=("本机：" + DeviceInfoManager.getSystemModel())

    }

    /**
     * 广告关闭
     */
    override fun fragmentAdClose() {
        // The parent's close handling runs first, then the queued action.
        super.fragmentAdClose()
        // Posting to topBar runs the action on a later pass of the main thread queue instead of
        // inside the ad-close callback itself.
        topBar.post(object : Runnable {
            override fun run() {
                if (clickPos != -1) {
                    when (clickPos) {
                        1 -> {
                            (mActivity as MainActivity).showConnectDialog()
                        }
                        2 -> {
                            // Request code 1 routes the result to ImageTPActivity in the picker
                            // callback.
                            pickerMedia?.launch(PickerMediaParameter().picture().max(20).requestCode(1))
                        }
                        3 -> {
                            // Request code 2 routes the result to VideoTPActivity in the picker
                            // callback.
                            pickerMedia?.launch(PickerMediaParameter().video().max(1).requestCode(2))
                        }
                        5 -> {
                            requireActivity().startActivity<AudioTPActivity>()
                        }
                        6 -> {
                            ShowActivity.showDetail(mContext, 10)
                        }
                    }
                    // Cleared after dispatch so a later ad close with nothing queued does not
                    // repeat the action.
                    clickPos = -1
                }
                // Checked apart from clickPos, so a queued grid entry opens its detail screen even
                // when a button action also ran.
                if (model != null) {
                    ArticleDetailActivity.showDetail(mActivity, model, 1)
                }
                // Always cleared, so each tapped entry opens at most once.
                model = null

            }

        })
    }

    /**
     * Grid entry waiting for the ad to close; null when none is queued.
     */
    private var model: DataModel? = null
    override fun onResume() {
        super.onResume()

        // Refreshes the SSID and model labels each time the tab returns, since the Wi-Fi network
        // may have changed while the user was away.
        tv_network_name.text=("当前网络：" + DeviceInfoManager.getWifiSSID(mContext))
        device.text=("本机：" + DeviceInfoManager.getSystemModel())

    }

    /**
     * Layout holding the views this fragment reaches through synthetic properties, such as
     * tv_network_name, rv1 and topBar.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_tp
    }


}
