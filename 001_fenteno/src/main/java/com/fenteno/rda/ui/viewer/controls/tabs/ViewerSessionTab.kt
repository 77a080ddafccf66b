/*
 * A JavaFX tab row for one viewer session, keyed by dialogId, showing an avatar or a generic icon,
 * a clipped title, a close button and a 1px divider. Its background style classes depend on two
 * states: isEnabled, changed through setEnabled, and hover. initStyle sets the base class for the
 * current isEnabled value, and the hover listener swaps in a lighter variant. A close click raises
 * a flag so that the next tab click passed to changeSession does not also switch to this session.
 * onDestroy detaches the listener and the mouse handlers.
 */
package com.fenteno.rda.ui.viewer.controls.tabs

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.InfoAboutUser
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
    val imageLoader: IImageLoader,
    private val onChangeSession: (dialogId: String) -> Unit,
    private val onClose: (dialogId: String) -> Unit
): HBox() {

    var tempX = 0.0
    /**
     * Starts false, but init sets it to true before initStyle runs, so a new tab first shows the
     * enabled styling.
     */
    private var isEnabled = false
    /**
     * Not placed in children until setAvatar takes the loadImage path, which inserts it at index
     * 0.
     */
    private val userAvatar = BaseAvatar(font = FontUtils.getFont(FontUtils.Style.REGULAR, 12.0)).apply {
        StackPane.setAlignment(
            this,
            Pos.CENTER_LEFT
        )
        prefHeight = 24.0
        prefWidth = 24.0
        imageWidth = 24.0
        imageHeight = 24.0
    }
    val icon: ImageView = ImageView().apply {
        prefHeight = 24.0
        prefWidth = 24.0
        val  imageIcon = Icons["tabs-off"]
        // Icons lookup may return null, in which case the image is left null.
        image = imageIcon?.activeImage
    }
    val titleLabel: Label = Label(infoAboutUser.clippedTabText()).apply {
        styleClass.addAll("tabs-inactive")
        maxWidth = Double.MAX_VALUE
        padding = Insets(0.0, 0.0, 0.0, 8.0)
        // Growing the label takes up the free width, so the close button and divider stay at the
        // right edge.
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    val closeIcon: IconButton = IconButton().apply {
        icon = Icons["tabs-close"]
        prefHeight = 16.0
        prefWidth = 16.0
        HBox.setMargin(this, Insets(0.0, 11.0, 0.0,0.0))
    }
    val line: Pane = Pane().apply {
        styleClass.add("background-grey-blue-dark")
        maxWidth = 1.0
        minWidth = 1.0
        maxHeight = 32.0
        minHeight = 32.0
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Entering hover replaces the base class with its light variant for the current isEnabled
     * value, and leaving hover restores the base class. The field is nullable so that onDestroy
     * can drop it.
     */
    private var hoverListener: ChangeListener<Boolean>? = ChangeListener { _, _, newValue ->
        if (newValue) {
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

    // Set when the close button was clicked, so the following tab click does not switch the session
    private var isCloseButtonClick = false

    init {
        tempX = layoutX
        isEnabled = true
        styleClass.addAll("background-grey-30")
        id = dialogId
        padding = Insets(0.0, 0.0, 0.0, 14.0)
        alignment = Pos.CENTER
        // Children are added before setAvatar, so the avatar or icon inserted at index 0 lands in
        // front of the title.
        children.addAll(titleLabel, closeIcon, line)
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
            // The flag is set before onClose, so the tab click that follows is ignored by
            // changeSession.
            isCloseButtonClick = true
            onClose(dialogId)
        }
    }

    /**
     * Only primary clicks are handled, and each one clears the flag. For example, a close click
     * sets the flag, the next tab click does nothing and resets it, and the click after that calls
     * onChangeSession.
     */
    fun changeSession(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY) {
            if (!isCloseButtonClick) onChangeSession(dialogId)
            isCloseButtonClick = false
            event.consume()
        }
    }

    fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        initStyle()
    }

    // Users connected by code without a name get the generic icon instead of an avatar
    private fun setAvatar(infoAboutUser: InfoAboutUser) {
        // Only a user with byCode set and a blank fullName gets the generic icon. Every other user
        // goes through loadImage.
        if (!infoAboutUser.byCode || infoAboutUser.fullName.isNotBlank()) {
            loadImage(infoAboutUser)
        } else {
            // Both nodes are removed before the insert, so repeated calls from changeTabInfo never
            // leave two nodes at the front.
            children.removeAll(userAvatar, icon)
            children.add(0, icon)
        }
    }

    private fun initStyle() {
        // Hover variants are cleared, so after setEnabled on a hovered tab the base class shows
        // until hover changes.
        styleClass.removeAll("background-white-light", "background-grey-blue-light")
        if (isEnabled) replaceStyleClass("background-grey-blue", "background-grey-30")
        else replaceStyleClass("background-grey-30", "background-grey-blue")
    }

    fun onDestroy() {
        hoverProperty().removeListener(hoverListener)
        // The close button's handler and the tab's mouse handlers are set to null, alongside
        // removing the hover listener.
        closeIcon.onMouseClicked = null
        onMouseClicked = null
        onMousePressed = null
        onMouseDragged = null
        onMouseReleased = null
        hoverListener = null
    }

    fun changeTabInfo(infoAboutUser: InfoAboutUser) {
        titleLabel.text = infoAboutUser.clippedTabText()
        setAvatar(infoAboutUser)
    }

    private fun loadImage(infoAboutUser: InfoAboutUser) {
        val loadCallback: ImageLoadCallback = ImageLoadCallback { image, _ ->
            userAvatar.avatarImage = image
            userAvatar.key = infoAboutUser.id
            userAvatar.avatarLetter = infoAboutUser.fullName.getFirstLetterForAvatar()
            children.removeAll(icon, userAvatar)
            children.add(0, userAvatar)
        }
        val url = infoAboutUser.avatarUrl
        if (url.isNullOrEmpty()) {
            // With no URL, the callback still runs with a null image, so the avatar is shown with
            // its key and first letter.
            loadCallback.load(null, null)
            return
        }
        imageLoader.get(null, url, 0.0, true, false, false, loadCallback)
    }
}
