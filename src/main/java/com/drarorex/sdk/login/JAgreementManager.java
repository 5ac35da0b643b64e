/*
 * Process-wide static store of the legal agreement URLs, their display titles and the consent
 * sentence. LoginManager.initSDK replaces the titles and content with localized string resources,
 * while the URLs keep their defaults unless a caller sets them. Any code can read or overwrite
 * these values, and there is no synchronization, so the last writer wins.
 */
package com.drarorex.sdk.login;

public class JAgreementManager {
    //用户协议
    private static String user_agreement = "https://portal.example/serviceprotocol.html";
    //隐私协议
    private static String privacy_agreement = "https://portal.example/privacy.html";
    //用户标题
    private static String user_agreement_title = "Terms of Service";
    //隐私标题
    private static String privacy_agreement_title = "Privacy Policy";
    //协议内容
    private static String agreement_content = "I have read and agree to the Terms of Service and Privacy Policy";

    public static String getUser_agreement() {
        return user_agreement;
    }

    /**
     * Each setter replaces the shared value for every later reader, including screens already
     * built from earlier values if they re-read it.
     */
    public static void setUser_agreement(String user_agreement) {
        JAgreementManager.user_agreement = user_agreement;
    }

    public static String getPrivacy_agreement() {
        return privacy_agreement;
    }

    public static void setPrivacy_agreement(String privacy_agreement) {
        JAgreementManager.privacy_agreement = privacy_agreement;
    }

    public static String getUser_agreement_title() {
        return user_agreement_title;
    }

    public static void setUser_agreement_title(String user_agreement_title) {
        JAgreementManager.user_agreement_title = user_agreement_title;
    }

    public static String getPrivacy_agreement_title() {
        return privacy_agreement_title;
    }

    public static void setPrivacy_agreement_title(String privacy_agreement_title) {
        JAgreementManager.privacy_agreement_title = privacy_agreement_title;
    }

    public static String getAgreement_content() {
        return agreement_content;
    }

    public static void setAgreement_content(String agreement_content) {
        JAgreementManager.agreement_content = agreement_content;
    }
}
