/*
 * Decides which red-packet prompt the main screen shows and drives its dialogs, all through one
 * shared instance. setHongbaoHelper binds the activity and its small floating view, then asks the
 * server whether the new-member reward was already claimed. That reply sets hasGetReward and calls
 * judgeStatus, which turns the flags into a choice among the new-member packet, the floating ad
 * and nothing. Claiming the reward, closing a dialog or tapping the floating view runs judgeStatus
 * again, so the public boolean flags are the state every path reads and writes. Three activity
 * banners, one per page, are each shown at most once per calendar day through a date kept in
 * SPUtils.
 */
package com.teltarix.kmreader.helper;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.util.DateUtils;
import com.teltarix.kmreader.util.DialogUtils;
import com.teltarix.kmreader.util.DownTimerUtil;
import com.teltarix.kmreader.util.Logger;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.util.glide.ImageUtils;

import rx.Observer;

/**
 * Lazily created singleton holding the activity, views, cached dialogs and the decision flags that
 * every method below reads.
 */
public class MainHongbaoHelper {
    MainActivity act;

    /**
     * Floating red-packet container; only its visibility is toggled, while hongbao_small holds the
     * image drawn inside it.
     */
    View hongbao_small_layout;
    ImageView hongbao_small;
    /**
     * Derived in judgeStatus as the inverse of hasGetReward; postNewMemberReward clears it after
     * either outcome.
     */
    public boolean isAllosNewmember = false;
    /**
     * Master gate for the floating view: checkSmallHongbaoStatus hides everything while it is
     * false, and this class only ever clears it, so a caller must set it true.
     */
    public boolean isAllosShow = false;
    /**
     * 每天展示一次，如果之前取消了，那么今天就不展示了
     */
    public boolean hongbaoSwitch = true;

    /**
     * True once AppConfig.readTime reaches 30; recomputed on every judgeStatus call and cleared
     * after a reward request.
     */
    public boolean isReadFinish;
    //只允许自动展示一次
    public boolean isAutoShow = true;
    //读书达标后只自动展示一次
    public boolean isFinishAutoShow = true;
    private static MainHongbaoHelper mMainHongbaoHelper;

    /**
     * Which action a tap on the floating view performs; set by checkSmallHongbaoStatus and
     * switched on in onClick.
     */
    HongBaoType hongBaoType = HongBaoType.NO_HONGBAO;

    /**
     * Starts true, so until verifyNewMemberReward gets a reply the user is treated as having
     * claimed the reward and no new-member prompt appears.
     */
    public boolean hasGetReward = true;

    /**
     * Creates the instance on the first call only; every later call returns the same object, so
     * the flags outlive any single activity.
     */
    public static MainHongbaoHelper getInstance() {
        if (mMainHongbaoHelper == null) {
            mMainHongbaoHelper = new MainHongbaoHelper();
        }
        return mMainHongbaoHelper;
    }


    /**
     * Must be called before any other method, since every path dereferences act and the two views.
     * The cached dialogs are cleared because they were inflated against the previous activity and
     * are rebuilt on next use. Returns the static instance, which is this object when it was
     * obtained through getInstance.
     */
    public MainHongbaoHelper setHongbaoHelper(MainActivity act, View hongbao_small_layout, ImageView hongbao_small) {
        this.act = act;
        this.hongbao_small_layout = hongbao_small_layout;
        this.hongbao_small = hongbao_small;
        newMemberDialog = null;
        newMemberOpenDialog = null;
        ActBookStoreHongbaoDialog = null;
        ActBookRackHongbaoDialog = null;
        ActBookMineHongbaoDialog = null;
        //游客或登陆用户都要先提交检查是否领取过红包，然后判断浮动红包
        verifyNewMemberReward();
        return mMainHongbaoHelper;
    }

