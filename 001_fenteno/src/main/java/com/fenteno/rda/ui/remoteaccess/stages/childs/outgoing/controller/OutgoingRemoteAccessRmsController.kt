/*
 * Wraps a MovableOutgoingRemoteAccessControl that is shown on the navigator's invisibleStage and
 * exposes the control to the fragment as a set of state methods. The fragment drives the dialog by
 * calling one setter per stage, such as waiting, init, connecting, auth, password prompt or one of
 * several errors, plus text and avatar setters. The control's OK, Retry and Cancel clicks are sent
 * back to the fragment, and the typed password is read back through getPassword. Every method
 * delegates to the control without keeping any state of its own.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.controller

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.ui.remoteaccess.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.control.MovableOutgoingRemoteAccessControl
import javafx.scene.image.Image

class OutgoingRemoteAccessRmsController(
    context: IApplicationContext,
    fragment: OutgoingRemoteAccessRmsFragment,
    navigator: IRemoteAccessRmsNavigator,
    screenIndex: Int
) : BaseController<OutgoingRemoteAccessRmsFragment>(fragment) {

    private val movableOutgoingRemoteAccessControl: MovableOutgoingRemoteAccessControl

    init {
        // The control is created here rather than in the declaration, so bindListeners below can
        // rely on it being non-null.
        movableOutgoingRemoteAccessControl = MovableOutgoingRemoteAccessControl(navigator.invisibleStage, context, screenIndex)
        bindListeners()
    }

    fun setTitleDialog(text: String) {
        movableOutgoingRemoteAccessControl.setTitleDialog(text)
    }

    fun show() {
        movableOutgoingRemoteAccessControl.show()
    }

    fun setTopLabelText(text: String) {
        movableOutgoingRemoteAccessControl.setTopLabelText(text)
    }

    /**
     * This and the following setView methods only switch the control's displayed stage; none of
     * them checks which stage is currently shown.
     */
    fun setViewerProcessingWaiting() {
        movableOutgoingRemoteAccessControl.setProcessingWaitingActions()
    }

    fun setViewProcessingInit() {
        movableOutgoingRemoteAccessControl.setProcessingInitActions()
    }

    fun setViewProcessingConnecting() {
        movableOutgoingRemoteAccessControl.setProcessingConnectingActions()
    }

    fun setViewProcessingAuth() {
        movableOutgoingRemoteAccessControl.setProcessingAuthActions()
    }

    fun setViewProcessingComponentError() {
        movableOutgoingRemoteAccessControl.setProcessingComponentErrorActions()
    }

    /**
     * Avatar may be null; key and text are passed through unchanged for the control to use.
     */
    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        movableOutgoingRemoteAccessControl.showAbonentAvatar(key, avatar, text)
    }

    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        movableOutgoingRemoteAccessControl.showGroupAvatar(key, avatar, text)
    }

    fun setContactInfo(text: String) {
        movableOutgoingRemoteAccessControl.setContactInfo(text)
    }

    fun setDetailInfo(text: String) {
        movableOutgoingRemoteAccessControl.setDetailInfo(text)
    }

    fun setViewPasswordAuth() {
        movableOutgoingRemoteAccessControl.setPasswordAuthAction()
    }

    fun setExceedLimitError() {
        movableOutgoingRemoteAccessControl.setExceedLimitError()
    }

    /**
     * Defaults to false, so callers that do not pass a value get the non-white password error.
     */
    fun setViewPasswordError(isWhitePassword: Boolean = false) {
        movableOutgoingRemoteAccessControl.setPasswordErrorAction(isWhitePassword)
    }

    fun setViewProcessingConnectionAttemptsEnded() {
        movableOutgoingRemoteAccessControl.setConnectionAttemptsEndedErrorAction()
    }

    fun setViewAuthError() {
        movableOutgoingRemoteAccessControl.setAuthErrorAction()
    }

    fun setRejectAction() {
        movableOutgoingRemoteAccessControl.setRejectAction()
    }

    fun setFileRdaMissingAction() {
        movableOutgoingRemoteAccessControl.setFileRdaMissingAction()
    }

    override fun bindListeners() {
        // OK and Retry carry no argument, while Cancel forwards the value the control passes to
        // its handler.
        movableOutgoingRemoteAccessControl.onButtonOkClick = {
            fragment.onButtonOKClick()
        }

        movableOutgoingRemoteAccessControl.onButtonRetryClick = {
            fragment.onButtonRetryClick()
        }

        movableOutgoingRemoteAccessControl.onButtonCancelClick = {
            fragment.onButtonCancelClick(it)
        }
    }

    /**
     * The control is destroyed before the base class teardown.
     */
    override fun onDestroy() {
        movableOutgoingRemoteAccessControl.onDestroy()
        super.onDestroy()
    }

    override fun onLocaleChange() {
        movableOutgoingRemoteAccessControl.onLocaleChanged()
    }

    /**
     * This returns the control's current password text at the time of the call, so it is meant to
     * be read after the password prompt is shown.
     */
    fun getPassword(): String {
        return movableOutgoingRemoteAccessControl.getPassword()
    }

}
