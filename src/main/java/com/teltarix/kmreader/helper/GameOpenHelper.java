/*
 * Opens a game in the way its type calls for. H5 games go to WebGameActivity, and mini-program
 * games are sent as a WeChat launch request. Mobile games are started if installed, installed from
 * an APK already downloaded, or else downloaded through UpdateHelper. For mobile games, jumpGame
 * wraps the download callbacks so that progress can be posted as DOWNLOAD_GAME events on the
 * default EventBus. jumpMobileGame skips that wrapping and hands the caller's own listener to the
 * same open-install-download path.
 */
package com.teltarix.kmreader.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldefen.project.TPOSHelper;
import com.teltarix.kmreader.data.EventBusMsg;
import com.teltarix.kmreader.data.bean.GameBean;
import com.teltarix.kmreader.data.bean.LeisureGameBean;
import com.teltarix.kmreader.modules.game.WebGameActivity;
import com.teltarix.kmreader.service.LoadApkService;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 按游戏类型打开游戏：H5 游戏、微信小程序、手游（启动、安装或下载）
 */
public class GameOpenHelper {

    /**
     * Passes the game's address, name, icon and id under the keys link, title, icon and _id1.
     * Whatever reads these extras in WebGameActivity must use the same keys.
     */
    public void openH5Game(Activity act, String url, String gameName, String iconUrl, String gameId) {
        Intent intent = new Intent(act, WebGameActivity.class);
        intent.putExtra("link", url);
        intent.putExtra("title", gameName);
        intent.putExtra("icon", iconUrl);
        intent.putExtra("_id1", gameId);
        act.startActivity(intent);
    }

    /**
     * Defaults to posting download progress as events.
     */
    public void jumpGame(Activity act, GameBean bean) {
        jumpGame(act, bean, true);
    }

    /**
     * @param postProgress 手游下载进度是否以 DOWNLOAD_GAME 事件发出
     */
    public void jumpGame(Activity act, GameBean bean, boolean postProgress) {
        // A game type matching none of the three cases falls through, and nothing opens.
        switch (bean.getGameType()) {
            case GameBean.H5_GAME:
                openH5Game(act, bean.url, bean.name, bean.logo, bean.id);
                break;
            case GameBean.XCX_GAME:
                // If there is no API object or WeChat is not installed, the user gets a toast and
                // no request is sent.
                IWXAPI api = TPOSHelper.getInstance().loginHelper.wxapi;
                if (api == null || !api.isWXAppInstalled()) {
                    Toast.makeText(act, "您手机未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = bean.xcx_account;
                req.path = bean.xcx_path;
                // Asks for the release build of the mini-program, named by xcx_account and opened
                // at xcx_path.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
                break;
            case GameBean.MOBLE_GAME:
                // The mobile branch needs a numeric id: Integer.parseInt throws
                // NumberFormatException on anything else, before any launch or download.
                int id = Integer.parseInt(bean.id);
                openMobileGame(act, bean.packageName, bean.download, bean.name, id, bean.datasPosition, new LoadApkService.downLoadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // Success is posted as progress 100, so subscribers see completion as the
                        // last progress value.
                        post(100);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        post(progress);
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        // A failure only shows a toast; no DOWNLOAD_GAME event is posted for it.
                        Toast.makeText(act, "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    private void post(int progress) {
                        // With postProgress false, the callbacks still run, but nothing reaches
                        // the event bus.
                        if (!postProgress) return;
                        // The event carries the game id, the list position and the package name,
                        // so a receiver can find the row and the app the progress belongs to.
                        EventBusMsg msg = new EventBusMsg(EventBusMsg.CODE.DOWNLOAD_GAME);
                        msg.game_id = id;
                        msg.position = bean.datasPosition;
                        msg.packageName = bean.packageName;
                        msg.progress = progress;
                        EventBus.getDefault().post(msg);
                    }
                });
                break;
        }
    }

    /**
     * Always passes list position 0 and uses the caller's listener unchanged.
     */
    public void jumpMobileGame(Activity act, LeisureGameBean bean, LoadApkService.downLoadListener listener) {
        openMobileGame(act, bean.getAndroid_package(), bean.getAndroid_download(), bean.getGame_name(),
                Integer.parseInt(bean.getId()), 0, listener);
    }

    private void openMobileGame(Activity act, String pkg, String url, String name, int id, int position,
                                LoadApkService.downLoadListener listener) {
        // A null or empty package skips the lookup. getLaunchIntentForPackage returns null when
        // the package is not installed, which leads to the install or download steps.
        Intent launch = TextUtils.isEmpty(pkg) ? null : act.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            act.startActivity(launch);
            return;
        }
        // The file name comes from the game name: a game named 剑歌 is looked for as 剑歌_km.apk in
        // the app's external Downloads folder. Two games with the same name share one file.
        File apk = new File(act.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name + "_km.apk");
        if (apk.exists()) {
            // An APK already present is installed without downloading again.
            LoadApkService.install(act, apk);
        } else {
            UpdateHelper.getInstance(act).downGameApk(url, "", name, id, position, listener);
        }
    }
}
