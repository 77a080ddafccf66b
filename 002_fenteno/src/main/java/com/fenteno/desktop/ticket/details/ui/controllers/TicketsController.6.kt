package com.fenteno.desktop.ticket.details.ui.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.entities.tickets.ITicketAdditionalField
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.visibleAndManaged
import com.fenteno.desktop.chat.chat.base.utils.TagUtils
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
import com.fenteno.desktop.chat.ui.components.controls.inputfield.InputFieldUtils
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.chat.ui.components.controls.inputfield.TextStyle
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.scene.Node
import javafx.scene.control.OverrunStyle
import javafx.scene.input.DragEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color

class TicketsController : BaseController<TicketsFragment>() {

    companion object {
        private val NORMAL_LABEL_COLOR: Color = Colors.GREY_90
    }

    private val logService: ILogService

    private val messageField: RichInputField
    private var currentTabNode: Node? = null
    private lateinit var parametersTabContent: VBox
    private val bottomPanel: BorderPane
    private val messageFieldStack: StackPane
    private val tagListPane: TagListPane
    private val tagListPanel: AnchorPane
    private val leftButtonsPanel: AnchorPane
    private val rightButtonsPanel: AnchorPane
    private val ticketTabPane: TicketTabPane

    private var previousTagCounts: Map<String, Int> = emptyMap()
    private var activeTagStartIndex: Int? = null
    private var tagStateEvaluationScheduled = false
    private var pendingTagEvaluationText: String = ""
    private var pendingTagEvaluationCaret: Int = 0
    private var pendingTagEvaluationHasSelection: Boolean = false
    private val highlightedTagRanges = mutableListOf<Pair<Int, Int>>()

    /**
     * All regions are emptied before refilling so no node is attached to two regions while the
     * layout is reassigned.
     */
    private fun setTopPanel(panel: Node?) {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = null

        bottomPanel.top = panel
        bottomPanel.center = messageFieldStack
        bottomPanel.right = rightButtonsPanel
        bottomPanel.left = leftButtonsPanel
    }

    fun showTagListPane(tag: String? = null) {
        tagListPanel.children.setAll(tagListPane)
        setTopPanel(tagListPanel)
        tagListPane.show(tag)
    }

    fun hideTagListPane() {
        activeTagStartIndex = null
        tagListPane.hide()
        setTopPanel(null)
        // Typing continues in the message field once the list is gone.
        messageField.requestFocus()
    }

    fun setTagsList(list: List<TagListItem>, filterQuery: String? = null) {
        tagListPane.setTagsList(list, filterQuery)
    }

    fun filterTagList(query: String) {
        tagListPane.filter(query)
    }

    private fun showTagSuggestions(tagStartIndex: Int?, tag: String? = null) {
        activeTagStartIndex = tagStartIndex
        fragment.onUserTagStart(tag)
    }

    internal fun hideTagSuggestions() {
        activeTagStartIndex = null
        fragment.onUserTagCancel()
    }

    /**
     * Keeps per-tag occurrence counts between edits. A tag with no remaining occurrence is
     * removed. A tag whose count dropped but is still above zero only reopens the suggestions.
     */
    private fun checkRemovedTags(currentText: String) {
        val currentTags = fragment.getCurrentTagsList()
        if (currentTags.isEmpty()) {
            previousTagCounts = emptyMap()
            return
        }

        val currentTagCounts = mutableMapOf<String, Int>()
        val tagsToRemove = mutableListOf<String>()
        var needOpenPopupAfterRemove = false

        currentTags.forEach { tag ->
            val tagName = tag.tag
            val count = TagUtils.findTagRanges(currentText, tagName).size
            currentTagCounts[tagName] = count

            if (count == 0) {
                tagsToRemove.add(tagName)
                needOpenPopupAfterRemove = true
                return@forEach
            }

            // With no stored counts the previous count is 0, so a decrease is never detected on
            // the first pass.
            val previousCount = if (previousTagCounts.isNotEmpty()) previousTagCounts[tagName] ?: 0 else 0
            if (previousCount > count && count > 0) {
                needOpenPopupAfterRemove = true
            }
        }

        // Each removal is attempted independently. A failure is logged and does not stop the
        // remaining tags.
        tagsToRemove.forEach { tagName ->
            runCatching { fragment.removeTag(tagName) }
                .onFailure { e ->
                    logService.error(
                        this::class.java.simpleName,
                        "Failed to remove tag '$tagName' from fragment: ${e.message}"
                    )
                }
        }

        previousTagCounts = currentTagCounts.toMap()

        if (needOpenPopupAfterRemove && !fragment.isUserTagListShown) {
            // Prefers the first removed tag, otherwise falls back to the first tag that was
            // present.
            val tagToEdit = tagsToRemove.firstOrNull() ?: currentTags.firstOrNull()?.tag
            if (tagToEdit != null) showTagSuggestions(null, tagToEdit)
        }
    }

