package com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.dpicheck.IDpiCheck
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.data.enums.QuoteAndEditPaneState
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.skins.EditSkin
import com.fenteno.desktop.ui.stages.main.childs.chat.views.quoteandeditpane.skins.QuoteForwardSkin
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.layout.BorderPane
import javafx.util.Duration

class QuoteAndEditPane : BorderPane(), IDpiCheck {
    // ==========
    // Quote state
    // ==========
    var authorId: String? = null
        private set

    var messageId: String? = null
        private set

    var quoteTextCoords: String = ""
        private set

    var preview: String? = null
        private set
    var withFile: Boolean = false
        private set

    private var author: String? = null
    private var date: String? = null
    private var quoteContent: String? = null

    /** Edit message unique id */
    private var tempIdMessage: String = ""
    private var originalStrings: String = ""
    var statePane: QuoteAndEditPaneState = QuoteAndEditPaneState.EMPTY

    /** Whether the pane was opened from the chat */
    var calledFromChat: Boolean = false
    private var onShowPane: ((authorId: String?) -> Unit)? = null
    private var onAnimationFinished: (() -> Unit)? = null
    var forwardTextPlaceholder: String = tr("dialog.forward_message_placeholder")

    /**
     * Controls whether the quote and edit skins draw the top line
     * */
    var needDrawTopLine: Boolean = true

    // ========== Events ==========
    private var onCloseEvent: ((isRemovingEditState: Boolean) -> Unit)? = null
    private var onBeforeCloseEvent: (() -> Unit)? = null

    /**
     * Quote kept for the message being edited
     * */
    var quoteForEditingMessage: String = ""

    init {
        WindowsDpiCheck.addListener(this)
        setHeight(1.0)
    }

    /** Author and date of the current quote */
    val authorQuote: String?
        get() = author
    val quoteDate: String?
        get() = date

    /** Whether the pane shows an edit, forward or quote state. */
    val isEditOtQuoteState: Boolean
        get() = statePane in listOf(
            QuoteAndEditPaneState.EDIT,
            QuoteAndEditPaneState.EDIT_FILE,
            QuoteAndEditPaneState.FORWARD_MESSAGE,
            QuoteAndEditPaneState.QUOTE_TEXT,
            QuoteAndEditPaneState.QUOTE_MESSAGE
        )

    val originalText: String
        get() = originalStrings

    fun setOnShowPane(event: (String?) -> Unit) {
        onShowPane = event
    }

    fun setOnAnimationFinished(event: () -> Unit) {
        onAnimationFinished = event
    }

    fun setOnCloseEvent(value: (Boolean) -> Unit) {
        onCloseEvent = value
    }

    fun setOnBeforeCloseEvent(value: () -> Unit) {
        onBeforeCloseEvent = value
    }

    /**
     * Animates the pane closed, then notifies the close listener and clears the state.
     * */
    fun closeAnimation() {
        onBeforeCloseEvent?.invoke()

        // The flag is read before the 150 ms animation starts, so a show call made during the
        // animation does not change what onCloseEvent receives.
        val isEditState = (statePane == QuoteAndEditPaneState.EDIT || statePane == QuoteAndEditPaneState.EDIT_FILE
                || statePane == QuoteAndEditPaneState.FORWARD_MESSAGE)

        val closingCenter = center
        changeHeightAnimation(0.0) {
            if (center === closingCenter) {
                // The close listener runs before clear(), so it can still read messageId, authorId
                // and the other quote fields.
                onCloseEvent?.invoke(isEditState)

                center = null
                clear()
            }
        }
    }

    /**
     * Cleaner for most variables
     * */
    fun clear() {
        // clear() leaves authorId, tempIdMessage, forwardTextPlaceholder and needDrawTopLine
        // unchanged.
        statePane = QuoteAndEditPaneState.EMPTY

        calledFromChat = false
        originalStrings = ""
        author = null
        date = null
        quoteContent = null
        quoteForEditingMessage = ""

        messageId = null
        quoteTextCoords = ""
        preview = null
        withFile = false
    }

