/*
 * Settings page. It titles the top bar and sets the personalized-recommendation icon from the
 * state held by TTAdManagerHolder. That icon is visible only on one build channel. viewClick sends
 * clicks to the feedback, user-agreement and privacy-policy screens, or flips the stored
 * recommendation state.
 */
package com.elnodor.image.nten.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.activity.FeedbackActivity;
import com.elnodor.image.nten.activity.PrivacyActivity;
import com.elnodor.image.nten.ad.TTAdManagerHolder;
import com.elnodor.image.nten.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected void init() {
        topBar.setTitle("我的");

        // The icon mirrors the stored state each time the view is built, so it matches any change
        // made earlier.
        if (TTAdManagerHolder.getNoticeState()){
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        }else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // The personalized recommendation switch is only shown on the vivo channel
        if ("vivo".equals(getString(R.string.channel))){
            qib_user_notice.setVisibility(View.VISIBLE);
        }else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy,R.id.qib_user_notice})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            // The policy view opens the user agreement, while the layoutPrivacy row opens the
            // privacy policy.
            case R.id.policy:
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
                break;
            case R.id.qib_user_notice:
                // The decision reads the stored state, not the icon. The icon, the saved flag and
                // the toast ("personalized recommendation off" or "on") therefore all follow the
                // same value. Each tap inverts it: open becomes closed and closed becomes open.
                if (TTAdManagerHolder.getNoticeState()){
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                }else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }
}
