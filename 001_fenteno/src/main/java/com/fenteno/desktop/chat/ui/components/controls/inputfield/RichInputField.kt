/*
 * Provides a chat input field on RichTextFX's GenericStyledArea in which every segment is either
 * plain text or a pseudo object such as an emoji image. Emoji shortcodes become emoji objects when
 * text is set, restored by undo/redo or pasted, and rawText turns those objects back into codes. A
 * 100 ms debounced change listener trims the field to its length limit, records undo/redo
 * snapshots, converts pasted codes and then calls onTextChanged. Other debounced streams for
 * edits, scrolling and resizing start background spell checks, whose results are turned into
 * styles by computeSpellSpans. Input maps and event filters take over the clipboard, undo/redo and
 * Enter keys and the right-click menu, which also lists spelling suggestions.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.getWordFromCursorPos
import com.fenteno.desktop.base.ui.utils.getWordsFromSentence
import com.fenteno.desktop.base.ui.utils.isDigitDown
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.base.ui.utils.isRtfExistInClipBoard
import com.fenteno.desktop.base.ui.utils.isStringExistInClipBoard
import com.fenteno.desktop.base.ui.utils.isValue
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.utils.IUrlUtils
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.events.LinkClickEvent
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.grammar.ISpellChecker
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.macos.activateFocus
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.time.Duration
import java.util.Optional
import java.util.concurrent.CancellationException
import java.util.function.BiConsumer
import java.util.regex.Pattern
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.IndexRange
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
import kotlin.jvm.internal.Ref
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
import org.fxmisc.richtext.model.ReadOnlyStyledDocument
import org.fxmisc.richtext.model.SegmentOps
import org.fxmisc.richtext.model.StyleSpans
import org.fxmisc.richtext.model.StyleSpansBuilder
import org.fxmisc.richtext.model.StyledDocument
import org.fxmisc.richtext.model.StyledSegment
import org.fxmisc.richtext.model.TextOps
import org.fxmisc.wellbehaved.event.EventPattern
import org.fxmisc.wellbehaved.event.EventPattern.anyOf
import org.fxmisc.wellbehaved.event.EventPattern.keyPressed
import org.fxmisc.wellbehaved.event.EventPattern.mouseClicked
import org.fxmisc.wellbehaved.event.EventPattern.mousePressed
import org.fxmisc.wellbehaved.event.InputMap
import org.fxmisc.wellbehaved.event.Nodes
import org.reactfx.EventStreams.valuesOf
import org.reactfx.util.Either

/**
 * The superclass receives an empty paragraph style, a styler that writes ParStyle CSS, the default
 * text style, and segment ops that join string ops with pseudo-object ops under a merge function
 * that always returns empty. It also receives preserveStyle false and a node factory that applies
 * TextStyle CSS. As a CoroutineScope, the field launches its spell checks with its own
 * coroutineContext.
 */
