/*
 * Wraps an incoming remote-access request window. The skin is created with this control, and
 * display updates are forwarded to it. When the skin's accept or reject button is clicked, it
 * calls back here, which runs whichever optional callback the owner has set, or nothing if none is
 * set.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.control

import com.fenteno.desktop.base.ui.controls.movableview.base.control.BaseControl
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.skin.MovableIncomingRemoteAccessSkin

import javafx.scene.image.Image
import javafx.stage.Stage

class MovableIncomingRemoteAccessControl(
    stage: Stage,
    os: IApplicationContext.OS,
    screenIndex:Int
) : BaseControl(stage)  {
    override val skin = MovableIncomingRemoteAccessSkin(this, os, screenIndex)

    var onCallAcceptClick:(()->Unit)? = null
    var onCallRejectClick:(()->Unit)? = null

    fun callAcceptClick(){ onCallAcceptClick?.invoke() }
    fun callRejectClick(){ onCallRejectClick?.invoke() }

    fun showAbonentAvatar(key:String, avatar:Image?,text:String){
        skin.showAbonentAvatar(key,avatar,text)
    }

    fun showGroupAvatar(key:String,avatar:Image?,text: String){
        skin.showGroupAvatar(key, avatar, text)
    }

    fun setContactInfo(info:String){
        skin.setContactInfo(info)
    }

    fun setLabelDetailInfo(info:String){
        skin.setLabelDetailInfo(info)
    }

    fun setProcessingConnectingActions(){
        skin.setProcessingConnectingActions()
    }

    /**
     * The callbacks are cleared before base teardown, so a later click or close no longer reaches
     * the owner.
     */
    override fun onDestroy() {
        onCallAcceptClick = null
        onCallRejectClick = null
        super.onDestroy()
    }
}
