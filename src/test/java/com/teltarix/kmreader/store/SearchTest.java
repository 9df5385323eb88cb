/*
 * Robolectric tests of the search screen and the feedback page. SearchActivity holds three
 * fragments that the tests watch at once: the referral view with suggestions and history, the
 * focus view with typeahead entries, and the result list. open() starts the activity with tag 1,
 * type() sets the search field and lets the reaction run, and searched() turns the user's
 * search/query requests for one keyword into their limit pairs, so paging can be checked as a list
 * such as 0,30 then 2,30. History is checked through the search_history preference after the
 * activity is destroyed.
 */
package com.teltarix.kmreader.store;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.book.search.FeedbackCommitFragment;
import com.teltarix.kmreader.modules.book.search.SearchActivity;
import com.teltarix.kmreader.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchTest extends StoreTestBase {

    private ActivityController<SearchActivity> open() {
        return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("tag", 1)).setup();
    }

    private static void type(SearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.title_edittext)).setText(text);
        waitFor(() -> true);
    }

    private List<String> searched(String keyword) {
        // A keyword may be followed by a comma or be the last entry before the closing brace; both
        // forms need the exact keyword, so 河 does not match a request for 山河.
        return calls(user, "search/query").stream().filter(c -> c.contains("keywords=" + keyword + ",") || c.endsWith("keywords=" + keyword + "}"))
                .map(c -> c.replaceAll(".*limit=([0-9]+,[0-9]+).*", "$1")).collect(Collectors.toList());
    }

    @Test
    public void suggestionsOpenABookOrSearchAnAuthorAndResultsPageUntilShort() {
        signIn(true);
        SearchActivity a = open().get();
        View referral = a.getMSearchReferralFragment().getView(), focus = a.getMFocusSearchFragment().getView(), result = a.getMSearchFragment().getView();
        // Before anything is typed the referral view must already list its suggestions.
        waitFor(() -> search(referral, "城南旧事录"::equals) != null);

        type(a, "剑");
        waitFor(() -> search(focus, "青云剑歌 - 林远山"::equals) != null);
        // A title suggestion has the form title - author and opens that book's detail page, here
        // book 1.
        tap(focus, "青云剑歌 - 林远山");
        assertEquals("1", started(a, FragmentMountActivity.class, BookInfoFragment.class).getStringExtra("_id1"));

        type(a, "林");
        waitFor(() -> search(focus, "林远山"::equals) != null);
        // An author suggestion runs a search instead, and the result header reports one match.
        tap(focus, "林远山");
        waitFor(() -> search(result, "青云剑歌"::equals) != null);
        find(result, "与“林远山”相关的结果共1条");

        type(a, "河");
        click(a.getWindow().getDecorView(), R.id.title_edit_btn);
        waitFor(() -> search(result, "星河守夜人"::equals) != null && search(result, "山河故人"::equals) != null);
        android.support.v7.widget.RecyclerView rv = result.findViewById(R.id.search_rv);
        // Scrolling to the end asks for the next page with offset 2, the number of results already
        // shown; that page comes back short, so a second scroll to the end must not add a third
        // request.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> searched("河").size() == 2);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        advance(500);
        waitFor(() -> true);
        assertEquals(List.of("0,30", "2,30"), searched("河"));
    }

    @Test
    public void aKeywordMatchingNothingShowsTheEmptyResultAndHistoryIsKeptAndCleared() {
        signIn(true);
        ActivityController<SearchActivity> c = open();
        SearchActivity a = c.get();
        View result = a.getMSearchFragment().getView();
        click(a.getWindow().getDecorView(), R.id.title_edit_btn);
        // An empty keyword is refused with a message before any request is sent.
        assertEquals("搜索内容不能为空", message(a));

        type(a, "无此书");
        click(a.getWindow().getDecorView(), R.id.title_edit_btn);
        waitFor(() -> searched("无此书").size() == 1);
        waitFor(() -> result.findViewById(R.id.foolv).getVisibility() == View.VISIBLE);
        // With no matches the empty view shows and the result-count header is absent.
        assertNull(search(result, "与“无此书”相关的结果共0条"::equals));
        c.pause().stop().destroy();
        // The keyword is stored followed by a separator bar once the activity is torn down.
        assertEquals("无此书|", SPUtils.get("search_history"));

        c = open();
        View referral = c.get().getMSearchReferralFragment().getView();
        View history = referral.findViewById(R.id.history_search);
        find(history, "无此书");
        // The right image in the history header clears it, and after teardown the stored history
        // is an empty string.
        click(history, R.id.title_right_image);
        assertNull(search(history, "无此书"::equals));
        c.pause().stop().destroy();
        assertEquals("", SPUtils.get("search_history"));
    }

    @Test
    public void feedbackWantsTextAndCountsIt() {
        signIn(true);
        FragmentMountActivity a = mount(FeedbackCommitFragment.class, null).get();
        View root = a.getWindow().getDecorView();
        ((EditText) a.findViewById(R.id.et_question)).setText("   ");
        assertEquals("3/255", text(root, R.id.tv_length));
        click(root, R.id.tv_commit);
        assertEquals("内容不能为空", message(a));
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) a.findViewById(R.id.et_question)).setText("找不到想看的书");
        assertEquals("7/255", text(root, R.id.tv_length));
        click(root, R.id.tv_commit);
        // Text with content is sent and answered with a dialog showing the received message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的反馈已收到，我们会认真处理");
    }
}
