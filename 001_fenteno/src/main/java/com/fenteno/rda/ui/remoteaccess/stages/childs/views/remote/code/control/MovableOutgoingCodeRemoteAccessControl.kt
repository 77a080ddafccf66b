/*
 * Forwards every display and state-setting call to a movable-window skin, which the control
 * creates with itself, the OS and a screen index. User actions go the other way: the button
 * methods and cancelPasswordConnection pass their arguments to nullable handlers that the owner
 * assigns. When a handler is unset, these calls do nothing. onDestroy drops all four handlers
 * before the base teardown.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.control

import com.fenteno.desktop.base.ui.controls.movableview.base.control.BaseControl
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.skin.MovableOutgoingCodeRemoteAccessSkin
import javafx.stage.Stage

class MovableOutgoingCodeRemoteAccessControl(
    stage: Stage,
    os: IApplicationContext.OS,
    screenIndex: Int
) : BaseControl(stage) {
    /**
     * The skin is built during construction with this passed in, before the handler properties
     * below are initialized.
     */
    override val skin = MovableOutgoingCodeRemoteAccessSkin(this, os, screenIndex)

    /**
     * Receives the query type, the machine code and a password that may be null; the retry handler
     * gets no password.
     */
    var onButtonOkClick: ((RdaQueryType, String, String?) -> Unit)? = null
    var onButtonRetryClick: ((RdaQueryType, String) -> Unit)? = null
    /**
     * The Boolean tells the handler whether the session was rejected.
     */
    var onButtonCancelClick: ((Boolean) -> Unit)? = null
    var cancelPasswordConnection: ((Boolean) -> Unit)? = null

    fun showPane() {
        skin.show()
    }

    fun expandWindow() {
        skin.expandWindow()
    }

    fun setCode(code: String?) {
        skin.setCode(code)
    }

    fun buttonOkClick(rdaType: RdaQueryType, machineCode: String, password: String?) {
        onButtonOkClick?.invoke(rdaType, machineCode, password)
    }

    fun buttonCancelClick(sessionRejected: Boolean) {
        onButtonCancelClick?.invoke(sessionRejected)
    }

    fun buttonRetryClick(rdaType: RdaQueryType, machineCode: String) {
        onButtonRetryClick?.invoke(rdaType, machineCode)
    }

    /**
     * The ?.invoke call reaches the property of the same name, not this function, so it does not
     * recurse.
     */
    fun cancelPasswordConnection(sessionRejected: Boolean) {
        cancelPasswordConnection?.invoke(sessionRejected)
    }

    fun setCodeInitActions() = skin.setCodeInitActions()
    fun setProcessingConnectingActions() = skin.setProcessingConnectingActions()
    fun setProcessingWaitingActions() = skin.setProcessingWaitingActions()
    fun setProcessingInitActions() = skin.setProcessingInitActions()
    fun setProcessingAuthActions() = skin.setProcessingAuthActions()
    fun setProcessingComponentErrorActions() = skin.setProcessingComponentErrorActions()
    fun setConnectionExist() = skin.setConnectionExist()
    fun setExceedLimitError() = skin.setExceedLimitError()
    fun setPasswordAuthAction() = skin.setPasswordAuthAction()
    fun setPasswordErrorAction() = skin.setPasswordErrorAction()
    fun setConnectionAttemptsEnded() = skin.setConnectionAttemptsEnded()
    fun setCodeErrorAction() = skin.setCodeErrorAction()
    fun setCodeErrorConnectToYourself() = skin.setCodeErrorConnectToYourself()
    fun setRejectAction() = skin.setRejectAction()
    fun setFileRdaMissingAction() = skin.setFileRdaMissingAction()

    fun setUnknownError() = skin.setUnknownError()

    override fun onDestroy() {
        // Clearing the handlers releases the lambdas the owner set, so any button call after
        // destroy has no effect.
        onButtonOkClick = null
        onButtonRetryClick = null
        onButtonCancelClick = null
        cancelPasswordConnection = null
        super.onDestroy()
    }
}
