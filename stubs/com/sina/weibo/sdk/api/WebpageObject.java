// Stand-in for the legacy Weibo SDK (not served): a web page attachment.
package com.sina.weibo.sdk.api;

public class WebpageObject {
}
