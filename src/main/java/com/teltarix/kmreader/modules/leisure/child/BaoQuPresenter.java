/*
 * Drives the reward dialogs shown after a mini-game session in BaoQuFragment. showRevenueDialog
 * inflates one shared layout and fills its ad slot with a feed ad. It picks which texts and
 * buttons to show from the dialog type and reports a random coin amount through getAward. The
 * more-coins button plays a reward video; when that video's reward is verified, the dialog reopens
 * in the end state, which draws and reports a fresh amount. All of this needs an attached view,
 * because getView() is used without null checks.
 */
package com.teltarix.kmreader.modules.leisure.child;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.modules.user.LoginFragment;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.util.DialogUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.yxkj.toutiaoadlibrary.TouTiaoAdSense;
import com.yxkj.toutiaoadlibrary.callback.FeedAdCallback;
import com.yxkj.toutiaoadlibrary.callback.VideoRewardAdCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observer;

public class BaoQuPresenter extends BaseMvpPresenter<BaoQuFragment> {

    private static final String TAG = "BaoQuPresenter";

    /**
     * These are the dialog types for showRevenueDialog. Any value other than 17 or 18 falls into
     * the end-of-video branch, so 19 is only a name for that default.
     */
    public static final int DIALOG_TYPE_MORE_GOD = 17;
    public static final int DIALOG_TYPE_LOGIN = 18;
    public static final int DIALOG_TYPE_END = 19;

    @Override
    public void onCreate() {
    }


    /**
     * Warns that the session was too short to earn a reward. The button handler passed to
     * showAlert is empty, so no further action follows a tap.
     */
    public void showTipDialog(){

        getView().showAlert("温馨提示", "游戏时长不足15s，无法获得奖励\n游戏期内需要有活跃操作哦~",
                (dialog, which) -> { }, null);

    }

