/*
 * Drives LauncherActivity's startup config request against a local config server that answers from
 * a JSON file, and checks what the launcher writes into AdConfig and AdActivity for each kind of
 * response. Each test writes the file with serve, then runs launchReachesMain, which waits for the
 * launcher to finish and checks that it handed over to MainActivity. The test then reads the
 * static ad state back. The server runs once for the class, while the ad settings are reset around
 * every test because they are static. The retry test points the client at a throwaway HTTP server
 * that always answers 500.
 */
package com.elnodor.image.nten.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elnodor.image.nten.MainActivity;
import com.elnodor.image.nten.Screens;
import com.elnodor.image.nten.activity.LauncherActivity;
import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.ad.AdConfig;
import com.elnodor.image.nten.util.RxHttpManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import standin.config.ConfigServer;

/** LauncherActivity's config request against the config server stand-in, each branch read back from AdConfig. */
@RunWith(RobolectricTestRunner.class)
public class LauncherConfigTest {
    /**
     * PrivacyTest points its own server at this same path and writes it through serve, so both
     * classes share this file.
     */
    static final File data = new File("target/config-data.json");
    private static ConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once with the file's path; tests change the answers by rewriting the file, not
        // by restarting the server.
        server = Screens.configServer(data.getPath());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Writes the server's data; single quotes stand for double quotes. */
    static void serve(String json) throws Exception {
        // Every single quote becomes a double quote, so values served this way can never contain a
        // literal apostrophe.
        Files.write(data.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Running both before and after means each test starts from the defaults and leaves none of
     * its static AdConfig changes behind for later tests in the same JVM.
     */
    @Before
    @After
    public void resetAdConfig() {
        Screens.defaultAdSettings();
    }

    private static void launchReachesMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Waits up to 20000 ms. In every test here the launcher goes on only once its config
        // request has ended, whether it succeeded or failed.
        Screens.waitUntil("the launcher to go on", 20000, launcher::isFinishing);
        // getNextStartedActivity pops the queued intent, so a launcher that started anything other
        // than MainActivity fails here.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartQueriesByFixedKeyAndStoresIdsAndSettings() throws Exception {
        // With no app id stored, the request uses the fixed key. The obj map carries the app id,
        // five code ids keyed by channel, adMode, adDelay and an empty zol.
        serve("{'queryConfigByKey':{'com.unoigut.ntiepgg.oyhis':{'code':200,'closeAd':0,'vacation':1,'obj':{"
                + "'appName':'5301234','huawei':'887','vivo':'945','xiaomi':'946','oppo':'947','three':'948',"
                + "'adMode':'3','adDelay':'2','zol':''}}}}");
        launchReachesMain();
        assertEquals("5301234", AdConfig.getAdAppId());
        assertEquals("887", AdConfig.getSplashCodeId());
        assertEquals("945", AdConfig.getVideoCodeId());
        assertEquals("946", AdConfig.getDialogCodeId());
        assertEquals("947", AdConfig.getBannerCodeId());
        assertEquals("948", AdConfig.getFeedCodeId());
        assertEquals(3, AdConfig.vacation);             // adMode overrides the response's vacation
        // adDelay '2' is read as minutes: 2 × 60000 = 120000.
        assertEquals(120000, AdActivity.AdDelay);        // minutes to milliseconds
        assertFalse(AdConfig.isShowSplashAd);           // huawei channel, vacation 3
        assertFalse(AdConfig.adDisable);
    }

    @Test
    public void knownAppIdQueriesByItAndKeepsTheIds() throws Exception {
        // With an app id already stored, the launcher asks with that id as the key, so the record
        // is served under '5301234'.
        AdConfig.setAdAppId("5301234");
        AdConfig.setSplashCodeId("887");
        serve("{'queryConfigByKey':{'5301234':{'code':200,'closeAd':0,'vacation':2,'obj':{"
                + "'status':'0','huawei':'1.1','adDelay':'soon','zol':'1'}}}}");
        launchReachesMain();
        assertTrue(AdConfig.adDisable);                 // status 0 and this channel's entry 1.1
        assertEquals("887", AdConfig.getSplashCodeId());
        assertEquals(2, AdConfig.vacation);             // no adMode: the response's vacation stays
        assertEquals(360 * 10000L, AdActivity.AdDelay); // not a number: unchanged
        assertFalse(AdConfig.isShowSplashAd);           // huawei channel, zol set
    }

    @Test
    public void noMapOrAnotherCodeSetsAdDisableFromCloseAd() throws Exception {
        // Two records in one file. The first launch finds the fixed key with code 200, closeAd 1
        // and no obj. The second launch finds code 500 with closeAd 0. In both cases adDisable
        // follows closeAd.
        serve("{'queryConfigByKey':{'com.unoigut.ntiepgg.oyhis':{'code':200,'closeAd':1},"
                + "'5301234':{'code':500,'closeAd':0}}}");
        // A splash id but no app id: the first launch still asks by the fixed key.
        AdConfig.setSplashCodeId("887");
        launchReachesMain();
        assertTrue(AdConfig.adDisable);

        AdConfig.setAdAppId("5301234");
        launchReachesMain();
        assertFalse(AdConfig.adDisable);
    }

    @Test
    public void errorsRetryTwiceThenGoOnWithAdsOffWithoutSplashId() throws Exception {
        // Copy-on-write, because the handler adds from the server's thread while the test thread
        // reads the list afterwards.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            asked.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 500 with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        // The old value is kept so that finally can restore it and later tests reach the
        // file-backed server again.
        String url = System.getProperty("config.server.url");
        try {
            System.setProperty("config.server.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
            // Called after the property changes, so the client is set up with the failing server's
            // address.
            RxHttpManager.init(RuntimeEnvironment.getApplication());
            AdConfig.setAdAppId("5301234");             // no splash id: the fixed key is asked
            launchReachesMain();
        } finally {
            failing.stop(0);
            System.setProperty("config.server.url", url);
        }
        // Three bodies in total: the first request and two retries. The last one is the form body
        // asking by the fixed key.
        assertEquals(3, asked.size());
        assertEquals("key=com.unoigut.ntiepgg.oyhis", asked.get(2));
        // Once the retries run out, the launcher still goes on, but with ads disabled.
        assertTrue(AdConfig.adDisable);
    }
}
