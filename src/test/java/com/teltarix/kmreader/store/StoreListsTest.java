/*
 * Drives the bookstore list screens under Robolectric against a recording fake backend. Each test
 * mounts a screen and waits for titles from the backend to appear in the view tree. It then reads
 * the query strings the screen sent, often the latest one via last(...). Taps, sex switches,
 * filters and scroll events are fired, and the test checks how the requests and the shown rows
 * change. Refresh-failure cases hand the mounted view and endpoint to the shared
 * aFailedRefreshStops helper.
 */
package com.teltarix.kmreader.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.modules.book.BookListFragment;
import com.teltarix.kmreader.modules.book.bookstore.RankingFragment;
import com.teltarix.kmreader.modules.book.bookstore.SubjectFragment;
import com.teltarix.kmreader.modules.book.bookstore.subject.SubjectDetailActivity;
import com.teltarix.kmreader.modules.book.bookstore.subject.SubjectListActivity;
import com.teltarix.kmreader.modules.book.classify.ClassifyNewFragment;
import com.teltarix.kmreader.modules.book.classify.ScreenClassifyFragment;
import com.teltarix.kmreader.modules.book.classify.ScreenWanbenFragment;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import backend.Backend;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreListsTest extends StoreTestBase {

    /**
     * With integer 1 under "tag" the first requests carry cate_id=1, and switching to the female
     * side moves them to cate_id=2.
     */
    private static Intent sexTag() {
        return new Intent().putExtra("tag", 1);
    }

    @Test
    public void rankingsSwitchSexAndPageOn() {
        signIn(true);
        FragmentMountActivity a = mount(RankingFragment.class, sexTag()).get();
        View root = a.getWindow().getDecorView();
        // Loads are asynchronous, so a title from the first page is awaited before any request is
        // inspected.
        waitFor(() -> search(root, "城南旧事录"::equals) != null);
        find(root, "好评榜");
        // The first page asks from offset 0 for 20 rows (limit=0,20) of the cxb ranking type.
        assertTrue(calls(user, "rank/data").stream().anyMatch(c -> c.contains("type=cxb") && c.contains("cate_id=1") && c.contains("limit=0,20")));

        quiet();
        click(root, R.id.select_famale);
        // every rank page the pager holds reloads for the new sex
        waitFor(() -> search(root, "春日来信"::equals) != null && search(root, "城南旧事录"::equals) == null);

        // The row text is found first, then the loop climbs its parents to reach the enclosing
        // ListView, which is not looked up by id here.
        View row = find(root, "春日来信");
        while (!(row instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row;
        // Robolectric does not scroll real layouts, so the list's private scroll listener is read
        // by reflection and sent an idle state by hand; the test then expects a next-page request.
        AbsListView.OnScrollListener scrolled = ReflectionHelpers.getField(list, "mOnScrollListener");
        scrolled.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page starts at the number of rows already shown: two rows give limit=2,20, and
        // cate_id=2 shows the female switch still holds.
        waitFor(() -> calls(user, "rank/data").stream().anyMatch(c -> c.contains("limit=2,20") && c.contains("cate_id=2")));
        waitFor(() -> true);
        // After the next-page request the adapter still holds 2 rows, so that page added none.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void subjectsListServerSubjectsAndOpenOne() {
        signIn(true);
        FragmentMountActivity banners = mount(SubjectFragment.class, sexTag()).get();
        // The banner fragment asks Operation/ad with type=82, and its adapter is awaited until it
        // holds 2 items.
        waitFor(() -> calls(user, "Operation/ad").stream().anyMatch(c -> c.contains("type=82")));
        waitFor(() -> ((android.support.v7.widget.RecyclerView) banners.findViewById(R.id.recycle_view)).getAdapter().getItemCount() == 2);

        Activity list = Robolectric.buildActivity(SubjectListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> search(root, "温情时光"::equals) != null);
        find(root, "热血玄幻");
        // Two subject names must show while this third one must not.
        assertNull(search(root, "测试专题"::equals));
        tap(root, "温情时光");
        // The tap starts SubjectDetailActivity, and its intent carries the subject id as the
        // String "2"; that intent is fed straight into the detail activity.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("id"));

        Activity detail = Robolectric.buildActivity(SubjectDetailActivity.class, open).setup().get();
        View d = detail.getWindow().getDecorView();
        waitFor(() -> search(d, "一段慢慢讲完的故事"::equals) != null);
        // The detail page requests book/special with ad_id equal to the id it was opened with.
        assertTrue(last(calls(user, "book/special")).contains("ad_id=2"));
        find(d, "温情时光");
        find(d, "春日来信");
        find(d, "山河故人");
    }

    @Test
    public void aSubjectsRefreshThatBringsNothingOrFailsStops() {
        signIn(true);
        FragmentMountActivity banners = mount(SubjectFragment.class, sexTag()).get();
        waitFor(() -> ((android.support.v7.widget.RecyclerView) banners.findViewById(R.id.recycle_view)).getAdapter().getItemCount() == 2);
        SmartRefreshLayout srl = banners.findViewById(R.id.refreshLayout);
        // The Operation/ad reply is swapped for an empty list before the refresh, so the refresh
        // brings nothing; the header returning to its pull prompt shows it ended.
        answer("Operation/ad", r -> Backend.ok(new ArrayList<>()));
        srl.autoRefresh();
        waitFor(() -> search(srl, "下拉可以刷新"::equals) != null);
        aFailedRefreshStops(banners.getWindow().getDecorView(), "Operation/ad");
    }

    @Test
    public void categoriesOpenTheFilterScreenWhoseChoicesAreSent() {
        signIn(true);
        FragmentMountActivity cates = mount(ClassifyNewFragment.class, sexTag()).get();
        View root = cates.getWindow().getDecorView();
        waitFor(() -> search(root, "古言"::equals) != null);
        find(root, "男生精品");
        find(root, "女生精品");
        // Tapping a category starts FragmentMountActivity with the filter fragment's class name in
        // FROMFragment and the category id "101" in _id1, and those extras are all the next screen
        // receives.
        tap(root, "玄幻");
        Intent open = shadowOf(cates).getNextStartedActivity();
        assertEquals(ScreenClassifyFragment.class.getName(), open.getStringExtra("FROMFragment"));
        assertEquals("101", open.getStringExtra("_id1"));

        FragmentMountActivity screen = Robolectric.buildActivity(FragmentMountActivity.class, open).setup().get();
        View s = screen.getWindow().getDecorView();
        waitFor(() -> search(s, "青云剑歌"::equals) != null && search(s, "星河守夜人"::equals) != null);
        assertTrue(last(backend.calls("cate/query")).contains("cate_id=101"));

        tap(s, "评分");
        // The sort tab adds order=score to a new cate/query request.
        waitFor(() -> last(backend.calls("cate/query")).contains("order=score"));
        quiet();
        click(s, R.id.ll_screen_btn);
        // The filter panel opened by ll_screen_btn gets 300 ms of clock before its options are
        // tapped.
        advance(300);
        tap(s, "1800字以下");
        tap(s, "完本");
        click(s, R.id.btn_confirm);
        waitFor(() -> last(backend.calls("cate/query")).contains("words=0-1800"));
        String sent = last(backend.calls("cate/query"));
        // One confirm sends every choice together: the word range, wanben, the earlier sort and
        // the category, so filters combine rather than replace each other.
        assertTrue(sent, sent.contains("update=wanben") && sent.contains("order=score") && sent.contains("cate_id=101"));
        waitFor(() -> search(s, "青云剑歌"::equals) == null && search(s, "星河守夜人"::equals) != null);
        quiet();
        click(s, R.id.ll_screen_btn);
        advance(300);
        tap(s, "免费");
        click(s, R.id.btn_confirm);
        waitFor(() -> last(backend.calls("cate/query")).contains("isFree=1"));
        waitFor(() -> search(s, "星河守夜人"::equals) == null);
        // Adding isFree=1 leaves no books, and the empty_text view turns visible.
        assertEquals(View.VISIBLE, s.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void finishedBooksFilterBySex() {
        signIn(true);
        FragmentMountActivity a = mount(ScreenWanbenFragment.class, sexTag()).get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> search(root, "城南旧事录"::equals) != null);
        String sent = last(backend.calls("cate/query"));
        // The trailing comma in "cate_id=1," checks that the sex id opens a comma-separated list,
        // so a value such as cate_id=10 would not match.
        assertTrue(sent, sent.contains("cate_id=1,") && sent.contains("update=wanben"));
        assertNull(search(root, "青云剑歌"::equals));

        tap(root, "女生");
        waitFor(() -> search(root, "春日来信"::equals) != null);
        assertTrue(last(backend.calls("cate/query")).contains("cate_id=2,"));
        find(root, "古言");
        tap(root, "古言");
        // Tapping a category narrows the query to that category's id, 104.
        waitFor(() -> last(backend.calls("cate/query")).contains("cate_id=104"));
        waitFor(() -> search(root, "春日来信"::equals) == null);
    }

    @Test
    public void moreBooksListsTheSameTypeAndOpensOne() {
        signIn(true);
        // "sametype" with book id "3" makes the list request type=sametype, book_id=3 and a first
        // page of 30 rows.
        Intent more = new Intent().putExtra("tag", "sametype").putExtra("title", "同类作品").putExtra("_id1", "3");
        FragmentMountActivity a = mount(BookListFragment.class, more).get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> search(root, "风起长街"::equals) != null);
        assertNull(search(root, "城南旧事录"::equals));
        String sent = last(backend.calls("book/block"));
        assertTrue(sent, sent.contains("type=sametype") && sent.contains("book_id=3") && sent.contains("limit=0,30"));
        tap(root, "风起长街");
        // Tapping a row opens BookInfoFragment inside FragmentMountActivity with the tapped book's
        // id "4" in _id1.
        assertEquals("4", started(a, FragmentMountActivity.class, BookInfoFragment.class).getStringExtra("_id1"));
    }

    @Test
    public void aMoreBooksRefreshThatFailsStops() {
        signIn(true);
        // No title extra is passed here.
        FragmentMountActivity a = mount(BookListFragment.class, new Intent().putExtra("tag", "sametype").putExtra("_id1", "3")).get();
        waitFor(() -> search(a.getWindow().getDecorView(), "风起长街"::equals) != null);
        aFailedRefreshStops(a.getWindow().getDecorView(), "book/block");
    }
}