    /**
     * Coalesces bursts of edits into one deferred pass. Each call overwrites the pending snapshot,
     * and only the first call schedules a runLater, so the pass sees the latest text and caret.
     */
    private fun requestTagStateEvaluation(textSnapshot: String, caretSnapshot: Int, hasSelection: Boolean) {
        pendingTagEvaluationText = textSnapshot
        pendingTagEvaluationCaret = caretSnapshot
        pendingTagEvaluationHasSelection = hasSelection

        if (tagStateEvaluationScheduled) return
        tagStateEvaluationScheduled = true

        javafx.application.Platform.runLater {
            // The flag is cleared before evaluating, so a request made during or after this pass
            // schedules a fresh one.
            tagStateEvaluationScheduled = false
            evaluateTagState(
                currentText = pendingTagEvaluationText,
                caretPosition = pendingTagEvaluationCaret,
                hasSelection = pendingTagEvaluationHasSelection
            )
        }
    }

    private fun evaluateTagState(currentText: String, caretPosition: Int, hasSelection: Boolean) {
        if (hasSelection) return

        val context = TagUtils.buildInputContext(currentText, caretPosition)
        if (context == null) {
            closeTagSuggestions()
            return
        }

        if (context.isAtValidPosition && context.hasValidQuery && !context.isTerminated && !context.hasTrailingTerminator) {
            showTagsList(context.startIndex)
            fragment.onUserTagQueryChanged(context.filterQuery)
        } else {
            closeTagSuggestions()
        }
    }

    internal fun handleAtSymbolKey(currentText: String, caretPosition: Int) {
        // The caret sits just after the typed '@', so the '@' is at caret - 1 and the character
        // before it at caret - 2. For "hi @" with caret 4 that is the space at index 2. At caret 0
        // or 1 there is no preceding character and null is passed.
        val textBeforeAt = if (caretPosition > 1) currentText.getOrNull(caretPosition - 2) else null
        if (TagUtils.isWhitespaceOrTerminator(textBeforeAt)) {
            showTagSuggestions(caretPosition - 1)
            fragment.onUserTagQueryChanged("")
        }
    }

    private fun showTagsList(tagStartIndex: Int) {
        if (fragment.isUserTagListShown) activeTagStartIndex = tagStartIndex
        else showTagSuggestions(tagStartIndex)
    }

    /**
     * If the character at the remembered tag start is no longer '@', the '@' itself was erased, so
     * the suggestions close before the context is rebuilt.
     */
    internal fun handleBackspaceKey(currentText: String, caretPosition: Int) {
        if (activeTagStartIndex != null) {
            val tagStart = activeTagStartIndex!!
            if (currentText.getOrNull(tagStart) != '@') {
                closeTagSuggestions()
                return
            }
        }

        // Building context at current position
        val context = TagUtils.buildInputContext(currentText, caretPosition)
        if (context == null) {
            closeTagSuggestions()
            return
        }

        if (context.isAtValidPosition && context.hasValidQuery && !context.isTerminated && !context.hasTrailingTerminator) {
            showTagsList(context.startIndex)
            fragment.onUserTagQueryChanged(context.filterQuery)
        } else {
            closeTagSuggestions()
        }
    }

    internal fun handleTagTyping(currentText: String, caretPosition: Int, inputChar: String) {
        val context = TagUtils.buildInputContext(currentText, caretPosition)
        if (context == null) {
            closeTagSuggestions()
            return
        }

        val isTagTerminator = TagUtils.isTerminatorInput(inputChar)
        // A terminator keystroke ends the tag unless the context reports an initial dot suffix. A
        // trailing terminator already in the text always ends it.
        val isTerminatedByTerminator = context.hasTrailingTerminator ||
            (isTagTerminator && !context.hasInitialDotSuffix)

        if (context.hasValidQuery && context.isAtValidPosition && !isTerminatedByTerminator) {
            showTagsList(context.startIndex)
            fragment.onUserTagQueryChanged(context.filterQuery)
        } else {
            closeTagSuggestions()
        }
    }

    /**
     * The fragment is notified only when its list is shown. Otherwise only the remembered start
     * index is dropped.
     */
    private fun closeTagSuggestions() {
        if (fragment.isUserTagListShown) {
            hideTagSuggestions()
        } else {
            activeTagStartIndex = null
        }
    }

    /**
     * Returns the first index where the texts differ. If the old text is longer and the new one is
     * its prefix, returns the new length. Otherwise returns -1. "abc" to "ac" gives 1, "abc" to
     * "ab" gives 2.
     */
    private fun findRemovedCharIndex(oldText: String, newText: String): Int {
        val minLen = minOf(oldText.length, newText.length)
        for (i in 0 until minLen) {
            if (oldText[i] != newText[i]) return i
        }

        return if (oldText.length > newText.length) minLen else -1
    }

