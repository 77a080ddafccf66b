/*
 * Builds the shared body of a floating message notification: a popup holding one anchored pane
 * with an avatar, a header row, and close and expand buttons, all filled from one
 * NotificationModel. Subclasses add their own nodes to contentPane and fill the labels. The base
 * wires hover so the close button shows only while the pointer is over the pane, and passes hover
 * on to hoverListener. animateChangeHeight lets subclasses resize the pane, and contentHeight
 * always reads its current preferred height.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.contentpanes

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.ui.custom.controls.avatars.Avatar
import com.fenteno.desktop.ui.custom.controls.buttons.expandbutton.ExpandButton
import com.fenteno.desktop.ui.stages.notification.models.NotificationModel
import com.fenteno.desktop.ui.stages.notification.views.skins.skinviews.MovablePopup
import com.fenteno.desktop.utils.getShortClassName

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

/*
 * [BaseMessageContent] - базовая контентная панель для различных видов сообщений (Messages)
 */
abstract class BaseMessageContent(
    val contentModel: NotificationModel
) : MovablePopup() {
    /**
     * Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the width stays at 311. The height
     * starts at 84 and is capped at 160.
     */
    protected val contentPane: AnchorPane = AnchorPane().apply {
        minWidth = Double.NEGATIVE_INFINITY
        minHeight = Double.NEGATIVE_INFINITY
        maxWidth = Double.NEGATIVE_INFINITY
        maxHeight = 160.0
        prefWidth = 311.0
        prefHeight = 84.0
        // The shadow and rounded-corner classes are added only when transparent windows are
        // supported.
        if (Constants.TRANSPARENT_WINDOW_SUPPORT) {
            styleClass.addAll("notify-content-pane", "drop-shadow-content", "content-rounded-8")
        } else  {
            styleClass.add("notify-content-pane")
        }
    }

    protected val closeButton: IconButton = IconButton().apply {
        id = "closeButton"
        accessibleText = "closeButton"
        setIcon(Icons.get("close-panel"))
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setRightAnchor(this, 8.0)
        setVisibleAndManaged(false)

        onMouseClicked = EventHandler {
            it.consume()
        }

        // Consuming press and drag stops those events from bubbling from the button up to the
        // pane.
        onMousePressed = EventHandler {
            it.consume()
        }

        onMouseDragged = EventHandler {
            it.consume()
        }

        onMouseClicked = EventHandler {
            // Only primary clicks are consumed and close the panel. Other buttons pass through
            // this handler untouched.
            if (it.button == MouseButton.PRIMARY) {
                LogUtils.info(getShortClassName(this::class.java), "Close panel click id = $contentID")
                it.consume()
                // Closing is left to whoever set setOnClosePanel. If it is null, the click is
                // logged and consumed but nothing else happens.
                setOnClosePanel?.invoke()
            }
        }
    }

    /**
     * Hidden by default, so each subclass decides whether its content needs expanding.
     */
    protected val expandButton: ExpandButton = ExpandButton().apply {
        id = "expandButton"
        accessibleText = "expandButton"
        AnchorPane.setBottomAnchor(this, 8.0)
        AnchorPane.setRightAnchor(this, 8.0)
        setVisibleAndManaged(false)
    }

    protected val contactAvatar: Avatar = Avatar().apply {
        // When chatType is EntityType.TICKET, the avatar is 32 px and sits at top 38. Otherwise it
        // is 48 px at top 18.
        AnchorPane.setTopAnchor(this, if (contentModel.chatType == EntityType.TICKET) 38.0 else 18.0)
        AnchorPane.setLeftAnchor(this, 12.0)
        setKey(contentModel.avatarId)
        setAvatarLetter(getFirstLetterForAvatar(contentModel.avatarName))
        setAvatar(contentModel.avatarURL)
        // The avatar ignores the mouse, so hover and clicks over it reach the pane.
        isMouseTransparent = true
        setImageWidth(if (contentModel.chatType == EntityType.TICKET) 32.0 else 48.0)
        setImageHeight(if (contentModel.chatType == EntityType.TICKET) 32.0 else 48.0)
    }

    protected val primaryContainer: HBox = HBox().apply {
        alignment = Pos.CENTER_LEFT
        prefHeight = 20.0
        maxWidth = 214.0
        spacing = 4.0

        // A left anchor of 72 equals the 12 px avatar margin plus the 48 px avatar plus 12.
        AnchorPane.setLeftAnchor(this, 72.0)
        AnchorPane.setTopAnchor(this, 12.0)
    }

    /**
     * Fixed at 20 by 20 through USE_PREF_SIZE. It stays hidden unless a subclass shows it.
     */
    protected val chatTypeIcon: Region = Region().apply {
        styleClass.addAll("chat-type-icon")
        prefHeight = 20.0
        minHeight = Double.NEGATIVE_INFINITY
        maxHeight = Double.NEGATIVE_INFINITY
        prefWidth = 20.0
        minWidth = Double.NEGATIVE_INFINITY
        maxWidth = Double.NEGATIVE_INFINITY
        setVisibleAndManaged(false)
    }

    protected val headerText: Label = Label().apply {
        styleClass.addAll("color-grey-90")
        font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0)
        // Subtracts the 20 px icon width only if the icon is visible when this label is built.
        maxWidth = (210.0 - if (chatTypeIcon.isVisible) 20.0 else 0.0)
        isMouseTransparent = true
    }

    /**
     * Taken from messageId and written into the close-click log.
     */
    override val contentID: String = contentModel.messageId

    override val contentHeight: Double
        get() {
            // Follows the animation in animateChangeHeight, so mid-animation reads give
            // intermediate values.
            return contentPane.prefHeight
        }

    var setOnClosePanel: (() -> Unit)? = null

    init {
        primaryContainer.children.addAll(chatTypeIcon, headerText)
        // The buttons are added last, so they draw above the avatar and header.
        contentPane.children.addAll(contactAvatar, primaryContainer, closeButton, expandButton)

        // The popup stays open until closed explicitly: there is no auto-hide, no closing on
        // Escape and no screen auto-fix.
        setAutoHide(false)
        setHideOnEscape(false)
        setAutoFix(false)

        content.add(contentPane)

        // The close button exists in the layout only while the pointer is over the pane.
        contentPane.setOnMouseEntered {
            hoverListener?.onHoverOn(this)

            closeButton.setVisibleAndManaged(true)
        }

        contentPane.setOnMouseExited {
            hoverListener?.onHoverOff(this)

            closeButton.setVisibleAndManaged(false)
        }

        setAvatar(contentModel.avatarId, contentModel.avatarURL, contentModel.avatarName)
        // The stylesheets go on the popup scene's root, so every node in the pane gets the
        // notification styles.
        scene.root.stylesheets.addAll(
            R["/styles/fonts.css"],
            R["/styles/colors.css"],
            R["/styles/general.css"],
            R["/styles/floating_notifications.css"],
        )
    }

    /**
     * Refreshes all three avatar inputs. The fallback letter comes from text.
     */
    fun setAvatar(key: String, avatar: String?, text: String) {
        contactAvatar.setKey(key)
        contactAvatar.setAvatar(avatar)
        contactAvatar.setAvatarLetter(getFirstLetterForAvatar(text))
    }

    /**
     * Tweens contentPane's prefHeight to newHeight linearly over 100 ms. The optional action runs
     * only after the timeline finishes.
     */
    fun animateChangeHeight(newHeight: Double, action: (() -> Unit)? = null) {
        val timeline = Timeline()

        timeline.keyFrames.setAll(
            KeyFrame(
                Duration(100.0),
                KeyValue(contentPane.prefHeightProperty(), newHeight, Interpolator.LINEAR)
            )
        )

        timeline.setOnFinished {
            action?.invoke()
        }

        timeline.playFX()
    }
}
