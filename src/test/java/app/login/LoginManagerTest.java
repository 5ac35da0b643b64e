/*
 * Covers LoginManager with the app started through AppTest. A guest login made straight through
 * UserProxy must reach the manager's listener as a success and persist both the guest name and the
 * guest flag. Events logged while the manager is uninitialized must never reach the server. Events
 * logged later are wrapped with game id, channel, device code and their data. The device id is
 * read twice to check that it stays the same.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarorex.sdk.login.http.UserProxy;
import com.sollazo.battle300.MainActivity;

import util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;

import testsupport.AppTest;

public class LoginManagerTest extends AppTest {

    @Test
    public void silentGuestLoginStoresTheGuest() throws Exception {
        MainActivity main = startApp();
        LoginManager manager = LoginManager.getInstance();
        // The listener is set before the login starts, so that its success report is the first
        // entry in heard.
        manager.loginListener = loginListener;
        // The name passed here is the one the test later expects under quick_accountname_key.
        UserProxy.doGuestLogin(main, "GTouristsilent00000001", new GuestLoginListener(manager, "GTouristsilent00000001"));
        awaitHeard(1);
        // Only the kind and account id are fixed; the rest of the report line is not checked.
        assertTrue(heard.get(0), heard.get(0).startsWith("success GUESTUSER 10001 "));
        assertEquals("GTouristsilent00000001", PrefsUtil.getString(main, "quick_accountname_key"));
        // The default is false, so this passes only if the login wrote the flag as true.
        assertTrue(main.getSharedPreferences(PrefsUtil.NAME, 0).getBoolean("is_GTourist_Login", false));
    }

    @Test
    public void eventsWaitForInitAndCarryTheGameAndChannel() throws Exception {
        startApp();
        LoginManager manager = LoginManager.getInstance();
        manager.initialized = false;
        // Logged while initialized is false; the assertion below expects this event never to
        // arrive.
        manager.logEvent("before", null);
        manager.initialized = true;
        manager.logEvent("after", new JSONObject().put("level", 3));
        // logEventDirect is expected to carry GameID 30001, while logEvent carries 300.
        manager.logEventDirect("direct", null);
        // The absence of "before" is checked only after both later events have been recorded by
        // the server.
        await(() -> events("direct") == 1 && events("after") == 1);
        assertEquals(0, events("before"));
        JSONObject after = event("after");
        assertEquals(300, after.getInt("GameID"));
        assertEquals("googleplay", after.getString("ChannelInfo"));
        assertEquals(manager.getDeviceId(manager.activity), after.getString("DeviceCode"));
        assertEquals(3, after.getJSONObject("Data").getInt("level"));
        assertEquals(30001, event("direct").getInt("GameID"));

        // With the stored id set to empty, the test expects the id produced on the next call to
        // come back unchanged on the call after, rather than a new one each time.
        PrefsUtil.putString(manager.activity, "deviceid_key", "");
        String made = manager.getDeviceId(manager.activity);
        assertEquals(made, manager.getDeviceId(manager.activity));
    }

    private long events(String name) {
        // server.events is read only while holding the server's monitor, the same lock used by
        // every reader of the recorded events in these tests.
        synchronized (server) {
            return server.events.stream().filter(e -> name.equals(e.optString("Event"))).count();
        }
    }

    /**
     * findFirst().get() throws when no such event exists, so callers await the event before
     * calling this.
     */
    private JSONObject event(String name) {
        synchronized (server) {
            return server.events.stream().filter(e -> name.equals(e.optString("Event"))).findFirst().get();
        }
    }
}
