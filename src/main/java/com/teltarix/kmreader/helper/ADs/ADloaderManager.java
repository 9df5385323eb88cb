/*
 * Loads ads through the TouTiaoAdSense, GDTAdSense and BaiDuAdSense wrappers, or shows a plain
 * image ad from a BannerBean, inside containers the caller passes in. Each request carries a
 * BannerBean whose type, from_tag, id and platform_id go into every show and click log sent
 * through CpsHelper. Reward videos also carry a tag, which is copied into the VIDEO_AWADER
 * EventBus message posted when the video closes. Every container used is recorded so onDestroy can
 * empty it, so the hosting screen should call onDestroy when it goes away. Splash errors,
 * timeouts, skips and time-overs all post SKIN_MAIN.
 */
package com.teltarix.kmreader.helper.ADs;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.EventBusMsg;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.util.Logger;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.util.StatusbarUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;
import com.yxkj.toutiaoadlibrary.BaiDuAdSense;
import com.yxkj.toutiaoadlibrary.GDTAdSense;
import com.yxkj.toutiaoadlibrary.TouTiaoAdSense;
import com.yxkj.toutiaoadlibrary.callback.BaiDuRewardVideoCallback;
import com.yxkj.toutiaoadlibrary.callback.BannerCallback;
import com.yxkj.toutiaoadlibrary.callback.FeedAdCallback;
import com.yxkj.toutiaoadlibrary.callback.GDTRewardVideoCallback;
import com.yxkj.toutiaoadlibrary.callback.SplashCallback;
import com.yxkj.toutiaoadlibrary.callback.VideoRewardAdCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告加载管理类：按广告位加载各平台广告
 */
public class ADloaderManager {

    private static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    /**
     * Gets every container that frame or addImage touches, with repeats included when one is
     * reused; onDestroy clears their children and then this list.
     */
    private final List<ViewGroup> adViews = new ArrayList<>();

    /**销毁：清掉已填充的广告容器*/
    public void onDestroy() {
        // Only children are removed; the containers keep their visibility and stay attached.
        for (ViewGroup v : adViews) v.removeAllViews();
        adViews.clear();
    }

