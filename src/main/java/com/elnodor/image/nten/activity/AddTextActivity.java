/*
 * Lets the user type text, resize it with a seek bar and return the text and its size to the
 * caller as an activity result. init wires the top bar's back and save buttons and the seek bar. A
 * click on the changeSize view toggles the seek bar's visibility, and releasing the seek bar
 * applies its progress as the text size. save packs the current text and size into the result
 * Intent and finishes. showPopupColor puts a colour picker in a centred PopupWindow that recolours
 * the EditText as the colour changes, reusing one window across calls.
 */
package com.elnodor.image.nten.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yyx.beautifylib.view.holocolorpicker.ColorPicker;
import com.yyx.beautifylib.view.holocolorpicker.OpacityBar;
import com.yyx.beautifylib.view.holocolorpicker.SVBar;

public class AddTextActivity extends BaseActivity {

    @BindView(R.id.edittext)
    EditText editText;
    @BindView(R.id.scrawl_paint_size_sb)
    SeekBar mSbPaintSize;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    /**
     * Created on the first showPopupColor call and reused after that; each call replaces its
     * content view with a freshly inflated picker.
     */
    private PopupWindow mPopupWindow;


    @OnClick({R.id.changeSize})
    public void onViewClick(View view){
        if(view.getId() == R.id.changeSize){
            // Switches between VISIBLE and GONE; a seek bar that is INVISIBLE takes the else
            // branch and becomes visible.
            if(mSbPaintSize.getVisibility() == View.VISIBLE){
                mSbPaintSize.setVisibility(View.GONE);
            }else{
                mSbPaintSize.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_text;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("添加文字");

        topBar.addRightTextButton("保存",R.id.qmui_dialog_edit_right_icon).setOnClickListener(v -> save());

        mSbPaintSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only when the drag ends, so the text does not resize while the thumb
                // moves; setTextSize(float) reads the progress as scaled pixels, so a progress of
                // 24 gives 24sp.
                editText.setTextSize(seekBar.getProgress());
            }
        });
        // Setting progress from code does not fire onStopTrackingTouch, so this only places the
        // thumb at 16; the EditText keeps its layout size until the user drags.
        mSbPaintSize.setProgress(16);
    }

    private void save() {
        Intent intent = new Intent();
        // getTextSize reports the size in pixels as a float, so the caller receives a pixel value
        // rather than the seek bar's progress.
        intent.putExtra("size",editText.getTextSize());
        intent.putExtra("text",editText.getText().toString());
        setResult(RESULT_OK,intent);
        finish();
    }

    private void showPopupColor(){
        View dialogView = getLayoutInflater().inflate(R.layout.camerasdk_popup_colorpick, null);
        ColorPicker picker = dialogView.findViewById(R.id.picker);
        SVBar svBar = dialogView.findViewById(R.id.svbar);
        OpacityBar opacityBar = dialogView.findViewById(R.id.opacitybar);
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.setOnColorChangedListener(color -> {
            editText.setTextColor(color);
        });
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }
        // Tapping the picker's root view closes the shared window.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setContentView(dialogView);
        // Semi-transparent dark background drawn behind the picker.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
    }
}
