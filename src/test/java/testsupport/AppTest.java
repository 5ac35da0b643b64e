/*
 * Base class for the app's Robolectric tests. Before each test it clears the page's script log,
 * reads the manifest meta-data and starts SdkServer with the GAME_ID, MERID and SECRETKEY values.
 * The server listens on the port taken from the sdk_base_url string resource, and the test reports
 * a connected Wi-Fi network; after each test the server is stopped. Subclasses start MainActivity
 * with startApp and poll for background results with await. The login and bind listeners write
 * their callbacks as lines into heard, which await prints with the server's paths when it times
 * out.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.sollazo.battle300.MainActivity;

import host.PageWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import listener.BindAccountCallback;
import listener.LoginProcessListener;
import sdkserver.SdkServer;
import util.ManifestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs the SDK server stand-in on the port the app's setting names, with a connected network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public abstract class AppTest {
    protected Application app;
    protected SdkServer server;
    /** What the login and bind listeners heard, a line each. */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // PageWebView.evaluated is static, so without this clear one test's page calls would show
        // up in the next.
        PageWebView.evaluated.clear();
        Bundle meta = ManifestUtil.readMetaData(app);
        // Uri.getPort gives -1 when the sdk_base_url string names no port.
        int port = Uri.parse(app.getString(app.getResources().getIdentifier("sdk_base_url", "string", app.getPackageName()))).getPort();
        server = new SdkServer(port, meta.getInt("GAME_ID"), meta.getInt("MERID"), meta.getString("SECRETKEY"));
        setNetwork(true);
    }

    @After
    public void stopServer() {
        // Each test starts a new server on the same port, so the server is stopped after every
        // test.
        server.stop();
    }

    protected void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; otherwise it is a connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected MainActivity startApp() {
        // setup runs the activity through create, start, resume and becoming visible before
        // returning it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs what background work has posted to the main looper, so callbacks
            // delivered there can change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a result that arrives late
            // still gets one last check.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; heard " + heard + ", server saw " + server.paths);
            }
            // The short sleep gives background threads time to progress between checks.
            Thread.sleep(10);
        }
    }

    /** Plays the sign-in screen the activity started for a result, and hands its result back. */
    protected void signIn(Activity activity) throws ClassNotFoundException {
        // Takes the intent the activity last started for a result; if none was started, started is
        // null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the screen's onCreate, which for the sign-in screens used here sets a result
        // and finishes at once.
        Activity standIn = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Delivers that result code and intent to the calling activity's onActivityResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
    }

    protected void awaitHeard(int count) throws InterruptedException {
        // heard is never cleared within a test, so count is the running total of callbacks, not
        // new ones since the last call.
        await(() -> heard.size() >= count);
    }

    protected final LoginProcessListener loginListener = new LoginProcessListener() {
        @Override
        public void onLoginSuccess(String token, int accountId, String loginType) {
            // A success line reads, for example, "success FACEBOOK 42 t1".
            heard.add("success " + loginType + " " + accountId + " " + token);
        }

        @Override
        public void onLoginFail(String msg, int code) {
            heard.add("fail " + code + " " + msg);
        }

        @Override
        public void onLoginEvent(String msg) {
            heard.add("event " + msg);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    protected final BindAccountCallback bindListener = new BindAccountCallback() {
        @Override
        public void onSuccess(String token, int accountId, String type) {
            heard.add("bound " + type + " " + accountId + " " + token);
        }

        @Override
        public void onFail(String msg, int code) {
            // Bind failures use the same "fail code msg" line as login failures, so heard alone
            // does not tell them apart.
            heard.add("fail " + code + " " + msg);
        }
    };
}
