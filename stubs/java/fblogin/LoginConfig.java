/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fblogin;

import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** A login request's permissions, nonce and PKCE code verifier. */
public final class LoginConfig {
    private static final String VERIFIER_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";
    public final Set<String> permissions;
    public final String nonce = UUID.randomUUID().toString();
    public final String codeVerifier;

    public LoginConfig(List<String> permissions) {
        this.permissions = new LinkedHashSet<>(permissions);
        this.permissions.add("openid");
        SecureRandom random = new SecureRandom();
        StringBuilder verifier = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            verifier.append(VERIFIER_CHARS.charAt(random.nextInt(VERIFIER_CHARS.length())));
        }
        codeVerifier = verifier.toString();
    }
}
