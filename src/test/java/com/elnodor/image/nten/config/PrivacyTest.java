/*
 * Checks the privacy parts of the app: the two links in StartActivity's dialog, PrivacyActivity
 * loading the policy from the config server, its fallback to a bundled asset page, and the script
 * call on the agreement page. open builds PrivacyActivity with a type extra and returns its
 * WebView. servePolicy writes a getPolicy record under the fixed key into the file that
 * LauncherConfigTest.serve manages. This class's own server, started once for the class, reads
 * that file.
 */
package com.elnodor.image.nten.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.Screens;
import com.elnodor.image.nten.activity.PrivacyActivity;
import com.elnodor.image.nten.activity.StartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.config.ConfigServer;

/** The privacy dialog's links, the policy from the config server stand-in and its fallbacks, the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /**
     * The bundled page that is loaded whenever the server's policy can't be used.
     */
    private static final String ASSET_POLICY = "file:///android_asset/privacy_policy.html";
    private static ConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.configServer(LauncherConfigTest.data.getPath());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static WebView open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        // setup takes the activity through to resumed, so its load has already begun when the
        // WebView is returned.
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get().findViewById(R.id.webView);
    }

    private static void servePolicy(String record) throws Exception {
        // The record is inserted raw as the value, so a test can serve something other than an
        // object, such as a JSON array.
        LauncherConfigTest.serve("{'getPolicy':{'com.unoigut.ntiepgg.oyhis':" + record + "}}");
    }

    @Test
    public void dialogLinksOpenTheAgreementAndThePolicy() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartActivity.class).setup();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The test expects the agreement link first and the policy link second in the span array.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            // Each click must start exactly one activity, and popping it here keeps the next pass
            // from reading a stale intent.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(i == 0 ? PrivacyActivity.ShowUserAgreement : PrivacyActivity.ShowPolicy,
                    opened.getIntExtra("type", -1));
        }
    }

    @Test
    public void policyComesFromTheServerUnescaped() throws Exception {
        // The content arrives HTML-escaped, and the activity has to unescape it before passing it
        // to loadDataWithBaseURL.
        servePolicy("{'code':200,'obj':{'privContent':'&lt;h3&gt;Policy&lt;/h3&gt;&lt;p&gt;Files stay here.&lt;/p&gt;'}}");
        ShadowWebView web = shadowOf(open(PrivacyActivity.ShowPolicy));
        Screens.waitUntil("the policy", 10000, () -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>Policy</h3><p>Files stay here.</p>", web.getLastLoadDataWithBaseURL().data);
        // A null loaded URL shows the asset fallback was not loaded as well.
        assertNull(web.getLastLoadedUrl());
    }

    @Test
    public void policyFallsBackToTheAssetOnEveryFailure() throws Exception {
        // Four failure shapes: a record that is not an object, a code other than 200, a 200 with
        // no obj, and a 200 with an empty privContent.
        String[] records = {"[1]", "{'code':404}", "{'code':200}", "{'code':200,'obj':{'privContent':''}}"};
        for (String record : records) {
            servePolicy(record);
            // A fresh activity for each record, so each shadow sees only its own loads.
            ShadowWebView web = shadowOf(open(PrivacyActivity.ShowPolicy));
            Screens.waitUntil("the fallback for " + record, 10000, () -> web.getLastLoadedUrl() != null);
            assertEquals(record, ASSET_POLICY, web.getLastLoadedUrl());
            assertNull(record, web.getLastLoadDataWithBaseURL());
        }
    }

    @Test
    public void agreementPageGetsTheCompanyAndAppName() throws Exception {
        WebView view = open(PrivacyActivity.ShowUserAgreement);
        ShadowWebView web = shadowOf(view);
        assertEquals("file:///android_asset/user_agreement.html", web.getLastLoadedUrl());
        // Called by hand because no page really loads under Robolectric. On page finish the client
        // evaluates the script that fills in the app name.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        assertEquals("textModify('手机投屏')", web.getLastEvaluatedJavascript());
    }
}
