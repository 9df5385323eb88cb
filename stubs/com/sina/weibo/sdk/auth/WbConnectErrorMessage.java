// Stand-in for the legacy Weibo SDK (not served): a sign-in error.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
