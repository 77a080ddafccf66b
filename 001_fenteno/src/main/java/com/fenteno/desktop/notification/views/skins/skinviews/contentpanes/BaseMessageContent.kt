/*
 * Builds the floating popup shell for message notifications: an anchored pane with an avatar, a
 * header row (chat-type icon plus title) and close and expand buttons that start hidden. The
 * constructor assembles these nodes into the popup, adds the stylesheets, and turns off auto-hide,
 * so the popup stays until closed. Hovering the pane shows the close button and forwards the hover
 * to hoverListener. A primary click on close logs and invokes setOnClosePanel, and
 * animateChangeHeight animates the pane's preferred height, which contentHeight reports.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.buttons.expandbutton.ExpandButton
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.notification.models.NotificationModel
import com.fenteno.desktop.notification.views.skins.skinviews.MovablePopup
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Region
import javafx.util.Duration

import javax.inject.Inject

/**
 * Subclasses add their own nodes to contentPane; contentModel is read during construction to size
 * and place the avatar.
 */
abstract class BaseMessageContent(val contentModel: NotificationModel) : MovablePopup() {

    @Inject
    lateinit var logService: ILogService

    protected val contentPane: AnchorPane = AnchorPane().apply {
        minWidth = AnchorPane.USE_PREF_SIZE
        minHeight = AnchorPane.USE_PREF_SIZE
        maxWidth = AnchorPane.USE_PREF_SIZE
        // Width is pinned to the 311 preferred width, while height may grow from 84 up to this
        // cap.
        maxHeight = 160.0
        prefWidth = 311.0
        prefHeight = 84.0

        // Shadow and rounded-corner classes are only added when transparent windows are supported;
        // otherwise the pane gets just the base style.
        if (Constants.TRANSPARENT_WINDOW_SUPPORT) {
            styleClass.addAll(
                "notify-content-pane",
                "drop-shadow-content",
                "content-rounded-8"
            )
        } else {
            styleClass.add("notify-content-pane")
        }
    }

    protected val closeButton: IconButton = IconButton().apply {
        id = "closeButton"
        accessibleText = "closeButton"
        icon = Icons.get("close-panel")
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setRightAnchor(this, 8.0)
        // Hidden and unmanaged until the pointer enters contentPane.
        setVisibleAndManaged(false)
    }

    protected val expandButton: ExpandButton = ExpandButton().apply {
        id = "expandButton"
        accessibleText = "expandButton"
        AnchorPane.setBottomAnchor(this, 8.0)
        AnchorPane.setRightAnchor(this, 8.0)
        setVisibleAndManaged(false)
    }

    protected val contactAvatar: Avatar = Avatar().apply {
        // Ticket chats get a 32 px avatar placed 38 px from the top; every other chat type gets a
        // 48 px avatar at 18 px.
        AnchorPane.setTopAnchor(this, when(contentModel.chatType) {
            EntityType.TICKET -> 38.0
            else -> 18.0
        })
        AnchorPane.setLeftAnchor(this, 12.0)
        key = contentModel.avatarId
        avatarLetter = contentModel.avatarName.getFirstLetterForAvatar()
        avatar = contentModel.avatarURL
        isMouseTransparent = true
        imageWidth = when(contentModel.chatType) {
            EntityType.TICKET -> 32.0
            else -> 48.0
        }
        imageHeight = when(contentModel.chatType) {
            EntityType.TICKET -> 32.0
            else -> 48.0
        }
    }

    protected val primaryContainer = HBox().apply {
        alignment = Pos.CENTER_LEFT
        prefHeight = 20.0
        maxWidth = 214.0
        spacing = 4.0
        // 72 leaves room for the avatar: 12 left anchor plus a 48 px avatar plus a 12 px gap.
        AnchorPane.setLeftAnchor(this, 72.0)
        AnchorPane.setTopAnchor(this, 12.0)
    }

