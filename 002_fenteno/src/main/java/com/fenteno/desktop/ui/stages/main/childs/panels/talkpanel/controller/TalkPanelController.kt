/*
 * Builds the 48-pixel in-call bar on one AnchorPane set as root: a mic button at the left, the
 * call duration beside it, a centred talk info label and an end-call button at the right. Clicks
 * are forwarded to TalkPanelFragment to toggle the mic, end the call or open the chat. The
 * fragment pushes state back through setDuration, setLabelTalkingInfo, micOn and micOff. A width
 * listener on the duration label shifts the info text as the duration widens, and onDestroy
 * detaches that listener.
 */
package com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment.TalkPanelFragment
import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox

class TalkPanelController(fragment: TalkPanelFragment) : BaseController<TalkPanelFragment>(fragment) {

    private val anchorPane = AnchorPane().apply {
        id = "rootTalkPane"
        maxHeight = AnchorPane.USE_COMPUTED_SIZE
        minHeight = AnchorPane.USE_COMPUTED_SIZE
        prefHeight = 48.0
        AnchorPane.setLeftAnchor(this, 56.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
    }

    private val talkBox = HBox().apply {
        prefHeight = 48.0
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        // The 128-pixel side padding leaves room on each side for the buttons and duration label
        // that sit over this box.
        padding = Insets(0.0, 128.0, 0.0, 128.0)
        alignment = Pos.CENTER
    }

    private val labelTalkingInfo = Label().apply {
        id = "labelTalkingInfo"
        styleClass.addAll("size-14", "medium", "color-white")
        // Mouse-transparent so clicks on the text fall through to talkBox, whose handler opens the
        // chat.
        isMouseTransparent = true
    }

    private val labelDuration = Label().apply {
        id = "labelDuration"
        styleClass.addAll("size-14", "medium", "color-grey-50")
        AnchorPane.setLeftAnchor(this, 60.0)
        AnchorPane.setTopAnchor(this, 14.0)
        setLocalizedTooltip(this, "call.action.duration")
    }

    private val micButton = IconButton().apply {
        id = "micButton"
        icon = Icons.get("mic-enabled")
        width = 32.0
        height = 32.0
        AnchorPane.setLeftAnchor(this, 12.0)
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setBottomAnchor(this, 8.0)
    }

    private val endCallButton = IconButton().apply {
        id = "denyButton"
        icon = Icons.get("stop-talk")
        width = 32.0
        height = 32.0
        AnchorPane.setRightAnchor(this, 12.0)
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setBottomAnchor(this, 8.0)
        setLocalizedTooltip(this, "chat.action_call_active")
    }

    /**
     * Once the duration label is wider than 55, the info label's left margin becomes that width
     * minus 50. At a width of 80 the margin is 30; at 55 or less it is 0. The listener is held in
     * a field so the same instance can be removed in onDestroy.
     */
    private var widthChangeListener: ChangeListener<Number>? = ChangeListener<Number> { _, _, newValue ->
        if (newValue.toDouble() > 55.0) {
            HBox.setMargin(labelTalkingInfo, Insets(0.0, 0.0, 0.0, newValue.toDouble() - 50.0))
        } else {
            HBox.setMargin(labelTalkingInfo, Insets(0.0, 0.0, 0.0, 0.0))
        }
    }

    init {
        // talkBox is added first, so the later nodes are drawn above it and receive clicks where
        // they overlap.
        anchorPane.children.addAll(talkBox, micButton, endCallButton, labelDuration)
        talkBox.children.addAll(labelTalkingInfo)

        root = anchorPane

        bindListeners()
    }

    override fun bindListeners() {
        labelDuration.widthProperty().addListener(widthChangeListener)

        micButton.setOnMouseLeftClicked {
            onMicButtonClick()
        }

        endCallButton.setOnMouseLeftClicked {
            onEndCallButtonClick()
        }

        // Only primary-button clicks on the info area or the duration label open the chat; other
        // buttons are ignored.
        talkBox.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                onTalkingInfoClick()
            }
        }

        labelDuration.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                onTalkingInfoClick()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaches the width listener so the duration label no longer changes the info margin
        // after the panel is destroyed.
        labelDuration.widthProperty().removeListener(widthChangeListener)
    }

    override fun onLocaleChange() {

    }

    fun setDuration(duration: String) {
        labelDuration.textProperty().set(duration)
    }

    fun micOff() {
        micButton.icon = Icons.get("mic-disabled")
        // The mic button has no tooltip until micOff or micOn is first called; each one sets the
        // icon and tooltip key together.
        setLocalizedTooltip(micButton, "call.action.mic_on")
    }

    fun micOn() {
        micButton.icon = Icons.get("mic-enabled")
        setLocalizedTooltip(micButton, "call.action.mic_off")
    }

    fun setLabelTalkingInfo(textInfo: String) {
        labelTalkingInfo.text = textInfo
    }

    private fun onEndCallButtonClick() {
        fragment.endCall()
    }

    private fun onMicButtonClick() {
        fragment.onChangeMicState()
    }

    private fun onTalkingInfoClick() {
        fragment.openChatFromPanel()
    }
}