    // ====================================================================================================
    // ========================================== Shows states ============================================
    // ====================================================================================================
    /**
     * Shows a quote in the pane. If [replyCoords] is non-empty, this is a quoted text,
     * if it is empty, this is a quoted message.
     * Quoted text content in [text]
     * */
    fun showQuote(
        messageId: String?, text: String, author: String?, date: String? = null,
        fromChat: Boolean = false, authorId: String? = null, replyCoords: String? = null,
        withFile: Boolean, preview: String? = null, isForwardedMessage: Boolean = false
    ) {
        this.messageId = messageId
        this.authorId = authorId
        this.author = author
        this.date = date

        this.preview = preview
        this.withFile = withFile

        // A non-empty replyCoords means a text fragment was quoted. Null or empty means the whole
        // message was quoted.
        quoteTextCoords = if (replyCoords.isNullOrEmpty()) "" else replyCoords
        calledFromChat = fromChat
        originalStrings = text
        statePane = if (replyCoords.isNullOrEmpty()) QuoteAndEditPaneState.QUOTE_MESSAGE else QuoteAndEditPaneState.QUOTE_TEXT

        quoteContent = createQuoteContent(text)

        // Creating skin
        val skin = QuoteForwardSkin(
            // Skin inits
            author = author ?: "",
            message = quoteContent!!,
            preview = preview,
            withFile = withFile,
            // State detects
            needCloseButton = true,
            isForwardedMessage = isForwardedMessage,
            needDrawTopLine = needDrawTopLine
        ).also {
            // Inside also, the skin is it, so these lines set the pane's own minimum sizes. This
            // lets the pane shrink to zero height when it closes.
            minWidth = 0.0
            minHeight = 0.0
        }
        skin.setCloseEvent { closeAnimation() }

        center = skin

        // Animate pane height
        changeHeightAnimation(skin.paneHeight, null)

        // This is called after the state and skin are set, and receives the quoted author's id.
        onShowPane?.invoke(authorId)
    }

    /**
     * Shows the edit state for the given message.
     * */
    fun showEdit(
        messageId: String, text: String, withFile: Boolean,
        fileName: String? = null, preview: String? = null
    ) {
        this.messageId = messageId
        tempIdMessage = messageId
        this.preview = preview
        this.withFile = withFile

        // Editing a message that has a file uses EDIT_FILE instead of EDIT.
        statePane = if (withFile) QuoteAndEditPaneState.EDIT_FILE else QuoteAndEditPaneState.EDIT

        val contentText = createQuoteContent(text)

        // Creating skin
        val skin = EditSkin(
            // Skin
            editText = contentText,
            withFile = withFile,
            fileName = fileName,
            preview = preview,
            needDrawTopLine = needDrawTopLine
        ).also {
            minWidth = 0.0
            minHeight = 0.0
        }
        skin.setCloseEvent { closeAnimation() }
        // When the edit skin's height changes, the pane animates to the new height.
        skin.setOnChangeHeight { changeHeightAnimation(skin.paneHeight, null) }

        center = skin
        changeHeightAnimation(skin.paneHeight, null)

        onShowPane?.invoke(null)
    }

    /**
     * Shows a forwarded message in the pane.
     *
     * @param text Forwarding content text.
     * @param title Title shown in the skin
     * @param date Date of the forwarded message
     * @param forwardTextPlaceholder Placeholder text stored for the forwarded message
     * */
    fun showForwardMessage(
        text: String, title: String, date: String? = null, fromChat: Boolean = false,
        authorId: String? = null, forwardTextPlaceholder: String = tr("dialog.forward_message_placeholder"),
        withFile: Boolean, preview: String? = null, isForwardedMessage: Boolean
    ) {
        // Notify that the pane is shown
        onShowPane?.invoke(null)

        // Creating skin
        val skin = QuoteForwardSkin(
            // Skin
            author = title,
            message = text,
            preview = preview,
            withFile = withFile,
            // State detects
            needCloseButton = false,
            isForwardedMessage = isForwardedMessage,
            needDrawTopLine = true
        ).also {
            minWidth = 0.0
            minHeight = 0.0
        }
        skin.setCloseEvent { closeAnimation() }
        center = skin

        // Animate pane height
        changeHeightAnimation(skin.paneHeight, null)

        // The state fields are set only after onShowPane has run, so that listener still sees the
        // previous state.
        statePane = QuoteAndEditPaneState.FORWARD_MESSAGE
        this.preview = preview
        this.withFile = withFile

        // No message to navigate to
        quoteTextCoords = ""
        messageId = null
        this.authorId = authorId

        calledFromChat = fromChat
        originalStrings = text
        this.forwardTextPlaceholder = forwardTextPlaceholder
        this.date = date

        // Splitting "====================\nAnn [d]\nhi\n====================\nreply" on the
        // separator gives three parts. The middle part spans at least two lines, so the text after
        // the second separator is used, which here is "reply".
        val messageContent = originalStrings
            .split("====================")
            .let {
                if (it.size >= 3 && it[1].split('\n').size >= 2) { // if quote
                    originalStrings
                        .substringAfter("====================")
                        .substringAfter("====================")
                        .trim()
                        .ifEmpty {
                            // When nothing follows the quote block, the text is taken from the
                            // last QUOTES_ALL_PATTERN match, after its first line.
                            var quoteText = ""
                            val matchResults = RegexHolder.QUOTES_ALL_PATTERN.findAll(originalStrings)
                            matchResults.forEach { matchResult ->
                                matchResult.groups[1]?.let { quoteText = it.value.substringAfter("\n") }
                            }
                            quoteText
                        }
                } else {
                    // Text without a quote block is used unchanged.
                    originalStrings
                }
            }

        // Line breaks become spaces so the stored quote stays on one line.
        quoteContent = messageContent.replace("\n", " ")
    }

