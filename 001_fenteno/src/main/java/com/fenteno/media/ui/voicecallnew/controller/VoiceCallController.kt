/*
 * Connects a voice call fragment to a movable call window control. It builds the control for the
 * given stage, screen index and OS, and routes the control's accept, reject and microphone clicks
 * back to the fragment. It also forwards every display update and the destroy call to the control.
 */
package com.fenteno.media.ui.voicecallnew.controller

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.media.ui.childs.voicecall.control.MovableVoiceCallControl
import com.fenteno.media.ui.voicecallnew.fragments.VoiceCallFragment

import javafx.scene.image.Image
import javafx.stage.Stage

class VoiceCallController(
    fragment: VoiceCallFragment,
    stage: Stage,
    screenIndex: Int,
    os: IApplicationContext.OS

) : BaseController<VoiceCallFragment>(fragment) {

    private val movableVoiceCallControl: MovableVoiceCallControl = MovableVoiceCallControl(stage, screenIndex, os)

    /**
     * This block runs after movableVoiceCallControl is assigned, because Kotlin runs property
     * initializers and init blocks in declaration order. If this block moved above the property,
     * bindListeners would touch a control that is not yet set.
     */
    init {
        bindListeners()
    }

    override fun bindListeners() {
        movableVoiceCallControl.onCallAcceptClick = { fragment.callAcceptClick() }
        movableVoiceCallControl.onCallRejectClick = { fragment.callRejectClick() }
        movableVoiceCallControl.onChangeMicStateClick = { fragment.onChangeMicState() }
    }

    override fun onLocaleChange() {

    }

    fun show() {
        movableVoiceCallControl.show();
    }

    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        movableVoiceCallControl.showAbonentAvatar(key, avatar, text);
    }


    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        movableVoiceCallControl.showGroupAvatar( key, avatar, text);
    }


    fun setContactInfo(info: String) {
        movableVoiceCallControl.setContactInfo(info);
    }

    fun setLabelDetailInfo(info: String) {
        movableVoiceCallControl.setLabelDetailInfo(info);
    }

    fun setTopLabelText(text: String) {
        movableVoiceCallControl.setTopLabelText(text);
    }

    fun setTitleDialog(text: String) {
        movableVoiceCallControl.setTitleDialog(text);
    }

    /**
     * The window control is released first, and then the base class finishes its own cleanup.
     */
    override fun onDestroy() {
        movableVoiceCallControl.onDestroy();
       super.onDestroy()
    }

    fun setMicState(newState: Boolean) {
        movableVoiceCallControl.setMicState(newState);
    }
}
