/*
 * Offers seven video tools behind an ad. Each qib button, or a right swipe on move_npc, stores the
 * tool's index 0 to 6 in clickPos and calls showVideoAd. When fragmentAdClose runs, it launches
 * the video picker with limits chosen by clickPos and passes that same value as the request code.
 * The callback registered in onAttach reads the request code back from the result and opens the
 * matching tool activity with the picked path or paths.
 */
package com.elnodor.image.nten.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.activity.SpgszhActivity;
import com.elnodor.image.nten.activity.function.CcActivity;
import com.elnodor.image.nten.activity.function.CompressActivity;
import com.elnodor.image.nten.activity.function.FilterActivity;
import com.elnodor.image.nten.activity.function.GraffitiActivity;
import com.elnodor.image.nten.activity.function.JoinerActivity;
import com.elnodor.image.nten.activity.function.VariableSpeedActivity;
import com.elnodor.image.nten.ad.AdFragment;
import com.elnodor.image.nten.entity.PickerMediaParameter;
import com.elnodor.image.nten.view.PickerMediaContract;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;

public class Tab4Frament extends AdFragment {

       @BindView(R.id.ivtitle)
       ImageView ivtitle;
       @BindView(R.id.qib1)
       QMUIAlphaImageButton qib1;
       @BindView(R.id.qib2)
       QMUIAlphaImageButton qib2;
       @BindView(R.id.qib3)
       QMUIAlphaImageButton qib3;
       @BindView(R.id.qib4)
       QMUIAlphaImageButton qib4;
       @BindView(R.id.tv)
       TextView tv;
       @BindView(R.id.qib5)
       QMUIAlphaImageButton qib5;
       @BindView(R.id.qib6)
       QMUIAlphaImageButton qib6;
       @BindView(R.id.qib7)
       QMUIAlphaImageButton qib7;
       @BindView(com.unoigut.ntiepgg.oyhis.R.id.move_npc)
       TextView move_npc;
       /**
        * The x of the last ACTION_DOWN on move_npc.
        */
       private float mPosX;
       /**
        * The x of the latest ACTION_MOVE. It is reset to mPosX on each DOWN.
        */
       private float mCurPosX;
       /**
        * Registered in onAttach and launched only from fragmentAdClose.
        */
       private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
       /**
        * Index of the chosen tool, 0 to 6, or -1 before any choice. It doubles as the picker's
        * request code.
        */
       private int clickPos = -1;

       @Override
       protected int getLayoutId() {
              return R.layout.fragment_tab4;
       }

       @Override
       public void onAttach(@NonNull Context context) {
              super.onAttach(context);
              // Registration happens before the fragment is created, as AndroidX requires for
              // launchers.
              pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
                     if (result.isPicker()) {
                            // The request code is the clickPos sent with the launch. For example,
                            // qib4 sets 3, the picker allows up to five videos, and case 3 hands
                            // the whole result list to SpgszhActivity.
                            switch (result.getRequestCode()) {
                                   case 0:
                                          CcActivity.Companion.start(mActivity, result.getResultData().get(0).getPath());
                                          break;
                                   case 1:
                                          // Reads exactly two entries, matching the min(2).max(2)
                                          // limit set for clickPos 1. It uses the context passed
                                          // to onAttach rather than mActivity.
                                          ArrayList<String> paths = new ArrayList<>();
                                          paths.add(result.getResultData().get(0).getPath());
                                          paths.add(result.getResultData().get(1).getPath());
                                          JoinerActivity.show(context, paths);
                                          break;
                                   case 2:
                                          CompressActivity.show(mActivity, result.getResultData().get(0).getPath());
                                          break;
                                   case 3:
                                          SpgszhActivity.Companion.show(mActivity, result.getResultData());
                                          break;
                                   case 4:
                                          GraffitiActivity.show(mActivity, result.getResultData().get(0).getPath());//涂鸦
                                          break;
                                   case 5:
                                          VariableSpeedActivity.Companion.show(mActivity, result.getResultData().get(0).getPath());//变速播放
                                          break;
                                   case 6:
                                          FilterActivity.show(mActivity, result.getResultData().get(0).getPath());//滤镜
                                          break;
                            }
                     }
              });
       }


       @Override
       protected void init() {
              // A right swipe acts like a tap on qib1. DOWN at x=40 with the last MOVE at x=130
              // gives 90 > 77, so clickPos becomes 0. A leftward swipe, or one of 77 pixels or
              // less, does nothing.
              move_npc.setOnTouchListener(new View.OnTouchListener() {
                     @Override
                     public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                   case MotionEvent.ACTION_DOWN:
                                          mPosX = event.getX();
                                          mCurPosX = mPosX;
                                          break;
                                   case MotionEvent.ACTION_MOVE:
                                          mCurPosX = event.getX();
                                          break;
                                   case MotionEvent.ACTION_UP:
                                          if (mCurPosX - mPosX > 0 && Math.abs(mCurPosX - mPosX) > 77) {
                                                 clickPos = 0;
                                                 showVideoAd();
                                          }
                                          break;
                            }
                            // Consuming every event, DOWN included, keeps the MOVE and UP events
                            // coming to this listener.
                            return true;
                     }
              });
       }

       @Override
       protected void fragmentAdClose() {
              // Posting to qib1 defers the launch to the view's message queue, after the current
              // callback.
              qib1.post(() -> {
                     // Any other value, such as the initial -1, launches nothing.
                     switch (clickPos) {
                            case 0:
                                   // requestCode(clickPos) lets the onAttach callback tell the
                                   // tools apart.
                                   pickerMedia.launch(new PickerMediaParameter().video().requestCode(clickPos));
                                   break;
                            case 1:
                                   // Exactly two videos, which case 1 of the result callback
                                   // relies on.
                                   pickerMedia.launch(new PickerMediaParameter().video().min(2).max(2).requestCode(clickPos));
                                   break;
                            case 2:
                                   pickerMedia.launch(new PickerMediaParameter().video().requestCode(clickPos));
                                   break;
                            case 3:
                                   // Up to five videos, all of which are passed on to
                                   // SpgszhActivity.
                                   pickerMedia.launch(new PickerMediaParameter().video().max(5).requestCode(clickPos));
                                   break;
                            case 4:
                                   pickerMedia.launch(new PickerMediaParameter().video().requestCode(clickPos));
                                   break;
                            case 5:
                                   pickerMedia.launch(new PickerMediaParameter().video().requestCode(clickPos));
                                   break;
                            case 6:
                                   pickerMedia.launch(new PickerMediaParameter().video().requestCode(clickPos));
                                   break;
                     }
              });

       }

       @OnClick({R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib7})
       public void onClick(View view) {
              // The cases map qib1 to qib7 onto 0 to 6, the same codes that fragmentAdClose and
              // the result callback switch on.
              switch (view.getId()) {
                     case R.id.qib1:
                            clickPos = 0;
                            break;
                     case R.id.qib2:
                            clickPos = 1;
                            break;
                     case R.id.qib3:
                            clickPos = 2;
                            break;
                     case R.id.qib4:
                            clickPos = 3;
                            break;
                     case R.id.qib5:
                            clickPos = 4;
                            break;
                     case R.id.qib6:
                            clickPos = 5;
                            break;
                     case R.id.qib7:
                            clickPos = 6;
                            break;
                     default:
                            // An unlisted id returns before showVideoAd, so no ad is shown and
                            // clickPos keeps its previous value.
                            return;
              }
              showVideoAd();
       }

}