    /**
     * Picks the floating view's mode from flags that judgeStatus has just set, so it should run
     * only after judgeStatus.
     */
    private void checkSmallHongbaoStatus() {
        //如果能展示浮动红包，先判断是否能展示新用户红包
        if (isAllosShow && hongbaoSwitch) {
            hongbao_small_layout.setVisibility(View.VISIBLE);
            //用户是新用户，判断是否需要触发弹窗
            if (isAllosNewmember) {
                hongBaoType = HongBaoType.NEW_MEMBER_HONGBAO;
                hongbao_small.setImageResource(R.drawable.hongbao_small);
                // The delayed task reads isAutoShow, isFinishAutoShow and isReadFinish when it
                // fires, not when it is posted, so changes made within the 800 ms still count. The
                // first firing shows the dialog unconditionally; after that it shows at most once
                // more, and only after the 30-unit reading threshold is met.
                new Handler().postDelayed(() -> {
                    //延迟800ms触发弹窗
                    if (isAutoShow) {
                        showNewMemberHongbao();
                        isAutoShow = false;
                    } else {
                        //如果已经自动展示过弹窗，不触发
                        if (isFinishAutoShow) {
                            //读书30S
                            if (isReadFinish) {
                                showNewMemberHongbao();
                                isFinishAutoShow = false;
                            }
                        }

                    }
                }, 800);
            } else {
                hongBaoType = HongBaoType.FLOAT_HONGBAO;
                showFloatAD();
            }
        } else {
            hongbao_small_layout.setVisibility(View.GONE);
            hongBaoType = HongBaoType.NO_HONGBAO;

        }
    }


    /**
     * Recomputes the three input flags from server and stored state, then applies them to the
     * view; called after verification, on taps and whenever a dialog closes.
     */
    public void judgeStatus() {
        Logger.log(AppConfig.getInstance().userRegister + "--" + (AppConfig.getInstance().userinfo == null ? "" : AppConfig.getInstance().userinfo.register_time) + "--" + System.currentTimeMillis() / 1000);
        //先判断是否是新用户，通过查询新人红包状态判断是否是老用户
        if (hasGetReward) {//true已经领取过了
            isAllosNewmember = false;
        } else {
            isAllosNewmember = true;
        }
        //判断是否读书了，是否超出了规定的时间
        isReadFinish = AppConfig.getInstance().readTime >= 30;
        //判断当前弹窗状态，如果已经取消了，且当期日期等于今天，不显示弹窗，如果不等于可以显示弹窗
        String today = SPUtils.get("DAY_NEWMEMBER_DIALOG");
        // The stored value is the formatted date written when the user closed the floating view;
        // if it equals today's formatted date the switch stays off until the date changes.
        hongbaoSwitch = !DateUtils.formatDate(System.currentTimeMillis()).equals(today);
        checkSmallHongbaoStatus();
    }

