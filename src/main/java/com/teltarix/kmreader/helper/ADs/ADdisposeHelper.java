/*
 * Routes ad slots to the right ad source and handles ad clicks. showAd reads the type code from a
 * BannerBean and resolves a slot id through getIds. It then calls showInGDT, showInCSJ or
 * showInBaiDu, or, for codes 768 and 256, draws the bean's thumb image into the given FrameLayout
 * itself. skinAD handles clicks on the same type codes: it logs the click and opens a book page, a
 * web page or a mini program. Splash and reward-video outcomes are not returned; they leave
 * through EventBus messages (SKIN_MAIN, VIDEO_AWADER) and the shared AppConfig.hasVideoreward
 * flag. The class keeps no fields, and every SDK branch builds a fresh wrapper object per call.
 */
package com.teltarix.kmreader.helper.ADs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.daldefen.project.TPOSHelper;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.EventBusMsg;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.helper.UrlParseHelper;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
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
import com.yxkj.toutiaoadlibrary.callback.GDTRewardVideoCallback;
import com.yxkj.toutiaoadlibrary.callback.SplashCallback;
import com.yxkj.toutiaoadlibrary.callback.VideoRewardAdCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static methods and the two nested enums. Callers pass a Context that every SDK branch
 * casts to Activity, and that the VIDEO branches also cast to BaseActivity, so it must be a
 * BaseActivity for those paths.
 */
public class ADdisposeHelper {

    /**
     * Placement shapes. In showInCSJ the number in a BANNER_ name is the banner height per 600
     * units of width, so BANNER_260P on a 600 px wide container asks for 260 px. SPLASH and VIDEO
     * select the splash and reward-video flows in all three SDK helpers. FEED makes the GDT and
     * Baidu helpers do nothing, and FEED, DIY and OTHER match no branch in showInCSJ.
     */
    public enum AdStyle {
        BANNER_100P,
        BANNER_90P,
        BANNER_400P,
        BANNER_260P,
        DIY,
        FEED,
        VIDEO,
        SPLASH,
        OTHER

    }

    /**
     * Logical placements that getIds maps to SDK-specific slot id strings. showInGDT and
     * showInBaiDu also compare against BOOK_READ_BOTTOM_AD_ID to pick their bottom-strip banner
     * layout.
     */
    public enum AdIDs {
         SPLASH_AD_ID  //闪屏
        ,BOOK_INFO_AD_ID   //详情页底部
        ,BOOK_RACK_TOP_AD_ID  //书架
        ,BOOK_CATELOG_TOP_AD_ID  //目录页
        ,BOOK_CLASSIFY_TOP_AD_ID   //分类页
        ,BOOK_READ_FINISH_AD_ID   //阅读完
        ,BOOK_CLASSIFY_LIST_AD_ID // 分类列表页
        ,BOOK_READ_BOTTOM_AD_ID  // 阅读列表底部
        ,BOOK_READ_PAGE_AD_ID // 阅读页分页广告
        ,BOOK_READ_VIDEO_FULL   //阅读页激励视频
        ,MISSION_AWARD_VIDEO_FULL  //视频激励任务广告位
        ,BOOK_READ_VIP_VIDEO_FULL  //激励VIP视频广告位
        ,OTHER

    }

