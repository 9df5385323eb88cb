// Stand-in for the Cheetah mini-game SDK (not served): the game account.
package com.cmcm.cmgame;

public interface IGameAccountCallback {
    void onGameAccount(String account);
}
