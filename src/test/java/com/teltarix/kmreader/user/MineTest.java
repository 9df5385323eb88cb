/*
 * Exercises the member area and the user pages it leads to, under Robolectric against a fake
 * backend whose Store holds each user's state. signIn(false) returns a Store.User whose fields the
 * test edits before opening a page; with signIn(true) the not-logged-in panel stays visible. Each
 * test waits for the page's asynchronous load and asserts on the views. Where a screen writes back
 * to the server, the test also checks the user's stored state, such as shelf or extra entries.
 * Pages are reached through mount, open, or next, which returns the fragment a tap started.
 */
package com.teltarix.kmreader.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.leisure.LeisureFragment;
import com.teltarix.kmreader.modules.user.CoinRecordFragment;
import com.teltarix.kmreader.modules.user.ConvertCenterFragment;
import com.teltarix.kmreader.modules.user.CouponFragment;
import com.teltarix.kmreader.modules.user.LoginFragment;
import com.teltarix.kmreader.modules.user.LotteryFragment;
import com.teltarix.kmreader.modules.user.ReadRecordFragment;
import com.teltarix.kmreader.modules.user.TasteChooseFragment;
import com.teltarix.kmreader.net.URL;
import com.teltarix.kmreader.widget.LxcScripView;
import com.teltarix.kmreader.widget.TasteDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends UserBase {

    @Test
    public void mineShowsTheMembersProfileAndOpensTheCoupons() {
        Store.User u = signIn(false);
        // The phone is set before MainActivity is built so that the profile load already sees it.
        u.phone = newPhone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mine(main).getView();
        // The name is awaited because the profile arrives asynchronously; the other profile fields
        // are checked only after it shows.
        waitFor(() -> text(mine, R.id.mine_head_name).equals(u.username));
        assertEquals("ID:" + u.uid, text(mine, R.id.mine_head_uid));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_not_login).getVisibility());
        assertEquals("余额：0", ((LxcScripView) mine.findViewById(R.id.mine_coins)).getLeftBottomTextView().getText().toString());
        TextView phone = ((LxcScripView) mine.findViewById(R.id.mine_bindPhone)).getRightTextView();
        assertTrue(phone.isShown());
        assertEquals(u.phone, phone.getText().toString());
        assertEquals("LV1", ((LxcScripView) mine.findViewById(R.id.my_level)).getRightTextView().getText().toString());
        // The userinfoClick request must carry the signed-in user's token.
        waitFor(() -> backend.calls("Member/userinfoClick").stream().anyMatch(c -> c.contains(u.token)));
        LxcScripView coupon = mine.findViewById(R.id.mine_coupon);
        // The coupon count comes from a separate load, so it is awaited on its own before checking
        // that the row shows it.
        waitFor(() -> "2张优惠券".equals(coupon.getRightTextView().getText().toString()));
        assertTrue(coupon.getRightTextView().isShown());

        tap(mine, R.id.mine_coupon);
        CouponFragment coupons = next(main, CouponFragment.class);
        waitFor(() -> coupons.getMList().size() == 2);
        RecyclerView list = coupons.getRecycleView();
        // The header counts 2 usable coupons and 0 expired.
        assertEquals("可用2张，已过期0张", text(coupons.getView(), R.id.tv_use_count));
        assertEquals("新人VIP立减券", text(row(list, 0).itemView, R.id.tv_desc));
    }

    @Test
    public void aGuestIsSentToLoginFromTheGatedRows() {
        signIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mine(main).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_not_login).getVisibility());
        // For a guest, the coins and coupon rows lead to LoginFragment, the leisure row opens
        // without login, and the bind-phone row raises an alert instead of opening a page.
        tap(mine, R.id.mine_coins);
        next(main, LoginFragment.class);
        tap(mine, R.id.mine_coupon);
        next(main, LoginFragment.class);
        tap(mine, R.id.leisure_game);
        next(main, LeisureFragment.class);
        tap(mine, R.id.mine_bindPhone);
        assertEquals("请先登录", alert());
    }

    @Test
    public void readHistoryListsTheBooksReadLastFirstAndClears() {
        Store.User u = signIn(false);
        // Read records are stored under "read:<book id>" with chapter id, chapter sort and
        // progress; row 0 shows book 5's title and row 1 is book 2, whose sort "2" yields 读到：第2章.
        u.extra.put("read:2", Map.of("chapter_id", "202", "sort", "2", "progress", "0.3"));
        u.extra.put("read:5", Map.of("chapter_id", "501", "sort", "1", "progress", "0.1"));
        ReadRecordFragment page = open(ReadRecordFragment.class, new Intent());
        waitFor(() -> page.getMList().size() == 2);
        RecyclerView list = page.getRecycleView();
        assertEquals("春日来信", text(row(list, 0).itemView, R.id.booklist_title));
        assertEquals("读到：第2章", text(row(list, 1).itemView, R.id.tv_chapter));

        // The title bar's right image asks for confirmation; confirming empties the list and
        // deletes the record from the user's stored data.
        page.getDefaultTitleBar().mRightImage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        waitFor(() -> page.getMList().isEmpty());
        assertFalse(u.extra.containsKey("read:2"));
    }

    @Test
    public void aReadHistoryRefreshThatFailsStops() {
        signIn(false);
        ReadRecordFragment page = open(ReadRecordFragment.class, new Intent());
        // Waiting for the first readlog request makes sure the initial load was sent before a
        // refresh is made to fail.
        waitFor(() -> !backend.calls("member/readlog").isEmpty());
        aFailedRefreshStops(page.getView(), "member/readlog");
    }

    @Test
    public void exchangeRecordsListTheMembersCodes() {
        Store.User u = signIn(false);
        // One exchanged code with vip_days "30" is shown as its code and as 30天VIP.
        u.extra.put("exchanged", List.of(Map.of("code", "VIP30ABC", "addtime", "2024-05-01", "vip_days", "30")));
        ConvertCenterFragment page = open(ConvertCenterFragment.class, new Intent());
        waitFor(() -> page.getMList().size() == 1);
        View item = row(page.getRecycleView(), 0).itemView;
        assertEquals("兑换码编号: VIP30ABC", text(item, R.id.tv_code));
        assertEquals("30天VIP", text(item, R.id.tv_convert_day));
    }

    @Test
    public void tastesRecommendBooksThatOneTapPutsOnTheShelf() {
        Store.User u = signIn(false);
        // Book 2 is already on the shelf, which leaves only two books for the taste dialog to
        // offer.
        u.shelf.add(2);
        TasteChooseFragment page = open(TasteChooseFragment.class, new Intent());
        RecyclerView list = page.getView().findViewById(R.id.taste_choose_recycler);
        waitFor(() -> page.mAdapter != null && page.mAdapter.getData().size() == 6); // 男生 玄幻 都市, 女生 言情 古言
        tap(page.getView(), R.id.taste_choose_submit);
        // Submitting with no taste picked only shows this message.
        assertEquals("请至少选择一项", message(page.getActivity()));
        row(list, 1).itemView.findViewById(R.id.item_taste_choose_content).performClick();
        row(list, 4).itemView.findViewById(R.id.item_taste_choose_content).performClick();
        row(list, 0);
        // Picking rows 1 and 4 turns the submit label into a 2/5 counter.
        assertEquals("确认口味(2/5)", text(page.getView(), R.id.taste_choose_submit));
        tap(page.getView(), R.id.taste_choose_submit);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TasteDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.dialog_taste_list)).getAdapter().getItemCount()); // 青云剑歌, 春日来信: 星河守夜人 is on the shelf
        dialog.findViewById(R.id.dialog_taste_collect).performClick();
        waitFor(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);
        // Collecting adds the two offered books, so the shelf grows from {2} to {1, 2, 5} with no
        // duplicate of book 2.
        assertEquals(3, u.shelf.size());
        assertTrue(u.shelf.containsAll(List.of(1, 2, 5)));
        Intent main = shadowOf(page.getActivity()).getNextStartedActivity();
        // The page then opens the main screen on its bookshelf module.
        assertEquals("book_rack", main.getStringExtra("main_module"));
    }

    @Test
    public void coinRecordsOpenWithTheirTwoTabs() {
        signIn(false);
        CoinRecordFragment page = open(CoinRecordFragment.class, new Intent());
        ViewPager pager = page.getView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The first of the two tabs is a WebFragment on the top-up history page, with its own
        // title bar hidden.
        WebFragment topups = (WebFragment) page.getMFragments().get(0);
        assertEquals(URL.H5URL.PAY_TOPUP_HISTORY, topups.getBaseurl());
        assertEquals(View.GONE, topups.getView().findViewById(R.id.webTitlebar).getVisibility());
    }

    @Test
    public void theSudokuLinkOpensTheLotteryPageWhoseBridgeShowsTheDraw() throws Exception {
        FragmentMountActivity host = mount(ReadRecordFragment.class, new Intent()).get();
        // A WebFragment is asked for the sudoku link, yet a LotteryFragment is what gets started.
        host.startFragment(new Intent().putExtra("link", URL.H5URL.USER_SUDOKU), WebFragment.class);
        LotteryFragment page = next(host, LotteryFragment.class);
        // The page's bridge is called directly with a draw result; its award_name is what the
        // dialog shows.
        page.getLotteryInterface().showLotteryDialog("{\"code\":1,\"data\":{\"award_name\":\"10书币\",\"award_img\":\"\",\"chip_num\":\"\","
                + "\"draw_num\":\"0\",\"next_content\":\"明天再来\",\"next_status\":3}}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_repeat_lottery) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("10书币", text(dialog.findViewById(android.R.id.content), R.id.tv_gift_content));
        dialog.findViewById(R.id.tv_repeat_lottery).performClick();
        // The repeat button sends the user to the main screen on its bookstore module.
        assertEquals("book_store", shadowOf(page.getActivity()).getNextStartedActivity().getStringExtra("main_module"));
    }
}
