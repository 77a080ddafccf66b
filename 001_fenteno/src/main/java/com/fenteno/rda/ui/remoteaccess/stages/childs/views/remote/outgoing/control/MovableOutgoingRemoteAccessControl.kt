/*
 * Exposes the movable outgoing remote-access window as a control whose skin does the rendering.
 * Callers switch the displayed stage or error by calling the set...Action methods, each of which
 * forwards to the skin method of the same purpose. Avatars and contact text reach the skin the
 * same way. Button clicks go back out through three nullable callbacks, which do nothing while
 * unset.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.control

import com.fenteno.desktop.base.ui.controls.movableview.base.control.BaseControl
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.skin.MovableOutgoingRemoteAccessSkin

import javafx.scene.image.Image
import javafx.stage.Stage

class MovableOutgoingRemoteAccessControl(stage: Stage, context: IApplicationContext, screenIndex: Int) : BaseControl(stage) {

    /**
     * Built at construction from this control, the operating system taken from context and the
     * screen index, so the skin exists before any forwarding method runs.
     */
    override val skin: MovableOutgoingRemoteAccessSkin = MovableOutgoingRemoteAccessSkin(
        control = this,
        os = context.os,
        screenIndex = screenIndex
    )

    var onButtonOkClick: (() -> Unit)? = null
    var onButtonRetryClick: (() -> Unit)? = null
    /**
     * The flag passed to the handler says whether the cancel follows a rejected session.
     */
    var onButtonCancelClick: ((sessionRejected: Boolean) -> Unit)? = null

    fun buttonOkClick() {
        onButtonOkClick?.invoke()
    }

    fun buttonRetryClick() {
        onButtonRetryClick?.invoke()
    }

    fun buttonCancelClick(sessionRejected: Boolean) {
        onButtonCancelClick?.invoke(sessionRejected)
    }

    fun setProcessingWaitingActions() {
        skin.setProcessingWaitingActions()
    }

    fun setProcessingInitActions() {
        skin.setProcessingInitActions()
    }

    fun setProcessingConnectingActions() {
        skin.setProcessingConnectingActions()
    }

    fun setProcessingAuthActions() {
        skin.setProcessingAuthActions()
    }

    fun setProcessingComponentErrorActions() {
        skin.setProcessingComponentErrorActions()
    }

    fun setPasswordAuthAction() {
        skin.setPasswordAuthAction()
    }

    fun setExceedLimitError() {
        skin.setExceedLimitError()
    }

    fun setPasswordErrorAction(isWhitePassword: Boolean) {
        skin.setPasswordErrorAction(isWhitePassword)
    }

    fun setConnectionAttemptsEndedErrorAction() {
        skin.setConnectionAttemptsEndedErrorAction()
    }

    fun setAuthErrorAction() {
        skin.setAuthErrorAction()
    }

    fun setRejectAction() {
        skin.setRejectAction()
    }

    fun setFileRdaMissingAction() {
        skin.setFileRdaMissingAction()
    }

    /**
     * Returns whatever the skin currently holds as its password value.
     */
    fun getPassword(): String = skin.password

    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        skin.showAbonentAvatar(key, avatar, text)
    }

    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        skin.showGroupAvatar(key, avatar, text)
    }

    fun setContactInfo(text: String) {
        skin.setContactInfo(text)
    }

    fun setDetailInfo(text: String) {
        // Forwards to the skin's setDetailContact, whose name differs from this method's name.
        skin.setDetailContact(text)
    }

    /**
     * Clears the callbacks before the base teardown, so this control no longer references the
     * handlers and later clicks invoke nothing.
     */
    override fun onDestroy() {
        onButtonOkClick = null
        onButtonRetryClick = null
        onButtonCancelClick = null
        super.onDestroy()
    }

}
