/*
 * Connects an embedded web page to native app actions: URLs that start with the custom prefix are
 * caught by the WebViewClient from getWebClient, split into an action name and query parameters,
 * and dispatched to screens, sharing, reward ads, login, payment or withdrawal. The constructor
 * registers payment and WeChat login callbacks on objects taken from TPOSHelper.getInstance(). A
 * pay action stores order fields that payComplete later reads to report the purchase and open the
 * result screen. addAgenWeb must be called before a WeChat login completes, because the login
 * result is pushed back into the page through agentWeb.
 */
package com.teltarix.kmreader.helper;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.just.agentweb.AgentWeb;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.daldefen.project.TPOSHelper;
import com.daldefen.project.TPOSLogin;
import com.daldefen.project.TPOSPay;
import com.daldefen.project.lmp.WeChatLoginCallback;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.EventBusMsg;
import com.teltarix.kmreader.data.bean.ShareBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.modules.sys.PayResultFragment;
import com.teltarix.kmreader.modules.user.BindPhoneFragment;
import com.teltarix.kmreader.modules.user.LoginFragment;
import com.teltarix.kmreader.modules.user.LotteryFragment;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.net.URL;
import com.teltarix.kmreader.util.AppUtil;
import com.teltarix.kmreader.util.Logger;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.widget.verify.Captcha;
import com.teltarix.kmreader.widget.verify.VerifyDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observer;

/**
 * discription : 向静态页面提供交互功能，本地跳转
 */
public class WebInteractiveHelper {
    /**
     * Prefix that marks a URL as a native command; any other URL is left for the WebView to load
     * normally.
     */
    String interactiveTAG = "clientbook://";
    /**
     * Held weakly so this helper does not by itself keep the fragment alive; every action gets its
     * context, navigation and finish() through it.
     */
    WeakReference<WebFragment> webFragment;
    TPOSLogin oauthLogin;
    /**
     * WeChat identity values, filled step by step by the nested login callbacks and then passed
     * together to the page's oauthCallback.
     */
    String openId, unionId, token, nickname, headimgurl;
    /**
     * At most one verification dialog is tracked; showVerityDialog dismisses the previous one
     * before creating another.
     */
    VerifyDialog vDialog;

    //支付数据上报
    String pay_money = "0", orderid = "0", prepayid = "0", payTime = "0";
    /**
     * Set by addAgenWeb and used only to call back into the page's JavaScript after a WeChat
     * login.
     */
    AgentWeb agentWeb;

