/*
 * Movable panel control that lists remote sessions. It builds its skin once in the constructor and
 * returns that same instance from both `getSkin` and `createDefaultSkin`. It passes the session
 * list on to the skin and holds nullable callback hooks that the control does not call itself.
 */
package com.fenteno.rda.ui.rms.stages.childs.views.remote.connections.control

import com.fenteno.desktop.base.ui.controls.movableview.BaseMovableControl
import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.models.RemoteSessionModel
import com.fenteno.rda.ui.rms.stages.childs.views.remote.connections.skin.MovableRAConnectionsSkin
import javafx.collections.ObservableList
import javafx.scene.control.Skin
import javafx.stage.Stage

class MovableRAConnectionsControl(
    osContext: OSContext,
    stage: Stage,
    remoteAccessType: RemoteAccessType,
    val initialPosX: Double = Double.MIN_VALUE,
    val initialPosY: Double = Double.MIN_VALUE,
    screenIndex: Int
) : BaseMovableControl(stage) {

    override fun getSkin() = skin

    private val skin = MovableRAConnectionsSkin(
        this, osContext.os,
        remoteAccessType, screenIndex
    )

    var onRemoteCloseSession: ((String) -> Unit)? = null
    var onCloseMovablePanel: (() -> Unit)? = null
    var onPanelPositionChanged: ((WindowPosition) -> Unit)? = null
    var onClickRemoteSession: ((String) -> Unit)? = null

    var onChangeManagementRemoteSession: ((String, Boolean) -> Unit)? = null

    /**
     * Setting the list passes it straight to the skin, including null, so the skin always shows
     * the last list assigned.
     */
    var sessionItems: ObservableList<RemoteSessionModel>? = null
        set(value) {
            field = value
            skin.items = field
        }

    override fun createDefaultSkin(): Skin<*> {
        return skin
    }

    /**
     * The skin is torn down before the base class runs its own cleanup.
     */
    override fun onDestroy() {
        skin.onDestroy()
        super.onDestroy()
    }
}
