/*
 * A dialog with a text field prefilled with the given name. Confirm trims the input, refuses an
 * empty one with a toast, and otherwise closes and passes the text to the listener. Cancel closes
 * without calling the listener.
 */
package com.elnodor.image.nten.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.elnodor.image.nten.R;

/**
 * Asks for a new name, starting from the current one.
 */
public class RenameDialog extends Dialog {

    private final String name;
    private final OnClickBottomListener listener;

    public RenameDialog(Context context, String name, OnClickBottomListener listener) {
        super(context, R.style.CustomDialog);
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        EditText etName = findViewById(R.id.et_name);
        etName.setText(name);
        // Puts the cursor after the old name so typing continues it.
        etName.setSelection(etName.getText().length());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimmed, so a name of only spaces counts as empty and returned names have no outer
            // spaces.
            String input = etName.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showShort("请输入名称");
                return;
            }
            // Dismissed first, so the dialog is gone whatever the listener does next.
            dismiss();
            listener.onPositiveClick(input);
        });
    }

    public interface OnClickBottomListener {
        void onPositiveClick(String userInput);
    }
}
