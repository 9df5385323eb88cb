/*
 * Turns an in-app link string into navigation, carrying the link's query parameters as intent
 * extras. A reader link opens ReaderPageActivity and a book-detail link opens BookInfoFragment.
 * Links are matched by substring anywhere in the URL.
 */
package com.teltarix.kmreader.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;

public class UrlParseHelper {
    interface JumpURL{
        String READ_BOOK="read/index";
        String BOOK_DETAIL="book/detail";
        String BOOK_DETAIL1="book_detail";
    }

    public static void jumpPage(Context context, Uri uri){

    }
    public static void jumpPage(Context context, String url){
        // A null context or an empty URL does nothing, and so does a URL that matches neither
        // pattern.
        if(context!=null&& !TextUtils.isEmpty(url)){
            Intent intent=new Intent();
            Uri uri=Uri.parse(url);
            if(isReadBook(url)){
                intent.putExtra("_id1", getUriQueryParameter(uri,"book_id"));
                intent.putExtra("_id2", getUriQueryParameter(uri,"chapter_id"));
                intent.putExtra("title", getUriQueryParameter(uri,"title"));
                intent.putExtra("third_book_id", getUriQueryParameter(uri,"third_book_id"));
                intent.putExtra("channel", getUriQueryParameter(uri,"channel"));
                intent.setClass(context, ReaderPageActivity.class);
                context.startActivity(intent);
            }else if(isBookDetail(url)){
                // Detail links carry only book_id, third_book_id and channel, and the
                // startFragment call below casts the context to BaseActivity.
                intent.putExtra("_id1", getUriQueryParameter(uri,"book_id"));
                intent.putExtra("third_book_id", getUriQueryParameter(uri,"third_book_id"));
                intent.putExtra("channel", getUriQueryParameter(uri,"channel"));
                ((BaseActivity) context).startFragment(intent, BookInfoFragment.class);
            }
        }
    }
    /**
     * 获取url里的参数值
     */
    public static String getUriQueryParameter(Uri uri,String key){
        // A missing key becomes "" instead of null, so every extra set from it is a non-null
        // String.
        if(uri.getQueryParameter(key)!=null){
            return uri.getQueryParameter(key);
        }else{
            return "";
        }

    }

    public static boolean isReadBook(String url){
        return url.contains(JumpURL.READ_BOOK);
    }
    public static boolean isBookDetail(String url){
        // Either spelling matches, with a slash or with an underscore.
        return url.contains(JumpURL.BOOK_DETAIL)||url.contains(JumpURL.BOOK_DETAIL1);
    }


}
