/*
 * The start command's host: Robolectric stands in for the device, this class for the game's web page. It runs
 * the SDK server stand-in on loopback, gives the app a connected network, launches MainActivity, then calls the
 * bridge methods named on its command line as the page's JavaScript calls `host`, and prints what each returns
 * and each hostCallback(...) the activity evaluates. A call is `name` or `name=arg1;arg2`.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.sollazo.battle300.MainActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import sdkserver.SdkServer;
import util.ManifestUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class GamePage {

    public static void main(String[] args) {
        System.setProperty("page.calls", String.join(" ", args));
        Result result = new JUnitCore().run(GamePage.class);
        result.getFailures().forEach(failure -> System.out.println("page failed: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = ManifestUtil.readMetaData(app);
        int port = Uri.parse(app.getString(app.getResources().getIdentifier("sdk_base_url", "string", app.getPackageName()))).getPort();
        SdkServer server = new SdkServer(port, meta.getInt("GAME_ID"), meta.getInt("MERID"), meta.getString("SECRETKEY"));
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Object bridge = shadowOf(activity.webView).getJavascriptInterface("host");
            settle(activity);
            for (String call : System.getProperty("page.calls").trim().split("\\s+")) {
                if (call.isEmpty()) {
                    continue;
                }
                String name = call.contains("=") ? call.substring(0, call.indexOf('=')) : call;
                String[] callArgs = call.contains("=") ? call.substring(call.indexOf('=') + 1).split(";", -1) : new String[0];
                Method method = Arrays.stream(bridge.getClass().getMethods())
                        .filter(m -> m.getName().equals(name) && m.getParameterCount() == callArgs.length).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no bridge method " + name + " with " + callArgs.length + " arguments"));
                Object returned = method.invoke(bridge, (Object[]) callArgs);
                System.out.println("host." + name + "(" + String.join(", ", callArgs) + ")"
                        + (method.getReturnType() == void.class ? "" : " -> " + returned));
                settle(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app's requests and posted work finish, printing what it tells the page and what it opens. */
    private static void settle(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            while (!PageWebView.evaluated.isEmpty()) {
                System.out.println("  page <- " + PageWebView.evaluated.remove(0));
            }
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
                System.out.println("  opened " + started);
            }
            Thread.sleep(25);
        }
    }
}
