/*
 * Builds one session tab as a fixed-height row: a leading avatar or generic icon, a growing title,
 * a close button and a one-pixel divider. Clicking the close button passes dialogId to onClose and
 * raises a flag, so the next primary click given to changeSession skips onChangeSession. The
 * background style classes carry two states at once, enabled or disabled and hovered or not. The
 * hover listener and initStyle each remove the other's classes before adding their own.
 * changeTabInfo reuses setAvatar, so the leading graphic can switch between avatar and icon while
 * the tab lives.
 */
package com.fenteno.rda.ui.aspia.controls.tabs

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.utils.replaceStyleClass

import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.image.ImageView
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane

class ViewerSessionTab(
    val dialogId: String,
    infoAboutUser: InfoAboutUser,
    private val onChangeSession: (dialogId: String) -> Unit,
    private val onClose: (dialogId: String) -> Unit,
) : HBox() {
    private val userAvatar = BaseAvatar(font = FontUtils.getFont(FontUtils.Style.REGULAR, 12.0))
    val icon = ImageView()

    val titleLabel = Label(infoAboutUser.clippedTabText())

    val closeIcon = IconButton()

    val line = Pane()

    /**
     * Kept as a field so onDestroy can detach the same listener instance from hoverProperty.
     */
    private var hoverListener: ChangeListener<Boolean>? = null

    var tempX = layoutX

    // Set when the close button was clicked, so the click on the tab itself does not switch the session
    private var isCloseButtonClick = false

    private var isEnabled = true

    init {
        with(userAvatar) {
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
            prefHeight = 24.0
            prefWidth = 24.0
            imageWidth = 24.0
            imageHeight = 24.0
        }

        with(icon) {
            prefHeight = 24.0
            prefWidth = 24.0
            // If no icon is registered under this key, the image stays empty.
            Icons["tabs-off"]?.let {
                image = it.activeImage
            }
        }

        with(titleLabel) {
            styleClass.addAll("tabs-inactive")
            maxWidth = Double.MAX_VALUE
            padding = Insets(0.0, 0.0, 0.0, 8.0)
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        with(closeIcon) {
            // Inside with, icon resolves to the button's own property, not this tab's ImageView
            // field.
            icon = Icons["tabs-close"]
            prefHeight = 16.0
            prefWidth = 16.0
            HBox.setMargin(this, Insets(0.0, 11.0, 0.0, 0.0))
        }

        with(line) {
            styleClass.add("background-grey-blue-dark")
            maxWidth = 1.0
            minWidth = 1.0
            maxHeight = 32.0
            minHeight = 32.0
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        // On hover enter, the resting background is swapped for a lighter one chosen by isEnabled.
        // On exit the lighter one is removed and the resting class that matches isEnabled is added
        // back.
        hoverListener = ChangeListener { _, _, bVal ->
            if (bVal) {
                styleClass.removeAll("background-grey-blue", "background-grey-30")
                if (isEnabled) {
                    styleClass.addAll("background-white-light")
                } else {
                    styleClass.addAll("background-grey-blue-light")
                }
            } else {
                styleClass.removeAll("background-white-light", "background-grey-blue-light")
                if (isEnabled) {
                    styleClass.addAll("background-grey-30")
                } else {
                    styleClass.addAll("background-grey-blue")
                }

            }
        }

        styleClass.addAll("background-grey-30")
        id = dialogId
        padding = Insets(0.0, 0.0, 0.0, 14.0)
        alignment = Pos.CENTER
        children.addAll(titleLabel, closeIcon, line)
        // Runs after the other children are added, so the avatar or icon is inserted at index 0,
        // ahead of the title.
        setAvatar(infoAboutUser)
        maxHeight = 32.0
        minHeight = 32.0
        prefWidth = 280.0
        minWidth = 150.0
        maxWidth = 280.0
        hoverProperty().addListener(hoverListener)
        initStyle()
        bindListeners()
    }

    fun bindListeners() {
        closeIcon.setOnMouseLeftClicked {
            isCloseButtonClick = true
            onClose.invoke(dialogId)
        }
    }

    fun changeSession(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY) {
            // The flag is cleared on every primary click, so only the one click that hit the close
            // button is ignored. Clicks with other buttons leave the flag set and are not
            // consumed.
            if (!isCloseButtonClick) {
                onChangeSession.invoke(dialogId)
            }
            isCloseButtonClick = false
            event.consume()
        }
    }

    fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        initStyle()
    }

    private fun setAvatar(infoAboutUser: InfoAboutUser) {
        // A session opened by code with no name shows the generic icon; any other session shows
        // the avatar with the name's first letter. Removing the other graphic first keeps a single
        // graphic at index 0 across repeated calls.
        if (infoAboutUser.byCode && infoAboutUser.fullName.isBlank()) {
            children.removeAll(userAvatar)
            children.add(0, icon)
        } else {
            userAvatar.avatarImage = infoAboutUser.avatar
            userAvatar.key = infoAboutUser.id
            userAvatar.avatarLetter = infoAboutUser.fullName.getFirstLetterForAvatar()
            children.removeAll(icon)
            children.add(0, userAvatar)
        }
    }

    /**
     * Also removes the hover classes, so toggling enabled while the pointer is over the tab shows
     * the resting background until hover changes again.
     */
    private fun initStyle() {
        styleClass.removeAll("background-white-light", "background-grey-blue-light")
        if (isEnabled) {
            this.replaceStyleClass("background-grey-blue", "background-grey-30")
        } else {
            this.replaceStyleClass("background-grey-30", "background-grey-blue")
        }
    }

    fun onDestroy() {
        // Detaches the hover listener and clears the tab's own mouse handlers.
        hoverProperty().removeListener(hoverListener)
        closeIcon.setOnMouseClicked(null)
        setOnMouseClicked(null)
        setOnMousePressed(null)
        setOnMouseDragged(null)
        setOnMouseReleased(null)
        hoverListener = null
    }

    fun changeTabInfo(infoAboutUser: InfoAboutUser) {
        titleLabel.text = infoAboutUser.clippedTabText()
        setAvatar(infoAboutUser)
    }
}
