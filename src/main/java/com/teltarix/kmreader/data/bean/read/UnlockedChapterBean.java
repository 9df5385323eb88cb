package com.teltarix.kmreader.data.bean.read;

/**
 * Answer of book/watchad (unlock chapters by watching a video); callers read only its code.
 */
public class UnlockedChapterBean {
}