    /*
     * 激励视频
     */
    public void loadCSJAwardVideo(String tag, BaseActivity ctx, String adId, BannerBean bean) {
        // The loading dialog and the window flags go up before the SDK call; every video path
        // closes the dialog, whether the ad shows, fails or closes.
        startVideo(ctx);
        // Screen size is passed in pixels, and the signed-in user id comes from SPUtils.
        new TouTiaoAdSense().loadRewardVideoAd(ctx, adId, "马币", 1000000, SPUtils.get("user_id"), StatusbarUtils.getScreenWidth(ctx), StatusbarUtils.getScreenHeight(ctx), new VideoRewardAdCallback() {
            @Override
            public void onAdShow() {
                ctx.closeLoadingDialog();
                log(bean, "show");
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s) {
                // The reward flag comes straight from the SDK's verify result into the shared
                // AppConfig field, which VIDEO_AWADER receivers can read after onAdClose.
                AppConfig.getInstance().hasVideoreward = b;
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                // Only the dialog closes here; no toast and no close message are sent.
                ctx.closeLoadingDialog();
            }

            @Override
            public void onAdClose() {
                videoClose(ctx, tag);
            }

            @Override
            public void onAdVideoBarClick() {
                log(bean, "click");
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onError(int i, String s) {
                videoError(ctx, s);
            }
        });
    }

    public void loadGDTAwardVideo(String tag, BaseActivity ctx, String adId, BannerBean bean) {
        startVideo(ctx);
        // GDT and Baidu callbacks share one RewardVideo class, built fresh for each load so each
        // keeps its own tag, activity and bean.
        new GDTAdSense(GDT_APP_ID).loadGDTRewardVideoAd(ctx, adId, new RewardVideo(tag, ctx, bean));
    }

    public void loadBaiduAwardVideo(String tag, BaseActivity ctx, String adId, BannerBean bean) {
        startVideo(ctx);
        new BaiDuAdSense().loadBaiDuRewardVideoAD(ctx, adId, new RewardVideo(tag, ctx, bean));
    }

    /** GDT's and Baidu's reward videos report the same events, answered alike. */
    private class RewardVideo implements GDTRewardVideoCallback, BaiDuRewardVideoCallback {
        private final String tag;
        private final BaseActivity ctx;
        private final BannerBean bean;

        RewardVideo(String tag, BaseActivity ctx, BannerBean bean) {
            this.tag = tag;
            this.ctx = ctx;
            this.bean = bean;
        }

        @Override
        public void onAdLoad() {
        }

        @Override
        public void onAdShow() {
            // Unlike loadCSJAwardVideo, which takes the reward flag from onRewardVerify, these
            // SDKs set hasVideoreward to true through videoShow as soon as the ad shows.
            videoShow(ctx, bean);
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onADClick() {
            log(bean, "click");
        }

        @Override
        public void onADClose() {
            videoClose(ctx, tag);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onError(int i, String s) {
            videoError(ctx, s);
        }
}

    /*
     * 开屏
     */
    public void loadCSJSplashAD(String tag, BaseActivity ctx, String adId, ViewGroup adView, BannerBean bean) {
        // Splash ads get the full screen width and splashHeight, drawn into the FrameLayout from
        // frame; the three splash loaders differ only in the SDK wrapper.
        new TouTiaoAdSense().showSplashAd(ctx, frame(adView), adId, StatusbarUtils.getScreenWidth(ctx), splashHeight(ctx), 2000, splash(bean));
    }

    public void loadGDTSplashAD(String tag, BaseActivity ctx, String adId, ViewGroup adView, BannerBean bean) {
        new GDTAdSense(GDT_APP_ID).showSplashAd(ctx, frame(adView), adId, StatusbarUtils.getScreenWidth(ctx), splashHeight(ctx), 2000, splash(bean));
    }

    public void loadBaiduSplashAD(String tag, BaseActivity ctx, String adId, ViewGroup adView, BannerBean bean) {
        new BaiDuAdSense().showSplashAd(ctx, frame(adView), adId, StatusbarUtils.getScreenWidth(ctx), splashHeight(ctx), 2000, splash(bean));
    }

    /**
     * Uses style SPLASH, so addImage makes the image fill the container's height as well as its
     * width.
     */
    public void showDIYSplashAD(BaseActivity ctx, ViewGroup adView, BannerBean bean) {
        showImage(ctx, adView, bean, true, ADdisposeHelper.AdStyle.SPLASH);
    }

    /*
     * 自定义 / 微信小程序广告：图片，点击按广告类型处理
     */
    public void showDIYAD(BaseActivity ctx, ViewGroup adView, BannerBean bean, boolean isNotReSize) {
        // showDIYAD and showWXAD behave identically: both use style DIY, which decides how
        // ADdisposeHelper.skinAD handles a click.
        showImage(ctx, adView, bean, isNotReSize, ADdisposeHelper.AdStyle.DIY);
    }

    public void showWXAD(BaseActivity ctx, ViewGroup adView, BannerBean bean, boolean isNotReSize) {
        showImage(ctx, adView, bean, isNotReSize, ADdisposeHelper.AdStyle.DIY);
    }

    /*
     * 横幅 / 信息流
     */
    public void loadCSJNativeBanner(String tag, BaseActivity ctx, String adId, ViewGroup adView, BannerBean bean, float widthDp, float heightDp) {
        // Dp sizes are truncated to int, so 320.7 becomes 320.
        new TouTiaoAdSense().showBannerAd(ctx, frame(adView), adId, (int) widthDp, (int) heightDp, banner(tag, adView, bean));
    }

    public void loadCSJNativeFeedAD(String tag, BaseActivity ctx, String adId, ViewGroup adView, BannerBean bean, float widthDp, float heightDp) {
        // Asks for one ad and uses only the first image of the first ad.
        new TouTiaoAdSense().loadFeedAd(ctx, adId, 1, (int) widthDp, (int) heightDp, new FeedAdCallback() {
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // With no ad or no image, the container is left as it was and nothing is logged.
                if (ads == null || ads.isEmpty() || ads.get(0).getImageList().isEmpty()) return;
                ImageView img = addImage(ctx, adView, true);
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, ctx, ads.get(0).getImageList().get(0).getImageUrl(), img);
                List<View> views = Collections.singletonList(img);
                // The container is registered with the image as both the click view and the
                // creative view, so a tap on the image reports through either listener method, and
                // each logs click.
                ads.get(0).registerViewForInteraction(adView, views, views, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        log(bean, "click");
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        log(bean, "click");
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        log(bean, "show");
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Logger.log(tag + " onError s=" + s);
            }
        });
    }

    public void loadGDTBanner2(String tag, BaseActivity ctx, String adId, ViewGroup adView, BannerBean bean) {
        // Passes the container's current pixel width, which is 0 if it has not been laid out yet.
        new GDTAdSense(GDT_APP_ID).showBannerAd2(ctx, frame(adView), adId, adView.getWidth(), 0, banner(tag, adView, bean));
    }

    public void loadGDTNativeFeedAD(String tag, BaseActivity ctx, String adId, ViewGroup adView, BannerBean bean) {
        new GDTAdSense(GDT_APP_ID).showBannerAd(ctx, frame(adView), adId, 0, 0, banner(tag, adView, bean));
    }

    public void loadBaiduBanner(String tag, BaseActivity ctx, String adId, ViewGroup adView, BannerBean bean, int widthPx, int heightPx) {
        new BaiDuAdSense().showBannerAd(ctx, frame(adView), adId, widthPx, heightPx, banner(tag, adView, bean));
    }

    private FrameLayout frame(ViewGroup adView) {
        // Recorded on every call so that onDestroy reaches it later.
        adViews.add(adView);
        // A FrameLayout container is used as is and keeps its children; any other container is
        // emptied and given a new FrameLayout that spans its full width and wraps its content.
        if (adView instanceof FrameLayout) return (FrameLayout) adView;
        FrameLayout frame = new FrameLayout(adView.getContext());
        adView.removeAllViews();
        adView.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    private ImageView addImage(BaseActivity ctx, ViewGroup adView, boolean fill) {
        ImageView img = new ImageView(ctx);
        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        adView.removeAllViews();
        // When fill is true the image gets the container's full height; when false it wraps to the
        // image.
        adView.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        adViews.add(adView);
        adView.setVisibility(View.VISIBLE);
        return img;
    }

    private void showImage(BaseActivity ctx, ViewGroup adView, BannerBean bean, boolean isNotReSize, ADdisposeHelper.AdStyle style) {
        ImageView img = addImage(ctx, adView, style == ADdisposeHelper.AdStyle.SPLASH);
        // isNotReSize picks Glide's BIG_IMAGE load; otherwise ImageUtils.loadImage receives the
        // image's layout params along with the URL.
        if (isNotReSize) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, ctx, bean.thumb, img);
        } else {
            ImageUtils.loadImage(ctx, bean.thumb, img, img.getLayoutParams());
        }
        img.setOnClickListener(v -> ADdisposeHelper.skinAD(ctx, bean, style));
        // The show log is sent as soon as the view is added, before the image finishes loading.
        log(bean, "show");
    }

    private int splashHeight(BaseActivity ctx) {
        // For example, a 1920-pixel screen with dp_120 resolving to 360 pixels leaves 1560 pixels
        // for the splash.
        return StatusbarUtils.getScreenHeight(ctx) - ctx.getResources().getDimensionPixelSize(R.dimen.dp_120);
    }

    /**
     * One callback type serves all three splash SDKs; onSplashAdLoad does nothing.
     */
    private SplashCallback splash(BannerBean bean) {
        return new SplashCallback() {
            @Override
            public void onSplashAdLoad() {
            }

            @Override
            public void onError(int i, String s) {
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.SKIN_MAIN));
            }

            @Override
            public void onAdShow(View view, int i) {
                log(bean, "show");
            }

            @Override
            public void onAdClicked(View view, int i) {
                log(bean, "click");
            }

            @Override
            public void onTimeout() {
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.SKIN_MAIN));
            }

            @Override
            public void onAdSkip() {
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.SKIN_MAIN));
            }

            @Override
            public void onAdTimeOver() {
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.SKIN_MAIN));
            }
        };
    }

    private BannerCallback banner(String tag, ViewGroup adView, BannerBean bean) {
        return new BannerCallback() {
            @Override
            public void onBannerAdLoad() {
                // The container is shown only after a successful load; an error just logs the tag
                // and message.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int i, String s) {
                Logger.log(tag + " onError s=" + s);
            }

            @Override
            public void onAdShow(View view, int i) {
                log(bean, "show");
            }

            @Override
            public void onAdClicked(View view, int i) {
                log(bean, "click");
            }
        };
    }

    private void startVideo(BaseActivity ctx) {
        ctx.showLoadingDialog();
        // Lets the video turn the screen on and appear above the lock screen.
        ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    private void videoShow(BaseActivity ctx, BannerBean bean) {
        ctx.closeLoadingDialog();
        AppConfig.getInstance().hasVideoreward = true;
        log(bean, "show");
    }

    private void videoError(BaseActivity ctx, String msg) {
        ctx.closeLoadingDialog();
        // The toast goes through runOnUiThread, so it shows on the main thread whichever thread
        // reported the error.
        ctx.runOnUiThread(() -> ctx.showToast(msg));
    }

    private void videoClose(BaseActivity ctx, String tag) {
        ctx.closeLoadingDialog();
        // Posted on every close, whether or not a reward was earned; the reward state lives in
        // AppConfig.hasVideoreward.
        EventBusMsg msg = new EventBusMsg(EventBusMsg.CODE.VIDEO_AWADER);
        msg.tag = tag;
        EventBus.getDefault().post(msg);
    }

    private void log(BannerBean bean, String action) {
        // Each log reports the bean's type, from_tag, id and platform_id, with the action show or
        // click.
        CpsHelper.Companion.getInstance().cpsAdLog(bean.type, bean.from_tag, bean.id, bean.platform_id, action);
    }
}
