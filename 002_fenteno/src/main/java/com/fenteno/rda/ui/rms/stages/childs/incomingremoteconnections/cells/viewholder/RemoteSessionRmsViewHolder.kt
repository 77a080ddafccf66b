/*
 * A session row laid out on an AnchorPane. The avatar sits at the left, a column of title,
 * subtitle and duration is anchored beside it, and the management and close buttons sit at the
 * bottom right. setModel copies a model's values onto these controls inside Platform.runLater and
 * records its sessionID. That sessionID is read at click time by every event the row fires: click,
 * close and management toggle. bindListeners and unbindListeners attach and remove the
 * mouse-release handlers on the avatar, title and subtitle. The init block builds the node tree
 * and binds them once, and the owning cell then unbinds and rebinds on each update.
 */
package com.fenteno.rda.ui.rms.stages.childs.incomingremoteconnections.cells.viewholder

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.events.ChangeStateManagementRemoteAccess
import com.fenteno.rda.data.events.ClickRemoteSessionEvent
import com.fenteno.rda.data.events.CloseRemoteSessionEvent
import com.fenteno.rda.data.models.RemoteSessionModel
import com.fenteno.rda.ui.aspia.controls.buttons.RemoteConnectionsButton
import javafx.application.Platform
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

class RemoteSessionRmsViewHolder(remoteAccessType: RemoteAccessType) : AnchorPane() {
    /**
     * Written only inside setModel's deferred block. The handlers read it when they run, so they
     * use the most recently applied model.
     */
    private var sessionID: String = ""

    private val userAvatar = BaseAvatar(font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)).apply {
        AnchorPane.setTopAnchor(this, 12.0)
        AnchorPane.setLeftAnchor(this, 9.0)
        // This no-op handler is replaced by bindListeners during init and cleared by
        // unbindListeners.
        onMouseReleased = EventHandler { }
    }

    private val verticalGroupPanel = VBox().apply {
        AnchorPane.setTopAnchor(this, 18.0)
        AnchorPane.setLeftAnchor(this, 69.0)
    }

    private val titleText = Label().apply {
        id = "titleText"
        styleClass.addAll("medium", "color-white", "size-14")
        text = ""
        textAlignment = TextAlignment.CENTER
        textOverrun = OverrunStyle.ELLIPSIS
        maxWidth = 260.0
    }

    private val subtitleText = Label().apply {
        id = "subtitleText"
        styleClass.addAll("color-grey-50", "size-14")
        text = ""
        textAlignment = TextAlignment.CENTER
        textOverrun = OverrunStyle.ELLIPSIS
        maxWidth = 260.0
    }

    private val durationContainer = HBox().apply {
        // The top margin of 20 separates the duration row from the subtitle inside the VBox.
        VBox.setMargin(this, Insets(20.0, 0.0, 0.0, 0.0))
        spacing = 4.0
    }

    private val durationText = Label().apply {
        id = "titleText"
        styleClass.addAll("color-grey-50", "size-14")
        text = ""
        textAlignment = TextAlignment.CENTER
        maxWidth = 260.0
        setLocalizedTooltip("remote.action.duration")
    }

    private val buttonContainer = HBox().apply {
        AnchorPane.setBottomAnchor(this, 17.0)
        AnchorPane.setRightAnchor(this, 9.0)
        spacing = 16.0
    }

    private val managementSessionButton =
        RemoteConnectionsButton("active-connection-bar-management", true).apply {
            id = "managementSessionButton"
            setOnMouseLeftClicked {
                getCurrentIcon()
                // The event carries the inverse of the current enabled state. isEnabled is read
                // again after the synchronous dispatch, so the tooltip matches whatever state the
                // button has by then.
                fireEvent(ChangeStateManagementRemoteAccess(sessionID, !isEnabled))
                if (isEnabled) {
                    setLocalizedTooltip("rda.viewer.stage.tooltip.menu.remote_management.off")
                } else {
                    setLocalizedTooltip("rda.viewer.stage.tooltip.menu.remote_management.on")
                }
            }
            setLocalizedTooltip("rda.viewer.stage.tooltip.menu.remote_management.off")
        }

    private val closeSessionButton = IconButton().apply {
        id = "closeSessionButton"
        prefWidth = 32.0
        prefHeight = 32.0
        icon = Icons["active-connection-bar-off"]
        setOnMouseLeftClicked {
            fireEvent(CloseRemoteSessionEvent(sessionID))
        }
        setLocalizedTooltip("chat.action_remote_disconnect")
    }

    fun setModel(item: RemoteSessionModel) {
        // The work is deferred to the FX thread. Calls queued in sequence apply in order, so the
        // last model set wins.
        Platform.runLater {
            // Null when the peer has no avatar image; throws if the value is not an Image.
            val newAvatar = item.avatar.get() as Image?
            val title = item.title.get()
            val itemKey = item.id.get()
            val key = userAvatar.key
            // Each avatar property is assigned only when it differs from the current value.
            if (key != itemKey)
                userAvatar.key = itemKey
            if (userAvatar.avatarImage != newAvatar)
                userAvatar.avatarImage = newAvatar
            // The avatar letter is derived from the title and is updated even when an image is
            // present.
            val letter  = title.getFirstLetterForAvatar()
            if (userAvatar.avatarLetter != letter)
                userAvatar.avatarLetter = letter
            titleText.text = title
            subtitleText.text = item.subtitle.get()
            durationText.text = item.duration.get()
            sessionID = item.sessionID.get()
            // This replaces the visibility chosen in init, so each model's own access type decides
            // whether the management button shows.
            managementSessionButton.isVisible = item.remoteAccessType == RemoteAccessType.ASPIA
        }
    }

    fun bindListeners() {
        titleText.onMouseReleased = EventHandler {
            // Avatar, title and subtitle share this check. Only primary-button releases with
            // isDragDetect set fire ClickRemoteSessionEvent, using the sessionID at release time.
            if (it.button == MouseButton.PRIMARY && it.isDragDetect) {
                fireEvent(ClickRemoteSessionEvent(sessionID))
            }
        }
        userAvatar.onMouseReleased = EventHandler {
            if (it.button == MouseButton.PRIMARY && it.isDragDetect) {
                fireEvent(ClickRemoteSessionEvent(sessionID))
            }
        }
        subtitleText.onMouseReleased = EventHandler {
            if (it.button == MouseButton.PRIMARY && it.isDragDetect) {
                fireEvent(ClickRemoteSessionEvent(sessionID))
            }
        }
    }

    /**
     * The close and management button handlers are not touched here and stay attached between
     * updates.
     */
    fun unbindListeners() {
        titleText.onMouseReleased = null
        userAvatar.onMouseReleased = null
        subtitleText.onMouseReleased = null
    }

    init {
        // This is the initial visibility, taken from the constructor's type, until the first
        // setModel runs.
        managementSessionButton.isVisible = remoteAccessType == RemoteAccessType.ASPIA
        durationContainer.children.addAll(durationText)
        buttonContainer.children.addAll(managementSessionButton, closeSessionButton)
        verticalGroupPanel.children.addAll(titleText, subtitleText, durationContainer)
        children.addAll(userAvatar, verticalGroupPanel, buttonContainer)
        // Binding here makes the row react before any cell update. After that, the cell's unbind
        // and rebind calls control the handlers.
        bindListeners()
    }
}
