package com.teltarix.kmreader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.util.StatusbarUtils;
import com.teltarix.kmreader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlView extends WebView {
    private OnUrlClickListener onUrlClickListener;

    private OnImageClickListener imageClickListener;
    private OnImageLongClickListener imageLongClickListener;
    private List<String> listImgSrc=new ArrayList<String>();//图片路径

    public HtmlView(Context context) {
        super(context);
        init(context);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(final Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setTextZoom(300);
        setInitialScale((int) (StatusbarUtils.getScreenWidth(context) / 1080f * 100));
        getSettings().setDefaultTextEncodingName("UTF -8");
        //此行关闭水平滚动
        setHorizontalScrollBarEnabled(false);
        //此行关闭垂直滚动
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 7) {
            getSettings().setLoadWithOverviewMode(true);
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF -8");
        if (Build.VERSION.SDK_INT >= 21) {
            // 允许http和https混合内容加载
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        addJavascriptInterface(new MyJavascriptInterface(context), "imageListener");
        addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (null == url || TextUtils.isEmpty(url)) {
                    return true;
                } else if (null != onUrlClickListener) {
                    return onUrlClickListener.urlClicked(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setImageClickListner();
                parseHTML(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        setOnLongClickListener(view -> {
            setWebImageLongClickListener(view);
            return false;
        });
    }

    //设置图片长按
    private void setWebImageLongClickListener(View v) {
        if (v instanceof WebView) {
            WebView.HitTestResult mHit = ((WebView) v).getHitTestResult();
            if (mHit != null) {
                int type = mHit.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    if (imageLongClickListener != null) {
                        imageLongClickListener.imageLongClicked(mHit.getExtra());
                    }
                }
            }
        }
    }

    //使用JavaScript获取源码
    private void parseHTML(WebView view) {
        view.loadUrl("javascript:window.local_obj.showSource("
                + "'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    //为网页中的图片设置点击事件
    private void setImageClickListner() {
        String javaScript = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{    objs[i].onclick=function()  "
                + "    {          window.imageListener.startShowImageActivity(this.src);      "
                + "}  }"
                + "})()";
        loadUrl(javaScript);
    }

    //JavaScript调用Java的接口
    private class MyJavascriptInterface {
        private Context context;

        @JavascriptInterface
        public void btnClick() {
            if (imageClickListener != null) {
                imageClickListener.btnClicked();
            }
        }

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        //网页图片点击时传回被点击图片的网络路径
        @JavascriptInterface
        public void startShowImageActivity(String url) {
            if (imageClickListener == null) {
                return;
            }
            for (int i = 0; i < listImgSrc.size(); i++) {
                if (listImgSrc.get(i).equals(url)) {
                    imageClickListener.imageClicked(listImgSrc, i);
                    break;
                }
            }
        }

        public MyJavascriptInterface() {
            super();
        }
    }

    //获取到网页源码，截取网页中的图片路径
    private class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            listImgSrc = getImgSrc(html);
        }
    }

    //图片点击回调接口
    public interface OnImageClickListener {
        void imageClicked(List<String> imageURLs, int position);

        void btnClicked();
    }

    //图片长按回调接口
    public interface OnImageLongClickListener {
        void imageLongClicked(String url);
    }

    //链接点击的回调接口
    public interface OnUrlClickListener {
        boolean urlClicked(String url);
    }

    public HtmlView imageClick(OnImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    //设置图片长按的回调监听
    public HtmlView imageLongClick(OnImageLongClickListener listener) {
        this.imageLongClickListener = listener;
        return this;
    }

    public HtmlView urlClick(OnUrlClickListener onUrlClickListener) {
        this.onUrlClickListener = onUrlClickListener;
        return this;
    }

    public void setHtml(String html) {
        loadDataWithBaseURL("", getNewData(html), "text/html", "UTF-8", "");
    }

    //对html的图片做处理
    private String getNewData(String html) {
        Document document = Jsoup.parse(html);
        removeScriptContent(document);
        int maxWidth = StatusbarUtils.getScreenWidth(getContext());
        Elements elements = document.select("p:has(img)");
        for (Element element : elements) {
            element.attr("max-width", maxWidth + "px").attr("height", "auto");
        }
        elements = document.select("img");
        for (Element element : elements) {
            element.attr("max-width", "100%").attr("height", "auto");
            element.attr("style", "max-width:100%;height:auto");
        }
        String newStr=document.toString().replaceAll("src=\"", "src=\"" + AppConfig.getInstance().getBaseUrl())
                + " <div style=\"text-align: center;\"><button style=\"width: 85%;color:#ffffff;border: 1px solid #ff5b53; border-radius: "+ViewUtils.dip2px(getContext(),6.0F)+"px;height: "+ViewUtils.dip2px(getContext(),48.0F)+"px; background-color:#ff5b53; outline:none;font-size: 17px;\" onclick=\"window.imageListener.btnClick();\">一键阅读</button></div><br />";
        return newStr;
    }

    //移除html中的脚本、嵌入内容及事件属性
    private void removeScriptContent(Document document) {
        document.select("script, iframe, frame, frameset, object, embed, applet, base, meta[http-equiv]").remove();
        for (Element element : document.getAllElements()) {
            List<String> keys = new ArrayList<>();
            for (Attribute attribute : element.attributes()) {
                String key = attribute.getKey().toLowerCase(Locale.ROOT);
                String value = attribute.getValue().replaceAll("[\\s\\u0000-\\u001f]", "").toLowerCase(Locale.ROOT);
                if (key.startsWith("on") || value.startsWith("javascript:")
                        || value.startsWith("vbscript:") || value.startsWith("data:text/html")) {
                    keys.add(attribute.getKey());
                }
            }
            for (String key : keys) {
                element.removeAttr(key);
            }
        }
    }

    //截取html文本的所有图片路径，并放置在List上
    private List<String> getImgSrc(String html) {
        Document doc = Jsoup.parse(html);
        Elements elements = doc.select("img[src~=(?i)\\.(png|jpe?g|gif)]");
        List<String> imgSrcs = new ArrayList<>();
        for (Element element : elements) {
            imgSrcs.add(element.attr("src"));
        }
        return imgSrcs;
    }
}
