/*
 * Builds a movable panel control whose skin is created eagerly in the constructor.
 * createDefaultSkin returns that same instance, and session items are forwarded to it on every
 * assignment. The callback properties stay null until a caller assigns them. onDestroy tears the
 * skin down before the base class.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.control

import com.fenteno.desktop.base.ui.controls.movableview.BaseMovableControl
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.rda.core.data.models.RemoteSessionModel
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.skin.MovableRAConnectionsSkin
import javafx.collections.ObservableList
import javafx.scene.control.Skin
import javafx.stage.Stage

class MovableRAConnectionsControl(

    context: IApplicationContext,
    stage: Stage,
    val initialPosX: Double = Double.MIN_VALUE,
    val initialPosY: Double = Double.MIN_VALUE,
    screenIndex: Int

): BaseMovableControl(stage) {

    /**
     * Created with this control and the context's os, so it already exists before JavaFX asks for
     * a default skin.
     */
    override val skin: MovableRAConnectionsSkin = MovableRAConnectionsSkin(this,  context.os, screenIndex)
    var sessionItems: ObservableList<RemoteSessionModel>? = null
        set(value) {
            // Every assignment, including null, is passed straight to the skin.
            field = value
            skin.setItems(value)
        }

    var onRemoteCloseSession: ((remoteUserId: String) -> Unit)? = null
    var onCloseMovablePanel: (() -> Unit)? = null
    var onPanelPositionChanged: ((position: WindowPosition) -> Unit)? = null
    var onClickRemoteSession: ((remoteUserId: String) -> Unit)? = null
    var onChangeManagementRemoteSession: ((remoteUserId: String, isPause: Boolean) -> Unit)? = null

    override fun createDefaultSkin(): Skin<*> {
        return skin
    }

    override fun onDestroy() {
        // The skin is destroyed before the base class cleanup runs.
        skin.onDestroy()
        super.onDestroy()
    }

}
