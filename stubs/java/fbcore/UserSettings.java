/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fbcore;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UserSettings {
    public static final UserSettings INSTANCE = new UserSettings();
    public static final Setting autoLogSetting = new Setting();
    public static final AtomicBoolean initialized = new AtomicBoolean();
    public boolean autoLogEnabled;

    public static final class Setting {
        public Boolean value;
        public long timestamp;
    }

    public void writeSetting(Setting setting) {
        autoLogEnabled = Boolean.TRUE.equals(setting.value);
    }

    public void initialize() {
        initialized.set(true);
        writeSetting(autoLogSetting);
    }
}
