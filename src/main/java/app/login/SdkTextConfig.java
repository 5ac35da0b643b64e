package app.login;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import fbcore.FbException;

public final class SdkTextConfig {

	/**
	 * PKCE S256 challenge: URL-safe base64, without padding, of the SHA-256 of the verifier.
	 */
	public static String codeChallenge(String codeVerifier) {
		try {
			// PKCE verifiers use ASCII characters only. A null verifier fails here and comes out
			// as FbException, the same as a missing algorithm.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
		} catch (Exception e) {
			throw new FbException("Error generating code challenge: " + e);
		}
	}
}
