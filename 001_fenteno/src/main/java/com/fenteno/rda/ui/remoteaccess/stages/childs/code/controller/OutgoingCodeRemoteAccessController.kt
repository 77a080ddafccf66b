/*
 * Links a movable outgoing-code panel to its fragment in both directions. User actions on the
 * panel (OK, retry, cancel, cancelling a password connection) are passed up to the fragment
 * through callbacks set once in init. The fragment in turn drives the panel through the show,
 * expand, code, title and state methods here, each of which forwards to the panel unchanged. The
 * panel is built on the navigator's invisible stage for the given OS and screen index, and is
 * destroyed before the base controller in onDestroy.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.code.controller

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.ui.remoteaccess.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.control.MovableOutgoingCodeRemoteAccessControl

class OutgoingCodeRemoteAccessController(
    context: IApplicationContext,
    fragment: OutgoingCodeRemoteAccessFragment,
    navigator: IRemoteAccessRmsNavigator,
    screenIndex: Int
): BaseController<OutgoingCodeRemoteAccessFragment>(fragment) {

    // **** CONTROLS ****

    private val movableOutgoingCodeRemoteAccessControl =
        MovableOutgoingCodeRemoteAccessControl(
            navigator.invisibleStage,
            context.os,
            screenIndex
        )

    /**
     * This works because Kotlin runs property initializers and init blocks in declaration order,
     * so the panel field above already exists when its callbacks are set.
     */
    init {
        bindListeners()
    }

    // **** USER INPUT ****

    override fun bindListeners() {
        movableOutgoingCodeRemoteAccessControl.apply {
            // OK forwards the type, machine code and password, while retry forwards the same
            // values without the password.
            onButtonOkClick = { rdaType, machineCode, password ->
                fragment.onButtonOKClick(rdaType, machineCode, password)
            }
            onButtonRetryClick = { rdaType, machineCode ->
                fragment.onButtonRetryClick(rdaType, machineCode)
            }
            onButtonCancelClick = {
                fragment.onButtonCancelClick(it)
            }
            // Kept apart from the plain cancel button, so the fragment can tell the two cancel
            // paths apart.
            cancelPasswordConnection = {
                fragment.cancelPasswordConnection(it)
            }
        }
    }

    /**
     * Only the panel is told of the change; the controller holds no text of its own.
     */
    override fun onLocaleChange() {
        movableOutgoingCodeRemoteAccessControl.onLocaleChanged()
    }

    // **** UI ****

    fun showPane() {
        movableOutgoingCodeRemoteAccessControl.showPane()
    }

    fun expandWindow() {
        movableOutgoingCodeRemoteAccessControl.expandWindow()
    }

    fun setCode(code: String?) {
        movableOutgoingCodeRemoteAccessControl.setCode(code)
    }

    fun setTitleDialog(text: String) {
        movableOutgoingCodeRemoteAccessControl.setTitleDialog(text)
    }

    /**
     * This and the methods below switch the panel to one connection stage or error; the caller
     * alone decides which state is current.
     */
    fun setCodeInitActions() {
        movableOutgoingCodeRemoteAccessControl.setCodeInitActions()
    }

    fun setProcessingConnectingActions() {
        movableOutgoingCodeRemoteAccessControl.setProcessingConnectingActions()
    }

    fun setProcessingWaitingActions() {
        movableOutgoingCodeRemoteAccessControl.setProcessingWaitingActions()
    }

    fun setProcessingInitActions() {
        movableOutgoingCodeRemoteAccessControl.setProcessingInitActions()
    }

    fun setProcessingAuthActions() {
        movableOutgoingCodeRemoteAccessControl.setProcessingAuthActions()
    }

    fun setProcessingComponentErrorActions() {
        movableOutgoingCodeRemoteAccessControl.setProcessingComponentErrorActions()
    }

    fun setExceedLimitError() {
        movableOutgoingCodeRemoteAccessControl.setExceedLimitError()
    }

    fun setConnectionExist() {
        movableOutgoingCodeRemoteAccessControl.setConnectionExist()
    }

    fun setPasswordAuthAction() {
        movableOutgoingCodeRemoteAccessControl.setPasswordAuthAction()
    }

    fun setPasswordErrorAction() {
        movableOutgoingCodeRemoteAccessControl.setPasswordErrorAction()
    }

    fun setConnectionAttemptsEnded() {
        movableOutgoingCodeRemoteAccessControl.setConnectionAttemptsEnded()
    }

    fun setCodeErrorAction() {
        movableOutgoingCodeRemoteAccessControl.setCodeErrorAction()
    }

    fun setCodeErrorConnectToYourself() {
        movableOutgoingCodeRemoteAccessControl.setCodeErrorConnectToYourself()
    }

    fun setRejectAction() {
        movableOutgoingCodeRemoteAccessControl.setRejectAction()
    }

    fun setFileRdaMissingAction() {
        movableOutgoingCodeRemoteAccessControl.setFileRdaMissingAction()
    }

    fun setUnknownError() {
        movableOutgoingCodeRemoteAccessControl.setUnknownError()
    }

    override fun onDestroy() {
        // The panel is destroyed first, then the base controller's own teardown runs.
        movableOutgoingCodeRemoteAccessControl.onDestroy()
        super.onDestroy()
    }
}
