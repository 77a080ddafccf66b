/*
 * Wraps a MovableTalkingPanelControl on the given stage and relays between it and
 * TalkingPanelFragment. The fragment pushes title, subtitle, duration, avatar, mic state and
 * visibility down through the setters. Stop, mic, drag and panel-click events from the control
 * call back into the fragment. The start position is settled once during construction, and destroy
 * releases the control.
 */
package com.fenteno.desktop.ui.stages.popups.talkingpanel.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.isVisibleOnScreen
import com.fenteno.desktop.ui.stages.popups.talkingpanel.fragment.TalkingPanelFragment
import com.fenteno.media.ui.childs.talkingpanel.control.MovableTalkingPanelControl

import javafx.scene.image.Image
import javafx.stage.Screen
import javafx.stage.Stage

class TalkingPanelController(
    fragment: TalkingPanelFragment,
    stage: Stage,
    initialX: Double,
    initialY: Double,
    screenIndex: Int,
    os: OSContext.OS,
) : BaseController<TalkingPanelFragment>(fragment) {

    private val movableTalkingPanel: MovableTalkingPanelControl

    init {
        // A negative screenIndex selects the primary screen; otherwise the index is used directly
        // into the screen list.
        val screen = if (screenIndex >= 0 )Screen.getScreens()[screenIndex] else Screen.getPrimary();

        val isDefaultPosition = !isVisibleOnScreen(
            initialX, initialY,
            352.0,
            120.0,
            screenIndex
        );
        // An off-screen saved position falls back to the top-right corner of the screen
        if (isDefaultPosition){
            // With visualBounds maxX 1920 and minY 0 this gives x = 1920 - 16 - 352 = 1552 and y =
            // 16, a 16-pixel margin from the right and top edges for a 352-wide panel.
            var defaultX: Double = screen.visualBounds.maxX - 16.0 - 352.0;
            var defaultY: Double = screen.visualBounds.minY + 16.0;

            // The fallback is passed to the fragment's position callback just as a drag would be,
            // so the owner learns the corrected position.
            fragment.onPanelPositionChanged(WindowPosition(defaultX, defaultY));
            movableTalkingPanel = MovableTalkingPanelControl(stage, defaultX, defaultY, os, screenIndex);
        }else {
            movableTalkingPanel = MovableTalkingPanelControl(stage, initialX, initialY, os, screenIndex);
        }

        // Each control callback only forwards into the fragment, which then talks to the call
        // manager or the position callback.
        movableTalkingPanel.setOnStopTalking {
            fragment.onStopTalking();
        }

        movableTalkingPanel.setOnChangeMicState {
            fragment.onChangeMicState();
        }

        movableTalkingPanel.setOnPanelPositionChanged {
            fragment.onPanelPositionChanged(it);
        }

        bindListeners();
    }

    fun setAvatar(key: String, avatar: Image?, text: String) {
        movableTalkingPanel.setAvatar(key, avatar, text);
    }

    fun setTitle(title: String) {
        movableTalkingPanel.title.set(title);
    }

    fun setSubtitle(subTitle: String) {
        movableTalkingPanel.subTitle.set(subTitle);
    }

    fun setDuration(duration: String) {
        movableTalkingPanel.duration.set(duration);
    }

    fun setMicState(state: Boolean) {
        movableTalkingPanel.micEnabledState.set(state)
    }

    fun setVisiblePanel(visibleState: Boolean) {
        movableTalkingPanel.setVisibility(visibleState);
    }

    /**
     * Runs at the end of init, once the control exists; a click on the panel body opens the
     * matching chat through the fragment.
     */
    override fun bindListeners() {
        movableTalkingPanel.setOnTalkingPanelClick {
            (fragment as TalkingPanelFragment).openChatFromPanel();
        }
    }

    override fun onLocaleChange() {
        movableTalkingPanel.onLocaleChanged();
    }

    /**
     * Called from the fragment's onDestroy after it has detached its own listeners.
     */
    fun destroy() {
        movableTalkingPanel.onDestroy();
    }
}
