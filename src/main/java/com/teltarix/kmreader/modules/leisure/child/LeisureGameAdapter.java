/*
 * Binds a sectioned game list in which each section of type 0 to 3 is a titled nested
 * RecyclerView: a four-column small-icon grid, a three-column grid of CmGameSdk hot games, a
 * horizontal big-card strip or a vertical list. Clicks on big-card and vertical rows go through
 * playGame, which requests an award, starts an APK download or opens the game. Each such launch
 * records the nested adapter, row and bean as the single active game. The host later drives that
 * shared state through updateStatus, installFinish and the onPause/onStart pair, which times play
 * and reports it to the presenter.
 */
package com.teltarix.kmreader.modules.leisure.child;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.data.bean.LeisureGameBean;
import com.teltarix.kmreader.data.bean.leisure.LeisureTypeBean;
import com.teltarix.kmreader.helper.GameOpenHelper;
import com.teltarix.kmreader.modules.user.LoginFragment;
import com.teltarix.kmreader.service.LoadApkService;
import com.teltarix.kmreader.util.ApkUtil;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.util.ViewUtils;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.widget.ProgressButtonBar;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer adapter whose rows are sections; the nested adapters are inner classes so they can reach
 * activity, mContext and the shared play helpers.
 */
public class LeisureGameAdapter extends BaseMultiItemQuickAdapter<LeisureTypeBean, BaseViewHolder> {

    /**
     * Section title icons; setTitle cycles through these five by section position, so a sixth
     * section reuses the first icon.
     */
    private final int[] titleIcon = new int[]{
            R.drawable.img_leisure_game_misssion,
            R.drawable.img_leisure_hot,
            R.drawable.img_leisure_new,
            R.drawable.img_leisure_star,
            R.drawable.img_leisure_recommend
    };
    /**
     * Used for screen metrics, dp conversion, package checks, the download directory and launching
     * games; playGame casts it to BaseActivity to open the login screen.
     */
    private Activity activity;
    /**
     * Set for type 3/4 launches and cleared by onStart after one report, so only the first resume
     * after a launch reports play time.
     */
    private boolean isStatisticsGameTime = false;
    /**
     * Bean of the most recent launch, written together with gamePlay by setActiveData; later
     * launches overwrite both.
     */
    private LeisureGameBean playData;
    /**
     * Nested adapter that launched the active game; updateStatus and installFinish return early
     * while it is null.
     */
    private IGamePlay gamePlay;
    /**
     * Guards against a second download; it becomes true on the first progress callback and false
     * on success or failure.
     */
    private boolean isDownloading = false;
    /**
     * Epoch seconds stamped by onPause and subtracted in onStart.
     */
    private long startTime = 0;
    private GameOpenHelper gameOpenHelper = new GameOpenHelper();
    private CompanyGamePresenter presenter;
    /**
     * Snapshot of at most nine hot games, taken once at construction and shared by every type-1
     * section.
     */
    private List<GameInfo> baoquList = new ArrayList<>();

    /**
     * Copies at most nine entries of the SDK hot list; a null list leaves baoquList empty. With 12
     * games the first 9 are kept, and with 4 games all 4 are kept.
     */
    public LeisureGameAdapter(Activity activity, List<LeisureTypeBean> data, CompanyGamePresenter presenter) {
        super(data);
        this.activity = activity;
        this.presenter = presenter;
        initType();
        baoquList.clear();
        int baoquGameNumber = 0;
        List<GameInfo> games = CmGameSdk.getHotGameInfoList();
        if (games != null) baoquGameNumber = games.size();
        if (baoquGameNumber > 9) baoquGameNumber = 9;
        for (int i = 0; i < baoquGameNumber; i++) {
            baoquList.add(games.get(i));
        }
    }

    /**
     * Types 0 to 3 share one section layout that holds a title and an rv_leisure list; each type
     * differs only in the nested adapter and layout manager set in convert.
     */
    private void initType() {
        addItemType(0, R.layout.item_leisure_game);
        addItemType(1, R.layout.item_leisure_game);
        addItemType(2, R.layout.item_leisure_game);
        addItemType(3, R.layout.item_leisure_game);
    }

