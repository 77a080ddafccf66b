/*
 * Builds a JavaFX comment dialog: a full-size root pane holds a size-capped container with a
 * header, a comment feed and an input panel. Sending from the send button, Enter in the field or
 * Enter in the feed all go through onSendComment, which reads the quote/edit pane state to decide
 * between a new comment and an edit, then hands it to the fragment. previousText, isEditMode,
 * isFieldEmpty and manualEditModel are shared by the edit methods: a draft is saved when an edit
 * starts and restored when the edit is sent or closed. The init block builds the node tree and
 * assigns root before it sets the labels and binds the listeners.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.controller

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.ui.custom.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.emoji.EmojiPane
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.cells.CommentMessageCell
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.models.MessageCommentModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.utils.isNotNullOrEmpty
import javafx.beans.binding.Bindings
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.text.Text

/**
 * The fragment supplies the chat id, the shared item list and the connection state, and carries
 * out the close, link, send and edit actions.
 */
class CommentDialogController(fragment: CommentDialogFragment): BaseController<CommentDialogFragment>(fragment) {

    companion object {
        /**
         * The dialog limits cap contentContainer, and the padding constants become its margin
         * inside the root, so the container is centered with at least 100 px of room on each side.
         */
        const val DIALOG_MAX_WIDTH: Double = 800.0
        const val DIALOG_MAX_HEIGHT: Double = 700.0

        const val CONTENT_LEFT_PADDING: Double = 100.0
        const val CONTENT_RIGHT_PADDING: Double = 100.0
        const val CONTENT_TOP_PADDING: Double = 100.0
        const val CONTENT_BOTTOM_PADDING: Double = 100.0

    }



    /**
     * The four zero anchors stretch the root across its AnchorPane parent. The key handler is an
     * event filter, so it runs in the capturing phase before any child gets the key, and Escape
     * closes the dialog wherever focus is.
     */
    private val rootBackgroundPane: BorderPane = BorderPane().also { p ->
        p.stylesheets.addAll(R.get("/styles/controls/comment_dialog.css"))
        p.styleClass.add("rootBackgroundPane")

        AnchorPane.setRightAnchor(p, 0.0)
        AnchorPane.setLeftAnchor(p, 0.0)
        AnchorPane.setTopAnchor(p, 0.0)
        AnchorPane.setBottomAnchor(p, 0.0)

        p.addEventFilter(KeyEvent.KEY_PRESSED, object : EventHandler<KeyEvent> {
            override fun handle(keyEvent: KeyEvent) {
                if (keyEvent.code == KeyCode.ESCAPE) {
                    fragment.closeDialog()
                }
            }
        })
    }

    /**
     * In a 1000 px wide root, the two 100 px margins leave 800 px, which matches DIALOG_MAX_WIDTH.
     * Any wider root centers the container at 800 px.
     */
    private val contentContainer: BorderPane = BorderPane().also { p ->
        p.id = "dialogCommentsContentVBoxContainer"
        p.styleClass.add("commentsContainer")
        p.maxWidth = DIALOG_MAX_WIDTH
        p.minWidth = 0.0
        p.maxHeight = DIALOG_MAX_HEIGHT

        BorderPane.setAlignment(p, Pos.CENTER)
        BorderPane.setMargin(p, Insets(
            CONTENT_TOP_PADDING, CONTENT_RIGHT_PADDING,
            CONTENT_BOTTOM_PADDING, CONTENT_LEFT_PADDING)
        )
    }

    private val headerPanel: AnchorPane = AnchorPane().also { p ->
        p.id = "dialogCommentsHeaderPanel"
        p.styleClass.add("header-panel")
        p.prefHeight = 64.0
        // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the header's minimum height
        // follows its 64 px preferred height.
        p.minHeight = Double.NEGATIVE_INFINITY
    }

