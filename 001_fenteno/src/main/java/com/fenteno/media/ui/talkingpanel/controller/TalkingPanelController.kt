/*
 * Places and wires the movable talking panel on a stage. It picks the target screen, checks that
 * the saved position is visible, and creates MovableTalkingPanelControl at that position. The
 * control's stop, mic, move and click callbacks are routed to TalkingPanelFragment. The setter
 * methods push the title, subtitle, duration, mic state, avatar and visibility into the control.
 */
package com.fenteno.media.ui.talkingpanel.controller

import com.fenteno.desktop.base.ui.utils.isVisibleOnScreen
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.media.ui.childs.talkingpanel.control.MovableTalkingPanelControl
import com.fenteno.media.ui.talkingpanel.fragment.TalkingPanelFragment
import javafx.scene.image.Image
import javafx.stage.Screen
import javafx.stage.Stage

class TalkingPanelController(
    fragment: TalkingPanelFragment,
    stage: Stage,

    initialX: Double,
    initialY: Double,

    screenIndex: Int,

    os: IApplicationContext.OS,
): BaseController<TalkingPanelFragment>(fragment) {
    private val movableTalkingPanel: MovableTalkingPanelControl

    init {
        val startX: Double
        val startY: Double

        // A negative screenIndex selects the primary screen; otherwise the indexed entry of
        // Screen.getScreens() is used.
        val screen = if (screenIndex >= 0) {
            Screen.getScreens()[screenIndex]
        } else {
            Screen.getPrimary()
        }

        // Fall back to the top-right corner of the screen if the saved position is not visible
        if (!isVisibleOnScreen(initialX, initialY, 352.0, 120.0, screenIndex)) {
            // The visibility check uses a 352 x 120 panel size. For example, with visual bounds
            // 1920 wide starting at x 0 and y 0, the panel goes to x = 1920 - 16 - 352 = 1552 and
            // y = 16, leaving a 16 px margin from the top-right corner.
            startX = screen.visualBounds.maxX - 16 - 352.0
            startY = screen.visualBounds.minY + 16

            // Reports the corrected position to the fragment through the same callback the control
            // uses when the panel moves.
            fragment.onPanelPositionChanged(
                WindowPosition(
                    startX,
                    startY
                )
            )
        } else {
            startX = initialX
            startY = initialY
        }

        movableTalkingPanel = MovableTalkingPanelControl(
            stage,
            startX,
            startY,
            os,
            screenIndex
        )

        movableTalkingPanel.onStopTalking = {
            fragment.onStopTalking()
        }

        movableTalkingPanel.onChangeMicState = {
            fragment.onChangeMicState()
        }

        movableTalkingPanel.onPanelPositionChanged = { position ->
            fragment.onPanelPositionChanged(position)
        }

        // bindListeners runs only after movableTalkingPanel is assigned, because it sets a handler
        // on that field.
        bindListeners()
    }

    fun setAvatar(
        key: String,
        avatar: Image?,
        text: String
    ) {
        movableTalkingPanel.setAvatar(
            key,
            avatar,
            text
        )
    }

    fun setTitle(title: String) {
        movableTalkingPanel.title.set(title)
    }

    fun setSubtitle(subTitle: String) {
        movableTalkingPanel.subTitle.set(subTitle)
    }

    fun setDuration(duration: String) {
        movableTalkingPanel.duration.set(duration)
    }

    fun setMicState(state: Boolean) {
        movableTalkingPanel.micEnabledState.set(state)
    }

    fun setVisiblePanel(visibleState: Boolean) {
        movableTalkingPanel.visibility = visibleState
    }

    override fun bindListeners() {
        movableTalkingPanel.onTalkingPanelClick = {
            fragment.openChatFromPanel()
        }
    }

    override fun onLocaleChange() {
        movableTalkingPanel.onLocaleChanged()
    }

    /**
     * Forwards teardown to the control; the controller does not trigger this on its own.
     */
    fun destroy() {
        movableTalkingPanel.onDestroy()
    }
}
