/*
 * Runs a chat's message-input area. It builds the bottom panel from the input field, the button
 * panels, a suggestions panel, the quote/edit pane and a forward-selection bar, and turns what the
 * user types into send, edit, reply or forward calls on the fragment. Each text change goes
 * through onTextChangedInternal, then checkRemovedTags, then highlightInactiveTags, and then
 * requestTagStateEvaluation. That last step queues a single deferred evaluateTagState, which opens
 * or closes the mention list. Several mutable fields tie these flows together: downKeyCount for
 * arrow-key message picking, isEditMode with previousText for edits, escClosedCaretPosition and
 * highlightedTagRanges. init registers the field listeners, initMessagePanel assembles the layout,
 * bindListeners wires the handlers, and onDestroy detaches them before the base class cleans up.
 */
package com.fenteno.desktop.chat.chat.base.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.MentionType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.labels.IconedLabel
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.utils.shake
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.model.TagMentionType
import com.fenteno.desktop.chat.chat.base.utils.TagUtils
import com.fenteno.desktop.chat.chat.base.views.AiDraftPane
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionModel
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionPutToChatEvent
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionsListViewSkin
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.InputFieldUtils
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.chat.ui.components.controls.inputfield.TextStyle
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.core.utils.trimMessagePreservingMentionTerminator
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.text.PrismTextLayoutFactory

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.application.Platform
import javafx.beans.binding.Bindings
import javafx.beans.value.ObservableValue
import javafx.collections.ListChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.MenuItem
import javafx.scene.control.TextInputControl
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.text.Text
import javafx.util.Duration

import kotlinx.coroutines.Job

import org.joda.time.DateTime

/**
 * The fragment and controller type parameters refer to each other, so the inherited fragment is
 * typed as the concrete fragment. The input field, quote/edit pane and tag list pane are passed in
 * and shared with the fragment side rather than built here.
 */
