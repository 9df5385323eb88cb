// Stand-in for the Cheetah mini-game SDK (not served): lists the held games by name; a tap starts one.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

public class GameView extends LinearLayout {
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void inflate(Activity activity) {
        removeAllViews();
        List<GameInfo> games = CmGameSdk.getHotGameInfoList();
        if (games == null) return;
        for (GameInfo game : games) {
            TextView item = new TextView(activity);
            item.setText(game.getName());
            item.setPadding(30, 30, 30, 30);
            item.setOnClickListener(v -> CmGameSdk.startH5Game(game.getGameId()));
            addView(item);
        }
    }
}
