/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fblogin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public final class LoginClient {

    public static final class Request implements Parcelable {
        public final LoginBehavior loginBehavior;
        public final Set<String> permissions;
        public final DefaultAudience defaultAudience;
        public final String authType;
        public final String applicationId;
        public final String authId;
        public final LoginTargetApp targetApp;
        public final String nonce;
        public final String codeVerifier;
        public final String codeChallenge;
        public final CodeChallengeMethod codeChallengeMethod;
        public boolean reauthorize;
        public String pageId;
        public boolean resetState;
        public boolean familyLogin;
        public boolean skipDeduplication;

        public Request(LoginBehavior loginBehavior, Set<String> permissions, DefaultAudience defaultAudience,
                String authType, String applicationId, String authId, LoginTargetApp targetApp, String nonce,
                String codeVerifier, String codeChallenge, CodeChallengeMethod codeChallengeMethod) {
            this.loginBehavior = loginBehavior;
            this.permissions = permissions;
            this.defaultAudience = defaultAudience;
            this.authType = authType;
            this.applicationId = applicationId;
            this.authId = authId;
            this.targetApp = targetApp;
            this.nonce = nonce;
            this.codeVerifier = codeVerifier;
            this.codeChallenge = codeChallenge;
            this.codeChallengeMethod = codeChallengeMethod;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only the auth id and the code challenge go into the parcel, and the class declares no
         * CREATOR, so a Request cannot be read back from a parcel; the Facebook SDK's Request
         * writes all of its fields and can be recreated.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(authId);
            dest.writeString(codeChallenge);
        }
    }

    public static final class Result {
        public enum Code {
            SUCCESS, CANCEL, ERROR
        }
    }
}
