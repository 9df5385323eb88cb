// Stand-in for the Cheetah mini-game SDK (not served): one game of the list.
package com.cmcm.cmgame.gamedata.bean;

public class GameInfo {
    private String gameId, name, iconUrl;

    public GameInfo(String gameId, String name, String iconUrl) {
        this.gameId = gameId;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
