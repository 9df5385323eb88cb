// Stand-in for the Cheetah mini-game SDK (not served): ad actions in a game.
package com.cmcm.cmgame;

public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int adAction);
}