   // 广告类型: 512 穿山甲, 1024 广点通, 1280 百度
   public static String getIds(AdIDs adIDs,int type){
       // Each outer case returns from its inner switch when the placement is listed. An unlisted
       // placement breaks out to the fallback at the end, as does an unknown type. For example,
       // type 1280 maps only SPLASH, READ_BOTTOM, READ_PAGE, the three video slots and OTHER, so
       // getIds(BOOK_INFO_AD_ID, 1280) returns "1280".
       switch (type){
            case 1024 :
                switch (adIDs){
                    case SPLASH_AD_ID :
                        return "8091202199337668";
                    case BOOK_INFO_AD_ID:
                        return "1021303251349798";
                    case BOOK_RACK_TOP_AD_ID :
                        return "5010452853959424";
                    case BOOK_CLASSIFY_TOP_AD_ID:
                        return "5080759896668252";
                    case BOOK_READ_FINISH_AD_ID :
                        return "4040556876566110";
                    case BOOK_CLASSIFY_LIST_AD_ID:
                        return "3061206201648309";
                    case BOOK_READ_PAGE_AD_ID:
                        return "6081207216339194";
                    case BOOK_READ_VIDEO_FULL:
                    // Both reading-page video placements share one id in this table, while the 512
                    // table below gives them separate ids.
                    case BOOK_READ_VIP_VIDEO_FULL:
                        return "7021505278872334";
                    case MISSION_AWARD_VIDEO_FULL:
                        return "7041309221158173";
                    case BOOK_READ_BOTTOM_AD_ID:
                        return "6031207241933389" ;
                    case BOOK_CATELOG_TOP_AD_ID:
                        return "9051706291142604"  ;
                    // OTHER yields "0" in every table, which differs from the type-code fallback
                    // used for unlisted placements.
                    case OTHER :
                       return "0";
                }
                break;
            case 512 :
                switch (adIDs){
                    case SPLASH_AD_ID :
                        return "887302091";
                    case BOOK_INFO_AD_ID:
                        return "945070999";
                    case BOOK_RACK_TOP_AD_ID :
                        return "910253805";
                    case BOOK_CLASSIFY_TOP_AD_ID:
                        return "910253162";
                    case BOOK_READ_FINISH_AD_ID :
                        return "910253987";
                    case BOOK_CLASSIFY_LIST_AD_ID:
                        return "945070958";
                    case BOOK_READ_PAGE_AD_ID:
                        return "945070715";
                    case BOOK_READ_VIP_VIDEO_FULL:
                        return "945070876";
                    case BOOK_READ_VIDEO_FULL:
                        return "945070904";
                    case MISSION_AWARD_VIDEO_FULL:
                        return "945071018";
                    case BOOK_READ_BOTTOM_AD_ID:
                        return "945074539" ;
                    case BOOK_CATELOG_TOP_AD_ID:
                        return "945071009"  ;
                    case OTHER :
                        return "0";
                }
                break;
            case 1280 :
                switch (adIDs){
                    case SPLASH_AD_ID :
                        return "6528909";
                    case BOOK_READ_BOTTOM_AD_ID:
                        return "6528898";
                    case BOOK_READ_PAGE_AD_ID:
                        return "6528949";
                    case BOOK_READ_VIDEO_FULL:
                    // All three video placements share a single id for type 1280.
                    case MISSION_AWARD_VIDEO_FULL:
                    case BOOK_READ_VIP_VIDEO_FULL:
                        return "6528843";
                    case OTHER :
                        return "0"  ;
                }
                break;
        }
        // Fallback: the type code itself as text. Types 256 and 768 always land here, giving "256"
        // or "768", but showAd passes the id on only to the three SDK helpers, so those values go
        // unused for image ads.
        return (""+type);
    }
    /**
     * 统一处理广告加载
     */
    public static void showAd(Context context, BannerBean bannerBean, FrameLayout liamneng_FrameLayout, AdStyle adStyle,AdIDs adID){
        // Delegates with isNotReSize false. CSJ banners therefore pin their container height, and
        // non-splash 768/256 images load through ImageUtils.loadImage.
        showAd(context, bannerBean, liamneng_FrameLayout, adStyle, adID,false);
    }
    /**
     * 统一处理广告加载
     * @param isNotReSize 是否重塑需要广告自适应高度
     */
    public static void showAd(Context context, BannerBean bannerBean, FrameLayout liamneng_FrameLayout, AdStyle adStyle,AdIDs adID,boolean isNotReSize){
        // An exception thrown synchronously inside this block is caught and dropped. That includes
        // a null bannerBean or a ClassCastException from an SDK helper's Activity or BaseActivity
        // cast. In that case nothing is shown and the show log below is skipped as well.
        // Exceptions raised later inside SDK callbacks are not covered by this block.
        try{
            // Resolved once before dispatch. Only the three SDK branches receive the result.
            String adIDs=getIds(adID,bannerBean.getADType());
            switch (bannerBean.getADType()){
                case 1024:
                    Logger.log("AD==>GDTAD");
                    showInGDT(context, bannerBean, liamneng_FrameLayout, adStyle,adID,adIDs,isNotReSize);
                    break;
                case 512:
                    Logger.log("AD==>CSJAD");
                    showInCSJ(context, bannerBean, liamneng_FrameLayout, adStyle,adID,adIDs,isNotReSize);
                    break;
                case 1280:
                    Logger.log("AD==>BAIDUAD");
                    showInBaiDu(context, bannerBean, liamneng_FrameLayout, adStyle,adID,adIDs,isNotReSize);
                    break;
                case 768:
                    // Type 768 is an app-drawn image of bannerBean.thumb. A click on it is handled
                    // in skinAD by launching a mini program, not by a web link.
                    ImageView img=new ImageView(context);
                    img.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Existing children are removed first, so repeated calls on the same container
                    // replace the image instead of stacking a new one.
                    liamneng_FrameLayout.removeAllViews();
                    liamneng_FrameLayout.addView(img);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    // With isNotReSize true the image goes through GlideLoadHelper's BIG_IMAGE
                    // path. Otherwise ImageUtils.loadImage receives MATCH_PARENT by WRAP_CONTENT
                    // layout params along with the view.
                    if (isNotReSize){
                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE,context,bannerBean.thumb,img);
                    }else {
                        ImageUtils.loadImage(context,bannerBean.thumb,img,new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // The container is shown right away, without waiting for the image load to
                    // complete.
                    liamneng_FrameLayout.setVisibility(View.VISIBLE);
                    liamneng_FrameLayout.invalidate();
                    break;
                // Type 256 is also an app-drawn thumb image. skinAD routes its click, like type
                // 1536, to a book detail page or a web page.
                case 256:
                    ImageView img2=new ImageView(context);

                    // A splash image fills the container in both directions and always uses the
                    // BIG_IMAGE path, whatever isNotReSize says.
                    if (adStyle==AdStyle.SPLASH){
                        img2.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        img2.setScaleType(ImageView.ScaleType.FIT_XY);

                        liamneng_FrameLayout.removeAllViews();
                        liamneng_FrameLayout.addView(img2);

                        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE,context,bannerBean.thumb,img2);
                    }else {

                        img2.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        liamneng_FrameLayout.removeAllViews();
                        liamneng_FrameLayout.addView(img2);

                        img2.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (isNotReSize){
                            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE,context,bannerBean.thumb,img2);
                        }else {
                            ImageUtils.loadImage(context,bannerBean.thumb,img2,new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                    }
                    liamneng_FrameLayout.setVisibility(View.VISIBLE);
                    liamneng_FrameLayout.invalidate();
                    break;
            }
            // The show event is logged after dispatch for every type code, including codes that
            // matched no case and drew nothing. For SDK types it is logged once the request is
            // issued, not from any SDK show callback.
            CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"show");

        }catch(Exception e){}

    }

