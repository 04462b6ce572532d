/*
 * Shows the agreement dialog on every call until the user agrees; agreement is stored as a flag in
 * a private preference file. The text holds two tappable spans, each opening PrivacyActivity with
 * its rule type. Both buttons dismiss the dialog and report to the listener.
 */
package com.elnodor.image.nten.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.activity.PrivacyActivity;

/**
 * First-start dialog asking to accept the user agreement and the privacy policy.
 */
public class PrivacyDialog {

    private static final String SP_NAME = "privacy";
    private static final String KEY_AGREED = "agreed";

    /**
     * @return false when the user agreed before (nothing is shown), true when the dialog is shown
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Once the user has agreed, this returns early and the listener is never called, so the
        // caller must go on by itself when it gets false.
        if (sp.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_privacy);
        // Back and outside touches can't close the dialog, so it only ends through the two buttons
        // and the listener always hears one of them.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvContent = dialog.findViewById(R.id.tv_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(
                "欢迎使用" + activity.getString(R.string.app_name) + "！请您仔细阅读");
        appendLink(builder, "《用户协议》", activity, PrivacyActivity.ShowUserAgreement);
        builder.append("和");
        appendLink(builder, "《隐私政策》", activity, PrivacyActivity.ShowPolicy);
        builder.append("，点击“同意”即表示您已阅读并同意上述条款。");
        tvContent.setText(builder);
        // LinkMovementMethod is what delivers taps to ClickableSpan.onClick; without it the links
        // act as plain text.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The flag is stored before the listener runs, so a later call returns false whatever
            // the listener does.
            sp.edit().putBoolean(KEY_AGREED, true).apply();
            dialog.dismiss();
            listener.onPositiveClick();
        });
        // Disagreeing stores nothing, so the dialog comes back on the next call.
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNegativeClick();
        });
        dialog.show();
        return true;
    }

    private static void appendLink(SpannableStringBuilder builder, String text, Activity activity, int ruleType) {
        // The span covers exactly the appended text. For example, 10 characters before and 6
        // appended give 10 to 16. EXCLUSIVE_EXCLUSIVE keeps text appended afterwards out of the
        // link.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(activity, ruleType);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
