/*
 * Drives the app's link entry point end to end. open turns a link into an ACTION_VIEW intent,
 * checks that the package manager resolves it to OutsideActivity, runs that activity through
 * setup, and returns the intent it started before finishing. The tests then check which screen
 * each link reaches and which query values arrive as extras.
 */
package com.teltarix.kmreader.misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.game.GameTestBase;
import com.teltarix.kmreader.modules.OutsideActivity;
import com.teltarix.kmreader.modules.SplashActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the app from an outside link: OutsideActivity hands book_detail links to UrlParseHelper. */
public class OutsideLinkTest extends GameTestBase {
    /** Opens the link the way the system does (the manifest's filter picks OutsideActivity); the activity it starts. */
    private Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving through the package manager proves the manifest's filter matches the link, not
        // only that the activity can be built directly.
        assertEquals(OutsideActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity outside = Robolectric.buildActivity(OutsideActivity.class, view).setup().get();
        // OutsideActivity must finish itself after dispatching, so the link leaves no empty screen
        // behind.
        assertTrue(outside.isFinishing());
        // When nothing was started this returns null, so a link that dispatches nothing fails at
        // the caller's getComponent.
        return shadowOf(outside).getNextStartedActivity();
    }

    @Test
    public void aReaderLinkAndABookLinkEachOpenTheirPage() {
        // Both links carry page=book_detail but differ in path and chapter_id; this one reaches
        // the reader with book_id as _id1 and chapter_id as _id2.
        Intent reader = open("readxszj://app/read/index?page=book_detail&book_id=2&chapter_id=201&title=星河守夜人");
        assertEquals(ReaderPageActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("2", reader.getStringExtra("_id1"));
        assertEquals("201", reader.getStringExtra("_id2"));

        // Without a chapter, the book link opens the detail fragment hosted in
        // FragmentMountActivity.
        Intent book = open("readxszj://app/book/detail?page=book_detail&book_id=1");
        assertEquals(FragmentMountActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(BookInfoFragment.class.getName(), book.getStringExtra("FROMFragment"));
        assertEquals("1", book.getStringExtra("_id1"));
    }

    @Test
    public void aLinkToAnyOtherPageStartsTheApp() {
        // A page other than book_detail falls back to the splash screen.
        assertEquals(SplashActivity.class.getName(), open("readxszj://app/?page=home").getComponent().getClassName());
    }
}