    /**
     * Earlier highlights are reset first so ranges from the previous text do not stay styled.
     */
    private fun highlightInactiveTags(text: String) {
        clearTagHighlights()

        val tags = fragment.getCurrentTagsList()
        if (tags.isEmpty() || text.isEmpty()) return

        tags.forEach { tag ->
            val ranges = TagUtils.findTagRanges(text, tag.tag)
            ranges.forEach { range ->
                val start = range.first
                val end = range.second

                safeSetStyle(start, end, InputFieldUtils.TAG_STYLE)
                // A terminator right after a tag is forced back to the default style so tag
                // styling does not spill onto it.
                if (end < text.length && TagUtils.isTagTerminator(text[end])) {
                    safeSetStyle(end, end + 1, InputFieldUtils.DEFAULT_STYLE)
                }

                // Recorded so the next pass can reset exactly these ranges.
                highlightedTagRanges.add(start to end)
            }
        }
    }

    private fun clearTagHighlights() {
        if (highlightedTagRanges.isEmpty()) return

        highlightedTagRanges.forEach { range ->
            safeSetStyle(range.first, range.second, InputFieldUtils.DEFAULT_STYLE)
        }
        highlightedTagRanges.clear()
    }

    /**
     * Ranges may be stale relative to the field's current length, so both ends are clamped. Empty
     * or inverted ranges are skipped. With length 5, range 3..9 becomes 3..5.
     */
    private fun safeSetStyle(start: Int, end: Int, style: TextStyle) {
        val length = messageField.length
        val safeStart = start.coerceIn(0, length)
        val safeEnd = end.coerceIn(0, length)
        if (safeStart >= safeEnd) return
        messageField.setStyle(safeStart, safeEnd, style)
    }

    fun showFilesTab() {
        ticketTabPane.selectTab(TicketTabPane.SelectedTab.FILES)
    }

    private fun isAcceptSendFiles(fileSize: Long, filesCount: Int) : Boolean {
        return fragment.isAcceptSendFiles(fileSize, filesCount)
    }

    /**
     * Uploads require the ticket in view mode and a status that is not finished, plus the drag
     * contents passing the file check.
     */
    private fun isFilesCanBeUpload(dragEvent: DragEvent): Boolean {
        return fragment.checkTicketInViewMode()
                && !fragment.checkCurrentStatusIsFinished()
                && dragEvent.checkAcceptSendFiles()
    }

    private fun isFilesCanBeUploadFromClipboard(): Boolean {
        return fragment.checkTicketInViewMode()
                && !fragment.checkCurrentStatusIsFinished()
    }

    private fun makeSearch(
        field: ContactChooseField,
        fieldType: TicketSearchFieldType,
        newValue: String
    ) {
        // The popup opens with a progress indicator and an empty list before the search text is
        // emitted. For INITIATOR the first showPopup argument is false.
        field.fieldSkinBase.setViewHolderProgressIndicator()
        field.clearContactsList()
        field.fieldSkinBase.showPopup(fieldType != TicketSearchFieldType.INITIATOR, 0)
        fragment.emitSearchText(fieldType, newValue)
    }

    private fun changeStageProperty(
        fieldId: String,
        fieldType: TicketSearchFieldType,
        newValue: FieldState
    ) {
        changeSearchJobByFieldState(newValue)
        // The default contact list is requested only when entering the search state.
        if (newValue == FieldState.SearchState)
            fragment.showDefaultContactList(fieldType, fieldId)
    }

    fun createAdditionalField(field: ITicketAdditionalField) {
        val parent = parametersTabContent.children
        val textField =
            TextAreaWithError(1000, 33.0, true).apply {
                // The "additionalField" prefix is what updateDoOnTabAdditionalFields filters on,
                // so only these text areas should carry it.
                id = "additionalField_${field.id}"
                visibleAndManaged = true
                label = field.name
                // The hint is clipped to the tab pane width at creation time, less 60 pixels.
                promptText = computeClippedText(FontUtils.FONT_14, field.hint, OverrunStyle.ELLIPSIS, "...", ticketTabPane.width - 60)
                valueField = field.value
                valueFieldProperty.addListener { p0, p1, p2 ->
                    createAdditionalFieldValueChanged(field, this, this@TicketsController, p0, p1, p2)
                }
                setRequired(false)
                setLabelTextParameters(FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), NORMAL_LABEL_COLOR)
                setDefaultLabelColor(NORMAL_LABEL_COLOR)
            }
        VBox.setVgrow(textField, Priority.NEVER)
        parent.add(textField)
    }

    fun updateDoOnTabAdditionalFields() {
        val parent = parametersTabContent.children
        // Assumes every node whose id contains "additionalField" is a TextAreaWithError.
        parent.filter { it.id?.contains("additionalField") == true }
            .map { it as TextAreaWithError }
            .forEach { textField ->
                textField.setDoOnSelectField { currentTabNode = textField }
            }
    }
}