    /** Resizes the center node along with the pane */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)

        // The center node gets the pane's full size on every resize, so it follows the pane while
        // the height animates.
        center?.resize(width, height)
    }

    /** Animates the pane's preferred height to the target height. */
    private fun changeHeightAnimation(targetHeight: Double, onFinished: (() -> Unit)?) {
        val timeline = Timeline()
        val kvO = KeyValue(prefHeightProperty(), targetHeight, Interpolator.EASE_IN)
        timeline.keyFrames.add(KeyFrame(Duration.millis(150.0), kvO))
        // The per-call callback runs first, then the shared onAnimationFinished listener. Both run
        // on every show and on close.
        timeline.setOnFinished {
            onFinished?.invoke()
            onAnimationFinished?.invoke()
        }
        timeline.playFX()
    }

    /**
     * Return a message with a quote suitable for creation.
     * You can pass the length of an additional message to shorten the quote.
     *
     * The quote text is cut to 8000 minus [newTextLength] characters, but not below 500.
     *
     * @return Quote message for sending
     * */
    fun getContent(newTextLength: Int = 0): String {
        // The quote limit is 8000 minus the new text's length, never below 500. For example, 1000
        // gives 7000, and 7800 gives 200, which is raised to 500.
        var quoteContentLength = 8000 - newTextLength
        if (quoteContentLength < 500) quoteContentLength = 500
        val contentText = quoteContent
        if (contentText != null) {
            // There is no need to create a new substring if the constraint is shorter
            if (quoteContentLength < contentText.length) {
                // The shortened text with "..." replaces quoteContent. Later calls to getContent
                // and getQuoteText therefore return the cut version, and it is not cut again
                // unless the limit gets smaller.
                quoteContent = contentText.take(quoteContentLength) + "..."
            }
        }

        // The result is a separator line, then "author [date]", then the content, then a closing
        // separator. This is the same layout that showForwardMessage splits on.
        return "====================\n" +
                "$author [${date ?: ""}]\n$quoteContent\n===================="
    }

    fun getQuoteText(): String {
        return quoteContent ?: ""
    }

    /**
     * Extracts the important part of a quote from the original text.
     * */
    private fun createQuoteContent(originalString: String): String {
        return ChatFeedUtils.getImportantContentFromQuote(originalString)
    }

    /**
     * @return Id of the edited message
     * */
    fun getEditMessage(): String {
        if (tempIdMessage.isEmpty()) throw IllegalAccessError("The panel is not in edit mode")
        return tempIdMessage
    }

    // ==========
    // Locale
    // ==========
    fun onLocaleChange() {
        // This overwrites any placeholder passed to showForwardMessage with the translation for
        // the new locale.
        forwardTextPlaceholder = tr("dialog.forward_message_placeholder")
    }

    override fun onScreenDPIChange() {

    }

    fun onDestroy() {
        // Removing the listener here stops WindowsDpiCheck from keeping a reference to this pane
        // after it is destroyed.
        WindowsDpiCheck.removeListener(this)
        onCloseEvent = null
        setOnMouseClicked(null)
    }
}