    private val headerLabel: Label = Label().also { p ->
        p.id = "dialogCommentsHeaderLabel"
        p.styleClass.addAll("medium", "size-14")
        AnchorPane.setTopAnchor(p, 24.0)
        AnchorPane.setLeftAnchor(p, 16.0)
    }

    private val buttonClose: IconButton = IconButton().also { p ->
        p.id = "dialogCommentsButtonClose"
        p.setAccessibleText("buttonClose")

        p.prefWidth = 24.0
        p.prefHeight = 24.0
        p.setIcon(Icons.get("close"))

        AnchorPane.setTopAnchor(p, 20.0)
        AnchorPane.setRightAnchor(p, 16.0)
    }

    /**
     * The feed and every cell it creates share fragment.items as their list. The paste icon is
     * turned off for comments.
     */
    private val commentsFeed = FlowlessView(
        chatId = fragment.chatID,
        iconList = fragment.items,
        withPasteIcon = false,
        cellCreator = { CommentMessageCell(it, fragment.items) },
    ).also { f ->
        f.view.id = "commentsFeed"
        f.view.styleClass.add("commentsFeed")
    }


    private val quoteAndEditPanel: QuoteAndEditPane = QuoteAndEditPane()

    private val messagePanel: BorderPane = BorderPane().also { p ->
        p.id = "dialogFilesMessagePanel"

        // The 200 px cap stops the auto-height input field from growing the panel without limit.
        p.maxHeight = 200.0
        p.minWidth = 0.0
    }

    /**
     * The spell checker and context come from the application's components, and the builder
     * attaches the chat context menu to this field.
     */
    private val messageField: RichInputField = RichInputField(
        ConnectApplication.uiComponent.spellCheker,
        ConnectApplication.coreComponent.context
    ).also { t ->
        t.id = "dialogFilesMessageField"
        t.stylesheets.add(R.get("/styles/chats.css"))
        t.isWrapText = true
        t.isAutoHeight = true
        t.prefHeight = 20.0

        // Once text is entered, drop the fixed initial height and let the field compute its own
        t.setOnTextChanged {
            // Only the first text change still sees 20.0. After that prefHeight is -1.0
            // (USE_COMPUTED_SIZE), so this branch never runs again.
            if (t.prefHeight == 20.0) {
                t.prefHeight = -1.0
            }
        }

        StackPane.setMargin(t, Insets(0.0, 0.0, 0.0, 0.0))
        ChatMessageFieldMenuBuilder(t).createMenu()
    }

    /**
     * The placeholder sits over the field in the stack and passes mouse events through to it. Its
     * visibility is bound in bindListeners.
     */
    private val promtTextForMessageField: Text = Text().also { text ->
        text.styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(text, Pos.CENTER_LEFT)
        text.isMouseTransparent = true
    }

    private val messageFieldStack: StackPane = StackPane().also { p ->
        BorderPane.setMargin(p, Insets(18.0, 40.0, 16.0, 10.0))
    }

    private val buttonSmiles: IconButton = IconButton().also { p ->
        p.id = "dialogFilesButtonSmiles"
        p.setIcon(Icons.get("message-panel-smiles"))
        p.width = 30.0
        p.height = 30.0

        AnchorPane.setLeftAnchor(p, 16.0)
        AnchorPane.setBottomAnchor(p, 11.0)

        setLocalizedTooltip(p, "chat.action_smiles")
    }

    private val leftButtonsPanel: AnchorPane = AnchorPane().also { p ->
        BorderPane.setAlignment(p, Pos.BOTTOM_LEFT)
    }

    private val buttonSendMessage: IconButton = IconButton().also { p ->
        p.id = "dialogFilesButtonSendMessage"
        p.setIcon(Icons.get("message-panel-send"))

        AnchorPane.setRightAnchor(p, 8.0)
        AnchorPane.setBottomAnchor(p, 8.0)

        setLocalizedTooltip(p, "chat.action_send_comment")

    }

