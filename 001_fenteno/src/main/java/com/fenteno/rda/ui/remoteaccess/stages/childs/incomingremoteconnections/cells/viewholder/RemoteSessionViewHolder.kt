/*
 * Builds a list row for one remote session: an avatar on the left, a column of title, subtitle and
 * duration beside it, and management and close buttons at the bottom right. setModel copies a
 * RemoteSessionModel into these nodes on the JavaFX application thread and records the session ID
 * that every fired event carries. Clicking the avatar, title or subtitle fires
 * ClickRemoteSessionEvent, the management button fires ChangeStateManagementRemoteAccess, and the
 * close button fires CloseRemoteSessionEvent. bindListeners and unbindListeners toggle only the
 * three click handlers, so a reusing cell can detach them while the buttons stay wired.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.cells.viewholder

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.models.RemoteSessionModel
import com.fenteno.rda.events.ChangeStateManagementRemoteAccess
import com.fenteno.rda.events.ClickRemoteSessionEvent
import com.fenteno.rda.events.CloseRemoteSessionEvent
import com.fenteno.rda.ui.viewer.controls.buttons.RemoteConnectionsButton
import javafx.application.Platform
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

class RemoteSessionViewHolder : AnchorPane() {

    /**
     * Handlers read this at click time instead of capturing it, so events use the ID from the
     * latest completed setModel.
     */
    private var sessionID = ""
    private val userAvatar: BaseAvatar
    private val verticalGroupPanel: VBox
    private val titleText: Label
    private val subtitleText: Label
    private val durationContainer: HBox
    private val durationText: Label
    private val buttonContainer: HBox
    private val managementSessionButton: RemoteConnectionsButton
    private val closeSessionButton: IconButton

    init {
        userAvatar = BaseAvatar(
            font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)
        ).also {
            AnchorPane.setTopAnchor(it, 12.0)
            AnchorPane.setLeftAnchor(it, 9.0)
            // No-op until bindListeners() installs the click handler
            it.onMouseReleased = EventHandler {
            }
        }
        // A left anchor of 69 against the avatar's 9 places this column to the avatar's right, 6
        // pixels lower than its top.
        verticalGroupPanel = VBox().also {
            AnchorPane.setTopAnchor(it, 18.0)
            AnchorPane.setLeftAnchor(it, 69.0)
        }

        // Titles wider than 260 pixels are cut with an ellipsis, and the subtitle below follows
        // the same rule.
        titleText = Label().also {
            it.id = "titleText"
            it.styleClass.addAll("medium", "color-white", "size-14")
            it.text = ""
            it.textAlignment = TextAlignment.CENTER
            it.textOverrun = OverrunStyle.ELLIPSIS
            it.maxWidth = 260.0
        }

        subtitleText = Label().also {
            it.id = "subtitleText"
            it.styleClass.addAll("color-grey-50", "size-14")
            it.text = ""
            it.textAlignment = TextAlignment.CENTER
            it.textOverrun = OverrunStyle.ELLIPSIS
            it.maxWidth = 260.0
        }

        durationContainer = HBox().also {
            VBox.setMargin(it, Insets(20.0, 0.0, 0.0, 0.0))
            it.spacing = 4.0
        }

        durationText = Label().also {
            it.id = "titleText"
            it.styleClass.addAll("color-grey-50", "size-14")
            it.text = ""
            it.textAlignment = TextAlignment.CENTER
            it.maxWidth = 260.0
            it.setLocalizedTooltip("remote.action.duration")
        }
        buttonContainer = HBox().also {
            AnchorPane.setBottomAnchor(it, 17.0)
            AnchorPane.setRightAnchor(it, 9.0)
            it.spacing = 16.0
        }

        managementSessionButton = RemoteConnectionsButton(
            iconStr = "active-connection-bar-management",
            isEnabled = true,
        ).also { button ->
            button.id = "managementSessionButton"
            button.setOnMouseLeftClicked {
                // The event asks for the inverse of the current isEnabled. The tooltip is then
                // chosen from isEnabled as read after the event has fired: enabled gives the off
                // key and disabled gives the on key.
                button.getCurrentIcon()
                button.fireEvent(
                    ChangeStateManagementRemoteAccess(
                        remoteSessionID = sessionID,
                        isEnabled = button.isEnabled.not()
                    )
                )
                if (button.isEnabled) {
                    button.setLocalizedTooltip("rda.viewer.stage.tooltip.menu.remote_management.off")
                } else {
                    button.setLocalizedTooltip("rda.viewer.stage.tooltip.menu.remote_management.on")
                }
            }
            // This starting key matches the one the handler picks while isEnabled is true, which
            // is the value this button is constructed with.
            button.setLocalizedTooltip("rda.viewer.stage.tooltip.menu.remote_management.off")
        }
        closeSessionButton = IconButton().also { button ->
            button.id = "closeSessionButton"
            button.prefWidth = 32.0
            button.prefHeight = 32.0
            button.icon = Icons.get("active-connection-bar-off")
            // The close button sends only the current session ID.
            button.setOnMouseLeftClicked {
                button.fireEvent(
                    CloseRemoteSessionEvent(remoteSessionID = sessionID)
                )
            }
            button.setLocalizedTooltip("chat.action_remote_disconnect")
        }

        durationContainer.children.addAll(durationText)
        buttonContainer.children.addAll(managementSessionButton, closeSessionButton)

        verticalGroupPanel.children.addAll(titleText, subtitleText, durationContainer)
        children.addAll(userAvatar, verticalGroupPanel, buttonContainer)

        // Replaces the avatar's no-op release handler set above with the real one.
        bindListeners()
    }

    fun setModel(item: RemoteSessionModel) {
        // Everything below runs later on the JavaFX application thread, so a click that lands
        // before the runnable executes still reports the previous sessionID.
        Platform.runLater {
            val avatarImage = item.avatar.get()
            val title = item.title.get()
            val key = item.id.get()

            // Avatar properties are written only when they differ, so rebinding the same model
            // leaves the key, image and letter untouched.
            if (userAvatar.key != key) {
                userAvatar.key = key
            }
            if (userAvatar.avatarImage != avatarImage) {
                userAvatar.avatarImage = avatarImage
            }
            // A null title throws here, inside the queued runnable, and the labels and sessionID
            // after this line are then left unchanged.
            val s = title!!.getFirstLetterForAvatar()
            if (userAvatar.avatarLetter != s) {
                userAvatar.avatarLetter = s
            }

            titleText.text = title
            subtitleText.text = item.subtitle.get()
            durationText.text = item.duration.get()
            sessionID = item.sessionID.get()
        }
    }

    /**
     * Each handler fires the click event from the view holder itself, and only for a
     * primary-button release whose drag-detect flag is set. Releases of other buttons do nothing.
     */
    fun bindListeners() {
        titleText.onMouseReleased = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                if (it.isDragDetect) {
                    fireEvent(ClickRemoteSessionEvent(sessionID))
                }
            }
        }
        userAvatar.onMouseReleased = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                if (it.isDragDetect) {
                    fireEvent(ClickRemoteSessionEvent(sessionID))
                }
            }
        }
        subtitleText.onMouseReleased = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                if (it.isDragDetect) {
                    fireEvent(ClickRemoteSessionEvent(sessionID))
                }
            }
        }
    }

    fun unbindListeners() {
        // Only these three are cleared. The management and close buttons keep their handlers, and
        // the avatar ends up with no handler rather than the no-op one.
        titleText.onMouseReleased = null
        userAvatar.onMouseReleased = null
        subtitleText.onMouseReleased = null
    }

}
