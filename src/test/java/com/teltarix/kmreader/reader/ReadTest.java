/*
 * Follows the reader through ordinary reading: opening a book, turning pages into a preloaded next
 * chapter, saving and restoring the position, the add-to-shelf prompt on leaving, the new-member
 * red packet, the end-of-book finish page, and a partner-source book. Assertions read ReaderData
 * through ReaderBase's data helper and check the calls the backend records for the user.
 */
package com.teltarix.kmreader.reader;

import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;

import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseFragment;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.helper.MainHongbaoHelper;
import com.teltarix.kmreader.modules.book.read.ReadFinishFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadTest extends ReaderBase {

    @Test
    public void opensTheFirstChapterTurnsPagesAndMovesIntoThePreloadedNextChapter() {
        Store.User u = signIn(false);
        ReaderPageActivity a = open(book("1")).get();
        assertEquals("第1章", text(root(a), R.id.tv_section));
        // More than two pages, so one right tap stays within chapter 1.
        assertTrue(pages(a).getPageCount() > 2);
        tapPage(a, 0.9f);
        assertEquals(1, data(a).getMReadPage());
        // The chapter progress bar follows the page index, 1 after one turn.
        assertEquals(1, ((SeekBar) a.findViewById(R.id.read_sb_chapter_progress)).getProgress());
        // Waits for chapter 2 to be preloaded before walking into it.
        waitFor(() -> data(a).getMBookContent().get(1).hasContent);
        while (data(a).getMReadIndex() == 0) tapPage(a, 0.9f);
        assertEquals("第2章", text(root(a), R.id.tv_section));
        assertEquals(0, data(a).getMReadPage());
        // Entering chapter 102 logs a click for it and prefetches 103, while 102's content was
        // fetched only once, so the preload is reused.
        sent(u, "memberlog/chapterClickLog", "chapter_id=102");
        sent(u, "read/content", "chapter_id=103");
        assertEquals(1, calls(u, "read/content", "chapter_id=102").size());
    }

    @Test
    public void aChapterChangeKeepsChapterAndPageAndLeavingSendsThem() {
        Store.User u = signIn(false);
        // With the book on the shelf, leaving finishes at once instead of asking, unlike the next
        // test.
        u.shelf.add(2);
        ActivityController<ReaderPageActivity> c = open(book("2", "201"));
        ReaderPageActivity a = c.get();
        waitFor(() -> data(a).getMBookContent().get(1).hasContent);
        while (data(a).getMReadIndex() == 0) tapPage(a, 0.9f);
        // A left tap on page 0 of chapter 2 returns to the last page of chapter 1.
        tapPage(a, 0.1f);
        int last = pages(a).getPageCount() - 1;
        assertEquals(0, data(a).getMReadIndex());
        assertEquals(last, data(a).getMReadPage());
        assertEquals("第1章", text(root(a), R.id.tv_section));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        // Progress is the page index plus one: with 3 pages, last is 2 and progress=3.
        sent(u, "read/synProgress", "chapter_id=201", "sort=1", "progress=" + (last + 1));

        // Opened without a chapter, the reader restores the saved chapter and page.
        ReaderPageActivity again = open(book("2")).get();
        assertEquals(0, data(again).getMReadIndex());
        assertEquals(last, data(again).getMReadPage());
    }

    @Test
    public void leavingABookNotOnTheShelfOffersToAddIt() {
        Store.User u = signIn(false);
        ReaderPageActivity a = open(book("3")).get();
        a.onBackPressed();
        // A book not on the shelf keeps the reader open and asks first.
        assertFalse(a.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.bookinfo_add_bookrack_hint), text(ask.getWindow().getDecorView(), R.id.dialog_subtitle));
        click(ask.getWindow().getDecorView(), R.id.dialog_btn_ok);
        waitFor(a::isFinishing);
        assertTrue(u.shelf.contains(3));
        // The shelf add carries chapter 301, the chapter being read.
        assertTrue(backend.calls("book/collectAdd").get(backend.calls("book/collectAdd").size() - 1).contains("chapter_id=301"));
    }

    @Test
    public void thirtyMinutesOfReadingOpenTheNewMemberRedPacket() {
        Store.User u = signIn(false);
        u.extra.put("read_time", 30L);
        // Registered an hour ago, with the reward marked unclaimed, overriding ReaderBase's
        // @Before; read_time is already 30 on the account.
        AppConfig.getInstance().userRegister = System.currentTimeMillis() / 1000 - 3600;
        MainHongbaoHelper.getInstance().hasGetReward = false;
        ReaderPageActivity a = open(book("4")).get();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("阅读30分钟领取", text(first.getWindow().getDecorView(), R.id.dialog_imm));
        click(first.getWindow().getDecorView(), R.id.dialog_x);
        // After the first dialog is closed, the wait ends once the timer manager reports the
        // reading finished; the top red-packet entry is then visible.
        waitFor(() -> a.getMReaderTimerManager().isReadFinish());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.ll_top_red_package).getVisibility());
        click(root(a), R.id.ll_top_red_package);
        Dialog claim = ShadowDialog.getLatestDialog();
        assertEquals("立即领取", text(claim.getWindow().getDecorView(), R.id.dialog_imm));
        click(claim.getWindow().getDecorView(), R.id.dialog_imm);
        waitFor(() -> ShadowDialog.getLatestDialog() != claim);
        // Claiming opens a third dialog showing 2.00, and the store credits 2.0 cash.
        assertEquals("2.00", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.hongbao_open_value));
        assertEquals(2.0, (Double) u.extra.get("cash"), 0);
    }

    @Test
    public void theEndOfTheBookOpensTheFinishPage() {
        Store.User u = signIn(false);
        // VIP status, so chapter 205 opens without the pay gate.
        u.vipEnd = System.currentTimeMillis() / 1000 + 86400;
        profile(u);
        ReaderPageActivity a = open(book("2", "205")).get();
        while (data(a).getMReadPage() < pages(a).getPageCount() - 1) tapPage(a, 0.9f);
        // One right tap past the last page of the last chapter starts the finish page.
        tapPage(a, 0.9f);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadFinishFragment.class.getName(), next.getStringExtra("FROMFragment"));
        // The finish page is mounted from the started intent to check that it loads its list.
        BaseFragment page = org.robolectric.Robolectric.buildActivity(FragmentMountActivity.class, next).setup().get().getFragment();
        waitFor(() -> ((ReadFinishFragment) page).getMList().size() > 0);
        assertEquals(a.getString(R.string.read_finished), text(page.getView(), R.id.finish_read));
    }

    @Test
    public void aPartnerBookReadsThroughThePartnerSource() {
        signIn(false);
        // A partner book: channel and third_book_id point the reader at the partner source, which
        // serves 3 chapters.
        ReaderPageActivity a = open(new Intent().putExtra("_id1", "701").putExtra("title", "雾港来信").putExtra("channel", "specialChinese")
                .putExtra("third_book_id", "17001")).get();
        assertEquals(3, data(a).getMBookContent().size());
        assertEquals("第1章 雾起", text(root(a), R.id.tv_section));
        assertTrue(data(a).getMBookContent().get(0).content.startsWith("清晨的雾"));
        // Content requests carry the partner chapter id as third_chapter_id.
        assertTrue(backend.calls("read/content").stream().anyMatch(c -> c.contains("third_chapter_id=1700101")));
        while (data(a).getMReadIndex() < 2) tapPage(a, 0.9f);
        assertEquals("第3章 回信", text(root(a), R.id.tv_section));
        // The third chapter's text may arrive after the reader enters it, hence the wait.
        waitFor(() -> data(a).getMBookContent().get(2).content.startsWith("第三天夜里"));
    }
}
