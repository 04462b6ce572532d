/*
 * Screen listing up to three videos from the app's video folder, where each action waits for a
 * video ad. A list item click stores the chosen model and a button click stores the view id in
 * clickPos; adCloseCallBack then plays the model, opens the video picker or closes the screen.
 * Picked videos are copied into the folder and a RefshEvent is posted two seconds later; refresh
 * reloads the list when one arrives, as does onResume while storage access is granted. A rightward
 * swipe on the move view also closes the screen.
 */
package com.elnodor.image.nten.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elnodor.image.nten.App;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.adapter.PlayerAdapter;
import com.elnodor.image.nten.entity.MediaModel;
import com.elnodor.image.nten.entity.PickerMediaParameter;
import com.elnodor.image.nten.entity.RefshEvent;
import com.elnodor.image.nten.util.FileUtils;
import com.elnodor.image.nten.util.MediaUtils;
import com.elnodor.image.nten.util.MyPermissionsUtils;
import com.elnodor.image.nten.view.PickerMediaContract;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerActivity extends AdActivity {
	
	@BindView(R.id.rv)
	RecyclerView rv;
	@BindView(R.id.add)
	TextView add;
	@BindView(R.id.move)
	View move;
	@BindView(com.unoigut.ntiepgg.oyhis.R.id.bannerView)
	FrameLayout bannerView;
	@BindView(com.unoigut.ntiepgg.oyhis.R.id.bannerView2)
	FrameLayout bannerView2;
	@BindView(com.unoigut.ntiepgg.oyhis.R.id.topBar)
	QMUITopBarLayout topBar;
	private float mPosX;
	private float mCurPosX;
	private PlayerAdapter videoAdapter;
	/**
	 * -1 means no button is pending, so adCloseCallBack plays the stored model instead.
	 */
	private int clickPos = -1;
	private MediaModel model;
	private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
	
	@Override
	protected void init() {
		videoAdapter = new PlayerAdapter();
		rv.setLayoutManager(new LinearLayoutManager(mActivity));
		rv.setAdapter(videoAdapter);
		videoAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
				model = videoAdapter.getItem(position);
				showVideoAd();
			}
		});
		videoAdapter.setEmptyView(R.layout.empty_view);
		
		pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
			// Only results tagged with request code 1, the code used by the add button's launch,
			// are handled.
			if (result.isPicker() && result.getRequestCode() == 1) {
				for (MediaModel model : result.getResultData()) {
					showLoading("");
					FileUtils.copyFile(model.getPath(), App.getContext().getMyVideoPath() + "/" + model.getName());
					MediaUtils.refreshSystemMedia(mActivity, App.getContext().getMyVideoPath() + "/" + model.getName());
					// One delayed RefshEvent is posted per copied file, each two seconds after its
					// copy call.
					topBar.postDelayed(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(new RefshEvent());
						}
					}, 2000);
				}
			}
		});
		
		move.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mPosX = event.getX();
						mCurPosX = mPosX;
						break;
					case MotionEvent.ACTION_MOVE:
						mCurPosX = event.getX();
						break;
					case MotionEvent.ACTION_UP:
						// Example: down at x = 100 and up at x = 200 gives 100 > 77, so the screen
						// closes; up at 150 gives 50 and nothing happens. Leftward moves never
						// close it.
						if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > 77)) {
							finish();
						}
						break;
				}
				// Returning true consumes every touch on this view, which keeps the move and up
				// events coming after the down.
				return true;
			}
		});
		
		// 显示Banner广告
		showSecondPageAd_TwoBanner(bannerView, bannerView2);
	}
	
	private void loadVideo() {
		MediaUtils.loadVideos(mActivity, App.getContext().getMyVideoPath(), new MediaUtils.LoadMediaCallback() {
			@Override
			public void callback(ArrayList<MediaModel> medias) {
				hideLoading();
				// Keeps at most the first three videos: five found shows items 0 to 2, two found
				// shows both.
				if (medias.size() >= 3) {
					videoAdapter.setNewInstance(medias.subList(0, 3));
				} else {
					videoAdapter.setNewInstance(medias);
				}
			}
		});
	}

	@OnClick({R.id.add, R.id.img})
	public void onClick(View v) {
		// The view id is only remembered here; the action runs after the ad closes.
		clickPos = v.getId();
		showVideoAd();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list reloads on resume only while full storage access is granted; otherwise it keeps
		// its current contents.
		if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
			loadVideo();
		}
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_player;
	}
	
	@Override
	protected void adCloseCallBack() {
		// Posted to the add view's queue so the action runs on the UI thread after the ad close
		// has been handled.
		add.post(new Runnable() {
			@Override
			public void run() {
				if (clickPos != -1) {
					switch (clickPos) {
						case R.id.add:
							MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
								@Override
								public void havePermission() {
									// The picker allows up to nine videos and tags the request
									// with code 1, which the result callback checks.
									pickerMedia.launch(new PickerMediaParameter().video().max(9).requestCode(1));
								}
							}, Permission.MANAGE_EXTERNAL_STORAGE);
							break;
						case R.id.img:
							finish();
							break;
					}
				} else {
					if (model != null) {
						SimplePlayer.Companion.playVideo(mActivity, model.getName(), model.getPath());
					}
				}
				// Cleared after every ad close so a later ad does not replay the same action or video.
				clickPos = -1;
				model = null;
			}
		});
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(RefshEvent event) {
		loadVideo();
	}
}
