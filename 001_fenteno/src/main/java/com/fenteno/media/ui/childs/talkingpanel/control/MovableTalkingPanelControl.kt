/*
 * Holds JavaFX properties and handler slots for a movable talking panel, and forwards visibility
 * and avatar changes to its MovableTalkingPanelSkin, which receives this control at construction.
 * talkingPanelClick invokes onTalkingPanelClick with a safe call, so an unset handler does
 * nothing.
 */
package com.fenteno.media.ui.childs.talkingpanel.control

import com.fenteno.desktop.base.ui.controls.movableview.BaseMovableControl
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.media.ui.childs.talkingpanel.skin.MovableTalkingPanelSkin

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.image.Image
import javafx.stage.Stage

class MovableTalkingPanelControl(
    stage: Stage,
    private val initialPosX: Double,
    private val initialPosY: Double,
    os: IApplicationContext.OS,
    screenIndex: Int
) : BaseMovableControl(stage) {

    var title = SimpleStringProperty("")
    var subTitle = SimpleStringProperty("")
    var duration = SimpleStringProperty("")
    var micEnabledState = SimpleBooleanProperty(true)

    /**
     * A plain string, not an observable property.
     */
    var sessionID = ""
    var onStopTalking: (() -> Unit)? = null
    var onChangeMicState: (() -> Unit)? = null
    var onPanelPositionChanged: ((WindowPosition) -> Unit)? = null
    var onTalkingPanelClick: (() -> Unit)? = null
    /**
     * The initial false is assigned straight to the field, so this setter, which touches skin,
     * does not run during construction. It only runs on later assignments.
     */
    var visibility: Boolean = false
        set(value) {
            field = value
            skin.setVisibility(value)
        }

    /**
     * Built after the properties above, because Kotlin runs initializers in declaration order.
     */
    override val skin = MovableTalkingPanelSkin(this, os, screenIndex)

    fun setAvatar(key: String, avatar: Image?, text: String) {
        skin.setAvatar(key, avatar, text)
    }

    /**
     * Always returns the constructor value. Later moves of the panel never change it.
     */
    fun getInitialPosX(): Double {
        return initialPosX
    }

    fun getInitialPosY(): Double {
        return initialPosY
    }

    /**
     * Момент нажатия на панель см MovableTalkingPanelSkin
     */
    fun talkingPanelClick() {
        onTalkingPanelClick?.invoke()
    }
}
