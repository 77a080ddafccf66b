/*
 * Backs a movable voice-call window. The accept, reject and mic-change methods fire optional
 * handler lambdas set by the owner. The display methods push avatar, contact text and mic state
 * down to MovableVoiceCallSkin.
 */
package com.fenteno.media.ui.childs.voicecall.control

import com.fenteno.desktop.base.ui.controls.movableview.base.control.BaseControl
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.media.ui.childs.voicecall.skin.MovableVoiceCallSkin

import javafx.scene.image.Image
import javafx.stage.Stage

class MovableVoiceCallControl(
    stage: Stage,
    screenIndex: Int,
    os: IApplicationContext.OS
) : BaseControl(stage) {

    /**
     * Constructed with this control before the handler fields below are initialized.
     */
    override val skin = MovableVoiceCallSkin(this, os, screenIndex)

    var onCallAcceptClick: (() -> Unit)? = null
    var onCallRejectClick: (() -> Unit)? = null
    var onChangeMicStateClick: (() -> Unit)? = null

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

    fun changeMicState() {
        onChangeMicStateClick?.invoke()
    }

    fun setMicState(state: Boolean) {
        // true maps to micOn and false to micOff. Unlike changeMicState, this only updates the
        // skin and never fires onChangeMicStateClick.
        if (state) skin.micOn() else skin.micOff()
    }

}
