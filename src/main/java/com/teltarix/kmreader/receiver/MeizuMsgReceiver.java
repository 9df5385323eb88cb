/*
 * Subclasses the push library's receiver without changes, giving it a class in the app's package.
 */
package com.teltarix.kmreader.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuMsgReceiver extends MeizuPushReceiver {
}
