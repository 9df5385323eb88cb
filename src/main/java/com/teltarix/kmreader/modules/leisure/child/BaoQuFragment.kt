/*
 * Embeds the game SDK's game view and turns the play time the SDK reports into presenter dialogs.
 * onCreate inflates the view and registers this fragment for game-click and play-time callbacks,
 * and onDestroy removes them again. After 15 or more seconds of play, a user whose "isYouke"
 * preference is true (the default) gets dialog 18 and flag is set, so the next LOGIN_SUCCESS event
 * shows dialog 17 once. Other users get dialog 17 at once, and shorter play shows the tip dialog.
 */
package com.teltarix.kmreader.modules.leisure.child

import android.os.Bundle

import com.cmcm.cmgame.CmGameSdk
import com.cmcm.cmgame.GameView
import com.cmcm.cmgame.IAppCallback
import com.cmcm.cmgame.IGameAccountCallback
import com.cmcm.cmgame.IGameAdCallback
import com.cmcm.cmgame.IGamePlayTimeCallback
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.util.SPUtils

class BaoQuFragment : MvpFragment<BaoQuPresenter>(),IAppCallback, IGamePlayTimeCallback, IGameAdCallback, IGameAccountCallback {

    var gName = ""
    var gId = ""
    fun newInstance(): BaoQuFragment {
        val args = Bundle()
        val fragment = BaoQuFragment()
        fragment.arguments = args
        return fragment
    }
    override fun bindPresenter(): BaoQuPresenter {
        return BaoQuPresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_baoqu
    }

    override fun onCreate() {

        // requireView() throws if no view exists yet, so this hook must run after the layout is
        // inflated.
        val gameView: GameView = requireView().findViewById(R.id.frag_leisure_gameview)
        gameView.inflate(activity)
        CmGameSdk.initCmGameAccount()
        CmGameSdk.setGameClickCallback(this)


        //游戏游玩时间回调接口
        CmGameSdk.setGamePlayTimeCallback(this)
    }

    /**
     * Set only when dialog 18 was shown to an "isYouke" user, and cleared after the follow-up
     * dialog 17, so later login events do not repeat it.
     */
    var flag = false
    override fun onEvent(even: EventBusMsg) {
        super.onEvent(even)
        if (flag) {
            if (even.code == EventBusMsg.CODE.LOGIN_SUCCESS) {
                presenter.showRevenueDialog(17)
                flag = false
            }
        }
    }

    override fun onGameAccount(p0: String?) {

    }

    override fun onGameAdAction(gameId: String?, adType: Int, adAction: Int) {

    }

    /**
     * The !! operators throw if the SDK passes a null name or id.
     */
    override fun gameClickCallback(gameName: String?, gameID: String?) {
        this.gName = gameName!!
        this.gId = gameID!!
        AppConfig.getInstance().isShowSplashActivity = false
    }

    /**
     * The threshold is inclusive: 14 seconds shows the tip dialog, while 15 seconds takes the
     * revenue branch.
     */
    override fun gamePlayTimeCallback(gameId: String?, playTimeInSeconds: Int) {
        if (playTimeInSeconds >= 15) {
            if (SPUtils.get("isYouke", true)) {
                flag = true
                presenter.showRevenueDialog(18)
            } else {
                presenter.showRevenueDialog(17)
            }
        } else {
            presenter.showTipDialog()
        }
    }



    /**
     * Unregisters the SDK callbacks and the move view so the SDK stops calling into this destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        CmGameSdk.removeGameClickCallback()
        CmGameSdk.setMoveView(null)
        //解绑机制
        CmGameSdk.removeGamePlayTimeCallback()
        CmGameSdk.removeGameAdCallback()
        CmGameSdk.removeGameAccountCallback()
    }
}