class RichInputField @Inject constructor(
    private val emojiObjectFactory: EmojiObject.Factory,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    internal val spellCheker: ISpellChecker,
    internal val logService: ILogService,
    private val context: IApplicationContext,
    private val emojiDecoder: IEmojiDecoder,
    private val emojiController: IEmojiController,
    internal val urlUtils: IUrlUtils
) : GenericStyledArea<ParStyle, Either<String, PseudoObject>, TextStyle>(
    ParStyle.EMPTY,
    { par, style ->
        par.setStyle(
            style.toCss()
        )
    },
    InputFieldUtils.DEFAULT_STYLE,
    textOps._or(pseudoObjectOps, { s1, s2 ->
        Optional.empty()
    }),
    false,
    { seg -> createNode(seg){ text, style -> text.setStyle(style.toCss()) } }
), CoroutineScope {

    // Size passed to the factory for every emoji object that replaceWithEmoji creates.
    private var emojiFixedSize = InputFieldUtils.FIXED_EMOJI_SIZE
    // Pending (offset, shortcode) pairs from findEmojis. replaceEmojiCodeInField locates codes by
    // searching the text, not by these offsets, and then clears the list.
    private var emojiListToReplace = ArrayList<Pair<Int, String>>()
    private var pressEnterKeyAction: (() -> Unit)? = null
    // Fixed-length window of (raw text, caret) snapshots, UNDO_REDO_MEMORY_COUNT slots long. Slot
    // 0 is seeded with empty text, and null marks a slot that is unused or holds a discarded redo
    // state.
    private var undoRedoActionList: ArrayList<Pair<String, Int>?> = ArrayList()
    // Index of the snapshot in undoRedoActionList that matches the field's current content.
    private var currentAction = 0
    // One-shot flags set by undo and redo, so the debounced change their rebuild causes is not
    // recorded as a new action. The change listener resets both.
    private var undoActionDetected = false
    private var redoActionDetected = false

    companion object {
        /**
         * Максимально допустимое время ожидания
         */
        const val SPELL_MAX_WAIT_JOB = 1000L

        /**
         * Период проверки при проматывании текста в поле
         */
        const val SPELL_MAX_WAIT_JOB_WHEN_SCROLL = 300L

        /**
         * Количество предлагаемых исправлений
         */
        const val SPELL_MAX_SUGGESTIONS = 5

        private const val TAG = "RichInputField"

        /**
         * Ops for the plain-text side of each Either segment.
         */
        val textOps: TextOps<String, TextStyle> = SegmentOps.styledTextOps<TextStyle>()
        /**
         * Ops for the pseudo-object side of each Either segment, combined with textOps in the
         * constructor.
         */
        val pseudoObjectOps = PseudoObjectOps<TextStyle>()

        /**
         * Builds the node for one segment by unifying the Either. Strings become styled text nodes
         * and pseudo objects draw themselves with the same style and styler.
         */
        fun createNode(
            seg: StyledSegment<Either<String, PseudoObject>, TextStyle>,
            applyStyle: BiConsumer<in TextExt, TextStyle>
        ): Node {
            return seg.segment.unify(
                { text -> StyledTextArea.createStyledTextNode(text, seg.style, applyStyle) },
                { pseudoObject -> pseudoObject.createNode(seg.style, applyStyle) }
            )
        }
    }

    // Spell-check coroutines run on the Default dispatcher, off the JavaFX thread.
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    var realText = ""
        private set
    private var spellingJob: Job? = null
    // Set by paste, so the next debounced change converts shortcodes in the pasted text. The
    // change listener clears it before converting.
    private var needRespanEmojis = false


    fun setOnPressEnterKey(value: () -> Unit) {
        pressEnterKeyAction = value
    }

    // Each call adds one more LinkClickEvent handler, and handlers from earlier calls stay
    // registered.
    fun setOnLinkClick(value: (String) -> Unit) {
        addEventHandler(
            LinkClickEvent.EMPTY
        ) {
            value.invoke(it.link)
        }
    }

    // Consumes right clicks, context-menu requests and double presses, so the area's default
    // handling of them does not run. The setOnMouseClicked handler in init does its own word
    // selection and shows the menu itself.
    private val mouseEventConsumed = InputMap.consume(
        anyOf(
            //Нажатие пкм
            mouseClicked().onlyIf { it.button == MouseButton.SECONDARY },
            //открыть контекстное меню
            EventPattern.eventType(ContextMenuEvent.CONTEXT_MENU_REQUESTED),
            //выделить слово двойным кликом
            mousePressed().onlyIf { it.clickCount == 2 },
        ),
    )

    // Key map installed over the area's defaults in init. Each entry consumes its pattern and runs
    // the field's own version of select all, copy, paste, cut, undo, redo, newline, send or space.
    private val eventConsumed = InputMap.sequence(

        mouseEventConsumed,

        //Выделить все
        InputMap.consume(
            keyPressed(KeyCode.A, KeyCombination.SHORTCUT_DOWN)
        ) { selectAll() },

        //Копирование в буфер
        InputMap.consume(
            anyOf(
                keyPressed(KeyCode.COPY),
                keyPressed(KeyCode.C, KeyCombination.SHORTCUT_DOWN),
                keyPressed(KeyCode.INSERT, KeyCombination.SHORTCUT_DOWN)
            )
        ) { copy() },

        //Вставить из буфера
        InputMap.consume(
            anyOf(
                keyPressed(KeyCode.V, KeyCombination.SHORTCUT_DOWN),
                keyPressed(KeyCode.PASTE),
                keyPressed(KeyCode.INSERT, KeyCombination.SHIFT_DOWN)
            )
        ) { insertFromBuffer() },

        //Вырезать
        InputMap.consume(
            anyOf(
                keyPressed(KeyCode.CUT),
                keyPressed(KeyCode.X, KeyCombination.SHORTCUT_DOWN),
                keyPressed(KeyCode.DELETE, KeyCombination.SHIFT_DOWN)
            )
        ) {
            // cut goes through the overridden copy, so the clipboard gets emoji-aware content.
            // doFollowCaret then forces the view to scroll to the caret.
            cut()
            doFollowCaret()
        },

        InputMap.consume(
            anyOf(
                keyPressed(KeyCode.Y, KeyCombination.SHORTCUT_DOWN),
                keyPressed(KeyCode.Z, KeyCombination.SHORTCUT_DOWN, KeyCombination.SHIFT_DOWN)
            )
        ) {
            // Both Shortcut+Y and Shortcut+Shift+Z go to the snapshot-based redo below, not to the
            // area's own history.
            redo()
            doFollowCaret()
        },

        InputMap.consume(
            keyPressed(KeyCode.Z, KeyCombination.SHORTCUT_DOWN)
        ) {
            undo()
            doFollowCaret()
        },

        //Перенос строки
        InputMap.consume(
            anyOf(
                keyPressed(KeyCode.ENTER, KeyCombination.CONTROL_DOWN),
                keyPressed(KeyCode.ENTER, KeyCombination.SHIFT_DOWN),
                keyPressed(KeyCode.ENTER, KeyCombination.META_DOWN)
            )
        ) {
            // Modifier+Enter inserts a line break in place of any selection. Plain Enter, handled
            // next, does not.
            replaceSelection(
                "\n"
            )
            doFollowCaret()
        },

        InputMap.consume(keyPressed(KeyCode.ENTER))
        {
            // Plain Enter inserts nothing and only runs the callback from setOnPressEnterKey. If
            // no callback is set, the key does nothing.
            pressEnterKeyAction?.invoke()
        },

        InputMap.consume(keyPressed(KeyCode.SPACE))
        {
            // If the character before the caret carries the misspelling style, it is reset to the
            // default style so that text typed after it does not continue the mark. The key event
            // is consumed without inserting anything here.
            if (caretPosition > 0 && getStyleAtPosition(caretPosition) == InputFieldUtils.MISS_SPELL_STYLE) {
                setStyle(
                    caretPosition - 1,
                    caretPosition,
                    InputFieldUtils.DEFAULT_STYLE
                )
            }
        },
    )


    init {
        // Installs eventConsumed on this node, where it takes precedence over the area's built-in
        // key and mouse handling.
        Nodes.addInputMap(this, eventConsumed)

        // Fills the window with UNDO_REDO_MEMORY_COUNT nulls so that set and subList can address
        // every slot.
        for (i in 0..(InputFieldUtils.UNDO_REDO_MEMORY_COUNT) - 1) {
            undoRedoActionList.add(null)
        }
        // The empty field at caret 0 is the first undoable state.
        undoRedoActionList.set(0, Pair("", 0))

        isWrapText = true
        isLineHighlighterOn = false

        // Codecs that let copy and paste encode the styled document. Emoji objects are serialized
        // through a codec backed by emojiController.
        setStyleCodecs(ParStyle.CODEC, Codec.styledSegmentCodec(
            Codec.eitherCodec(Codec.STRING_CODEC, PseudoObject.codec<PseudoObject>(emojiController)), TextStyle.CODEC
        ))

        // A double click with no modifiers selects a word through doubleClick. A right click fills
        // in spelling suggestions and shows the context menu at the pointer.
        setOnMouseClicked {
            //двойной клик выделяет слово
            if (it.clickCount == 2 && !it.isControlDown() && !it.isShiftDown() && !it.isAltDown() && !it.isPrimaryButtonDown() && !it.isSecondaryButtonDown() && !it.isBackButtonDown()) {
                // doubleClick returns an IntRange whose last is an exclusive end. For example, (0,
                // 5) selects characters 0 to 4.
                val range = doubleClick(caretPosition)
                selectRange(range.first, range.last)
                it.consume()
            }

            if (it.button == MouseButton.SECONDARY) { //пкм

                // On macOS the field first calls activateFocus before the menu is shown.
                if (context.os == IApplicationContext.OS.MAC)
                    activateFocus()

                addSpellSuggestionsToContextMenu(it)

                contextMenu.show(this, it.screenX, it.screenY)
                it.consume()
            }
        }

        /** При скроле текстовое поле перепроверяет текст на наличие ошибок с задержкой*/
        valuesOf(estimatedScrollYProperty())
            .successionEnds(Duration.ofMillis(SPELL_MAX_WAIT_JOB_WHEN_SCROLL))
            .subscribe {
                // Rechecks only when the scroll position, once settled, has moved more than 20
                // pixels since the last check. For example, moving from 100 to 115 is ignored, but
                // moving to 125 triggers a check. The baseline is updated either way.
                if (abs(it - lastEstimatedScrollY) > 20) {
                    checkSpelling()
                }
                lastEstimatedScrollY = it
            }

        /** При изменении размера поля перепроверяет текст на наличие ошибок с задержкой*/
        valuesOf(heightProperty())
            .successionEnds(Duration.ofMillis(SPELL_MAX_WAIT_JOB_WHEN_SCROLL))
            .subscribe {
                // A height or width change always rechecks, because the visible range changes. It
                // then resets the scroll baseline.
                checkSpelling()
                lastEstimatedScrollY = estimatedScrollYProperty().value

            }

        valuesOf(widthProperty())
            .successionEnds(Duration.ofMillis(SPELL_MAX_WAIT_JOB_WHEN_SCROLL))
            .subscribe {
                checkSpelling()
                lastEstimatedScrollY = estimatedScrollYProperty().value
            }

        // Edits are checked once typing has paused for SPELL_MAX_WAIT_JOB ms.
        multiPlainChanges()
            .successionEnds(Duration.ofMillis(SPELL_MAX_WAIT_JOB))
            .subscribe {
                checkSpelling()
            }

        /**
         * Заменяем код эможди на изображение
         * Проверяем максимальное количество символов
         * Сохраняем события для undo/redo
         *
         * */

        plainTextChanges().successionEnds(java.time.Duration.ofMillis(100)).subscribe {
            // Runs once edits have paused for 100 ms.
            val currentText = text

            if (currentText.isEmpty())
                // Removes any spelling marks left over once the field is emptied.
                clearSpelling()

            // Only user edits are recorded. A change caused by undo or redo just clears the flags
            // that undo or redo set.
            if (!undoActionDetected && !redoActionDetected) {
                // checkMaxLength returns true when it truncated the text. That truncation is
                // itself an edit, so the next debounced run records the shortened text.
                if (!checkMaxLength()) {
                    // A new edit after one or more undos drops the snapshots ahead of
                    // currentAction, so redo cannot jump back to the abandoned branch.
                    if (currentAction < undoRedoActionList.size - 1) {
                        for (i in currentAction + 1 until undoRedoActionList.size)
                            undoRedoActionList.set(i, null)
                    }

                    // Records rawText, where emojis are written as their codes, so undo/redo can
                    // rebuild the emoji objects from plain text.
                    addActionString(rawText)
                }
            } else {
                undoActionDetected = false
                redoActionDetected = false
            }

            // Заменит текстовые кода к эможди ТОЛЬКО при вставке из буфера
            if (needRespanEmojis) {
                needRespanEmojis = false
                // Codes are searched for in the text after the decoder converts ASCII and Unicode
                // emoji to short names, so a paste that contains only such characters is also
                // rebuilt.
                if (isEmojiPatternInString(emojiDecoder.replaceAsciiAndUnicodeToShortNames(text))) {

                    // Setting rawText clears and rebuilds the whole field, so the caret is
                    // restored here afterwards.
                    val position = caretPosition //текущая позиция курсора
                    val textLengthOld = length

                    rawText = emojiDecoder.replaceAsciiAndUnicodeToShortNames(rawText)

                    // Each code becomes a single-position object, so the caret moves back by the
                    // shrink. For example, with the caret at 20 after pasting ":smile:" (7
                    // characters), the length drops by 6 and the caret ends at 14.
                    val textLengthNew = length //колличество символов после отрисовки эможди
                    //передвигаем курсор на место последнего вставленного символа
                    moveTo(position - (textLengthOld - textLengthNew))
                }
            }


            // Listeners receive the plain text, in which emoji objects are not written out as
            // codes.
            onTextChanged?.invoke(text)
        }

        // Alt+Enter переносит строку; при зажатом Alt (на macOS - Alt+цифра) редактирование отключается
        // При отжатом Alt редактирование всегда включено

        this.addEventFilter(KeyEvent.KEY_PRESSED,
            EventHandler<KeyEvent> { keyEvent ->
                if (keyEvent.isAltDown) {
                    // Alt+Enter turns editing back on and inserts a line break directly.
                    if (keyEvent.code == KeyCode.ENTER) {
                        isEditable = true
                        replaceSelection(
                            "\n"
                        )
                        doFollowCaret()
                    } else {
                        when (context.os) {
                            IApplicationContext.OS.LINUX, IApplicationContext.OS.WINDOWS -> {
                                // On Linux and Windows, pressing Alt itself makes the field
                                // read-only until Alt is released.
                                if (keyEvent.code == KeyCode.ALT) isEditable = false
                            }
                            // On macOS, Alt together with a digit makes the field read-only. Any
                            // key release turns editing back on.
                            IApplicationContext.OS.MAC -> if (keyEvent.isDigitDown()) isEditable = false
                            else -> {}
                        }
                    }
                } else {
                    // A key press without Alt always leaves the field editable.
                    isEditable = true
                }
            })

        // Counterpart of the filter above. Every key release on macOS turns editing back on, while
        // elsewhere only releasing Alt does.
        this.addEventFilter(KeyEvent.KEY_RELEASED,
            EventHandler<KeyEvent> { keyEvent ->
                if (context.os == IApplicationContext.OS.MAC) {
                    isEditable = true
                } else {
                    if (keyEvent.code == KeyCode.ALT) isEditable = true
                }
            })

        // Gaining or losing focus resets editing, so the field cannot stay read-only after Alt is
        // released elsewhere.
        focusedProperty()
            .addListener { observableValue, oldState, newState ->
                isEditable = true
            }

        /**
         * Shift+вниз на последней строке выделяет до конца абзаца, Shift+вверх на первой - до начала
         */
        this.addEventFilter(
            KeyEvent.KEY_PRESSED
        ) { keyEvent ->
            val policy = NavigationActions.SelectionPolicy.ADJUST
            // Shift+Down on the last visual line extends the selection to the end of the paragraph
            // with the ADJUST policy, and Shift+Up on the first line extends it to the start.
            if (keyEvent.isShiftDown)
                if (keyEvent.code == KeyCode.DOWN) {
                    if (isCursorOnLastLine(this)) paragraphEnd(policy)
                }
            if (keyEvent.isShiftDown)
                if (keyEvent.code == KeyCode.UP) {
                    if (isCursorOnFirstLine(this)) paragraphStart(policy)
                }
        }

        /**
         * Ctrl+Home/End прокручивает поле к курсору
         */
        this.addEventFilter(
            KeyEvent.KEY_PRESSED
        ) { keyEvent ->
            if (keyEvent.isControlDown)
                // Ctrl+Home and Ctrl+End set the one-shot flag, so requestFollowCaret scrolls even
                // if the caret was on screen.
                if (keyEvent.code == KeyCode.HOME) {
                    doFollowCaret()
                }
            if (keyEvent.isControlDown)
                if (keyEvent.code == KeyCode.END) {
                    doFollowCaret()
                }
        }
    }

    // True only when the caret is in the last paragraph and on that paragraph's last wrapped line.
    private fun isCursorOnLastLine(textArea: GenericStyledArea<*, *, *>): Boolean {
        val currentParagraph = textArea.currentParagraph
        val totalParagraphs: Int = textArea.paragraphs.size
        if (currentParagraph == totalParagraphs - 1) {
            val cursorColumn = textArea.caretColumn
            val lastLineOfParagraph = textArea.getParagraphLinesCount(currentParagraph)
            // lineIndex is 0-based, hence the +1. For example, with a last paragraph wrapped to 3
            // lines and the caret on the third, 2 + 1 equals 3.
            val cursorLine = textArea.lineIndex(currentParagraph, cursorColumn) + 1
            return lastLineOfParagraph == cursorLine
        }
        return false
    }

    // True only when the caret is in paragraph 0 and on its first wrapped line.
    private fun isCursorOnFirstLine(textArea: GenericStyledArea<*, *, *>): Boolean {
        val currentParagraph = textArea.currentParagraph
        if (currentParagraph == 0) {
            val cursorColumn = textArea.caretColumn
            val cursorLine = textArea.lineIndex(currentParagraph, cursorColumn)
            return cursorLine == 0
        }
        return false
    }

    // Counts plain text by its length and each emoji as the larger of its code length and 15,
    // stopping once the total passes 8000. If it does pass, everything from the cut point to the
    // end is replaced with "..." (or with nothing if an emoji crossed the limit), and the method
    // returns true.
    private fun checkMaxLength(): Boolean {
        // Если текст поля будет больше данного значения, то
        // в поле добавится ... (если последним был не эможди), а все последующие символы будут удалены
        val maxFieldLength = 8000
        val emojiFixedLengthForCalculation = 15
        var textLength = 0
        var emojiAmount = 0
        var emojiFixedLength = 0
        var isLastEmoji = false
        var lineBreaks = 0

        for (par in paragraphs) {
            for (seg in par.segments) {
                seg.ifLeft {
                    // Once the limit is passed, later segments are skipped, so the counters
                    // describe the text only up to the overflowing segment.
                    if (textLength > maxFieldLength) return@ifLeft
                    textLength += it.length
                    isLastEmoji = false
                }
                seg.ifRight { pseudoObject ->
                    if (pseudoObject is EmojiObject) {
                        if (textLength > maxFieldLength) return@ifRight
                        // An emoji counts as at least 15 characters. For example, ":ok:" counts as
                        // 15, while a 20-character code counts as 20.
                        val finalEmojiLength =
                            if (pseudoObject.innerText.length > emojiFixedLengthForCalculation) pseudoObject.innerText.length else emojiFixedLengthForCalculation
                        textLength += finalEmojiLength
                        emojiFixedLength += finalEmojiLength
                        emojiAmount += 1
                        isLastEmoji = true
                    }
                }

                if (textLength > maxFieldLength) break
            }
            // Counts the paragraphs that ended within the limit. Each one adds a line-break
            // position to the document offset computed below.
            if (textLength <= maxFieldLength) lineBreaks += 1
        }

        // Отрезаем текст и эможди, вышедшие за предел
        if (textLength > maxFieldLength) {
            // Converts the weighted count into a document offset. The emoji weights are removed
            // and 1 is added per emoji, because an emoji object takes one position. For example,
            // 8005 characters of plain text in one paragraph gives 7997 - 0 + 0 + 0, so the text
            // is cut at 7997 and "..." brings the length to 8000.
            val positionForDots = if (isLastEmoji)
                // When an emoji overflowed, the -1 points at that emoji's own position, so the
                // emoji is removed.
                textLength - emojiFixedLength + emojiAmount - 1 + lineBreaks
            else (maxFieldLength - 3) - emojiFixedLength + emojiAmount + lineBreaks

            val threeDots = ReadOnlyStyledDocument.fromSegment(
                Either.left(if (isLastEmoji) "" else "..."),
                ParStyle.EMPTY,
                InputFieldUtils.DEFAULT_STYLE,
                segOps
            )
            // Replaces from the cut point to the end of the field.
            replace(positionForDots, text.length, threeDots)

            doFollowCaret()
            return true
        }
        return false
    }

    // The regex is compiled on every call.
    private fun isEmojiPatternInString(text: String): Boolean {
        val matcher = Pattern.compile(emojiDecoder.shortnameRegexp).matcher(text)
        return matcher.find();
    }

    // Last settled scroll position at which a check ran. Used by the 20-pixel threshold in init.
    private var lastEstimatedScrollY = 0.0

    // Called with the plain text at the end of each debounced change.
    var onTextChanged: ((String) -> Unit)? = null

    // Setting clears the field and inserts the value as text. Any shortcodes found outside URLs
    // are then turned into emoji objects. Setting "" leaves the field empty.
    var rawText: String
        set(value) {
            clear()
            // clear has already run, so an empty value leaves the field empty and does not scroll.
            if (value.isEmpty())
                return

            val emojiCodes = findEmojis(value)
            if (emojiCodes.size > 0)
                emojiListToReplace = emojiCodes

            // Inserted as plain text first, so replaceEmojiCodeInField can find the code strings
            // in the field's text.
            replaceText(value)
            replaceEmojiCodeInField()
            doFollowCaret()
        }
        get() {
            // Collects emoji codes in document order and replaces each U+FFFC in text, in turn,
            // with the next code. For example, "hi" followed by an emoji for ":smile:" reads back
            // as "hi:smile:".
            val emojiCodes = ArrayList<String>()
            for (par in paragraphs) {
                for (seg in par.segments) {
                    seg.ifRight { pseudoObject ->
                        if (pseudoObject is EmojiObject) {
                            emojiCodes.add(pseudoObject.innerText)
                        }
                    }
                }
            }
            var rawText = text
            for (emojiCode in emojiCodes) {
                // replaceFirst pairs the n-th placeholder with the n-th emoji, so the order of
                // emojiCodes must follow the segments.
                rawText = rawText.replaceFirst("\ufffc", emojiCode)
            }
            return rawText
        }

    // RTF is checked before files, so content that has both is pasted as text. Files are passed on
    // as an InsertFilesEvent, and any other clipboard content only logs a warning.
    fun insertFromBuffer() {
        if (isRtfExistInClipBoard()) {
            insertStringFromBuffer()
        } else if (isFileExistInClipboard()) {
            fireEvent(InsertFilesEvent())
        } else if (isStringExistInClipBoard()) {
            insertStringFromBuffer()
        } else {
            logService.warning(TAG,"Failed to paste an object with type ${isValue()}")
        }
    }

    fun insertStringFromBuffer() {
        // Goes through the overridden paste, which marks the change for emoji conversion.
        paste()
        doFollowCaret()
    }

    fun moveToEnd() {
        moveTo(length)
    }

    private var allowedFollowCaret = false

    // Sets a one-shot permission that makes the next requestFollowCaret scroll even when the caret
    // is visible.
    fun doFollowCaret() {
        allowedFollowCaret = true
        requestFollowCaret()
    }

    // Scrolls only when doFollowCaret allowed it or the caret box extends above or below the
    // viewport. Ordinary edits inside the visible area therefore leave the scroll position alone.
    override fun requestFollowCaret() {
        val canFollowCaret = caretBounds.isPresent && (caretBounds.get()
            .maxY > height
                || caretBounds.get()
            .minY < 0.0)
        // The permission is used up by one scroll.
        if (allowedFollowCaret || canFollowCaret) {
            allowedFollowCaret = false
            super.requestFollowCaret()
        }
    }

    // Works like the rawText getter, but writes each emoji as its Unicode character, for pasting
    // into other applications.
    fun getUnicodeEmojiText(doc: StyledDocument<ParStyle, Either<String, PseudoObject>, TextStyle>): String {

        val emojiCodes = ArrayList<String>()
        for (par in doc.paragraphs) {
            for (seg in par.segments) {
                seg.ifRight { pseudoObject ->
                    if (pseudoObject is EmojiObject) {
                        emojiCodes.add(pseudoObject.unicodeCharacter)
                    }
                }
            }
        }
        var rawText = doc.text
        for (emojiCode in emojiCodes) {
            rawText = rawText.replaceFirst("\ufffc", emojiCode)
        }
        return rawText
    }

    // Puts the selected text on the clipboard. When style codecs are set, it also adds the encoded
    // subdocument, so a paste inside the field restores emoji objects. Nothing happens when the
    // selection is empty.
    override fun copy() {
        val selection: IndexRange = selection
        if (selection.getLength() > 0) {
            val content = ClipboardContent()

            // copy as string
            content.putString(selectedText)

            // copy as styled text
            styleCodecs.ifPresent { codecs ->
                val codec = ReadOnlyStyledDocument.codec(codecs._1, codecs._2, segOps)
                // Looks up the data format by codec name, or creates it, through ClipboardHelper.
                val format = ClipboardHelper.dataFormat(codec.getName())
                val doc = subDocument(selection.getStart(), selection.getEnd())
                // Replaces the plain string put above with one in which emojis are Unicode
                // characters.
                content.putString(getUnicodeEmojiText(doc))
                val os = ByteArrayOutputStream()
                val dos = DataOutputStream(os)
                try {
                    codec.encode(dos, doc)
                    // If encoding fails, the styled format is left out, but the plain string is
                    // still copied.
                    content[format] = os.toByteArray()
                } catch (e: IOException) {
                    System.err.println("Codec error: Exception in encoding '" + codec.getName() + "':")
                    e.printStackTrace()
                }
            }
            Clipboard.getSystemClipboard().setContent(content)
        }
    }


    // Marks the change so that the next debounced run converts emoji codes, then lets the area
    // paste as usual.
    override fun paste() {
        needRespanEmojis = true
        isStringExistInClipBoard()
        super.paste()
    }

    // Returns each shortcode match as (start + offsetStart, code), skipping matches whose start
    // falls inside a URL found by urlUtils.
    private fun findEmojis(text: String, offsetStart: Int = 0): ArrayList<Pair<Int, String>> {
        val emojiList = arrayListOf<Pair<Int, String>>()
        val matcher = Pattern.compile(emojiDecoder.shortnameRegexp).matcher(text)

        val urls = urlUtils.findUrlInText(text, FontUtils.FONT_14)

        while (matcher.find()) {
            val matcherStart = matcher.start()
            var isEmojiInUrl = false
            for (url in urls)
                // URL bounds are inclusive. For example, with a URL spanning 4..20, a match at 10
                // is dropped and one at 22 is kept.
                if (matcherStart <= url.second && url.first <= matcherStart)
                    isEmojiInUrl = true

            if (!isEmojiInUrl) {
                val foundEmoji = matcher.group(0)
                emojiList.add(Pair(matcherStart + offsetStart, foundEmoji))
            }
        }
        return emojiList
    }

    // Swaps each pending code for an emoji object, then empties the list and redraws every
    // paragraph's graphic.
    private fun replaceEmojiCodeInField() {
        if (emojiListToReplace.size > 0) {
            for (emoji in emojiListToReplace) {
                // Searches by text rather than by the stored offset. A replaced code no longer
                // appears in the text, so a repeated code is found at its next occurrence.
                val position = text.indexOf(emoji.second)
                if (position > -1) {
                    replaceWithEmoji(emoji.second, position)
                }
            }
            emojiListToReplace.clear()
            paragraphs.forEachIndexed { index, value ->
                recreateParagraphGraphic(index)
            }
        }
    }

    // Creates an emoji object for shortCode. If the factory throws, it logs a warning and inserts
    // nothing. Without a position it replaces the selection; with one it replaces the code's
    // characters starting there.
    fun replaceWithEmoji(shortCode: String, position: Int? = null) {
        val emoji = try {
            emojiObjectFactory.create(shortCode, emojiFixedSize)
        } catch (e: Exception) {
            logService.warning(TAG, "Can't create emoji object: $e")
            return
        }
        val emojiDocument = ReadOnlyStyledDocument.fromSegment(
            Either.right(emoji),
            ParStyle.EMPTY,
            InputFieldUtils.DEFAULT_STYLE,
            segOps
        )

        if (position == null) {
            replaceSelection(
                emojiDocument
            )
        } else {
            // Assumes the code's text starts at position, because innerText.length characters are
            // replaced.
            replace(position, position + emoji.innerText.length, emojiDocument)
        }
    }

    // Returns [start, end) of the word around position, or a single separator character when
    // position is on one. For example, in "hello world", position 2 gives (0, 5) and position 7
    // gives (6, 11).
    private fun doubleClick(position: Int): IntRange {
        // Символы, разделяющие слова
        val nonWordSplitters = "\n\r\b\t \\~!@#\$%^&*()_+`\u2116;%:?-=[]{};<.>,/\ufffc\"'"

        // Empty text selects nothing.
        if (text.length == 0) return IntRange(0, 0)

        var end: Int
        var start = 0
        var i = position
        // With the caret after the last character there is nothing to select.
        if (i == text.length) return IntRange(text.length, text.length) //Не выделяем, если после последнего символа

        if (nonWordSplitters.contains(text[i])) { //Выделяем 1 знак (если между буквой и знаком)
            start = i
            end = start + 1
            return IntRange(start, end)
        }

        // Walks left to the nearest separator or to index 0.
        while (i != 0 && !nonWordSplitters.contains(text[i])) {
            i -= 1
        }

        // The start is 0 only when the first character belongs to the word. Otherwise it is the
        // position after the separator.
        start = if (i == 0 && !nonWordSplitters.contains(text[i])) i else i + 1
        i = position + 1

        while (i < text.length && !nonWordSplitters.contains(text[i])) {
            i += 1
        }

        // The scan stops at the first separator or at the end of the text, and that index is the
        // exclusive end.
        end = i
        return IntRange(start, end)
    }

    // Converts a hit to (offset in raw text with emoji codes at full length, total code length
    // minus emoji count up to the hit). For example, "ab", an emoji for ":smile:", then "cd", hit
    // at 4, gives (10, 6).
    private fun hitEx(x: Double, y: Double): Pair<Int, Int> { //Позиция символа в тексте с учетом длины кодов эможди и сдвиг из-за эможди
        val characterPosition = hit(x, y).insertionIndex
        // A hit before the first character maps to (0, 0).
        if (characterPosition == 0) return Pair(0, 0)
        var position = 0
        var positionAbsolute = 0
        var amount = 0
        paragraphs.forEach { paragraph ->
            paragraph.segments.forEach { segment ->
                segment.ifRight {
                    // position sums the lengths of the emoji codes, while positionAbsolute adds 1
                    // per emoji, as in the document.
                    position += it.innerText.length
                    positionAbsolute += 1
                    amount += 1
                }

                segment.ifLeft {
                    // The text segment that contains the hit is counted only up to the hit.
                    positionAbsolute += if (positionAbsolute + it.length > characterPosition)
                        characterPosition - positionAbsolute
                    else it.length
                }

                if (positionAbsolute >= characterPosition) {
                    // Document offset, minus the emoji positions, plus the code lengths.
                    val absolutCharPos = positionAbsolute - amount + position
                    return Pair(absolutCharPos, position - amount)
                }
            }
        }
        // If the hit lies past the last segment, it is returned unshifted.
        return Pair(characterPosition, 0)
    }

    // Rebuilds the spelling items at the top of the context menu for the word under the pointer.
    // When the position is past the end, on a separator, or spell checking is off, the old items
    // are still removed but no new ones are added.
    private fun addSpellSuggestionsToContextMenu(menuEvent: MouseEvent) {
        val itemId = "suggestion"

        // Suggestion items and their separator share one id, so a single removeIf clears those
        // from the previous click.
        contextMenu.items.removeIf { it.id == itemId }

        val characterPosition = hitEx(menuEvent.x, menuEvent.y)
        // Document offset of the hit, without the emoji-code shift.
        val documentPosition = characterPosition.first - characterPosition.second
        val regEx =Regex("[\\s\\t\\n\\r!.,?:\\\\/='\"\\^\\[\\]@;%()«»-]+")

        if (documentPosition > text.length - 1 ||
            regEx.matches(text[documentPosition].toString()) ||
            !getSpellingPreferenceState()
        ) {
            return
        }

        val checkedWord = getWordFromCursorPos(documentPosition, text)

        // Items are inserted at index 0, so the separator added first ends up below the
        // suggestions, which appear in reverse order.
        getSuggestions(checkedWord.first).forEachIndexed { index, value ->
            if (index == 0)
                contextMenu.items.add(
                    0,
                    SeparatorMenuItem().apply {
                        this.id = itemId
                    }
                )

            // Only indices 0 to 3 are added. For example, suggestions a, b, c, d, e are shown
            // top-down as d, c, b, a.
            if ((index + 1) >= SPELL_MAX_SUGGESTIONS)
                return@forEachIndexed

            contextMenu.items.add(
                0,
                MenuItem(value).apply {
                    this.id = itemId
                    this.onAction = EventHandler {
                        // Word bounds are document offsets.
                        replace(
                            checkedWord.second,
                            checkedWord.third,
                            Either.left(value),
                            InputFieldUtils.DEFAULT_STYLE
                        )
                    }
                }
            )
        }
    }

    // Appends a snapshot after currentAction. When the window is full, it drops slot 0, shifts the
    // rest left and appends, so the length stays UNDO_REDO_MEMORY_COUNT and currentAction points
    // at the last slot.
    private fun addActionString(string: String) {
        if (currentAction >= (undoRedoActionList.size - 1)) {
            val newUndoRedoActionList = ArrayList<Pair<String, Int>?>(InputFieldUtils.UNDO_REDO_MEMORY_COUNT)
            newUndoRedoActionList.addAll(
                0,
                undoRedoActionList.subList(1, undoRedoActionList.size)
            )
            newUndoRedoActionList.add(Pair(string, this.caretPosition))
            undoRedoActionList = newUndoRedoActionList
            currentAction = undoRedoActionList.size - 1
        } else if (currentAction < undoRedoActionList.size - 1) {
            currentAction += 1
            undoRedoActionList.set(currentAction, Pair(string, this.caretPosition))
        }
    }

    // Returns suggestions only for words the checker reports as misspelled, and an empty list
    // otherwise.
    private fun getSuggestions(word: String): List<String> {
        return if (spellCheker.isMisspelledWord(word)) {
            spellCheker.getSuggestions(word)
        } else {
            emptyList()
        }
    }

    // Reads the user's spell-checking preference each time it is called, so a change takes effect
    // at the next check.
    private fun getSpellingPreferenceState(): Boolean {
        return preferenceInteractor.userApplicationPreferences.isSpellCheckingEnabled
    }

    // Rebuilds the field from the previous snapshot's raw text, converts its codes back to emojis
    // and restores its caret, clamped to the length. It does nothing at slot 0 or when that slot
    // is null.
    override fun undo() {
        if (currentAction > 0) {
            val actionObject = undoRedoActionList.get(currentAction - 1)
            actionObject?.let { action ->
                undoActionDetected = true

                clear()
                replaceText(action.first)

                val emojiCodes = findEmojis(action.first)
                if (emojiCodes.size > 0)
                    emojiListToReplace = emojiCodes

                replaceEmojiCodeInField()

                // The rebuilt text can be shorter than the recorded caret position, for example
                // after emoji conversion, so the caret is clamped.
                if (action.second > length) moveTo(length) else moveTo(action.second)
                currentAction -= 1
            }
        }
    }

    // Mirror of undo: restores the snapshot at currentAction + 1, provided it exists and is not
    // null.
    override fun redo() {
        if (currentAction < undoRedoActionList.size - 1) {
            val actionObject = undoRedoActionList.get(currentAction + 1)
            actionObject?.let { action ->
                redoActionDetected = true
                clear()

                replaceText(action.first)

                val emojiCodes = findEmojis(action.first)
                if (emojiCodes.size > 0)
                    emojiListToReplace = emojiCodes

                replaceEmojiCodeInField()

                if (action.second > length) moveTo(length) else moveTo(action.second)
                currentAction += 1
            }
        }
    }

    // Also resets realText, so both the rebuild in rawText and the one in undo/redo start from an
    // empty value.
    override fun clear() {
        super.clear()
        realText = ""
    }

    // Removes every spelling mark by restyling the whole document with the default style.
    fun clearSpelling() {
        setStyle(0, length, InputFieldUtils.DEFAULT_STYLE)
    }

    // For text up to 500 characters, the whole text is checked. For longer text, only the visible
    // part plus up to 100 characters on each side is checked, and its start is passed along as the
    // span offset. For example, a visible range of 1000..1400 in 3000 characters checks 900..1500
    // from offset 900.
    fun checkSpelling() {
        if (!getSpellingPreferenceState())
            return

        // Only the latest check runs, because a check still in progress is cancelled.
        if (spellingJob?.isActive == true)
            spellingJob?.cancel()

        val overSpellLength = 100

        val textForSpell: String
        var startIndexGlobal = 0

        if (text.length > 500) {
            try {
                // If hit fails, for example before layout, no check is started.
                startIndexGlobal = hit(0.0, 0.0).insertionIndex          //получить индекс первого символа отображаемого текста поля
            } catch (E: Exception) {
                return
            }

            var endIndex = hit(width, height).insertionIndex    //получить индекс последнего символа

            if (startIndexGlobal > overSpellLength)
                startIndexGlobal -= overSpellLength  //добавляем небольшой оффсет на предыдущее слово
            else
                startIndexGlobal = 0                   //если это уже первые слова текста, то их не смещаем

            if (length - endIndex > overSpellLength)
                endIndex += overSpellLength          //добавляем небольшой оффсет на последующие слов
            else
                endIndex = length                      //если это уже последние слова текста, то их не смещаем

            textForSpell = getText(startIndexGlobal, endIndex) //берем текст на экране и захватываем по overSpellLength символов до и после. Если это края, то берем до них.
        } else {
            textForSpell = text
        }

        // Runs the check in this scope on the Default dispatcher. The IntRef carries the
        // fragment's start within the document.
        spellingJob = launch {
            checkSpelling(textForSpell, Ref.IntRef().apply { element = startIndexGlobal })
        }
    }

    /** Called on the FX thread after the spelling marks of a check are applied. */
    var onAfterSpelling: (() -> Unit)? = null

    // Builds styles for the whole document. The offset part is styled default, then misspelled
    // words (word, start, end), relative to the checked fragment, are marked, except those lying
    // inside a URL range. For example, offset 900 and a word at 5..9 give 905 default, 4
    // misspelled, then default to the end.
    internal fun computeSpellSpans(
        mistakesWords: List<Triple<String, Int, Int>>,
        urls: ArrayList<Triple<Int, Int, ChatSpan>>,
        offset: Int
    ): StyleSpans<TextStyle> {
        val spansBuilder = StyleSpansBuilder<TextStyle>()

        // Characters before the checked fragment keep the default style.
        if (offset > 0) spansBuilder.add(InputFieldUtils.DEFAULT_STYLE, offset)

        var index = 0
        var urlIter = 0
        // urls are read as sorted by position. The iterator skips URLs that end at or before the
        // word's start.
        mistakesWords.forEach { word ->
            while (urls.size > 0 && urlIter < urls.size && word.second >= urls[urlIter].second)
                urlIter += 1

            // A word counts as part of a URL only when it lies entirely within that URL's bounds.
            val isUrl = urls.size > 0
                    && urlIter < urls.size
                    && word.second >= urls[urlIter].first
                    && word.third <= urls[urlIter].second

            // A word that starts before the end of the previous mark is skipped, so spans never
            // overlap or have negative length.
            if (index <= word.second && !isUrl) {
                spansBuilder.add(InputFieldUtils.DEFAULT_STYLE, word.second - index)
                spansBuilder.add(InputFieldUtils.MISS_SPELL_STYLE, word.third - word.second)
                index = word.third
            }
        }

        // The final default span covers the rest of the document, after the checked fragment too,
        // so the total length matches the document.
        spansBuilder.add(InputFieldUtils.DEFAULT_STYLE, length - index - offset)
        return spansBuilder.create()
    }

    // Drops the Enter callback and the key and mouse property handlers.
    fun onDestroy() {
        pressEnterKeyAction = null
        onKeyTyped = null
        onKeyReleased = null
        onMouseClicked = null
    }

    object ClipboardHelper {
        /**
         * Reuses a registered data format when one exists, because the JavaFX DataFormat
         * constructor throws for a name that is already registered.
         */
        fun dataFormat(name: String?): DataFormat {
            var format = DataFormat.lookupMimeType(name)
            if (format == null) {
                format = DataFormat(name)
            }
            return format
        }
    }
}
