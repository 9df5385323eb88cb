/*
 * Shares all of WXEntryActivity's behaviour under a second activity name.
 */
package com.teltarix.readxszj.wxapi;

public class WXPayEntryActivity extends WXEntryActivity {
}
