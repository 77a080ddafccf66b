/*
 * Builds and runs the send-files dialog: a header with a close button and a compression menu, the
 * list of files to send, and a rich message field with emoji and @-mention support. The
 * constructor configures every node, then calls bindListeners and then createScene. The fragment
 * holds the items, the initial text and the current tags; this controller keeps only flags,
 * snapshots and highlight ranges. Text, caret and selection changes feed a coalesced tag-state
 * evaluation that opens, filters or closes the TagListPane overlay, while tag coords stored as
 * "start:end" strings are shifted, dropped or recovered as the text changes.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.utils.TagUtils
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.cells.DialogListCell
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.models.FileItemModel
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
import com.fenteno.desktop.chat.ui.components.controls.inputfield.InputFieldUtils
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.chat.ui.components.controls.inputfield.TextStyle
import com.fenteno.desktop.core.data.enums.SendFileProcessingType
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.application.Platform
import javafx.beans.binding.Bindings
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.ListView
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Pane
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.text.Font
import javafx.scene.text.Text
import javafx.util.Callback

import javax.inject.Provider

/**
 * The fragment is passed at creation through the assisted Factory, and injection supplies the
 * other arguments. The fragment provides the items, initial text, available tags and current tag
 * list, and it receives sends, closes, link clicks and every tag update.
 */
