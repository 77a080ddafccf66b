/*
 * A JavaFX rich text input built on RichTextFX. Its documents mix plain text segments with
 * embedded pseudo-objects such as emoji, where each emoji takes one character in the field but
 * stands for a longer code in the raw text. Shortcuts, clipboard, Enter, double-click and
 * right-click handling are routed through a WellBehavedFX input map and key event filters
 * installed by the init blocks. Each debounced text change goes through one pipeline: it records a
 * snapshot in a fixed-size undo/redo history, enforces a length cap, turns pasted emoji text into
 * emoji objects and then calls onTextChanged. Spell checking runs in a coroutine over the whole
 * text or, for long texts, the visible window. Debounced scroll, resize and edit streams
 * re-trigger it, and its results come back as style spans and context menu suggestions.
 */
package com.fenteno.desktop.ui.custom.controls.inputfield

import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject
import com.fenteno.desktop.chat.ui.components.controls.inputfield.ParStyle
import com.fenteno.desktop.chat.ui.components.controls.inputfield.PseudoObject
import com.fenteno.desktop.chat.ui.components.controls.inputfield.PseudoObjectOps
import com.fenteno.desktop.chat.ui.components.controls.inputfield.TextStyle
import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.isStringExistInClipBoard
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.custom.events.InsertFilesEvent
import com.fenteno.desktop.ui.custom.events.LinkClickEvent
import com.fenteno.desktop.ui.services.grammar.ISpellCheker
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.context.impl.ApplicationContext
import com.fenteno.desktop.utils.UrlUtils
import com.fenteno.desktop.emoji.EmojiDecoder
import com.fenteno.desktop.utils.getWordFromCursorPos
import com.fenteno.desktop.utils.getWordsFromSentence
import com.fenteno.desktop.utils.isDigitDown
import com.fenteno.desktop.utils.isFileExistInClipboard
import com.fenteno.desktop.utils.isRtfExistInClipBoard
import com.fenteno.desktop.utils.isValue
import com.fenteno.desktop.utils.platform.macos.activateFocus
import com.sun.jna.Platform
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.time.Duration
import java.util.Optional
import java.util.concurrent.CancellationException
import java.util.function.BiConsumer
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.input.ContextMenuEvent
import javafx.scene.input.DataFormat
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.fxmisc.richtext.GenericStyledArea
import org.fxmisc.richtext.NavigationActions
import org.fxmisc.richtext.StyledTextArea
import org.fxmisc.richtext.TextExt
import org.fxmisc.richtext.model.Codec
import org.fxmisc.richtext.model.GenericEditableStyledDocument
import org.fxmisc.richtext.model.Paragraph
import org.fxmisc.richtext.model.ReadOnlyStyledDocument
import org.fxmisc.richtext.model.SegmentOps
import org.fxmisc.richtext.model.StyleSpans
import org.fxmisc.richtext.model.StyleSpansBuilder
import org.fxmisc.richtext.model.StyledDocument
import org.fxmisc.richtext.model.StyledSegment
import org.fxmisc.richtext.model.TextOps
import org.fxmisc.wellbehaved.event.EventPattern
import org.fxmisc.wellbehaved.event.EventPattern.anyOf
import org.fxmisc.wellbehaved.event.EventPattern.eventType
import org.fxmisc.wellbehaved.event.EventPattern.mouseClicked
import org.fxmisc.wellbehaved.event.EventPattern.mousePressed
import org.fxmisc.wellbehaved.event.InputMap
import org.fxmisc.wellbehaved.event.Nodes
import org.reactfx.EventStreams
import org.reactfx.util.Either
import org.reactfx.util.Tuple2

/**
 * The segment ops join plain text with pseudo-objects, and the merge function always returns
 * empty, so two adjacent object segments are never merged into one. preserveStyle is false, and
 * each segment gets its node from createNode.
 */
