/*
 * Wraps a movable incoming remote-access control for one screen. It forwards display updates from
 * its fragment to that control and sends the control's accept and reject clicks back to the
 * fragment. The control is built from the stage, the OS taken from the context and the screen
 * index. Listeners are bound in init, so the click handlers are in place before show is ever
 * called.
 */
package com.fenteno.rda.ui.rms.stages.childs.incoming.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.rda.ui.rms.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment
import com.fenteno.rda.ui.rms.stages.childs.views.remote.incoming.control.MovableIncomingRemoteAccessControl

import javafx.scene.image.Image
import javafx.stage.Stage

class IncomingRemoteAccessRmsController(osContext: OSContext, stage: Stage, fragment: IncomingRemoteAccessRmsFragment, screenIndex: Int)
    : BaseController<IncomingRemoteAccessRmsFragment>(fragment) {

    private val movableIncomingRemoteAccessControl = MovableIncomingRemoteAccessControl(stage, osContext.os, screenIndex)

    init {
        bindListeners()
    }

    /**
     * Each handler is assigned rather than added, so calling this again still leaves exactly one
     * handler per button.
     */
    override fun bindListeners() {
        movableIncomingRemoteAccessControl.onCallAcceptClick = {
            fragment.remoteAcceptClick()
        }

        movableIncomingRemoteAccessControl.onCallRejectClick = {
            fragment.remoteRejectClick()
        }
    }

    /**
     * The fragment calls this on its own context right after accept is clicked, before the service
     * is asked to connect.
     */
    fun setViewProcessingConnecting() {
        movableIncomingRemoteAccessControl.setProcessingConnectingActions()
    }

    fun show() {
        movableIncomingRemoteAccessControl.show()
    }

    fun setTitleDialog(text: String) {
        movableIncomingRemoteAccessControl.setTitleDialog(text)
    }

    fun setTopLabelText(text: String) {
        movableIncomingRemoteAccessControl.setTopLabelText(text)
    }

    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        movableIncomingRemoteAccessControl.showAbonentAvatar(key, avatar, text)
    }

    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        movableIncomingRemoteAccessControl.showGroupAvatar(key, avatar, text)
    }

    fun setContactInfo(info: String) {
        movableIncomingRemoteAccessControl.setContactInfo(info)
    }

    fun setLabelDetailInfo(info: String) {
        movableIncomingRemoteAccessControl.setLabelDetailInfo(info)
    }

    /**
     * The control is torn down first, and the base controller's cleanup runs after it.
     */
    override fun onDestroy() {
        movableIncomingRemoteAccessControl.apply {
            onDestroy()
        }
        super.onDestroy()
    }

    /**
     * Only the control is told about the new locale; the base implementation is not called here.
     */
    override fun onLocaleChange() {
        movableIncomingRemoteAccessControl.onLocaleChanged()
    }
}
