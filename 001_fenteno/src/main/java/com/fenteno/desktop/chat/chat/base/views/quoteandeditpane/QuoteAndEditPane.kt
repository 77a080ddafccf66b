/*
 * A JavaFX BorderPane that slides open above the chat input to show a quoted, edited or forwarded
 * message, and slides shut again. Each show method stores the message's fields, sets statePane,
 * puts a skin in the center and animates prefHeight up to that skin's height. The skin's close
 * event runs closeAnimation, which animates the height to zero and then clears every stored field.
 * getContent, quoteText and editMessage read the stored data back, and the callbacks set through
 * the setters fire on show, on close and at the end of each animation.
 */
package com.fenteno.desktop.chat.chat.base.views.quoteandeditpane

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.skins.EditSkin
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.skins.QuoteForwardSkin
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.core.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.services.locale.ILocale

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.event.EventHandler
import javafx.scene.layout.BorderPane
import javafx.util.Duration

import javax.inject.Inject

class QuoteAndEditPane @Inject constructor(
    private val imageLoader: IImageLoader,
    private val localeService: ILocale,
    private val screenDpiChangeListener: IScreenDpiChangeListener,
    private val chatFeedUtils: IChatFeedUtils,
    private val emojiController: IEmojiController
) :
    BorderPane(), IDpiCheck {
    var authorId: String? = null
        private set
    var messageId: String? = null
        private set
    /**
     * Empty when a whole message is quoted; showQuote fills it only from a non-empty replyCoords,
     * which also selects QUOTE_TEXT.
     */
    var quoteTextCoords: String = ""
        private set
    var preview: String? = null
        private set
    var withFile: Boolean = false
        private set
    private var author: String? = null
    private var date: String? = null
    private var quoteContent: String? = null
    private var quoteMessageHasLinked = false
    /**
     * Set by each show method and reset to EMPTY by clear; isEditOtQuoteState and closeAnimation
     * branch on it.
     */
    var statePane = QuoteAndEditPaneState.EMPTY
    var calledFromChat = false
    private var onShowPane: ((String?) -> Unit)? = null
    private var onAnimationFinished: (() -> Unit)? = null
    private var originalStrings = ""
    /**
     * Set only by showEdit and read by editMessage, which throws while it is empty.
     */
    private var tempIdMessage = ""
    /**
     * Read from the locale at construction, refreshed by onLocaleChange and overwritten by
     * showForwardMessage.
     */
    var forwardTextPlaceholder = localeService.tr("dialog.forward_message_placeholder")
    var needDrawTopLine = true

    init {
        // The pane stays registered as a DPI listener until onDestroy removes it.
        screenDpiChangeListener.addListener(this)
        setHeight(1.0)
    }

    val authorQuote: String?
        get() = author

    val quoteDate: String?
        get() = date

    fun setOnShowPane(event: (String?) -> Unit) {
        onShowPane = event
    }

    fun setOnAnimationFinished(event: () -> Unit) {
        onAnimationFinished = event
    }

    /**
     * True for both edit states, the forward state and both quote states; any other value, such as
     * EMPTY after clear, gives false.
     */
    fun isEditOtQuoteState(): Boolean {
        return listOf(
            QuoteAndEditPaneState.EDIT,
            QuoteAndEditPaneState.EDIT_FILE,
            QuoteAndEditPaneState.FORWARD_MESSAGE,
            QuoteAndEditPaneState.QUOTE_TEXT,
            QuoteAndEditPaneState.QUOTE_MESSAGE
        ).contains(statePane)
    }

    /**
     * Delegates to originalStrings, so it always returns the current raw text and is empty after
     * clear.
     */
    val originalText: String by this::originalStrings

    fun closeAnimation() {
        onBeforeCloseEvent?.invoke()
        // Computed before the animation starts, because a show call made during the 150 ms would
        // change statePane before the finish handler runs.
        val isInputClear = statePane == QuoteAndEditPaneState.EDIT ||
                statePane == QuoteAndEditPaneState.EDIT_FILE ||
                statePane == QuoteAndEditPaneState.FORWARD_MESSAGE
        // Compared by identity after the animation to detect that a show method swapped in a new
        // skin meanwhile.
        val closingCenter = center
        changeHeightAnimation(0.0) {
            // A pane shown again while closing keeps its new content.
            if (center !== closingCenter) return@changeHeightAnimation
            onCloseEvent?.invoke(isInputClear)
            // Fields are cleared only after the skin is removed, so getContent after a close
            // builds its header from null author and date.
            center = null
            clear()
        }
    }

    private var onCloseEvent: ((Boolean) -> Unit)? = null
    private var onBeforeCloseEvent: (() -> Unit)? = null
    var quoteForEditingMessage = ""

    fun setOnCloseEvent(value: (Boolean) -> Unit) {
        onCloseEvent = value
    }

    fun setOnBeforeCloseEvent(value: () -> Unit) {
        onBeforeCloseEvent = value
    }

    fun clear() {
        statePane = QuoteAndEditPaneState.EMPTY
        calledFromChat = false
        originalStrings = ""
        author = null
        date = null
        quoteContent = null
        quoteForEditingMessage = ""
        tempIdMessage = ""
        messageId = null
        quoteTextCoords = ""
        preview = null
        withFile = false
    }

    fun showQuote(
        messageId: String?,
        text: String,
        author: String?,
        date: String? = null,
        fromChat: Boolean = false,
        authorId: String? = null,
        replyCoords: String? = null,
        withFile: Boolean,
        preview: String? = null,
        isForwardedMessage: Boolean = false,
        quoteMessageHasLinked: Boolean = false
    ) {
        this.messageId = messageId
        this.authorId = authorId
        this.author = author
        this.date = date
        this.preview = preview
        this.withFile = withFile
        this.quoteMessageHasLinked = quoteMessageHasLinked
        quoteTextCoords = if (replyCoords.isNullOrEmpty()) "" else replyCoords
        calledFromChat = fromChat
        originalStrings = text
        // Example: replyCoords null or "" gives QUOTE_MESSAGE, and "12:40" gives QUOTE_TEXT.
        statePane = if (replyCoords.isNullOrEmpty()) {
            QuoteAndEditPaneState.QUOTE_MESSAGE
        } else {
            QuoteAndEditPaneState.QUOTE_TEXT
        }
        // The skin shows the content extracted by chatFeedUtils, while originalStrings keeps the
        // raw text; hasLegacyQuote compares the two.
        quoteContent = createQuoteContent(text)
        val quoteForwardSkin = QuoteForwardSkin(
            title = (author ?: ""),
            text = quoteContent!!,
            preview = preview,
            withFile = withFile,
            isQuote = true,
            isForwardedMessage = isForwardedMessage,
            drawTopLine = needDrawTopLine,
            imageLoader = imageLoader,
            chatFeedUtils = chatFeedUtils,
            emojiController = emojiController
        )

        minWidth = 0.0
        minHeight = 0.0
        quoteForwardSkin.setCloseEvent {
            closeAnimation()
        }

        center = quoteForwardSkin
        // Passes no finish action, so only the onAnimationFinished callback runs when the pane is
        // fully open.
        changeHeightAnimation(quoteForwardSkin.paneHeight, null)
        onShowPane?.invoke(authorId)
    }

    fun showEdit(
        messageId: String,
        text: String,
        withFile: Boolean,
        fileName: String? = null,
        preview: String? = null
    ) {
        this.messageId = messageId
        // This is the only place that makes editMessage usable; author, date and originalStrings
        // are left untouched.
        tempIdMessage = messageId
        this.preview = preview
        this.withFile = withFile
        statePane = if (withFile) {
            QuoteAndEditPaneState.EDIT_FILE
        } else {
            QuoteAndEditPaneState.EDIT
        }
        val text = createQuoteContent(text)
        val editSkin = EditSkin(
            text = text,
            withFile = withFile,
            fileName = fileName,
            preview = preview,
            drawTopLine = needDrawTopLine,
            localeService = localeService,
            imageLoader = imageLoader,
            chatFeedUtils = chatFeedUtils,
            emojiController = emojiController
        )

        minWidth = 0.0
        minHeight = 0.0
        editSkin.setCloseEvent {
            closeAnimation()
        }
        // Lets the edit skin grow or shrink the pane again after it first opens.
        editSkin.setOnChangeHeight {
            changeHeightAnimation(editSkin.paneHeight, null)
        }

        center = editSkin
        changeHeightAnimation(editSkin.paneHeight, null)
        onShowPane?.invoke(null)
    }

    fun showForwardMessage(
        text: String,
        title: String,
        date: String? = null,
        fromChat: Boolean = false,
        authorId: String? = null,
        forwardTextPlaceholder: String = localeService.tr("dialog.forward_message_placeholder"),
        withFile: Boolean,
        preview: String? = null,
        isForwardedMessage: Boolean
    ) {
        // Unlike the other show methods, onShowPane fires before the skin is built, and the top
        // line is always drawn regardless of needDrawTopLine.
        onShowPane?.invoke(null)
        val quoteForwardSkin = QuoteForwardSkin(
            title = title,
            text = text,
            preview = preview,
            withFile = withFile,
            isQuote = false,
            isForwardedMessage = isForwardedMessage,
            drawTopLine = true,
            imageLoader = imageLoader,
            chatFeedUtils = chatFeedUtils,
            emojiController = emojiController
        )

        minWidth = 0.0
        minHeight = 0.0
        quoteForwardSkin.setCloseEvent {
            closeAnimation()
        }

        center = quoteForwardSkin
        changeHeightAnimation(quoteForwardSkin.paneHeight, null)

        statePane = QuoteAndEditPaneState.FORWARD_MESSAGE
        this.preview = preview
        this.withFile = withFile
        quoteTextCoords = ""
        messageId = null
        this.authorId = authorId
        calledFromChat = fromChat
        originalStrings = text
        this.forwardTextPlaceholder = forwardTextPlaceholder
        this.date = date
        // Example: "hi\n====================\nBob [d]\nok\n====================\nyes" splits into
        // three parts, and the middle one holds several lines, so it counts as a quote and the
        // content becomes "yes".
        val quoteDelimitedSplitList = originalStrings.split("====================")
        val isQuote = if (quoteDelimitedSplitList.size >= 3) {
            quoteDelimitedSplitList[1].split('\n').size >= 2
        } else {
            false
        }
        quoteContent = (if (isQuote) {
            // Keeps what follows the second delimiter and falls back to the last regex match only
            // when that remainder is blank.
            originalStrings
                .substringAfter("====================")
                .substringAfter("====================")
                .trim().ifEmpty {
                    // The text of the last matched quote, without its header line
                    var quoteText = ""
                    RegexHolder.QUOTES_ALL_PATTERN.findAll(originalStrings).forEach {
                        it.groups[1]?.value?.let { fullQuote ->
                            quoteText = fullQuote.substringAfter("\n")
                        }
                    }
                    quoteText
                }
        } else {
            originalStrings
        }).replace("\n", " ")
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Passes the full size on to the skin so it fills the pane.
        center?.resize(width, height)
    }

    private fun changeHeightAnimation(height: Double, onFinished: (() -> Unit)?) {
        // Each call builds a fresh timeline that moves prefHeight from its current value to the
        // target over 150 ms with ease-in.
        val timeline = Timeline()
        val kv = KeyValue(prefHeightProperty(), height, Interpolator.EASE_IN)
        timeline.keyFrames.add(KeyFrame(Duration.millis(150.0), kv))
        timeline.onFinished = EventHandler {
            // The caller's finish action runs before the shared onAnimationFinished callback.
            onFinished?.invoke()
            onAnimationFinished?.invoke()
        }
        timeline.playFX()
    }

    fun getContent(newTextLength: Int = 0): String {
        // Limit is 8000 minus the new text length, floored at 500. With newTextLength 7800 the
        // limit is 500, so a 600-character quote becomes its first 500 characters plus "...".
        var quotePreviewLength = (8000 - newTextLength)
        if (quotePreviewLength < 500) {
            quotePreviewLength = 500
        }
        if (!quoteContent.isNullOrEmpty() && (quotePreviewLength < quoteContent?.length ?: 0)) {
            // The truncated value is stored back into quoteContent, so quoteText and later calls
            // see the shortened text.
            quoteContent = quoteContent?.take(quotePreviewLength) + "..."
        }
        // Uses the same twenty-character delimiter that showForwardMessage splits on, with an
        // "author [date]" header line.
        return "====================\n" +
                "$author [$date]\n" +
                "$quoteContent\n" +
                "===================="
    }

    val quoteText: String
        get() = quoteContent ?: ""

    // True when the quote content differs from the original text and the quoted message has no link
    val hasLegacyQuote: Boolean
        get() {
            // After showForwardMessage with no delimiters the two are equal unless the text held
            // newlines, which the replacement turns into spaces.
            return originalStrings != quoteContent
                && !quoteMessageHasLinked
        }

    private fun createQuoteContent(text: String): String {
        return chatFeedUtils.getImportantContentFromQuote(originalString = text)
    }

    val editMessage: String
        get() {
            if (tempIdMessage.isEmpty()) {
                // Empty until showEdit runs and emptied again by clear after the close animation.
                throw IllegalAccessError("The panel is not in edit mode")
            }
            return tempIdMessage
        }

    fun onLocaleChange() {
        forwardTextPlaceholder = localeService.tr("dialog.forward_message_placeholder")
    }

    /**
     * Does nothing, although the pane is registered for DPI changes in init.
     */
    override fun onScreenDPIChange() {
    }

    fun onDestroy() {
        // Only the close callback and mouse handler are dropped; the show, before-close and
        // animation callbacks stay set.
        screenDpiChangeListener.removeListener(this)
        onCloseEvent = null
        onMouseClicked = null
    }
}
