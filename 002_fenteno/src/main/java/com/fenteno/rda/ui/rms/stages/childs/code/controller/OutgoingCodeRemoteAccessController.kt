/*
 * Connects an OutgoingCodeRemoteAccessFragment to a MovableOutgoingCodeRemoteAccessControl built
 * on the navigator's invisible stage for one screen index. User actions flow up: the control's OK,
 * retry, cancel and password-cancel callbacks are bound at construction to the matching fragment
 * methods. State changes flow down: callers use the set methods, each of which only forwards to
 * the control to change its code, title, shown actions or error. Locale changes and destruction
 * are passed to the control as well, and the control is torn down before the base controller.
 */
package com.fenteno.rda.ui.rms.stages.childs.code.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.ui.rms.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.rms.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment
import com.fenteno.rda.ui.rms.stages.childs.views.remote.code.control.MovableOutgoingCodeRemoteAccessControl

class OutgoingCodeRemoteAccessController(
    osContext: OSContext,
    fragment: OutgoingCodeRemoteAccessFragment,
    navigator: IRemoteAccessRmsNavigator,
    screenIndex: Int,
) : BaseController<OutgoingCodeRemoteAccessFragment>(fragment) {
    /**
     * Created once per controller from the navigator's invisibleStage, the OS context and
     * screenIndex; every view change in this class goes through it.
     */
    private val movableOutgoingCodeRemoteAccessControl: MovableOutgoingCodeRemoteAccessControl =
        MovableOutgoingCodeRemoteAccessControl(navigator.invisibleStage, osContext, screenIndex)

    /**
     * Runs after the property above is initialized, so the control exists when its callbacks are
     * assigned and clicks reach the fragment from the start.
     */
    init {
        bindListeners()
    }

    override fun bindListeners() {
        // OK carries the query type, machine code and an optional password to the fragment
        // unchanged.
        movableOutgoingCodeRemoteAccessControl.onButtonOkClick =
            { rdaType: RdaQueryType, machineCode: String, password: String? ->
                fragment.onButtonOKClick(
                    rdaType,
                    machineCode,
                    password
                )
            }
        // Retry passes only the query type and machine code, with no password.
        movableOutgoingCodeRemoteAccessControl.onButtonRetryClick =
            { rdaType: RdaQueryType, machineCode: String ->
                fragment.onButtonRetryClick(
                    rdaType,
                    machineCode
                )
            }
        // Both cancel callbacks forward their single argument as is.
        movableOutgoingCodeRemoteAccessControl.onButtonCancelClick = { fragment.onButtonCancelClick(it) }
        movableOutgoingCodeRemoteAccessControl.cancelPasswordConnection = { fragment.cancelPasswordConnection(it) }
    }

    override fun onLocaleChange() {
        movableOutgoingCodeRemoteAccessControl.onLocaleChanged()
    }

    fun showPane() {
        movableOutgoingCodeRemoteAccessControl.showPane()
    }

    fun expandWindow() {
        movableOutgoingCodeRemoteAccessControl.expandWindow()
    }

    /**
     * A null code is handed to the control as null.
     */
    fun setCode(code: String?) {
        movableOutgoingCodeRemoteAccessControl.setCode(code)
    }

    fun setTitleDialog(text: String) {
        movableOutgoingCodeRemoteAccessControl.setTitleDialog(text)
    }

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

    /**
     * The control is destroyed first, then the base controller runs its own cleanup.
     */
    override fun onDestroy() {
        movableOutgoingCodeRemoteAccessControl.onDestroy()
        super.onDestroy()
    }
}
