// Stand-in for the Cheetah mini-game SDK (not served): holds the game list it is given; starting a game reports the tap, closing it reports the play time.
package com.cmcm.cmgame;

import android.view.View;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmGameSdk {
    private static List<GameInfo> games;
    private static final Map<String, Integer> plays = new HashMap<>();
    private static IAppCallback clickCallback;
    private static IGamePlayTimeCallback playTimeCallback;
    private static String playingId;
    private static long startedAt;

    public static void setGameInfoList(List<GameInfo> list) {
        games = list == null ? null : new ArrayList<>(list);
    }

    public static List<GameInfo> getHotGameInfoList() {
        return games;
    }

    public static boolean hasGame(String gameId) {
        return find(gameId) != null;
    }

    private static GameInfo find(String gameId) {
        if (games != null) for (GameInfo g : games) if (g.getGameId().equals(gameId)) return g;
        return null;
    }

    public static int getGamePlayNumbers(String gameId) {
        Integer n = plays.get(gameId);
        return n == null ? 0 : n;
    }

    public static void startH5Game(String gameId) {
        GameInfo game = find(gameId);
        if (game == null) return;
        exitH5Game();
        plays.put(gameId, getGamePlayNumbers(gameId) + 1);
        playingId = gameId;
        startedAt = System.currentTimeMillis();
        if (clickCallback != null) clickCallback.gameClickCallback(game.getName(), gameId);
    }

    public static void exitH5Game() {
        if (playingId == null) return;
        String id = playingId;
        playingId = null;
        if (playTimeCallback != null) playTimeCallback.gamePlayTimeCallback(id, (int) ((System.currentTimeMillis() - startedAt) / 1000));
    }

    public static void initCmGameAccount() {
    }

    public static void setGameClickCallback(IAppCallback callback) {
        clickCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void removeGameClickCallback() {
        clickCallback = null;
    }

    public static void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public static void removeGameAdCallback() {
    }

    public static void removeGameAccountCallback() {
    }

    public static void removeGameStateCallback() {
    }

    public static void removeGameExitInfoCallback() {
    }

    public static void removeGameListReadyCallback() {
    }

    public static void setMoveView(View view) {
    }
}