    protected val chatTypeIcon: Region = Region().apply {
        styleClass.addAll(
            "chat-type-icon"
        )
        prefHeight = 20.0
        minHeight = Region.USE_PREF_SIZE
        maxHeight = Region.USE_PREF_SIZE
        prefWidth = 20.0
        minWidth = Region.USE_PREF_SIZE
        maxWidth = Region.USE_PREF_SIZE
        setVisibleAndManaged(false)
    }

    protected val headerText = Label().apply {
        styleClass.addAll(
            "color-grey-90"
        )
        font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0)
        // Evaluated once, while chatTypeIcon is still hidden, so this yields 190 + 20 - 0 = 210;
        // showing the icon later does not recompute it.
        maxWidth = 190.0 + 20.0 - (if (chatTypeIcon.isVisible) 20.0 else 0.0)
        isMouseTransparent = true
    }

    override val contentID: String = contentModel.messageId

    /**
     * Invoked only on a primary-button click of closeButton.
     */
    var setOnClosePanel: (() -> Unit)? = null

    /**
     * Reads the live prefHeight, so during animateChangeHeight it returns intermediate heights,
     * not the target.
     */
    override val contentHeight: Double get() {
        return contentPane.prefHeight
    }

    init {
        setAvatar(contentModel.avatarId, contentModel.avatarURL, contentModel.avatarName)
        scene.root.stylesheets.addAll(
            R.get("/styles/fonts.css"),
            R.get("/styles/colors.css"),
            R.get("/styles/general.css"),
            R.get("/styles/floating_notifications.css")
        )
        primaryContainer.children.addAll(
            chatTypeIcon,
            headerText
        )
        contentPane.children.addAll(
            contactAvatar,
            primaryContainer,
            closeButton,
            expandButton
        )
        // Keeps the popup open when focus is lost or Escape is pressed, and stops it being
        // repositioned to fit the screen.
        isAutoHide = false
        isHideOnEscape = false
        isAutoFix = false
        content.add(contentPane)

        // The same enter/exit pair drives both the hover listener and close-button visibility, so
        // the button is shown only while the pointer is over the pane.
        contentPane.setOnMouseEntered {
            hoverListener?.onHoverOn(this)
            closeButton.setVisibleAndManaged(true)
        }

        contentPane.setOnMouseExited {
            hoverListener?.onHoverOff(this)
            closeButton.setVisibleAndManaged(false)
        }

        // Press and drag on the close button are consumed so they do not bubble to parent nodes;
        // this click handler is replaced below, because setOnMouseClicked holds a single handler.
        closeButton.setOnMouseClicked {
            it.consume()
        }

        closeButton.setOnMousePressed {
            it.consume()
        }

        closeButton.setOnMouseDragged {
            it.consume()
        }

        closeButton.setOnMouseClicked {
            // Other buttons fall through unconsumed and do not close the panel.
            if (it.button === MouseButton.PRIMARY) {
                closeButton.logService.info(closeButton.javaClass.getShortClassName(), "Close panel click id = $contentID")
                it.consume()
                setOnClosePanel?.invoke()
            }
        }
    }

    /**
     * Can be called after construction to refresh the avatar; the letter is derived from text.
     */
    fun setAvatar(key: String, avatar: String?, text: String) {
        contactAvatar.key = key
        contactAvatar.avatar = avatar
        contactAvatar.avatarLetter = text.getFirstLetterForAvatar()
    }

    /**
     * Animates linearly over 100 ms from the current prefHeight to newHeight, then runs action
     * when the timeline finishes, if one was given.
     */
    fun animateChangeHeight(newHeight: Double, action: (() -> Unit)? = null) {
        Timeline().apply {
            keyFrames.setAll(
                KeyFrame(
                    Duration(100.0),
                    KeyValue(contentPane.prefHeightProperty(), newHeight, Interpolator.LINEAR)
                )
            )
            onFinished = EventHandler { action?.invoke() }
        }.playFX()
    }
}
