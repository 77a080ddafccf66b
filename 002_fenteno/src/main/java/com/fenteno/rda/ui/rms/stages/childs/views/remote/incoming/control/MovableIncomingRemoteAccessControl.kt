/*
 * Bridges an incoming remote-access window's skin to outside code. The skin's button and close
 * handlers call callAcceptClick or callRejectClick, which forward to whatever callbacks are
 * currently set. The display setters pass straight through to the skin.
 */
package com.fenteno.rda.ui.rms.stages.childs.views.remote.incoming.control

import com.fenteno.desktop.base.ui.controls.movableview.base.control.BaseControl
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.rda.ui.rms.stages.childs.views.remote.incoming.skin.MovableIncomingRemoteAccessSkin
import javafx.scene.image.Image
import javafx.stage.Stage

class MovableIncomingRemoteAccessControl(stage: Stage, os: OSContext.OS, screenIndex: Int) :
    BaseControl(stage) {

    /**
     * Built during this control's own construction with `this`. The skin's click handlers only
     * reach back through the control when clicked, so the callbacks can be assigned afterwards.
     */
    override val skin = MovableIncomingRemoteAccessSkin(this, os, screenIndex)
    var onCallAcceptClick: (() -> Unit)? = null
    var onCallRejectClick: (() -> Unit)? = null

    /**
     * Does nothing while no accept callback is set; callRejectClick behaves the same for its
     * callback.
     */
    fun callAcceptClick() {
        onCallAcceptClick?.invoke()
    }

    fun callRejectClick() {
        onCallRejectClick?.invoke()
    }

    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        skin.showAbonentAvatar(key, avatar, text)
    }

    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        skin.showGroupAvatar(key, avatar, text)
    }

    fun setContactInfo(info: String) {
        skin.setContactInfo(info)
    }

    fun setLabelDetailInfo(info: String) {
        skin.setLabelDetailInfo(info)
    }

    fun setProcessingConnectingActions() {
        skin.setProcessingConnectingActions()
    }

    /**
     * Clears both callbacks before the base teardown, after which callAcceptClick and
     * callRejectClick do nothing.
     */
    override fun onDestroy() {
        onCallAcceptClick = null
        onCallRejectClick = null
        super.onDestroy()
    }

}
