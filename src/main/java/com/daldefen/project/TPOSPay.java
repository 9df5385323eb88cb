/*
 * Starts WeChat and Alipay payments and turns each SDK's result into calls on one PayCallBack.
 * WeChat results do not come back here on their own: the caller must pass each BaseResp to wxCall,
 * which sorts it into success, cancel or error. For Alipay, payToAliPay runs the blocking PayTask
 * on a new thread and posts the raw result string to mHandler. The handler parses that string on
 * the thread that built this object and then notifies the listener. Results that arrive while no
 * listener is set are dropped. getOrderInfo only assembles an order string and calls nothing else.
 */
package com.daldefen.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能：支付类
 *
 */
public final class TPOSPay {

    // 支付宝

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Read by both result paths at delivery time, so a listener set after a payment starts still
     * gets that payment's result.
     */
    PayCallBack listener;
    Context context;


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs TPOSPay, so
     * handleMessage runs there, not on the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (listener != null && msg.obj != null) {
                        // Example: "resultStatus={9000};result={abc};memo={}" splits into three
                        // entries, and the loop strips every brace, giving "resultStatus=9000",
                        // "result=abc" and "memo=". Braces inside the result payload are stripped
                        // as well.
                        String[] temps = ((String) msg.obj).split(";");
                        for (int i = 0; i < temps.length; i++) {
                            temps[i] = temps[i].replace("{", "");
                            temps[i] = temps[i].replace("}", "");
                        }
                        String resultInfo = "";
                        // If no entry carries a status, "0" stays and the error branch is taken.
                        String resultStatus = "0";

                        for (int i = 0; i < temps.length; i++) {
                            // An entry like "resultStatus=9000" does not match here, because
                            // "result" is followed by "S" rather than "=".
                            if (temps[i].contains("result=")) {
                                resultInfo = temps[i].replace("result=", "");
                                break;
                            }
                        }

                        for (int i = 0; i < temps.length; i++) {
                            if (temps[i].contains("resultStatus")) {
                                resultStatus = temps[i].replace("resultStatus=", "");
                                break;
                            }
                        }

                        if (TextUtils.equals(resultStatus, "9000")) {
                            listener.onAlipaySuccess(resultInfo);
                        } else {
                            // The error text is taken from the second entry by position, whatever
                            // key it holds, with "memo=" removed.
                            listener.onAlipayError(temps[1].replace("memo=",""));
                        }
                    }
                    break;
                }

            }
        }


    };

    // 微信api
    public IWXAPI wxapi;

    public TPOSPay(Context context) {
        this.context = context;
        // The same app id is registered again in payToWechat before each request.
        wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    }

    /**
     * 微信支付
     */
    public void payToWechat(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        // The status is set before the install check, so it stays PAY even when the method returns
        // early.
        TPOSHelper.getInstance().status = TPOSHelper.Status.PAY;
        // Without WeChat only a toast is shown, and no PayCallBack method is called.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // 将该app注册到微信
        wxapi.registerApp("YOUR_WECHAT_APP_ID");


        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // packageValue is fixed; the other fields are passed through as given and must match the
        // values that sign was made over.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;

        // sendReq returns at once; the outcome arrives later only through wxCall.
        wxapi.sendReq(req);

    }

    /**
     * 支付宝支付
     */
    public void payToAliPay(final Activity activity, final String payinfo) {
        TPOSHelper.getInstance().status = TPOSHelper.Status.PAY;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);

                // pay blocks until the Alipay flow ends, which is why it runs on its own thread.
                String result = alipay.pay(payinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The message hands the result string across threads; handleMessage acts only on
                // what == SDK_PAY_FLAG.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付接口回调类
     */
    public interface PayCallBack {
        void onWechatSuccess(BaseResp resp);

        void onWechatCancel(BaseResp resp);

        void onWechatError(BaseResp resp);

        void onAlipaySuccess(String money);


        void onAlipayError(String errorStr);
    }

    public void setPayListener(PayCallBack callBack) {
        this.listener = callBack;
    }


    /**
     * 微信支付回调
     */
    public void wxCall(BaseResp resp) {

        // Responses of any other command type are ignored. ERR_OK and ERR_USER_CANCEL get their
        // own callbacks, and every other errCode goes to onWechatError.
        if (listener != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onWechatSuccess(resp);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onWechatCancel(resp);
            } else {
                listener.onWechatError(resp);
            }
        }

    }

    /**
     * create the order info. 创建订单信息
     *
     */
    public String getOrderInfo(String subject, String body, String price, String out_trade_no, String notify_url) {

        // 商户订单号
        String orderInfo = "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The string starts with "&", and each value is put raw inside double quotes, with no
        // escaping or URL encoding. For example, out_trade_no "A1" yields &out_trade_no="A1" at
        // the front.
        return orderInfo;
    }

}
