/*
 * Fragment counterpart of AdActivity's video-ad flow. It is registered with EventBus from onCreate
 * to onDestroy and records its class name in the shared AdActivity.curVideoClass when it asks for
 * a video ad. It gets fragmentAdClose() when the matching ADCloseEvent arrives, or at once when no
 * ad is shown.
 */
package com.elnodor.image.nten.ad;

import android.os.Bundle;

import com.elnodor.image.nten.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示全屏视频广告，广告关闭后回调 fragmentAdClose()
     */
    public void showVideoAd() {
        // With ads disabled, the close callback runs at once, so callers can always continue from
        // fragmentAdClose().
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }

        // 保存当前 class
        AdActivity.curVideoClass = this.getClass().getName();
        // requireActivity() throws if the fragment is not attached, so only ask for the ad while
        // it is attached.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // 节假日加载全屏视频广告
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        } else {
            // 不展示视频广告，直接回调 close
            fragmentAdClose();
        }

    }

    /**
     * 广告关闭接收事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) { // 不加 event 会提示注解错误
        // 此广告是当前 Fragment 打开的，则回调 Fragment 广告关闭事件
        if (this.getClass().getName().equals(AdActivity.curVideoClass)) {
            // The shared marker is cleared first, so an activity or another fragment receiving the
            // same event does not also respond.
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) { // 不加 event 会提示注解错误
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * Does nothing by default; subclasses override it to continue after the ad.
     */
    protected void fragmentAdClose(){

    }

}