    /**
     * 游戏收益的dialog
     */
    @SuppressLint("SetTextI18n")
    public void showRevenueDialog(int dialogType){

        // 加载布局
        @SuppressLint("InflateParams")
        View revenueView = getView().getLayoutInflater().inflate(R.layout.dialog_bq_game_earnings, null);

        TextView gameEarnings = revenueView.findViewById(R.id.dialog_earnings);
        TextView gameNeedLogin1 = revenueView.findViewById(R.id.dialog_need_login_1);
        TextView gameNeedLogin2 = revenueView.findViewById(R.id.dialog_need_login_2);
        ImageView dialogClose = revenueView.findViewById(R.id.dialog_close);
        Button moreGod = revenueView.findViewById(R.id.dialog_more_god);
        Button lookMore = revenueView.findViewById(R.id.dialog_look);
        Button login = revenueView.findViewById(R.id.dialog_login);
        LinearLayout layoutInter = revenueView.findViewById(R.id.dialog_ad_container);
        ImageView intersImage = revenueView.findViewById(R.id.dialog_ad_image);
        TextView intersTitle = revenueView.findViewById(R.id.dialog_ad_title);
        // One ad helper instance serves both the feed ad inside the dialog and the reward video
        // started from the more-coins button.
        TouTiaoAdSense interstitialAd = new TouTiaoAdSense();
        final TouTiaoAdSense videoAd = interstitialAd;
        // The amount is held in a one-element array so the listeners below can capture it.
        // nextInt(100) yields 0 to 99, so the amount is 100 to 199; for example, 42 becomes 142.
        // The same value is both reported and displayed.
        final int[] award = {new Random().nextInt(100) + 100};

        interstitialAd.loadFeedAd(getView().getActivity(), "YOUR_FEED_AD_CODE_ID",
                1, 263, 140, new FeedAdCallback() {
                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                        Log.i(TAG, "onFeedAdLoad: "+ttFeedAds.size());
                        // Only the first returned ad is used; its first image and its title fill
                        // the ad area of the dialog.
                        TTFeedAd ad = ttFeedAds.get(0);

                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, getView().getActivity(), ad.getImageList().get(0).getImageUrl(), intersImage);
                        intersTitle.setText(ad.getTitle());

                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(layoutInter);
                        List<View> creativeViewList = new ArrayList<>();
                        creativeViewList.add(intersImage);
                        creativeViewList.add(intersTitle);
                        creativeViewList.add(lookMore);

                        // Taps on the whole container count as ad clicks. The image, the title and
                        // the look-more button count as creative clicks. The listener only logs
                        // these events.
                        ad.registerViewForInteraction(layoutInter,clickViews,creativeViewList, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                                Log.i(TAG, "onAdClicked: ");
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                                Log.i(TAG, "onAdCreativeClick: ");
                            }

                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                Log.i(TAG, "onAdShow: ");
                            }
                        });

                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.i(TAG, "onError: "+s);
                    }
                });

        // Chooses the layout state. Type 17 shows the amount with the more-coins button. Type 18
        // hides the amount and asks for login without reporting any coins. Every other value shows
        // the amount with the look-more button.
        switch (dialogType){
            case DIALOG_TYPE_MORE_GOD: // 可看视频领取更多马币
                gameEarnings.setVisibility(View.VISIBLE);
                moreGod.setVisibility(View.VISIBLE);
                lookMore.setVisibility(View.GONE);
                login.setVisibility(View.GONE);
                // The coins are reported as soon as the dialog opens, before any button is
                // pressed.
                getAward(award[0] +"");
                break;
            case DIALOG_TYPE_LOGIN: // 未登录
                gameEarnings.setVisibility(View.GONE);
                gameNeedLogin1.setVisibility(View.VISIBLE);
                gameNeedLogin2.setVisibility(View.VISIBLE);
                moreGod.setVisibility(View.GONE);
                lookMore.setVisibility(View.GONE);
                login.setVisibility(View.VISIBLE);
                break;
            default: // 视频广告结束
                getAward(award[0] + "");
                lookMore.setVisibility(View.VISIBLE);
                gameEarnings.setVisibility(View.VISIBLE);
                moreGod.setVisibility(View.GONE);
                login.setVisibility(View.GONE);
                break;
        }

        final Dialog dialog = DialogUtils.getInstance(getView().getActivity())
                .createDiyDialog(revenueView, dialog2 -> {

                });
        dialog.show();

        dialogClose.setOnClickListener(v -> dialog.dismiss());

        // The amount text is set after show(). In the login state it stays hidden, so only type 17
        // and the default state display it.
        gameEarnings.setText("+" + award[0] + "马币");
        gameNeedLogin1.setText(Html.fromHtml("恭喜获得最高<font color='#FF5B53' size='46px'>1000</font>马币奖励"));

        moreGod.setOnClickListener(v -> {
            dialog.dismiss();
            // Set by onRewardVerify and read in onAdClose. The array lets the anonymous callback
            // write to a value that the lambda captures.
            final boolean[] verified = {false};
            videoAd.loadRewardVideoAd(getView().getActivity(), "YOUR_REWARD_VIDEO_AD_CODE_ID",
                    "马币", 1, "", 100, 100, new VideoRewardAdCallback() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onRewardVerify(boolean b, int i, String s) {
                            verified[0] = b;

                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onVideoError() {

                        }

                        @Override
                        public void onAdClose() {
                            // Only a verified reward reopens the dialog in the end state, which
                            // draws a new amount and calls getAward again. Closing the video
                            // without verification shows nothing.
                            if (verified[0]) {
                                showRevenueDialog(DIALOG_TYPE_END);
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
        });

        login.setOnClickListener(v -> {
            getView().startFragment(new Intent(), LoginFragment.class);
            dialog.dismiss();
        });
    }

    public void getAward(String coin) {
        // Reports the given coin amount together with the game name and id read from the view.
        // Results are only logged, so a failed report is neither retried nor shown.
        HttpControl.getInstance().sendBaoQuGameReward(coin, getView().getGName(), getView().getGId(), new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError: "+e.getMessage());

            }

            @Override
            public void onNext(ObjectBean<Object> objectObjectBean) {
                Log.i(TAG, "onNext: ");
            }
        });
    }

}
