/*
 * Lays out an incoming remote-access prompt in a StackPane inside the base window pane: a header
 * label, caller details from InfoAboutInterlocutorsIncoming, and a bottom panel with reject and
 * answer buttons. Button clicks and closing the window are routed to the owning control, which
 * invokes its callbacks. A single state field drives the header text.
 * setProcessingConnectingActions moves that state from waiting to connecting, drops the answer
 * button and refreshes the header, and locale changes re-read the state.
 */
package com.fenteno.rda.ui.rms.stages.childs.views.remote.incoming.skin

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.movableview.base.skin.BaseMovableStageSkin
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.RdaStateConnections
import com.fenteno.rda.ui.rms.stages.childs.views.remote.incoming.control.MovableIncomingRemoteAccessControl
import com.fenteno.rda.ui.rms.stages.childs.views.remote.incoming.view.InfoAboutInterlocutorsIncoming
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.text.TextAlignment

class MovableIncomingRemoteAccessSkin(
    control: MovableIncomingRemoteAccessControl,
    os: OSContext.OS,
    screenIndex: Int
) :
    BaseMovableStageSkin<MovableIncomingRemoteAccessControl>(control, os, screenIndex) {

    private val container = StackPane().apply {
        alignment = Pos.TOP_CENTER
        maxHeight = Double.MAX_VALUE
        padding = Insets(14.0, 0.0, 50.0, 0.0)
    }

    /**
     * Its 119-pixel top margin places the caller details below the header label, which shares the
     * top-center slot.
     */
    private val infoAboutInterlocutors = InfoAboutInterlocutorsIncoming().apply {
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(119.0, 0.0, 0.0, 0.0))
    }

    /**
     * At most 132 by 44 pixels, which fits two 44-pixel buttons with 24 pixels between them (44 +
     * 24 + 44 = 112).
     */
    private val actionPanel = HBox().apply {
        id = "actionPanel"

        accessibleText = "actionPanel"

        maxWidth = 132.0
        maxHeight = 44.0
        spacing = 24.0
        alignment = Pos.CENTER
        translateX = 0.0

        StackPane.setMargin(this, Insets(0.0, 0.0, 1.5, 0.0))
        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)
    }

    private val labelHeaderInfo = Label().apply {
        id = "labelHeaderInfo"
        styleClass.addAll("size-14", "medium", "color-white")
        isWrapText = false
        textAlignment = TextAlignment.CENTER
        maxWidth = -1.0

        StackPane.setAlignment(this, Pos.TOP_CENTER)

        // Matches the waiting state the state field starts in, so the header is correct before
        // setHeaderInfo first runs.
        text = tr("remote_outgoing.header_info_pass_label")
    }

    private val labelDetailInfo = Label().apply {
        id = "labelDetailInfo"
        styleClass.addAll("size-14", "medium", "color-white")
        isVisible = true
        isWrapText = false
        textAlignment = TextAlignment.CENTER
        maxWidth = -1.0

        StackPane.setAlignment(this, Pos.BOTTOM_CENTER)

        StackPane.setMargin(this, Insets(0.0, 0.0, 97.0, 0.0))
    }

    private val buttonRemoteReject: IconButton = IconButton().apply {
        id = "buttonRemoteAnswer"

        icon = Icons.get("incoming-remote-reject")

        prefWidth = 44.0
        prefHeight = 44.0

        setLocalizedTooltip("remote.action.cancel_process")
    }

    private val buttonRemoteRetry = IconButton().apply {
        id = "buttonRemoteRetry"

        icon = Icons.get("outgoing-remote-action-retry")

        prefWidth = 44.0
        prefHeight = 44.0

        setLocalizedTooltip("remote.action.retry_process")
    }

    private val buttonRemoteAnswer = IconButton().apply {
        id = "buttonRemoteOK"

        icon = Icons.get("incoming-remote-answer")

        prefWidth = 44.0
        prefHeight = 44.0

        setLocalizedTooltip("remote.action.start_process")
    }

    /**
     * Read only by setHeaderInfo and changed only by setProcessingConnectingActions.
     */
    private var currentRdaStateConnections: RdaStateConnections =
        RdaStateConnections.PROCESSING_WAITING

    override var onCloseAction: (() -> Unit)? = null

    init {
        actionPanel.children.addAll(buttonRemoteReject, buttonRemoteAnswer)
        container.children.addAll(infoAboutInterlocutors, labelHeaderInfo, actionPanel)
        generalWindowPane.children.addAll(container)
        bindListeners()
        // Closing the window counts as a reject. This is assigned in init, after the null
        // initializer above has already run, so it stays in effect.
        onCloseAction = { onRejectClick() }
    }

    /**
     * Refreshes the header after the base locale handling so it shows the new translation for the
     * current state.
     */
    override fun onLocaleChanged() {
        super.onLocaleChanged()
        setHeaderInfo()
    }

    fun showAbonentAvatar(key: String, avatar: Image?, text: String) {
        infoAboutInterlocutors.showAbonentAvatar(key, avatar, text)
    }

    fun showGroupAvatar(key: String, avatar: Image?, text: String) {
        infoAboutInterlocutors.showGroupAvatar(key, avatar, text)
    }

    fun setContactInfo(info: String) {
        infoAboutInterlocutors.setContactInfo(info)
    }

    fun setLabelDetailInfo(info: String) {
        infoAboutInterlocutors.setDetailInfo(info)
    }

    override fun bindListeners() {
        super.bindListeners()
        buttonRemoteAnswer.setOnMouseLeftClicked { onAcceptClick() }
        buttonRemoteReject.setOnMouseLeftClicked { onRejectClick() }
    }

    private fun unbindListeners() {
        buttonRemoteAnswer.setOnMouseClicked(null)
        buttonRemoteReject.setOnMouseClicked(null)
    }

    /**
     * Replacing the panel's children leaves only the reject button, and nothing in this class adds
     * the answer button back.
     */
    fun setProcessingConnectingActions() {
        currentRdaStateConnections = RdaStateConnections.PROCESSING_CONNECTING
        with(actionPanel) {
            children.setAll(
                buttonRemoteReject
            )
        }
        setHeaderInfo()
    }

    private fun onAcceptClick() {
        skinnable.callAcceptClick()
    }

    private fun onRejectClick() {
        skinnable.callRejectClick()
    }

    /**
     * Any state other than waiting or connecting falls back to the waiting text. For example,
     * after setProcessingConnectingActions the header shows the connection key, and a later locale
     * change re-translates that same key.
     */
    private fun setHeaderInfo() {
        val text = when (currentRdaStateConnections) {
            RdaStateConnections.PROCESSING_WAITING -> tr("remote_outgoing.header_info_pass_label")
            RdaStateConnections.PROCESSING_CONNECTING -> tr("remote_outgoing.header_info_connection")
            else -> {
                tr("remote_outgoing.header_info_pass_label")
            }
        }
        labelHeaderInfo.text = text
    }

    /**
     * Base teardown runs first, then the interlocutor view is destroyed and both buttons' click
     * handlers are set to null.
     */
    override fun onDestroy() {
        super.onDestroy()
        infoAboutInterlocutors.onDestroy()
        unbindListeners()
    }
}