    public WebInteractiveHelper(WebFragment fragment) {
        webFragment = new WeakReference<>(fragment);
        oauthLogin = TPOSHelper.getInstance().loginHelper;
        //微信支付回调
        TPOSHelper.getInstance().payHelper.setPayListener(new TPOSPay.PayCallBack() {
            // Every payment outcome goes to payComplete: WeChat success and Alipay success pass
            // true, while error and cancel pass false. In both cases the result screen opens and
            // this page closes.
            @Override
            public void onWechatSuccess(BaseResp baseResp) {
                //微信支付成功
                payComplete(true);
            }

            @Override
            public void onWechatError(BaseResp baseResp) {
                //微信支付失败
                payComplete(false);
            }

            @Override
            public void onWechatCancel(BaseResp baseResp) {
                //微信支付取消
                payComplete(false);
            }

            @Override
            public void onAlipaySuccess(String resultStatus) {
                // 支付成功
                payComplete(true);
            }

            @Override
            public void onAlipayError(String resultStatus) {
                // 支付失败
                payComplete(false);
            }
        });

        // The login runs as a chain: the authorization response leads to getWeChatUnion (unionid
        // and access token), then getWeChatInfo (nickname and avatar), and only then is the page
        // notified. A failure or cancel at any step only shows a toast.
        oauthLogin.setLoginListener(new WeChatLoginCallback() {
            @Override
            public void onWechatLoginSuccess(BaseResp resp, String s) {
                // The openId from the authorization response may be empty; the check below fills
                // it from the union response in that case.
                openId = resp.openId;
                //微信授权成功 获取基本信息
                oauthLogin.getWeChatUnion(resp, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        JSONObject u = (JSONObject) o;
                        unionId = u.optString("unionid");
                        // The access token from this step is what getWeChatInfo needs for the
                        // profile request.
                        token = u.optString("access_token");
                        if (TextUtils.isEmpty(openId)) {
                            openId = u.optString("openid");
                        }
                        //再次获取用户详细信息
                        oauthLogin.getWeChatInfo(openId, token, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                JSONObject u = (JSONObject) o;
                                nickname = u.optString("nickname");
                                headimgurl = u.optString("headimgurl");
                                // The JavaScript call is posted to the UI thread because the
                                // WebView has to be driven from that thread.
                                webFragment.get().getActivity().runOnUiThread(() -> {
                                    // The page's oauthCallback receives its arguments in this
                                    // order: provider label, openId, unionId, nickname, avatar
                                    // URL.
                                    agentWeb.getJsAccessEntrace().quickCallJs("oauthCallback", "weixin ", openId, unionId, nickname, headimgurl);
                                    Logger.log("WX : openId=" + openId + "----unionId=" + unionId + "----nickname=" + nickname + "----headimgurl=" + headimgurl);
                                });
                            }

                            @Override
                            public void onError(UiError uiError) {
                                Toast.makeText(webFragment.get().getContext(), "拉取信息失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(webFragment.get().getContext(), "已取消", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Toast.makeText(webFragment.get().getContext(), "授权失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(webFragment.get().getContext(), "已取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onWechatLoginCancel(BaseResp baseResp) {
                Logger.log("微信取消");
                Toast.makeText(webFragment.get().getContext(), "已取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWechatLoginError(BaseResp baseResp) {
                Logger.log("微信错误");
                Toast.makeText(webFragment.get().getContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }
        });
    }



    public void addAgenWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * Each call returns a new client. Only shouldOverrideUrlLoading does real work; onPageStarted
     * is empty and does not call super.
     */
    public WebViewClient getWebClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a command URL itself; false lets
                // it load any other URL as usual.
                return actionDispose(url);
            }
        };
    }


    /**
     * Returns true when the URL was a native command (handled or dropped) and false when the
     * WebView should load it.
     */
    public boolean actionDispose(String url) {
        Logger.log("WebInteractive=" + url);
        // A null or empty URL is not treated as a command, so the WebView handles it.
        if (TextUtils.isEmpty(url)) return false;
        if (url.startsWith(interactiveTAG)) {
            //进行本地的交互操作
            if (!AppUtil.onClickSynchronized()) return true;
            String action_type = url.replace(interactiveTAG, "");
            // Kept so the Alipay branch can read the raw, undecoded query string from
            // paramsAry[1].
            String[] paramsAry = action_type.split("[?]");
            if (action_type.contains("?")) {
                //strings[0] url
                //strings[1] 参数
                action_type = action_type.split("[?]")[0];
            }
            Intent intent = new Intent();
            // The full URL is parsed so that getQueryParameter can return decoded values for each
            // action.
            Uri uri = Uri.parse(url);
            // An action name that matches no case falls through the switch and still returns true,
            // so the URL is consumed without any effect.
            switch (action_type) {
                case "book_read":
                    // getUriQueryParameter turns a missing parameter into "", so these extras are
                    // never null.
                    intent.putExtra("_id1", getUriQueryParameter(uri, "book_id"));
                    intent.putExtra("_id2", getUriQueryParameter(uri, "chapter_id"));
                    intent.putExtra("title", getUriQueryParameter(uri, "name"));
                    intent.putExtra("third_book_id", getUriQueryParameter(uri, "third_book_id"));
                    intent.putExtra("channel", getUriQueryParameter(uri, "channel"));
                    intent.setClass(webFragment.get().getContext(), ReaderPageActivity.class);
                    webFragment.get().startActivity(intent);
                    break;
                case "share":
                    ShareBean shareBean = new ShareBean();
                    // The share fields use getQueryParameter directly, so a missing field stays
                    // null. The url is decoded once more after getQueryParameter has already
                    // decoded it.
                    shareBean.url = Uri.decode(uri.getQueryParameter("url"));
                    shareBean.logo = uri.getQueryParameter("logo");
                    shareBean.title = uri.getQueryParameter("title");
                    shareBean.des = uri.getQueryParameter("des");
                    Logger.log(shareBean.url);
                    new ShareHelper(webFragment.get().getContext(), shareBean).show();
                    break;
                case "book_detail":
                    intent.putExtra("_id1", getUriQueryParameter(uri, "book_id"));
                    intent.putExtra("third_book_id", getUriQueryParameter(uri, "third_book_id"));
                    intent.putExtra("channel", getUriQueryParameter(uri, "channel"));
                    webFragment.get().startFragment(intent, BookInfoFragment.class);
                    // Calling equals here cannot throw, because getUriQueryParameter never returns
                    // null.
                    if (getUriQueryParameter(uri, "type").equals("customize")) {
                        CpsHelper.Companion.getInstance().cpsCustomize(
                                getUriQueryParameter(uri, "book_id"),
                                getUriQueryParameter(uri, "bookName"),
                                "click"
                        );
                    }
                    break;
                case "playGame":
                    intent.setClass(webFragment.get().getContext(), MainActivity.class);
                    webFragment.get().startActivity(intent);
                    // MainActivity is started first, then the event asks it to switch to the game
                    // section, and then this page closes.
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.CURRENT_TO_GAME));
                    webFragment.get().finish();
                    break;
                case "close_window":
                    webFragment.get().finish();
                    break;
                case "close_yindao":
                    // Marks the guide task as done and turns touch handling on the fragment back
                    // on.
                    SPUtils.save("SPLASH_TASK", true);
                    webFragment.get().setonTouchDisable(false);
                    break;
                case "show_rewardvideo":
                    //需要检查内存权限，有可能当前没有
                    BaseActivity ba = (BaseActivity) webFragment.get().getActivity();
                    // The permissions are only requested here. getRewardAdType runs right
                    // afterward without waiting for the user's answer.
                    ba.getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE);
                    getRewardAdType("TASK_AWARD"); //激励视频
                    break;
                case "show_seemovie":
                    // The flag is cleared before the ad is loaded.
                    AppConfig.getInstance().isShowSplashActivity = false;
                    getRewardAdType("TASK_SEEMOVIE"); //激励视频
                    break;
                case "show_vip":
                    intent.putExtra("link", URL.H5URL.USER_VIP_DEFAULT_SELECT);
                    webFragment.get().startFragment(intent, WebFragment.class);
                    break;
                case "open_url":
                    // The url parameter is passed raw, so it is null if the page left it out.
                    intent.putExtra("link", uri.getQueryParameter("url"));
                    webFragment.get().startFragment(intent, WebFragment.class);
                    break;
                case "bind_phone":
                    webFragment.get().startFragment(intent, BindPhoneFragment.class);
                    break;
                case "collect":
                    intent.setClass(webFragment.get().getContext(), MainActivity.class);
                    webFragment.get().startActivity(intent);
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.CURRENT_TO_BOOKSRACK));
                    break;
                case "index":
                    intent.setClass(webFragment.get().getContext(), MainActivity.class);
                    intent.putExtra("main_module", "book_store");
                    webFragment.get().startActivity(intent);
                    break;
                case "login":
                    //如果是游客模式
                    boolean isYouke = SPUtils.get("isYouke", true);
                    if (isYouke) {
                        intent.putExtra("flag", false);
                        webFragment.get().startFragment(intent, LoginFragment.class);
                    } else {
                        //不是游客模式，隐式刷新
                        webFragment.get().reLoad();
                    }
                    break;
                case "oauth":
                    // Only type=weixin starts a login; any other type does nothing.
                    if ("weixin".equals(uri.getQueryParameter("type"))) {
                        oauthLogin.login(webFragment.get().getActivity(), TPOSHelper.Type.WECHAT);
                    }
                    break;
                case "pay":
                    // WeChat branch: the signed order fields go to the SDK, and then the values
                    // needed for reporting are stored. The local prepayid hides the field with the
                    // same name, which is why the field is set through this.prepayid.
                    if ("wxpaynative".equals(uri.getQueryParameter("paytype"))) {
                        //微信支付
                        String mAppId = uri.getQueryParameter("appid"),
                                partnerid = uri.getQueryParameter("partnerid"),
                                prepayid = uri.getQueryParameter("prepayid"),
                                noncestr = uri.getQueryParameter("noncestr"),
                                timestamp = uri.getQueryParameter("timestamp"),
                                sign = uri.getQueryParameter("sign");
                        TPOSHelper.getInstance().payHelper.payToWechat(mAppId, partnerid, prepayid, noncestr, timestamp, sign);
                        //上报依赖
                        pay_money = uri.getQueryParameter("pay_money");
                        orderid = uri.getQueryParameter("orderid");
                        this.prepayid = uri.getQueryParameter("prepayid");
                    } else if ("alipaynative".equals(uri.getQueryParameter("paytype"))) {
                        //支付宝充值 H5充值链接拼接
                        String toAlipayUrl = paramsAry[1].replace("&paytype=alipaynative", "");
                        String[] oo = toAlipayUrl.split("&payinfo=");
                        TPOSHelper.getInstance().payHelper.payToAliPay(webFragment.get().getActivity(), oo[0]);
                        String payinfo = uri.getQueryParameter("payinfo");
                        // payinfo must decode to "orderid=...&pay_money=..." in that order. With
                        // fewer than two '&' parts, pay[1] throws ArrayIndexOutOfBoundsException.
                        String[] pay = Uri.decode(payinfo).split("&");
                        //上报 orderid pay_money需要
                        orderid = pay[0].replace("orderid=", "");
                        pay_money = pay[1].replace("pay_money=", "");
                        // Alipay has no prepay id, so "0" is what the result screen receives.
                        prepayid = "0";
                    }

                    break;
                case "getCoupon":
                    // Only asks the user-info views to refresh; it does not navigate.
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USERINFO));
                    break;
                case "sudoku":
                    // 数独
                    Intent sudoku = new Intent();
                    sudoku.putExtra("link", URL.H5URL.USER_SUDOKU);
                    webFragment.get().startFragment(sudoku, LotteryFragment.class);
                    break;
                case "orgBeginWithdraw": //提现申请
                    // money and type may be null. They are passed unchanged to doTx once the
                    // slider check succeeds.
                    String money = uri.getQueryParameter("money");
                    String payWay = uri.getQueryParameter("type");
                    showVerityDialog(payWay, money);
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 充值完成
     */
    private void payComplete(boolean tag) {
        // Only a success posts the refresh and pay events and sends the CPS and game purchase
        // reports. The result screen below opens for both outcomes.
        if (tag) {
            //通知个人信息页刷新
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USERINFO));
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.PAY_SUCCESS));
            //cps上报 orderid pay_money
            CpsHelper.Companion.getInstance().cpsByPay(AppConfig.getInstance().userinfo.uid, AppConfig.getInstance().userinfo.username, orderid, pay_money);

            //游戏支付上报
            GameReportHelper.onEventPurchase("kmzs", "goods", "1",
                    1, "h5", "¥", true, 1);
        }

        // The result screen gets the outcome together with the orderid and prepayid last stored by
        // a pay action, or "0" if no pay action has run.
        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        intent.putExtra("_id1", orderid);
        intent.putExtra("_id2", prepayid);
        webFragment.get().startFragment(intent, PayResultFragment.class);
        // The web page closes right after the result screen is opened, so returning does not land
        // on the payment page again.
        webFragment.get().finish();
    }

    private String getUriQueryParameter(Uri uri, String tag) {
        // Looks up the parameter twice and returns "" instead of null when it is missing.
        return uri.getQueryParameter(tag) != null ? uri.getQueryParameter(tag) : "";
    }

    /**
     * 弹出滑块校验
     */
    private void showVerityDialog(final String type, final String money) {
        // Dismisses any dialog that is still open, so two slider dialogs never stack.
        if (vDialog != null) {
            vDialog.dismiss();
            vDialog = null;
        }
        vDialog = new VerifyDialog(webFragment.get().getContext());
        vDialog.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                //验证成功
                new Handler().postDelayed(() -> {
                    // Runs 1.2 seconds after a successful check: the withdrawal request goes out
                    // first, then the dialog is dismissed.
                    AppConfig.getInstance().doTx(webFragment.get(), type, money);
                    vDialog.dismiss();
                }, 1200);
                return null;
            }

            @Override
            public String onFailed(int count) {
                //验证失败
                return null;
            }

            // Too many failures close the dialog. onFailed leaves it open so the user can try
            // again.
            @Override
            public String onMaxFailed() {
                //失败次数过多，请重试
                vDialog.dismiss();
                return null;
            }
        });
        vDialog.show();

    }

    /**
     * Fetches the ad configuration with getBanners(34, "1") and shows only the first entry as a
     * full-screen reward video. A failed request, a non-success code or an empty list shows
     * nothing and gives the user no feedback.
     */
    public void getRewardAdType(String type) {
        HttpControl.getInstance().getBanners(34, "1", new Observer<ArrayBean<BannerBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                if (ErrorFilter.isSuccess(bannerBeanArrayBean.code)) {
                    if (bannerBeanArrayBean.data != null && bannerBeanArrayBean.data.size() > 0) {
                        BannerBean mAdBean = bannerBeanArrayBean.data.get(0);
                        // The flag carries the caller's task type ("TASK_AWARD" or
                        // "TASK_SEEMOVIE") into ADdisposeHelper together with the ad.
                        mAdBean.flag = type;
                        ADdisposeHelper.showAd(webFragment.get().getContext(), mAdBean, null, ADdisposeHelper.AdStyle.VIDEO,
                                ADdisposeHelper.AdIDs.MISSION_AWARD_VIDEO_FULL);
                    }
                }
            }
        });
    }
}
