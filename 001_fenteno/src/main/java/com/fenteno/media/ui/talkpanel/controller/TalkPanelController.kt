/*
 * Builds the talk panel's view in code and passes user clicks to the owning fragment, which pushes
 * text and microphone state back through the public setters. An anchor pane holds a full-size HBox
 * that centers the talking-info label, with the mic button, end-call button and duration label
 * anchored above it. A width listener on the duration label moves the talking-info label right as
 * the duration text widens. The listener and click handlers are attached by bindListeners at the
 * end of init, and the width listener is detached in onDestroy.
 */
package com.fenteno.media.ui.talkpanel.controller

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment
import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox

class TalkPanelController(fragment: TalkPanelFragment) :
    BaseController<TalkPanelFragment>(fragment) {

    private val anchorPane: AnchorPane
    private val talkBox: HBox
    private val labelTalkingInfo: Label
    private val labelDuration: Label
    private val micButton: IconButton
    private val endCallButton: IconButton
    /**
     * Kept in a field so that onDestroy can remove the same listener instance that bindListeners
     * added.
     */
    private var widthChangeListener: ChangeListener<Number>?

    init {
        anchorPane = AnchorPane().apply {
            id = "rootTalkPane"
            // A value of -1 is JavaFX's USE_COMPUTED_SIZE, so only prefHeight fixes the height, at
            // 48.
            maxHeight = -1.0
            minHeight = -1.0
            prefHeight = 48.0
            // These anchors take effect only when the pane is placed in a parent AnchorPane; they
            // leave a 56-pixel strip on the left.
            AnchorPane.setLeftAnchor(this, 56.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
        }

        talkBox = HBox().apply {
            prefHeight = 48.0
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
            // The 128-pixel side padding keeps the centered label clear of the edge strips, where
            // the buttons and the duration label are anchored.
            padding = Insets(0.0, 128.0, 0.0, 128.0)
            alignment = Pos.CENTER
        }

        labelTalkingInfo = Label().apply {
            id = "labelTalkingInfo"
            styleClass.addAll("size-14", "medium", "color-white")
            // Clicks over the label pass through to talkBox, so its click handler also opens the
            // chat when the name is clicked.
            isMouseTransparent = true
        }

        labelDuration = Label().apply {
            id = "labelDuration"
            styleClass.addAll("size-14", "medium", "color-grey-50")
            AnchorPane.setLeftAnchor(this, 60.0)
            AnchorPane.setTopAnchor(this, 14.0)
            setLocalizedTooltip("call.action.duration")
        }

        micButton = IconButton().apply {
            id = "micButton"
            icon = Icons["mic-enabled"]
            width = 32.0
            height = 32.0
            AnchorPane.setLeftAnchor(this, 12.0)
            AnchorPane.setTopAnchor(this, 8.0)
            AnchorPane.setBottomAnchor(this, 8.0)
        }

        endCallButton = IconButton().apply {
            id = "denyButton"
            icon = Icons["stop-talk"]
            width = 32.0
            height = 32.0
            AnchorPane.setRightAnchor(this, 12.0)
            AnchorPane.setTopAnchor(this, 8.0)
            AnchorPane.setBottomAnchor(this, 8.0)
            setLocalizedTooltip("chat.action_call_active")
        }


        // Shifts the talking info right so it does not overlap the duration label
        widthChangeListener = ChangeListener { _, _, newValue ->
            if(newValue.toDouble() > 55) {
                (HBox.setMargin(labelTalkingInfo, javafx.geometry.Insets(0.0, 0.0, 0.0, newValue.toDouble() - 50)))
            } else {
                (HBox.setMargin(labelTalkingInfo, javafx.geometry.Insets(0.0, 0.0, 0.0, 0.0)))
            }
        }


        anchorPane.apply {
            // The HBox is added first, so the buttons and the duration label are drawn above it
            // and receive clicks before it does.
            children.addAll(talkBox, micButton, endCallButton, labelDuration)
        }

        talkBox.apply {
            children.addAll(labelTalkingInfo)
        }

        root = anchorPane

        bindListeners()
    }

    override fun bindListeners() {

        // The listener fires only on later width changes, so the margin stays at its default until
        // the duration text first changes size.
        labelDuration.widthProperty().addListener(widthChangeListener)

        micButton.setOnMouseLeftClicked {
            onMicButtonClick()
        }

        endCallButton.setOnMouseLeftClicked {
            onEndCallButtonClick()
        }

        // Only primary-button clicks open the chat; other buttons are ignored.
        talkBox.setOnMouseClicked {
            if(it.button == MouseButton.PRIMARY) {
                onTalkingInfoClick()
            }
        }

        // The duration label is a sibling of talkBox, not a child, so it needs its own handler to
        // open the chat too.
        labelDuration.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                onTalkingInfoClick()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        labelDuration.widthProperty().removeListener(widthChangeListener)
    }

    override fun onLocaleChange() {
        // No state for locale
    }

    fun setDuration(duration: String) {
        labelDuration.textProperty().set(duration)
    }

    /**
     * The tooltip names the action the next click performs: with the mic off, it offers to turn it
     * back on.
     */
    fun micOff() {
        micButton.icon = Icons["mic-disabled"]
        micButton.setLocalizedTooltip("call.action.mic_on")
    }

    fun micOn() {
        micButton.icon = Icons["mic-enabled"]
        micButton.setLocalizedTooltip("call.action.mic_off")
    }

    fun setLabelTalkingInfo(textInfo: String) {
        labelTalkingInfo.text = textInfo
    }

    private fun onEndCallButtonClick() {
        fragment.endCall()
    }

    /**
     * Only asks the fragment for a change; the icon is updated later through micOn or micOff.
     */
    private fun onMicButtonClick() {
        fragment.onChangeMicState()
    }

    private fun onTalkingInfoClick() {
        fragment.openChatFromPanel()
    }

}
