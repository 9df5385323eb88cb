/*
 * Holds app-wide state in one lazily created instance and drives startup, visitor login and
 * several server calls. skinMain picks the first screen: on first launch or with no stored token
 * it calls getVisitorToken, which stores the returned token and user fields in SPUtils and reports
 * back through LoginCallback. jumpPage then routes by mNewFirstBean and clears the first-launch
 * flag. getAdSwitch decrypts a switch payload, and saveSwitcherData writes it both to SPUtils and
 * to the public fields read elsewhere, falling back to stored values when the request fails. The
 * other methods push or fetch reading time, claim a video reward and submit a withdrawal, each
 * answering through an rx Observer.
 */
package com.teltarix.kmreader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;
import com.lxc.umpush.PushManager;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.data.EventBusMsg;
import com.teltarix.kmreader.data.NewFirstBean;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.BookRackList;
import com.teltarix.kmreader.data.bean.UserInfo;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.modules.InitiateActivity;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.service.LingeringService;
import com.teltarix.kmreader.util.ChannelUtil;
import com.teltarix.kmreader.util.CryptAES;
import com.teltarix.kmreader.util.DeviceUtil;
import com.teltarix.kmreader.util.DialogUtils;
import com.teltarix.kmreader.util.Logger;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.util.StatusbarUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public final class AppConfig {


    /**
     * Private, so instances come only from getInstance.
     */
    private AppConfig() {
    }

    /**
     * Shared instance, created by the first getInstance call and then reused for the life of the
     * process.
     */
    static AppConfig app;

    /**
     * Creates the instance only while app is still null; later calls return the same object, so
     * every public field below is state shared by all callers.
     */
    public static AppConfig getInstance() {
        if (app == null)
            app = new AppConfig();
        return app;
    }

    /**
     * Refreshed by saveSwitcherData after each switch update; while it is still null the exception
     * this causes there is swallowed.
     */
    public LingeringService.LingeringBean lingeringBean;
    public UserInfo userinfo = null;
    public long userRegister = 0;

    /**
     * Reads the JVM system property kmreader.h5Url and returns the built-in default when it is not
     * set.
     */
    public String getBaseH5Url() {
        return System.getProperty("kmreader.h5Url", "https://www.reader.example/");
    }

    /**
     * Returned by getBookRackType; starts at 1.
     */
    public int bookrack_listtype = 1;
    public ArrayList<BookRackList> bookList = new ArrayList<>();

    public int coverWidth = 0;
    public int coverHight = 0;
    public int coverRackWidth = 0;
    public int coverRackHight = 0;

    public boolean loginTag = false;
    /**
     * 是否需要更新
     */
    public boolean has_update = false;
    public boolean hasVideoreward = false;
    /**
     * 是否需要显示闪页
     */
    public boolean isShowSplashActivity = true;

    /**
     * Total reading time from the server, set by getReadtime just before it posts
     * REFRESH_READ_TIME.
     */
    public long readTime = 0;
    public long lastPayTime = 0;
    public boolean lastPayTag = false;
    public int hbPass = 1;
    /**
     * Mirrors the stored ad_switcher value after saveSwitcherData; stays 1 until a switch response
     * or the stored fallback arrives.
     */
    public int ad_pass = 1;
    /**
     * Mirrors the stored leisure_switcher value; stays 0 until saveSwitcherData runs.
     */
    public int xiuxian = 0;
    /**
     * Mirrors discover_switcher, parsed from its string form to an int by saveSwitcherData.
     */
    public int discover = 1;
    public int exchangeCenter = 0;

    /**
     * Reflects chapter_title_ad_switcher once saveSwitcherData has run, where any value other than
     * 0 gives true; true before the first update.
     */
    public boolean isOpenTitleAd() {
        return titleAd;
    }

    /**
     * Reflects the stored countdown_ad value in the same way as isOpenTitleAd; true before the
     * first update.
     */
    public boolean isOpenCountdownAd() {
        return countdownAd;
    }

    //新手引导页数据
    public NewFirstBean mNewFirstBean = null;

    /**
     * Version code from BuildConfig as a decimal string.
     */
    public String getVersionCode() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public String qq_email = "support@reader.example";
    public String web_obj_url = "https://www.reader.example";
    public String kf_qq_num = "100000000";

    /**
     * Starts the analytics SDK with the application context, enables its debug mode only in debug
     * builds and installs its crash handler.
     */
    public void init() {
        //极光
        JAnalyticsInterface.init(AppApplication.getInstance().getApplicationContext());
        //调试模式
        JAnalyticsInterface.setDebugMode(BuildConfig.DEBUG);
        //初始化异常日志捕获
        JAnalyticsInterface.initCrashHandler(AppApplication.getInstance().getApplicationContext());
        // The channel comes from ChannelUtil, with CpsHelper's default channel passed as the
        // second argument.
        JAnalyticsInterface.setChannel(AppApplication.getInstance().getApplicationContext(), ChannelUtil.getChannel(AppApplication.getInstance().getApplicationContext(), CpsHelper.Companion.getDEFAULE_CHANNEL()));
        JAnalyticsInterface.setAnalyticsReportPeriod(AppApplication.getInstance().getApplicationContext(), 600);
    }

    /**
     * 进入app显示主界面的操作
     *
     * @param act
     */
    public void skinMain(final BaseActivity act) {
        // The first-launch check wins over the token check. A device with no stored token logs in
        // first and then goes on as below; a refused login goes on through jumpPage. Otherwise a
        // stored sex of 1 or 2 opens the main screen, and any other value (0 when unset) opens
        // InitiateActivity.
        if (isFirstShow()) {
            //第一次进入界面
            firstGetVisitorToken(act);
        } else if (isLegalVisitor())
            getVisitorToken(act, new LoginCallback() {
                @Override
                public void onSuccess(ObjectBean<UserInfo> t) {
                    // A success has just saved a token, so unless that token was empty the
                    // re-entry skips the login branch and goes on to the stored-sex check.
                    skinMain(act);
                }

                @Override
                public void onErr(Throwable t) {
                    // jumpPage clears the first-launch flag and opens the next screen, and only
                    // then does the splash activity close.
                    AppConfig.this.jumpPage(act);
                    act.finish();
                }
            });
        else {
            // Saved as an int by getVisitorToken and jumpPage; 0 means it was never set.
            int sex = SPUtils.get("user_sex", 0);
            if (sex == 1 || sex == 2) {
                act.startActivity(new Intent(act, MainActivity.class));
                act.overridePendingTransition(0, 0);
            } else {
                act.startActivity(new Intent(act, InitiateActivity.class));
                act.overridePendingTransition(0, 0);
            }
            act.exit();
        }
    }


    /**
     * 本地没有保存 token 时返回 true
     *
     * @return
     */
    private boolean isLegalVisitor() {
        return TextUtils.isEmpty(SPUtils.get("token"));
    }

    /**
     * 判断是否是第一次进入界面
     *
     * @return
     */
    private boolean isFirstShow() {
        // Defaults to true, so a fresh install counts as a first launch until jumpPage saves
        // false.
        return SPUtils.get("SPLASH_SHOWAPPFIRST", true);
    }

    /**
     * 用户登录，获取token
     *
     * @param act
     */
    public void getVisitorToken(final BaseActivity act) {
        // Logs in through updateVisitorToken, whose callback ignores both outcomes; the stored
        // token and user fields still update on success.
        updateVisitorToken(act);
    }

    /**
     * Shows the loading dialog and starts two login requests together. trialToLogin, keyed by the
     * Android unique ID, drives the observer below and the callback. trialToLoginNew, keyed by the
     * stored kuaima_device_id, only saves kuaima_uid. The dialog closes on completion or error of
     * the first request alone.
     */
    public void getVisitorToken(final BaseActivity act, final LoginCallback loginCallback) {
        act.showLoadingDialog();
        Observer<ObjectBean<UserInfo>> objserver = new Observer<ObjectBean<UserInfo>>() {
            @Override
            public void onCompleted() {
                act.closeLoadingDialog();
            }

            @Override
            public void onError(Throwable t) {
                act.closeLoadingDialog();
                if (loginCallback != null)
                    loginCallback.onErr(t);
            }

            @Override
            public void onNext(ObjectBean<UserInfo> t) {
                // On a non-success code onErr runs with the server message. resetPust and the
                // refresh event below still run.
                if (ErrorFilter.isSuccess(t.code)) {
                    // Reports a registration event through GameReportHelper on every successful
                    // login.
                    GameReportHelper.onEventRegister("register", true);

                    // Prefers the top-level token and falls back to the one inside data when the
                    // top-level one is empty.
                    SPUtils.save("token", TextUtils.isEmpty(t.token) ? t.data.token : t.token);
                    // Runs before user_id is overwritten below, so the alias removed belongs to
                    // the previously stored user.
                    PushManager.getInstance().delAlias("UID", SPUtils.get("user_id"), null);

                    CpsHelper.Companion.getInstance().cpsByYouke(t.data.uid, t.data.username);
                    SPUtils.save("user_id", t.data.uid);
                    SPUtils.save("user_name", t.data.username);
                    // sex arrives as a string and is stored as the int that skinMain checks for 1
                    // or 2; a non-numeric value throws NumberFormatException here, after the
                    // token, id and name are already saved.
                    SPUtils.save("user_sex", Integer.parseInt(t.data.sex));
                    SPUtils.save("USER_PHONE", t.data.phone);
                    if (loginCallback != null)
                        loginCallback.onSuccess(t);
                } else if (loginCallback != null) {
                    loginCallback.onErr(new Throwable(t.msg));
                }
                AppApplication.getInstance().resetPust();
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.REFRESH_TO_USERINFO));
            }
        };

        HttpControl.getInstance().trialToLogin(
                DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()), objserver);
        HttpControl.getInstance().trialToLoginNew(SPUtils.get("kuaima_device_id"),
                new Observer<ObjectBean<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ObjectBean<UserInfo> userInfoObjectBean) {
                        // Saves kuaima_uid only when the code is a success and the activity is
                        // still active.
                        if (ErrorFilter.isSuccessAndPageActive(userInfoObjectBean.code, act)) {
                            SPUtils.save("kuaima_uid", userInfoObjectBean.data.uid);
                        }
                    }
                });
    }

    /**
     * Used on first launch. On success it opens MainActivity and lets jumpPage open its own screen
     * on top. On failure only jumpPage runs. Either way the first-launch flag is cleared and the
     * activity finishes.
     */
    public void firstGetVisitorToken(final BaseActivity act) {
        getVisitorToken(act, new LoginCallback() {
            @Override
            public void onSuccess(ObjectBean<UserInfo> t) {
                // getVisitorToken calls onSuccess only after this same check has passed, so it
                // holds here as well.
                if (ErrorFilter.isSuccess(t.code)) {
                    act.startActivity(new Intent(act, MainActivity.class));
                    act.overridePendingTransition(0, 0);
                    AppConfig.this.jumpPage(act);
                    act.finish();
                }
            }

            @Override
            public void onErr(Throwable t) {
                AppConfig.this.jumpPage(act);
                act.finish();

            }
        });

    }

    /**
     * Calls through getInstance, which returns this same shared object.
     */
    public void updateVisitorToken(final BaseActivity activity) {
        AppConfig.getInstance().getVisitorToken(activity, new AppConfig.LoginCallback() {
            @Override
            public void onSuccess(ObjectBean<UserInfo> t) {
            }

            @Override
            public void onErr(Throwable t) {
            }
        });

    }

    /**
     * Outcome of getVisitorToken. onSuccess runs only for a success code; onErr runs for a failed
     * request, or for a non-success code with the server message as the Throwable message.
     */
    interface LoginCallback {
        void onSuccess(ObjectBean<UserInfo> t);

        void onErr(Throwable t);
    }

    /**
     * 屏幕宽度
     */
    private float width = 0;

    /**
     * Caches the first measured width, with 0 meaning not yet measured, so later calls return that
     * value whatever context they pass.
     */
    public float getScreenWidth(Context context) {
        if (width == 0) {
            width = StatusbarUtils.getScreenWidth(context);
        }
        return width;
    }

    /**
     * 提交提现
     *
     * @param phone
     * @param account
     */
    public void doTx(final WebFragment webF, String phone, String account) {
        // Nothing is sent while the fragment is inactive, and each callback below checks isActive
        // again because the fragment may close before the response arrives.
        if (webF.isActive()) {
            webF.showLoadingDialog();
            HttpControl.getInstance().doTx(phone, account, new Observer<ObjectBean<AssortedGroupBean>>() {

                @Override
                public void onCompleted() {
                    if (webF != null) {
                        if (webF.isActive()) {
                            webF.closeLoadingDialog();
                            // Completion and error both close the dialog and refresh, so the page
                            // reloads whatever the outcome.
                            webF.refresh();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (webF != null) {
                        if (webF.isActive()) {
                            webF.closeLoadingDialog();
                            webF.refresh();
                        }
                    }
                }

                @Override
                public void onNext(ObjectBean<AssortedGroupBean> t) {
                    if (webF != null) {
                        if (webF.isActive()) {
                            // A success code shows a plain success alert; any other code shows a
                            // failure alert with the server message as its second argument.
                            if (ErrorFilter.isSuccess(t.code)) {
                                webF.showAlert("操作成功", null);
                            } else {
                                webF.showAlert("操作失败", t.msg);
                            }
                        }
                    }
                }
            });
        }
    }

    public int getBookRackType() {
        return bookrack_listtype;
    }


    /**
     * Sends the locally accumulated read_time for read_bookid, and sends nothing when the time is
     * 0 or no book id is stored. The counter resets to 0 only after a success code, so a failed
     * send keeps the value for the next call.
     */
    public void pushReadTime() {
        int i = SPUtils.get("read_time", 0);
        String id = SPUtils.get("read_bookid");
        if (i != 0 && !TextUtils.isEmpty(id)) {
            Logger.log("阅读时间", "提交阅读时间开始 - 当前时间 - >>>>>> " + i);
            HttpControl.getInstance().pushReadTime(id, "" + i, new Observer<ObjectBean<Object>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.log("阅读时间", "提交阅读时间失败 - 当前时间 - >>>>>> " + i);
                }

                @Override
                public void onNext(ObjectBean<Object> t) {
                    if (ErrorFilter.isSuccess(t.code)) {
                        SPUtils.save("read_time", 0);
                        Logger.log("阅读时间", "提交阅读时间成功 - 当前时间 - >>>>>> " + i);
                    }
                }
            });
        }
    }

    public void pushAppTime(int i) {
        // Forwards the given time, together with the stored user id and name, to CpsHelper.
        CpsHelper.Companion.getInstance().cpsAppTime(SPUtils.get("user_id"), SPUtils.get("user_name"), i);
    }

    /**
     * 获取开关
     */
    private boolean titleAd = true;
    /**
     * Both flags start true, so title and countdown ads count as on until saveSwitcherData sets
     * them from server or stored values.
     */
    private boolean countdownAd = true;

    public void getAdSwitch() {
        Observer<ObjectBean<String>> observer = new Observer<ObjectBean<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the last stored values are applied again. When nothing has been saved
                // the defaults are 1, 0, "1", "1", "0" and "0", so titleAd and countdownAd become
                // false.
                saveSwitcherData(SPUtils.get("ad_switcher", 1), SPUtils.get("leisure_switcher", 0), SPUtils.get("discover_switcher", "1"),
                        SPUtils.get("notification_process", "1"), SPUtils.get("chapter_title_ad_switcher", "0"), SPUtils.get("countdown_ad", "0"));
            }

            @Override
            public void onNext(ObjectBean<String> o) {
                // The AES key is the second colon-separated part of this constant string; the
                // response data is decrypted with it and the result is parsed as JSON.
                String key = "KEY_PART_0:YOUR_AES_KEY:KEY_PART_2".split(":")[1];
                String json = CryptAES.AES_Decrypt(key, o.data);
                AssortedGroupBean bean = new Gson().fromJson(json, AssortedGroupBean.class);
                Logger.log(json);
                // Mapping: is_pass to the ad switch, xiuxian to leisure, findpage to discover,
                // process to notification, page_first_ad to the title ad and countdown_ad to the
                // countdown ad.
                saveSwitcherData(bean.is_pass, bean.xiuxian, bean.findpage, bean.process, bean.page_first_ad, bean.countdown_ad);
            }
        };
        HttpControl.getInstance().getAdSwitch(observer);
    }

    /**
     * Saves all six values before setting any field, so a non-numeric discover, title or countdown
     * string throws from Integer.valueOf after saving and leaves only the fields before it
     * updated.
     */
    private void saveSwitcherData(int adSwitcher, int leisureSwitcher,
                                  String discoverSwitcher, String notificationProcess, String titlead, String countdownad) {
        SPUtils.save("ad_switcher", adSwitcher);
        SPUtils.save("leisure_switcher", leisureSwitcher);
        SPUtils.save("discover_switcher", discoverSwitcher);
        SPUtils.save("notification_process", notificationProcess);
        SPUtils.save("chapter_title_ad_switcher", titlead);
        SPUtils.save("countdown_ad", countdownad);
        ad_pass = adSwitcher;
        xiuxian = leisureSwitcher;
        discover = Integer.valueOf(discoverSwitcher);
        // Example: "0" gives false, while "1" or "2" gives true.
        titleAd = Integer.valueOf(titlead) == 0 ? false : true;
        countdownAd = Integer.valueOf(countdownad) == 0 ? false : true;
        try {
            // Any exception here, including one caused by lingeringBean still being null, is
            // ignored, so the switch values already applied stay in place.
            AppConfig.getInstance().lingeringBean.updateInfo(AppApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * 获取视频奖励
     */
    public void getVideoReward(final BaseActivity act) {
        // hasVideoreward must already be true; otherwise no request is made and a failure toast
        // shows instead.
        if (hasVideoreward) {
            HttpControl.getInstance().getRewardVideo(new Observer<ObjectBean<AssortedGroupBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(AppApplication.getInstance().getApplicationContext(), e.toString(),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(ObjectBean<AssortedGroupBean> t) {
                    if (ErrorFilter.isSuccess(t.code)) {
                        // The dialog needs a live activity; without one a toast confirms the
                        // reward instead.
                        if (act != null && act.isActive()) {
                            AppConfig.this.showVideoRewardDialog(act);
                        } else
                            Toast.makeText(AppApplication.getInstance().getApplicationContext(), "领取成功",
                                    Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppApplication.getInstance().getApplicationContext(), t.msg,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else
            Toast.makeText(AppApplication.getInstance().getApplicationContext(), "领取失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * The reward dialog most recently shown, shared across calls.
     */
    Dialog dia = null;

    /**
     * 视频奖励弹窗
     *
     * @param act
     */
    public void showVideoRewardDialog(BaseActivity act) {
        FrameLayout fl = new FrameLayout(act);
        fl.addView(View.inflate(act, R.layout.dialog_video_reward, null));
        // Dismisses any earlier dialog so that only one is on screen.
        if (dia != null) {
            dia.dismiss();
            dia = null;
        }
        dia = DialogUtils.getInstance(act).createDiyDialog(fl, di -> {});
        dia.show();
        // Dismisses after 2000 ms. The lambda reads the field when it runs, so if another call has
        // shown a new dialog by then, that newer dialog is the one dismissed.
        new Handler().postDelayed(() -> dia.dismiss(), 2000);
    }


    /**
     * 获取阅读时间
     */
    public void getReadtime() {
        //获取时间
        HttpControl.getInstance().getDayReadTime(new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> t) {
                if (ErrorFilter.isSuccess(t.code)) {
                    readTime = t.data.totalTime;
                    Logger.log("阅读时间", "获取阅读时间 - 当前时间 - >>>>>> " + readTime);
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.REFRESH_READ_TIME));
                }
            }
        });
    }

    /**
     * 根据新手引导数据跳转页面
     *
     * @param act
     */
    public void jumpPage(BaseActivity act) {
        // Cleared first, so later launches skip the first-launch login whichever screen opens
        // below.
        SPUtils.save("SPLASH_SHOWAPPFIRST", false);
        // Without guide data, or with a guide sex of 0, the user goes to InitiateActivity.
        // Otherwise the guide sex is stored and tag picks the target, and every branch opens
        // MainActivity first so that the target sits above it. A tag matching none of the five
        // opens no screen.
        if (mNewFirstBean != null && mNewFirstBean.sex != 0) {
            SPUtils.save("user_sex", mNewFirstBean.sex);
            Intent intent = new Intent();
            if (mNewFirstBean.tag.equals("bookrack")) {
                act.startActivity(new Intent(act, MainActivity.class));
            } else if (mNewFirstBean.tag.equals("bookmall")) {
                act.startActivity(new Intent(act, MainActivity.class));
                // The bookstore event is posted 500 ms after MainActivity is started rather than
                // at once.
                new Handler().postDelayed(() ->
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.CURRENT_TO_BOOKSTORE)), 500);

            } else if (mNewFirstBean.tag.equals("chapter")) {
                act.startActivity(new Intent(act, MainActivity.class));
                // _id1 and _id2 carry the book and chapter ids to ReaderPageActivity, together
                // with title, channel and the third-party book id.
                intent.putExtra("_id1", mNewFirstBean.book_id);
                intent.putExtra("_id2", mNewFirstBean.chapter_id);
                intent.putExtra("title", mNewFirstBean.title);
                intent.putExtra("channel", mNewFirstBean.channel);
                intent.putExtra("third_book_id", mNewFirstBean.third_book_id);
                intent.setClass(act, ReaderPageActivity.class);
                act.startActivity(intent);
            } else if (mNewFirstBean.tag.equals("bookdetail")) {
                act.startActivity(new Intent(act, MainActivity.class));
                intent.putExtra("_id1", mNewFirstBean.book_id);
                intent.putExtra("channel", mNewFirstBean.channel);
                intent.putExtra("third_book_id", mNewFirstBean.third_book_id);
                // Same extras as the reader branch but without chapter id and title, opened as a
                // fragment.
                act.startFragment(intent, BookInfoFragment.class);
            } else if (mNewFirstBean.tag.equals("h5")) {
                act.startActivity(new Intent(act, MainActivity.class));
                intent.putExtra("link", mNewFirstBean.url);
                act.startFragment(intent, WebFragment.class);
            }
        } else {
            act.startActivity(new Intent(act, InitiateActivity.class));
        }
    }

    /**
     * 获取cps url
     *
     * @return
     */
    public String getCpsUrl() {
        // Reads the JVM system property kmreader.cpsUrl, falling back to the built-in default.
        return System.getProperty("kmreader.cpsUrl", "https://cps.reader.example/");
    }

    public String getBaseUrl() {
        // Reads the JVM system property kmreader.baseUrl, falling back to the built-in default.
        return System.getProperty("kmreader.baseUrl", "https://api.reader.example");
    }

}