    /**
     * Reached only from the non-new-member branch of checkSmallHongbaoStatus, so the ad thumbnail
     * is loaded and a "show" event logged each time that branch runs.
     */
    private void showFloatAD() {
        //如果有浮动红包并且红包开关打开了就展示
        if (act.getFloatAD() != null && hongbaoSwitch) {
            hongbao_small_layout.setVisibility(View.VISIBLE);
            if (isAllosNewmember) {
                hongbao_small.setImageResource(R.drawable.ic_transparency);
            }
            if (!isAllosNewmember) {
                Logger.log("hongbao_small", act.getFloatAD().thumb);
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, act, act.getFloatAD().thumb, hongbao_small);
                // Any exception from the logging call is swallowed, so a logging failure never
                // stops the floating view from showing.
                try {
                    CpsHelper.Companion.getInstance().cpsAdLog(act.getFloatAD().type, act.getFloatAD().from_tag, act.getFloatAD().id, act.getFloatAD().platform_id, "show");
                } catch (Exception e) {
                }

            }
        } else {
            hongbao_small_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Built lazily on first show and reused; setHongbaoHelper nulls them so the next show inflates
     * fresh views for the new activity.
     */
    private Dialog newMemberDialog, newMemberOpenDialog;
    private TextView newMemberDialogTV;
    private DownTimerUtil downTimerUtil;
    private TextView vTvDownTime;

    /**
     * Shows the new-member packet with a countdown to the end of its 24-hour window, hides the
     * floating view and records that the prompt was seen.
     */
    public void showNewMemberHongbao() {
        // Both close controls only dismiss, so the dialog can be shown again from a later tap or
        // auto-show.
        if (newMemberDialog == null) {
            View view = View.inflate(act, R.layout.dialog_main_hongbao, null);
            newMemberDialog = DialogUtils.getInstance(act).createDiyDialog(view, dialog -> {
            });
            newMemberDialogTV = view.findViewById(R.id.dialog_imm);
            vTvDownTime = view.findViewById(R.id.v_tv_down_time);
            view.findViewById(R.id.dialog_x).setOnClickListener((view1) -> {
                newMemberDialog.dismiss();
            });
            newMemberDialogTV.setOnClickListener((view1) -> {
                newMemberDialog.dismiss();
            });
        }
        downTimerUtil = new DownTimerUtil();
        // The first show saves an absolute deadline in epoch seconds, now plus 86400, and later
        // shows count down to that same deadline instead of restarting the day.
        if (SPUtils.get("redpackahedowntimer", 0) == 0) {
            SPUtils.save("redpackahedowntimer", (int) (System.currentTimeMillis() / 1000 + 3600 * 24));
        }

        // Guests (isYouke, defaulting to true) count down to the saved deadline; logged-in users
        // get 24 hours from registration. Example: registered 3600 s ago gives 86400 - 3600 =
        // 82800 s, shown as 23:00:00.
        int downTime = SPUtils.get("isYouke", true) ? (int) (SPUtils.get("redpackahedowntimer", 0) - System.currentTimeMillis() / 1000) : (int) (3600 * 24L - (System.currentTimeMillis() / 1000 - AppConfig.getInstance().userRegister));

        // Seconds are converted to milliseconds for DownTimerUtil; onProcess writes only hours,
        // minutes and seconds, so the day part strD is never displayed.
        downTimerUtil.start(downTime * 1000, new DownTimerUtil.OnCountDownCallBack() {
            private int downtimer = 0;

            @Override
            public void onProcess(String strD, String strH, String strM, String strS, long ls) {
                downtimer = (int) ls;
                vTvDownTime.setText(strH + ":" + strM + ":" + strS);
            }

            @Override
            public void onFinish() {
                newMemberDialog.dismiss();
                downTimerUtil.onDestroy();
                SPUtils.save("redpackahedowntimer", downtimer);
            }
        });
        newMemberDialog.show();
        hongbao_small_layout.setVisibility(View.GONE);
        SPUtils.save("is_already_show_newmember", true);

    }

    /**
     * Shows the amount just claimed. hasGetReward is set first so that the judgeStatus calls made
     * when this dialog closes no longer treat the user as new.
     */
    public void showNewMemberOpenHongbao(String value) {
        hasGetReward = true;
        if (newMemberOpenDialog == null) {
            View view = View.inflate(act, R.layout.dialog_main_newmember_hongbao, null);
            // Re-evaluating after close lets the floating view fall back to the ad mode once the
            // user is no longer a new member.
            newMemberOpenDialog = DialogUtils.getInstance(act).createDiyDialog(view, dialog -> {
                //弹窗关闭后重新判断状态
                judgeStatus();
            });
            view.findViewById(R.id.dialog_imm).setOnClickListener((view1) -> {

            });
            view.findViewById(R.id.dialog_x).setOnClickListener((view1) -> {
                newMemberOpenDialog.dismiss();
                judgeStatus();
            });
            act.getFloatAD();
            TextView ss = view.findViewById(R.id.hongbao_open_value);
            ss.setText(value + "元红包");


        }
        hongbao_small_layout.setVisibility(View.GONE);
        newMemberOpenDialog.show();
    }

    /**
     * Entry point for the floating view: HONGBAO_LAYOUT is a tap on the packet, HONGBAO_X a tap on
     * its close button. banner is used only for the floating-ad case.
     */
    public void onClick(ClickType type, BannerBean banner) {
        if (type == ClickType.HONGBAO_LAYOUT) {
            Logger.log(getClass().getSimpleName(), hongBaoType + "");
            switch (hongBaoType) {
                case FLOAT_HONGBAO:
                    // The null check is on the activity's floating ad, but the banner opened is
                    // the one passed in, so callers should pass that same ad.
                    if (act.getFloatAD() != null) {
                        ADdisposeHelper.skinAD(act, banner, ADdisposeHelper.AdStyle.DIY);
                    }
                    break;
                case NEW_MEMBER_HONGBAO:
                    // judgeStatus may also post the delayed auto-show, but once isAutoShow is
                    // false that path shows nothing unless the reading condition is newly met.
                    judgeStatus();
                    showNewMemberHongbao();
                    break;
                case NO_HONGBAO:
                    break;
            }
        } else if (type == ClickType.HONGBAO_X) {
            // Closing ends the floating view for this session: isAllosShow stays false, so the
            // judgeStatus below keeps the view hidden whatever the date check says.
            hongbao_small_layout.setVisibility(View.GONE);
            //点击后这次会话结束
            hongbaoSwitch = false;
            isAllosShow = false;
            judgeStatus();
            //不是新用户时，今天就不再显示了
            if (!isAllosNewmember) {
                SPUtils.save("DAY_NEWMEMBER_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Entry for the bookstore page; new members are skipped so the activity banner never competes
     * with the new-member packet.
     */
    public void checkBookStoreActHongbao() {
        if (!isAllosNewmember) {
            showBookStoreActHongbao();
        }
    }

    private Dialog ActBookStoreHongbaoDialog;
    private ImageView ActBookStoreHongbaoDialogIV;

    /**
     * Shows at most once per day: any of the three ways of closing writes today's date under this
     * page's key, and the check below returns early when that date matches.
     */
    private void showBookStoreActHongbao() {
        if (DateUtils.formatDate(System.currentTimeMillis()).equals(SPUtils.get("BOOKSTORE_STORE_ACT_DIALOG")) || isAllosNewmember) {
            return;
        }
        // The dialog appears only after the first banner's image has loaded; a failed request or
        // empty list shows nothing, and errors are ignored without retry.
        HttpControl.getInstance().getBanners(24, "1", new Observer<ArrayBean<BannerBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                if (ErrorFilter.isSuccess(bannerBeanArrayBean.code)) {
                    if (bannerBeanArrayBean.data == null || bannerBeanArrayBean.data.size() <= 0) {
                        return;
                    }
                    // The dialog and its listeners are built once per activity binding, and later
                    // responses reuse them.
                    if (ActBookStoreHongbaoDialog == null) {
                        View view = View.inflate(act, R.layout.dialog_main_act, null);

                        ActBookStoreHongbaoDialog = DialogUtils.getInstance(act).createDiyDialog(view, dialog -> {
                            judgeStatus();
                            SPUtils.save("BOOKSTORE_STORE_ACT_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));

                        });
                        ActBookStoreHongbaoDialogIV = view.findViewById(R.id.dialog_imm);
                        view.findViewById(R.id.dialog_x).setOnClickListener((view1) -> {
                            ActBookStoreHongbaoDialog.dismiss();
                            judgeStatus();
                            SPUtils.save("BOOKSTORE_STORE_ACT_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));
                        });
                        // A tap logs a "click" event and opens the first banner before dismissing;
                        // the show event is logged only once the image is ready.
                        ActBookStoreHongbaoDialogIV.setOnClickListener((view1) -> {
                            BannerBean _bannerBean = bannerBeanArrayBean.data.get(0);
                            CpsHelper.Companion.getInstance().cpsAdLog(_bannerBean.type, _bannerBean.from_tag, _bannerBean.id, _bannerBean.platform_id, "click");
                            ADdisposeHelper.skinAD(act, bannerBeanArrayBean.data.get(0), ADdisposeHelper.AdStyle.DIY);
                            ActBookStoreHongbaoDialog.dismiss();
                            judgeStatus();
                            SPUtils.save("BOOKSTORE_STORE_ACT_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));
                        });
                    }
                    ImageUtils.loadImage(act, bannerBeanArrayBean.data.get(0).thumb, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ActBookStoreHongbaoDialogIV.setImageBitmap(bitmap);
                            hongbao_small_layout.setVisibility(View.GONE);
                            ActBookStoreHongbaoDialog.show();
                            BannerBean _bannerBean = bannerBeanArrayBean.data.get(0);
                            CpsHelper.Companion.getInstance().cpsAdLog(_bannerBean.type, _bannerBean.from_tag, _bannerBean.id, _bannerBean.platform_id, "show");

                        }
                    });


                }
            }
        });


    }


    /**
     * Entry for the bookshelf page, with the same new-member exclusion and the same flow as the
     * bookstore version.
     */
    public void checkBookRackActHongbao() {
        if (!isAllosNewmember) {
            showBookRackActHongbao();
        }
    }

    private Dialog ActBookRackHongbaoDialog;
    private ImageView ActBookRackHongbaoDialogIV;

    /**
     * Same once-per-day flow as the bookstore banner but under its own key and banner position,
     * and without the ad-event logging.
     */
    private void showBookRackActHongbao() {
        if (DateUtils.formatDate(System.currentTimeMillis()).equals(SPUtils.get("BOOKSTORE_RACK_ACT_DIALOG")) || isAllosNewmember) {
            return;
        }
        HttpControl.getInstance().getBanners(26, "1", new Observer<ArrayBean<BannerBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                if (ErrorFilter.isSuccess(bannerBeanArrayBean.code)) {
                    if (bannerBeanArrayBean.data == null || bannerBeanArrayBean.data.size() <= 0) {
                        return;
                    }
                    if (ActBookRackHongbaoDialog == null) {
                        View view = View.inflate(act, R.layout.dialog_main_act, null);

                        ActBookRackHongbaoDialog = DialogUtils.getInstance(act).createDiyDialog(view, dialog -> {
                            judgeStatus();
                            SPUtils.save("BOOKSTORE_RACK_ACT_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));
                        });
                        ActBookRackHongbaoDialogIV = view.findViewById(R.id.dialog_imm);
                        view.findViewById(R.id.dialog_x).setOnClickListener((view1) -> {
                            ActBookRackHongbaoDialog.dismiss();
                            judgeStatus();
                            SPUtils.save("BOOKSTORE_RACK_ACT_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));
                        });
                        ActBookRackHongbaoDialogIV.setOnClickListener((view1) -> {
                            ADdisposeHelper.skinAD(act, bannerBeanArrayBean.data.get(0), ADdisposeHelper.AdStyle.DIY);
                            ActBookRackHongbaoDialog.dismiss();
                            judgeStatus();
                            SPUtils.save("BOOKSTORE_RACK_ACT_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));
                        });
                    }
                    ImageUtils.loadImage(act, bannerBeanArrayBean.data.get(0).thumb, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ActBookRackHongbaoDialogIV.setImageBitmap(bitmap);
                            hongbao_small_layout.setVisibility(View.GONE);
                            ActBookRackHongbaoDialog.show();
                        }
                    });


                }
            }
        });

    }


    /**
     * Entry for the profile page, with the same new-member exclusion.
     */
    public void checkBookMineActHongbao() {
        if (!isAllosNewmember) {
            showBookMineActHongbao();
        }
    }

    private Dialog ActBookMineHongbaoDialog;
    private ImageView ActBookMineHongbaoDialogIV;

    /**
     * Same flow again under a third key and banner position, also without ad-event logging.
     */
    private void showBookMineActHongbao() {
        if (DateUtils.formatDate(System.currentTimeMillis()).equals(SPUtils.get("BOOKSTORE_MINE_ACT_DIALOG")) || isAllosNewmember) {
            return;
        }
        HttpControl.getInstance().getBanners(27, "1", new Observer<ArrayBean<BannerBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                if (ErrorFilter.isSuccess(bannerBeanArrayBean.code)) {
                    if (bannerBeanArrayBean.data == null || bannerBeanArrayBean.data.size() <= 0) {
                        return;
                    }
                    if (ActBookMineHongbaoDialog == null) {
                        View view = View.inflate(act, R.layout.dialog_main_act, null);
                        ActBookMineHongbaoDialog = DialogUtils.getInstance(act).createDiyDialog(view, dialog -> {
                            judgeStatus();
                            SPUtils.save("BOOKSTORE_MINE_ACT_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));
                        });
                        ActBookMineHongbaoDialogIV = view.findViewById(R.id.dialog_imm);
                        view.findViewById(R.id.dialog_x).setOnClickListener((view1) -> {
                            ActBookMineHongbaoDialog.dismiss();
                            judgeStatus();
                            SPUtils.save("BOOKSTORE_MINE_ACT_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));
                        });
                        ActBookMineHongbaoDialogIV.setOnClickListener((view1) -> {
                            ADdisposeHelper.skinAD(act, bannerBeanArrayBean.data.get(0), ADdisposeHelper.AdStyle.DIY);
                            ActBookMineHongbaoDialog.dismiss();
                            judgeStatus();
                            SPUtils.save("BOOKSTORE_MINE_ACT_DIALOG", DateUtils.formatDate(System.currentTimeMillis()));
                        });
                    }
                    ImageUtils.loadImage(act, bannerBeanArrayBean.data.get(0).thumb, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ActBookMineHongbaoDialogIV.setImageBitmap(bitmap);
                            hongbao_small_layout.setVisibility(View.GONE);
                            ActBookMineHongbaoDialog.show();
                        }
                    });


                }
            }
        });

    }

    /**
     * Claims the new-member reward behind a loading dialog, which is closed on completion or error
     * only while the activity is still active.
     */
    public void postNewMemberReward() {
        act.showLoadingDialog();
        HttpControl.getInstance().postNewMemberReward(new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {
                if (act != null && act.isActive()) act.closeLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                if (act != null && act.isActive()) act.closeLoadingDialog();
            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> assortedGroupBeanObjectBean) {
                // Both outcomes clear the new-member and reading flags so the prompt cannot come
                // back this session; only success opens the amount dialog, while failure shows the
                // server's message.
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code)) {
                    isAllosNewmember = false;
                    isReadFinish = false;
                    showNewMemberOpenHongbao(assortedGroupBeanObjectBean.data.num);
                } else {
                    isAllosNewmember = false;
                    isReadFinish = false;
                    Toast.makeText(act, assortedGroupBeanObjectBean.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets hasGetReward from the server's verdict: code 2 means already claimed, and success, 503
     * or any other code all leave the reward claimable. On a network error nothing changes and
     * judgeStatus is not called, so the previous value stays, true at startup.
     */
    public void verifyNewMemberReward() {
        HttpControl.getInstance().verifyNewMemberReward(new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> assortedGroupBeanObjectBean) {
                if (ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code)) {
                    hasGetReward = false;

                } else if (assortedGroupBeanObjectBean.code == 2) {
                    hasGetReward = true;

                } else if (assortedGroupBeanObjectBean.code == 503) {
                    hasGetReward = false;
                } else {
                    hasGetReward = false;
                }

                judgeStatus();
            }
        });
    }

    /**
     * Which part of the floating view the user tapped; passed to onClick.
     */
    public enum ClickType {
        HONGBAO_LAYOUT, HONGBAO_X
    }

    /**
     * Mode of the floating view, which decides what a tap on it does.
     */
    enum HongBaoType {
        NEW_MEMBER_HONGBAO, NO_HONGBAO, FLOAT_HONGBAO
    }
}
