/*
 * Shows a three-column grid of poster images and turns each user action into a pending choice that
 * is carried out only after a video ad. Tapping an item's avatar stores its adapter position in
 * clickPosition. Tapping one of three header views, or swiping right on the move view, stores a
 * code in clickPos. Each then calls showVideoAd. When fragmentAdClose runs, it requests storage
 * permission; once havePermission is called, it performs the stored choice (avatar first) and
 * resets both fields to -1. The picture picker registered in onAttach finishes that path by
 * opening the poster editor on the picked image.
 */
package com.elnodor.image.nten.fragment;

import android.Manifest;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.activity.AllPosterActivity;
import com.elnodor.image.nten.activity.PosterEditActivity;
import com.elnodor.image.nten.activity.SimplePlayer;
import com.elnodor.image.nten.ad.AdFragment;
import com.elnodor.image.nten.adapter.HomeImgAdapter;
import com.elnodor.image.nten.decoration.GridSpaceItemDecoration;
import com.elnodor.image.nten.entity.PickerMediaParameter;
import com.elnodor.image.nten.util.MyPermissionsUtils;
import com.elnodor.image.nten.view.PickerMediaContract;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tab3Frament extends AdFragment {
       @BindView(com.unoigut.ntiepgg.oyhis.R.id.rv1)
       RecyclerView rv1;
       /**
        * Built in init. Its items are the Integer resource ids that loadData supplies, and
        * fragmentAdClose reads one back with getItem(clickPosition) to hand to the editor.
        */
       HomeImgAdapter adapter;
       /**
        * Reused across loadData calls: cleared, refilled with one group, then passed to the
        * adapter.
        */
       private List<Integer> dataList = new ArrayList<>();
       @BindView(com.unoigut.ntiepgg.oyhis.R.id.topBar)
       QMUITopBarLayout topBar;
       @BindView(R.id.move)
       View move;
       /**
        * The x of the last ACTION_DOWN on move, in the view's own pixel coordinates.
        */
       private float mPosX;
       /**
        * The x of the latest ACTION_MOVE, or of the DOWN when no move followed. It is compared
        * with mPosX on ACTION_UP.
        */
       private float mCurPosX;
       /**
        * Launched only from fragmentAdClose for clickPos 0. Its result goes to the callback set up
        * in onAttach.
        */
       ActivityResultLauncher<PickerMediaParameter> pickerMedia;
       /**
        * Codes: 0 picks a picture (img tap or swipe), 1 opens the poster list, 2 plays the banner
        * video, and -1 means nothing is pending.
        */
       int clickPos = -1;//广告后点击回调状态
       /**
        * Adapter position of the tapped avatar, or -1. When both are set, this one is checked
        * first and clickPos is ignored, so a header click or swipe clears it.
        */
       int clickPosition = -1;//广告后点击头像列表含会调状态

       @Override
       public void onAttach(@NonNull Context context) {
              super.onAttach(context);
              // Registering here, before the fragment is created, meets the AndroidX rule that
              // launchers be registered before the CREATED state; registering later throws. The
              // callback reads only the first result entry, so it expects at least one entry
              // whenever isPicker() is true.
              pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
                     if (result.isPicker()) {
                            PosterEditActivity.showDetail(mContext, result.getResultData().get(0).getPath());
                     }
              });
       }

       @Override
       protected int getLayoutId() {
              return R.layout.fragment_tab3;
       }

       @Override
       protected void init() {
              rv1.setLayoutManager(new GridLayoutManager(getActivity(), 3));
              // The decoration gets the same span count, 3, as the layout manager. Change both
              // together, or the spacing is worked out for the wrong number of columns.
              rv1.addItemDecoration(new GridSpaceItemDecoration(3, 12, 14));
              adapter = new HomeImgAdapter();
              // Only the view with id user inside each item is registered. The listener below
              // therefore fires for that child and not for a tap elsewhere in the cell.
              adapter.addChildClickViewIds(R.id.user);
              adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
                     // clickPos is left as it is, but fragmentAdClose checks clickPosition first,
                     // so the avatar choice wins.
                     clickPosition = position;
                     showVideoAd();
              });
              rv1.setAdapter(adapter);
              // Index 7 is the eighth array in loadData's groups, fense.
              loadData(7);

              move.setOnTouchListener(new View.OnTouchListener() {
                     @Override
                     public boolean onTouch(View v, MotionEvent event) {
                            // A right swipe on move is treated like a tap on img (code 0). DOWN
                            // stores the start x (and the latest x), MOVE updates the latest x, and
                            // UP compares the two.
                            switch (event.getAction()) {
                                   case MotionEvent.ACTION_DOWN:
                                          mPosX = event.getX();
                                          mCurPosX = mPosX;
                                          break;
                                   case MotionEvent.ACTION_MOVE:
                                          mCurPosX = event.getX();
                                          break;
                                   case MotionEvent.ACTION_UP:
                                          // The first test keeps only rightward swipes, so the abs
                                          // is just the distance. For example, DOWN at x=100 with
                                          // the last MOVE at 180 gives 80 > 77 and fires; a last
                                          // MOVE at 170 gives 70 and does nothing. A tap with no
                                          // MOVE gives 0.
                                          if (mCurPosX - mPosX > 0 && Math.abs(mCurPosX - mPosX) > 77) {
                                                 clickPos = 0;
                                                 clickPosition = -1;
                                                 showVideoAd();
                                          }
                                          break;
                            }
                            // Returning true for every event, DOWN included, keeps the MOVE and UP
                            // events coming to this listener. Returning false on DOWN would stop
                            // them.
                            return true;
                     }
              });
       }

       @Override
       protected void fragmentAdClose() {
              // post runs the permission request from the top bar's message queue, after the
              // current callback has returned.
              topBar.post(() -> MyPermissionsUtils.requestPermissionsTurn(requireActivity(), new MyPermissionsUtils.HavePermissionListener() {
                     @Override
                     public void havePermission() {
                            // An avatar choice outranks any clickPos code.
                            if (clickPosition != -1) {
                                   PosterEditActivity.startEdit(getActivity(), adapter.getItem(clickPosition));
                            } else if (clickPos != -1) {
                                   switch (clickPos) {
                                          case 0:
                                                 // No request code is set here; the onAttach callback
                                                 // treats any picked picture the same way.
                                                 pickerMedia.launch(new PickerMediaParameter().picture());
                                                 break;
                                          case 1:
                                                 AllPosterActivity.start(getActivity(), 0);
                                                 break;
                                          case 2:
                                                 // Uses a fixed title and a fixed remote video URL.
                                                 // Nothing from the grid is involved.
                                                 SimplePlayer.Companion.playVideo(mContext, "玻璃质感效果", "https://vd3.bdstatic.com/mda-mebggnqi57rzz5ue/sc/cae_h264/1620790819886592788/mda-mebggnqi57rzz5ue.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=AUTH_KEY_PLACEHOLDER&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0539375090&vid=4659188658438842404&abtest=&klogid=0539375090");
                                                 break;
                                          default:
                                                 break;
                                   }
                            }
                            // Clearing both fields after acting keeps the next ad close from
                            // repeating this action. They are reset only inside havePermission.
                            clickPos = -1;
                            clickPosition = -1;
                     }
              }, Manifest.permission.MANAGE_EXTERNAL_STORAGE));
       }

       @OnClick({R.id.img, com.unoigut.ntiepgg.oyhis.R.id.more1, R.id.iv_banner})
       public void onClick(View view) {
              // The ids come from two R classes. An id not listed here would leave clickPos
              // unchanged but still show the ad.
              switch (view.getId()) {
                     case R.id.img:
                            clickPos = 0;
                            break;
                     case com.unoigut.ntiepgg.oyhis.R.id.more1:
                            clickPos = 1;
                            break;
                     case R.id.iv_banner:
                            clickPos = 2;
                            break;
              }
              // An avatar tap left pending by a refused permission would be checked first.
              clickPosition = -1;
              showVideoAd();
       }

       /**
        * group must be between 0 and 11, the indexes of groups; any other value throws
        * ArrayIndexOutOfBoundsException. Each group holds exactly ten image resource ids.
        */
       private void loadData(int group) {
              Integer[] jieqi = {R.mipmap.jieqi1_0, R.mipmap.jieqi1_1, R.mipmap.jieqi1_2, R.mipmap.jieqi1_3, R.mipmap.jieqi1_4, R.mipmap.jieqi1_5, R.mipmap.jieqi1_6, R.mipmap.jieqi1_7, R.mipmap.jieqi1_8, R.mipmap.jieqi1_9};
              Integer[] two = {R.mipmap.two1_0, R.mipmap.two1_1, R.mipmap.two1_2, R.mipmap.two1_3, R.mipmap.two1_4, R.mipmap.two1_5, R.mipmap.two1_6, R.mipmap.two1_7, R.mipmap.two1_8, R.mipmap.two1_9};
              Integer[] meishi = {R.mipmap.meishi0, R.mipmap.meishi1, R.mipmap.meishi2, R.mipmap.meishi3, R.mipmap.meishi4, R.mipmap.meishi5, R.mipmap.meishi6, R.mipmap.meishi7, R.mipmap.meishi8, R.mipmap.meishi9};
              Integer[] shengri = {R.mipmap.shengri0, R.mipmap.shengri1, R.mipmap.shengri2, R.mipmap.shengri3, R.mipmap.shengri4, R.mipmap.shengri5, R.mipmap.shengri6, R.mipmap.shengri7, R.mipmap.shengri8, R.mipmap.shengri9};
              Integer[] qixi = {R.mipmap.qixi0, R.mipmap.qixi1, R.mipmap.qixi2, R.mipmap.qixi3, R.mipmap.qixi4, R.mipmap.qixi5, R.mipmap.qixi6, R.mipmap.qixi7, R.mipmap.qixi8, R.mipmap.qixi9};
              Integer[] yundong = {R.mipmap.yundong0, R.mipmap.yundong1, R.mipmap.yundong2, R.mipmap.yundong3, R.mipmap.yundong4, R.mipmap.yundong5, R.mipmap.yundong6, R.mipmap.yundong7, R.mipmap.yundong8, R.mipmap.yundong9};
              Integer[] jijian = {R.mipmap.jijian0, R.mipmap.jijian1, R.mipmap.jijian2, R.mipmap.jijian3, R.mipmap.jijian4, R.mipmap.jijian5, R.mipmap.jijian6, R.mipmap.jijian7, R.mipmap.jijian8, R.mipmap.jijian9};
              Integer[] fense = {R.mipmap.fense0, R.mipmap.fense1, R.mipmap.fense2, R.mipmap.fense3, R.mipmap.fense4, R.mipmap.fense5, R.mipmap.fense6, R.mipmap.fense7, R.mipmap.fense8, R.mipmap.fense9};
              Integer[] chuangyi = {R.mipmap.chuangyi0, R.mipmap.chuangyi1, R.mipmap.chuangyi2, R.mipmap.chuangyi3, R.mipmap.chuangyi4, R.mipmap.chuangyi5, R.mipmap.chuangyi6, R.mipmap.chuangyi7, R.mipmap.chuangyi8, R.mipmap.chuangyi9};
              Integer[] jieri = {R.mipmap.jieri0, R.mipmap.jieri1, R.mipmap.jieri2, R.mipmap.jieri3, R.mipmap.jieri4, R.mipmap.jieri5, R.mipmap.jieri6, R.mipmap.jieri7, R.mipmap.jieri8, R.mipmap.jieri9};
              Integer[] zaowanan = {R.mipmap.zaowanan0, R.mipmap.zaowanan1, R.mipmap.zaowanan2, R.mipmap.zaowanan3, R.mipmap.zaowanan4, R.mipmap.zaowanan5, R.mipmap.zaowanan6, R.mipmap.zaowanan7, R.mipmap.zaowanan8, R.mipmap.zaowanan9};
              Integer[] zhaopin = {R.mipmap.zhaopin0, R.mipmap.zhaopin1, R.mipmap.zhaopin2, R.mipmap.zhaopin3, R.mipmap.zhaopin4, R.mipmap.zhaopin5, R.mipmap.zhaopin6, R.mipmap.zhaopin7, R.mipmap.zhaopin8, R.mipmap.zhaopin9};
              // Clearing first means the list holds exactly one group, ten ids, after each call.
              dataList.clear();
              // The array order fixes the index: 0 is jieqi, 7 is fense and 11 is zhaopin.
              // Reordering the arrays changes what init's loadData(7) shows.
              Integer[][] groups = {jieqi, two, meishi, shengri, qixi, yundong, jijian, fense, chuangyi, jieri, zaowanan, zhaopin};
              dataList.addAll(Arrays.asList(groups[group]));
              // The adapter receives the same dataList instance on every call.
              adapter.setList(dataList);
       }
}
