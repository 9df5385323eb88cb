/*
 * Sends share requests to QQ, Qzone, WeChat, Weibo or the system share chooser, and forwards each
 * outcome to one ShareCallBack listener. share is the entry point: it sets the helper status,
 * stores the activity in a weak reference that every other share method reads, and picks the
 * branch by ShareType. Results return by three routes. QQ and Qzone report through the listener
 * object built in the constructor. Weibo reports through a callback registered inside share.
 * WeChat results must be handed in by the caller through setWechatShareCall. For Weibo shares with
 * an image, a background thread downloads it into the bitmap field and then posts the actual share
 * to the UI thread.
 */
package com.daldefen.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.daldefen.project.lxc.Util;
import com.daldefen.project.lxc.WechatShareManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 分享api
 *
 */
public final class TPOSShare {

    // 新浪微博相关信息
    public WbShareHandler shareHandler;
    /**
     * Written by the download thread in wbSendImageShare and read by the posted Weibo runnable. If
     * the download throws before decoding, the value from an earlier share stays.
     */
    Bitmap bitmap;
    // qq 分享相关
    private Tencent mTencent;
    /**
     * One instance serves both QQ and Qzone shares.
     */
    private IUiListener qqListen;
    /**
     * Set only by share, so calling the public shareToWeChat or shareToQQ before any share call
     * finds no activity here.
     */
    WeakReference<Activity> context;
    ShareCallBask listener;

    public TPOSShare(Context context) {
        // Built once per TPOSShare with a fixed QQ app id, and the Weibo SDK is installed with its
        // AuthInfo at the same time.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        WbSdk.install(context, new AuthInfo(context, "appkey", "recurl", "scope"));
        // Reads listener when each callback fires, not when this object is built, so
        // setShareListener can be called after construction.
        qqListen = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (listener != null)
                    listener.onQQShareSuccess(response);
            }

            @Override
            public void onError(UiError e) {
                if (listener != null)
                    listener.onQQShareError(e);
            }

