/*
 * Builds and wires a JavaFX dialog for sending files to a chat. It has a header with a caption, a
 * close button and a compression menu, a list of the chosen files, and a message panel with an
 * auto-growing input field, an emoji button and a send button. The constructor attaches listeners
 * before it assembles the node tree and assigns it to root. The list height is capped by a budget
 * that createScene computes and that shrinks once the message panel gets its first height.
 * Sending, closing and opening links are handed to the fragment, which receives the selected
 * processing type and the raw message text.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.controller

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.SendFileProcessingType
import com.fenteno.desktop.ui.custom.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.emoji.EmojiPane
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.cells.DialogListCell
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.models.FileItemModel
import javafx.beans.binding.Bindings
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.ListView
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.text.Font
import javafx.scene.text.Text

class SendFileDialogController(fragment: SendFileDialogFragment) : BaseController<SendFileDialogFragment>(fragment) {

    private val dialogWidth = 320.0
    private val verticalPadding = 40.0
    private val maxTextfieldLines = 4
    /**
     * 620 minus twice the 40 padding gives 540, the tallest the dialog content may be.
     */
    private val dialogAbsoluteMaxHeight = 620.0 - verticalPadding * 2
    /**
     * Height budget for the file list. createScene sets it, and it is reduced by the message
     * panel's height on that panel's first layout.
     */
    private var listAreaMaxHeight = 0.0
    private var initialListAreaHeight = 0.0
    private val contentContainer = BorderPane().apply { styleClass.add("dialogVBoxContainer") }
    private val rootTransparentPane = BorderPane().apply { stylesheets.addAll(R.get("/styles/controls/send_file_dialog.css")); styleClass.add("rootTransparentPane"); AnchorPane.setRightAnchor(this, 0.0); AnchorPane.setLeftAnchor(this, 0.0); AnchorPane.setTopAnchor(this, 0.0); AnchorPane.setBottomAnchor(this, 0.0) }
    private val listView = ListView<FileItemModel>().apply { id = "dialogFilesList"; styleClass.add("dialog-file-list-view"); isFocusTraversable = false; BorderPane.setMargin(this, Insets(0.0, 10.0, 7.0, 10.0)) }

    //Header
    private val headerPanel = AnchorPane().apply { id = "dialogFilesHeaderPanel"; styleClass.add("header-panel"); prefHeight = 64.0; minHeight = Double.NEGATIVE_INFINITY }
    /**
     * The button's userData holds the selected SendFileProcessingType and starts at
     * WITHOUT_COMPRESSION. Each item carries its own type in userData and, when chosen, copies its
     * text and type onto the button. Item texts start empty and are filled by fillTextMenuItems.
     * Whether the menu shows at all is decided by the fragment.
     */
    private val buttonMenuCompression = MenuButton("").apply { items.add(MenuItem("").apply { setOnAction { onChangeButtonMenuCompression(text, userData as SendFileProcessingType) } }.also { it.userData = SendFileProcessingType.WITHOUT_COMPRESSION }); items.add(MenuItem("").apply { setOnAction { onChangeButtonMenuCompression(text, userData as SendFileProcessingType) } }.also { it.userData = SendFileProcessingType.WITH_COMPRESSION }); styleClass.addAll("color-blue", "medium", "size-14"); AnchorPane.setTopAnchor(this, 22.0); cursor = Cursor.HAND; userData = SendFileProcessingType.WITHOUT_COMPRESSION; isVisible = fragment.setVisibleCompressingMenu() }
    private val headerLabel = Text().apply { id = "dialogFilesHeaderLabel"; styleClass.addAll("text", "medium", "size-14"); AnchorPane.setTopAnchor(this, 22.0); AnchorPane.setLeftAnchor(this, 16.0); AnchorPane.setRightAnchor(this, 40.0) }
    private val buttonClose = IconButton().apply { id = "dialogFilesButtonClose"; accessibleText = "buttonClose"; prefWidth = 24.0; prefHeight = 24.0; icon = Icons["close"]; AnchorPane.setTopAnchor(this, 20.0); AnchorPane.setRightAnchor(this, 16.0) }

    /**
     * Caps how tall the panel can get as the auto-height field grows.
     */
    private val messagePanel = BorderPane().apply { id = "dialogFilesMessagePanel"; maxHeight = 120.0 }
    private val messageField = RichInputField(ConnectApplication.uiComponent.spellCheker, ConnectApplication.coreComponent.context).apply { id = "dialogFilesMessageField"; isWrapText = true; setAutoHeight(true); stylesheets.add(R.get("/styles/chats.css")); StackPane.setMargin(this, Insets(6.0, 0.0, 0.0, 0.0)); ChatMessageFieldMenuBuilder(this).createMenu() }
    /**
     * Placeholder overlaid on the field. Being mouse transparent lets clicks reach the field
     * underneath.
     */
    private val promtTextForMessageField = Text().apply { styleClass.addAll("text", "size-14", "medium", "color-grey-60"); StackPane.setAlignment(this, Pos.CENTER_LEFT); isMouseTransparent = true }
    private val messageFieldStack = StackPane().apply { BorderPane.setMargin(this, Insets(22.0,40.0,12.0,16.0)) }

    private val buttonSmiles = IconButton().apply { id = "dialogFilesButtonSmiles"; icon = Icons["message-panel-smiles"]; width = 30.0; height = 30.0; AnchorPane.setLeftAnchor(this, 16.0); AnchorPane.setBottomAnchor(this, 11.0); setLocalizedTooltip(this, "chat.action_smiles") }
    private val leftButtonsPanel = AnchorPane().apply { BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)}

    private val buttonSendMessage = IconButton().apply { id = "dialogFilesButtonSendMessage"; icon = Icons["message-panel-send"]; AnchorPane.setRightAnchor(this, 8.0); AnchorPane.setBottomAnchor(this, 8.0); setLocalizedTooltip(this, "chat.action_send") }
    private val rightButtonsPanel = AnchorPane().apply { BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)}
    /**
     * Listeners come first so that setupLabels, which runs inside createScene, already triggers
     * the header listener that places the compression menu.
     */
    init {
        bindListeners()
        createScene()
    }

    override fun onLocaleChange() {
    }

    protected fun bindListeners() {
        // The compression menu sits right after the caption text, so a change to either the text
        // or the font recomputes its left anchor.
        headerLabel.textProperty().addListener { _, _, _ ->
            setComputedMenuButtonPosition(headerLabel.font, headerLabel.text)
        }
        headerLabel.fontProperty().addListener { _, _, newFont ->
            setComputedMenuButtonPosition(headerLabel.font, headerLabel.text)
        }
        // On the first layout of the message panel the list area is shrunk by the panel's height
        messagePanel.heightProperty().addListener { _, oldVal, newVal ->
            if (oldVal == 0.0) {
                // This runs only when the old height is 0, meaning the first layout. For example,
                // a budget of 464 and a panel height of 60 leave 404, and the list's preferred
                // height is lowered to that if it was larger.
                listAreaMaxHeight -= newVal.toDouble()
                listView.prefHeight = listView.prefHeight.coerceAtMost(listAreaMaxHeight)
                initialListAreaHeight = listView.prefHeight
                messageField.minHeight = 24.0
                // Focus is requested only once the panel has been laid out.
                messageField.requestFocus()
            }
        }
        // Text already held by the fragment is restored, with the caret placed at its end and kept
        // in view.
        if (fragment.text.isNotEmpty()) {
            messageField.rawText = fragment.text
            messageField.moveToEnd()
            messageField.doFollowCaret()
        }
        // Enter sends the files just like the send button does.
        messageField.setOnPressEnterKey {
            onSendFiles()
        }
        messageField.setOnLinkClick { link ->
            fragment.openURILink(link)
        }
        // The binding depends on textProperty, so the hint shows exactly while the field is empty.
        promtTextForMessageField.visibleProperty().bind(Bindings.createBooleanBinding({
            messageField.textProperty().value.isEmpty()
        }, messageField.textProperty()))
        buttonClose.setOnMouseLeftClicked { fragment.closeDialog() }
        buttonSmiles.setOnMouseLeftClicked {
            // The offsets place the emoji pane relative to the button's screen bounds.
            EmojiPane.show(
                    buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minX - 41.0,
                    buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minY - 23.4,
                    buttonSmiles) { emoji ->
                if (messageField.text.length + emoji.length > 8000 &&
                        messageField.selectedText.length < emoji.length) {
                    return@show
                }
                messageField.replaceWithEmoji(emoji)
                messageField.requestFollowCaret()
                messageField.requestFocus()
            }
        }
        buttonSendMessage.setOnMouseLeftClicked { onSendFiles() }
    }

    private fun createScene() {
        setupLabels()
        fillTextMenuItems()

        contentContainer.prefWidth = dialogWidth
        // NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the width stays fixed at 320.
        contentContainer.maxWidth = Double.NEGATIVE_INFINITY
        contentContainer.minWidth = Double.NEGATIVE_INFINITY
        // The list budget is 540 minus the 64 header, the list's vertical insets and 12. With zero
        // insets that gives 464.
        listAreaMaxHeight = dialogAbsoluteMaxHeight - (headerPanel.prefHeight + listView.insets.bottom + listView.insets.top + 12)

        leftButtonsPanel.children.setAll(buttonSmiles)

        rightButtonsPanel.children.setAll(buttonSendMessage)
        messageFieldStack.children.setAll(messageField, promtTextForMessageField)

        messagePanel.center = messageFieldStack
        messagePanel.left = leftButtonsPanel
        messagePanel.right = rightButtonsPanel

        headerPanel.children.setAll(buttonClose, headerLabel, buttonMenuCompression)

        val cellPadding = Insets(0.0, 6.0, 8.0, 6.0)
        listView.setCellFactory {
            DialogListCell(cellPadding)
        }
        // The list view uses the fragment's item list directly, so clearing it here empties that
        // same list.
        listView.items = fragment.items
        var computeHeight = 0.0
        // Each item adds its heightCell plus 8 of cell padding (0 top, 8 bottom). For example,
        // three items of 50 give 174, which is then capped by the budget.
        listView.items.forEach { computeHeight += it.heightCell + cellPadding.bottom + cellPadding.top }
        listView.prefHeight = computeHeight.coerceAtMost(listAreaMaxHeight)
        listView.minHeight = Double.NEGATIVE_INFINITY

        contentContainer.top = headerPanel
        contentContainer.center = listView
        contentContainer.bottom = messagePanel
        rootTransparentPane.center = contentContainer
        root = rootTransparentPane
    }

    /**
     * The button's label follows its current type. The else branch covers WITH_COMPRESSION and any
     * other value.
     */
    private fun fillTextMenuItems() {
        if (buttonMenuCompression.userData == SendFileProcessingType.WITHOUT_COMPRESSION) {
            buttonMenuCompression.text = tr("dialog.send_file.menu_button.without_compress")
        } else {
            buttonMenuCompression.text = tr("dialog.send_file.menu_button.with_compress")
        }

        // Each item's text is chosen by the type stored in its own userData.
        buttonMenuCompression.items.forEach {
            if (it.userData == SendFileProcessingType.WITHOUT_COMPRESSION) {
                it.text = tr("dialog.send_file.menu_button.without_compress")
            } else {
                it.text = tr("dialog.send_file.menu_button.with_compress")
            }
        }
    }

    private fun setComputedMenuButtonPosition(font: Font, text: String) {
        // The left anchor is the caption width plus 20. Since the caption starts at 16, the gap is
        // about 4. For example, a width of 150 gives an anchor of 170.
        var width = computeTextWidth(font, text, 0.0)
        AnchorPane.setLeftAnchor(buttonMenuCompression, width + 20.0)
    }

    private fun onChangeButtonMenuCompression(text: String, compression: SendFileProcessingType) {
        // Label and type change together, so the text shown always matches what onSendFiles will
        // pass on.
        buttonMenuCompression.text = text
        buttonMenuCompression.userData = compression
    }

    private fun onSendFiles() {
        // The userData cast holds because the constructor and the menu items only ever store a
        // SendFileProcessingType there.
        fragment.sendAction(buttonMenuCompression.userData as SendFileProcessingType, messageField.rawText)
    }

    /**
     * This also clears the fragment's item list, since the list view shares it.
     */
    fun clearItems() {
        listView.items.clear()
    }

    /**
     * Setting the header text fires the text listener, which places the compression menu.
     */
    private fun setupLabels() {
        promtTextForMessageField.text = tr("dialog.send_file.field.hint")
        headerLabel.text = tr("dialog.send_file.header.caption")
    }
}
