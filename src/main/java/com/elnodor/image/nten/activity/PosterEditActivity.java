/*
 * Lets the user decorate a poster image with stickers, a picked photo and text, then saves the
 * composed result as a PNG. The poster comes from an image resource id or a path string in the
 * launching intent. Four edit buttons open a sticker strip, the media picker, a text screen or a
 * poster chooser, and their results return through the picker launcher and onActivityResult.
 * Saving starts at the top bar's download button, which shows a loading state and an ad. Once the
 * ad closes, save runs after one second, captures contentView as a bitmap and writes it to the
 * app's image folder.
 */
package com.elnodor.image.nten.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.muzhi.camerasdk.library.views.HorizontalListView;
import com.elnodor.image.nten.App;
import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.adapter.Filter_Sticker_Adapter;
import com.elnodor.image.nten.entity.BLStickerInfo;
import com.elnodor.image.nten.entity.PickerMediaParameter;
import com.elnodor.image.nten.util.BLStickerUtils;
import com.elnodor.image.nten.util.BitmapUtils;
import com.elnodor.image.nten.util.MyPermissionsUtils;
import com.elnodor.image.nten.view.PickerMediaContract;
import com.elnodor.image.nten.view.StickerView;
import com.elnodor.image.nten.view.TextStickerView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.unoigut.ntiepgg.oyhis.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PosterEditActivity extends AdActivity {


    @BindView(com.elnodor.image.nten.R.id.iv)
    ImageView iv;
    @BindView(com.elnodor.image.nten.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.elnodor.image.nten.R.id.sticker_listview)
    HorizontalListView mHlvSticker;

    /**
     * Registered in init, which must run before selectPic can launch it.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
    private int imgId;
    private String mPath;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(com.elnodor.image.nten.R.id.contentView)
    ViewGroup contentView;

    private Filter_Sticker_Adapter mStickerAdapter;


    /**
     * The string goes under "path", and init loads it after any image id, so the path wins.
     */
    public static void showDetail(Context context, String poster) {
        Intent intent = new Intent(context, PosterEditActivity.class);
        intent.putExtra("path", poster);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return com.elnodor.image.nten.R.layout.activity_poster_edit;
    }

    @Override
    protected void init() {


        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        topBar.setTitle("海报制作");
        QMUIAlphaImageButton right = topBar.addRightImageButton(com.elnodor.image.nten.R.mipmap.download_icon, com.elnodor.image.nten.R.id.qmui_dialog_edit_right_icon);
        right.setOnClickListener(view -> {
            showLoading("");
            showVideoAd();
        });

        // With no "imgId" extra, -1 is handed to Glide. When "path" is also set, the second load
        // below into the same view replaces this one.
        imgId = getIntent().getIntExtra("imgId", -1);
        Glide.with(mContext).load(imgId).into(iv);

        mPath = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(mPath)) {
            Glide.with(mContext).load(mPath).into(iv);
        }

        // Replaces the empty list the field starts with; the adapter serves its items by position
        // to the click handler below.
        mStickerData = BLStickerUtils.createStickerInfoList();
        mStickerAdapter = new Filter_Sticker_Adapter(this, mStickerData);
        mHlvSticker.setAdapter(mStickerAdapter);

        mHlvSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Decodes the tapped sticker's drawable, adds it to stickerView, then hides the
                // strip, so each opening of the strip adds one sticker.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        mStickerAdapter.getItem(position).getDrawableId());
                stickerView.addBitImage(bitmap);
                mHlvSticker.setVisibility(View.GONE);
            }
        });
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerView2));

        // Nothing is added when the result reports no pick; otherwise only the first returned
        // item's file is decoded and added.
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker()) {
                stickerView.addBitImage(BitmapFactory.decodeFile(result.getResultData().get(0).getPath()));
            }
        });

    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Posted on the top bar's handler to run one second after the ad closes; the loading state
        // from the download button stays up until save hides it.
        topBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                save();
            }
        },1000);
    }

    private void save() {
        // The capture and write below run only once the permission listener reports the permission
        // is held.
        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
            @Override
            public void havePermission() {
                // clearDelRect runs on both sticker layers before the drawing cache is read, so
                // whatever it clears does not appear in the saved image.
                stickerView.clearDelRect();
                textStickerView.clearDelRect();
                // The drawing cache is switched on only to read this one snapshot and switched off
                // right after.
                contentView.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(contentView.getDrawingCache());
                contentView.setDrawingCacheEnabled(false);
                if (bitmap != null) {
                    String imgPath = App.getContext().getImgPath();
                    File file = new File(imgPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // Names the file by the current time in milliseconds, e.g. a clock reading of
                    // 1234 gives imgPath + "/1234.png", so saves made at different moments never
                    // overwrite each other.
                    String filePath = imgPath + "/" + System.currentTimeMillis() + ".png";
                    BitmapUtils.saveBitmap(bitmap, filePath);
                    BitmapUtils.albumUpdate(mContext, filePath);

                    // The loader is hidden only on this branch, after the file is written.
                    hideLoading();
                    showSuccessTip(contentView, "保存成功");
                }
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. 101 brings a new poster id.
        // 102 brings AddTextActivity's text, with a size that defaults to 12.
        if (resultCode == RESULT_OK) {
            if (101 == requestCode) {
                imgId = data.getIntExtra("imgId", -1);
                Glide.with(mContext).load(imgId).into(iv);
            } else if (102 == requestCode) {
                textStickerView.setText(data.getStringExtra("text"));
                textStickerView.setTextSize(data.getFloatExtra("size", 12.f));
            }
        }
    }

    /**
     * Passes a drawable resource id under "imgId"; with no "path" extra, init shows only this id.
     */
    public static void startEdit(Context context, int imgId) {
        Intent intent = new Intent(context, PosterEditActivity.class);
        intent.putExtra("imgId", imgId);
        context.startActivity(intent);
    }

    /**
     * The picked result arrives in the callback registered in init, which adds it as a sticker.
     */
    private void selectPic() {
        pickerMedia.launch(new PickerMediaParameter().picture());
    }

    @OnClick({com.elnodor.image.nten.R.id.edit1, com.elnodor.image.nten.R.id.edit2, com.elnodor.image.nten.R.id.edit3, com.elnodor.image.nten.R.id.edit4})
    public void onViewClick(View view) {
        // Every edit button first hides the sticker strip; edit2 then shows it again through
        // onStickerClick.
        mHlvSticker.setVisibility(View.GONE);
        switch (view.getId()) {
            case com.elnodor.image.nten.R.id.edit1://换海报
                AllPosterActivity.choosePoster(this, 0);
                break;
            case com.elnodor.image.nten.R.id.edit2://贴纸
                onStickerClick();
                break;
            case com.elnodor.image.nten.R.id.edit3://自定义贴图
                selectPic();
                break;
            case com.elnodor.image.nten.R.id.edit4://文字
                // Request code 102 pairs with the text branch in onActivityResult, which reads
                // "text" and "size".
                startActivityForResult(new Intent(mContext, AddTextActivity.class), 102);
                break;
            default:
                break;
        }
    }

    @BindView(com.elnodor.image.nten.R.id.textStickerView)
    TextStickerView textStickerView;
    @BindView(com.elnodor.image.nten.R.id.sticker)
    StickerView stickerView;
    /**
     * The field initializer runs before init, which always replaces this empty list with the
     * sticker list.
     */
    private List<BLStickerInfo> mStickerData = new ArrayList<>();

    private void onStickerClick() {
        mHlvSticker.setVisibility(View.VISIBLE);
    }


}
