/*
 * Loads native ads for the in-page slot of the reader through NativeUnifiedAD and renders one
 * chosen ad into views found on the hosting activity. A caller sets an ADLoadListener, calls
 * loadADs, waits for onADLoaded, which appends results to mDatas, then passes one item to showAD.
 * showAD binds the container with four clickable views and a margin-offset layout, keeps the
 * action button text in step with app status, and for single-image ads fills image, title and
 * description. onResume resumes only the ad last shown, and onDestroy destroys every item
 * collected in mDatas.
 */
package com.teltarix.kmreader.helper.ADs;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.util.ViewUtils;
import com.teltarix.readxszj.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReadPageGDTAdHelper implements NativeADUnifiedListener {

    /**
     * Held weakly so the helper does not keep the activity reachable; each use calls get() again,
     * including in bindADContainer on every showAD.
     */
    private WeakReference<BaseActivity> mContext;

    private NativeUnifiedADData mAdData;

    private String mPosId;
    private NativeUnifiedAD mAdManager;
    Button mDownloadButton; //下载按钮
    Button mDownloadButtonImg; //文字跟三角形

    Button titleBtn;
    Button desBtn;

    NativeAdContainer adView;

    private ADLoadListener mADLoadListener; //广告播放状态监听器

    private AQuery mAQuery;

    public List<NativeUnifiedADData> mDatas; //广告列表

    /**
     * Finds all five views once by ID, so the activity's content view must already be set. The
     * position ID is the BOOK_READ_PAGE_AD_ID value under platform code 1024, "6081207216339194".
     */
    public ReadPageGDTAdHelper(BaseActivity context, int adViewId, int downloadBtnID, int downloadBtnImgId, int titleBtnId, int desBtnId) {
        mContext = new WeakReference<>(context);
        mPosId = AdIds.getADid(AdIds.ADKey.BOOK_READ_PAGE_AD_ID, 1024);
        mDatas = new ArrayList<>();
        mAdManager = new NativeUnifiedAD(mContext.get(), "YOUR_GDT_APP_ID", mPosId, this);
        mAQuery = new AQuery(context);
        mDownloadButton = mContext.get().findViewById(downloadBtnID);
        mDownloadButtonImg = mContext.get().findViewById(downloadBtnImgId);
        titleBtn = mContext.get().findViewById(titleBtnId);
        desBtn = mContext.get().findViewById(desBtnId);
        adView = mContext.get().findViewById(adViewId);
    }

    /**
     * 展示广告
     */
    public void showAD(NativeUnifiedADData data) {
        // Stored first because bindADContainer and the listener it installs read the mAdData
        // field, not the argument.
        mAdData = data;

        int patternType = mAdData.getAdPatternType(); //广告类型
        bindADContainer();  //绑定广告容器

        // Only pattern type 1 fills image, title and description; other types are bound and get
        // button text, but these views keep their earlier content.
        if (patternType == 1) {
            //单图广告
            AQuery aq = mAQuery.id(R.id.page_feedad_view_img);
            // AQuery loads with the memory cache off and the file cache on; updateAD fires from
            // the callback after the bitmap is set, which is after showAD has returned.
            aq.image(mAdData.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    iv.setImageBitmap(bm);
                    if (mADLoadListener != null) {
                        mADLoadListener.updateAD();
                        Log.d("GDT", "ReadPageGDTAdHelper:  updateAD: ");
                    }
                }
            });

            mAQuery.id(R.id.page_feedad_view_title).text(mAdData.getTitle());
            mAQuery.id(R.id.page_feedad_view_subtitle).text(mAdData.getDesc());
        }
    }

    /**
     * 下载广告
     *
     * @param adCount 广告数量
     */
    public void loadADs(int adCount) {
        // Each call starts its own thread for loadData; results arrive later through onADLoaded or
        // onNoAD and accumulate in the same mDatas.
        new Thread(() -> mAdManager.loadData(adCount)).start();
    }

    /**
     * 回复页面资源
     */
    public void onResume() {
        if (mAdData != null) {
            // Resumes only the ad last passed to showAD; other loaded items are left alone.
            mAdData.resume();
        }
    }

    /**
     * 页面销毁，资源清理
     */
    public void onDestroy() {
        // Destroys every item loaded so far, shown or not, and leaves the list's entries in place.
        if (mDatas != null) {
            for (NativeUnifiedADData datum : mDatas) {
                datum.destroy();
            }
        }
    }

    /**
     * 绑定容器
     */
    private void bindADContainer() {

        // All four buttons are registered as click areas, so a tap on the title or description
        // also counts as an ad click reported through onADClicked.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mDownloadButton);
        clickViews.add(mDownloadButtonImg);
        clickViews.add(titleBtn);
        clickViews.add(desBtn);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // 14dp right and 51.5dp bottom are converted by ViewUtils.dip2px and truncated by the int
        // cast; if dip2px returns 154.5, the bottom margin is 154 pixels.
        params.rightMargin = (int) ViewUtils.dip2px(mContext.get(), 14);
        params.bottomMargin = (int) ViewUtils.dip2px(mContext.get(), 51.5f);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mAdData.bindAdToView(mContext.get(), adView, params, clickViews);
        // Each callback forwards to the listener when one is set; onADStatusChanged re-reads the
        // mAdData field so the download button follows status changes.
        mAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (mADLoadListener != null) {
                    mADLoadListener.onADExposed();
                }
                Log.d("GDT", "ReadPageGDTAdHelper:  onADExposed: ");
            }

            @Override
            public void onADClicked() {
                if (mADLoadListener != null) {
                    mADLoadListener.onClick();
                }
                Log.d("GDT", "ReadPageGDTAdHelper:  onADClicked: " + " clickUrl: " + NativeUnifiedADData.ext.get("clickUrl"));
            }

            @Override
            public void onADError(AdError error) {
                Log.d("GDT", "ReadPageGDTAdHelper:  onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d("GDT", "ReadPageGDTAdHelper:  onADStatusChanged: ");
                updateAdAction(mDownloadButton, mAdData);
            }
        });

        // Sets the button text at bind time instead of waiting for the first status callback.
        updateAdAction(mDownloadButton, mAdData);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A null list is skipped, yet onADLoaded still reaches the listener, so it must handle
        // mDatas not having grown.
        if (list != null) {
            mDatas.addAll(list);
        }

        if (mADLoadListener != null) {
            mADLoadListener.onADLoaded();
        }

        Log.d("GDT", "ReadPageGDTAdHelper:  onADLoaded: ");
    }

    @Override
    public void onNoAD(AdError adError) {
        // Failures go only to the listener and the log; mDatas is left as it was.
        if (mADLoadListener != null) {
            mADLoadListener.onNoAD(adError);
        }
        Log.d("GDT", "ReadPageGDTAdHelper:  onNoAD: ");
    }

    /**
     * 设置监听器
     */
    public void setADLoadListener(ADLoadListener listener) {
        mADLoadListener = listener;
    }

    public interface ADLoadListener {
        void updateAD();

        void onADExposed();

        void onClick();

        void onADLoaded();

        void onNoAD(AdError adError);
    }

    /**
     * 根据广告的安装状态，动态更改广告点击区域的文案
     */
    public static void updateAdAction(Button button, NativeUnifiedADData nativeADDataRef) {
        if (!nativeADDataRef.isAppAd()) {
            button.setText("查看详情");
            return;
        }
        switch (nativeADDataRef.getAppStatus()) {
            case 0: // 应用未开始下载
                button.setText("立即下载");
                break;

            case 1:
                button.setText("立即启动");
                break;

            case 2:
                button.setText("立即更新");
                break;

            case 4: // 下载中，可显示下载进度
                button.setText("下载" + nativeADDataRef.getProgress() + "%");
                break;

            case 8:
                button.setText("点击安装");
                break;

            case 16: // 下载失败，重新下载
                button.setText("重新下载");
                break;

            default:
                button.setText("查看详情");
                break;
        }
    }
}
