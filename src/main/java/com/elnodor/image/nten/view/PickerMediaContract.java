/*
 * Turns a PickerMediaParameter into an intent for PickerMediaActivity, and the activity's answer
 * into a PickerMediaResult. The request code is remembered at launch, so a cancelled pick, which
 * brings no data back, can still report which launch it belongs to.
 */
package com.elnodor.image.nten.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.elnodor.image.nten.entity.MediaModel;
import com.elnodor.image.nten.entity.PickerMediaParameter;
import com.elnodor.image.nten.entity.PickerMediaResult;

import java.util.ArrayList;

/**
 * Opens PickerMediaActivity; the result carries the launch's request code and the chosen files.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    /**
     * Set by createIntent and used as parseResult's fallback, so it always holds the latest
     * launch's code.
     */
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        requestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class).putExtra(PickerMediaActivity.PARAMETER, input);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<MediaModel> list = intent.getParcelableArrayListExtra(PickerMediaActivity.RESULT);
            // The returned extra wins, and the stored code is used only when the extra is missing.
            return new PickerMediaResult(true, intent.getIntExtra(PickerMediaActivity.REQUEST_CODE, requestCode), list);
        }
        // A cancelled result, or one without data, gives success false and an empty list, not
        // null.
        return new PickerMediaResult(false, requestCode, new ArrayList<>());
    }
}
