/*
 * Builds the JavaFX view of a dialog for sending a list of files with an optional message and a
 * chosen compression mode. The init block styles and anchors each control, then calls
 * bindListeners and finally createScene, which assembles the node tree and assigns root. The
 * height left for the file list starts as a fixed budget, which createScene computes and the first
 * layout of the message panel then reduces. The chosen compression mode lives in the menu button's
 * userData, and onSendFiles reads it there together with the raw message text and hands both to
 * the fragment.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.cells.DialogListCell
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.models.FileItemModel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.core.data.enums.SendFileProcessingType
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.beans.binding.Bindings
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.ListView
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.text.Font
import javafx.scene.text.Text

import javax.inject.Provider

class SendFileDialogController @AssistedInject constructor(
    @Assisted fragment: SendFileDialogFragment,
    internal val messageField: RichInputField,
    private val localeService: ILocale,
    private val logService: ILogService,
    emojiPaneProvider: Provider<EmojiPane>,
) : BaseController<SendFileDialogFragment>(fragment) {

    /**
     * Created through the provider only on the first click of the smiles button, not when the
     * controller is built.
     */
    private val emojiPane by lazy { emojiPaneProvider.get() }

    private val dialogWidth: Double = 320.0
    private val verticalPadding: Double = 40.0
    private val maxTextfieldLines = 4
    /**
     * Usable dialog height after padding above and below: 620 - 40 * 2 = 540.
     */
    private val dialogAbsoluteMaxHeight: Double = 620.0 - verticalPadding * 2
    /**
     * Remains 0 until createScene derives it from the dialog budget; the message panel's first
     * layout then lowers it again.
     */
    private var listAreaMaxHeight: Double = 0.0
    /**
     * Records the list height that results once the message panel has first been laid out.
     */
    private var initialListAreaHeight: Double = 0.0

    private val contentContainer = BorderPane()
    private val rootTransparentPane = BorderPane()
    private val listView = ListView<FileItemModel>()
    private val headerPanel = AnchorPane()
    private val buttonMenuCompression = MenuButton()
    private val headerLabel = Text()
    private val buttonClose = IconButton()
    private val messagePanel = BorderPane()
    private val promtTextForMessageField = Text()
    private val messageFieldStack = StackPane()
    private val buttonSmiles = IconButton()
    private val leftButtonsPanel = AnchorPane()
    private val buttonSendMessage = IconButton()
    private val rightButtonsPanel = AnchorPane()

    init {
        contentContainer.styleClass.add("dialogVBoxContainer")

        rootTransparentPane.stylesheets.add(R.get("/styles/controls/send_file_dialog.css"))
        rootTransparentPane.styleClass.add("rootTransparentPane")
        rootTransparentPane.apply {
            // Anchoring all four sides to 0 stretches this pane over an AnchorPane parent.
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
        }

        listView.apply {
            id = "dialogFilesList"
            styleClass.add("dialog-file-list-view")
            isFocusTraversable = false
            BorderPane.setMargin(this, Insets(0.0, 10.0, 7.0, 10.0))
        }

        headerPanel.apply {
            id = "dialogFilesHeaderPanel"
            styleClass.add("header-panel")
            prefHeight = 64.0
            minHeight = Region.USE_PREF_SIZE
        }

        buttonMenuCompression.apply {
            // Both items start with empty text; fillTextMenuItems later gives each localized text
            // according to its userData.
            text = ""
            items.add(
                MenuItem().apply {
                    text = ""
                    userData = SendFileProcessingType.WITHOUT_COMPRESSION
                    setOnAction {
                        // Inside apply, this is the MenuItem, so the item passes its own caption
                        // and processing type.
                        onChangeButtonMenuCompression(this.text, this.userData as SendFileProcessingType)
                    }
                }
            )
            items.add(
                MenuItem().apply {
                    text = ""
                    userData = SendFileProcessingType.WITH_COMPRESSION
                    setOnAction {
                        onChangeButtonMenuCompression(this.text, this.userData as SendFileProcessingType)
                    }
                }
            )
            styleClass.addAll("color-blue", "medium", "size-14")

            AnchorPane.setTopAnchor(this, 22.0)
            cursor = Cursor.HAND
            // Default mode; onSendFiles and fillTextMenuItems cast userData, so it must always
            // hold a SendFileProcessingType.
            userData = SendFileProcessingType.WITHOUT_COMPRESSION
            // The fragment decides visibility once, at construction.
            isVisible = fragment.setVisibleCompressingMenu()
        }

        headerLabel.apply {
            id = "dialogFilesHeaderLabel"
            styleClass.addAll("text", "medium", "size-14")
            AnchorPane.setTopAnchor(this, 22.0)
            AnchorPane.setLeftAnchor(this, 16.0)
            AnchorPane.setRightAnchor(this, 40.0)
        }

        buttonClose.apply {
            id = "dialogFilesButtonClose"
            setAccessibleText("buttonClose")
            prefWidth = 24.0
            prefHeight = 24.0
            icon = Icons.get("close")
            AnchorPane.setTopAnchor(this, 20.0)
            AnchorPane.setRightAnchor(this, 16.0)
        }

        messagePanel.apply {
            id = "dialogFilesMessagePanel"
            maxHeight = 120.0
        }

        promtTextForMessageField.apply {
            styleClass.addAll("text", "size-14", "medium", "color-grey-60")
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
            // Lets clicks on the hint pass through to the message field stacked beneath it.
            isMouseTransparent = true
        }

        messageFieldStack.apply {
            BorderPane.setMargin(this, Insets(22.0, 40.0, 12.0, 16.0))
        }

        buttonSmiles.apply {
            id = "dialogFilesButtonSmiles"
            icon = Icons.get("message-panel-smiles")
            width = 30.0
            height = 30.0
            AnchorPane.setLeftAnchor(this, 16.0)
            AnchorPane.setBottomAnchor(this, 11.0)
            setLocalizedTooltip("chat.action_smiles")
        }

        leftButtonsPanel.apply {
            BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)
        }

        buttonSendMessage.apply {
            id = "dialogFilesButtonSendMessage"
            icon = Icons.get("message-panel-send")
            AnchorPane.setRightAnchor(this, 8.0)
            AnchorPane.setBottomAnchor(this, 8.0)
            setLocalizedTooltip("chat.action_send")
        }

        rightButtonsPanel.apply {
            BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
        }

        messageField.apply {
            id = "dialogFilesMessageField"
            setWrapText(true)
            setAutoHeight(true)
            stylesheets.add(R.get("/styles/chats.css"))
            StackPane.setMargin(this, Insets(6.0, 0.0, 0.0, 0.0))
        }

        ChatMessageFieldMenuBuilder(messageField, localeService, logService).createMenu()

        // Listeners are registered before createScene, so setting the header text in setupLabels
        // already triggers placement of the compression button.
        bindListeners()
        createScene()
    }

    override fun bindListeners() {
        headerLabel.apply {
            // Any change to the header text or font moves the compression button to sit after the
            // caption.
            textProperty().addListener { _, _, _ -> setComputedMenuButtonPosition(headerLabel.font, headerLabel.text) }
            fontProperty().addListener { _, _, _ -> setComputedMenuButtonPosition(headerLabel.font, headerLabel.text) }
        }

        // The first layout of the message panel shrinks the space left for the file list
        messagePanel.heightProperty().addListener { _, oldVal, newVal ->
            if (oldVal == 0.0) {
                // With a budget of 464 and a first panel height of 60, the list may use at most
                // 404, and its preferred height is clamped to that.
                listAreaMaxHeight -= newVal.toDouble()
                listView.prefHeight = listView.prefHeight.coerceAtMost(listAreaMaxHeight)
                initialListAreaHeight = listView.prefHeight
                // Keeps the field at least one line tall once the panel exists; focus goes to it
                // so the user can type at once.
                messageField.minHeight = 24.0
                messageField.requestFocus()
            }
        }

        // Carries over text the fragment already holds and puts the caret at its end.
        if (fragment.text.isNotEmpty()) {
            messageField.rawText = fragment.text
            messageField.moveToEnd()
            messageField.doFollowCaret()
        }
        // Enter sends exactly as the send button does.
        messageField.setOnPressEnterKey { onSendFiles() }
        messageField.setOnLinkClick { fragment.openURILink(it) }

        // The hint shows only while the field is empty; the binding recomputes on every text
        // change.
        promtTextForMessageField.visibleProperty().bind(
            Bindings.createBooleanBinding({ messageField.textProperty().value.isEmpty() }, messageField.textProperty())
        )

        buttonClose.setOnMouseLeftClicked {
            fragment.closeDialog()
        }

        buttonSmiles.setOnMouseLeftClicked {
            emojiPane.show(
                buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minX - 41,
                buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minY - 23.4,
                buttonSmiles,
            ) {
                // Skips the insertion if it would exceed 8000 characters, unless the selection
                // being replaced is at least as long as the emoji. Example: with 7999 characters,
                // a 2-character emoji and no selection, 8001 > 8000 and 0 < 2, so nothing is
                // inserted.
                if (messageField.text.length + it.length > 8000 && messageField.selectedText.length < it.length) return@show
                messageField.replaceWithEmoji(it)
                messageField.requestFollowCaret()
                messageField.requestFocus()
            }
        }

        buttonSendMessage.setOnMouseLeftClicked {
            onSendFiles()
        }
    }

    /**
     * Does nothing; the localized texts are set once in createScene and are not refreshed here.
     */
    override fun onLocaleChange() {
    }

    private fun createScene() {

        // Labels and menu texts must be set before the list budget and header layout are computed
        // below.
        setupLabels()
        fillTextMenuItems()

        contentContainer.prefWidth = dialogWidth
        contentContainer.maxWidth = Region.USE_PREF_SIZE
        contentContainer.minWidth = Region.USE_PREF_SIZE
        // Subtracts the header, the list's vertical insets and a 12-pixel margin from 540. With
        // zero insets, 540 - (64 + 0 + 12) = 464.
        listAreaMaxHeight = dialogAbsoluteMaxHeight - (
                headerPanel.prefHeight + listView.insets.bottom + listView.insets.top + 12.0)

        leftButtonsPanel.children.setAll(
            buttonSmiles
        )
        rightButtonsPanel.children.setAll(
            buttonSendMessage
        )
        // Order matters: the hint is added after the field, so it is drawn on top of it.
        messageFieldStack.children.setAll(messageField, promtTextForMessageField)
        messagePanel.apply {
            center = messageFieldStack
            left = leftButtonsPanel
            right = rightButtonsPanel
        }
        headerPanel.children.setAll(
            buttonClose,
            headerLabel,
            buttonMenuCompression
        )
        val cellPadding = Insets(0.0, 6.0, 8.0, 6.0)
        listView.apply {
            // Each cell gets the same padding, and the height sum below depends on that padding.
            setCellFactory {
                DialogListCell(cellPadding)
            }
            items = fragment.getItems()
            // Sums each item's cell height plus its top and bottom padding, capped at the budget.
            // Two items of height 50 give 2 * (50 + 8 + 0) = 116, and an empty list gives 0.
            prefHeight = items.fold(0.0) { acc, fileItemModel ->
                acc + fileItemModel.heightCell + cellPadding.bottom + cellPadding.top
            }.coerceAtMost(listAreaMaxHeight)
            // Tying the minimum to the preferred height keeps the BorderPane from shrinking the
            // list below its computed height.
            minHeight = Region.USE_PREF_SIZE
        }

        contentContainer.apply {
            top = headerPanel
            center = listView
            bottom = messagePanel
        }

        rootTransparentPane.center = contentContainer

        // Assigned last, after the whole tree has been built.
        root = rootTransparentPane
    }

    private fun fillTextMenuItems() {
        buttonMenuCompression.apply {
            // The button caption follows the currently selected mode, and each item's caption
            // follows its own fixed mode.
            if (userData as SendFileProcessingType == SendFileProcessingType.WITHOUT_COMPRESSION) {
                text = localeService.tr("dialog.send_file.menu_button.without_compress")
            } else {
                text = localeService.tr("dialog.send_file.menu_button.with_compress")
            }
            items.forEach { mi ->
                mi.apply {
                    if (userData as SendFileProcessingType == SendFileProcessingType.WITHOUT_COMPRESSION) {
                        text = localeService.tr("dialog.send_file.menu_button.without_compress")
                    } else {
                        text = localeService.tr("dialog.send_file.menu_button.with_compress")
                    }
                }
            }
        }
    }

    /**
     * Places the button 20 pixels past the measured caption width; a width of 150 gives a left
     * anchor of 170.
     */
    private fun setComputedMenuButtonPosition(font: Font, text: String) {
        computeTextWidth(
            font,
            text,
            0.0,
        ).let {
            AnchorPane.setLeftAnchor(
                buttonMenuCompression,
                it + 20.0
            )
        }
    }

    /**
     * Updates both the visible caption and the stored mode that onSendFiles later reads.
     */
    private fun onChangeButtonMenuCompression(text: String, compression: SendFileProcessingType) {
        buttonMenuCompression.apply {
            this.text = text
            userData = compression
        }
    }

    private fun onSendFiles() {
        // Sends the raw text of the field, not its displayed text.
        fragment.sendAction(buttonMenuCompression.userData as SendFileProcessingType, messageField.rawText)
    }

    fun clearItems() {
        // The list view holds the list returned by fragment.getItems(), so that list is emptied as
        // well.
        listView.items.clear()
    }

    private fun setupLabels() {
        // Both strings come from the locale service at scene build time.
        promtTextForMessageField.text = localeService.tr("dialog.send_file.field.hint")
        headerLabel.text = localeService.tr("dialog.send_file.header.caption")
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: SendFileDialogFragment): SendFileDialogController
    }
}
