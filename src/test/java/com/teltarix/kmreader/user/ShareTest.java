/*
 * Tests the share sheet from ShareHelper with a listener that records each callback in order. QQ,
 * Qzone and Weibo have no client here, so each reports a cancel. WeChat shows a toast instead of a
 * callback. A success reply is then fed through TPOSHelper, which must reach the same listener as
 * the fourth entry.
 */
package com.teltarix.kmreader.user;

import android.app.Activity;
import android.content.Intent;

import com.daldefen.project.TPOSHelper;
import com.daldefen.project.TPOSShare;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.ShareBean;
import com.teltarix.kmreader.helper.ShareHelper;
import com.teltarix.kmreader.modules.user.ReadRecordFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.UiError;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ShareTest extends UserBase {

    @Test
    public void eachShareTargetAnswersAndAWeChatSuccessReachesTheListener() {
        signIn(true);
        // ReadRecordFragment is mounted only to get a host activity for the sheet.
        Activity host = mount(ReadRecordFragment.class, new Intent()).get();
        ShareBean bean = new ShareBean();
        bean.title = "青云剑歌";
        bean.des = "一段玄幻故事";
        bean.url = backend.base + "h5/book/1";
        // Records the callback names in the order they arrive.
        List<String> heard = new ArrayList<>();
        ShareHelper helper = new ShareHelper(host, bean);
        helper.setShareListener(new TPOSShare.ShareCallBask() {
            public void onWechatShareSuccess(BaseResp resp, String code) { heard.add("wx ok"); }
            public void onWechatShareError(BaseResp resp) { heard.add("wx error"); }
            public void onWechatShareCancel(BaseResp resp) { heard.add("wx cancel"); }
            public void onQQShareSuccess(Object object) { heard.add("qq ok"); }
            public void onQQShareError(UiError uiError) { heard.add("qq error"); }
            public void onQQShareCancel() { heard.add("qq cancel"); }
            public void onWBShareSuccess() { heard.add("wb ok"); }
            public void onWBShareError() { heard.add("wb error"); }
            public void onWBShareCancel() { heard.add("wb cancel"); }
        });
        for (int target : new int[]{R.id.share_qq, R.id.share_qq_z, R.id.share_wb, R.id.share_wx}) {
            // The sheet is shown again for each target.
            helper.show();
            tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), target);
        }
        // WeChat adds no entry here, so four taps give three entries: QQ and Qzone both report as
        // QQ.
        waitFor(() -> heard.size() == 3);
        assertEquals(List.of("qq cancel", "qq cancel", "wb cancel"), heard);
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        // The reply goes straight to TPOSHelper, whose listener must be the one ShareHelper set.
        TPOSHelper.getInstance().wxCall(shared); // what WXEntryActivity passes on when WeChat reports a share
        assertEquals("wx ok", heard.get(3));
    }
}
