/*
 * Builds and drives a JavaFX comment dialog: a full-size overlay with a header, a scrolling feed
 * of the fragment's comment items, and an input panel with emoji, send and quote/edit controls.
 * The init block creates every node, puts them into one tree and sets it as root, and only then
 * calls setupLabels and bindListeners, since both use those nodes. Sending goes through
 * onSendComment, which reads the quote/edit panel's state to choose between the fragment's edit
 * and new-comment calls. While an existing comment is being edited, four mutable fields keep the
 * user's earlier draft so it can be put back when editing ends.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.controller

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.chat.chat.base.views.commentdialog.cells.CommentMessageCell
import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment
import com.fenteno.desktop.chat.chat.base.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.QuoteAndEditPaneState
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
import javafx.scene.control.Label
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.text.Text

import javax.inject.Provider

/**
 * The fragment is supplied per instance through Factory, and the other dependencies are injected;
 * the fragment provides the chat id, the item list and every send or close action.
 */
class CommentDialogController @AssistedInject constructor(
    @Assisted fragment: CommentDialogFragment,
    private val commentMessageCellFactory: CommentMessageCell.Factory,
    private val localeService: ILocale,
    private val logService: ILogService,
    emojiPaneProvider: Provider<EmojiPane>,
    private val messageField: RichInputField,
    private val flowlessViewFactory: FlowlessView.Factory,
    private val quoteAndEditPanel: QuoteAndEditPane,
) : BaseController<CommentDialogFragment>(fragment) {

    /**
     * Anchored to all four edges of its parent AnchorPane, so the overlay fills it; the comment
     * box sits in its center.
     */
    private val rootBackgroundPane: BorderPane
    private val contentContainer: BorderPane
    private val headerPanel: AnchorPane
    private val headerLabel: Label
    private val buttonClose: IconButton

    private val commentsFeed: FlowlessView

    private val messagePanel: BorderPane
    private val promtTextForMessageField: Text
    private val messageFieldStack: StackPane

    private val buttonSmiles: IconButton
    private val leftButtonsPanel: AnchorPane
    private val buttonSendMessage: IconButton
    private val rightButtonsPanel: AnchorPane
    /**
     * Created from the provider on first access only. The key-release handler calls isActive on
     * it, so the first key release in the field creates it even if the smiles button was never
     * clicked.
     */
    private val emojiPane by lazy {
        emojiPaneProvider.get()
    }

    /**
     * Draft held in the field before edit mode began; restorePreviousText writes it back.
     */
    private var previousText = ""
    /**
     * True from prepareAndEditMessage until the quote/edit panel's close event resets it.
     */
    private var isEditMode: Boolean = false
    /**
     * Records whether the field was empty when editing began, so closing the edit either clears
     * the field or restores the draft.
     */
    private var isFieldEmpty: Boolean = false
    /**
     * The comment being edited; when null, onSendComment falls back to the feed's
     * shadowActiveItem.
     */
    private var manualEditModel: BaseMessageModel? = null

    init {
        rootBackgroundPane = BorderPane().apply {
            stylesheets.addAll(R.get("/styles/controls/comment_dialog.css"))
            styleClass.add("rootBackgroundPane")
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            // A filter runs before the focused child's handlers, so Escape closes the dialog
            // wherever focus is inside it.
            addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
                if(keyEvent.code == KeyCode.ESCAPE) {
                    fragment.closeDialog()
                }
            }
        }

        contentContainer = BorderPane().apply {
            id = "dialogCommentsContentVBoxContainer"
            styleClass.add("commentsContainer")
            maxWidth = DIALOG_MAX_WIDTH
            minWidth = 0.0
            maxHeight = DIALOG_MAX_HEIGHT
            BorderPane.setAlignment(this, Pos.CENTER)
            // With 100 on each side and a width cap of 800, the box can grow until the parent is
            // 1000 wide; past that the extra space is left empty around it.
            BorderPane.setMargin(this, Insets(CONTENT_TOP_PADDING, CONTENT_RIGHT_PADDING, CONTENT_BOTTOM_PADDING, CONTENT_LEFT_PADDING))
        }

        headerPanel = AnchorPane().apply {
            id = "dialogCommentsHeaderPanel"
            styleClass.add("header-panel")
            prefHeight = 64.0
            minHeight = Double.NEGATIVE_INFINITY
        }

        headerLabel = Label().apply {
            id = "dialogCommentsHeaderLabel"
            styleClass.addAll("medium", "size-14")
            AnchorPane.setTopAnchor(this, 24.0)
            AnchorPane.setLeftAnchor(this, 16.0)
        }

        buttonClose = IconButton().apply {
            id = "dialogCommentsButtonClose"
            setAccessibleText("buttonClose")
            prefWidth = 24.0
            prefHeight = 24.0
            icon = Icons.get("close")
            AnchorPane.setTopAnchor(this, 20.0)
            AnchorPane.setRightAnchor(this, 16.0)
        }

        // Cells are built by the comment cell factory against the same fragment.items list the
        // feed shows; the last lambda reports each text to the fragment's call monitor, prefixed
        // with this controller's name.
        commentsFeed = flowlessViewFactory.create(
            false,
            fragment.chatID,
            ChatContactType.NONE,
            fragment.items,
            false,
            false,
            { commentMessageCellFactory.create(it, fragment.items) }
        ) { text ->
            fragment.functionCallMonitor.registerCall("CommentDialogController:$text")
        }.apply {
            view.apply {
                id = "commentsFeed"
                styleClass.add("commentsFeed")
            }
        }

        messagePanel = BorderPane().apply {
            id = "dialogFilesMessagePanel"
            // Caps the input area's height, so a long multiline draft cannot push the feed out of
            // the dialog.
            maxHeight = 200.0
            minWidth = 0.0
        }
        promtTextForMessageField = Text().apply {
            styleClass.addAll("text", "size-14", "medium", "color-grey-60")
            StackPane.setAlignment(this@apply, Pos.CENTER_LEFT)
            // The hint lies over the input field in the same StackPane; being mouse-transparent
            // lets clicks reach the field.
            isMouseTransparent = true
        }
        messageFieldStack = StackPane().apply {
            BorderPane.setMargin(this, Insets(18.0, 40.0, 16.0, 10.0))
        }

        buttonSmiles = IconButton().apply {
            id = "dialogFilesButtonSmiles"
            icon = Icons.get("message-panel-smiles")
            setWidth(30.0)
            setHeight(30.0)
            AnchorPane.setLeftAnchor(this, 16.0)
            AnchorPane.setBottomAnchor(this, 11.0)
            setLocalizedTooltip("chat.action_smiles")
        }

        leftButtonsPanel = AnchorPane().apply {
            BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)
        }

        buttonSendMessage = IconButton().apply {
            id = "dialogFilesButtonSendMessage"
            icon = Icons.get("message-panel-send")
            AnchorPane.setRightAnchor(this, 8.0)
            AnchorPane.setBottomAnchor(this, 8.0)
            setLocalizedTooltip("chat.action_send_comment")
        }

        rightButtonsPanel = AnchorPane().apply {
            BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
        }
        previousText = ""
        messageField.apply {
            id = "dialogFilesMessageField"
            stylesheets.add(R.get("/styles/chats.css"))
            isWrapText = true
            setAutoHeight(true)
            prefHeight = 20.0
            // After the first input the field switches from its initial height to the computed one
            onTextChanged = {
                if (prefHeight == 20.0) {
                    prefHeight = Region.USE_COMPUTED_SIZE
                }
            }
            StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
            // Attaches the field's context menu, built with the locale and log services.
            ChatMessageFieldMenuBuilder(
                messageField,
                localeService,
                logService
            ).createMenu()
        }

        headerPanel.children.addAll(headerLabel, buttonClose)
        leftButtonsPanel.children.setAll(buttonSmiles)
        rightButtonsPanel.children.setAll(buttonSendMessage)
        messageFieldStack.children.setAll(messageField, promtTextForMessageField)
        messagePanel.apply {
            top = quoteAndEditPanel
            center = messageFieldStack
            right = rightButtonsPanel
            left = leftButtonsPanel
        }
        contentContainer.apply {
            center = commentsFeed.view
            top = headerPanel
            bottom = messagePanel
        }
        rootBackgroundPane.apply {
            center = contentContainer
        }
        // The root is set only after the whole tree is built.
        root = rootBackgroundPane
        setupLabels()
        bindListeners()
    }

    override fun bindListeners() {
        commentsFeed.apply {
            // An edit request from a feed cell loads that comment into the field, then moves focus
            // to the field.
            setOnEditEvent {
                prepareAndEditMessage(it as MessageCommentModel)
                messageField.requestFocus()
            }
            setConnectionRequest { fragment.connectionState }
            setOnLinkClick { fragment.openLinkFromChat(it) }
            // Enter in the feed sends the comment just as Enter in the field does.
            setOnPressEnterKey { onSendComment() }
            setOnKeyboardPaste { messageField.insertFromBuffer() }
        }
        buttonClose.setOnMouseLeftClicked { fragment.closeDialog() }
        // isEditMode is reset before clearing so a second close event does not touch the field
        // again; the draft comes back only if the field held one before editing
        quoteAndEditPanel.setOnCloseEvent {
            if (isEditMode) {
                isEditMode = false
                if (isFieldEmpty) clearMessageText() else restorePreviousText()
            }
        }
        // The binding depends on the text property, so the hint shows only while the field is
        // empty and hides on the first character.
        promtTextForMessageField.visibleProperty().bind(
            Bindings.createBooleanBinding(
                { messageField.textProperty().value.isEmpty() },
                messageField.textProperty()
            )
        )
        buttonSmiles.setOnMouseLeftClicked {
            // The pane opens at the button's screen position shifted by fixed offsets; the
            // callback gets the chosen emoji text.
            emojiPane.show(
                buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minX - 7.0,
                buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minY - 23.4,
                buttonSmiles
            ) {
                // Rejects an emoji that would push the text past 8000 characters unless the
                // selection it replaces is at least as long. Example: 7999 characters, a
                // 2-character emoji and no selection give 8001 > 8000 and 0 < 2, so it is dropped;
                // with 2 characters selected, 2 < 2 is false and it is inserted.
                if (messageField.text.length + it.length > 8000 &&
                    messageField.selectedText.length < it.length
                ) {
                    return@show
                }
                messageField.replaceWithEmoji(it)
                messageField.requestFollowCaret()
                messageField.requestFocus()
            }
        }
        buttonSendMessage.setOnMouseLeftClicked { onSendComment() }
        messageField.apply {
            setOnPressEnterKey { onSendComment() }
            // Every key release in the field also hides the emoji pane if it is showing.
            setOnKeyReleased {
                onMessageFieldKeyReleased(it)
                if (emojiPane.isActive()) emojiPane.hide()
            }
        }
    }

    private fun prepareAndEditMessage(message: MessageCommentModel) {
        // The draft is saved only on first entry into edit mode; when a second comment is edited,
        // the field holds the first edit's text, which must not overwrite the draft.
        if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }
        // If the field is non-empty while already editing, isFieldEmpty keeps the value set when
        // editing began.
        if (messageField.rawText.isEmpty()) {
            isFieldEmpty = true
        }
        isEditMode = true
        // A quoted comment keeps its quote aside; only the part after the last separator is edited
        val listMessage = message.text.split("====================\n").toMutableList()
        val editText: String
        if (listMessage.size > 2) {
            val m = message.text.length - listMessage.last().length
            quoteAndEditPanel.quoteForEditingMessage = message.text.take(m)
            editText = listMessage.last()
        } else {
            quoteAndEditPanel.quoteForEditingMessage = ""
            editText = message.text
        }
        // The panel shows the full comment text, with each "##" replaced by a double quote.
        quoteAndEditPanel.showEdit(
            message.id,
            message.text.replace("##", "\""),
            false
        )
        // The caret is moved to the end and kept in view so typing continues after the loaded
        // text.
        messageField.rawText = editText
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        manualEditModel = message
    }

    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        // Keys pressed with Ctrl, Shift or Alt are ignored, as is every key while the feed is
        // empty; Escape alone ends editing through clearVariables.
        if (key.isControlDown || key.isShiftDown || key.isAltDown || commentsFeed.messages.isEmpty()) return
        when (key.code) {
            KeyCode.ESCAPE -> clearVariables()
            else -> Unit
        }
    }

    private fun onSendComment() {
        // In EDIT the saved quote prefix is joined back to the trimmed field text; in EMPTY the
        // trimmed text goes out as a new comment; any other state sends nothing.
        when (quoteAndEditPanel.statePane) {
            QuoteAndEditPaneState.EDIT -> {
                fragment.sendEditedComment(
                    manualEditModel ?: commentsFeed.shadowActiveItem as MessageCommentModel,
                    "${quoteAndEditPanel.quoteForEditingMessage}${messageField.rawText.trim()}"
                )
                clearVariables()
            }

            QuoteAndEditPaneState.EMPTY -> {
                fragment.sendNewComment(messageField.rawText.trim())
            }

            else -> Unit
        }
        // Puts the saved draft back only if, after clearVariables, the panel still reports EDIT
        // and isEditMode is still set.
        if (quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT && isEditMode) restorePreviousText()
    }

    private fun restorePreviousText() {
        messageField.rawText = previousText
    }

    private fun clearVariables() {
        // Does nothing unless the panel is in its edit-or-quote state; then it drops the edited
        // model, scrolls the feed to index 0 and empties both the field and the panel.
        if (quoteAndEditPanel.isEditOtQuoteState()) {
            manualEditModel = null
            commentsFeed.scrollTo(0)
            clearMessageText()
            quoteAndEditPanel.clear()
        }
    }

    /**
     * Empties the field and starts the quote/edit panel's close animation.
     */
    fun clearMessageText() = messageField.run {
        clear()
        quoteAndEditPanel.closeAnimation()
    }

    fun setMessageFieldFocus() = messageField.requestFocus()

    /**
     * Also runs on locale change, so the hint and header follow the current language.
     */
    private fun setupLabels() {
        promtTextForMessageField.text = localeService.tr("dialog.comments.text_filed.hint")
        headerLabel.text = localeService.tr("dialog.comments.header_label")
    }

    fun showAtFirst() {
        // Scrolls the feed to index 0.
        commentsFeed.scrollTo(0)
    }

    /**
     * Returns the feed's isPositionInTop result.
     */
    fun feedIsBottom() = commentsFeed.isPositionInTop()


    override fun onLocaleChange() = setupLabels()

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: CommentDialogFragment): CommentDialogController
    }

    companion object {
        /**
         * Upper limits for the comment box size; the four paddings all equal the left one and form
         * the margin set in init.
         */
        const val DIALOG_MAX_WIDTH = 800.0
        const val DIALOG_MAX_HEIGHT = 700.0
        const val CONTENT_LEFT_PADDING = 100.0
        const val CONTENT_RIGHT_PADDING = CONTENT_LEFT_PADDING
        const val CONTENT_TOP_PADDING = CONTENT_LEFT_PADDING
        const val CONTENT_BOTTOM_PADDING = CONTENT_LEFT_PADDING
    }
}