    /**
     * Every section gets a title, then a nested list chosen by type: 0 is the small grid, 1 the
     * hot-game grid, 2 the big-card strip and 3 the vertical list.
     */
    @Override
    protected void convert(BaseViewHolder helper, LeisureTypeBean item) {
        if (item.getItemType() == 0) {
            setTitle(helper, item.getName());
            setHorizontalSmallImageValue(helper, item);
        } else if (1 == item.getItemType()) {
            setTitle(helper, item.getName());
            setBaoQuValue(helper, item);
        } else if (item.getItemType() == 0) {
            setTitle(helper, item.getName());
            setVerticalValue(helper, item);
        } else if (2 == item.getItemType()) {
            setTitle(helper, item.getName());
            setHorizontalBigImageValue(helper, item);
        } else if (3 == item.getItemType()) {
            setTitle(helper, item.getName());
            setVerticalValue(helper, item);
        }
    }

    /**
     * A new adapter is built on each bind over the shared baoquList, so every type-1 section shows
     * the same games.
     */
    private void setBaoQuValue(BaseViewHolder helper, LeisureTypeBean item) {
        BaoQuAdapter adapter = new BaoQuAdapter(R.layout.item_leisure_game_baoqu, baoquList);
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 3);
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen
                .dp_8), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8));
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setAdapter(adapter);
        // Starts the H5 game only when CmGameSdk reports that it has the id; otherwise the click
        // does nothing.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (CmGameSdk.hasGame(baoquList.get(position).getGameId())) {
                CmGameSdk.startH5Game(baoquList.get(position).getGameId());
            }
        });
    }

    private void setHorizontalBigImageValue(BaseViewHolder helper, LeisureTypeBean item) {
        HorizontalBigImageAdapter adapter = new HorizontalBigImageAdapter(R.layout.item_leisure_game_big_image,
                item.getGame_list());
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setAdapter(adapter);
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setLayoutType(LxcRecyclerView.LayoutType.HORIZONTAL, 1);
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setDivider(mContext.getResources().getDimensionPixelOffset(R
                .dimen.dp_15), LxcRecyclerDecoration.IntervalType.BUTTOM);
        // Passes the nested adapter as the IGamePlay so later progress and status changes are
        // written back into this strip.
        adapter.setOnItemClickListener((adapter2, view, position) -> playGame(adapter, adapter.getItem(position),
                position));
    }

    private void setVerticalValue(BaseViewHolder helper, LeisureTypeBean item) {
        VerticalImageAdapter adapter = new VerticalImageAdapter(R.layout.item_leisure_game_vertical_image,
                item.getGame_list());
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setAdapter(adapter);
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 1);
        // The divider here is a raw 10, not a dimension resource as in the big-card strip.
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setDivider(10, LxcRecyclerDecoration.IntervalType.BUTTOM);
        adapter.setOnItemClickListener((adapter2, view, position) -> playGame(adapter, adapter.getItem(position),
                position));
    }

    private void setHorizontalSmallImageValue(BaseViewHolder helper, LeisureTypeBean item) {
        HorizontalSmallImageAdapter adapter = new HorizontalSmallImageAdapter(R.layout.item_leisure_game_small_image,
                item.getGame_list());
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4);
        helper.<LxcRecyclerView>getView(R.id.rv_leisure).setAdapter(adapter);
        // Small-grid clicks skip playGame, so they never request awards, start downloads or record
        // an active game.
        adapter.setOnItemClickListener((adapter2, view, position) ->
                gameOpenHelper.jumpGame(activity, adapter.getItem(position).toGameBean()));
    }

    /**
     * Vertical list that can be the active IGamePlay; playPosition stays -1 until setActiveData
     * sets it, so updateStatus and notifyDataChanged expect a launch to have happened first.
     */
    class VerticalImageAdapter extends BaseQuickAdapter<LeisureGameBean, BaseViewHolder> implements IGamePlay {
        private int playPosition = -1;

        public VerticalImageAdapter(int layoutResId, @Nullable List<LeisureGameBean> data) {
            super(layoutResId, data);
        }

        public int getPlayPosition() {
            return playPosition;
        }

        @Override
        public void setPlayPosition(int playPosition) {
            this.playPosition = playPosition;
        }

        @Override
        public void updateStatus(int status) {
            getItem(playPosition).setGame_status(status);
        }

        @Override
        protected void convert(BaseViewHolder helper, LeisureGameBean item) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE, mContext, item.getIcon(), helper.getView
                    (R.id.iv_game_icon));
            helper.<TextView>getView(R.id.tv_game_name).setText(item.getGame_name());
            helper.<TextView>getView(R.id.tv_game_desc).setText(item.getCustom_text());
            setPlayButtonText(item, helper.<ProgressButtonBar>getView(R.id.tv_game_start));
            // Runs after the plain setText above and replaces the description text, colour and
            // icon according to status and reward type.
            setDescriptionText(item, helper.<TextView>getView(R.id.tv_game_desc));
        }

        @Override
        public void notifyDataChanged(LeisureGameBean playData) {
            getData().set(playPosition, playData);
            notifyItemChanged(playPosition, playData);
        }
    }

    /**
     * Display-only grid with a fixed play label; it has no play position because its clicks open
     * games directly.
     */
    class HorizontalSmallImageAdapter extends BaseQuickAdapter<LeisureGameBean, BaseViewHolder> {

        public HorizontalSmallImageAdapter(int layoutResId, @Nullable List<LeisureGameBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LeisureGameBean item) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.getIcon(), helper
                    .getView(R.id.iv_game_icon));
            // Names are cut to five characters plus an ellipsis to fit the four-column cells.
            setLimitText(5, helper.<TextView>getView(R.id.tv_game_name), item.getGame_name());
            helper.<TextView>getView(R.id.tv_game_desc).setText(item.getCustom_text());
            helper.setText(R.id.tv_game_start, "开玩");
        }
    }

    class HorizontalBigImageAdapter extends BaseQuickAdapter<LeisureGameBean, BaseViewHolder> implements IGamePlay {
        private int playPosition = -1;
        /**
         * Cards span screen width minus 32dp, so the next card peeks in from the right edge.
         */
        private int width = ViewUtils.getScreenWidth(activity) - (int) ViewUtils.dip2px(activity, 32);

        public HorizontalBigImageAdapter(int layoutResId, @Nullable List<LeisureGameBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LeisureGameBean item) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
            // First card gets a 15dp left margin, the last 8dp left and 15dp right, and others 8dp
            // left. A one-item list matches the first case only, so it gets no right margin.
            if (helper.getLayoutPosition() == 0) {
                layoutParams.leftMargin = (int) ViewUtils.dip2px(activity, 15);
            } else if (helper.getLayoutPosition() == mData.size() - 1) {
                layoutParams.leftMargin = (int) ViewUtils.dip2px(activity, 8);
                layoutParams.rightMargin = (int) ViewUtils.dip2px(activity, 15);
            } else {
                layoutParams.leftMargin = (int) ViewUtils.dip2px(activity, 8);
            }
            helper.<LinearLayout>getView(R.id.ll_root_layout).setLayoutParams(layoutParams);
            // Uses the first image URL as the banner, so each bean here needs at least one entry
            // in image_url.
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.getImage_url().get(0),
                    helper.getView(R.id
                            .iv_big_image));
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext, item.getIcon(), helper
                    .getView(R.id.iv_icon));
            helper.<TextView>getView(R.id.tv_game_name).setText(item.getGame_name());
            helper.<TextView>getView(R.id.tv_game_desc).setText(item.getCustom_text());
            setPlayButtonText(item, helper.<ProgressButtonBar>getView(R.id.tv_game_start));
            setDescriptionText(item, helper.<TextView>getView(R.id.tv_game_desc));
        }

        @Override
        public void notifyDataChanged(LeisureGameBean playData) {
            getData().set(playPosition, playData);
            notifyItemChanged(playPosition, playData);
        }

        public int getPlayPosition() {
            return playPosition;
        }

        @Override
        public void setPlayPosition(int playPosition) {
            this.playPosition = playPosition;
        }

        @Override
        public void updateStatus(int status) {
            getItem(playPosition).setGame_status(status);
        }
    }

    /**
     * Renders SDK GameInfo entries with an icon, name and a play count formatted into
     * leisure_baoqu_game_play_number.
     */
    class BaoQuAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {

        public BaoQuAdapter(int layoutResId, @Nullable List<GameInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameInfo item) {
            GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, mContext, item.getIconUrl(),
                    helper.getView(R.id
                            .iv_game_icon), 5);
            helper.setText(R.id.tv_num, String.format(mContext.getResources().getString(R.string
                    .leisure_baoqu_game_play_number), CmGameSdk.getGamePlayNumbers(item.getGameId())));
            helper.setText(R.id.tv_game_name, item.getName());
        }
    }

    private void setTitle(BaseViewHolder helper, String s) {
        // Subtracts headers so the first section is index 0. With one header, layout position 6
        // gives 5 % 5 = 0 and uses the first icon.
        int icon = titleIcon[(helper.getLayoutPosition() - getHeaderLayoutCount()) % titleIcon.length];
        helper.<ImageView>getView(R.id.iv_title_icon).setImageResource(icon);
        helper.<TextView>getView(R.id.tv_title_text).setText(s);
    }

    /**
     * Only game types 1, 3 and 4 do anything; other types return without a launch.
     */
    private void playGame(IGamePlay gamePlay, LeisureGameBean play_data, int playPosition) {
        if (play_data == null) return;
        if (play_data.getGameType() == 1) {
            // A claimable reward goes to the award request; otherwise type 1 starts or opens the
            // APK download.
            if (checkIfGetGift(play_data)) {
                // isYouke defaults to true, so a user with no stored flag is sent to
                // LoginFragment, and no award is requested.
                if (SPUtils.get("isYouke", true)) {
                    ((BaseActivity) activity).startFragment(new Intent(), LoginFragment.class);
                    return;
                }
                // The active game is recorded before the award call so a later updateStatus from
                // the host reaches this row.
                setActiveData(gamePlay, play_data, playPosition);
                getAward(play_data);
            } else {
                startDownloadMobileGame(gamePlay, play_data, playPosition);
            }
        } else if (play_data.getGameType() == 3 || play_data.getGameType() == 4) {
            if (checkIfGetGift(play_data)) {
                if (SPUtils.get("isYouke", true)) {
                    ((BaseActivity) activity).startFragment(new Intent(), LoginFragment.class);
                    return;
                }
                setActiveData(gamePlay, play_data, playPosition);
                getAward(play_data);
            } else {
                // Enables play timing unless status is 3; the timer then starts at the next
                // onPause after the game opens.
                setActiveData(gamePlay, play_data, playPosition, play_data.getGame_status() != 3);
                gameOpenHelper.jumpGame(activity, play_data.toGameBean());
            }
        }
    }

    private void setActiveData(IGamePlay gamePlay, LeisureGameBean play_data, int playPosition) {
        setActiveData(gamePlay, play_data, playPosition, false);
    }

    /**
     * Stores the single active launch shared by the download listener, onStart/onPause,
     * updateStatus and installFinish.
     */
    private void setActiveData(IGamePlay gamePlay, LeisureGameBean play_data, int playPosition, boolean
            isStatisticsGameTime) {
        this.gamePlay = gamePlay;
        this.gamePlay.setPlayPosition(playPosition);
        this.playData = play_data;
        this.isStatisticsGameTime = isStatisticsGameTime;
    }

    private void startDownloadMobileGame(IGamePlay gamePlay, LeisureGameBean playData, int playPosition) {
        // While a download is in progress, further type-1 clicks are ignored.
        if (isDownloading) return;
        setActiveData(gamePlay, playData, playPosition);
        gameOpenHelper.jumpMobileGame(activity, playData, new LoadApkService.downLoadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Progress is reset to 0 so setPlayButtonText re-checks install and file state and
                // shows install or play instead of a percentage.
                playData.setProgress(0);
                gamePlay.notifyDataChanged(playData);
                if (isDownloading) isDownloading = false;
            }

            @Override
            public void onDownloading(int progress) {
                // The progress value drives the button: any nonzero value switches it to the
                // progress state.
                if (!isDownloading) isDownloading = true;
                playData.setProgress(progress);
                gamePlay.notifyDataChanged(playData);
            }

            @Override
            public void onDownloadFailed(Exception ex) {
                // Failure clears the flag and progress, so the button falls back to download or
                // install.
                if (isDownloading) isDownloading = false;
                playData.setProgress(0);
                gamePlay.notifyDataChanged(playData);
            }
        });
    }

    /**
     * Reports seconds elapsed since onPause, then clears the flag so one launch yields one report.
     * Paused at 1000 and resumed at 1125, it reports 125 seconds. startTime starts at 0, so
     * onPause must have run after the launch.
     */
    public void onStart() {
        if (isStatisticsGameTime) {
            if (playData != null) {
                presenter.gameTime(playData.getId(), System.currentTimeMillis() / 1000 - startTime,
                        playData.getGame_type(), playData.getReward_id());
            }
            isStatisticsGameTime = false;
        }
    }

    /**
     * Stamps the time only while a timed launch is pending, so other pauses leave startTime alone.
     */
    public void onPause() {
        if (isStatisticsGameTime) {
            startTime = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Callbacks with empty bodies; calling them has no effect on the adapter.
     */
    public void gameClickCallback(String position, String gameId) {
    }

    public void onGameAdAction(String s, int i, int i1) {
    }

    public void gamePlayTimeCallback(String s, int i) {
    }

    public void onGameAccount(String account) {
    }

    /**
     * Lets the outer adapter write status and progress back into whichever nested list launched
     * the active game.
     */
    interface IGamePlay {
        void setPlayPosition(int position);

        void notifyDataChanged(LeisureGameBean data);

        void updateStatus(int status);
    }

    /**
     * 设置按钮文字
     */
    private void setPlayButtonText(LeisureGameBean item, ProgressButtonBar textView) {
        // Types 3 and 4 read "领取" at status 2 and "立即玩" otherwise; type 1 uses install and
        // download state; other types leave the button as it was.
        if (item.getGameType() == 3 || item.getGameType() == 4) {
            if (item.getGame_status() == 2) {
                textView.setCurrentText("领取");
            } else textView.setCurrentText("立即玩");
        } else if (item.getGameType() == 1) {
            // Progress 0 means no download is in progress: an installed app shows claim at status
            // 1 or 2, an existing APK file shows install, and anything else shows download.
            if (item.getProgress() == 0) {
                textView.setState(0);
                if (apkIsInstall(item.getAndroid_package())) {
                    if (item.getGame_status() == 1 || item.getGame_status() == 2) {
                        textView.setCurrentText("领取");
                    } else textView.setCurrentText("立即玩");
                } else if (apkIsDownload(item.getGame_name())) {
                    textView.setCurrentText("安装");
                } else textView.setCurrentText("下载");
            } else {
                textView.setState(1);
                // Progress 42 shows "下载中42%" with the bar at 42; %% gives the literal percent
                // sign.
                textView.setProgressText(String.format("下载中%d%%", item.getProgress()), item.getProgress());
            }
        }
    }

    /**
     * 判断是否达到领取要求
     *
     * @return true 领取    false 游戏
     */
    private boolean checkIfGetGift(LeisureGameBean item) {
        // Type 1 is claimable when no download is in progress, status is not 3 and the package is
        // installed. Types 3 and 4 are claimable only at status 2, and every other type is not.
        if (item.getGameType() == 1) {
            return item.getProgress() == 0 && item.getGame_status() != 3 && apkIsInstall(item.getAndroid_package());
        } else if (item.getGameType() == 3 || item.getGameType() == 4) {
            return item.getGame_status() == 2;
        }
        return false;
    }

    /**
     * Parses game_time of the active bean with Long.valueOf and compares it to the given seconds,
     * so playData must be set and game_time must be numeric or a NumberFormatException is thrown.
     */
    private boolean checkIfGetGift(long speedTime) {
        long targetTime = Long.valueOf(playData.getGame_time());
        return targetTime <= speedTime;
    }

    /**
     * 判断apk是否安装
     */
    private boolean apkIsInstall(String packageName) {
        return ApkUtil.isAppInstalled(activity, packageName);
    }

    /**
     * 判断apk是否下载完成
     */
    private boolean apkIsDownload(String gameName) {
        // The APK is expected at the app's external Downloads directory plus the game name and
        // "_km.apk"; a game named "Foo" maps to ".../Foo_km.apk".
        String filePath = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()
                + "/" + gameName + "_km.apk";
        return ApkUtil.fileIsExists(filePath);
    }

    /**
     * Sends the bean's reward fields to the presenter; the status change that follows is expected
     * back through updateStatus.
     */
    private void getAward(LeisureGameBean play_data) {
        presenter.getAward(play_data.getId(), play_data.getGame_type(), play_data.getReward_type(),
                play_data.getReward_name(), play_data.getVip_time(), play_data.getMb_num(), play_data
                        .getReward_id(), play_data.getGame_name());
    }

    /**
     * Sets the status on the item at the stored play position, then writes playData into that row
     * and redraws it; without a prior launch this does nothing.
     */
    public void updateStatus(int status) {
        if (gamePlay == null) return;
        gamePlay.updateStatus(status);
        gamePlay.notifyDataChanged(playData);
    }

    /**
     * After an install, status 1 becomes 2 so the button offers a claim, and any other status
     * becomes 3. gamePlay and playData are set together, so playData is present whenever gamePlay
     * is.
     */
    public void installFinish() {
        if (gamePlay == null) return;
        if (playData.getGame_status() == 1) {
            playData.setGame_status(2);
        } else playData.setGame_status(3);
        gamePlay.notifyDataChanged(playData);
    }

    /**
     * 设置描述文字
     */
    private void setDescriptionText(LeisureGameBean item, TextView view) {
        Drawable drawable = null;
        // Status 3 shows the replacement text in grey with no icon; other statuses colour the text
        // by reward type.
        if (item.getGame_status() == 3) {
            view.setText(item.getReplace_custom_text());
            view.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            view.setCompoundDrawables(null, null, null, null);
            view.setCompoundDrawablePadding(0);
        } else {
            // reward_type must be non-null because equals is called on it. "mb" and "vip" get a
            // 16dp icon with a colour, and other values get grey text with no icon.
            if (item.getReward_type().equals("mb")) {
                drawable = mContext.getResources().getDrawable(R.drawable.img_leisure_mb);
                drawable.setBounds(0, 0, (int) ViewUtils.dip2px(mContext, 16), (int) ViewUtils.dip2px
                        (mContext, 16));
                view.setTextColor(mContext.getResources().getColor(R.color.color_FF8E00));
            } else if (item.getReward_type().equals("vip")) {
                drawable = mContext.getResources().getDrawable(R.drawable.img_leisure_vip);
                drawable.setBounds(0, 0, (int) ViewUtils.dip2px(mContext, 16), (int) ViewUtils.dip2px
                        (mContext, 16));
                view.setTextColor(mContext.getResources().getColor(R.color.color_FE1D2B));
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }
            view.setText(item.getCustom_text());
            // Icons and padding are cleared when absent because row views are recycled and could
            // keep an earlier row's icon.
            if (drawable != null) {
                view.setCompoundDrawables(drawable, null, null, null);
                view.setCompoundDrawablePadding((int) ViewUtils.dip2px(mContext, 5));
            } else {
                view.setCompoundDrawables(null, null, null, null);
                view.setCompoundDrawablePadding(0);
            }
        }
    }

    /**
     * Cuts to lim characters and appends "...". With lim 5, "ABCDEFG" becomes "ABCDE...", and a
     * five-character string is unchanged. string must be non-null.
     */
    private void setLimitText(int lim, TextView view, String string) {
        if (string.length() > lim) {
            view.setText(string.substring(0, lim) + "...");
        } else {
            view.setText(string);
        }
    }
}
