/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package mobileads;

import android.content.Context;
import android.os.RemoteException;

import initialization.AdInitListener;

import java.util.ArrayList;
import java.util.List;

public final class MobileAdsManager {
    private static final MobileAdsManager instance = new MobileAdsManager();
    public final Object lock = new Object();
    public final Object settingsLock = new Object();
    public final List<AdInitListener> listeners = new ArrayList<>();
    public boolean initializing;
    public boolean initialized;
    public AdSettingsManager settingsManager;

    public static MobileAdsManager getInstance() {
        return instance;
    }

    public String getInitStatus() {
        synchronized (lock) {
            return initialized ? "READY" : initializing ? "INITIALIZING" : "NOT_READY";
        }
    }

    /**
     * This stub creates a plain local object and never throws RemoteException, whereas the mobile
     * ads SDK gets its settings manager from a remote service.
     */
    public void ensureSettingsManager(Context context) throws RemoteException {
        if (settingsManager == null) {
            settingsManager = new AdSettingsManager();
        }
    }

    public void initOnCallingThread(Context context) {
        settingsManager.initialize();
    }

    /** Marks initialisation done and calls the listeners waiting for it. */
    public void completeInit() {
        List<AdInitListener> waiting;
        synchronized (lock) {
            initializing = false;
            initialized = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (AdInitListener listener : waiting) {
            listener.onInitComplete();
        }
    }
}