            @Override
            public void onCancel() {
                if (listener != null)
                    listener.onQQShareCancel();
            }
        };

    }


    public void share(Activity activity, ShareType type, String title, String desc, String url, String imageUrl) {
        // Marks the shared helper as sharing before any branch runs, including branches that later
        // fail.
        TPOSHelper.getInstance().status = TPOSHelper.Status.SHARE;
        context = new WeakReference<>(activity);
        switch (type) {
            case WEIBO:
                // A fresh handler is made for each Weibo share and kept in the public field for
                // shareToWeibo to use.
                shareHandler = new WbShareHandler(context.get());
                shareHandler.registerApp();
                // 分享的回调
                if (listener != null)
                    shareHandler.doResultIntent(context.get().getIntent(), new WbShareCallback() {
                        @Override
                        public void onWbShareSuccess() {
                            listener.onWBShareSuccess();
                        }

                        @Override
                        public void onWbShareCancel() {
                            listener.onWBShareCancel();
                        }

                        @Override
                        public void onWbShareFail() {
                            listener.onWBShareError();
                        }
                    });

                shareToWeibo(title, desc, url, imageUrl);
                break;
            case OTHER:
                //分享到其他平台
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                // An image URL wins. It is parsed as a Uri and sent as a JPEG stream, while title
                // and desc are used only as the chooser heading.
                if(!TextUtils.isEmpty(imageUrl)){
                    shareIntent.setType("image/jpeg");
                    Uri uri = Uri.parse(imageUrl);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    context.get().startActivity(Intent.createChooser(shareIntent, title));
                }else {
                    // In the text case, title is sent, or desc if title is empty; url is never
                    // included.
                    shareIntent.setType("text/plain");
                    String extraText = "";
                    if (!TextUtils.isEmpty(title)) {
                        extraText = title;
                    } else {
                        extraText = desc;
                    }
                    shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
                    context.get().startActivity(Intent.createChooser(shareIntent, title));
                }

                break;
            case QQ:
                shareToQQ(title, desc, Util.getAppName(activity), url, imageUrl);
                break;
            case WECHAT:
                // WECHAT passes false and WECHAT_FAVORITE passes true as the first argument, which
                // WechatShareManager.getInstance receives.
                shareToWeChat(false, title, desc, url, imageUrl);
                break;
            case WECHAT_FAVORITE:
                shareToWeChat(true, title, desc, url, imageUrl);
                break;
            case QQ_ZONE:
                shareToQzone(title, desc, url, imageUrl);

                break;

        }
    }

    /**
     * 微信分享回调
     */
    public void setWechatShareCall(BaseResp response) {
        // Only these three error codes are forwarded; any other errCode, or a null response,
        // produces no callback.
        if (listener != null && response != null) {
            switch (response.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    listener.onWechatShareError(response);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onWechatShareCancel(response);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The code is filled only when the response is a SendAuth.Resp, and is null
                    // for ordinary share responses.
                    listener.onWechatShareSuccess(response, response instanceof SendAuth.Resp ? ((SendAuth.Resp) response).code : null);
                    break;
            }
        }
    }


    /**
     * A non-empty url always gives a web share, whether or not thumbData is set. With no url, an
     * empty thumbData shares text (title, or desc if title is empty), and otherwise thumbData is
     * shared as an image.
     */
    public void shareToWeChat(boolean isWechatMoments, String title, String desc, String url, String thumbData) {
        if (TextUtils.isEmpty(thumbData)) {
            if (!TextUtils.isEmpty(url)) {
                WechatShareManager.getInstance(context.get(), isWechatMoments).shareWeb(title, desc, url, thumbData);
            } else {
                // 分享文本
                String text = TextUtils.isEmpty(title) ? desc : title;
                WechatShareManager.getInstance(context.get(), isWechatMoments).shareText(text);
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                WechatShareManager.getInstance(context.get(), isWechatMoments).shareWeb(title, desc, url, thumbData);
            } else {
                //分享图片
                WechatShareManager.getInstance(context.get(), isWechatMoments).shareImage(thumbData);
            }
        }

    }

    /**
     * 分享到新浪微博
     */
    private void shareToWeibo(String title, String desc, String url, String thumbData) {

        // 初始化微博的分享消息

        WebpageObject mediaObject = new WebpageObject();

        TextObject textObject = new TextObject();
        // For example, desc "Hi" and url "u" give the text "Hi  u", with two spaces between them.
        textObject.text = desc + "  " + url;
        textObject.title = title;
        final WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        // The media object is attached with no fields set.
        message.mediaObject = mediaObject;

        if (TextUtils.isEmpty(thumbData)) {
            // Uses the shareHandler made in share, which is the only caller of this private
            // method.
            shareHandler.shareMessage(message, false);
        } else {
            // 先下载图片，再附带图片分享
            wbSendImageShare(thumbData, new Runnable() {
                @Override
                public void run() {
                    ImageObject imageObject = new ImageObject();
                    // bitmap is whatever the download left there, which may be null or from an
                    // earlier share.
                    imageObject.setImageObject(bitmap);
                    message.imageObject = imageObject;
                    shareHandler.shareMessage(message, false);
                }
            });
        }
    }

    public void shareToQQ(String title, String desc, String appName, String url, String thumbData) {
        Bundle bundle = new Bundle();
        // The title is always put, and each optional field is added only when it is non-empty.
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        if (!TextUtils.isEmpty(desc)) {
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        }
        if (!TextUtils.isEmpty(url)) {
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        }
        if (!TextUtils.isEmpty(thumbData)) {
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, thumbData);
        }
        if (!TextUtils.isEmpty(appName)) {
            bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        }
        mTencent.shareToQQ(context.get(), bundle, qqListen);

    }

    private void shareToQzone(String title, String desc, String url, String thumbData) {
        ArrayList<String> list = new ArrayList<>();
        // thumbData is added even when empty, but the list is attached only when thumbData is
        // non-empty.
        list.add(thumbData);
        final Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        if (!TextUtils.isEmpty(desc)) {
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, desc);
        }
        // The target URL is put even when empty, unlike the QQ branch.
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);

        if (!TextUtils.isEmpty(thumbData)) {
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, list);
        }
        mTencent.shareToQzone(context.get(), params, qqListen);

    }

    /**
     * 设置分享回调
     *
     * @param bask 回调
     */
    public void setShareListener(ShareCallBask bask) {
        // Replaces any earlier listener; passing null stops all share callbacks.
        listener = bask;
    }

    public enum ShareType {
        QQ, QQ_ZONE, WECHAT, WECHAT_FAVORITE, WEIBO, OTHER
    }

    /**
     * 分享回调类
     */
    public interface ShareCallBask {
        void onWechatShareSuccess(BaseResp resp, String code);

        void onWechatShareError(BaseResp resp);

        void onWechatShareCancel(BaseResp resp);

        void onQQShareSuccess(Object object);

        void onQQShareError(UiError uiError);

        void onQQShareCancel();

        void onWBShareSuccess();

        void onWBShareError();

        void onWBShareCancel();

    }


    /**
     * Downloads uri on a new thread into bitmap, then runs action on the stored activity's UI
     * thread.
     */
    void wbSendImageShare(final String uri, final Runnable action) {
        (new Thread(new Runnable() {
            public void run() {
                InputStream inputStream = null;
                URL url = null;
                try {
                    // A malformed URI is only logged, leaving url null for the next step.
                    url = new URL(uri);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                HttpURLConnection httpURLConnection;
                try {
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                } finally {
                    // Posted in every outcome, so the share goes ahead even when the download
                    // fails.
                    context.get().runOnUiThread(action);
                }
            }
        })).start();
    }

}
