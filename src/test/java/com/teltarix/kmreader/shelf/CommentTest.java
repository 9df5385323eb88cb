/*
 * Exercises comments under Robolectric: posting and liking on a book's comment list, replying on a
 * comment's page, a failed refresh there, and refusing an empty comment. The write helper sends
 * text through the comment dialog. Results are read from the fragments' lists and from the calls
 * the test backend recorded.
 */
package com.teltarix.kmreader.shelf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.data.bean.CommentListBean;
import com.teltarix.kmreader.modules.book.comment.CommentDetailsFragment;
import com.teltarix.kmreader.modules.book.comment.CommentListFragment;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentTest extends ShelfBase {

    @Test
    public void aPostedCommentIsListedAndItsLikeToggles() {
        signIn(false);
        // The comment list of book 4.
        CommentListFragment page = (CommentListFragment) mount(CommentListFragment.class, new Intent().putExtra("_id1", "4")).get().getFragment();
        write(page.getView(), "这本书的节奏很好");
        List<CommentListBean> list = page.getCommentList();
        // A new comment is expected at the top, at index 0.
        waitFor(() -> !list.isEmpty() && "这本书的节奏很好".equals(list.get(0).content));
        // The title's count must match the list: one comment gives 书友评论(1).
        assertEquals("书友评论(" + list.size() + ")", page.getDefaultTitleBar().getTitleTextView().getText().toString());

        RecyclerView rv = page.getRecycleView();
        tapRow(rv, 0); // lays the rows out, then opens the comment
        started(page.getActivity(), FragmentMountActivity.class, CommentDetailsFragment.class);
        // The first click likes the comment (has_like 1, like_num 1); the second takes the like
        // back to 0 and 0.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.discuss_like).performClick();
        waitFor(() -> list.get(0).has_like == 1 && list.get(0).like_num == 1);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.discuss_like).performClick();
        waitFor(() -> list.get(0).has_like == 0 && list.get(0).like_num == 0);
    }

    @Test
    public void aCommentsPageShowsItsRepliesAndTakesANewOne() {
        signIn(false);
        // Mounted with comment id 1 under _id1.
        CommentDetailsFragment page = (CommentDetailsFragment) mount(CommentDetailsFragment.class, new Intent().putExtra("_id1", "1")).get().getFragment();
        List<CommentListBean> replies = page.getCommentList();
        waitFor(() -> page.getDataBean() != null);
        // Once the data arrives, the page shows the comment's text, and the backend's reply is
        // last.
        assertEquals("剑气纵横，开篇就很抓人。", page.discuss_content.getText().toString());
        assertEquals("同感，第二章更精彩。", replies.get(replies.size() - 1).content);

        write(page.getView(), "我也追到第二章了");
        // The new reply goes to the top of the list.
        waitFor(() -> !replies.isEmpty() && "我也追到第二章了".equals(replies.get(0).content));
        // The count text ends with the list size in brackets, such as (2).
        assertTrue(page.comment_count.getText().toString().endsWith("(" + replies.size() + ")"));
        // The regex keeps only the pid value of the last addComment call: "...pid=1&..." becomes
        // "1", the comment being answered.
        assertEquals("1", backend.calls("comment/addComment").get(backend.calls("comment/addComment").size() - 1).replaceAll(".*pid=(\\w+).*", "$1"));
    }

    @Test
    public void aCommentsPageRefreshThatFailsStops() {
        signIn(false);
        CommentDetailsFragment page = (CommentDetailsFragment) mount(CommentDetailsFragment.class, new Intent().putExtra("_id1", "1")).get().getFragment();
        waitFor(() -> page.getDataBean() != null);
        // Waits for the first load, so the failing route only hits the refresh.
        aFailedRefreshStops(page.getView(), "comment/commentDetail");
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        signIn(false);
        BookInfoFragment page = detail("2");
        int sent = backend.calls("comment/addComment").size();
        // Opens the comment dialog and presses OK with no text typed.
        tap(page.getView(), R.id.comment_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // Idles the main looper once, so the alert has a chance to show.
        waitFor(() -> true);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("评论内容不能为空", ((TextView) alert.findViewById(R.id.dialog_title)).getText().toString());
        // No addComment call was made.
        assertEquals(sent, backend.calls("comment/addComment").size());
    }

    /** Taps the "write a comment" tab at the bottom of the page, types the text and sends it. */
    private static void write(View root, String text) {
        // Moves the clock on 600 ms, so the tap throttle does not swallow the click.
        advance(600);
        ((ViewGroup) root.findViewById(R.id.bottom_layout)).getChildAt(0).performClick();
        // The latest dialog is the comment input opened by the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edittext)).setText(text);
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
    }
}