    private val rightButtonsPanel: AnchorPane = AnchorPane().also { p ->
        BorderPane.setAlignment(p, Pos.BOTTOM_RIGHT)
    }

    /**
     * previousText is the draft typed before an edit began. isEditMode stays true from
     * prepareAndEditMessage until the edit pane closes. isFieldEmpty records that the field was
     * empty when the edit started.
     */
    private var previousText: String = ""
    private var isEditMode: Boolean = false
    private var isFieldEmpty: Boolean = false

    init {
        headerPanel.children.addAll(headerLabel, buttonClose)
        leftButtonsPanel.children.setAll(buttonSmiles)
        rightButtonsPanel.children.setAll(buttonSendMessage)
        messageFieldStack.children.setAll(messageField, promtTextForMessageField)



        messagePanel.top = quoteAndEditPanel
        messagePanel.center = messageFieldStack
        messagePanel.right = rightButtonsPanel
        messagePanel.left = leftButtonsPanel

        contentContainer.center = commentsFeed.view
        contentContainer.top = headerPanel
        contentContainer.bottom = messagePanel

        rootBackgroundPane.center = contentContainer

        root = rootBackgroundPane

        setupLabels()
        bindListeners()
    }

    override fun bindListeners() {
        // The cast requires the feed to emit MessageCommentModel items for edits. Any other model
        // type throws here.
        commentsFeed.setOnEditEvent {
            prepareAndEditMessage(it as MessageCommentModel)
            messageField.requestFocus()
        }

        // The lambda reads the fragment's connection state each time the feed asks, so the feed
        // never keeps a stale copy.
        commentsFeed.setConnectionRequest { this.fragment.connectionState }

        commentsFeed.setOnLinkClick { this.fragment.openLinkFromChat(it) }

        commentsFeed.setOnPressEnterKey {
            onSendComment()
        }
        commentsFeed.setOnKeyboardPaste { messageField.insertFromBuffer() }

        buttonClose.setOnMouseLeftClicked {
            fragment.closeDialog()
        }

        // Closing the edit puts back the saved draft. If the field was empty when the edit
        // started, it is cleared instead. Resetting isEditMode lets the next edit save a fresh
        // draft.
        quoteAndEditPanel.setOnCloseEvent {
            if (isEditMode) {
                restorePreviousText()
            }

            if (isFieldEmpty) {
                isFieldEmpty = true
                clearMessageText()
            }

            isEditMode = false
        }

        // The binding is recomputed on every text change, so the hint shows only while the field
        // text is empty.
        promtTextForMessageField.visibleProperty().bind(Bindings.createBooleanBinding({ messageField.textProperty().value.isEmpty() }, messageField.textProperty()))

        // The emoji pane opens at the button's screen position, shifted 7 px left and 23.4 px up.
        buttonSmiles.setOnMouseLeftClicked {
            EmojiPane.show(
                buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minX - 7,
                buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minY - 23.4,
                buttonSmiles
            ) {
                // Skip the emoji if it would push the message past the 8000 character limit
                if (messageField.text.length + it.length <= 8000 || messageField.selectedText.length >= it.length) {
                    // Reached, for example, with 7998 + 2 characters. It is also reached when the
                    // selected text being replaced is at least as long as the emoji, because then
                    // the length cannot grow.
                    messageField.replaceWithEmoji(it)
                    messageField.requestFollowCaret()
                    messageField.requestFocus()
                }
            }
        }

        buttonSendMessage.setOnMouseLeftClicked {
            onSendComment()
        }

        messageField.setOnPressEnterKey {
            onSendComment()
        }

        messageField.setOnKeyReleased(object : EventHandler<KeyEvent> {
            override fun handle(it: KeyEvent) {
                // Any released key in the field also hides an open emoji pane.
                onMessageFieldKeyReleased(it)

                if (EmojiPane.isActive()) {
                    EmojiPane.hide()
                }
            }
        })

    }

