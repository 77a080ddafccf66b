/*
 * A JavaFX header bar for one side of a file-transfer view. It shows an avatar with one or two
 * lines of text on the left, and delete, create-folder and transfer controls on the right. The
 * side, local or remote, is fixed at construction and decides the layout, the texts and the
 * transfer icon. Hover and pressed state of the transfer icon, its label and their box is mirrored
 * through pseudo-classes and icon swaps, and clicks go to nullable callbacks set by the owner.
 * Construction leaves every control disabled until setDisableControlButtons enables them, and
 * onDestroy detaches the listeners that bindListener adds.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import javafx.beans.value.ChangeListener
import javafx.css.PseudoClass
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.text.Font

/**
 * infoAboutUser is kept for the life of the pane and updated in place by changeHostUserInfo
 * through its assign method.
 */
class HeaderPane(
    private val infoAboutUser: InfoAboutUser,
    private val fileTaskSide: FileTaskSide,
    private val imageLoader: IImageLoader,
    private val localeService: ILocale
): BorderPane() {

    /**
     * The margin goes through BorderPane because this box becomes the pane's center. It leaves 56
     * - 2 * 12 = 32 px of height, the same as the avatar.
     */
    private val mainContainer = HBox().apply { BorderPane.setMargin(this, Insets(12.0)) }

    /**
     * Grows to take all free width, which pushes controlContainer to the right edge.
     */
    private val container = StackPane().apply {
        HBox.setHgrow(this, Priority.ALWAYS)
    }
    /**
     * The avatar is pinned left at 32x32. The text labels get a 48 px left margin so they sit
     * beside it with a 16 px gap.
     */
    private val userAvatar = BaseAvatar(font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0)).apply {
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        imageWidth = 32.0
        imageHeight = 32.0
    }
    private val firstLine = Label().apply {
        styleClass.addAll("medium", "color-grey-90", "size-14")
        // The remote side shows the user's own first line. The local side shows a localized
        // subtitle instead.
        text = if (fileTaskSide == FileTaskSide.REMOTE) infoAboutUser.firstLine else localeService.tr("rda.file_transfer.title_pain.subtitle")
    }
    private val secondLine = Label().apply {
        styleClass.addAll("color-grey-80", "size-14")
    }

    /**
     * Fixed at 32 px high so the clickable box lines up with the avatar row. Only the right side
     * is padded.
     */
    private val downloadBox = HBox().apply {
        styleClass.addAll("download-box")
        spacing = 4.0
        alignment = Pos.CENTER
        prefHeight = 32.0
        minHeight = 32.0
        maxHeight = 32.0
        padding = Insets(0.0, 8.0, 0.0, 0.0)
    }
    /**
     * The remote side offers a download and the local side an upload. The safe calls below allow
     * for a lookup that finds no icon.
     */
    private val iconDownload = if (fileTaskSide == FileTaskSide.REMOTE) Icons["file-manager-download"] else Icons["file-manager-upload"]
    private val downloadFileButton = IconImage().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = iconDownload?.regular
        HBox.setMargin(this, Insets(0.0, 0.0,0.0, 2.0))
    }
    private val downloadFileLabel = Label().apply {
        styleClass.addAll("medium", "download-label")
    }
    private val removeButton = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons["file-manager-delete"]
        HBox.setMargin(this, Insets(0.0, 2.0, 0.0, 0.0))
    }
    private val createFolderButton = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons["file-manager-create-folder"]
    }
    private val controlContainer = HBox().apply {
        spacing = 12.0
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_RIGHT
    }

    /**
     * These are set by hand, so CSS on the label and the box reacts to hover or press on any of
     * the three download parts.
     */
    private val pseudoClassHover = PseudoClass.getPseudoClass("hover")
    private val pseudoClassActive = PseudoClass.getPseudoClass("active")

    /**
     * The listeners share bodies in pairs, but each is a distinct instance so it can be removed
     * from exactly the property it was added to.
     */
    private val downloadFileLabelHoverListeners = ChangeListener<Boolean> { _, _, newValue ->
        downloadFileButtonHover(newValue)
        downloadFileLabel.pseudoClassStateChanged(pseudoClassHover, newValue)
        downloadBox.pseudoClassStateChanged(pseudoClassHover, newValue)
    }

    private val downloadFileButtonHoverListeners = ChangeListener<Boolean> { _, _, newValue ->
        downloadFileButtonHover(newValue)
        downloadFileLabel.pseudoClassStateChanged(pseudoClassHover, newValue)
        downloadBox.pseudoClassStateChanged(pseudoClassHover, newValue)
    }

    private val downloadFileLabelActiveListeners = ChangeListener<Boolean> { _, _, newValue ->
        downloadFileButtonActive(newValue)
        downloadFileLabel.pseudoClassStateChanged(pseudoClassActive, newValue)
        downloadBox.pseudoClassStateChanged(pseudoClassActive, newValue)
    }

    private val downloadFileButtonActiveListeners = ChangeListener<Boolean> { _, _, newValue ->
        downloadFileButtonActive(newValue)
        downloadFileLabel.pseudoClassStateChanged(pseudoClassActive, newValue)
        downloadBox.pseudoClassStateChanged(pseudoClassActive, newValue)
    }

    /**
     * These hold the last arguments to setDisableControlButtons and can only be changed through
     * it.
     */
    var controlDisabled = false
        private set
    var controlFolderDisabled = false
        private set

    /**
     * Click targets set by the owner; while one is null, its click does nothing.
     */
    var deleteItemsAction: (()->Unit)? = null
    var createFolderAction: (() -> Unit)? = null
    var transferFileAction: (() -> Unit)? = null

    init {
        styleClass.addAll("corner-top-radius-8", "background-white")

        maxHeight = 56.0
        minHeight = 56.0
        prefHeight = 56.0

        // Local shows one line centered beside the avatar. Remote pins two lines to the top and
        // bottom of the 32 px stack, and small negative margins nudge them slightly outward.
        if (fileTaskSide == FileTaskSide.LOCAL) {
            StackPane.setAlignment(firstLine, Pos.CENTER_LEFT)
            StackPane.setMargin(firstLine, Insets(0.0, 0.0, 0.0, 48.0))
            container.children.addAll(userAvatar, firstLine)
        } else {
            StackPane.setAlignment(firstLine, Pos.TOP_LEFT)
            StackPane.setMargin(firstLine, Insets(-4.0, 0.0, 0.0, 48.0))
            StackPane.setAlignment(secondLine, Pos.BOTTOM_LEFT)
            StackPane.setMargin(secondLine, Insets(0.0, 0.0, -2.0, 48.0))
            container.children.addAll(userAvatar, firstLine, secondLine)
        }

        downloadBox.children.addAll(downloadFileButton, downloadFileLabel)
        controlContainer.children.addAll(removeButton, createFolderButton, downloadBox)

        mainContainer.children.addAll(container, controlContainer)

        center = mainContainer

        // Order matters: the avatar and texts are filled first, then listeners are attached, then
        // every control starts disabled.
        setAvatar(infoAboutUser)
        onLocaleChange()
        bindListener()
        setDisableControlButtons(true, true)
    }

    /**
     * On the remote side, a session started by code whose user has no full name shows generic
     * localized text. Otherwise it shows the counterpart's name.
     */
    fun onLocaleChange() {
        secondLine.text = if (fileTaskSide == FileTaskSide.REMOTE) {
            if (infoAboutUser.byCode && infoAboutUser.fullName.isBlank()) {
                localeService.tr("rda.file_transfer.title_pain.subtitle.by_code")
            } else {
                infoAboutUser.counterpartName
            }
        } else {
            localeService.tr("rda.file_transfer.title_pain.subtitle")
        }

        downloadFileLabel.text = if (fileTaskSide == FileTaskSide.REMOTE) {
            localeService.tr("rda.file_transfer.download_button")
        } else {
            localeService.tr("rda.file_transfer.transfer_button")
        }

        // The minimum width is the text measured at 12 pt plus 10 px. For example, a text
        // measuring 60 px gives 70 px, so a longer translation still gets room.
        val font = Font.font(12.0)
        downloadFileLabel.minWidth = computeTextWidth(font, downloadFileLabel.text, 0.0) + 10
    }

    fun bindListener() {
        downloadFileButton.hoverProperty().addListener(downloadFileButtonHoverListeners)
        downloadFileLabel.hoverProperty().addListener(downloadFileLabelHoverListeners)
        downloadFileButton.pressedProperty().addListener(downloadFileButtonActiveListeners)
        downloadFileLabel.pressedProperty().addListener(downloadFileLabelActiveListeners)
        // The box reuses the button's listeners, so hovering or pressing anywhere in the box gives
        // the same effect.
        downloadBox.hoverProperty().addListener(downloadFileButtonHoverListeners)
        downloadBox.pressedProperty().addListener(downloadFileButtonActiveListeners)

        removeButton.setOnMouseLeftClicked {
            deleteItemsAction?.invoke()
        }
        createFolderButton.setOnMouseLeftClicked {
            createFolderAction?.invoke()
        }
        // Only the primary button triggers the transfer; other mouse buttons are ignored.
        downloadBox.setOnMouseClicked(object: EventHandler<MouseEvent> {
            override fun handle(event: MouseEvent) {
                if (event.button == MouseButton.PRIMARY) {
                    transferFileAction?.invoke()
                }

            }
        })
    }

    /**
     * Updates the stored info, then redraws the avatar and first line from the argument.
     * onLocaleChange then refreshes the second line and the button label.
     */
    fun changeHostUserInfo(infoAboutUser: InfoAboutUser) {
        this.infoAboutUser.assign(infoAboutUser)

        setAvatar(infoAboutUser)
        firstLine.text = if (fileTaskSide == FileTaskSide.REMOTE) {
            infoAboutUser.firstLine
        } else {
            localeService.tr("rda.file_transfer.title_pain.subtitle")
        }
        onLocaleChange()
    }

    /**
     * A by-code user with a blank name gets a cleared image, a placeholder icon and a grey
     * background. Everyone else goes through loadImage.
     */
    fun setAvatar(infoAboutUser: InfoAboutUser) {
        if (infoAboutUser.byCode && infoAboutUser.fullName.isBlank()) {
            userAvatar.avatarImage = null
            val icon = Icons["file-manager-ico-title-pane-anon"]
            userAvatar.emptyAvatarImage = icon?.regular
            userAvatar.emptyAvatarColor = Colors.GREY_60
            userAvatar.draw()
        } else {
            loadImage(infoAboutUser)
        }
    }

    /**
     * The callback sets the image, the avatar key and the fallback letter together, so every path
     * updates all three.
     */
    private fun loadImage(infoAboutUser: InfoAboutUser) {
        val loadCallback = ImageLoadCallback { image, _ ->
            userAvatar.avatarImage = image
            userAvatar.key = infoAboutUser.id
            userAvatar.avatarLetter = infoAboutUser.fullName.getFirstLetterForAvatar()
        }

        val url = infoAboutUser.avatarUrl
        // With no URL the callback runs at once with a null image, so the key and letter are still
        // set.
        if (url.isNullOrEmpty()) {
            loadCallback.load(null, null)
        } else {
            imageLoader.get(
                null,
                url,
                0.0,
                true,
                false,
                false,
                loadCallback
            )
        }
    }

    /**
     * Returns early while the disabled icon is shown, so hover cannot replace the disabled look
     * until setDisableControlButtons swaps it back.
     */
    private fun downloadFileButtonHover(isHover: Boolean) {
        val icon = downloadFileButton.icon
        if (icon == iconDownload?.disabled) return
        val image = if (isHover) {
            iconDownload?.hover
        } else {
            iconDownload?.regular
        }
        downloadFileButton.icon = image
    }

    /**
     * Same guard as the hover handler: a press never overrides the disabled icon.
     */
    private fun downloadFileButtonActive(isActive: Boolean) {
        val icon = downloadFileButton.icon
        if (icon == iconDownload?.disabled) return
        val image = if (isActive) {
            iconDownload?.active
        } else {
            iconDownload?.regular
        }
        downloadFileButton.icon = image
    }

    /**
     * The first flag disables delete and the whole transfer group; the second disables only
     * create-folder. For example, (false, true) allows delete and transfer but not folder
     * creation.
     */
    fun setDisableControlButtons(disable: Boolean, createFolderButtonDisable: Boolean) {
        controlDisabled = disable
        controlFolderDisabled = createFolderButtonDisable

        removeButton.disableProperty().set(controlDisabled)
        createFolderButton.disableProperty().set(controlFolderDisabled)
        downloadBox.disableProperty().set(controlDisabled)

        // Setting the disabled icon here also arms the early return in the hover and press
        // handlers.
        val image = if (controlDisabled) {
            iconDownload?.disabled
        } else {
            iconDownload?.regular
        }

        downloadFileButton.icon = image
        downloadFileButton.disableProperty().set(controlDisabled)
        downloadFileLabel.disableProperty().set(controlDisabled)
    }

    /**
     * Each listener is removed from the same property it was added to. The button hover listener
     * sits on two properties, so both removals are needed. Click handlers are left in place.
     */
    fun onDestroy() {
        downloadFileButton.hoverProperty().removeListener(downloadFileButtonHoverListeners)
        downloadFileLabel.hoverProperty().removeListener(downloadFileLabelHoverListeners)
        downloadFileButton.pressedProperty().removeListener(downloadFileButtonActiveListeners)
        downloadFileLabel.pressedProperty().removeListener(downloadFileLabelActiveListeners)
        downloadBox.hoverProperty().removeListener(downloadFileButtonHoverListeners)
        downloadBox.pressedProperty().removeListener(downloadFileButtonActiveListeners)
    }

}
