// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (sign-in service, not rebuilt): keeps the application id
// and the one account that can sign in. There is none unless a test hands one in, so sign-in answers "cancelled".
package com.facebook;

public final class FacebookSdk {

    private static volatile String applicationId;
    static volatile String accountToken;
    static volatile String accountProfile;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
        // The id is only stored here; the SDK uses it for its server calls.
        FacebookSdk.applicationId = applicationId;
    }

    /** Only tests call this: the account (token and Graph /me profile JSON) that signs in; null for none. */
    public static void setTestAccount(String token, String profileJson) {
        accountToken = token;
        accountProfile = profileJson;
    }
}