    /**
     * Click handler keyed by the same type code as showAd. For 1024 and 512 it only logs, and only
     * for FEED, because the other SDK styles already log clicks from onAdClicked in the helpers
     * below. Types 256 and 1536 navigate inside the app, and 768 launches a mini program. Other
     * codes, including 1280, do nothing here.
     */
    public static void skinAD(BaseActivity context, BannerBean bannerBean,AdStyle adStyle){
        // A null or empty url or title is replaced with an empty string, so the Uri parsing and
        // intent extras below never receive null.
        if (TextUtils.isEmpty(bannerBean.url)) bannerBean.url="";
        if (TextUtils.isEmpty(bannerBean.title)) bannerBean.title="";
        switch (bannerBean.getADType()){
            case 1024:
            case 512:
                if (adStyle==AdStyle.FEED) CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
                break;
            case 256:
            case 1536:
                Intent intent=new Intent();
                // A book-detail url opens BookInfoFragment with ids read from its query string.
                // Note that the book_id parameter travels under the extra key _id1. Any other url
                // opens WebFragment with the url as link and the bean's title.
                if (UrlParseHelper.isBookDetail(bannerBean.url)){
                    Uri uri = Uri.parse(bannerBean.url);
                    intent.putExtra("third_book_id",UrlParseHelper.getUriQueryParameter(uri,"third_book_id"));
                    intent.putExtra("channel",UrlParseHelper.getUriQueryParameter(uri,"channel"));
                    intent.putExtra("_id1",UrlParseHelper.getUriQueryParameter(uri,"book_id"));
                    // Only a BookListBean carries list placement data. It is forwarded as location
                    // and path, and also reported through cpsRecommend with 1.
                    if (bannerBean instanceof BookListBean){
                        BookListBean bookListBean=(BookListBean) bannerBean;
                        intent.putExtra("location", bookListBean.location);
                        intent.putExtra("path", bookListBean.position);
                        CpsHelper.Companion.getInstance().cpsRecommend(bookListBean,1);
                    }
                    context.startFragment(intent, BookInfoFragment.class);
                }else{
                    intent.putExtra("link", bannerBean.url);
                    intent.putExtra("title", bannerBean.title);
                    context.startFragment(intent, WebFragment.class);
                }
                // Logged after navigation has been started, for both the book and the web target.
                CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");

                break;
            case 768:
                // The IWXAPI instance comes from TPOSHelper's login helper. When it is null or
                // reports the app as not installed, the user sees a toast and no click is logged.
                IWXAPI api= TPOSHelper.getInstance().loginHelper.wxapi;
                if (api==null||!api.isWXAppInstalled()){
                    Toast.makeText(context,"您手机未安装微信",Toast.LENGTH_SHORT).show();
                }else{
                    // The request names the mini program by xcx_account, opens xcx_path and
                    // targets the release build. The click is logged only after sendReq has been
                    // called.
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = bannerBean.xcx_account; // 小程序原始id
                    req.path = bannerBean.xcx_path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                    CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
                }
                break;
        }
    }

