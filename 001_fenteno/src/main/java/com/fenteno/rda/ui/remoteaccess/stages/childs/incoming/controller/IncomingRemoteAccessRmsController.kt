/*
 * Wraps a MovableIncomingRemoteAccessControl for one stage and screen index. Its accept and reject
 * clicks go to the fragment's remoteAcceptClick and remoteRejectClick, and every view setter here
 * passes straight through to it. The control is built with the controller and wired in the init
 * block. Locale changes are forwarded to it, and it is torn down in onDestroy.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.controller

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.control.MovableIncomingRemoteAccessControl
import javafx.scene.image.Image
import javafx.stage.Stage

class IncomingRemoteAccessRmsController(
    context: IApplicationContext,
    stage: Stage,
    fragment: IncomingRemoteAccessRmsFragment,
    screenIndex: Int,
) : BaseController<IncomingRemoteAccessRmsFragment>(fragment = fragment) {

    private val movableIncomingRemoteAccessControl =
        MovableIncomingRemoteAccessControl(
            stage = stage,
            os = context.os,
            screenIndex = screenIndex
        )

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the control above
     * already exists here. Moving this block above it would make bindListeners touch an
     * uninitialized property.
     */
    init {
        bindListeners()
    }

    override fun bindListeners() {
        movableIncomingRemoteAccessControl.onCallAcceptClick = {
            fragment.remoteAcceptClick()
        }
        movableIncomingRemoteAccessControl.onCallRejectClick = {
            fragment.remoteRejectClick()
        }
    }

    fun setViewProcessingConnecting() = movableIncomingRemoteAccessControl.setProcessingConnectingActions()

    fun show() = movableIncomingRemoteAccessControl.show()

    fun setTitleDialog(text: String) = movableIncomingRemoteAccessControl.setTitleDialog(text)

    fun setTopLabelText(text: String) = movableIncomingRemoteAccessControl.setTopLabelText(text)

    fun showAbonentAvatar(key: String, avatar: Image?, text: String) =
        movableIncomingRemoteAccessControl.showAbonentAvatar(key, avatar, text)

    fun showGroupAvatar(key: String, avatar: Image?, text: String) =
        movableIncomingRemoteAccessControl.showGroupAvatar(key, avatar, text)

    fun setContactInfo(info: String) = movableIncomingRemoteAccessControl.setContactInfo(info)

    fun setLabelDetailInfo(info: String) = movableIncomingRemoteAccessControl.setLabelDetailInfo(info)

    /**
     * The control is destroyed before the base controller's own teardown runs.
     */
    override fun onDestroy() {
        movableIncomingRemoteAccessControl.onDestroy()
        super.onDestroy()
    }

    override fun onLocaleChange() {
        movableIncomingRemoteAccessControl.onLocaleChanged()
    }
}