abstract class BaseChatControllerWithMessage<
        TFragment : BaseChatFragmentWithMessage<TController>,
        TController : BaseChatControllerWithMessage<TFragment, TController>
        >(
    fragment: TFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    messageCellFactory: MessageCell.Factory,
    suggestionCellFactory: SuggestionCell.Factory,
    pinCarouselPanel: PinCarousel,
    protected val emojiDecoder: IEmojiDecoder,
    protected val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    protected val messageField: RichInputField,
    protected val quoteAndEditPanel: QuoteAndEditPane,
    protected val tagListPane: TagListPane,
    flowlessViewFactory: FlowlessView.Factory
) : BaseChatController<TFragment, TController>(
    fragment, localeService, logService, context, messageCellFactory, pinCarouselPanel, flowlessViewFactory
),
    IBaseChatControllerWithMessage {

    /**
     * The three character codes are compared with the first character of a typed key in
     * onKeyTyped. Keys with these codes do not shift tag offsets there, because text that shrinks
     * is handled by removeTagsOffsets in onTextChangedInternal.
     */
    companion object {
        private const val TAG = "BaseChatControllerWithMessage"
        private const val BACKSPACE_CHAR_CODE = 8
        private const val DEL_CHAR_CODE = 127
        private const val CTRL_X_CHAR_CODE = 24
    }
    /**
     * Guards showSuggestions and hideSuggestions. After an animated hide it turns false only when
     * the timeline finishes; after a fast hide it turns false at once.
     */
    private var suggestionsIsShowed = false
    private var suggestionsIsSсrolled = false
    /**
     * The title is translated again in onLocaleChange, because the text set here is read only once
     * at construction.
     */
    private val suggestionsTitle: Label = Label(localeService.tr("suggestions.title")).apply {
        styleClass.addAll("size-14", "medium", "color-blue")
        minHeight = 24.0
        maxHeight = 24.0
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setLeftAnchor(this, 15.0)
    }

    /**
     * Clicking it runs the animated hide, not the fast one, so the top border of the field is
     * restored when the animation ends.
     */
    private val suggestionsCloseButton: IconButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        icon = Icons["close"]
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setRightAnchor(this, 7.0)
        setOnMouseLeftClicked {
            hideSuggestions()
        }
    }

    /**
     * Starts with a max height of 0 and is never resized directly. showSuggestions and
     * recalculateSuggestionsPanelHeight animate maxHeight up, and hideSuggestions animates it back
     * to 0. Its children are attached in initMessagePanel.
     */
    private val suggestionPanel: AnchorPane = AnchorPane().apply {
        styleClass.addAll("suggestion-panel")
        minHeight = 0.0
        maxHeight = 0.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    /**
     * The list is anchored 37 from the top so it sits below the title, which is anchored at 8 with
     * a height of 24. The custom skin calls back into the fragment to raise a height-recalculation
     * event.
     */
    protected val suggestionListView: ListView<SuggestionModel> = ListView<SuggestionModel>().apply {
        setCellFactory { suggestionCellFactory.create() }
        AnchorPane.setTopAnchor(this, 37.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 8.0)
        this.skin = SuggestionsListViewSkin(this) {
            fragment.createRecalculateSuggestionsPanelHeightEvent()
        }
    }

    protected val aiDraftPanel = AiDraftPane(localeService).apply {
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    /**
     * Holds the AI draft pane and the quote/edit pane together. The quote pane is anchored 49 from
     * the top, below the draft pane. This container is used as the top node only when
     * canShowDraftCheckBox returns true for the quoted author.
     */
    protected val quoteAndAiDraftPanel = AnchorPane()

    /**
     * When a container is set, showTagListPane and hideTagListPane show the tag list there; when
     * it is null, the list takes the top slot of the bottom panel.
     */
    private var tagListContainer: TagListContainer? = null

    private val buttonUploadFiles: IconButton = IconButton().apply {
        id = "buttonUploadFiles"
        icon = Icons["message-panel-file"]
        prefWidth = 30.0
        prefHeight = 30.0
        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setBottomAnchor(this, 11.0)
        setLocalizedTooltip(this, "chat.action_sendfile")
    }

    private val buttonSmiles: IconButton = IconButton().apply {
        id = "buttonSmiles"
        icon = Icons["message-panel-smiles"]
        width = 30.0
        height = 30.0
        AnchorPane.setLeftAnchor(this, 50.0)
        AnchorPane.setBottomAnchor(this, 11.0)
        AnchorPane.setRightAnchor(this, 16.0)
        setLocalizedTooltip(this, "chat.action_smiles")
    }

    private val leftButtonsPanel: AnchorPane = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_LEFT)
    }


    /**
     * Hidden at start. Its visibility decides which splitter style class messageFieldAddTopBorder
     * puts on the field.
     */
    protected val buttonShowBotMenu: IconButton = IconButton().apply {
        id = "buttonShowBotMenu"
        icon = Icons["message-panel-bot-menu"]
        AnchorPane.setRightAnchor(this, 52.0)
        AnchorPane.setBottomAnchor(this, 10.0)
        setVisibleAndManaged(false)
    }

    private val buttonSendMessage: IconButton = IconButton().apply {
        id = "buttonSendMessage"
        icon = Icons["message-panel-send"]
        AnchorPane.setRightAnchor(this, 8.0)
        AnchorPane.setBottomAnchor(this, 8.0)
        setLocalizedTooltip(this, "chat.action_send")
    }

    private val rightButtonsPanel: AnchorPane = AnchorPane().apply {
        styleClass.addAll("input-field-button-panel")
        BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
    }

    /**
     * Sets the counter back to 0, turns off selection-on-reaction-click and leaves selection mode
     * with false, which does not forward the selected messages.
     */
    private val cancelSelectionModeButton = IconedLabel(
        localeService.tr("app.cancel"),
        FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
        Colors.RED,
        Icons["forward-cancel"],
        spacing = 4.0).apply {
            styleClass.addAll("input-field-panel")
            prefWidth = 106.0
            prefHeight = 53.0
            activateState(State.ICON_HALIGN_LEFT, State.TEXT_HALIGN_LEFT)
            BorderPane.setMargin(this, Insets(0.0, 0.0, 0.0, 16.0))
            setOnClick {
                setSelectedNumber(0)
                fragment.setListSelectionClickOnReaction(false)
                chatFeed.exitSelectionMode(false)
            }
    }

    private val selectedMessagesLabel = LightLabel(
        localeService.tr("dialog.forward_message_header_subtitle_text", 0),
        FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
        Colors.GREY_90).apply {
            styleClass.addAll("input-field-panel")
            activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
    }

    /**
     * Forwarding is refused above 50 selected messages, the same limit at which setSelectedNumber
     * turns the label red. For example, with 51 selected the label is red and a click only shakes
     * it; with 50 the feed leaves selection mode with true.
     */
    private val forwardSelectionButton = IconedLabel(
        localeService.tr("chat.context_menu_forward"),
        FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
        Colors.BLUE,
        Icons["forward-selected"],
        spacing = 4.0).apply {
            styleClass.addAll("input-field-panel")
            prefWidth = 102.0
            prefHeight = 53.0
            activateState(State.TEXT_HALIGN_RIGHT, State.ICON_HALIGN_RIGHT)
            BorderPane.setMargin(this, Insets(0.0, 16.0, 0.0, 0.0))
            setOnClick {
                if (fragment.selectedMessages.size > 50) {
                    shake(selectedMessagesLabel)
                } else {
                    chatFeed.exitSelectionMode(true)
                }
            }
        }

    /**
     * Acts as a placeholder drawn over the field in the same StackPane. Its visibility is bound to
     * the field text being empty in bindListeners. It is mouse-transparent so that clicks reach
     * the field underneath.
     */
    private val promtTextForMessageField = Text().apply {
        styleClass.addAll("text", "size-14", "medium", "color-grey-60")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        isMouseTransparent = true
    }

    /**
     * isMessageFieldShowing tests for this StackPane in the panel's center slot, so only the
     * normal layout counts as showing the field.
     */
    private val messageFieldStack = StackPane().apply {
        BorderPane.setMargin(this, Insets(18.0, 0.0, 16.0, 0.0))
    }

    protected val sendFileMenuItem = MenuItem().apply {
        graphic =
            ImageView(Icons["context-menu-send-file"]?.activeImage)
    }
    /**
     * changePinState swaps its icon and text.
     */
    protected val pinMenuItem = MenuItem()

    private var dragAndDropPanel = DragDropPanel("drag_drop_panel.placeholder.text", localeService = localeService)

    /**
     * Holds the message chosen by prepareAndEditMessage or prepareAndEditFileMessage.
     * handleMessageSending edits it, or chatFeed.shadowActiveItem when it is null. clearVariables
     * sets it back to null.
     */
    private var manualEditModel: BaseMessageModel? = null
    /**
     * -1 means no message has been picked with the arrow keys. Any other value is an index into
     * chatFeed.messages that is passed to startQuoteMessage. The messages list listener in
     * bindListeners moves it by one when a single item is added or removed.
     */
    private var downKeyCount = -1
    /**
     * Recomputed on each unmodified key release as whether the caret is on the last wrapped line
     * of the first paragraph. The name says symbol, but the test is by line.
     */
    private var isCaretAtLastSymbol = true
    /**
     * Field text saved when edit mode is first entered. restorePreviousText puts it back when the
     * edit pane closes or after an edit is sent.
     */
    private var previousText: String = ""
    private var isEditMode: Boolean = false
    private var isFieldEmpty: Boolean = false
    /**
     * Per-tag match counts from the last checkRemovedTags run. A drop between runs shows that one
     * copy of a repeated tag was deleted.
     */
    private var previousTagCounts: Map<String, Int> = emptyMap()
    /**
     * Index of the '@' that opened the current mention list. handleBackspaceKey closes the list
     * once the character at this index is no longer '@'.
     */
    private var activeTagStartIndex: Int? = null
    /**
     * Caret position at which Escape last closed the mention list. canShowTagListAtCaret refuses
     * to reopen the list while the caret stays there. A real caret move or clearMessageText resets
     * it to null.
     */
    private var escClosedCaretPosition: Int? = null
    /**
     * The flag and the three pending values after it let requestTagStateEvaluation merge several
     * text and caret events into one deferred evaluateTagState call that uses the latest values.
     */
    private var tagStateEvaluationScheduled = false
    private var pendingTagEvaluationText: String = ""
    private var pendingTagEvaluationCaret = 0
    private var pendingTagEvaluationHasSelection = false
    /**
     * True while the field applies an undo or redo. onTextChangedInternal then stops after
     * adjusting offsets, and tag state is rebuilt from the restored metadata instead.
     */
    private var isUndoRedoApplying = false
    /**
     * Ranges that highlightInactiveTags styled as tags, end exclusive, so that clearTagHighlights
     * resets exactly those ranges and nothing else.
     */
    private val highlightedTagRanges = mutableListOf<Pair<Int, Int>>()

    // The same instance is added and removed so that unbinding really detaches it
    private val insertFilesEventHandler = EventHandler<InsertFilesEvent> {
        fragment.checkAndPasteClipboardContent()
    }

    /**
     * Проверяет, были ли удалены все экземпляры какого-либо тега из текста сообщения,
     * и удаляет соответствующие теги из UI
     */
    private fun checkRemovedTags(currentText: String): Boolean {
        // Counts the matches of each known tag in the text. Tags with no match are removed, and
        // the mention list is reopened when a tag disappears or when a repeated tag loses a copy.
        // It returns whether any tag was removed, and onTextChangedInternal uses that to reset
        // styling in the changed range.
        val currentTags = fragment.getCurrentTagsList()

        // With no tags the counts are cleared, so a tag added later is not compared with stale
        // counts.
        if (currentTags.isEmpty()) {
            previousTagCounts = emptyMap()
            return false
        }

        val currentTagCounts = mutableMapOf<String, Int>()
        val tagsToRemove = mutableListOf<String>()
        var shouldOpenTagList = false

        for (tag in currentTags) {
            // The tag and the text go through the same emoji short-code conversion, so that match
            // positions use one representation.
            val tagSanitized = TagUtils.emojiShortCodeToFFFC(tag.tag)
            val textSanitized = TagUtils.emojiShortCodeToFFFC(currentText)

            val matchRanges = TagUtils.findTagRanges(textSanitized, tagSanitized)
            val occurrences = matchRanges.size

            currentTagCounts[tag.tag] = occurrences

            // A tag with no match is kept when the text is empty or when TagUtils reports a
            // transient double-@ form, so the tag survives that intermediate state.
            if (occurrences == 0) {
                val shouldRemoveTag =
                    currentText.isNotEmpty() &&
                        !TagUtils.hasTransientDoubleAtTag(currentText, tagSanitized)

                if (shouldRemoveTag) {
                    tagsToRemove.add(tag.tag)
                    shouldOpenTagList = true
                }
            } else if (previousTagCounts.isNotEmpty()) {
                val previousOccurrences = previousTagCounts[tag.tag] ?: 0
                if (previousOccurrences > occurrences && occurrences > 0) {
                    shouldOpenTagList = true
                }
            }
        }

        if (tagsToRemove.isNotEmpty()) {
            tagsToRemove.forEach { tagToRemove ->
                try {
                    fragment.removeTag(tagToRemove)
                } catch (e: Throwable) {
                    logService.error(
                        TAG,
                        "Failed to remove tag '$tagToRemove' from fragment: ${e.message}"
                    )
                }
            }
        }

        previousTagCounts = currentTagCounts.toMap()

        // The list reopens only if it is not already shown. It is filtered by the first removed
        // tag, or else by the first current tag, and it has no start index.
        if (shouldOpenTagList && !fragment.isUserTagListShown) {
            val availableTag = tagsToRemove.firstOrNull() ?: currentTags.firstOrNull()?.tag
            if (availableTag != null) {
                showTagSuggestions(null, availableTag)
            }
        }

        return tagsToRemove.isNotEmpty()
    }

    fun shakeSelectedMessagesLabel() {
        shake(selectedMessagesLabel)
    }

    /**
     * Хранит в себе EventHandler отправки сообщения с меню чата
     */
    val suggestionPutToChatHandler = EventHandler<SuggestionPutToChatEvent> { event ->
        sendHintToChat(event.requestId, event.suggestionId, event.suggestionText)
    }

    /**
     * Registers the field listeners once, at construction. Button and key handlers are attached
     * later in bindListeners.
     */
    init {
        suggestionListView.addEventHandler(SuggestionPutToChatEvent.EMPTY, suggestionPutToChatHandler)
        messageField.apply {
            id = "messageField"
            styleClass.addAll("input-field")
            setWrapText(true)
            setAutoHeight(true)
            prefHeight = 18.0
            // The field starts at a fixed height of 18. On the first text change the preferred
            // height becomes -1, the JavaFX computed-size value, so auto height can take over.
            setOnTextChanged {
                if (prefHeight == 18.0) {
                    prefHeight = -1.0
                }
            }
            StackPane.setMargin(this, Insets(0.0, 35.0, 0.0, 0.0))
        }
        // Spell checking restyles the text, so tag highlights are applied again after it.
        messageField.setOnAfterSpelling {
            highlightInactiveTags(messageField.text)
        }
        // Undo history stores copies of the tags, so later changes to the live tags do not alter
        // saved entries.
        messageField.setProvideUndoRedoMetadata {
            fragment.getCurrentTagsList().map { it.copy() }
        }
        // On undo or redo the fragment's tags are replaced with copies of the stored ones. Removal
        // checks and highlighting then run again, because onTextChangedInternal skipped them while
        // the change was applied.
        messageField.setOnUndoRedoMetadataRestored { metadata ->
            val restoredTags = (metadata as? List<*>)?.mapNotNull { (it as? ChatMentionTag)?.copy() }
            if (restoredTags != null) {
                fragment.clearTags()
                restoredTags.forEach { fragment.addTag(it) }
            }
            checkRemovedTags(messageField.text)
            highlightInactiveTags(messageField.text)
        }
        // Highlights are cleared at the start of an undo or redo so that old tag styles are not
        // carried into the restored text.
        messageField.setOnUndoRedoApplyingStateChanged { isApplying ->
            isUndoRedoApplying = isApplying
            if (isApplying) {
                clearTagHighlights()
            }
        }
        messageField.textProperty().addListener { observable, oldValue, newValue ->
            onTextChangedInternal(fragment, observable, oldValue, newValue)
        }
        messageField.caretPositionProperty().addListener { observable, oldValue, newValue ->
            onCaretChangedInternal(observable, oldValue, newValue)
        }
        quoteAndEditPanel.apply {
            // Once the quote/edit pane finishes animating, the caret moves to the end of the text
            // and the field scrolls to it.
            setOnAnimationFinished {
                messageFieldMoveToEnd()
            }
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 49.0)
            AnchorPane.setRightAnchor(this, 0.0)
        }
        // Keeps the forward bar's counter in step with the feed's selection count.
        chatFeed.setOnSelectedCountChangedEvent { setSelectedNumber(it) }
    }

    /**
     * Обрабатывает событие отправки сообщения с гидо-меню
     *
     * @param requestId идентификатор запроса чата
     * @param suggestionId примененный идентификатор Гида
     * @param text отправляемый текст
     */
    open fun sendHintToChat(
        requestId: String,
        suggestionId: String,
        text: String
    ) {
        // sendMessageText clears the field only for non-blank text; the clearMessageText call
        // after hiding covers blank text as well.
        sendMessageText(text, null, emptyList())
        hideSuggestions()
        clearMessageText()
    }

    protected fun sendMessageText(
        text: String,
        linkInfo: LinkedMessageInfo?,
        mentions: List<MentionEntity>
    ): Job? {
        // Blank text sends nothing and leaves the field as it is. Otherwise the field is cleared
        // before the fragment sends, and the fragment's job is returned so that clearVariables can
        // pass it to updateChatFromSendMessage.
        return if (text.isNotBlank()) {
            clearMessageText()
            fragment.sendMessageText(text, linkInfo, mentions)
        } else {
            null
        }
    }

    fun clearMessageText() {
        // Tags are dropped before the field is cleared, so the text-change listener fired by
        // clear() finds no tags and does not reopen the list.
        resetEscClosedCaretPosition()
        closeTagSuggestions()
        clearTagHighlights()
        previousTagCounts = emptyMap()
        fragment.clearTags()
        messageField.clear()
    }

    fun getMessageFieldText(): String {
        var rawText = messageField.text

        return rawText
    }

    fun markErrorText(start: Int, end: Int) {
        // Applies the misspelling style to the range from start up to, but not including, end.
        messageField.setStyle(start, end, InputFieldUtils.MISS_SPELL_STYLE)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
        createChatMenu()
        dragAndDropPanel.onLocalChange()
        // The quote and AI draft panes are translated again only while isEditOtQuoteState reports
        // them active.
        if (quoteAndEditPanel.isEditOtQuoteState()) {
            quoteAndEditPanel.onLocaleChange()
            aiDraftPanel.onLocaleChange()
        }
        suggestionsTitle.text = localeService.tr("suggestions.title")
    }

    fun onMenuClick(text: String) {
        sendMessageText(text, null, emptyList())
    }

    /**
     * Attaches every child node, then picks a layout. In selection mode it shows the forward bar
     * with the current selected count; otherwise it shows the field flanked by the two button
     * panels.
     */
    override fun initMessagePanel() {
        setupLabels()
        createChatMenu()
        messageFieldAddTopBorder()
        suggestionPanel.children.setAll(suggestionsTitle, suggestionsCloseButton, suggestionListView)
        leftButtonsPanel.children.setAll(buttonUploadFiles, buttonSmiles)
        rightButtonsPanel.children.setAll(buttonShowBotMenu, buttonSendMessage)
        messageFieldStack.children.setAll(messageField, promtTextForMessageField)
        quoteAndAiDraftPanel.children.setAll(aiDraftPanel, quoteAndEditPanel)
        if (fragment.selectionModeIsActive) {
            setForwardPanel()
            setSelectedNumber(fragment.selectedMessages.size)
        } else {
            bottomPanel.center = messageFieldStack
            bottomPanel.left = leftButtonsPanel
            bottomPanel.right = rightButtonsPanel
        }
    }

    /**
     * All four slots are emptied before a layout is set, so no node is left in a slot that the new
     * layout does not use.
     */
    private fun resetBottomPanel() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = null
    }

    /**
     * Restores the normal field layout with the given node above it; null leaves nothing above. It
     * also drops the forward-bar style class.
     */
    private fun setTopPanel(node: Node?) {
        resetBottomPanel()
        bottomPanel.top = node
        bottomPanel.center = messageFieldStack
        bottomPanel.right = rightButtonsPanel
        bottomPanel.left = leftButtonsPanel
        if (bottomPanel.styleClass.contains("forward-selection-panel")) {
            bottomPanel.styleClass.remove("forward-selection-panel")
        }
    }

    private fun setForwardPanel() {
        resetBottomPanel()
        bottomPanel.left = cancelSelectionModeButton
        bottomPanel.center = selectedMessagesLabel
        bottomPanel.right = forwardSelectionButton
        if (!bottomPanel.styleClass.contains("forward-selection-panel")) {
            bottomPanel.styleClass.add("forward-selection-panel")
        }
    }

    fun setSelectedNumber(value: Int)  {
        // Above 50 the label turns red, which matches the limit checked by forwardSelectionButton.
        this.selectedMessagesLabel.setTextColor(if (value > 50) Colors.RED else Colors.GREY_90)
        this.selectedMessagesLabel.text = localeService.tr("dialog.forward_message_header_subtitle_text", value)
    }

    override fun requestFocus() {
        messageField.requestFocus()
    }

    fun isMessageFieldInFocus() = messageField.isFocused

    /**
     * Works only while suggestions are shown. It measures the current items, caps the height at
     * 186 with the scroll bar shown, and animates over 150 ms. For example, three items with text
     * 20 high give (20+24)*3+46 = 178, so no scroll bar; four give 222, which is capped at 186
     * with the scroll bar.
     */
    fun recalculateSuggestionsPanelHeight() {
        if (suggestionsIsShowed) {
            val suggestionsList = suggestionListView.items
            var resultSuggestionsPanelHeight = calculateSuggestionPanelHeight(suggestionsList)

            if (resultSuggestionsPanelHeight > 186.0) {
                resultSuggestionsPanelHeight = 186.0
                suggestionsListViewShowScrollBar()
            } else {
                suggestionsListViewHideScrollBar()
            }

            playFX(Timeline(
                KeyFrame(
                    Duration.millis(150.0),
                    KeyValue(suggestionPanel.maxHeightProperty(), resultSuggestionsPanelHeight, Interpolator.EASE_IN)
                )
            ))
        }
    }

    /**
     * Width used to wrap suggestion text when measuring it: the bottom panel width less 48.
     */
    private fun getAvailableWidthForSuggestions()
        = bottomPanel.width - 48.0

    fun showSuggestions(panelHeight: Double) {
        // Opens only when suggestions are hidden, no quote or edit pane is active and the field
        // holds at least 5 characters. It takes the top slot and removes the field's top border.
        if (!suggestionsIsShowed && !quoteAndEditPanel.isEditOtQuoteState() && messageField.text.length >= 5) {
            setTopPanel(suggestionPanel)
            suggestionsIsShowed = true
            suggestionsIsSсrolled = false
            messageFieldRemoveTopBorder()
            var resultSuggestionsPanelHeight: Double
            if (panelHeight > 186.0) {
                resultSuggestionsPanelHeight = 186.0
                suggestionsListViewShowScrollBar()
            } else {
                resultSuggestionsPanelHeight = panelHeight
                suggestionsListViewHideScrollBar()
            }

            playFX(Timeline(
                KeyFrame(
                    Duration.millis(220.0),
                    KeyValue(suggestionPanel.maxHeightProperty(), resultSuggestionsPanelHeight, Interpolator.EASE_IN)
                )
            ))
        }
    }

    fun hideSuggestions(fast: Boolean = false) {
        if (!suggestionsIsShowed) {
            return
        }

        // The fast path drops the panel at once, with no animation and no border restore; the
        // callers that use it put their own node into the top slot right after. The animated path
        // restores the border and clears the flag only when the timeline ends.
        if (fast) {
            bottomPanel.top = null
            suggestionsIsShowed = false
        } else {
            val timeline = Timeline(
                KeyFrame(Duration.millis(220.0), KeyValue(suggestionPanel.maxHeightProperty(), 0.0, Interpolator.EASE_OUT))
            )
            timeline.setOnFinished {
                bottomPanel.top = null
                suggestionsIsShowed = false
                messageFieldAddTopBorder()
            }
            playFX(timeline)
        }
    }

    private fun suggestionsListViewShowScrollBar() {
        // Both classes are removed before one is added, so exactly one of them is present
        // afterwards.
        suggestionListView.styleClass.run {
            remove("visible-scroll-bar")
            remove("invisible-scroll-bar")
            add("visible-scroll-bar")
        }
    }

    private fun suggestionsListViewHideScrollBar() {
        suggestionListView.styleClass.run {
            remove("visible-scroll-bar")
            remove("invisible-scroll-bar")
            add("invisible-scroll-bar")
        }
    }

    /**
     * Measures wrapped text with JavaFX Prism text layout, using FONT_14, a line spacing of 1.3
     * and the width from getAvailableWidthForSuggestions. Each item adds its text height plus 24,
     * and 46 is added once. An empty list gives 46.
     */
    fun calculateSuggestionPanelHeight(suggestions: List<SuggestionModel>): Double {
        val pLayout = PrismTextLayoutFactory.getFactory().createLayout()
        pLayout.setLineSpacing(1.3f)
        pLayout.setWrapWidth(getAvailableWidthForSuggestions().toFloat())
        var resultSuggestionPartHeight = 0.0

        suggestions.forEach {
            pLayout.setContent(it.textProperty.get(), FontHelper.getNativeFont(FontUtils.FONT_14))
            resultSuggestionPartHeight += pLayout.bounds.height + 24.0
        }

        return resultSuggestionPartHeight + 46.0
    }

    /**
     * Subclasses override this to allow the AI draft pane beside the quote pane for a given
     * author. The default never shows it.
     */
    open fun canShowDraftCheckBox(messageAuthorId: String) : Boolean = false

    override fun onDestroy() {
        // Listeners are detached before the controls are destroyed and before the base class runs
        // its own teardown.
        unbindListeners()
        buttonSmiles.onDestroy()
        buttonUploadFiles.onDestroy()
        buttonSendMessage.onDestroy()
        buttonShowBotMenu.onDestroy()
        quoteAndEditPanel.onDestroy()
        messageField.onDestroy()
        super.onDestroy()
    }


    private fun unbindListeners() {
        // Detaches the prompt binding, the InsertFiles handler and the two key handlers that
        // bindListeners set on the field.
        promtTextForMessageField.visibleProperty().unbind()
        messageField.run {
            removeEventHandler(InsertFilesEvent.EMPTY, insertFilesEventHandler)

            onKeyTyped = null
            onKeyReleased = null
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        buttonUploadFiles.setOnMouseLeftClicked { onUploadButtonClick() }
        buttonSmiles.setOnMouseLeftClicked { onSmilesButtonClick() }
        buttonSendMessage.setOnMouseLeftClicked { onSendMessageClick() }
        sendFileMenuItem.setOnAction { onMenuItemSendFile() }
        // Quote or edit opening: a shown suggestions panel is dropped without animation, then the
        // quote pane, or the draft-plus-quote container when the author id is non-empty and
        // canShowDraftCheckBox allows it, takes the top slot.
        quoteAndEditPanel.setOnShowPane { authorId ->
            if (suggestionsIsShowed) {
                hideSuggestions(true)
            }
            setTopPanel(
                if (authorId.isNotNullOrEmpty()) {
                    if (canShowDraftCheckBox(authorId!!)) {
                        quoteAndAiDraftPanel.children.setAll(aiDraftPanel, quoteAndEditPanel)
                        quoteAndAiDraftPanel
                    } else {
                        quoteAndEditPanel
                    }
                } else {
                    quoteAndEditPanel
                }
            )
            messageFieldRemoveTopBorder()
        }
        // Runs before close, so the text saved before an edit is put back while isEditMode is
        // still true, and the flag is cleared afterwards.
        quoteAndEditPanel.setOnBeforeCloseEvent {
            if (isEditMode) {
                restorePreviousText()
            }
            isEditMode = false
        }
        // Closing the pane ends arrow-key message picking, empties the top slot and resets the AI
        // draft switch.
        quoteAndEditPanel.setOnCloseEvent {
            messageFieldAddTopBorder()
            downKeyCount = -1
            isCaretAtLastSymbol = true
            bottomPanel.top = null
            aiDraftPanel.resetSwitch()
        }
        promtTextForMessageField.visibleProperty().bind(
            Bindings.createBooleanBinding({
                messageField.textProperty().value.isEmpty()
            }, messageField.textProperty())
        )
        messageField.run {
            // Every key except Escape sends a typing event. The branches are then tried in order:
            // backspace, '@', typing while the mention list is open, and otherwise a shift of tag
            // offsets after the caret by the typed length.
            onKeyTyped = EventHandler { event ->
                if (event.character != KeyCode.ESCAPE.char) {
                    fragment.sendTypingEvent()
                }
                val inputChar = event.character
                val caretPos = caretPosition
                val currentText = text

                // A key with an empty character is treated as backspace, just like '\b'.
                val isBackspace = inputChar.isEmpty() || inputChar[0] == '\b'

                if (isBackspace) {
                    handleBackspaceKey(currentText, caretPos)
                } else if (inputChar == "@") {
                    handleAtSymbolKey(currentText, caretPos)
                } else if (fragment.isUserTagListShown) {
                    handleTagTyping(currentText, caretPos, inputChar)
                } else if (inputChar.isNotEmpty()) {
                    // Backspace, delete and Ctrl+X do not shift offsets here;
                    // onTextChangedInternal handles text that shrinks.
                    val keys = setOf(BACKSPACE_CHAR_CODE, DEL_CHAR_CODE, CTRL_X_CHAR_CODE)
                    if (!keys.contains(inputChar[0].code))
                        fragment.updateTagsOffsets(
                            afterIndex = rawTextBeforeCaret.length,
                            offset = inputChar.length
                        )

                }
            }
            onKeyReleased = EventHandler {
                onMessageFieldKeyReleased(it)
            }
            // As a KEY_PRESSED filter it runs before the field handles the key. While the mention
            // list is shown and the field has focus, Escape, Up and Down drive the list and are
            // consumed, so the caret does not move.
            addEventFilter(KeyEvent.KEY_PRESSED) { event ->
                if (!fragment.isUserTagListShown) return@addEventFilter
                if (!this.isFocused) return@addEventFilter

                when (event.code) {
                    KeyCode.ESCAPE -> {
                        rememberTagListClosedByEscapeCaretPosition()
                        closeTagSuggestions()
                        event.consume()
                    }
                    KeyCode.UP -> {
                        tagListPane.moveSelection(-1)
                        event.consume()
                    }
                    KeyCode.DOWN -> {
                        tagListPane.moveSelection(1)
                        event.consume()
                    }
                    else -> Unit
                }
            }

            addEventHandler(InsertFilesEvent.EMPTY, insertFilesEventHandler)

            setOnLinkClick { fragment.openLinkFromChat(it) }
            // Enter commits the highlighted mention when the list is open and the commit succeeds.
            // Otherwise, including when the commit fails, it sends the message.
            setOnPressEnterKey {
                if (fragment.isUserTagListShown && tagListPane.commitSelection()) {
                    return@setOnPressEnterKey
                }
                onSendMessageClick()
            }
        }
        tagListPane.setOnTagSelected { item ->
            bindTagSelected(messageField, item)
        }

        // A Backspace from the tag list pane is turned into a synthetic KEY_PRESSED Backspace
        // fired on the field, so the field deletes as if the key had been pressed there.
        tagListPane.setOnTagBackspace {
            val backspaceEvent = KeyEvent(
                KeyEvent.KEY_PRESSED,
                "",
                "",
                KeyCode.BACK_SPACE,
                false,
                false,
                false,
                false
            )
            messageField.fireEvent(backspaceEvent)
        }

        tagListPane.setOnEscapePressed {
            rememberTagListClosedByEscapeCaretPosition()
            closeTagSuggestions()
        }
        chatFeed.run {
            // The layout switches between the forward bar and the field layout only when the shown
            // check is false, but the fragment's selection flag is updated in every case.
            setOnSelectionModeToggleEvent { state ->
                val isForwardPaneShowing = (
                        bottomPanel.center is HBox || bottomPanel.center is LightLabel) && bottomPanel.left == null
                if (!isForwardPaneShowing) {
                    if (state) {
                        setForwardPanel()
                    } else {
                        setTopPanel(null)
                    }
                }
                fragment.selectionModeIsActive = state
            }
            setOnPressEnterKey {
                onSendMessageClick()
            }
            setCurrentUserIsSpecialist { fragment.currentUserAgentType }
            setOnTypingEvent {
                fragment.requestFocus()
            }
            setOnEditEvent {
                prepareAndEditMessage(it)
                fragment.requestFocus()
            }
            setOnQuoteMessageEvent { messageText, messageState, messageModel, coords ->
                bindQuoteMessage(messageText, messageState, messageModel, coords)
            }
            setOnPinMessageEvent {
                fragment.pinMessageProcess(it)
            }
            setOnUnpinMessageEvent {
                fragment.unpinMessageProcess(it)
            }
            setOnSelectMessagesExceedEvent { shakeSelectedMessagesLabel() }
            setOnDeleteMessageEvent {
                // The deleted message is the feed's shadowActiveItem, not the value passed with
                // the event.
                val it = chatFeed.shadowActiveItem
                fragment.deleteMessage(it)
            }
            setOnDeleteFileEvent {
                fragment.deleteFileMessage(it.id)
            }
            // Only file messages open file editing; other message types are ignored here.
            setOnEditFileEvent { message ->
                if (message is FileMessageModel) {
                    prepareAndEditFileMessage(message)
                }
            }
            setOnCommentsEvent {
                fragment.browseComments(it.id, it.type, it.lastReadCommentsTime)
            }
            // The three reroute handlers pass the same values to the fragment in a different
            // order: chat id, client id, target, then quote.
            setOnRerouteToSpecEvent { specialist, quote, activeSupportChatId, curClientId  ->
                fragment.onTreatmentRerouteToSpec(
                    activeSupportChatId,
                    curClientId,
                    specialist,
                    quote
                )
            }
            setOnRerouteToLineEvent { lineId, quote, activeSupportChatId, curClientId ->
                fragment.onTreatmentRerouteToLine(
                    activeSupportChatId,
                    curClientId,
                    lineId,
                    quote
                )
            }
            setOnRerouteToCompanyEvent { companyId, quote, activeSupportChatId, curClientId ->
                fragment.onTreatmentRerouteToCompany(
                    activeSupportChatId,
                    curClientId,
                    companyId,
                    quote
                )
            }
            setAddReactionClick {
                fragment.onAddReactionToMessageClick(it.first, it.second)
            }
            // Reactions from this event cast the first value to BaseMessageModel to get its id.
            setOnReactionsEvent {
                fragment.onAddReactionToMessageClick(
                    (it.first as BaseMessageModel).id, it.second
                )
            }
            setToggleSelection {
                fragment.setListSelectionClickOnReaction(it)
            }
            // Runs only while an arrow-key pick is active. A single added item moves downKeyCount
            // up by one and a single removed item moves it down by one before scrolling; larger
            // changes only scroll to the current index. For example, with index 3 and one added
            // message, the index becomes 4.
            messages.addListener(ListChangeListener {
                if (downKeyCount != -1) {
                    while (it.next()) {
                        if (it.wasAdded()) {
                            if (it.addedSize == 1) {
                                downKeyCount += it.addedSize
                                chatFeed.scrollTo(downKeyCount)
                            } else {
                                chatFeed.scrollTo(downKeyCount)
                            }
                        }
                        if (it.wasRemoved()) {
                            if (it.removedSize == 1) {
                                downKeyCount -= it.removedSize
                                chatFeed.scrollTo(downKeyCount)
                            } else {
                                chatFeed.scrollTo(downKeyCount)
                            }
                        }
                    }
                }
            })
        }
    }

    fun messageFieldAddTopBorder() {
        // Both splitter classes are removed first, then the one matching the bot-menu button's
        // visibility is added, so repeated calls never stack classes.
        messageFieldRemoveTopBorder()
        if (buttonShowBotMenu.isVisible) {
            if (!messageField.styleClass.contains("suggestion-splitter-with-botmenu")) {
                messageField.styleClass.add("suggestion-splitter-with-botmenu")
            }
        } else {
            if (!messageField.styleClass.contains("suggestion-splitter")) {
                messageField.styleClass.add("suggestion-splitter")
            }
        }
    }

    private fun messageFieldRemoveTopBorder() {
        messageField.styleClass.remove("suggestion-splitter")
        messageField.styleClass.remove("suggestion-splitter-with-botmenu")
    }

    private fun onMessageFieldKeyReleased(key: KeyEvent) {
        // Every key release hides the smiles pane. Keys used by the mention list stop here, and
        // message picking runs only without modifiers, with a non-empty feed and outside forward
        // mode.
        fragment.hideSmilesPane()
        if (handleTagListNavigationKey(key)) {
            return
        }

        if (!key.isControlDown && !key.isShiftDown && !key.isAltDown
            && chatFeed.messages.isNotEmpty()
            && quoteAndEditPanel.statePane != QuoteAndEditPaneState.FORWARD_MESSAGE) {

            // Example: if the first paragraph wraps into 3 lines and the caret is on line index 2,
            // isCaretAtLastSymbol becomes true.
            var currentCaretLine = messageField.lineIndex(0, messageField.caretPosition)
            var currentLinesCount = messageField.getParagraphLinesCount(0)
            isCaretAtLastSymbol = currentCaretLine == currentLinesCount - 1

            when (key.code) {

                KeyCode.DOWN -> {
                    // When the pane was opened from the chat, Down does nothing here.
                    if (quoteAndEditPanel.calledFromChat) {
                        return
                    }

                    // && binds tighter than ||, so the last-line check applies only to the EMPTY
                    // state, while empty text is required in all three states.
                    if ((quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE
                                || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT
                                || quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY && isCaretAtLastSymbol)
                        && messageField.text.isEmpty()
                    ) {
                        chooseChatItemOnKeyPress(1)
                    }
                }

                KeyCode.UP -> {
                    if (quoteAndEditPanel.calledFromChat) {
                        return
                    }

                    // With nothing picked, Up starts editing when the pane is empty and the field
                    // is empty, or when a quote is shown whatever the text. With a pick active, Up
                    // steps back only if the caret is on the last line and the field is empty.
                    if (downKeyCount == -1) {
                        if (quoteAndEditPanel.statePane == QuoteAndEditPaneState.EMPTY
                            && messageField.text.isEmpty()
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_MESSAGE
                            || quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT
                        ) {
                            fragment.startEditMessage()
                        }
                    } else if (downKeyCount >= 0 && isCaretAtLastSymbol && messageField.text.isEmpty()) {
                        chooseChatItemOnKeyPress(-1)
                    }
                }
            }
        }
    }

    /**
     * While the mention list is shown, released Up and Down keys are consumed, so they do not pick
     * messages; the list selection itself moved on key press. A released Escape closes the list
     * and blocks reopening at the caret.
     */
    private fun handleTagListNavigationKey(key: KeyEvent): Boolean {
        if (!fragment.isUserTagListShown) {
            return false
        }

        return when (key.code) {
            KeyCode.DOWN -> {
                key.consume()
                true
            }
            KeyCode.UP -> {
                key.consume()
                true
            }
            KeyCode.ESCAPE -> {
                rememberTagListClosedByEscapeCaretPosition()
                closeTagSuggestions()
                key.consume()
                true
            }
            else -> false
        }
    }

    /**
     * Moves the picked index and clamps it to the last message. Reaching -1 clears the pick state,
     * and only indexes of 0 or more open a quote. For example, with 5 messages, 4+1 becomes 5 and
     * is clamped to 4; 0-1 becomes -1, which runs clearVariables and quotes nothing.
     */
    private fun chooseChatItemOnKeyPress(changeValueDownKeyCount: Int) {
        downKeyCount += changeValueDownKeyCount
        if (downKeyCount > chatFeed.messages.size - 1) {
            downKeyCount = chatFeed.messages.size - 1
        } else if (downKeyCount == -1) {
            clearVariables()
        }
        if (downKeyCount >= 0) {
            fragment.startQuoteMessage(downKeyCount)
        }
    }

    private fun onUploadButtonClick() {
        fragment.showUploadActions()
    }

    private fun onSmilesButtonClick() {
        // The smiles pane is placed relative to the button's screen bounds, with fixed shifts on
        // both axes.
        fragment.showSmilesPane(
            buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minX - 41.0,
            buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minY - 23.4,
            buttonSmiles
        )
    }

    private fun onMenuItemSendFile() {
        fragment.showUploadActions()
    }

    fun pasteStringFromBuffer() {
        messageField.insertFromBuffer()
    }

    fun insertStringFromBuffer() {
        messageField.insertStringFromBuffer()
    }

    fun validateBeforeSending(): Boolean {

        // Text is checked after trimming, with the mention terminator kept, and after invalid
        // Unicode is removed. A message of whitespace alone therefore counts as blank.
        var currentText =
            messageField.rawText
                .trimMessagePreservingMentionTerminator()
                .removeInvalidUnicodeChars()

        val paneStateEdit = quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT_FILE
        val paneStateForward = quoteAndEditPanel.statePane == QuoteAndEditPaneState.FORWARD_MESSAGE
        val paneStateForwardContactsEmpty = fragment.isForwardMessageContactsEmpty()
        // Blank text is allowed only while editing a file, where the comment may be empty, or
        // while forwarding. Forwarding fails when the fragment reports no contacts. For example,
        // blank text in the EMPTY state returns false; blank text in EDIT_FILE returns true.
        if (currentText.isBlank() && !paneStateEdit && !paneStateForward) {
            return false
        } else if (paneStateForward && paneStateForwardContactsEmpty) {
            return false
        }

        return true
    }

    /**
     * Обработка сообщения перед отправкой (с учетом тегов)
     */
    fun handleMessageSending(){

        // Emoji are turned into short names, the same form used for tag names, before the tags are
        // synced to the text.
        var rawText =
            emojiDecoder.replaceAsciiAndUnicodeToShortNames(messageField.rawText)

        fragment.syncTagsWithText(rawText)

        // Сдвигаем смещения тегов на длину начальных пробелов
        val index = 0
        // The leading whitespace that trimming drops moves every tag left by its length. For
        // example, "  @Ann hi" has 2 leading spaces, so a tag at 2 moves to 0.
        var whitespaceInStart = rawText.takeWhile { it.isWhitespace() }
        fragment.removeTagsOffsets(index, whitespaceInStart.length)

        var currentText = rawText
            .trimMessagePreservingMentionTerminator()
            .removeInvalidUnicodeChars()

        // Each current tag becomes a mention for this chat by the current user. A tag with no
        // coordinates gets an empty coords string.
        var newMentions = fragment.getCurrentTagsList().map {
            MentionEntity(
                message = "",
                chatId = fragment.chatId,
                mentionType = when (it.type) {
                    TagMentionType.PERSONAL -> MentionType.PERSONAL
                    TagMentionType.DEPARTMENT -> MentionType.DEPARTMENT
                    TagMentionType.ALL -> MentionType.ALL
                },
                authorId = fragment.currentUserId,
                targetId = it.target,
                coords = it.coords ?: ""
            )
        }

        // Only the EMPTY and quote states return a send job. Edits go through sendEditMessage with
        // the saved quote prefix placed before the new text, and forwarding sends nothing here.
        val sendMessageJob: Job? = when (quoteAndEditPanel.statePane) {
            QuoteAndEditPaneState.EDIT,
            QuoteAndEditPaneState.EDIT_FILE -> {
                fragment.sendEditMessage(
                    manualEditModel
                        ?: chatFeed.shadowActiveItem,
                    quoteAndEditPanel.quoteForEditingMessage + currentText,
                    newMentions
                )
                null
            }
            QuoteAndEditPaneState.FORWARD_MESSAGE -> {
                null
            }
            QuoteAndEditPaneState.EMPTY -> {
                sendMessageText(currentText, null, newMentions)
            }
            QuoteAndEditPaneState.QUOTE_MESSAGE,
            QuoteAndEditPaneState.QUOTE_TEXT -> {
                val quoteAction = if (
                    quoteAndEditPanel.statePane == QuoteAndEditPaneState.QUOTE_TEXT) {
                    MessageLinkAction.REPLY_PART
                } else {
                    MessageLinkAction.REPLY
                }
                // A quote without a message id throws instead of sending a reply with no link.
                val messageId = quoteAndEditPanel.messageId
                    ?: throw NullPointerException("Message ID in quote pane should not be null!")

                val chatId = fragment.chatId
                val chatType = fragment.chatType

                // If the quote date does not parse with this pattern, the current time is used.
                val messageDateTime = toDateTime(
                    quoteAndEditPanel.quoteDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                ) ?: DateTime()

                val linkedMesageInfo = LinkedMessageInfo(
                    id = messageId,
                    chatIdFrom = chatId,
                    chatTypeFrom = chatType,
                    action = quoteAction,
                    subject = "",
                    date = messageDateTime
                ).apply {
                    replyCoords = quoteAndEditPanel.quoteTextCoords
                    hasLegacyQuote = quoteAndEditPanel.hasLegacyQuote
                }
                val quotedText = quoteAndEditPanel.getContent(currentText.length)

                // The quoted content, sized for the current text's length, goes before the reply,
                // separated by a newline.
                sendMessageText("$quotedText\n$currentText", linkedMesageInfo, newMentions)
            }
        }
        // Forced clearing resets the pick and edit state and closes the pane. Previous text is
        // restored only if the pane still reports an edit state and isEditMode is still set.
        fragment.clearTags()
        clearVariables(force = true, sendMessageJob = sendMessageJob)
        if (isEditPaneOpen() && isEditMode) {
            restorePreviousText()
        }
    }

    open fun onSendMessageClick() {
        if (!validateBeforeSending()) return
        handleMessageSending()
    }

    private fun setupLabels() {
        promtTextForMessageField.text = localeService.tr("chat.message_hint")
        sendFileMenuItem.text = localeService.tr("chat.action_sendfile")
    }

    private fun createChatMenu() {
        // A new menu is built on each call; it runs from initMessagePanel and onLocaleChange so
        // its labels follow the locale.
        ChatMessageFieldMenuBuilder(messageField, localeService, logService).createMenu()
    }

    fun isQuotePaneOpen(): Boolean {
        return quoteAndEditPanel.isEditOtQuoteState()
    }

    fun isEditPaneOpen(): Boolean {
        return quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT ||
            quoteAndEditPanel.statePane == QuoteAndEditPaneState.EDIT_FILE
    }

    fun isForwardDialogOpen(): Boolean {
        return isQuotePaneOpen() &&
            quoteAndEditPanel.statePane == QuoteAndEditPaneState.FORWARD_MESSAGE
    }

    fun clearVariables(force: Boolean = false, sendMessageJob: Job? = null) {
        // Without force it acts only while isEditOtQuoteState is true, so an idle field keeps its
        // text.
        if (force || quoteAndEditPanel.isEditOtQuoteState()) {
            manualEditModel = null
            downKeyCount = -1
            isCaretAtLastSymbol = true
            fragment.updateChatFromSendMessage(sendMessageJob)
            fragment.clearTags()
            clearMessageText()
            quoteAndEditPanel.closeAnimation()
        }
    }

    fun checkSpelling() {
        messageField.clearSpelling()
        messageField.checkSpelling()
    }

    fun pasteEmoji(shortCode: String) {
        // Inserting is refused when the result would pass 8000 characters, unless the selection it
        // replaces is at least as long as the short code. For example, with 7995 characters, a
        // 7-character code and no selection, 8002 > 8000 and 0 < 7, so nothing is inserted.
        if (messageField.text.length + shortCode.length > 8000 &&
            messageField.selectedText.length < shortCode.length
        ) {
            return
        }
        messageField.replaceWithEmoji(shortCode)
        messageField.requestFollowCaret()
        messageField.requestFocus()
    }

    fun getTextForDraft(): String? {
        // An empty field gives null, so the draft has no text.
        return messageField.rawText.ifEmpty { null }
    }

    fun getQuoteAuthorForDraft(): String? {
        return quoteAndEditPanel.getAuthorQuote()
    }

    fun getQuoteDateForDraft(): String? {
        return quoteAndEditPanel.quoteDate
    }

    fun getAuthorIdForDraft(): String? {
        return quoteAndEditPanel.getAuthorId()
    }

    fun getQuoteMessageIdForDraft(): String? {
        return quoteAndEditPanel.messageId
    }

    fun getQuoteReplyCoordsForDraft(): String {
        return quoteAndEditPanel.quoteTextCoords
    }

    fun getQuotePreviewForDraft(): String? {
        return quoteAndEditPanel.getPreview()
    }

    fun getQuoteWithFileForDraft(): Boolean {
        return quoteAndEditPanel.getWithFile()
    }

    fun getQuoteForDraft(): String? {
        // Returns the quoted original text only in a quote state whose content is non-empty; edit,
        // forward and empty states give null.
        return if (quoteAndEditPanel.statePane !=
            QuoteAndEditPaneState.EDIT &&
            quoteAndEditPanel.statePane !=
            QuoteAndEditPaneState.EDIT_FILE &&
            quoteAndEditPanel.statePane !=
            QuoteAndEditPaneState.FORWARD_MESSAGE &&
            quoteAndEditPanel.statePane !=
            QuoteAndEditPaneState.EMPTY &&
            quoteAndEditPanel.getContent().isNotEmpty()
        ) {
            quoteAndEditPanel.getOriginalText()
        } else null
    }

    fun quoteMessage(message: BaseMessageModel) {
        // Scrolls to the picked index, shows a deleted message's text as a translated placeholder,
        // and gives a preview only for a file that is not deleted. The field is then cleared.
        chatFeed.scrollTo(downKeyCount)
        quoteAndEditPanel.showQuote(
            message.id,
            if (message.state == MessageState.DELETED) localeService.tr("messages.message_deleted") else message.text,
            message.author.name,
            dateTimeLocaleUtils.dateTimeToLocalizedString(message.date, "dd.MM.yyyy HH:mm"),
            authorId = message.author.id,
            quoteTextCoords = "",
            preview = if (message is FileMessageModel) {
                if (message.fileStatus != ChatFileStatus.DELETED)
                    message.preview
                else null
            } else null,
            withFile = message is FileMessageModel,
            isForwarded = message.linkInfo != null
        )
        clearMessageText()
    }

    fun editMessage(message: BaseMessageModel) {
        chatFeed.scrollTo(0)
        prepareAndEditMessage(message)
    }

    private fun prepareAndEditMessage(message: BaseMessageModel) {
        // The draft is saved first. The field text is remembered only when edit mode is entered
        // the first time, so moving from one edit to another keeps the original text.
        fragment.saveMessageDraft()
        if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }
        if (messageField.rawText.isEmpty()) {
            isFieldEmpty = true
        }
        isEditMode = true

        // Text with at least two separators is treated as a quote plus a body. For example, with S
        // as the separator, "a"+S+"b"+S+"c" splits into 3 parts: the prefix "a"+S+"b"+S goes to
        // quoteForEditingMessage and only "c" is edited. With one separator, the whole text is
        // edited.
        val messageSplit = message.text.split("====================\n").toMutableList()
        val textForEditing: String
        if (messageSplit.size > 2) {
            val quoteLength = message.text.length - messageSplit.last().length
            quoteAndEditPanel.quoteForEditingMessage = message.text.substring(0, quoteLength)
            textForEditing = messageSplit.last()
        } else {
            quoteAndEditPanel.quoteForEditingMessage = ""
            textForEditing = message.text
        }

        val mentionTagsForEditing = buildMentionTagsForEditing(message.mentions)
        // A mention terminator is added at the end when the mention tags need one, so the last
        // mention stays closed once the text is in the field.
        val textForEditingWithTerminator = TagUtils.ensureTrailingMentionTerminator(
            text = textForEditing,
            tags = mentionTagsForEditing
        )
        quoteAndEditPanel.showEdit(
            message.id,
            message.text,
            message is FileMessageModel,
            (message as? FileMessageModel)?.fileName,
            (message as? FileMessageModel)?.preview
        )
        // Text is set before the tags are replaced, and manualEditModel is set last so that
        // handleMessageSending edits this message.
        messageField.rawText = textForEditingWithTerminator
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        fragment.clearTags()
        mentionTagsForEditing.forEach(fragment::addTag)
        manualEditModel = message
    }

    private fun restorePreviousText() {
        messageField.rawText = previousText
    }

    fun editFileMessage(message: FileMessageModel) {
        chatFeed.scrollTo(0)
        prepareAndEditFileMessage(message)
    }

    private fun prepareAndEditFileMessage(message: FileMessageModel) {
        fragment.saveMessageDraft()

        if (!isEditMode && messageField.rawText.isNotNullOrEmpty()) {
            previousText = messageField.rawText
            isFieldEmpty = false
        }
        if (messageField.rawText.isEmpty()) {
            isFieldEmpty = true
        }

        isEditMode = true
        quoteAndEditPanel.showEdit(
            id = message.id,
            text = message.comment,
            withFile = true,
            fileName = message.fileName,
            preview = message.preview
        )
        val mentionTagsForEditing = buildMentionTagsForEditing(message.mentions)
        val commentForEditing = TagUtils.ensureTrailingMentionTerminator(
            text = message.comment.orEmpty(),
            tags = mentionTagsForEditing
        )
        if (message.comment.isNotNullOrEmpty()) {
            messageField.rawText = commentForEditing
        } else {
            messageField.clear()
        }
        messageField.moveToEnd()
        messageField.requestFollowCaret()
        fragment.clearTags()
        mentionTagsForEditing.forEach(fragment::addTag)
        manualEditModel = message
        fragment.requestFocus()
    }

    private fun buildMentionTagsForEditing(mentions: List<MentionInfo>): List<ChatMentionTag> {
        // Each mention becomes a tag with coordinates "start:end". A leading "@" is removed from
        // the custom text and emoji are converted to short names. The offset records how much
        // longer the converted text is: for example, a conversion that makes the text 5 characters
        // longer gives an offset of 5.
        return mentions.map { mentionTag ->
            val coords = "${mentionTag.indexStart}:${mentionTag.indexEnd}"
            val type = when (mentionTag.mentionType) {
                MentionType.PERSONAL -> TagMentionType.PERSONAL
                MentionType.DEPARTMENT -> TagMentionType.DEPARTMENT
                MentionType.ALL -> TagMentionType.ALL
            }
            val normalizedCustomText = mentionTag.customText.removePrefix("@")
            val normalizedCustomTextToDecode =
                emojiDecoder.replaceAsciiAndUnicodeToShortNames(normalizedCustomText)
            ChatMentionTag(
                tag = normalizedCustomTextToDecode,
                type = type,
                target = mentionTag.targetId,
                coords = coords,
                offset = normalizedCustomTextToDecode.length - normalizedCustomText.length
            )
        }

    }

    /**
     * Восстановление цитаты
     */
    fun restoreQuoteText(
        messageId: String?,
        quote: String,
        author: String?,
        authorId: String?,
        date: String?,
        replyCoords: String? = null,
        preview: String? = null,
        withFile: Boolean = false
    ) {
        // The quote counts as forwarded when the fragment knows the message and that message has
        // link info.
        val isForwarded = messageId?.let { fragment.getMessage(it)?.linkInfo } != null
        quoteAndEditPanel.showQuote(
            messageId = messageId,
            text = quote,
            authorQuote = author,
            quoteDate = date,
            calledFromChat = false,
            authorId = authorId,
            quoteTextCoords = replyCoords,
            withFile = withFile,
            preview = preview,
            isForwarded = isForwarded
        )
    }

    /**
     * Добавление текста черновика
     */
    fun restoreText(text: String) {
        messageField.rawText = text
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    fun messageFieldMoveToEnd() {
        messageField.moveToEnd()
        messageField.doFollowCaret()
    }

    fun isMessageFieldShowing(): Boolean {
        return bottomPanel.center is StackPane
    }

    fun getDragDropPanel() = dragAndDropPanel

    fun updateChatFeed() {
        chatFeed.refreshChatView()
    }

    fun isFocusOwnerTextField(): Boolean {
        return messageField.scene.focusOwner is TextInputControl
    }

    fun hideMessagePanel() {
        // Hides the whole bottom panel and takes it out of layout.
        bottomPanel.setVisibleAndManaged(false)
    }

    fun exitSelectionMode() {
        chatFeed.exitSelectionMode(false)
    }

    fun changePinState(pinState: Boolean = false) {
        if (pinState) {
            pinMenuItem.graphic = ImageView(Icons["context-menu-unpin-chat"]?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_unpin")
        } else {
            pinMenuItem.graphic = ImageView(Icons["context-menu-pin-chat"]?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_pin")
        }
    }

    /**
     * A shown suggestions panel is dropped without animation, then the tag list appears in the
     * container if one is set, and otherwise in the top slot.
     */
    fun showTagListPane(tag: String? = null) {
        if (suggestionsIsShowed) {
            hideSuggestions(true)
        }

        val container = tagListContainer
        if (container != null) {
            container.show(tagListPane)
        } else {
            setTopPanel(tagListPane)
        }
        tagListPane.show(tag)
    }

    fun hideTagListPane() {
        // The tag start is reset and focus goes back to the field whichever place the list was
        // shown in.
        activeTagStartIndex = null
        tagListPane.hide()

        val container = tagListContainer
        if (container != null) {
            container.hide(tagListPane)
        } else {
            setTopPanel(null)
        }

        messageField.requestFocus()
    }

    fun setTagsList(list: List<TagListItem>, filterQuery: String? = null) {
        tagListPane.setTagsList(list, filterQuery)
    }

    fun filterTagList(query: String) {
        tagListPane.filter(query)
    }

    /**
     * Показать список упоминаний в режиме создания упоминания
     *
     * @param startIndex индекс начала тега в исходном тексте
     */
    private fun showTagSuggestions(startIndex: Int?, tag: String? = null) {
        // A null start index is used when checkRemovedTags reopens the list, so handleBackspaceKey
        // then skips its '@' check.
        activeTagStartIndex = startIndex
        fragment.onUserTagStart(tag)
    }

    /**
     * Скрыть список упоминаний и выключить режим создания упоминания
     */
    private fun hideTagSuggestions() {
        activeTagStartIndex = null
        fragment.onUserTagCancel()
    }

    private fun RichInputField.safeSetStyle(start: Int, end: Int, style: TextStyle) {
        // Both ends are clamped to the text length, and an empty or reversed range is skipped. For
        // example, with length 10, (8, 15) becomes (8, 10) and (12, 15) becomes (10, 10), which is
        // skipped.
        val maxLength = length
        val safeStart = start.coerceIn(0, maxLength)
        val safeEnd = end.coerceIn(0, maxLength)
        if (safeStart >= safeEnd) return

        setStyle(safeStart, safeEnd, style)
    }

    private fun highlightInactiveTags(currentText: String) {
        // Clears earlier highlights and styles each tag's matches again. Tags without valid
        // "start:end" coordinates are skipped.
        clearTagHighlights()

        val tags = fragment.getCurrentTagsList()
        if (tags.isEmpty() || currentText.isEmpty()) return

        var totalEmojiCodeLength = 0
        tags.forEach { item ->
            val tagSanitized = TagUtils.emojiShortCodeToFFFC(item.tag)
            val textSanitized = TagUtils.emojiShortCodeToFFFC(currentText)
            if (item.coords == null) return@forEach
            val coords = item.coords.split(":")
            if (coords.size != 2) return@forEach
            val start = coords[0].toIntOrNull() ?: return@forEach
            // A tag's stored start is moved left by the emoji length difference of the tags before
            // it, counted only when the conversion actually shortened the text.
            val currentStart = start - totalEmojiCodeLength
            totalEmojiCodeLength += if (textSanitized.length < currentText.length) item.tag.length - tagSanitized.length else 0
            val ranges = TagUtils.findTagRanges(textSanitized, tagSanitized)
            val sameTags = tags.filter { it.tag.trim() == item.tag.trim() }
            // When the text has more matches of a name than there are tags with that name, only
            // the match at the tag's adjusted start is styled. For example, one "Ann" tag with
            // "@Ann" written twice styles only one match.
            val hasUnmarked = sameTags.size < ranges.size
            ranges.forEach { (tagStart, endExclusive) ->
                if (hasUnmarked && currentStart != tagStart) return@forEach

                messageField.safeSetStyle(tagStart, endExclusive, InputFieldUtils.TAG_STYLE)

                // The terminator right after a tag is forced back to the default style so the tag
                // style does not reach it.
                if (endExclusive < currentText.length && TagUtils.isTagTerminator(currentText[endExclusive])) {
                    messageField.safeSetStyle(endExclusive, endExclusive + 1, InputFieldUtils.DEFAULT_STYLE)
                }

                highlightedTagRanges.add(tagStart to endExclusive)
            }
        }
    }

    private fun clearTagHighlights() {
        // Only ranges recorded by highlightInactiveTags are reset, so misspelling styles elsewhere
        // are left alone.
        if (highlightedTagRanges.isEmpty()) return
        highlightedTagRanges.forEach { (start, endExclusive) ->
            messageField.safeSetStyle(start, endExclusive, InputFieldUtils.DEFAULT_STYLE)
        }
        highlightedTagRanges.clear()
    }

    private fun requestTagStateEvaluation(
        text: String,
        caretPosition: Int,
        hasSelection: Boolean
    ) {
        // The latest values always replace the pending ones. Only the first call queues a
        // runLater, so a text event and the caret event that follows it lead to one evaluation
        // with the final caret.
        pendingTagEvaluationText = text
        pendingTagEvaluationCaret = caretPosition
        pendingTagEvaluationHasSelection = hasSelection
        if (tagStateEvaluationScheduled) return
        tagStateEvaluationScheduled = true

        Platform.runLater {
            tagStateEvaluationScheduled = false
            evaluateTagState(
                pendingTagEvaluationText,
                pendingTagEvaluationCaret,
                pendingTagEvaluationHasSelection
            )
        }
    }

    private fun evaluateTagState(
        text: String,
        caretPosition: Int,
        hasSelection: Boolean
    ) {
        // A selection always closes the list. A missing input context closes it too.
        if (hasSelection) {
            closeTagSuggestions()
            return
        }

        val context = TagUtils.buildInputContext(
            text = text,
            caretPosition = caretPosition
        )
        if (context == null) {
            closeTagSuggestions()
            return
        }

        val normalizedQuery = context.query
        // A query that starts with whitespace, or that ends with two or more whitespace
        // characters, closes the list. For example, "Ann " stays open, while "Ann  " and " Ann"
        // close.
        val startsWithSpace = normalizedQuery.firstOrNull()?.isWhitespace() == true
        val trailingWhitespaceSequenceLength = context.query
            .takeLastWhile(Char::isWhitespace)
            .length
        val hasOnlySingleTrailingSpace =
            trailingWhitespaceSequenceLength < 2

        val shouldShow =
            !startsWithSpace &&
                context.isAtValidPosition &&
                context.hasValidQuery &&
                !context.hasTrailingTerminator &&
                hasOnlySingleTrailingSpace

        if (shouldShow) {
            // When showTagsList refuses, because of the Escape block or because no item matches,
            // the list is closed rather than left stale.
            if (!showTagsList(startIndex = context.startIndex, filterQuery = context.filterQuery)) {
                closeTagSuggestions()
            }
        } else {
            closeTagSuggestions()
        }
    }

    private fun handleAtSymbolKey(currentText: String, caretPosition: Int) {
        // This runs after '@' is typed, so the caret sits after it: caret-2 is the character
        // before '@' and caret is the one after it.
        val prevChar = currentText.getOrNull(caretPosition - 2)
        val nextChar = currentText.getOrNull(caretPosition)

        if (TagUtils.isWhitespaceOrTerminator(prevChar)) {
            if (!canShowTagListAtCaret()) return
            showTagSuggestions(caretPosition - 1)
            fragment.onUserTagQueryChanged("")
            return
        }

        val atPos = caretPosition - 1
        if (nextChar != null && TagUtils.isWhitespaceOrTerminator(nextChar)) {
            if (TagUtils.isInsertedAtTagBoundary(
                    tags = fragment.getCurrentTagsList(),
                    atIndex = atPos
                )
            ) {
                messageField.deleteText(atPos, atPos + 1)
                messageField.insertText(atPos + 1, "@")
                messageField.moveTo(atPos + 2)
                if (!canShowTagListAtCaret()) return
                showTagSuggestions(atPos + 1)
                fragment.onUserTagQueryChanged("")
            }
        }
    }

    private fun showTagsList(startIndex: Int, filterQuery: String): Boolean {
        // Returns false when the caret is blocked by Escape, or when data is loaded but nothing
        // matches the query. If the list is already shown, only its start index moves.
        if (!canShowTagListAtCaret()) {
            return false
        }

        val hasTagsData = tagListPane.hasSourceItems()
        if (hasTagsData && !tagListPane.hasMatches(filterQuery)) {
            return false
        }

        if (fragment.isUserTagListShown) {
            activeTagStartIndex = startIndex
        } else {
            showTagSuggestions(startIndex)
        }

        fragment.onUserTagQueryChanged(filterQuery)
        return true
    }

    private fun handleBackspaceKey(currentText: String, caretPosition: Int) {
        // Once the '@' that opened the list has been deleted, the list closes without further
        // checks.
        activeTagStartIndex?.let {
            if (currentText.getOrNull(it) != '@') {
                closeTagSuggestions()
                return
            }
        }

        val context = TagUtils.buildInputContext(
            text = currentText,
            caretPosition = caretPosition
        )
        if (context == null) {
            closeTagSuggestions()
            return
        }

        // Backspace applies fewer checks than evaluateTagState; leading or trailing whitespace in
        // the query is not tested here.
        val shouldShow = context.isAtValidPosition &&
            context.hasValidQuery &&
            !context.hasTrailingTerminator
        if (shouldShow) {
            if (!showTagsList(context.startIndex, context.filterQuery)) {
                closeTagSuggestions()
            }
        } else {
            closeTagSuggestions()
        }
    }

    private fun handleTagTyping(currentText: String, caretPosition: Int, inputChar: String) {
        val context = TagUtils.buildInputContext(
            text = currentText,
            caretPosition = caretPosition
        )
        if (context == null) {
            closeTagSuggestions()
            return
        }

        val isTerminatorInput = TagUtils.isTerminatorInput(inputChar)
        // A whitespace key closes the list. A terminator key closes it unless the context reports
        // an initial dot suffix.
        val isWhitespaceInput = inputChar.isNotEmpty() && inputChar[0].isWhitespace()
        val closeSuggestions = context.hasTrailingTerminator || (
            isTerminatorInput &&
                !context.hasInitialDotSuffix
            )

        val shouldShow = context.hasValidQuery &&
            context.isAtValidPosition &&
            !isWhitespaceInput &&
            !closeSuggestions
        if (shouldShow) {
            if (!showTagsList(context.startIndex, context.filterQuery)) {
                closeTagSuggestions()
            }
        } else {
            closeTagSuggestions()
        }
    }

    fun onTagListClosedByEscape() {
        rememberTagListClosedByEscapeCaretPosition()
    }

    private fun rememberTagListClosedByEscapeCaretPosition() {
        escClosedCaretPosition = messageField.caretPosition
    }

    private fun resetEscClosedCaretPosition() {
        escClosedCaretPosition = null
    }

    private fun canShowTagListAtCaret(): Boolean {
        // With no Escape position recorded, the list may open anywhere.
        val blockedCaretPosition = escClosedCaretPosition ?: return true
        return blockedCaretPosition != messageField.caretPosition
    }


    private fun resetChangedRangeStyle(oldText: String, newText: String) {
        // After a tag is removed, the edited range goes back to the default style so the old tag
        // style does not linger there.
        val changedRange = TagUtils.calculateChangedRange(oldText, newText) ?: return
        val (start, endExclusive) = changedRange

        messageField.safeSetStyle(start, endExclusive, InputFieldUtils.DEFAULT_STYLE)
    }
    /**
    * Закрыть список упоминаний и очистить состояние
    */
    private fun closeTagSuggestions() {
        // When the list is not shown, only the start index is cleared and the fragment is not
        // notified.
        if (fragment.isUserTagListShown) {
            hideTagSuggestions()
        } else {
            activeTagStartIndex = null
        }
    }

    fun setTagListContainer(container: TagListContainer?) {
        // Setting the same container does nothing. Otherwise the old container hides the pane
        // before it is replaced.
        if (tagListContainer === container) return
        tagListContainer?.hide(tagListPane)
        tagListContainer = container
    }

    private fun onTextChangedInternal(
        fragment: TFragment,
        observable: ObservableValue<out String>,
        oldValue: String?,
        newValue: String?
    ) {
        // Both values must be non-null. Tag offsets after the caret shrink by the raw length
        // difference whenever the converted text gets shorter, and this happens even during undo
        // or redo.
        val oldText = emojiDecoder.replaceAsciiAndUnicodeToShortNames(oldValue!!)
        val newText = emojiDecoder.replaceAsciiAndUnicodeToShortNames(newValue!!)
        val oldTextWithoutEmojiCodes = TagUtils.emojiShortCodeToFFFC(oldText)
        val newTextWithoutEmojiCodes = TagUtils.emojiShortCodeToFFFC(newText)
        if (!messageField.text.isEmpty() && oldTextWithoutEmojiCodes.length > newTextWithoutEmojiCodes.length) {
            fragment.removeTagsOffsets(
                afterIndex = messageField.rawTextBeforeCaret.length,
                offset = oldValue.length - newValue.length
            )
        }

        if (isUndoRedoApplying) {
            return
        }

        val currentText = newText

        val removedTags = checkRemovedTags(currentText)

        // The list hides when the text has no '@' left, or when the single deleted character was
        // an '@' at the start of the text or after whitespace. For example, "hi @An" becoming "hi
        // An" hides it.
        if (!currentText.contains('@') && fragment.isUserTagListShown) {
            hideTagSuggestions()
        } else if (fragment.isUserTagListShown && oldText.length == currentText.length + 1) {
            val removedIndex = TagUtils.findRemovedCharIndex(oldText, currentText)
            if (removedIndex != -1 && oldText[removedIndex] == '@') {
                val prevChar = oldText.getOrNull(removedIndex - 1)
                if (prevChar == null || prevChar.isWhitespace()) {
                    hideTagSuggestions()
                }
            }
        }

        // Highlights are rebuilt on every change. The changed range is reset only when tags were
        // removed, and tag-list evaluation is deferred.
        highlightInactiveTags(currentText)
        if (removedTags){
            resetChangedRangeStyle(oldText, currentText)
        }
        val caretPosition = messageField.caretPosition
        val hasSelection = messageField.selectedText.isNotEmpty()
        requestTagStateEvaluation(currentText, caretPosition, hasSelection)
    }

    private fun onCaretChangedInternal(
        observable: ObservableValue<out Int>,
        oldValue: Int?,
        newValue: Int?
    ) {
        val caretPosition = oldValue
        val caretPos = newValue ?: messageField.caretPosition
        // Any real caret move lifts the Escape block, then an evaluation is queued with the new
        // position.
        if (caretPosition != null && caretPosition != caretPos) {
            resetEscClosedCaretPosition()
        }

        val text = messageField.text
        val hasSelection = messageField.selectedText.isNotEmpty()
        requestTagStateEvaluation(text, caretPos, hasSelection)
    }

    /**
     * На обработчик выбора упоминания в списке упоминаний
     *
     * @param inputField поле ввода текста
     * @param item свойства выбранного упоминания
     */
    private fun bindTagSelected(inputField: RichInputField, item: TagListItem) {
        val text = inputField.text.substring(0, inputField.caretPosition)
        val dogPos = text.lastIndexOf('@')

        val insertPos = if (dogPos != -1) dogPos + 1 else inputField.caretPosition
        val tagName = emojiDecoder.replaceAsciiAndUnicodeToShortNames(item.title)
        val hasCharAfterCaret = inputField.text.getOrNull(inputField.caretPosition)
            ?.let { TagUtils.isWhitespaceOrTerminator(it) } == true
        if (dogPos != -1) {
            val endPos = if (hasCharAfterCaret) {
                (inputField.caretPosition + 1).coerceAtMost(inputField.text.length)
            } else {
                inputField.caretPosition
            }
            inputField.deleteText(insertPos, endPos)
            inputField.insertText(insertPos, "${tagName}\u00A0")
        } else {
            // Without an '@' before the caret, the full mention including '@' is inserted at the
            // caret.
            inputField.insertText(inputField.caretPosition, "@${tagName}\u00A0")
        }
        inputField.doRespanEmojis()
        inputField.doFollowCaret()

        // The tag's start is the last '@' before the caret in raw text, and its end covers the
        // name plus one character after it.
        val atPos = inputField.rawTextBeforeCaret.lastIndexOf('@')
        val tagStart = if (atPos != -1) atPos else inputField.caretPosition
        val tagEnd = tagStart + tagName.length + 1

        fragment.updateTagsOffsets(tagStart, tagName.length + 1, 1)

        val coords = "$tagStart:$tagEnd"
        // The offset is the length gained when the title's emoji became short names, which matches
        // buildMentionTagsForEditing.
        fragment.addTag(
            ChatMentionTag(
                tag = tagName,
                type = item.mentionType,
                target = item.targetId,
                coords = coords,
                offset = tagName.length - item.title.length
            )
        )

        highlightInactiveTags(inputField.text)
        hideTagSuggestions()
    }

    /**
     * Обработчик цитирования сообщения
     *
     * @param text текст цитирования
     * @param message данные цитируемого сообщения
     * @param coordinates координаты выделения
     */
    private fun bindQuoteMessage(text: String?, messageState: MessageState, message: BaseMessageModel?, coordinates: String?) {
        // A preview is given only for file messages whose file is not deleted.
        val preview = if (message is FileMessageModel) {
            if (message.fileStatus != ChatFileStatus.DELETED)
                message.preview
            else null
        } else {
            null
        }

        when {
            // Пользователь цитировал все сообщение целиком
            message != null
            && (text == null || text.isEmpty())
            -> {
                // Quoting a whole message shows the translated placeholder when the message is
                // deleted, and no text coordinates.
                quoteAndEditPanel.showQuote(
                    message.id,
                    if (messageState == MessageState.DELETED) localeService.tr("messages.message_deleted") else message.text,
                    message.author.name,
                    dateTimeLocaleUtils.dateTimeToLocalizedString(message.date, "dd.MM.yyyy HH:mm"),
                    true,
                    quoteTextCoords = null,
                    preview = preview,
                    withFile = message is FileMessageModel,
                    isForwarded = message.linkInfo != null
                )
            }

            // Пользователь выделил часть сообщения
            message != null
                    && text.isNotNullOrEmpty() -> {
                // A partial quote is marked as a file quote only when the selected text equals the
                // file name or the comment. It is framed as forwarded when the message's link
                // action is FORWARD.
                quoteAndEditPanel.showQuote(
                    message.id,
                    text!!,
                    message.author.name,
                    dateTimeLocaleUtils.dateTimeToLocalizedString(message.date, "dd.MM.yyyy HH:mm"),
                    true,
                    message.author.id,
                    coordinates,
                    message is FileMessageModel
                        && (text == message.fileName || text == message.comment),
                    preview,
                    isForwardFrame = message.linkInfo?.action == MessageLinkAction.FORWARD,
                    isForwarded = message.linkInfo != null
                )
            }

            // Если нет контекста выделения для цитирования
            else -> {
                // With no message there is nothing to quote; the case is only logged.
                logService.error(TAG, "Null quote")
            }
        }

        // Focus returns to the input in all three cases.
        fragment.requestFocus()
    }
}
