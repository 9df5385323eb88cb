/*
 * Binds game entries to one of two row layouts, chosen by each bean's item type. Every row gets
 * its name, texts and icon. The status area then shows download progress, a claim-reward button,
 * an install prompt or a start label, checked in that order. Finally, the description may be
 * swapped and the preview images loaded.
 */
package com.teltarix.kmreader.modules.leisure.child;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.LeisureGameBean;
import com.teltarix.kmreader.util.ApkUtil;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class CompanyGameAdapter extends BaseMultiItemQuickAdapter<LeisureGameBean, BaseViewHolder> {

    /**
     * Context used for image loading and for the download-directory and installed-package checks.
     */
    private Context mContext;

    public CompanyGameAdapter(List<LeisureGameBean> data, Context context) {
        super(data);

        mContext = context;
        // 单图片条目
        addItemType(153, R.layout.item_one_image_game);
        // 3张图片条目
        addItemType(256, R.layout.item_three_image_game);

    }

    @Override
    protected void convert(BaseViewHolder helper, LeisureGameBean gameListBean) {
        helper.setText(R.id.item_game_name, gameListBean.getGame_name())
                .setText(R.id.item_game_desc, gameListBean.getCustom_text())
                .setText(R.id.item_game_content, gameListBean.getCustom_text_two());

        // 加载游戏图标
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext,
                gameListBean.getIcon(), helper.getView(R.id.item_game_img));

        // Taps on the reward view go to the adapter's child-click listener, whatever state the row
        // is in.
        helper.addOnClickListener(R.id.item_game_status_reward);

        // A non-zero progress means a download is running, and it overrides every game status. For
        // example, 37 shows the progress label with 37%, while 100 replaces it with the install
        // label.
        if (gameListBean.getProgress() != 0){
            helper.getView(R.id.item_game_status_reward).setVisibility(View.GONE);
            helper.getView(R.id.item_game_status).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_game_status, "下载中"+gameListBean.getProgress()+"%");

            if (gameListBean.getProgress() == 100){
                helper.setText(R.id.item_game_status, "立即安装");
            }

        } else {

            if (2 == gameListBean.getGame_status()) { // 领取奖励按钮
                helper.setText(R.id.item_game_status, "领取奖励");
                helper.getView(R.id.item_game_status_reward).setVisibility(View.VISIBLE);
                helper.getView(R.id.item_game_status).setVisibility(View.GONE);

            } else if (3 == gameListBean.getGame_status()) { // 奖励已领取
                helper.getView(R.id.item_game_status_reward).setVisibility(View.GONE);
                helper.getView(R.id.item_game_status).setVisibility(View.VISIBLE);
                helper.setText(R.id.item_game_status, "开   始");

            } else {
                helper.getView(R.id.item_game_status_reward).setVisibility(View.GONE);
                helper.getView(R.id.item_game_status).setVisibility(View.VISIBLE);
                try {
                    // The install prompt appears only when two conditions hold. The expected file,
                    // named after the game with an _km.apk suffix in the app's external downloads
                    // directory, must exist, and the package must not be installed yet.
                    if (ApkUtil.fileIsExists(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()
                            +"/"+gameListBean.getGame_name()+"_km.apk")
                            && !ApkUtil.isAppInstalled(mContext, gameListBean.getAndroid_package())) {

                        helper.setText(R.id.item_game_status, "立即安装");
                    } else {
                        helper.setText(R.id.item_game_status, "开   始");
                    }

                }catch (Exception e){
                    helper.setText(R.id.item_game_status, "开   始");
                    e.printStackTrace();
                }

            }
        }

        // This runs after the texts set at the top, so rows with status 2 or 3 show the
        // replacement description instead of the custom text.
        if (2 == gameListBean.getGame_status() || 3 == gameListBean.getGame_status()){
            helper.setText(R.id.item_game_desc, gameListBean.getReplace_custom_text());
        }

        // A null image list leaves the preview views untouched. Each slot is loaded only when the
        // list is long enough, so a list of two fills the first two of the three views.
        if (gameListBean.getImage_url() != null) {
            if (gameListBean.getItemType() == 256) { // 3张图片

                if (gameListBean.getImage_url().size() > 0){
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_ROUND_IMAGE, mContext, gameListBean.getImage_url().get(0),
                            helper.getView(R.id.item_game_img1));
                }

                if (gameListBean.getImage_url().size() > 1){
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_ROUND_IMAGE, mContext, gameListBean.getImage_url().get(1),
                            helper.getView(R.id.item_game_img2));
                }
                if (gameListBean.getImage_url().size() > 2){
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_ROUND_IMAGE, mContext, gameListBean.getImage_url().get(2),
                            helper.getView(R.id.item_game_img3));
                }
            } else { // 单图片

                if (gameListBean.getImage_url().size() > 0){
                    GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_ROUND_IMAGE, mContext, gameListBean.getImage_url().get(0),
                            helper.getView(R.id.item_game_img_one));
                }
            }
        }

    }

}