    /**
     * GDTAdSense path. SPLASH and VIDEO get their own flows, and any other style except FEED
     * becomes a banner. For BOOK_READ_BOTTOM_AD_ID it uses the bottom-strip variant showBannerAd2,
     * and for every other placement it uses showBannerAd.
     */
    private static void showInGDT(Context context, BannerBean bannerBean,  FrameLayout liamneng_FrameLayout, AdStyle adStyle, AdIDs adIDs,String liamneng_id,boolean isNotReSize){
        if (adStyle==AdStyle.SPLASH){
            // The splash is sized to the full screen width by the screen height minus the dp_120
            // dimension. Every ending of the splash (error, timeout, skip, time over) posts
            // SKIN_MAIN, giving its EventBus subscriber one signal to leave the splash. A normal
            // load or show posts nothing.
            new GDTAdSense("YOUR_GDT_APP_ID").showSplashAd((Activity) context, liamneng_FrameLayout, liamneng_id, StatusbarUtils.getScreenWidth(context), StatusbarUtils.getScreenHeight(context)-context.getResources().getDimensionPixelSize(R.dimen.dp_120), 2000, new SplashCallback() {
                @Override
                public void onSplashAdLoad() {

                }

                @Override
                public void onError(int i, String s) {
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.SKIN_MAIN));

                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onAdClicked(View view, int i) {
                    // A splash click is logged here, since skinAD does not log non-FEED SDK
                    // clicks.
                    CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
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
            });
        }else if(adStyle==AdStyle.VIDEO){
            ((BaseActivity)context).showLoadingDialog();
            ((BaseActivity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            // Before loading, a loading dialog is shown and window flags let the video turn the
            // screen on and appear over the lock screen. The dialog closes on error, show or
            // close. onAdShow sets the shared hasVideoreward flag as soon as the video is shown,
            // with no separate verification callback.
            new GDTAdSense("YOUR_GDT_APP_ID").loadGDTRewardVideoAd((Activity) context, liamneng_id, new GDTRewardVideoCallback() {
                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onADExpose() {

                }

                @Override
                public void onAdLoad() {

                }

                @Override
                public void onError(int i, String s) {
                    // The error message from the SDK is shown to the user as it arrives.
                    Toast.makeText(context,s,Toast.LENGTH_SHORT).show();
                    ((BaseActivity)context).closeLoadingDialog();
                }

                @Override
                public void onAdShow() {
                    ((BaseActivity)context).closeLoadingDialog();
                    AppConfig.getInstance().hasVideoreward=true;
                }

                @Override
                public void onADClick() {

                }

                @Override
                public void onADClose() {
                    ((BaseActivity)context).closeLoadingDialog();
                    // Every close posts VIDEO_AWADER with the bean's flag as its tag, so the
                    // subscriber can tell which request finished. It is posted whether or not the
                    // video was played to the end.
                    EventBusMsg msgs=new EventBusMsg(EventBusMsg.CODE.VIDEO_AWADER);
                    msgs.tag=bannerBean.flag;
                    EventBus.getDefault().post(msgs);
                }
            });
        }else if(adStyle!=AdStyle.FEED){
            // Bottom reading banner. It is requested at the container's current width with a
            // height of 0, and once it loads the container height becomes width / 6.4 rounded. For
            // example, a 1080 px width gives 168.75, rounded to 169.
            if(adIDs==AdIDs.BOOK_READ_BOTTOM_AD_ID){
                //横幅广告条
                new GDTAdSense("YOUR_GDT_APP_ID").showBannerAd2((Activity) context, liamneng_FrameLayout, liamneng_id, liamneng_FrameLayout.getWidth(), 0, new BannerCallback() {
                    @Override
                    public void onBannerAdLoad() {
                        // The container has no layout params until it has them from a parent or
                        // caller. In that case the height step is skipped, but invalidate still
                        // runs.
                        if(liamneng_FrameLayout.getLayoutParams()!= null)
                            liamneng_FrameLayout.getLayoutParams().height =Math.round(liamneng_FrameLayout.getWidth()/6.4f);
                        liamneng_FrameLayout.invalidate();
                        Logger.log("GDTonBannerAdLoad");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Logger.log("GDTonError   s="+s+"  id=YOUR_GDT_APP_ID    liamneng_id="+liamneng_id);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        liamneng_FrameLayout.invalidate();
                        Logger.log("GDTonAdShow");
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
                        Logger.log("GDTonAdClicked");
                    }
                });

            }else{
                // Generic banner requested with 0 width and 0 height. The container becomes
                // visible only after the banner loads, so on error it keeps whatever visibility it
                // had.
                new GDTAdSense("YOUR_GDT_APP_ID").showBannerAd((Activity) context, liamneng_FrameLayout, liamneng_id, 0, 0, new BannerCallback() {
                    @Override
                    public void onBannerAdLoad() {
                        liamneng_FrameLayout.setVisibility(View.VISIBLE);
                        Logger.log("GDTonBannerAdLoad");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Logger.log("GDTonError   s="+s+"  id=YOUR_GDT_APP_ID    liamneng_id="+liamneng_id);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        liamneng_FrameLayout.invalidate();
                        Logger.log("GDTonAdShow");
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
                        Logger.log("GDTonAdClicked");
                    }
                });
            }
        }
    }
    /**
     * TouTiaoAdSense path. It handles SPLASH, four fixed-ratio banner styles and VIDEO. Unlike the
     * GDT and Baidu helpers, it computes banner sizes itself and honours isNotReSize when resizing
     * the container after load.
     */
    private static void showInCSJ(Context context, BannerBean bannerBean, FrameLayout liamneng_FrameLayout, AdStyle adStyle, AdIDs adIDs,String liamneng_id,boolean isNotReSize){
        if (adStyle==AdStyle.SPLASH){
            // Same splash size and the same SKIN_MAIN exit events as in showInGDT.
            new TouTiaoAdSense().showSplashAd((Activity) context, liamneng_FrameLayout, liamneng_id, StatusbarUtils.getScreenWidth(context), StatusbarUtils.getScreenHeight(context)-context.getResources().getDimensionPixelSize(R.dimen.dp_120), 2000, new SplashCallback() {
                @Override
                public void onSplashAdLoad() {

                }

                @Override
                public void onError(int i, String s) {
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.SKIN_MAIN));
                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onAdClicked(View view, int i) {
                    CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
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
            });
        }else if(adStyle==AdStyle.BANNER_100P){
            // getWidth returns 0 before the container has been laid out, so the screen width is
            // used in that case. Height keeps a 600:100 ratio, so a 1080 px width gives 180 px.
            float width = liamneng_FrameLayout.getWidth()!=0?liamneng_FrameLayout.getWidth(): StatusbarUtils.getScreenWidth(context);
         final   float  height= (width / 600.0f) * 100.0f;
            new TouTiaoAdSense().showBannerAd((Activity) context, liamneng_FrameLayout, liamneng_id, (int) width, (int) height, new BannerCallback() {
                @Override
                public void onBannerAdLoad() {
                    // With isNotReSize false the container is set to the computed height after
                    // load. With true its layout height stays as the caller set it, and only
                    // visibility changes.
                    if(liamneng_FrameLayout.getLayoutParams()!= null&&!isNotReSize)  liamneng_FrameLayout.getLayoutParams().height =(int)height;
                    liamneng_FrameLayout.setVisibility(View.VISIBLE);
                    liamneng_FrameLayout.invalidate();
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onAdClicked(View view, int i) {
                    CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
                }
            });
        }else  if(adStyle==AdStyle.BANNER_260P){
            float width = liamneng_FrameLayout.getWidth()!=0?liamneng_FrameLayout.getWidth(): StatusbarUtils.getScreenWidth(context);
            // 600:260 ratio, so a 1080 px width gives 468 px.
            final   float  height= (width / 600.0f) * 260.0f;
            new TouTiaoAdSense().showBannerAd((Activity) context, liamneng_FrameLayout, liamneng_id, (int) width, (int) height, new BannerCallback() {
                @Override
                public void onBannerAdLoad() {
                    if(liamneng_FrameLayout.getLayoutParams()!= null&&!isNotReSize) liamneng_FrameLayout.getLayoutParams().height =(int)height;
                    liamneng_FrameLayout.setVisibility(View.VISIBLE);
                    liamneng_FrameLayout.invalidate();
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onAdClicked(View view, int i) {
                    CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
                }
            });
        }
        else  if(adStyle==AdStyle.BANNER_90P){
            float width = liamneng_FrameLayout.getWidth()!=0?liamneng_FrameLayout.getWidth(): StatusbarUtils.getScreenWidth(context);
            // 600:90 ratio, so a 1080 px width gives 162 px. Only this style logs load, error and
            // click events.
            final   float  height= (width / 600.0f) * 90.0f;
            new TouTiaoAdSense().showBannerAd((Activity) context, liamneng_FrameLayout, liamneng_id, (int) width, (int) height, new BannerCallback() {
                @Override
                public void onBannerAdLoad() {
                    if(liamneng_FrameLayout.getLayoutParams()!= null&&!isNotReSize) liamneng_FrameLayout.getLayoutParams().height =(int)height;
                    liamneng_FrameLayout.setVisibility(View.VISIBLE);
                    liamneng_FrameLayout.invalidate();
                    Logger.log("onBannerAdLoad");
                }

                @Override
                public void onError(int i, String s) {
                    Logger.log("onError   s="+s);
                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onAdClicked(View view, int i) {
                    CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
                    Logger.log("onAdClicked");
                }
            });
        }
        else  if(adStyle==AdStyle.BANNER_400P){
            float width = liamneng_FrameLayout.getWidth()!=0?liamneng_FrameLayout.getWidth(): StatusbarUtils.getScreenWidth(context);
            // 600:400 ratio, so a 1080 px width gives 720 px.
            final   float  height= (width / 600.0f) * 400.0f;
            new TouTiaoAdSense().showBannerAd((Activity) context, liamneng_FrameLayout, liamneng_id, (int) width, (int) height, new BannerCallback() {
                @Override
                public void onBannerAdLoad() {
                    if(liamneng_FrameLayout.getLayoutParams()!= null&&!isNotReSize) liamneng_FrameLayout.getLayoutParams().height =(int)height;
                    liamneng_FrameLayout.setVisibility(View.VISIBLE);
                    liamneng_FrameLayout.invalidate();
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onAdClicked(View view, int i) {
                    CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
                }
            });
        }
        else if(adStyle==AdStyle.VIDEO){
            ((BaseActivity)context).showLoadingDialog();
            ((BaseActivity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            // Full-screen reward video. It passes fixed reward arguments and the user_id stored in
            // SPUtils. The loading dialog closes on video error, error, show, completion and
            // close.
            new TouTiaoAdSense().loadRewardVideoAd((Activity) context, liamneng_id, "马币", 1000000, SPUtils.get("user_id"), StatusbarUtils.getScreenWidth(context), StatusbarUtils.getScreenHeight(context), new VideoRewardAdCallback() {
                @Override
                public void onVideoError() {
                    ((BaseActivity)context).closeLoadingDialog();
                }

                @Override
                public void onRewardVerify(boolean b, int i, String s) {
                    // Here hasVideoreward follows the verification result, so a failed check sets
                    // it false. The GDT and Baidu helpers set it true on show instead.
                    AppConfig.getInstance().hasVideoreward=b;
                    Logger.log("onRewardVerify  b="+b+"  i="+i+"  s="+s);
                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {
                    ((BaseActivity)context).closeLoadingDialog();
                    // Posted on every close, regardless of the verify result, tagged with the
                    // bean's flag as in the GDT helper.
                    EventBusMsg msgs=new EventBusMsg(EventBusMsg.CODE.VIDEO_AWADER);
                    msgs.tag=bannerBean.flag;
                    EventBus.getDefault().post(msgs);
                }

                @Override
                public void onVideoComplete() {
                    ((BaseActivity)context).closeLoadingDialog();
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onAdShow() {
                    ((BaseActivity)context).closeLoadingDialog();
                }

                @Override
                public void onError(int i, String s) {
                    // The error message from the SDK is shown directly, and the dialog is closed
                    // so the screen is not left blocked.
                    Toast.makeText(context,s,Toast.LENGTH_SHORT).show();
                    ((BaseActivity)context).closeLoadingDialog();
                }
            });
        }

    }


    /**
     * BaiDuAdSense path. It handles splash and reward video like the other helpers. The banner
     * branch acts only for BOOK_READ_BOTTOM_AD_ID, so any other non-FEED style, like FEED itself,
     * produces nothing.
     */
    private static void showInBaiDu(Context context, BannerBean bannerBean,  FrameLayout liamneng_FrameLayout, AdStyle adStyle, AdIDs adIDs,String liamneng_id,boolean isNotReSize){
        if (adStyle==AdStyle.SPLASH){
            // Same splash size and the same SKIN_MAIN exit events as in showInGDT.
            new BaiDuAdSense().showSplashAd((Activity) context, liamneng_FrameLayout, liamneng_id, StatusbarUtils.getScreenWidth(context), StatusbarUtils.getScreenHeight(context)-context.getResources().getDimensionPixelSize(R.dimen.dp_120), 2000, new SplashCallback() {
                @Override
                public void onSplashAdLoad() {

                }

                @Override
                public void onError(int i, String s) {
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.SKIN_MAIN));

                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onAdClicked(View view, int i) {
                    CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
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
            });
        }else if(adStyle==AdStyle.VIDEO){

            ((BaseActivity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            ((BaseActivity)context).showLoadingDialog();
            // The loading dialog closes on load, error, show, exposure, completion and close, so
            // any of these clears it. As in the GDT helper, hasVideoreward becomes true when the
            // video is shown.
            new BaiDuAdSense().loadBaiDuRewardVideoAD((Activity) context, liamneng_id, new BaiDuRewardVideoCallback() {
                @Override
                public void onAdLoad() {
                    ((BaseActivity)context).closeLoadingDialog();
                }

                // The toast goes through runOnUiThread, so it is shown on the main thread
                // whichever thread delivers this error callback.
                @Override
                public void onError(int i, String s) {
                    ((BaseActivity)context).closeLoadingDialog();
                    ((BaseActivity)context).runOnUiThread(()->{
                        ((BaseActivity)context).showToast(s);
                    });
                    Log.d("addisPoseHelper","msg -- >>> "+s);
                }

                @Override
                public void onAdShow() {
                    ((BaseActivity)context).closeLoadingDialog();
                    AppConfig.getInstance().hasVideoreward=true;
                }

                @Override
                public void onADExpose() {
                    ((BaseActivity)context).closeLoadingDialog();
                }

                @Override
                public void onVideoComplete() {
                    ((BaseActivity)context).closeLoadingDialog();
                }

                @Override
                public void onADClick() {

                }

                @Override
                public void onADClose() {
                    ((BaseActivity)context).closeLoadingDialog();
                    // Every close posts VIDEO_AWADER tagged with the bean's flag, as in the other
                    // two helpers.
                    EventBusMsg msgs=new EventBusMsg(EventBusMsg.CODE.VIDEO_AWADER);
                    msgs.tag=bannerBean.flag;
                    EventBus.getDefault().post(msgs);
                }
            });

        }else if(adStyle!=AdStyle.FEED){
            // The bottom banner is sized before the request. Its width comes from the container,
            // or from the screen when the container width is still 0, and its height is width / 20
            // * 3, so a 1080 px width gives 162 px. The callbacks change neither the container's
            // height nor its visibility.
            if(adIDs==AdIDs.BOOK_READ_BOTTOM_AD_ID){
                float width = liamneng_FrameLayout.getWidth()!=0?liamneng_FrameLayout.getWidth(): StatusbarUtils.getScreenWidth(context);
                final   float  height= (width / 20.0f) * 3.0f;
                //横幅广告条
                new BaiDuAdSense().showBannerAd((Activity) context, liamneng_FrameLayout, liamneng_id,(int) width,(int) height, new BannerCallback() {
                    @Override
                    public void onBannerAdLoad() {
                        Logger.log("BaiDuAdBannerAdLoad");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Logger.log("BaiDuAdError   s="+s+"  id=YOUR_GDT_APP_ID    liamneng_id="+liamneng_id);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Logger.log("BaiDuAdShow");
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        CpsHelper.Companion.getInstance().cpsAdLog(bannerBean.type,bannerBean.from_tag,bannerBean.id,bannerBean.platform_id,"click");
                        Logger.log("onBaiDuAdClicked");
                    }
                });

            }
        }
    }

}