    private fun prepareAndEditMessage(message: MessageCommentModel) {
        // The draft is saved only when no edit is active and the field has text. Switching from
        // one edit to another therefore keeps the first draft instead of overwriting it with edit
        // text.
        if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }

        if (messageField.rawText.isEmpty()) {
            isFieldEmpty = true
        }

        isEditMode = true

        // A quoted comment keeps the quote between separator lines; only the text after the last one is editable
        val list = message.text.split("====================\n").toMutableList()
        var textForEditing: String

        if (list.size > 2) {
            val startQuoteIndex = message.text.length - list.last().length

            quoteAndEditPanel.setQuoteForEditingMessage(message.text.take(startQuoteIndex))
            textForEditing = list.last()
        } else {
            quoteAndEditPanel.setQuoteForEditingMessage("")
            textForEditing = message.text
        }

        // The pane shows the full message with "##" turned into a double quote, while the field
        // holds only the editable part.
        quoteAndEditPanel.showEdit(message.id, message.text.replace("##", "\""), false)
        messageField.rawText = textForEditing
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        // Storing the model makes onSendComment edit this message rather than the feed's
        // shadowActiveItem.
        manualEditModel = message
    }


    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        // Escape with no modifier keys clears the edit or quote, but only while the feed has
        // messages.
        if (!key.isControlDown && !key.isShiftDown && !key.isAltDown && commentsFeed.messages.isNotEmpty()) {
            when (key.code) {
                KeyCode.ESCAPE -> clearVariables()
                else -> {}
            }
        }
    }

    private fun onSendComment() {
        // In EDIT state, the saved quote prefix is joined with the trimmed field text and sent as
        // the edited comment. In EMPTY state, the trimmed text is sent as a new comment. Any other
        // state sends nothing.
        when(quoteAndEditPanel.statePane) {
            QuoteAndEditPaneState.EDIT -> {
                fragment.sendEditedComment(
                    editingMessageModel = manualEditModel ?: commentsFeed.shadowActiveItem as MessageCommentModel,
                    editedMessageText = quoteAndEditPanel.quoteForEditingMessage + messageField.rawText.trim()
                )

                clearVariables()
            }
            QuoteAndEditPaneState.EMPTY -> {
                fragment.sendNewComment(messageField.rawText.trim())
            }
            else -> {}
        }

        // The state is read again after clearVariables, so the draft is restored only if the pane
        // is still in EDIT state.
        if (quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT && isEditMode) {
            restorePreviousText()
        }
    }

    private fun restorePreviousText() {
        // previousText is empty unless an earlier edit saved a non-empty draft.
        messageField.rawText = previousText
    }

    private var manualEditModel: BaseMessageModel? = null

    private fun clearVariables() {
        // It does nothing unless the pane reports isEditOtQuoteState. Otherwise it drops the edit
        // model, scrolls the feed to index 0, clears the field and resets the pane.
        if (quoteAndEditPanel.isEditOtQuoteState) {
            manualEditModel = null
            commentsFeed.scrollTo(0)
            clearMessageText()
            quoteAndEditPanel.clear()
        }

    }

    /**
     * Besides clearing the text, it also runs the quote/edit pane's closing animation.
     */
    fun clearMessageText() {
        messageField.clear()
        quoteAndEditPanel.closeAnimation()
    }

    fun setMessageFieldFocus() {
        messageField.requestFocus()
    }

    /**
     * It is called from init and again on every locale change, so both texts follow the current
     * language.
     */
    private fun setupLabels() {
        promtTextForMessageField.text = tr("dialog.comments.text_filed.hint")
        headerLabel.text = tr("dialog.comments.header_label")
    }

    fun showAtFirst() {
        commentsFeed.scrollTo(0)
    }

    /**
     * The result comes straight from the feed's isPositionInTop flag.
     */
    fun feedIsBottom(): Boolean = commentsFeed.isPositionInTop

    override fun onLocaleChange() {
        setupLabels()
    }
}
