// Stand-in for the Cheetah mini-game SDK (not served): a game is tapped.
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameName, String gameId);
}
