/* Stand-in for the Adjust attribution SDK (served only as an aar, which Maven cannot put on the classpath;
   the program never starts it): it keeps whether the app is in the foreground. */
package com.adjust.sdk;

public final class Adjust {
    public static boolean resumed;

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
