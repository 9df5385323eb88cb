// Stand-in for the legacy Weibo SDK (not served): a signed-in user's uid and token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid, token;

    public Oauth2AccessToken(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