class SendFileDialogController @AssistedInject constructor(
    @Assisted fragment: SendFileDialogFragment,
    internal val messageField: RichInputField,
    private val localeService: ILocale,
    private val logService: ILogService,
    emojiPaneProvider: Provider<EmojiPane>,
    private val tagListPane: TagListPane,
    private val emojiDecoder: IEmojiDecoder
) : BaseController<SendFileDialogFragment>(fragment) {

    /**
     * Callers pass only the fragment; the injector fills in the remaining constructor arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: SendFileDialogFragment): SendFileDialogController
    }

    /**
     * The provider is called only on first use, which is the first click on the smiles button, so
     * no EmojiPane exists before then.
     */
    private val emojiPaneLazy: Lazy<EmojiPane> = lazy { emojiPaneProvider.get() }
    private val emojiPane: EmojiPane by emojiPaneLazy

    private val dialogWidth: Double = 320.0
    private val verticalPadding: Double = 40.0
    private val maxTextfieldLines = 4
    /**
     * Usable height for the whole dialog: 620 minus 40 at top and bottom, which is 540.
     */
    private val dialogAbsoluteMaxHeight = 620.0 - verticalPadding * 2
    /**
     * Starts at 0. createScene sets it to the height left for the list, and the message panel's
     * first layout then reduces it by the panel's height.
     */
    private var listAreaMaxHeight: Double = 0.0
    /**
     * List height recorded right after that first reduction.
     */
    private var initialListAreaHeight: Double = 0.0

    private val contentContainer: BorderPane
    private val rootTransparentPane: BorderPane
    private val listView: ListView<FileItemModel>
    private val headerPanel: AnchorPane
    private val buttonMenuCompression: MenuButton
    private val headerLabel: Text
    private val buttonClose: IconButton
    private val messagePanel: BorderPane
    private val promtTextForMessageField: Text
    private val messageFieldStack: StackPane
    private val buttonSmiles: IconButton
    private val leftButtonsPanel: AnchorPane
    private val buttonSendMessage: IconButton
    private val rightButtonsPanel: AnchorPane
    /**
     * Snapshot of the fragment's tags taken once at construction. When it is empty, every
     * suggestion path returns early and the tag list is never shown.
     */
    private val availableTags: List<TagListItem> = fragment.availableTags.toList()
    /**
     * Holds the tag pane while suggestions are shown; it is empty and hidden otherwise.
     */
    private val tagListOverlayStackPane: StackPane
    private val dialogCenterStackPane: StackPane
    /**
     * Ranges that the last highlight pass styled as tags, kept so that clearTagHighlights resets
     * exactly those spans before the next pass.
     */
    private val highlightedTagRanges = mutableListOf<Pair<Int, Int>>()
    /**
     * Guards ensureTagListInitialized so the tag pane receives availableTags only once.
     */
    private var tagListInitialized = false

    init {
        contentContainer = BorderPane().apply {
            styleClass.add("dialogVBoxContainer")
        }
        rootTransparentPane = BorderPane().apply {
            stylesheets.addAll(R.get("/styles/general.css"), R.get("/styles/chats.css"), R.get("/styles/controls/send_file_dialog.css"))
            styleClass.add("rootTransparentPane")
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
        }
        // The list is not focus traversable, so keyboard focus stays in the message field.
        listView = ListView<FileItemModel>().apply {
            id = "dialogFilesList"
            styleClass.add("dialog-file-list-view")
            isFocusTraversable = false
        }

        headerPanel = AnchorPane().apply {
            id = "dialogFilesHeaderPanel"
            styleClass.add("header-panel")
            prefHeight = 64.0
            minHeight = Double.NEGATIVE_INFINITY
        }

        // Each item stores its SendFileProcessingType in userData, and its action copies its label
        // and type onto the button. The button's own userData is the selected type: it starts as
        // WITHOUT_COMPRESSION and is read by fillTextMenuItems and onSendFiles. The labels start
        // empty and fillTextMenuItems fills them.
        buttonMenuCompression = MenuButton("").apply {
            val menuItemWithoutCompress = MenuItem("").apply {
                userData = SendFileProcessingType.WITHOUT_COMPRESSION
                setOnAction {
                    val text = this.text
                    val compression = this.userData
                    onChangeButtonMenuCompression(text, compression as SendFileProcessingType)
                }
            }
            val menuItemWithCompress = MenuItem("").apply {
                userData = SendFileProcessingType.WITH_COMPRESSION
                setOnAction {
                    val text = this.text
                    val compression = this.userData
                    onChangeButtonMenuCompression(text, compression as SendFileProcessingType)
                }
            }
            items.add(menuItemWithoutCompress)
            items.add(menuItemWithCompress)
            styleClass.addAll("color-blue", "medium", "size-14")
            AnchorPane.setTopAnchor(this, 22.0)
            cursor = Cursor.HAND
            userData = SendFileProcessingType.WITHOUT_COMPRESSION
            // The fragment decides the menu's visibility once, at construction.
            this.isVisible = fragment.setVisibleCompressingMenu()
        }
        headerLabel = Text().apply {
            id = "dialogFilesHeaderLabel"
            styleClass.addAll("text", "medium", "size-14")
            AnchorPane.setTopAnchor(this, 22.0)
            AnchorPane.setLeftAnchor(this, 16.0)
            AnchorPane.setRightAnchor(this, 40.0)
        }
        buttonClose = IconButton().apply {
            id = "dialogFilesButtonClose"
            accessibleText = "buttonClose"
            prefWidth = 24.0
            prefHeight = 24.0
            icon = Icons.get("close")
            AnchorPane.setTopAnchor(this, 20.0)
            AnchorPane.setRightAnchor(this, 16.0)
        }

        messagePanel = BorderPane().apply {
            id = "dialogFilesMessagePanel"
            // Limits the panel to 4 lines of 30 pixels, 120 pixels in total.
            maxHeight = maxTextfieldLines * 30.0
        }

        // Placeholder drawn over the field. It is mouse transparent, so clicks reach the field.
        // bindListeners binds its visibility to the field being empty.
        promtTextForMessageField = Text().apply {
            styleClass.addAll("text", "size-14", "medium", "color-grey-60")
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
            isMouseTransparent = true
        }
        messageFieldStack = StackPane().apply {
            BorderPane.setMargin(this, Insets(22.0, 40.0, 12.0, 16.0))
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
            setLocalizedTooltip("chat.action_send")
        }
        rightButtonsPanel = AnchorPane().apply {
            BorderPane.setAlignment(this, Pos.BOTTOM_RIGHT)
        }
        // The overlay starts hidden and unmanaged, so it takes no space in layout. With
        // pickOnBounds false, clicks on its empty area fall through to the file list beneath it.
        tagListPane.styleClass.addAll("suggestion-panel", "dialog-tag-pane")
        tagListPane.padding = Insets.EMPTY
        tagListOverlayStackPane = StackPane().apply {
            id = "dialogTagListOverlayPane"
            isVisible = false
            isManaged = false
            isPickOnBounds = false
        }
        // The overlay shares a stack with the list and is aligned to the bottom, so suggestions
        // appear over the lower part of the list, just above the message panel.
        dialogCenterStackPane = StackPane().apply {
            children.addAll(listView, tagListOverlayStackPane)
        }
        StackPane.setAlignment(tagListOverlayStackPane, Pos.BOTTOM_CENTER)

        messageField.apply {
            id = "dialogFilesMessageField"
            isWrapText = true
            setAutoHeight(true)
            stylesheets.add(R.get("/styles/chats.css"))
            StackPane.setMargin(this, Insets(6.0, 0.0, 0.0, 0.0))
        }
        ChatMessageFieldMenuBuilder(messageField, localeService, logService).createMenu()

        // bindListeners runs before createScene. As a result, the header listeners already exist
        // when setupLabels sets the caption, which positions the compression menu, and the panel
        // height listener is in place for the panel's first layout.
        bindListeners()
        createScene()
        // Deferred to a later pulse so focus can land in the field once the scene is up. An
        // evaluation is needed only when bindListeners has already loaded initial text.
        Platform.runLater {
            messageField.requestFocus()
            // Если текст уже был при открытии диалога, выполняем первоначальную оценку состояния тегов
            if (fragment.text.isNotEmpty()) {
                scheduleTagStateEvaluation()
            }
        }
    }

    override fun bindListeners() {
        // Any change to the header text or font recomputes where the compression menu begins.
        headerLabel.textProperty().addListener { _, _, _ ->
            setComputedMenuButtonPosition(headerLabel.font, headerLabel.text)
        }
        headerLabel.fontProperty().addListener { _, _, _ ->
            setComputedMenuButtonPosition(headerLabel.font, headerLabel.text)
        }

        // An old height of 0 marks the first layout, when the panel's real height is subtracted
        // from the list budget. With zero list insets the budget is 540 - (64 + 12) = 464, and a
        // 60-pixel panel leaves 404, which then caps the list's current preferred height.
        messagePanel.heightProperty().addListener { _, oldVal, newVal ->
            if (oldVal == 0.0) {
                listAreaMaxHeight -= newVal.toDouble()
                listView.prefHeight = listView.prefHeight.coerceAtMost(listAreaMaxHeight)
                initialListAreaHeight = listView.prefHeight
                messageField.minHeight = 24.0
                messageField.requestFocus()
            }
            updateTagListOverlayMargin()
        }

        // Initial text from the fragment is loaded through ensureTrailingMentionTerminator. The
        // caret is moved to the end and the tags are highlighted before any typing.
        if (fragment.text.isNotEmpty()) {
            messageField.rawText = TagUtils.ensureTrailingMentionTerminator(fragment.text, fragment.currentTagsList)
            messageField.moveToEnd()
            messageField.doFollowCaret()
            highlightTagMentions(messageField.text)
        }

        messageField.setOnAfterSpelling {
            highlightTagMentions(messageField.text)
        }
        // Each undo snapshot stores copies of the tags, so later edits to the tag list do not
        // alter saved states.
        messageField.setProvideUndoRedoMetadata {
            fragment.currentTagsList.map { it.copy() }
        }

        // When the metadata is a list, its ChatMentionTag entries replace the fragment's tags and
        // other entries are skipped. Any other metadata leaves the tags unchanged. In both cases
        // removed tags are checked again and highlights are redrawn for the restored text.
        messageField.setOnUndoRedoMetadataRestored { metadata ->
            val restoredTags = (metadata as? List<*>)?.mapNotNull { item ->
                (item as? ChatMentionTag)?.copy()
            }
            if (restoredTags != null) {
                updateFragmentTags(restoredTags)
            }
            checkRemovedTags(messageField.text)
            highlightTagMentions(messageField.text)
        }

        // While undo or redo is being applied, the flag suppresses tag logic in the text listener.
        // Old highlights are cleared at the start because their ranges may not fit the restored
        // text.
        messageField.setOnUndoRedoApplyingStateChanged { isApplying ->
            isUndoRedoApplying = isApplying
            if (isApplying) {
                clearTagHighlights()
            }
        }
        // Набор символов: '@' открывает подсказки, удаление и обычный ввод обновляют их состояние
        messageField.addEventFilter(
            KeyEvent.KEY_TYPED,
            object : EventHandler<KeyEvent> {
                override fun handle(event: KeyEvent) {
                    val inputChar = event.character
                    // Handling is deferred so the typed character is already in the text and the
                    // caret has moved before either is read.
                    Platform.runLater {
                        val currentText = messageField.text
                        val caretPosition = messageField.caretPosition
                        // Backspace, delete and Ctrl+X codes all go to handleBackspaceKey. An
                        // empty character yields a null code and falls through to handleTagTyping.
                        val charCode = inputChar.firstOrNull()?.code
                        when {
                            inputChar == "@" -> handleAtSymbolKey(currentText, caretPosition)
                            charCode == BACKSPACE_CHAR_CODE || charCode == DEL_CHAR_CODE || charCode == CTRL_X_CHAR_CODE ->
                                handleBackspaceKey(currentText, caretPosition)
                            else -> handleTagTyping(currentText, caretPosition, inputChar)
                        }
                    }
                }
            }
        )

        // Enter first tries to commit the highlighted suggestion. The message is sent only when
        // the list is hidden or nothing was committed.
        messageField.setOnPressEnterKey {
            if (isTagListVisible && tagListPane.commitSelection()) {
                return@setOnPressEnterKey
            }
            onSendFiles()
        }

        messageField.setOnLinkClick { uri -> fragment.openURILink(uri) }

        // While suggestions are visible, the arrow keys move the selection and Escape closes the
        // list. Each of these keys is consumed so the caret does not move. Escape also records the
        // caret position so the list stays closed at that spot.
        messageField.addEventFilter(KeyEvent.KEY_PRESSED) { event ->
            if (!isTagListVisible) {
                return@addEventFilter
            }
            when (event.code) {
                KeyCode.UP -> {
                    tagListPane.moveSelection(-1)
                    event.consume()
                }
                KeyCode.DOWN -> {
                    tagListPane.moveSelection(1)
                    event.consume()
                }
                KeyCode.ESCAPE -> {
                    rememberTagListClosedByEscapeCaretPosition()
                    closeTagSuggestions()
                    event.consume()
                }
                else -> Unit
            }
        }

        // Runs on every text change, including undo and redo. Tag offsets are adjusted first; the
        // list state, removed tags and highlights are updated only for ordinary input.
        messageField.textProperty().addListener { _, oldText, newText ->
            val oldTextNormalized = emojiDecoder.replaceAsciiAndUnicodeToShortNames(oldText)
            val newTextNormalized = emojiDecoder.replaceAsciiAndUnicodeToShortNames(newText)
            val oldTextWithOriginal = TagUtils.emojiShortCodeToFFFC(oldTextNormalized)
            val newTextWithOriginal = TagUtils.emojiShortCodeToFFFC(newTextNormalized)
            // Offsets shift only when the text got shorter after both versions are converted to
            // emoji short names and then through emojiShortCodeToFFFC. The shift starts at the
            // caret and uses the raw length difference. Example: deleting 2 characters so the
            // caret lands at 3 moves a tag at '10:15' to '8:13'.
            if (messageField.text.isNotEmpty() && oldTextWithOriginal.length > newTextWithOriginal.length) {
                val start = messageField.rawTextBeforeCaret.length
                val rem = oldText.length - newText.length
                applyRemoveTagsOffsets(start, rem)
            }
            if (isUndoRedoApplying) {
                // Undo/Redo меняет именно сырой текст (вместе с FFFC), а не ввод пользователя.
                // Логика тегов (удаление/обновление) здесь должна срабатывать только на обычном вводе.
                return@addListener
            }
            // Removing the last '@' closes an open list. Otherwise, deleting a single '@' that
            // followed whitespace or a terminator, which is the start of a mention, also closes
            // it.
            if (!newText.contains('@') && isTagListVisible) {
                closeTagSuggestions()
            } else if (isTagListVisible) {
                if (oldText.length == newText.length + 1) {
                    val idx = TagUtils.findRemovedCharIndex(oldText, newText)
                    if (idx != -1 && oldText[idx] == '@') {
                        val charBefore = oldText.getOrNull(idx - 1)
                        if (TagUtils.isWhitespaceOrTerminator(charBefore)) {
                            closeTagSuggestions()
                        }
                    }
                }
            }
            // The evaluation is queued before checkRemovedTags, which may open suggestions for a
            // removed tag itself; the queued run happens later on the FX thread.
            scheduleTagStateEvaluation()
            val tagRemoved = checkRemovedTags(newText)
            highlightTagMentions(newText)
            // When a tag was dropped, the changed span is reset to the default style so no tag
            // styling lingers at the edit.
            if (tagRemoved) {
                resetChangedRangeStyle(oldText, newText)
            }
        }

        // Only a real caret move forgets the Escape position. The new caret is passed explicitly
        // as the evaluation snapshot.
        messageField.caretPositionProperty().addListener { _, oldPosition, newPosition ->
            val oldCaret = (oldPosition as? Number)?.toInt()
            val caret = (newPosition as? Number)?.toInt() ?: messageField.caretPosition
            if (oldCaret != null && oldCaret != caret) {
                resetEscClosedCaretPosition()
            }
            scheduleTagStateEvaluation(caretSnapshot = caret)
        }
        // Any change in selection triggers an evaluation, and evaluateTagState hides suggestions
        // whenever text is selected.
        messageField.selectedTextProperty().addListener { _, _, _ ->
            scheduleTagStateEvaluation()
        }

        tagListPane.setOnTagSelected { tag ->
            val caretPosition = messageField.caretPosition
            val text = messageField.text

            val textBeforeCaret = text.substring(0, caretPosition)
            val lastAt = textBeforeCaret.lastIndexOf('@')

            val replaceStart = if (lastAt != -1) {
                lastAt + 1
            } else {
                caretPosition
            }
            val mentionText = emojiDecoder.replaceAsciiAndUnicodeToShortNames(tag.title)
            // Если сразу после каретки уже стоит разделитель/терминатор, считаем, что именно его
            // будет компенсировать вставленный NBSP, чтобы финальная длина текста не выросла.
            val charAtCaret = messageField.text.getOrNull(caretPosition)
            val shouldConsumeNextDelimiter = charAtCaret != null && TagUtils.isWhitespaceOrTerminator(charAtCaret)
            if (lastAt != -1) {
                // A delimiter right after the caret is deleted together with the query, because
                // the inserted no-break space takes its place.
                val deletionEnd = if (shouldConsumeNextDelimiter) {
                    (caretPosition + 1).coerceAtMost(messageField.text.length)
                } else {
                    caretPosition
                }
                messageField.deleteText(replaceStart, deletionEnd)
                messageField.insertText(replaceStart, mentionText + '\u00a0')
            } else {
                messageField.insertText(caretPosition, "@" + mentionText + '\u00a0')
            }

            messageField.doRespanEmojis()
            messageField.doFollowCaret()
            val atIndex = messageField.rawTextBeforeCaret.lastIndexOf('@')
            val startIndex = if (atIndex != -1) atIndex else caretPosition
            val replacedLength = mentionText.length + 1

            // Other tags starting at or after the mention move right by the title length plus 1;
            // in the example, a tag at '10:15' becomes '15:20'. The new tag is added after this
            // step, so it is not shifted.
            applyUpdateTagsOffsets(startIndex, replacedLength, 1)
            val coords = "$startIndex:${startIndex + mentionText.length + 1}"
            // emojiLength is how much longer the short-name form is than the title. The offset
            // functions add it when deciding whether an edit falls inside this tag.
            fragment.addTag(
                ChatMentionTag(
                    tag = mentionText,
                    mentionType = tag.mentionType,
                    targetId = tag.targetId,
                    coords = coords,
                    emojiLength = mentionText.length - tag.title.length
                )
            )

            messageField.requestFocus()
            highlightTagMentions(messageField.text)
            closeTagSuggestions()
            scheduleTagStateEvaluation()
        }

        // Backspace pressed while the tag pane has focus is replayed on the message field as a
        // KEY_PRESSED event, so the field performs the deletion.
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

        promtTextForMessageField.visibleProperty().bind(
            Bindings.createBooleanBinding({ messageField.textProperty().value.isEmpty() }, messageField.textProperty())
        )

        buttonClose.setOnMouseLeftClicked {
            fragment.closeDialog()
        }
        buttonSmiles.setOnMouseLeftClicked {
            // Opens the emoji pane offset from the button's position on screen. An emoji is
            // refused when it would take the text past 8000 characters, unless the current
            // selection is at least as long as the emoji, because replacing the selection then
            // does not grow the text.
            emojiPane.show(
                buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minX - 41.0,
                buttonSmiles.localToScreen(buttonSmiles.layoutBounds).minY - 23.4,
                buttonSmiles
            ) { emoji ->
                if (messageField.text.length + emoji.length > 8000
                    && messageField.selectedText.length < emoji.length) {
                    return@show
                }
                messageField.replaceWithEmoji(emoji)
                messageField.requestFollowCaret()
                messageField.requestFocus()
            }
        }

        buttonSendMessage.setOnMouseLeftClicked {
            onSendFiles()
        }
    }

    override fun onLocaleChange() {
    }

    /**
     * Builds the node tree and sets root. It also computes listAreaMaxHeight from the fixed header
     * height, which the message panel's first layout later reduces.
     */
    private fun createScene() {
        setupLabels()
        fillTextMenuItems()

        contentContainer.apply {
            prefWidth = dialogWidth
            maxWidth = Double.NEGATIVE_INFINITY
            minWidth = Double.NEGATIVE_INFINITY
        }

        // Example with zero list insets: 540 - (64 + 0 + 0 + 12) = 464.
        listAreaMaxHeight = dialogAbsoluteMaxHeight -
                (headerPanel.prefHeight +
                        listView.insets.bottom + listView.insets.top + 12.0) // listview padding

        leftButtonsPanel.children.setAll(buttonSmiles)
        rightButtonsPanel.children.setAll(buttonSendMessage)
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
            cellFactory = Callback { DialogListCell(cellPadding) }
            items = fragment.items
            // The preferred height is the sum of each item's heightCell plus 8 pixels of cell
            // padding, capped by the budget. Three 100-pixel items give 324. Six give 648, which
            // is capped at 464 with zero insets. An empty list gives 0.
            var height = 0.0
            items.forEach {
                height += it.heightCell + cellPadding.bottom + cellPadding.top
            }
            prefHeight = height.coerceAtMost(listAreaMaxHeight)
            minHeight = Double.NEGATIVE_INFINITY
        }

        contentContainer.apply {
            top = headerPanel
            center = dialogCenterStackPane
            bottom = messagePanel
        }

        rootTransparentPane.center = contentContainer

        root = rootTransparentPane
    }

    /**
     * The button is labelled after its selected type, and each item after its own type. Any type
     * other than WITHOUT_COMPRESSION gets the compressed label. Every item's userData must be a
     * SendFileProcessingType, or the cast fails.
     */
    private fun fillTextMenuItems() {
        if (buttonMenuCompression.userData as SendFileProcessingType == SendFileProcessingType.WITHOUT_COMPRESSION) {
            buttonMenuCompression.text = localeService.tr("dialog.send_file.menu_button.without_compress")
        } else {
            buttonMenuCompression.text = localeService.tr("dialog.send_file.menu_button.with_compress")
        }

        buttonMenuCompression.items.forEach {
            if (it.userData as SendFileProcessingType == SendFileProcessingType.WITHOUT_COMPRESSION) {
                it.text = localeService.tr("dialog.send_file.menu_button.without_compress")
            } else {
                it.text = localeService.tr("dialog.send_file.menu_button.with_compress")
            }
        }
    }

    /**
     * Places the menu 20 pixels to the right of the caption's measured width; a 180-pixel caption
     * puts its left anchor at 200.
     */
    private fun setComputedMenuButtonPosition(font: Font, text: String) {
        val prefWidth = computeTextWidth(font, text, 0.0)
        AnchorPane.setLeftAnchor(buttonMenuCompression, prefWidth + 20.0)
    }

    /**
     * Called from a menu item: the item's label and type become the button's, and onSendFiles
     * later reads the type.
     */
    private fun onChangeButtonMenuCompression(text: String, compression: SendFileProcessingType) {
        buttonMenuCompression.text = text
        buttonMenuCompression.userData = compression
    }

    /**
     * Tags are reconciled with the raw text before sending so that their coords match what is
     * sent. They are cleared afterwards, ready for the next message.
     */
    private fun onSendFiles() {
        val rawText = messageField.rawText
        syncTagsWithText(rawText)
        val compress = buttonMenuCompression.userData
        fragment.sendAction(
            compress as SendFileProcessingType,
            rawText
        )
        fragment.clearTags()
    }

    /**
     * Clears the list's items, the same list object assigned from fragment.items in createScene.
     */
    fun clearItems() {
        listView.items.clear()
    }

    fun getCurrentTagsList(): List<ChatMentionTag> = fragment.currentTagsList

    // Флаг позволяет полностью отключить автоматическое открытие списка при Undo/Redo,
    // чтобы возврат к предыдущему состоянию не запускал новый сценарий ввода тега.
    private var isUndoRedoApplying = false

    // Карта для отслеживания количества вхождений каждого тега
    private var previousTagCounts: Map<String, Int> = emptyMap()

    /**
     * Проверяет все теги и удаляет удалённые из fragment.currentTagsList.
     * Определяет удаление тега по количеству вхождений и выводит меню выбора для оставшихся.
     * @return true, если обнаружено и обработано удаление тега
     */
    private fun checkRemovedTags(currentText: String): Boolean {
        // With no tags, the previous counts are dropped, so a tag added later is counted from
        // zero.
        val currentTagsList = fragment.currentTagsList
        if (currentTagsList.isEmpty()) {
            previousTagCounts = emptyMap()
            return false
        }

        // Находим удаляемые теги (те, которых больше нет в тексте)
        val tagsToRemove = mutableListOf<String>()
        val currentTagCounts = mutableMapOf<String, Int>()

        // Сначала определяем, какие теги нужно удалить
        var shouldOpenSuggestions = false
        // Counts each tag name in the text, with both the text and the name normalized by
        // emojiShortCodeToFFFC. A count of 0 in non-empty text removes the tag, unless
        // hasTransientDoubleAtTag reports a double '@'; empty text removes nothing. A count that
        // falls but stays above 0, for example from 3 to 2, keeps the tag and only asks for
        // suggestions.
        for (tag in currentTagsList) {
            // Подсчитываем количество вхождений тега в текущем тексте
            val tagCount = TagUtils.findTagRanges(
                TagUtils.emojiShortCodeToFFFC(currentText),
                TagUtils.emojiShortCodeToFFFC(tag.tag)
            ).size
            currentTagCounts[tag.tag] = tagCount

            if (tagCount == 0) {
                if (currentText.isNotEmpty() && !TagUtils.hasTransientDoubleAtTag(currentText, tag.tag)
                ) {
                    tagsToRemove.add(tag.tag)
                    shouldOpenSuggestions = true
                }
            } else {
                // Проверяем, уменьшилось ли количество вхождений для этого тега
                val previousCount = previousTagCounts[tag.tag] ?: 0
                if (previousCount > tagCount && tagCount > 0) {
                    shouldOpenSuggestions = true
                }
            }
        }

        // Удаляем удалённые теги
        if (tagsToRemove.isNotEmpty()) {
            // Failures from removeTag are logged, and the remaining names are still processed.
            tagsToRemove.forEach { tagToRemove ->
                try {
                    fragment.removeTag(tagToRemove)
                } catch (t: Throwable) {
                    logService.error("SendFileDialogController", "Failed to remove tag '$tagToRemove' from fragment: ${t.message}")
                }
            }
        }

        // Обновляем карту предыдущих значений
        previousTagCounts = currentTagCounts.toMap()
        // Suggestions open filtered by the first removed tag's name. When only a count dropped,
        // the first name in currentTagsList is used instead.
        if (shouldOpenSuggestions && !isTagListVisible) {
            val tagToShow = tagsToRemove.firstOrNull() ?: currentTagsList.firstOrNull()?.tag
            tagToShow?.let { showTagSuggestions(it) }
        }

        return tagsToRemove.isNotEmpty()
    }


    /**
     * Coalescing state: while a run is queued, further calls only overwrite the pending snapshot,
     * so the single queued run sees the latest text, caret and selection.
     */
    private var tagStateEvaluationScheduled = false
    private var pendingTagEvaluationText: String = ""
    private var pendingTagEvaluationCaret: Int = 0
    private var pendingTagEvaluationHasSelection: Boolean = false

    /**
     * Default arguments are read at call time. For example, the text, caret and selection
     * listeners firing for one edit queue a single evaluation that uses the last snapshot.
     */
    private fun scheduleTagStateEvaluation(
        textSnapshot: String = messageField.text,
        caretSnapshot: Int = messageField.caretPosition,
        hasSelection: Boolean = messageField.selectedText.isNotEmpty()
    ) {
        if (availableTags.isEmpty()) {
            return
        }
        pendingTagEvaluationText = textSnapshot
        pendingTagEvaluationCaret = caretSnapshot
        pendingTagEvaluationHasSelection = hasSelection
        if (tagStateEvaluationScheduled) {
            return
        }
        tagStateEvaluationScheduled = true
        Platform.runLater {
            tagStateEvaluationScheduled = false
            evaluateTagState(
                currentText = pendingTagEvaluationText,
                caretPosition = pendingTagEvaluationCaret,
                hasSelection = pendingTagEvaluationHasSelection
            )
        }
    }

    /**
     * Uses buildInputContext to decide whether the list should be open at the caret. It closes the
     * list when there is no context, the query starts with whitespace, the position or query is
     * invalid, a terminator follows, or the query ends in two or more whitespace characters. One
     * trailing space is tolerated: 'an ' keeps the list open and 'an  ' closes it.
     */
    private fun evaluateTagState(currentText: String, caretPosition: Int, hasSelection: Boolean) {
        if (availableTags.isEmpty()) {
            hideTagSuggestions()
            return
        }
        if (hasSelection) {
            hideTagSuggestions()
            return
        }

        val context = TagUtils.buildInputContext(currentText, caretPosition)
        val shouldShowByText = if (context == null) {
            false
        } else {
            if (context.query.firstOrNull()?.isWhitespace() == true) {
                false
            } else {
                // Подсказки закрываются, если после запроса набрано два и более пробельных символа
                context.isAtValidPosition &&
                    context.hasValidQuery &&
                    !context.hasTrailingTerminator &&
                    context.query.takeLastWhile { it.isWhitespace() }.length < 2
            }
        }

        // Showing can still fail because of the Escape guard, or because no source item matches
        // the filter; in either case the list closes.
        if (context != null && shouldShowByText) {
            if (!showTagsList(context.startIndex, context.filterQuery)) {
                closeTagSuggestions()
            }
        } else {
            closeTagSuggestions()
        }
    }

    /**
     * Обрабатывает нажатие символа @ на клавиатуре.
     */
    fun handleAtSymbolKey(currentText: String, caretPosition: Int) {
        // Runs after the '@' is in the text, so the '@' is at caret-1 and the character before it
        // at caret-2. For 'hi @' with caret 4, index 2 is a space, so an unfiltered list opens. At
        // caret 1 the previous character is null.
        val prevChar = if (caretPosition > 1) currentText.getOrNull(caretPosition - 2) else null
        val nextChar = currentText.getOrNull(caretPosition)
        if (TagUtils.isWhitespaceOrTerminator(prevChar)) {
            if (!canShowTagListAtCaret()) {
                return
            }
            activeTagStartIndex = caretPosition - 1
            showTagSuggestions("")
            return
        }

        // Otherwise, when the '@' was typed at a tag boundary with a delimiter after it, the '@'
        // is moved past that delimiter. Example: '@Ann@ ' with the '@' at 4 becomes '@Ann @', the
        // caret moves to 6, and the list opens with its start at 5.
        val atIndex = caretPosition - 1
        if (nextChar != null && TagUtils.isWhitespaceOrTerminator(nextChar)) {
            if (TagUtils.isInsertedAtTagBoundary(fragment.currentTagsList, atIndex)) {
                messageField.deleteText(atIndex, atIndex + 1)
                messageField.insertText(atIndex + 1, "@")
                messageField.moveTo(atIndex + 2)
                if (!canShowTagListAtCaret()) {
                    return
                }
                activeTagStartIndex = atIndex + 1
                showTagSuggestions("")
            }
        }
    }

    /**
     * Обрабатывает нажатие backspace.
     */
    fun handleBackspaceKey(currentText: String, caretPosition: Int) {
        // If the remembered mention start no longer holds '@', the mention was deleted and the
        // list closes. Otherwise the context decides, using position, query and terminator only.
        val startIndex = activeTagStartIndex
        if (startIndex != null && currentText.getOrNull(startIndex) != '@') {
            closeTagSuggestions()
            return
        }
        val context = TagUtils.buildInputContext(currentText, caretPosition)
        if (context == null) {
            closeTagSuggestions()
            return
        }
        if (!context.isAtValidPosition || !context.hasValidQuery || context.hasTrailingTerminator) {
            closeTagSuggestions()
            return
        }
        if (!showTagsList(context.startIndex, context.filterQuery)) {
            closeTagSuggestions()
        }
    }

    /**
     * Обрабатывает ввод символа тега.
     */
    fun handleTagTyping(currentText: String, caretPosition: Int, inputChar: String) {
        val context = TagUtils.buildInputContext(currentText, caretPosition)
        if (context == null) {
            closeTagSuggestions()
            return
        }
        val isTerminatorInput = TagUtils.isTerminatorInput(inputChar)
        val isWhitespaceInput = inputChar.isNotEmpty() && inputChar[0].isWhitespace()
        // Typing whitespace always closes the list. A terminator closes it unless the context has
        // an initial dot suffix, which lets such a dot continue the query.
        if (!context.hasValidQuery ||
            !context.isAtValidPosition ||
            isWhitespaceInput ||
            context.hasTrailingTerminator ||
            (isTerminatorInput && !context.hasInitialDotSuffix)
        ) {
            closeTagSuggestions()
            return
        }
        if (!showTagsList(context.startIndex, context.filterQuery)) {
            closeTagSuggestions()
        }
    }

    /**
     * Whether the overlay is showing; the key filters and the Enter handler read it.
     */
    private var isTagListVisible: Boolean = false
    /**
     * Index of the '@' of the mention being typed, or null when no mention is active.
     */
    private var activeTagStartIndex: Int? = null

    /**
     * Показывает список тегов для выбора.
     */
    private fun showTagsList(tagStartIndex: Int, filterQuery: String): Boolean {
        // Refuses when Escape closed the list at this caret, or when the pane has items but none
        // match the filter, so callers close the list instead. On success the mention start is
        // recorded.
        if (!canShowTagListAtCaret()) {
            return false
        }
        if (tagListPane.hasSourceItems() && !tagListPane.hasMatches(filterQuery)) {
            return false
        }

        activeTagStartIndex = tagStartIndex
        showTagSuggestions(filterQuery)
        return true
    }

    /**
     * The first call moves the pane into the overlay and shows it. Every call re-filters, and if
     * the filter leaves the pane hidden, the suggestions close.
     */
    private fun showTagSuggestions(filterQuery: String) {
        if (availableTags.isEmpty()) {
            return
        }
        ensureTagListInitialized()

        if (!isTagListVisible) {
            showTagListOverlay(tagListPane)
            tagListPane.show()
            isTagListVisible = true
            // Focus returns to the field after the pane appears, so typing continues there.
            Platform.runLater { messageField.requestFocus() }
        }
        tagListPane.filter(filterQuery)
        if (!tagListPane.isVisible) {
            hideTagSuggestions()
        } else {
            updateTagListOverlayMargin()
        }
    }

    /**
     * Runs when either the flag or the pane reports that the list is shown, which brings both back
     * in step. It also drops the mention start.
     */
    private fun hideTagSuggestions() {
        if (!isTagListVisible && !tagListPane.isVisible) {
            return
        }
        isTagListVisible = false
        activeTagStartIndex = null
        tagListPane.hide()
        hideTagListOverlay()

        // Возвращаем фокус в messageField
        messageField.requestFocus()
    }

    /**
     * Unlike hideTagSuggestions, this clears the mention start even when the list was already
     * hidden.
     */
    private fun closeTagSuggestions() {
        if (isTagListVisible) {
            hideTagSuggestions()
        } else {
            activeTagStartIndex = null
        }
    }

    private fun ensureTagListInitialized() {
        if (tagListInitialized) {
            return
        }
        tagListPane.setTagsList(availableTags)
        tagListInitialized = true
    }

    /**
     * A node has a single parent, so the pane is detached from any Pane that holds it and then
     * becomes the overlay's only child. Width is bound only when the pane is newly added; the
     * height link is refreshed on every call.
     */
    private fun showTagListOverlay(tagPanel: TagListPane) {
        val parent = tagPanel.parent
        (parent as? Pane)?.children?.remove(tagPanel)
        if (!tagListOverlayStackPane.children.contains(tagPanel)) {
            tagListOverlayStackPane.children.setAll(tagPanel)
            StackPane.setAlignment(tagPanel, Pos.BOTTOM_CENTER)
            bindTagListWidth(tagPanel)
        }
        bindTagListOverlayHeight(tagPanel)
        tagListOverlayStackPane.isVisible = true
        tagListOverlayStackPane.isManaged = true
        updateTagListOverlayMargin()
    }

    /**
     * Width is unbound before the children are cleared, because unbindTagListWidth finds the pane
     * as the overlay's first child.
     */
    private fun hideTagListOverlay() {
        unbindTagListOverlayHeight()
        unbindTagListWidth()
        tagListOverlayStackPane.isVisible = false
        tagListOverlayStackPane.isManaged = false
        tagListOverlayStackPane.children.clear()
    }

    /**
     * The listener and the pane it is attached to are tracked together, so the listener can be
     * removed from that same pane.
     */
    private var tagPanelHeightListener: ChangeListener<Number>? = null
    private var currentTagListPane: TagListPane? = null

    /**
     * Makes the suggestion pane as wide as the list area.
     */
    private fun bindTagListWidth(tagPanel: Region) {
        tagPanel.prefWidthProperty().bind(dialogCenterStackPane.widthProperty())
    }

    private fun unbindTagListWidth() {
        (tagListOverlayStackPane.children.firstOrNull() as? Region)?.prefWidthProperty()?.unbind()
    }

    /**
     * Reuses the listener when the same pane is already tracked. Otherwise it detaches the old
     * listener first, so only one height listener stays attached.
     */
    private fun bindTagListOverlayHeight(tagPanel: TagListPane) {
        if (currentTagListPane === tagPanel && tagPanelHeightListener != null) {
            updateTagListOverlayHeight(tagPanel)
            return
        }
        unbindTagListOverlayHeight()
        currentTagListPane = tagPanel
        tagPanelHeightListener = ChangeListener<Number> { _, _, _ ->
            updateTagListOverlayHeight(tagPanel)
        }.also {
            tagPanel.heightProperty().addListener(it)
        }
        updateTagListOverlayHeight(tagPanel)
    }

    private fun unbindTagListOverlayHeight() {
        currentTagListPane?.heightProperty()?.removeListener(tagPanelHeightListener)
        currentTagListPane = null
        tagPanelHeightListener = null
        resetTagListOverlayHeight()
    }

    /**
     * Pins the overlay's min, pref and max height to the pane's actual height, or to its preferred
     * height before layout, with NaN read as 0. This way the bottom-aligned overlay covers only as
     * much of the list as the pane needs; a pane with height 0 and preferred height 180 pins 180.
     */
    private fun updateTagListOverlayHeight(tagPane: TagListPane) {
        val prefHeight = tagPane.prefHeight(-1.0).takeIf { !it.isNaN() } ?: 0.0
        val actualHeight = tagPane.height.takeIf { it > 0.0 } ?: prefHeight
        val safeHeight = actualHeight.coerceAtLeast(0.0)
        tagListOverlayStackPane.minHeight = safeHeight
        tagListOverlayStackPane.prefHeight = safeHeight
        tagListOverlayStackPane.maxHeight = safeHeight
        tagListOverlayStackPane.requestLayout()
    }

    /**
     * Returns the overlay to computed sizing once it is hidden.
     */
    private fun resetTagListOverlayHeight() {
        tagListOverlayStackPane.minHeight = Region.USE_COMPUTED_SIZE
        tagListOverlayStackPane.prefHeight = Region.USE_COMPUTED_SIZE
        tagListOverlayStackPane.maxHeight = Region.USE_COMPUTED_SIZE
    }

    /**
     * Applies a zero margin to the overlay's pane; it runs on each show and on every change in the
     * message panel's height.
     */
    private fun updateTagListOverlayMargin() {
        val tagPanel = tagListOverlayStackPane.children.firstOrNull() ?: return
        StackPane.setMargin(
            tagPanel,
            Insets(
                0.0,
                0.0,
                0.0,
                0.0
            )
        )
    }

    private fun setupLabels() {
        promtTextForMessageField.text = localeService.tr("dialog.send_file.field.hint")
        headerLabel.text = localeService.tr("dialog.send_file.header.caption")
    }

    /**
     * Redraws tag styling from scratch: it clears the previous pass, then styles every occurrence
     * of each tag, searching with both the text and the tag name passed through
     * emojiShortCodeToFFFC. With empty text or no tags, the field is left unstyled.
     */
    private fun highlightTagMentions(text: String) {
        clearTagHighlights()
        if (text.isEmpty()) {
            return
        }
        val tags = fragment.currentTagsList
        if (tags.isEmpty()) {
            return
        }
        tags.forEach { tagMention ->
            TagUtils.findTagRanges(
                TagUtils.emojiShortCodeToFFFC(text),
                TagUtils.emojiShortCodeToFFFC(tagMention.tag)
            ).forEach { (start, fullEndIndex) ->
                safeSetStyle(
                    start,
                    fullEndIndex,
                    InputFieldUtils.TAG_STYLE
                )
                // Возвращаем завершающий терминатор в цвет по умолчанию, чтобы визуально отделять
                // подчёркнутый тег от следующего символа. Индексы покрывают весь диапазон тега,
                // поэтому достаточно коснуться символа сразу после окончания.
                if (fullEndIndex < text.length && TagUtils.isTagTerminator(text[fullEndIndex])) {
                    val terminatorIndex = fullEndIndex
                    safeSetStyle(terminatorIndex, terminatorIndex + 1, InputFieldUtils.DEFAULT_STYLE)
                }
                // Only the tag span is recorded; the terminator was already set to the default
                // style and needs no reset.
                highlightedTagRanges.add(start to fullEndIndex)
            }
        }
    }

    /**
     * Сбрасывает стиль всех диапазонов, которые ранее помечали как теги.
     */
    private fun clearTagHighlights() {
        if (highlightedTagRanges.isEmpty()) {
            return
        }
        // Ranges may outlive the text they were found in, so resets go through the clamping in
        // safeSetStyle.
        highlightedTagRanges.forEach { (start, end) ->
            safeSetStyle(start, end, InputFieldUtils.DEFAULT_STYLE)
        }
        highlightedTagRanges.clear()
    }

    /**
     * Безопасно применяет стиль к диапазону, исключая выход за границы текущей строки.
     */
    private fun safeSetStyle(start: Int, end: Int, style: TextStyle) {
        // Clamps both ends into 0..length and skips empty ranges. With length 9, 5..12 styles 5..9
        // and 10..14 does nothing.
        val textLength = messageField.length
        val safeStart = start.coerceIn(0, textLength)
        val safeEnd = end.coerceIn(0, textLength)
        if (safeStart >= safeEnd) {
            return
        }
        messageField.setStyle(safeStart, safeEnd, style)
    }

    /**
     * Adjusts stored tag coords after addedLength characters are inserted at afterIndex; tags with
     * missing or malformed coords are kept unchanged. Non-positive lengths and negative indexes
     * change nothing.
     */
    private fun applyUpdateTagsOffsets(afterIndex: Int, addedLength: Int, customShift: Int = 0) {
        if (addedLength <= 0 || afterIndex < 0) {
            return
        }
        val updatedTags = fragment.currentTagsList.mapNotNull { tag ->
            val coords = tag.coords
            if (coords.isNullOrBlank()) {
                return@mapNotNull tag
            }
            val parts = coords.split(":")
            if (parts.size != 2) {
                return@mapNotNull tag
            }
            val start = parts[0].toIntOrNull()
            val end = parts[1].toIntOrNull()
            if (start == null || end == null || start >= end) {
                return@mapNotNull tag
            }
            // A tag whose start + 1 is at or past the index moves right: an insertion of 5 at 2
            // turns '3:8' into '8:13'. An insertion that lands inside the tag, where afterIndex +
            // emojiLength < end, drops it; inserting at 5 with emojiLength 0 drops '3:8'. Tags
            // ending at or before the index stay.
            return@mapNotNull if (afterIndex <= start + 1) {
                tag.copy(coords = "${start + addedLength}:${end + addedLength}")
            } else if (afterIndex + tag.emojiLength < end) {
                null
            } else tag
        }
        updateFragmentTags(updatedTags)
    }

    /**
     * Counterpart of the insertion case for a removal of removedLength characters starting at
     * afterIndex.
     */
    private fun applyRemoveTagsOffsets(afterIndex: Int, removedLength: Int) {
        if (removedLength <= 0 || afterIndex < 0) {
            return
        }
        val removalEnd = afterIndex + removedLength // исключительно
        val updatedTags = fragment.currentTagsList.mapNotNull { tag ->
            val coords = tag.coords
            if (coords.isNullOrBlank()) {
                return@mapNotNull tag
            }
            val parts = coords.split(":")
            if (parts.size != 2) {
                return@mapNotNull tag
            }
            val start = parts[0].toIntOrNull()
            val end = parts[1].toIntOrNull()
            if (start == null || end == null || start >= end) {
                return@mapNotNull tag
            }
            return@mapNotNull when {
                // Tags starting at or after the removal end, allowing one character, move left and
                // are floored at 0; removing 2 at 3 turns '10:15' into '8:13'. A removal starting
                // inside a tag drops it, for example at 12 for '10:15'. Removals starting at or
                // after the tag's end keep it.
                removalEnd <= start + 1 -> {
                    val newStart = (start - removedLength).coerceAtLeast(0)
                    val newEnd = (end - removedLength).coerceAtLeast(0)
                    tag.copy(coords = "$newStart:$newEnd")
                }
                afterIndex + tag.emojiLength < end -> {
                    null
                }
                else -> tag
            }
        }
        updateFragmentTags(updatedTags)
    }

    /**
     * Reconciles the stored tags with the text about to be sent and returns whether anything
     * changed.
     */
    private fun syncTagsWithText(currentText: String): Boolean {
        val sourceTags = fragment.currentTagsList
        if (sourceTags.isEmpty()) {
            return false
        }

        // Храним уже использованные диапазоны, чтобы корректно сопоставлять повторяющиеся теги.
        val usedRanges = mutableSetOf<Pair<Int, Int>>()
        // Tags whose coords still match keep them and reserve their range. Other tags are
        // relocated by recoverTagCoordsFromText, avoiding reserved ranges, and are dropped when it
        // returns null. This keeps a same-named tag from taking a range already held by a valid
        // one.
        val reconciledTags = sourceTags.mapNotNull { tag ->
            if (TagUtils.isTagValidInText(tag, currentText)) {
                // Фиксируем валидные диапазоны, чтобы последующие теги не "заняли" их.
                val parts = tag.coords?.split(":")
                val start = parts?.getOrNull(0)?.toIntOrNull()
                val end = parts?.getOrNull(1)?.toIntOrNull()
                if (start != null && end != null) {
                    usedRanges.add(start to end)
                }
                return@mapNotNull tag
            }

            val recoveredTag = TagUtils.recoverTagCoordsFromText(tag, currentText, usedRanges)
            recoveredTag
        }

        // A change is either a dropped tag or any coords that differ. Pairs are compared in order,
        // since mapNotNull preserves order.
        val hasChanges = if (reconciledTags.size != sourceTags.size) {
            true
        } else {
            reconciledTags.zip(sourceTags).any { (new, old) -> new.coords != old.coords }
        }

        if (hasChanges) {
            updateFragmentTags(reconciledTags)
        }
        return hasChanges
    }

    /**
     * Rebuilds the fragment's list by clearing it and re-adding each tag through addTag, in the
     * given order.
     */
    private fun updateFragmentTags(updatedTags: List<ChatMentionTag>) {
        fragment.clearTags()
        updatedTags.forEach { fragment.addTag(it) }
    }

    /**
     * Caret position at which Escape closed the list. While the caret stays there the list does
     * not reopen, and any caret move clears it.
     */
    private var escClosedCaretPosition: Int? = null

    private fun rememberTagListClosedByEscapeCaretPosition() {
        escClosedCaretPosition = messageField.caretPosition
    }

    private fun resetEscClosedCaretPosition() {
        escClosedCaretPosition = null
    }

    private fun canShowTagListAtCaret(): Boolean {
        val closedPosition = escClosedCaretPosition
        // Example: Escape at caret 7 blocks showing until the caret leaves 7; typing moves the
        // caret and lifts the block.
        return closedPosition == null || closedPosition != messageField.caretPosition
    }

    /**
     * Resets the span that calculateChangedRange reports between the two texts; nothing happens
     * when it returns null.
     */
    private fun resetChangedRangeStyle(oldText: String, newText: String) {
        val range = TagUtils.calculateChangedRange(oldText, newText) ?: return
        val (start, endExclusive) = range
        safeSetStyle(start, endExclusive, InputFieldUtils.DEFAULT_STYLE)
    }

    companion object {
        private const val TAG_LIST_BOTTOM_OFFSET = 0.0
        /**
         * Control-character codes compared against the first character of each KEY_TYPED event.
         */
        private const val BACKSPACE_CHAR_CODE = 8
        private const val DEL_CHAR_CODE = 127
        private const val CTRL_X_CHAR_CODE = 24
    }
}
