/*
 * Builds a full-width share sheet dialog from a layout and routes each button tap to one of five
 * share targets, an in-app web page, or closing the sheet. The constructor builds the dialog and
 * wires every listener, so show() can be called straight away. setShareListener can be called at
 * any time before a share is tapped. Every share target gets the same title, description, link and
 * logo from the ShareBean passed in. The Context must be an Activity, and a BaseActivity for the
 * face-to-face entry, because of casts in init and onClick.
 */
package com.teltarix.kmreader.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daldefen.project.TPOSHelper;
import com.daldefen.project.TPOSShare;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.data.bean.ShareBean;
import com.teltarix.kmreader.net.URL;
import com.teltarix.kmreader.util.AppUtil;

public class ShareHelper implements View.OnClickListener {
    Context mContext;
    TPOSShare share;
    View view;
    Dialog dialog;
    ShareBean bean;

    public ShareHelper(Context context, ShareBean data) {
        mContext = context;
        bean = data;
        init();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Runs once from the constructor; every button's listener is this helper, so onClick
     * dispatches on the view id.
     */
    void init() {
        view = View.inflate(mContext, R.layout.dialog_sharelayout, null);
        dialog = new Dialog(mContext, R.style.otherDialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置对话框的内容为定义的视图
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        // The cast to Activity here throws ClassCastException for any non-Activity context, during
        // construction and before the dialog is ever shown.
        lp.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        view.findViewById(R.id.share_wx_p).setOnClickListener(this);
        view.findViewById(R.id.share_wb).setOnClickListener(this);
        view.findViewById(R.id.share_qq_z).setOnClickListener(this);
        view.findViewById(R.id.share_face).setOnClickListener(this);
        // The share object comes from the TPOSHelper singleton, so setShareListener registers the
        // listener on that shared instance, not on state owned by this helper.
        share = TPOSHelper.getInstance().shareHelper;
    }

    public void setShareListener(TPOSShare.ShareCallBask listener) {
        share.setShareListener(listener);
    }

    @Override
    public void onClick(View v) {
        // When AppUtil.onClickSynchronized() returns false the tap is ignored, but the dialog is
        // still dismissed below.
        if (AppUtil.onClickSynchronized()) {
            switch (v.getId()) {
                case R.id.dialog_cancel_btn:
                    dialog.dismiss();
                    break;
                case R.id.share_qq:
                    share.share((Activity) mContext, TPOSShare.ShareType.QQ, bean.title, bean.des, bean.url, bean.logo);
                    break;
                case R.id.share_wx:
                    share.share((Activity) mContext, TPOSShare.ShareType.WECHAT, bean.title, bean.des, bean.url, bean.logo);
                    break;
                case R.id.share_wx_p:
                    share.share((Activity) mContext, TPOSShare.ShareType.WECHAT_FAVORITE, bean.title, bean.des, bean.url, bean.logo);
                    break;
                case R.id.share_wb:
                    share.share((Activity) mContext, TPOSShare.ShareType.WEIBO, bean.title, bean.des, bean.url, bean.logo);
                    break;
                case R.id.share_qq_z:
                    share.share((Activity) mContext, TPOSShare.ShareType.QQ_ZONE, bean.title, bean.des, bean.url, bean.logo);
                    break;
                case R.id.share_face:
                    // Instead of sharing, this opens WebFragment with the face-to-face page under
                    // the "link" extra; the cast needs mContext to be a BaseActivity.
                    Intent intent_f = new Intent();
                    intent_f.putExtra("link", URL.H5URL.USER_FACE_TO_FACE);

                    ((BaseActivity) mContext).startFragment(intent_f, WebFragment.class);
                    break;
            }
        }
        // Runs after every tap, including the cancel button and ignored taps, so the sheet closes
        // after any action.
        dialog.dismiss();
    }
}