class RichInputField @Inject constructor(private val spellCheker: ISpellCheker, val context: ApplicationContext) :
    GenericStyledArea<ParStyle, Either<String, PseudoObject>, TextStyle>(
        ParStyle.EMPTY,
        { paragraph, style ->
            paragraph.setStyle(
                style.toCss()
            )
        },
        InputFieldUtils.DEFAULT_STYLE,
        textOps._or(pseudoObjectOps) { _, _ ->
            Optional.empty()
        },
        false,
        { seg -> createNode(seg) { text, style -> text.setStyle(style.toCss()) } }
    ), CoroutineScope {

    companion object {

        private const val TAG = "RichInputField"

        val textOps: TextOps<String, TextStyle> = SegmentOps.styledTextOps()

        val pseudoObjectOps = PseudoObjectOps<TextStyle>()

        /**
         * A left segment becomes an ordinary styled text node. A right segment, a pseudo-object,
         * builds its own node, and both get the same style applier.
         */
        fun createNode(
            seg: StyledSegment<Either<String, PseudoObject>, TextStyle>,
            applyStyle: BiConsumer<in TextExt, TextStyle>
        ): Node {
            return seg.segment.unify(
                { text -> StyledTextArea.createStyledTextNode(text, seg.style, applyStyle) },
                { t -> t.createNode(seg.style, applyStyle) }
            )
        }
    }

    // Coroutines launched from this scope, such as the spell check job, start on
    // Dispatchers.Default, off the JavaFX thread.
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    // Size passed to every EmojiObject this field creates.
    private var emojiFixedSize = InputFieldUtils.FIXED_EMOJI_SIZE

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    // Only clear() writes this within the code here, always setting it to an empty string.
    var realText = ""
        private set

    // Pairs returned by ChatFeedUtils.findEmojis. Only the string half, the emoji code, is read
    // when the codes are swapped for emoji objects.
    private var emojiListToReplace = arrayListOf<Pair<Int, String>>()
    var onTextChanged: ((text: String) -> Unit)? = null
    private var pressEnterKeyAction: (() -> Unit)? = null
    // Fixed-size history of (raw text, caret) snapshots. Unused slots hold null, and slot 0 starts
    // as an empty text with the caret at 0.
    private var undoRedoActionList = ArrayList<Pair<String, Int>?>()
    // Index of the snapshot that matches the field's current content.
    private var currentAction = 0
    // Set by undo/redo so the text change they cause is not recorded as a new snapshot. The next
    // debounced change handler resets both flags.
    private var undoActionDetected = false
    private var redoActionDetected = false
    // Scroll offset at the last debounced scroll or resize, used to ignore small scroll movements.
    private var lastEstimatedScrollY = 0.0

    private val eventConsumed: InputMap<Event>

    private val mouseEventConsumed: InputMap<Event>

    init {
        // Right clicks, context menu requests and double presses are consumed so the area's
        // built-in handling of them does not run. The click handler in the next init block
        // supplies word selection and the context menu instead.
        mouseEventConsumed = InputMap.consume(
            anyOf(mouseClicked().onlyIf { it.button == MouseButton.SECONDARY },
                eventType(ContextMenuEvent.CONTEXT_MENU_REQUESTED),
                mousePressed().onlyIf { it.clickCount == 2 })
        )

        // Maps are tried in sequence and the first matching pattern handles and consumes the key
        // press.
        eventConsumed = InputMap.sequence<Event>(
            mouseEventConsumed,
            InputMap.consume(EventPattern.keyPressed(KeyCode.A, KeyCombination.SHORTCUT_DOWN)) { selectAll() },
            InputMap.consume(
                anyOf(
                    EventPattern.keyPressed(KeyCode.COPY),
                    EventPattern.keyPressed(KeyCode.C, KeyCombination.SHORTCUT_DOWN),
                    EventPattern.keyPressed(KeyCode.INSERT, KeyCombination.SHORTCUT_DOWN)
                )
            ) { this.copy() },
            InputMap.consume(
                anyOf(
                    EventPattern.keyPressed(KeyCode.V, KeyCombination.SHORTCUT_DOWN),
                    EventPattern.keyPressed(KeyCode.PASTE),
                    EventPattern.keyPressed(KeyCode.INSERT, KeyCombination.SHIFT_DOWN)
                )
            ) { insertFromBuffer() },
            InputMap.consume(
                anyOf(
                    EventPattern.keyPressed(KeyCode.CUT),
                    EventPattern.keyPressed(KeyCode.X, KeyCombination.SHORTCUT_DOWN),
                    EventPattern.keyPressed(KeyCode.DELETE, KeyCombination.SHIFT_DOWN)
                )
            ) {
                cut()
                doFollowCaret()
            },
            InputMap.consume(
                anyOf(
                    EventPattern.keyPressed(KeyCode.Y, KeyCombination.SHORTCUT_DOWN),
                    EventPattern.keyPressed(KeyCode.Z, KeyCombination.SHORTCUT_DOWN, KeyCombination.SHIFT_DOWN)
                )
            ) {
                redo()
                doFollowCaret()
            },
            InputMap.consume(EventPattern.keyPressed(KeyCode.Z, KeyCombination.SHORTCUT_DOWN)) {
                undo()
                doFollowCaret()
            },
            InputMap.consume(
                anyOf(
                    EventPattern.keyPressed(KeyCode.ENTER, KeyCombination.CONTROL_DOWN),
                    EventPattern.keyPressed(KeyCode.ENTER, KeyCombination.SHIFT_DOWN),
                    EventPattern.keyPressed(KeyCode.ENTER, KeyCombination.META_DOWN)
                )
            ) {
                // Enter with Ctrl, Shift or Meta inserts a line break instead of running the send
                // action.
                replaceSelection("\n")
                doFollowCaret()
            },
            InputMap.consume(EventPattern.keyPressed(KeyCode.ENTER)) {
                // Plain Enter inserts nothing itself and only runs the callback given to
                // setOnPressEnterKey.
                pressEnterKeyAction?.invoke()
            },
            InputMap.consume(EventPattern.keyPressed(KeyCode.SPACE)) {
                // The typed space arrives as a separate key-typed event, so the space is still
                // inserted. Resetting the character before the caret to the default style keeps
                // the misspelling style from spreading onto the new text.
                if (caretPosition > 0) if (getStyleAtPosition(caretPosition) == InputFieldUtils.MISS_SPELL_STYLE) setStyle(
                    caretPosition - 1, caretPosition, InputFieldUtils.DEFAULT_STYLE
                )
            }
        )
    }

    init {
        // Fills preferenceInteractor, which spellingPreferenceState reads, so this must happen
        // before any spell check runs.
        ConnectApplication.logicComponent.inject(this)
        // eventConsumed is already built here because the first init block runs before this one.
        Nodes.addInputMap(this, eventConsumed)

        // Pre-sizes the history with nulls so slots can be written by index.
        repeat(InputFieldUtils.UNDO_REDO_MEMORY_COUNT) { undoRedoActionList.add(null) }
        undoRedoActionList[0] = "" to 0
        setWrapText(true)
        setLineHighlighterOn(false)
        // These codecs make styleCodecs present, which copy() needs to write the document format
        // to the clipboard.
        setStyleCodecs(ParStyle.CODEC, Codec.styledSegmentCodec(Codec.eitherCodec(Codec.STRING_CODEC, PseudoObject.codec()), TextStyle.CODEC))
        // A plain double click, with no modifier or button held, selects the word around the caret
        // using the separator rules in doubleClick.
        setOnMouseClicked { e ->
            if (e.clickCount == 2 && !e.isControlDown && !e.isShiftDown && !e.isAltDown && !e.isPrimaryButtonDown && !e.isSecondaryButtonDown && !e.isBackButtonDown) {
                val pos = doubleClick(caretPosition)
                selectRange(pos.first, pos.last)
                e.consume()
            }

            if (e.button == MouseButton.SECONDARY) {

                // On macOS, activateFocus is called before the context menu is shown.
                if (Platform.isMac()) activateFocus()
                addSpellSuggestionsToContextMenu(e)
                contextMenu.show(this, e.screenX, e.screenY)
                e.consume()
            }
        }

        // Re-checks spelling only when the view has settled for 300 ms and moved more than 20 px
        // since the last check. For example, a scroll from 100.0 to 115.0 only updates the
        // baseline.
        EventStreams.valuesOf(estimatedScrollYProperty()).successionEnds(Duration.ofMillis(300)).subscribe {
            val positionTolerantMoving = abs(it - lastEstimatedScrollY) > 20
            if (positionTolerantMoving) {
                checkSpelling()
            }
            lastEstimatedScrollY = it
        }

        // A resize changes which text is visible, so spelling is re-checked and the scroll
        // baseline is reset so the next scroll compares against the new layout.
        EventStreams.valuesOf(heightProperty()).successionEnds(Duration.ofMillis(300)).subscribe {
            checkSpelling()
            lastEstimatedScrollY = estimatedScrollYProperty().value.toDouble()
        }

        EventStreams.valuesOf(widthProperty()).successionEnds(Duration.ofMillis(300)).subscribe {
            checkSpelling()
            lastEstimatedScrollY = estimatedScrollYProperty().value.toDouble()
        }

        // Edits start a spell check only after a full second without further changes.
        multiPlainChanges().successionEnds(Duration.ofMillis(1000)).subscribe {
            checkSpelling()
        }

        // Fires 100 ms after edits stop, so a burst of changes such as clear() followed by
        // replaceText() is handled once.
        plainTextChanges().successionEnds(Duration.ofMillis(100)).subscribe {
            if (text.isEmpty()) clearSpelling()
            // Skipped for changes caused by undo/redo. When checkMaxLength truncates, its own
            // replace raises another change, and that change records the snapshot.
            if (!undoActionDetected && !redoActionDetected) {
                if (!checkMaxLength()) {
                    // A new edit after an undo discards every snapshot after currentAction, so
                    // redo cannot jump back onto the older branch.
                    if (currentAction < undoRedoActionList.size - 1) {
                        for (i in currentAction + 1 until undoRedoActionList.size) undoRedoActionList[i] = null
                    }
                    addActionString(getRawText())
                }
            } else {
                undoActionDetected = false
                redoActionDetected = false
            }
            // Set only by paste(), so ASCII and Unicode emoji are converted to emoji objects for
            // pasted text only.
            if (needRespanEmojis) {
                needRespanEmojis = false
                if (ChatFeedUtils.isEmojiPatternInString(EmojiDecoder.replaceAsciiAndUnicodeToShortNames(text))) {
                    val cursorPos = caretPosition
                    val prevLength = length
                    setRawText(EmojiDecoder.replaceAsciiAndUnicodeToShortNames(getRawText()))
                    // Keeps the caret in place relative to the end. For example, caret 10 in a
                    // field of length 10 that shrinks to 8 after conversion moves to 8.
                    moveTo(cursorPos - (prevLength - length))
                }
            }
            onTextChanged?.invoke(text)
        }

        // Alt+Enter inserts a line break. Other Alt presses make the field non-editable, which
        // stops typed input: on Linux and Windows for the Alt key itself, and on macOS for Alt
        // with a digit.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.isAltDown) {
                if (it.code == KeyCode.ENTER) {
                    isEditable = true
                    replaceSelection("\n")
                    doFollowCaret()
                } else {
                    when (context.os) {
                        OSContext.OS.LINUX, OSContext.OS.WINDOWS -> {
                            if (it.code == KeyCode.ALT) isEditable = false
                        }

                        OSContext.OS.MAC -> {
                            if (it.isDigitDown()) isEditable = false
                        }

                        else -> {
                        }
                    }
                }
            } else {
                isEditable = true
            }
        }

        // Editing is restored on any key release on macOS, and on other systems when Alt is
        // released.
        addEventFilter(KeyEvent.KEY_RELEASED) {
            if (context.os == OSContext.OS.MAC) {
                isEditable = true
            } else if (it.code == KeyCode.ALT) {
                isEditable = true
            }
        }
        // Restores editing on any focus change, so a release that went elsewhere cannot leave the
        // field read-only.
        focusedProperty().addListener { _, oldValue, newValue ->
            isEditable = true
        }

        // Shift+Down on the last visual line extends the selection to the end of the paragraph,
        // and Shift+Up on the first visual line extends it to the start.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            val moveSelectionPolicy = NavigationActions.SelectionPolicy.ADJUST
            if (it.isShiftDown) {
                if (it.code == KeyCode.DOWN && isCursorOnLastLine(this@RichInputField)) {
                    paragraphEnd(moveSelectionPolicy)
                }
                if (it.code == KeyCode.UP && isCursorOnFirstLine(this@RichInputField)) {
                    paragraphStart(moveSelectionPolicy)
                }
            }
        }

        // Ctrl+Home and Ctrl+End set the follow flag so the view is allowed to scroll to the
        // caret. The overridden requestFollowCaret would otherwise ignore the request unless the
        // caret were already off screen.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.isControlDown) {
                if (it.code == KeyCode.HOME) {
                    doFollowCaret()
                }
                if (it.code == KeyCode.END) {
                    doFollowCaret()
                }
            }
        }
    }

    // True only when the caret is in the last paragraph and on the last wrapped line of that
    // paragraph.
    private fun isCursorOnLastLine(textArea: GenericStyledArea<*, *, *>): Boolean {
        val currentParagraph = textArea.currentParagraph
        if (currentParagraph == textArea.paragraphs.size - 1) {
            val caretPosition = textArea.caretColumn
            val lineCount = textArea.getParagraphLinesCount(currentParagraph)
            val caretRow = textArea.lineIndex(currentParagraph, caretPosition)
            return lineCount == caretRow + 1
        }
        return false
    }

    // True only when the caret is in paragraph 0 and on its first wrapped line.
    private fun isCursorOnFirstLine(textArea: GenericStyledArea<*, *, *>): Boolean {
        val currentParagraph = textArea.currentParagraph
        if (currentParagraph == 0) {
            val caretPosition = textArea.caretColumn
            val caretRow = textArea.lineIndex(currentParagraph, caretPosition)
            return caretRow == 0
        }
        return false
    }

    // Measures the content in raw units, where each emoji counts as the length of its inner text
    // but at least 15. If the total passes 8000, the field is truncated and true is returned.
    private fun checkMaxLength(): Boolean {
        val MAX_FIELD_LENGTH = 8000
        val EMOJI_FIXED_LENGTH = 15
        var currentRawTextLength = 0
        var emojiOnlyCharactersLength = 0
        var emojiCount = 0
        var lastIsEmoji = false
        var paragraphBreaks = 0
        // Each paragraph after the first adds one line break character to the field position
        // count, but only while still within the limit.
        paragraphs.forEachIndexed { index, par ->
            if (index > 0 && currentRawTextLength <= MAX_FIELD_LENGTH) paragraphBreaks++
            par.segments.forEach { seg ->
                seg.ifLeft {
                    if (currentRawTextLength <= MAX_FIELD_LENGTH) {
                        currentRawTextLength += it.length
                        lastIsEmoji = false
                    }
                }
                seg.ifRight {
                    if (it is EmojiObject && currentRawTextLength <= MAX_FIELD_LENGTH) {
                        // Example: an emoji whose inner text is 7 characters counts as 15, and one
                        // with 20 characters counts as 20.
                        val emojiLength = if (it.innerText.length > EMOJI_FIXED_LENGTH) {
                            it.innerText.length
                        } else EMOJI_FIXED_LENGTH
                        currentRawTextLength += emojiLength
                        emojiOnlyCharactersLength += emojiLength
                        emojiCount++
                        lastIsEmoji = true
                    }
                }
                if (currentRawTextLength > MAX_FIELD_LENGTH) return@forEach
            }
        }
        if (currentRawTextLength > MAX_FIELD_LENGTH) {
            // Converts raw length to a field position: each emoji takes emojiLength raw units but
            // one field character, and each paragraph break adds one. If an emoji crossed the
            // limit, this is that emoji's position, so the emoji itself is dropped. For example,
            // 7990 letters followed by a 15-unit emoji gives 8005 − 15 + 1 − 1 = 7990.
            val positionForDots =
                if (lastIsEmoji) currentRawTextLength - emojiOnlyCharactersLength + emojiCount - 1 + paragraphBreaks
                else {
                    (MAX_FIELD_LENGTH - 3) - emojiOnlyCharactersLength + emojiCount + paragraphBreaks
                }
            // Plain text is cut to leave room for "..."; for example, 8100 plain characters become
            // characters 0..7996 plus the dots, 8000 in total.
            val charactersForFilter = if (lastIsEmoji) "" else "..."
            val threeDots = ReadOnlyStyledDocument.fromSegment(
                Either.left(charactersForFilter),
                ParStyle.EMPTY,
                InputFieldUtils.DEFAULT_STYLE,
                segOps
            )
            // Everything from the cut position to the end is replaced, so the caret must be
            // brought back into view.
            replace(positionForDots, text.length, threeDots)
            doFollowCaret()
            return true
        }
        return false
    }

    // Each emoji object shows as one U+FFFC character in text. Each occurrence is replaced in
    // document order by the next emoji's inner text, which rebuilds the raw string.
    fun getRawText(): String {
        val alts = arrayListOf<String>()
        for (par in paragraphs) {
            for (seg in par.segments) {
                seg.ifRight {
                    if (it is EmojiObject) alts.add(it.innerText)
                }
            }
        }

        var alreadyReplaced = text
        for (alt in alts) alreadyReplaced = alreadyReplaced.replaceFirst("\uFFFC", alt)
        return alreadyReplaced
    }

    // Inverse of getRawText: the raw string is inserted as plain text, then every emoji code found
    // by findEmojis is swapped for an emoji object.
    fun setRawText(text: String) {
        clear()
        if (text.isEmpty()) return
        val emojis = ChatFeedUtils.findEmojis(text, 0)
        // An empty result leaves any earlier list in place.
        if (emojis.size > 0) emojiListToReplace = emojis
        replaceText(text)
        replaceEmojiCodeInField()
        doFollowCaret()
    }

    fun moveToEnd() = moveTo(length)

    // RTF is checked before files and files before plain strings. RTF and plain strings both go
    // through paste(), while files are handed off as an InsertFilesEvent.
    fun insertFromBuffer() {
        when {
            isRtfExistInClipBoard() -> {
                insertStringFromBuffer()
            }

            isFileExistInClipboard() -> {
                fireEvent(InsertFilesEvent())
            }

            isStringExistInClipBoard() -> {
                insertStringFromBuffer()
            }

            else -> {
                LogUtils.warning(TAG, "Failed to paste an object with type ${isValue()}")
            }
        }
    }

    fun insertStringFromBuffer() {
        paste()
        doFollowCaret()
    }

    private var allowedFollowCaret = false

    // Sets the flag so the next requestFollowCaret call is honoured even if the caret is already
    // visible.
    fun doFollowCaret() {
        allowedFollowCaret = true
        requestFollowCaret()
    }

    // The area scrolls to the caret only after doFollowCaret or when the caret lies partly outside
    // the viewport. The flag is cleared on each honoured request.
    override fun requestFollowCaret() {
        val canFollowCaret = caretBounds.isPresent && (caretBounds.get().maxY > this.height || caretBounds.get().minY < 0.0)
        if (allowedFollowCaret || canFollowCaret) {
            allowedFollowCaret = false
            super.requestFollowCaret()
        }
    }

    // Same placeholder substitution as getRawText, but emoji become their Unicode characters, for
    // text pasted into other applications.
    fun getUnicodeEmojiText(doc: StyledDocument<ParStyle, Either<String, PseudoObject>, TextStyle>): String {
        val alts = arrayListOf<String>()
        for (par in doc.paragraphs) {
            for (seg in par.segments) {
                seg.ifRight {
                    if (it is EmojiObject) alts.add(it.unicodeCharacter)
                }
            }
        }

        var alreadyReplaced = doc.text
        for (alt in alts) alreadyReplaced = alreadyReplaced.replaceFirst("\uFFFC", alt)
        return alreadyReplaced
    }

    // With no selection nothing is copied. Otherwise the plain string is replaced by the Unicode
    // emoji form, and the selection is also stored in the codec's own format for pasting back into
    // this field with emoji objects intact.
    override fun copy() {
        val selection = selection
        if (selection.length <= 0) return
        val content = ClipboardContent()
        content.putString(getSelectedText())
        styleCodecs.ifPresent { codecs: Tuple2<Codec<ParStyle>, Codec<StyledSegment<Either<String, PseudoObject>, TextStyle>>> ->
            val codec = ReadOnlyStyledDocument.codec(codecs._1, codecs._2, segOps)
            val fmt = ClipboardHelper.dataFormat(codec.name)
            val doc = subDocument(selection.start, selection.end)
            content.putString(getUnicodeEmojiText(doc))
            val os = ByteArrayOutputStream()
            val dos = DataOutputStream(os)
            try {
                codec.encode(dos, doc)
                content[fmt] = os.toByteArray()
            } catch (e: IOException) {
                System.err.println("Codec error: Exception in encoding '${codec.name}':")
                e.printStackTrace()
            }
        }
        Clipboard.getSystemClipboard().setContent(content)
    }

    private var needRespanEmojis = false

    override fun paste() {
        needRespanEmojis = true
        isStringExistInClipBoard()
        super.paste()
    }

    // The DataFormat constructor throws if a format with that identifier is already registered, so
    // an existing one is looked up first.
    object ClipboardHelper {

        fun dataFormat(name: String?): DataFormat {
            var fmt = DataFormat.lookupMimeType(name)
            if (fmt == null) fmt = DataFormat(name)

            return fmt
        }
    }

    // Uses the first occurrence of each code. Once a code is replaced it becomes one U+FFFC, so a
    // repeated code is found at its next position. For example, ":a: :a:" is matched at 0 and then
    // at 2.
    private fun replaceEmojiCodeInField() {
        if (emojiListToReplace.size > 0) {
            emojiListToReplace.forEach {
                val start = this.text.indexOf(it.second)
                if (start > -1) replaceWithEmoji(it.second, start)
            }
            emojiListToReplace.clear()
            // Paragraph graphics are rebuilt after the segments change.
            paragraphs.forEachIndexed { index, _ -> recreateParagraphGraphic(index) }
        }
    }

    // If the emoji object cannot be created, the failure is logged and nothing is inserted.
    // Without start, the current selection is replaced; with start, the span of the emoji's inner
    // text length from start is replaced.
    fun replaceWithEmoji(alternative: String, start: Int? = null) {
        val emoji = try {
            EmojiObject(alternative, emojiFixedSize)
        } catch (e: Exception) {
            LogUtils.warning(TAG, "Can't create emoji object: $e")
            return
        }

        val emojiDoc = ReadOnlyStyledDocument.fromSegment(
            Either.right(emoji), ParStyle.EMPTY, InputFieldUtils.DEFAULT_STYLE, segOps
        )

        if (start == null) {
            replaceSelection(emojiDoc)
        } else {
            replace(start, start + emoji.innerText.length, emojiDoc)
        }
    }

    // Returns a range whose last value is used as an exclusive end. For "hi there" at position 4,
    // the backward scan stops at the space at 2 and the forward scan at the end, giving 3..8,
    // which selects "there".
    private fun doubleClick(position: Int): IntRange {
        // Characters that delimit a word on double click
        val separators = "\n\r\b\t \\~!@#\$%^&*()_+`\u2116;%:?-=[]{};<.>,/\uFFFC\"'"
        if (text.isEmpty()) return IntRange(0, 0)
        var selectionStart: Int
        var selectionEnd: Int
        var offset = position
        // With the caret at the very end there is no character under it, so the empty range there
        // is returned.
        if (offset == text.length) return IntRange(text.length, text.length)
        // Double-clicking a separator selects just that one character.
        if (separators.contains(text[offset])) {
            selectionStart = offset
            selectionEnd = offset + 1
            return IntRange(selectionStart, selectionEnd)
        }
        while (offset != 0) {
            if (separators.contains(text[offset])) break
            offset--
        }
        // Offset 0 is a word start only if it is not itself a separator; otherwise the word begins
        // just after the separator that was found.
        selectionStart = if (offset == 0 && !separators.contains(text[offset])) offset
        else offset + 1

        offset = position + 1

        while (offset < text.length) {
            if (separators.contains(text[offset])) break
            offset++
        }
        selectionEnd = offset
        return IntRange(selectionStart, selectionEnd)
    }

    private fun hitEx(x: Double, y: Double): Pair<Int, Int> {
        val characterPosition = hit(x, y).insertionIndex
        if (characterPosition == 0) return 0 to 0
        var emojiLength = 0
        var caretPosition = 0
        var emojiCount = 0
        paragraphs.forEach { par ->
            par.segments.forEach { seg ->
                seg.ifRight {
                    emojiLength += it.innerText.length
                    caretPosition++
                    emojiCount++
                }
                seg.ifLeft {
                    val end = if ((caretPosition + it.length) > characterPosition) characterPosition - caretPosition
                    else it.length
                    caretPosition += end
                }
                if (caretPosition >= characterPosition) {
                    caretPosition -= emojiCount
                    caretPosition += emojiLength
                    return caretPosition to (emojiLength - emojiCount)
                }
            }
        }
        return characterPosition to 0
    }

    // Earlier suggestion items are removed by their shared id first, so suggestions do not pile up
    // when the menu opens again. Nothing is added when the pointer is past the text or over a
    // separator.
    private fun addSpellSuggestionsToContextMenu(menuEvent: MouseEvent) {
        val spellSuggestionsId = "suggestion"
        contextMenu.items.removeIf { item -> item.id == spellSuggestionsId }
        val characterPosition = hit(menuEvent.x, menuEvent.y).insertionIndex
        if (characterPosition > text.length - 1) return
        val separators = Regex("[\\s\\t\\n\\r!.,?:\\\\/='\"\\^\\[\\]@;%()«»-]+")
        if (separators.matches(text[characterPosition].toString())) return
        if (spellingPreferenceState) {
            val misspellWord = getWordFromCursorPos(characterPosition, text)
            // Suggestions exist only when the spell checker reports the word as misspelled.
            getSuggestions(misspellWord.first).forEachIndexed { index, suggestion ->
                if (index == 0) contextMenu.items.add(0, SeparatorMenuItem().apply { id = spellSuggestionsId })
                // At most four suggestions, indices 0 to 3, are shown. Each is inserted at index
                // 0, so the order is reversed: for [a, b, c] the menu reads c, b, a, then the
                // separator.
                if (index + 1 < 5) {
                    val menu = MenuItem(suggestion)
                    menu.id = spellSuggestionsId
                    menu.onAction = EventHandler {
                        // The word bounds are field positions.
                        replace(
                            misspellWord.second,
                            misspellWord.third,
                            Either.left(suggestion),
                            InputFieldUtils.DEFAULT_STYLE
                        )
                    }
                    contextMenu.items.add(0, menu)
                }
            }
        }
    }

    // At the last slot, the oldest snapshot is dropped and the new one appended, keeping the size
    // fixed. Otherwise the snapshot goes into the next slot. For example, after typing "a" and
    // then "ab" the history is ("",0), ("a",1), ("ab",2), with currentAction 2.
    private fun addActionString(string: String) {
        if (currentAction >= undoRedoActionList.size - 1) {
            val undoRedoClipboard = ArrayList<Pair<String, Int>?>(InputFieldUtils.UNDO_REDO_MEMORY_COUNT)
            undoRedoClipboard.addAll(0, undoRedoActionList.subList(1, undoRedoActionList.size))
            undoRedoClipboard.add(Pair(string, caretPosition))
            undoRedoActionList = undoRedoClipboard
            currentAction = undoRedoActionList.size - 1
        } else if (currentAction < undoRedoActionList.size - 1) {
            currentAction++
            undoRedoActionList[currentAction] = Pair(string, caretPosition)
        }
    }

    private fun getSuggestions(word: String): List<String> {
        return if (spellCheker.isMisspelledWord(word)) spellCheker.getSuggestions(word) else emptyList()
    }

    private val spellingPreferenceState: Boolean
        get() = preferenceInteractor.getUserApplicationPreferences().isSpellCheckingEnabled


    // Rebuilds the field from the previous snapshot's raw text, including emoji objects. The flag
    // keeps the resulting change out of the history. A null slot leaves everything as it is.
    override fun undo() {
        if (currentAction > 0) {
            val data = undoRedoActionList[currentAction - 1] ?: return
            undoActionDetected = true
            clear()
            replaceText(data.first)
            val emojis = ChatFeedUtils.findEmojis(data.first, 0)
            if (emojis.size > 0) emojiListToReplace = emojis
            replaceEmojiCodeInField()
            // The stored caret is clamped because the restored content can be shorter than the raw
            // text once emoji collapse to one character.
            if (data.second > length) moveTo(length)
            else moveTo(data.second)
            currentAction--
        }
    }

    // Mirror of undo, reading the following snapshot. It stops at the last slot or at a null slot.
    override fun redo() {
        if (currentAction < undoRedoActionList.size - 1) {
            val data = undoRedoActionList[currentAction + 1] ?: return
            redoActionDetected = true
            clear()
            replaceText(data.first)
            val emojis = ChatFeedUtils.findEmojis(data.first, 0)
            if (emojis.size > 0) emojiListToReplace = emojis
            replaceEmojiCodeInField()
            if (data.second > length) moveTo(length)
            else moveTo(data.second)
            currentAction++
        }
    }

    override fun clear() {
        super.clear()
        realText = ""
    }

    // Each LinkClickEvent reaching this field passes its link to the callback.
    fun setOnLinkClick(value: (String) -> Unit) = addEventHandler(LinkClickEvent.EMPTY) { value(it.link) }

    fun setOnPressEnterKey(value: () -> Unit) {
        pressEnterKeyAction = value
    }

    private var spellingJob: Job? = null

    // Removes misspelling marks from the whole field.
    fun clearSpelling() = setStyle(0, length, InputFieldUtils.DEFAULT_STYLE)

    // An earlier run still active is cancelled so only the latest result is applied. For texts
    // over 500 characters only the visible range is checked, widened by up to 100 characters on
    // each side, and startIndexGlobal records where that range begins.
    fun checkSpelling() {
        if (!spellingPreferenceState) return
        if (spellingJob?.isActive == true) spellingJob?.cancel()
        val OVER_SPELL_LENGTH = 100
        var startIndexGlobal = 0
        val textForSpell = if (text.length > 500) {
            val startIndex = try {
                hit(0.0, 0.0).insertionIndex
            } catch (e: Exception) {
                return
            }

            var endIndex =
                hit(width, height).insertionIndex

            if (startIndex > OVER_SPELL_LENGTH) startIndexGlobal = startIndex - OVER_SPELL_LENGTH
            else startIndexGlobal = 0

            if (length - endIndex > OVER_SPELL_LENGTH) endIndex += OVER_SPELL_LENGTH
            else endIndex = length

            getText(startIndexGlobal, endIndex)
        } else text
        spellingJob = launch {
            try {
                if (textForSpell.isEmpty()) return@launch
                val mistakesWords = spellCheker.checkWordsWithPos(textForSpell.getWordsFromSentence())
                val urls = UrlUtils.findUrlInText(textForSpell, FontUtils.FONT_14)
                // Styling has to happen back on Dispatchers.Main. The spans cover the whole field
                // from position 0, so old marks outside the checked window are cleared too.
                withContext(Dispatchers.Main) { setStyleSpans(0, computeSpellSpans(mistakesWords, urls, startIndexGlobal)) }
            } catch (e: Exception) {
                // Cancellation from a newer run is expected and not logged.
                if (e !is CancellationException) LogUtils.warning(TAG, "Error while do spelling job : $e")
            }
        }

    }

    // Word and URL positions are offsets into the checked text, and the leading default span of
    // startPosition shifts them into field positions. For example, with startPosition 0, length 20
    // and the misspelled word at 4..7, the spans are default 4, misspelled 3, then default 13.
    private fun computeSpellSpans(
        mistakesWords: List<Triple<String, Int, Int>>,
        urls: ArrayList<Triple<Int, Int, ChatSpan>>,
        startPosition: Int
    ): StyleSpans<TextStyle> {
        val spansBuilder = StyleSpansBuilder<TextStyle>()

        if (startPosition > 0) spansBuilder.add(InputFieldUtils.DEFAULT_STYLE, startPosition)
        var currentLength = 0
        var isUrlPosition = 0
        for (misspelledWord in mistakesWords) {
            // URLs ending at or before the word's start are skipped. The remaining URL suppresses
            // the mark if it fully contains the word.
            while (urls.size > 0 && isUrlPosition < urls.size && misspelledWord.second >= urls[isUrlPosition].second) isUrlPosition++
            val isUrl = urls.size > 0 && isUrlPosition < urls.size &&
                    misspelledWord.second >= urls[isUrlPosition].first &&
                    misspelledWord.third <= urls[isUrlPosition].second
            // Words that overlap an earlier marked word are skipped, since a span length cannot be
            // negative.
            if (currentLength <= misspelledWord.second && !isUrl) {
                spansBuilder.add(InputFieldUtils.DEFAULT_STYLE, misspelledWord.second - currentLength)
                spansBuilder.add(InputFieldUtils.MISS_SPELL_STYLE, misspelledWord.third - misspelledWord.second)
                currentLength = misspelledWord.third
            }
        }

        // Fills the rest so the total span length matches the field length.
        spansBuilder.add(InputFieldUtils.DEFAULT_STYLE, length - currentLength - startPosition)
        return spansBuilder.create()
    }

    private fun replaceWithText(string: String) {
        val cursorPos = caretPosition
        val prevLength = length
        val newParagraphPair = InputFieldUtils.stringToSpans(string, true)
        if (newParagraphPair != null) {
            if (newParagraphPair.first.isEmpty()) {
                moveTo(0)
                clear()
            } else {
                try {
                    val newPar = Paragraph(
                        ParStyle.EMPTY,
                        textOps._or(pseudoObjectOps) { _, _ -> Optional.empty() },
                        newParagraphPair.first
                    )
                    val seq = GenericEditableStyledDocument(newPar)
                    replace(seq)
                    moveTo(cursorPos - (prevLength - length))
                    realText = newParagraphPair.second
                } catch (e: Exception) {
                    clear()
                    LogUtils.warning("INPUT_FIELD", "Except with replace paragraph")
                }
            }
        } else clear()
    }

    // Drops the callbacks and handlers so they no longer hold references to their owners.
    fun onDestroy() {
        pressEnterKeyAction = null
        onKeyTyped = null
        onKeyReleased = null
        onMouseClicked = null
    }

}
