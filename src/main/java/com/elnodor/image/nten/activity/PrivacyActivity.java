/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra.
 * The agreement always comes from a bundled asset page. The policy is fetched from a server
 * endpoint, and the bundled policy page is loaded if the response code is not 200, lacks content
 * or the request fails. After each page finishes loading, two script calls pass the company name
 * and the app name into it.
 */
package com.elnodor.image.nten.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.base.BaseActivity;
import com.elnodor.image.nten.entity.PolicyModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {


    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Values for the "type" extra; any value other than ShowPolicy shows the user agreement.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;

    public static void showRule(Context context, int ruleType) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", ruleType);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void init() {
        // A missing extra reads as 0, so the policy is shown by default.
        int type = getIntent().getIntExtra("type", 0);

        // JavaScript must be on for the evaluateJavascript calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The name is spliced inside single quotes, e.g. setCompany('X'). Both calls
                // expect the loaded page to define setCompany and textModify, and their results
                // are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });
            }
        });


        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());


    }

    private void getPolicy() {
        showLoading("加载中...");
        // Posts a form with a fixed "umengid" field; RxLife.toMain delivers results on the main
        // thread and ties the subscription to this activity's lifecycle.
        RxHttp.postForm("api/getPolicy")
                .add("umengid", "com.unoigut.ntiepgg.oyhis")
                .asClass(PolicyModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel policyModel) {
                        hideLoading();
                        // Server text is shown only for code 200 with a non-null obj and non-empty
                        // privContent; each other case loads the bundled policy page.
                        if (policyModel.code == 200) {
                            if (policyModel.obj != null) {
                                String content = policyModel.obj.privContent;
                                if (!TextUtils.isEmpty(content)) {
                                    // fromHtml(...).toString() turns entity-escaped markup such as
                                    // &lt;p&gt; back into tags. Unescaped tags would be stripped
                                    // here.
                                    String html = Html.fromHtml(content).toString();
                                    // With a null base URL the content is loaded as about:blank,
                                    // so relative links inside it have no base to resolve against.
                                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                } else {
                                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                                }
                            } else {
                                webView.loadUrl("file:///android_asset/privacy_policy.html");
                            }

                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // A network or parse failure shows the bundled page instead of leaving the
                        // view blank.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }
}
