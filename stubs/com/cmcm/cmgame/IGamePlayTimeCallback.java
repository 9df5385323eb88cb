// Stand-in for the Cheetah mini-game SDK (not served): play time of a closed game.
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
