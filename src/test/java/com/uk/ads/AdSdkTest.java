/*
 * Robolectric tests that drive the SDK against a local Python stub server. Each test either
 * requests ads or builds one from stubs/ads.json and shows it in an OttoAdView set as the
 * activity's content. The test class is itself every listener and appends each callback to events,
 * so each test checks the exact callback order as one string. The server is started once per JVM
 * and reached as an HTTP proxy, and its log file shows which tracker URLs were hit.
 */
package com.uk.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.widget.*;
import com.uk.ads.base.context.AppContextHolder;
import com.uk.ads.common.engine.base.ActionCallBack;
import com.uk.ads.common.nati.OttoNativeAd;
import com.uk.ads.common.view.*;
import com.uk.ads.core.ad.UKNativeAdapter;
import com.uk.ads.core.request.AdRequest;
import com.uk.ads.engine.api.AdRequester;
import com.uk.ads.engine.bean.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

/** The SDK's jobs against stubs/ad_server.py. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest implements OttoAdListener, ActionCallBack, AdRequester.OnRequestFinishListener<IAdBean<UKAdBean>> {
    /**
     * The stub server writes its output here; setUp reads the port from it, and tests search it
     * for tracker hits.
     */
    private static final File LOG = new File("target/ad_server.log");
    /**
     * Static so the server starts only once for all tests in the JVM.
     */
    private static String port;
    /**
     * Fresh for each test instance and inserted into tracker URLs, so log matches belong to this
     * test.
     */
    private final String id = UUID.randomUUID().toString();
    private final StringBuilder events = new StringBuilder();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final OttoAdView adView = new OttoAdView(activity);
    private List<IAdBean<UKAdBean>> ads;
    public void onAdShowed() { events.append("showed "); }
    public void onAdClicked() { events.append("clicked "); }
    public void onAdDismiss() { events.append("dismiss "); }
    public void onAdFailed(int code, String msg) { events.append(code).append(' '); }
    public void onAction(int code, JSONObject extras, OttoNativeAd ad) { events.append(code).append(' '); }
    public void onRequestFailed(int code, String msg) { events.append(code).append(' '); }
    public void onRequestSuccess(List<IAdBean<UKAdBean>> list) { ads = list; events.append("ok "); }
    @Before
    public void setUp() throws Exception {
        if(port == null){
            // The server's output, errors included, goes to LOG, and the shutdown hook stops the
            // server when the JVM exits.
            final Process server = new ProcessBuilder("python3", "stubs/ad_server.py", "0").redirectErrorStream(true).redirectOutput(LOG).start();
            Runtime.getRuntime().addShutdownHook(new Thread() { public void run() { server.destroy(); } });
            assertTrue(waitFor("listening", LOG));
            // Every non-digit is stripped, so this works only while the log holds no digits other
            // than the port.
            port = new String(Files.readAllBytes(LOG.toPath())).replaceAll("\\D", "");
            // With the server set as proxy for HttpURLConnection, it receives every request
            // whatever host the ad URLs name.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
        }
        // Runs for each test's new activity, since the SDK reads its context and main-thread
        // handler from AppContextHolder.
        AppContextHolder.init(activity);
        activity.setContentView(adView);
    }
    /**
     * Polls for about ten seconds, in 100 rounds of 100 ms, idling the main looper each round so
     * callbacks posted from worker threads can run; a null file means events is searched instead.
     */
    private boolean waitFor(String text, File file) throws Exception {
        for(int i = 0; i < 100; i++){
            looper.idle();
            if((file == null ? events.toString() : new String(Files.readAllBytes(file.toPath()))).contains(text)){
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
    // the ad of stubs/ads.json at index, from replaced by to, with its own trackers
    private UKAdBean show(int index, String from, String to) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/ads.json").toPath())).replace(from, to);
        // Putting the id after /tk/ gives each test its own tracker paths in the server log; the
        // bean gets time 0 and the id as its uuid.
        UKAdBean ad = new UKAdBean(new JSONArray(json.replace("/tk/", "/tk/" + id)).getJSONObject(index), 0, id);
        new UKNativeAdapter(ad).showAd(activity, adView, this);
        looper.idle();
        return ad;
    }
    @Test
    public void requestGetsTheAdsOfTheSpaceOrAnError() throws Exception {
        // Expects one ad, with adid a1 and adappkey equal to the app key sent.
        AdRequester.request(AdRequest.create().setAppKey("key").setAdSpaceId("img"), this);
        assertTrue(waitFor("ok", null));
        JSONObject ad = ads.get(0).getAdInfo();
        assertEquals("1 a1 key", ads.size() + " " + ad.get("adid") + " " + ad.get("adappkey"));
        // An unknown space is expected to report 400003.
        AdRequester.request(AdRequest.create().setAdSpaceId("none"), this);
        assertTrue(waitFor("400003", null));
        // Port 1 makes the proxy unreachable, so http throws and request reports 400002.
        System.setProperty("http.proxyPort", "1");
        AdRequester.request(AdRequest.create().setAdSpaceId("img"), this);
        assertTrue(waitFor("400002", null));
        System.setProperty("http.proxyPort", port);
        // Calls convert directly: an errno reply and non-JSON bytes each return null and report
        // 400001.
        assertNull(AdRequest.create().convert("{\"errno\":\"1\"}".getBytes(), this));
        assertNull(AdRequest.create().convert("x".getBytes(), this));
        assertEquals("ok 400003 400002 400001 400001 ", events.toString());
    }
    @Test
    public void imageAdShowsThenDismissesAfterCountDownOrFails() throws Exception {
        ColorDrawable placeholder = new ColorDrawable();
        adView.getImageSetting().setPlaceholderImage(placeholder);
        // Three seconds of display: the countdown text reads 1 at 2.5 s, and dismissal follows the
        // tick at 3 s.
        adView.setAdShowTime(3);
        show(0, "", "");
        assertTrue(waitFor("showed", null));
        assertTrue(((ImageView) adView.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        TextView countDown = (TextView) adView.getChildAt(1);
        looper.idleFor(Duration.ofMillis(2500)); // the fade-in may move the clock by up to 300 ms
        assertEquals("1 showed ", countDown.getText() + " " + events);
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals("showed dismiss ", events.toString());
        // The impression tracker hit appears in the server log under this test's id.
        assertTrue(waitFor(id + "imp", LOG));
        // A missing image is expected to report 80001 and leave the placeholder showing.
        show(0, "ad.png", "none.png");
        assertTrue(waitFor("80001", null));
        assertSame(placeholder, ((ImageView) adView.getChildAt(0)).getDrawable());
        // These three altered ads, with imgs renamed, the image URL emptied and the video URL
        // emptied, are each expected to report 80004.
        show(0, "imgs", "none");
        show(0, "\"http://ads.example:81/ad.png\"", "");
        show(1, "http://ads.example:81/ad.mp4", "");
        assertEquals("showed dismiss 80001 80004 80004 80004 ", events.toString());
    }
    @Test
    public void videoAdPlaysPausesAndEnds() throws Exception {
        // With a 5 second display time, the countdown is expected to show 5 once the video is
        // prepared.
        adView.setAdShowTime(5);
        show(1, "", "");
        VideoView video = (VideoView) adView.getChildAt(0);
        ShadowVideoView player = shadowOf(video);
        player.setDuration(5000);
        // The test fires onPrepared itself, after which the ad is expected to be playing.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals("true 5", video.isPlaying() + " " + ((TextView) adView.getChildAt(1)).getText());
        // A click on a playing video pauses it and the next click resumes it; each is reported as
        // clicked.
        adView.performClick();
        assertFalse(video.isPlaying());
        adView.performClick();
        assertTrue(video.isPlaying());
        // Completion is expected to dismiss the ad, and the error reaches onAdFailed with its what
        // code, 100.
        player.getOnCompletionListener().onCompletion(null);
        player.getOnErrorListener().onError(null, 100, 0);
        assertEquals("showed clicked clicked dismiss 100 ", events.toString());
    }
    @Test
    public void clickOpensThePathUpToTheClickLimitOrCallsBack() throws Exception {
        UKAdBean ad = show(0, "", "");
        // Three clicks start only two activities, while all three are reported as clicked.
        adView.performClick();
        adView.performClick();
        adView.performClick();
        Intent intent = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://example.com/ " + Intent.FLAG_ACTIVITY_NEW_TASK,
                intent.getAction() + " " + intent.getData() + " " + (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK));
        assertNotNull(app.getNextStartedActivity());
        assertNull(app.getNextStartedActivity());
        adView.setActionCallBack(this);
        // With a callback set, actiontype 0 and click limit 0, the click is expected to reach
        // onAction with code 0.
        ad.getAdInfo().put("actiontype", 0).put("clicklimit", 0);
        adView.performClick();
        // actiontype 2 for a package that is not installed is expected to call back with 2. Once
        // the package has a launcher activity, the next click reports 605000 and starts it.
        ad.getAdInfo().put("actiontype", 2);
        ad.getAction().packageName = "com.example.app";
        adView.performClick();
        ComponentName main = new ComponentName("com.example.app", "Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
        adView.performClick();
        assertEquals("clicked clicked clicked clicked 0 clicked 2 clicked 605000 ", events.toString().replace("showed ", ""));
        assertEquals(main, app.getNextStartedActivity().getComponent());
        // The click tracker hit appears in the server log under this test's id.
        assertTrue(waitFor(id + "clk", LOG));
    }
    @Test
    public void closeStopsTheCountDownWhenTheViewIsRemoved() throws Exception {
        adView.setAdShowTime(2);
        show(0, "", "");
        assertTrue(waitFor("showed", null));
        // Replacing the content view detaches adView; five idle seconds later, no dismissal has
        // been reported.
        activity.setContentView(new TextView(activity));
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals("showed ", events.toString());
    }
}
