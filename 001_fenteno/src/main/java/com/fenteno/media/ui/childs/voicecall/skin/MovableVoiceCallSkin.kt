/*
 * Builds and drives the window for a movable voice call: two avatars, contact and detail labels, a
 * top label and a row of deny, mic and answer buttons, all placed in the base stage's
 * generalWindowPane. Button clicks go one way, to the MovableVoiceCallControl as callRejectClick,
 * changeMicState or callAcceptClick. State comes back the other way through the public setters and
 * micOn/micOff. The init block must create every node before it calls bindListeners, which reads
 * those nodes. Closing the window is handled as a rejection.
 */
package com.fenteno.media.ui.childs.voicecall.skin

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.base.ui.controls.avatar.CallFormAvatar
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.movableview.base.skin.BaseMovableStageSkin
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.style.Icons
import com.fenteno.media.ui.childs.voicecall.control.MovableVoiceCallControl
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Region.USE_COMPUTED_SIZE
import javafx.scene.layout.Region.USE_PREF_SIZE
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

class MovableVoiceCallSkin(
    control: MovableVoiceCallControl,
    os: IApplicationContext.OS,
    screenIndex: Int
) :
    BaseMovableStageSkin<MovableVoiceCallControl>(control, os, screenIndex) {

    private val abonentAvatar: BaseAvatar
    private val groupAvatar: CallFormAvatar

    private val labelContactInfo: Label
    private val labelDetailInfo: Label

    private val buttonCallAnswer: IconButton
    private val buttonCallDeny: IconButton

    private val micButton: IconButton

    private val topCallLabel: Label

    private val contentPanel: VBox
    private val buttonsPanel: HBox

    private val avatarsStack: AnchorPane

    /**
     * Starts as null, but init replaces it with a handler that calls onRejectClick, so closing the
     * window declines the call.
     */
    override var onCloseAction: (() -> Unit)? = null

    /**
     * Called at the end of init, after every field is assigned; calling it earlier would meet null
     * fields. The translateY binding follows height changes, so for a 300 px pane the content sits
     * 18 px higher, and at 500 px it sits 30 px higher.
     */
    override fun bindListeners() {
        super.bindListeners()

        // Shift the content up by 6% of the window height
        contentPanel.translateYProperty().bind(
            generalWindowPane.heightProperty().multiply(0.06).negate()
        )

        buttonCallAnswer.setOnMouseLeftClicked { onAcceptClick() }
        buttonCallDeny.setOnMouseLeftClicked { onRejectClick() }
        micButton.setOnMouseLeftClicked { onMicButtonClick() }
    }

    /**
     * Releases the height binding made in bindListeners so contentPanel no longer follows
     * generalWindowPane.
     */
    override fun unbind() {
        super.unbind()

        contentPanel.translateYProperty().unbind()
    }

    private fun onAcceptClick() {
        skinnable.callAcceptClick()
    }

    private fun onRejectClick() {
        skinnable.callRejectClick()
    }

    /**
     * Sets the key, the image (which may be null) and the letter derived from text on the main
     * avatar; its position is left unchanged.
     */
    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        abonentAvatar.key = key
        abonentAvatar.avatarImage = avatar
        abonentAvatar.avatarLetter = text.getFirstLetterForAvatar()
    }

    /**
     * Moves the main avatar's left anchor from 18 to 6 before revealing the group avatar, which is
     * anchored to the bottom-right corner of the 160 by 128 avatarsStack.
     */
    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        AnchorPane.setLeftAnchor(abonentAvatar, 6.0)
        groupAvatar.isVisible = true
        groupAvatar.key = key
        groupAvatar.avatarImage = avatar
        groupAvatar.avatarLetter = text.getFirstLetterForAvatar()
    }

    fun setContactInfo(info: String) {
        labelContactInfo.text = info
    }

    fun setLabelDetailInfo(info: String) {
        labelDetailInfo.text = info
    }


    private fun onMicButtonClick() {
        skinnable.changeMicState()
    }

    /**
     * The tooltip names the action a click would take, so the muted state offers the mic_on action
     * and micOn offers mic_off; the click itself only calls changeMicState.
     */
    fun micOff() {
        val button = micButton
        button.icon = Icons.get("call-mic-off")
        button.setLocalizedTooltip("call.action.mic_on")
    }

    fun micOn() {
        val button = micButton
        button.icon = Icons.get("call-mic-on")
        button.setLocalizedTooltip("call.action.mic_off")
    }

    override fun setTopLabelText(text: String) {
        topCallLabel.text = text
    }

    init {
        // The constructor font is SEMIBOLD 20, but setFont right after replaces it with MEDIUM 64;
        // the 124 px image sits at the top of a stack that is 128 px high.
        abonentAvatar = BaseAvatar(font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)).apply {
            id = "abonentAvatar"
            setFont(FontUtils.getFont(FontUtils.Style.MEDIUM, 64.0))
            imageWidth = 124.0
            imageHeight = 124.0
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 18.0)
        }

        // Pinned to the bottom-right corner of avatarsStack and hidden later in init until
        // showGroupAvatar makes it visible.
        groupAvatar = CallFormAvatar(62.0, FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)).apply {
            id = "groupAvatar"
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            setFont(FontUtils.getFont(FontUtils.Style.MEDIUM, 28.0))
        }

        labelContactInfo = Label().apply {
            id = "labelContactInfo"
            styleClass.addAll("size-14", "medium", "color-white")
            padding = Insets(10.0, 0.0, 0.0, 0.0)
            textAlignment = TextAlignment.CENTER
            maxWidth = USE_COMPUTED_SIZE
        }

        labelDetailInfo = Label().apply {
            id = "labelDetailInfo"
            styleClass.addAll("size-14", "normal", "color-white")
            padding = Insets(6.0, 0.0, 0.0, 0.0)
            textAlignment = TextAlignment.CENTER
            maxWidth = USE_COMPUTED_SIZE
        }

        buttonCallAnswer = IconButton().apply {
            id = "buttonCallAnswer"
            icon = Icons.get("incoming-call-answer")
            prefWidth = 44.0
            prefHeight = 44.0
            setLocalizedTooltip("call.action.accept_call")
        }

        buttonCallDeny = IconButton().apply {
            id = "buttonCallDeny"
            icon = Icons.get("incoming-call-deny")
            prefWidth = 44.0
            prefHeight = 44.0
            setLocalizedTooltip("call.action.reject_call")
        }

        micButton = IconButton().apply {
            id = "micButton"
            icon = Icons.get("call-mic-on")
            width = 44.0
            height = 44.0
        }

        // Placed at the top centre of the window pane with a 14 px top margin, above the centred
        // contentPanel.
        topCallLabel = Label().apply {
            id = "topCallTypeLabel"
            styleClass.addAll("size-14", "medium", "color-white")
            StackPane.setAlignment(this, Pos.TOP_CENTER)
            StackPane.setMargin(this, Insets(14.0, 8.0, 0.0, 0.0))
        }

        // Setting min and max to USE_PREF_SIZE fixes the height at 178 px, so only the bound
        // translateY moves the panel vertically.
        contentPanel = VBox().apply {
            StackPane.setAlignment(this, Pos.CENTER)
            prefHeight = 178.0
            minHeight = USE_PREF_SIZE
            maxHeight = USE_PREF_SIZE
            padding = Insets(0.0, 10.0, 0.0, 10.0)
            alignment = Pos.CENTER
        }

        // Locked at 96 px high and aligned to the bottom of the window; its buttons sit at the top
        // of that strip, 24 px apart.
        buttonsPanel = HBox().apply {
            StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
            prefHeight = 96.0
            minHeight = USE_PREF_SIZE
            maxHeight = USE_PREF_SIZE
            spacing = 24.0
            alignment = Pos.TOP_CENTER
        }

        avatarsStack = AnchorPane().apply {
            id = "avatarsStack"
            accessibleText = "avatarsStack"
            prefHeight = 128.0
            minHeight = USE_PREF_SIZE
            maxHeight = USE_PREF_SIZE
            prefWidth = 160.0
            minWidth = USE_PREF_SIZE
            maxWidth = USE_PREF_SIZE
        }

        // Order from left to right is deny, mic, answer.
        with(buttonsPanel) {
            children.addAll(
                buttonCallDeny,
                micButton,
                buttonCallAnswer
            )
        }

        with(avatarsStack) {
            children.addAll(
                abonentAvatar,
                groupAvatar
            )
        }

        with(contentPanel) {
            children.addAll(
                avatarsStack,
                labelContactInfo,
                labelDetailInfo
            )
        }

        // Children added later are drawn above earlier ones, so buttonsPanel draws over
        // contentPanel wherever the two overlap.
        with(generalWindowPane) {
            children.addAll(topCallLabel, contentPanel, buttonsPanel)
        }

        // Sets the mic icon and gives micButton its first tooltip, which its construction above
        // does not set.
        micOn()

        // Hidden by default, so a one-to-one call shows only the main avatar at left anchor 18.
        groupAvatar.isVisible = false

        bindListeners()

        onCloseAction = { onRejectClick() }
    }
}
