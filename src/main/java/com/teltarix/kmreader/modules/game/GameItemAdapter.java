/*
 * Binds a GameBean into one of two item layouts chosen by the type passed in. Both layouts show
 * the logo and name. VERTICAL also shows the hot marker, the reward icon, the shared button label
 * and the slogan. HORIZONTAL shows the tag as its subtitle.
 */
package com.teltarix.kmreader.modules.game;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.GameBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class GameItemAdapter extends BaseQuickAdapter<GameBean, BaseViewHolder> {
    public final static int VERTICAL =1;
    public final static int HORIZONTAL =2;

    String mBtnName;
    
    int mType;

    public GameItemAdapter(int type ,@Nullable List<GameBean> mGameList ,String btnName) {
        // Any type other than VERTICAL gets the horizontal layout, but convert fills extra fields
        // only for exactly 1 or 2.
        super(type ==VERTICAL?R.layout.item_gamelist_vertical:R.layout.item_gamelist_horizontal, mGameList);
        mType =type;
        mBtnName =btnName;
    }

    @Override
    protected void convert(BaseViewHolder holder, GameBean gameBean) {
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE,mContext,gameBean.logo, (ImageView) holder.getView(R.id.item_gamelist_img));
        holder.setText(R.id.item_gamelist_title,gameBean.name);
        if (mType ==VERTICAL){
            // hot_tip is shown only when is_hot is "1"; any other value, including null, hides it.
            if ("1".equals(gameBean.is_hot)){
                holder.setGone(R.id.hot_tip,true);
            }else {
                holder.setGone(R.id.hot_tip,false);
            }
            // A reward_type of "1" selects the VIP drawable; anything else, including null,
            // selects the coin drawable.
            if ("1".equals(gameBean.reward_type)){
                holder.setImageResource(R.id.coin_tip,R.drawable.item_gamelist_vip);
            }else {
                holder.setImageResource(R.id.coin_tip,R.drawable.item_gamelist_coin);
            }
            // mBtnName is the same for every row, since the constructor supplies one label for the
            // whole adapter.
            holder.setText(R.id.btn_name,mBtnName).setText(R.id.item_gamelist_subtitle,gameBean.slogan);
        }else if (mType ==HORIZONTAL){
            holder.setText(R.id.item_gamelist_subtitle,gameBean.tag);
        }
        
    }
}
