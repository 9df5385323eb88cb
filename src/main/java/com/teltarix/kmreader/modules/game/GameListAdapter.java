/*
 * Outer list of game sections. Each row shows a title and fills a nested LxcRecyclerView with a
 * new GameItemAdapter over that section's game_list. The item type picks the layout: 68 gives a
 * 4-column grid of HORIZONTAL items, and 85 gives a vertical list of VERTICAL items that can end
 * in a banner footer. Every click goes through JumpGameListener, and nothing happens while it is
 * null.
 */
package com.teltarix.kmreader.modules.game;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.GameListBean;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView;

import java.util.List;

public class GameListAdapter extends BaseQuickAdapter<GameListBean, BaseViewHolder> {
    
    /**
     * Read at click time rather than at bind time, so a listener set after binding still receives
     * clicks.
     */
    private JumpGameListener jumpGameListener;
    public GameListAdapter(@Nullable List<GameListBean> data) {
        super(R.layout.item_rv_game, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameListBean item) {
        helper.setText(R.id.gamelist_title, item.name);
        LxcRecyclerView recyclerView = helper.getView(R.id.gamelist_rv);
        // With nested scrolling off, the inner list does not scroll on its own inside the outer
        // one.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.canScrollVertically(false);

        if (item.getItemType()== 68){
            recyclerView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL,4);
            // HORIZONTAL rows show the tag, so the button_name passed here is not displayed.
            GameItemAdapter gameItemAdapter =new GameItemAdapter(GameItemAdapter.HORIZONTAL,item.game_list,item.button_name);
            // Position indexes item.game_list, the same list the inner adapter was built on, so
            // the clicked row and the game always match.
            gameItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (jumpGameListener != null){
                    jumpGameListener.jumpGameDetails(item.game_list.get(position).id,item.game_list.get(position).name);
                }
            });
            recyclerView.setAdapter(gameItemAdapter);

        }else if (item.getItemType() ==85){
            recyclerView.setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0);
            GameItemAdapter gameItemAdapter =new GameItemAdapter(GameItemAdapter.VERTICAL,item.game_list,item.button_name);
            gameItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (jumpGameListener != null){
                    jumpGameListener.jumpGameDetails(item.game_list.get(position).id,item.game_list.get(position).name);
                }
            });

            // A footer is added only when the banner exists and is_banner is true.
            if (item.banner !=null && item.banner.is_banner){
                // Inflated fresh on each bind and attached to the new inner adapter.
                View v =View.inflate(mContext,R.layout.item_game_banner,null);
                ImageView img =v.findViewById(R.id.banner_img);
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE,mContext,item.banner.pic,img);
                gameItemAdapter.setFooterView(v);
                
                v.setOnClickListener( view -> {
                    if (jumpGameListener != null){
                        // A type_jump of "1" opens native details with the banner's id and name.
                        // "2" calls jumpH5Game with icon, game_name, h5_link and game_id in that
                        // order. Any other value does nothing.
                        if ("1".equals(item.banner.type_jump)){
                            //原生
                            jumpGameListener.jumpGameDetails(item.banner.game_id,item.banner.game_name);   
                        }else if ("2".equals(item.banner.type_jump)){
                            //h5
                            jumpGameListener.jumpH5Game(item.banner.icon,item.banner.game_name,item.banner.h5_link,item.banner.game_id);
                        }
                    }
                });
            }
            recyclerView.setAdapter(gameItemAdapter);
        }

    }

    public void setJumpGameListener(JumpGameListener jumpGameListener) {
        this.jumpGameListener = jumpGameListener;
    }

    public interface JumpGameListener{
        void jumpGameDetails(String gameId,String gameName);

        void  jumpH5Game(String url,String gameName,String h5link,String id);
    }
}
