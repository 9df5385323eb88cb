/*
 * Opens the right screen when the ongoing notification is tapped, and records an analytics event.
 * It reads the saved "lingering_bookid" preference. If it is empty, it opens the main screen on
 * the book store tab. If not, it opens the reader at the saved book and chapter. In both cases it
 * then closes itself without an animation.
 */
package com.teltarix.kmreader.service;

import android.content.Intent;
import android.text.TextUtils;

import com.lxc.count.UmStatistic;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class LingeringJumpActivity extends BaseActivity {


    @Override
    public  void onCreate(){

        Map<String, Object> map = new HashMap<>();


        // A saved book id means the notification shows the last book read, so the tap should
        // resume reading it.
        boolean flag = !TextUtils.isEmpty(SPUtils.get("lingering_bookid"));

        String user_id = SPUtils.get("user_id");

        if(!flag) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("main_module", "book_store");
            startActivity(intent);
            //埋点
            if(!TextUtils.isEmpty(user_id)) {
                // The user key is added only when a user id is stored, so signed-out taps are
                // logged without it.
                map.put("user", user_id);
            }
            UmStatistic.getInstance().onEventObject(this, "lingeringNotification", map);

        }else
        if(flag){
            // The reader takes the book id as "_id1" and the chapter id as "_id2". All values come
            // from the preferences that the notification content was built from.
            Intent intent = new Intent(this, ReaderPageActivity.class);
            String bookid = SPUtils.get("lingering_bookid");
            String book_title = SPUtils.get("lingering_bookname");
            intent.putExtra("_id1",bookid);
            intent.putExtra("_id2",SPUtils.get("lingering_chapter_id"));
            intent.putExtra("title",book_title);
            intent.putExtra("channel",SPUtils.get("lingering_channel"));
            intent.putExtra("third_book_id",SPUtils.get("lingering_third_book_id"));
            intent.putExtra("title",book_title);
            startActivity(intent);
            map.put("bookId",bookid);
            if(!TextUtils.isEmpty(user_id)) {
                map.put("user", user_id);
            }
            UmStatistic.getInstance().onEventObject(this, "lingeringNotification_open_book", map);
        }


        // Runs after either branch, so this activity never stays on screen.
        exitUnAnim();

    }
}
