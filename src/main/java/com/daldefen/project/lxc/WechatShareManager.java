/*
 * Shares text, web pages or images to WeChat through the IWXAPI of TPOSHelper's login helper;
 * TPOSHelper.getInstance creates that helper if needed. A single instance serves both chat and
 * Moments: each getInstance call resets scene, and send copies it before starting its thread, so a
 * later getInstance does not redirect a share already under way.
 */
package com.daldefen.project.lxc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldefen.project.TPOSHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.InputStream;
import java.net.URL;

public class WechatShareManager {
    private static WechatShareManager instance;
    private final Context context;
    private final IWXAPI api;
    private int scene;

    private WechatShareManager(Context context) {
        // Keeps the application context so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        api = TPOSHelper.getInstance().loginHelper.wxapi;
    }

    public static synchronized WechatShareManager getInstance(Context context, boolean isMoments) {
        if (instance == null) instance = new WechatShareManager(context);
        instance.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return instance;
    }

    public void shareText(String text) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send(msg, null, false);
    }

    public void shareWeb(String title, String desc, String url, String thumb) {
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = title;
        msg.description = desc;
        send(msg, thumb, false);
    }

    /**
     * The URL is downloaded and becomes both the image and its thumbnail; if that fails, the
     * request still goes out without a media object.
     */
    public void shareImage(String image) {
        send(new WXMediaMessage(), image, true);
    }

    private void send(WXMediaMessage msg, String image, boolean isImage) {
        // Checked before any thread starts; when WeChat is absent, only the toast appears.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        final int target = scene;
        new Thread(() -> {
            // With no image or thumb URL, nothing is downloaded and the message is sent as built.
            if (!TextUtils.isEmpty(image)) {
                try (InputStream in = new URL(image).openStream()) {
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    if (bmp != null) {
                        if (isImage) msg.mediaObject = new WXImageObject(bmp);
                        // The thumbnail is always 120 by 120 pixels, stretched if the source is
                        // not square.
                        msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 120, 120, true));
                    }
                } catch (Exception e) {
                    // Download or decode errors are printed and the send goes on.
                    e.printStackTrace();
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags each request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = target;
            api.sendReq(req);
        }).start();
    }
}
