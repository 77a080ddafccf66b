/*
 * Declares the contract for turning chat message text into renderable spans and chat parts,
 * together with the shared sizes, colors and icons used when painting the chat feed. Implementers
 * supply four offsets and the parsing methods. The companion object holds everything else, so
 * callers read it as IChatFeedUtils.NAME without needing an instance. Color and icon values are
 * computed once, when the companion is first touched, from the Colors and Icons lookups. The only
 * logic in this file is the forwarded-message prefix check at the end.
 */
package com.fenteno.desktop.chat.chat.base.utils

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import java.util.ArrayList

import javafx.scene.paint.Color
import javafx.scene.text.Font

interface IChatFeedUtils {

    /**
     * These four values are abstract with no default, so every implementation must provide them.
     * Unlike the fixed sizes in the companion, they can differ between implementations.
     */
    val placeholderDateTextPadding: Double
    val placeholderNewMessageTextPadding: Double
    val underlineLinkDelta: Double
    val deltaYHintCounterText: Double

    /**
     * Only the text is required. When omitted, the target defaults to chat message text, color to
     * null, font to the 14 size from FontUtils, and useSmallEmojis to false.
     */
    fun stringToSpans(
        stringInitial: String,
        target: IEmojiDecoder.Target = IEmojiDecoder.Target.CHAT_MESSAGE_TEXT,
        color: Color? = null,
        font: Font = FontUtils.FONT_14,
        useSmallEmojis: Boolean = false
    ): ArrayList<ChatSpan>

    /**
     * Only the text is required; offset defaults to 0 when it is not passed.
     */
    fun findEmojis(text: String, offset: Int = 0): ArrayList<Pair<Int, String>>

    /**
     * noLinkedMessage has no default and follows a defaulted parameter. A Kotlin caller that skips
     * staticWidth must therefore pass noLinkedMessage by name, for example stringToChatPart(text,
     * noLinkedMessage = true).
     */
    fun stringToChatPart(
        stringInitial: String,
        staticWidth: Double? = null,
        noLinkedMessage: Boolean
    ): ArrayList<IChatPart>

    fun getImportantContentFromQuote(originalString: String): String
    /**
     * The declared return type makes the first two parts nullable and the third non-null. Callers
     * must therefore handle a missing first or second value, but can use the third directly.
     */
    fun quoteStringRecast(text: String): Triple<String?, String?, String>

    companion object {
        // These const vals are compile-time constants that Kotlin inlines at each use site.
        // Changing one only takes effect in code that is recompiled against it.
        const val STATUS_ICON_WIDTH = 22.0
        const val STATE_ICON_HEIGHT = 16.0
        // This equals DATE_PLACEHOLDER_HEIGHT at 33.0, but the two are separate constants, so
        // changing one leaves the other as it is.
        const val NEW_MESSAGE_PLACEHOLDER_HEIGHT = 33.0
        const val NEW_MESSAGE_PLACEHOLDER_PADDING_BOTTOM = 12.0
        const val NEW_MESSAGE_PLACEHOLDER_PADDING_TOP = 12.0
        const val SELECTION_CELL_PADDING = 4.0
        const val DATE_PLACEHOLDER_HEIGHT = 33.0
        const val MAX_WIDTH_TO_RIGHT_PAINT = 840.0
        // Stored as a fraction, not a whole percent. Applied to a width of 1000, this gives 750,
        // while the ticket value below gives 900.
        const val CLOUD_MAX_WIDTH_PERCENT = 0.75
        const val TICKET_MESSAGE_CLOUD_MAX_WIDTH_PERCENT = 0.90

        const val TIME_BOTTOM_AND_LEFT_PADDING = 6.0
        const val STATUS_ICON_LEFT_PADDING = 6.0
        const val AUTHOR_LABEL_HEIGHT = 20.0

        const val TEXT_MESSAGE_LEFT_AND_RIGHT_PADDING = 12.0
        const val IMAGE_MESSAGE_LEFT_AND_RIGHT_PADDING = 8.0
        const val COMMENT_PANE_HEIGHT = 32.0
        const val LEAVE_COMMENT_MINIMUM_WIDTH = 220.0
        const val TEXT_MESSAGE_TOP_AND_BOTTOM_PADDING = 8.0
        const val IMAGE_MESSAGE_TOP_AND_BOTTOM_PADDING = 8.0
        const val HINT_MARKER_SIZE = 24.0
        const val AVATAR_WIDTH = 32.0
        const val AVATAR_WIDTH_PADDING = 10.0
        // This is half of AVATAR_WIDTH, so a circle of radius 16.0 spans exactly the 32.0 avatar
        // width.
        const val AVATAR_CIRCLE_RADIUS = 16.0
        const val MESSAGE_RIGHT_PADDING = 12.0
        const val MESSAGE_LEFT_PADDING = 16.0
        const val MATCHING_AUTHOR_BETWEEN_PADDING_TOP = 8.0
        const val IMAGE_ROUND_RECT_RADIUS = 19.0
        const val REPORT_SHIELD_ROUND_RECT_RADIUS = 10.0


        const val NOTIFICATION_PARTNER_MESSAGE_MAX_WIDTH = 400.0
        const val NOTIFICATION_PARTNER_BUTTON_HEIGHT = 41.0
        const val NOTIFICATION_PARTNER_BUTTON_MIN_WIDTH = 280.0
        const val NOTIFICATION_PARTNER_BUTTON_TOP_PADDING = 8.0
        const val NOTIFICATION_PARTNER_BUTTON_BOTTOM_PADDING = 5.0
        // The f suffix makes this a Float, unlike the Double sizes around it. Combining it with
        // them therefore needs an explicit conversion.
        const val NOTIFICATION_PARTNER_BUTTON_TEXT_MARGIN = 20f

        const val CHAT_PART_MARGIN: Double = 8.0
        const val QUOTE_DELIMITER_WIDTH = 32.0
        const val QUOTE_DELIMITER_RIGHT_PADDING = 11.0
        const val QUALITY_BUTTONS_HEIGHT = 48.0
        const val QUALITY_BUTTONS_PADDING_TOP = 8.0
        const val QUALITY_SMALL_SIZE = 24.0
        const val QUALITY_SMALL_ICON_PADDING_LEFT = 5.0
        const val QUALITY_SMALL_ICON_PADDING_RIGHT = 8.0


        const val MESSAGE_PIN_WIDTH_EXTENSION = 22.0

        // These are plain vals, not const, because colors are objects rather than primitives. Each
        // is read from Colors once, when the companion initializes.
        val COLOR_GREY_TEXT = Colors.GREY_80

        val COLOR_BODY_OWN_MESSAGE = Colors.BLUE_PALE_HOVER

        val COLOR_BODY_NOT_OWN_MESSAGE = Colors.WHITE
        val COLOR_BODY_SYSTEM_MESSAGE = Colors.ORANGE_PALE_LIGHT
        val SELECTION_COLOR = Colors.BLUE_PALE
        val SELECTION_COLOR_FOR_IMAGE = Colors.BLUE_PALE_HOVER_TRANSPARENT
        val SELECTION_CELL_COLOR = Colors.BLUE_PALE_HOVER_TRANSPARENT
        val COLOR_PLACEHOLDER_IMAGE = Colors.WHITE

        val COLOR_NOTIFICATION_PARTNER_TITLE = Colors.BLUE
        val COLOR_NOTIFICATION_BUTTON = Colors.BLUE
        val COLOR_NOTIFICATION_BUTTON_TRANSPARENT = Colors.BLUE_HOVER

        val COLOR_DEFAULT_TEXT = Colors.GREY_90
        val COLOR_DEFAULT_SELECTED_TEXT = Colors.WHITE
        val COLOR_CHAT_LINK = Colors.BLUE

        val COLOR_QUOTE_LINE = Colors.GREY_50
        val COLOR_QUOTE_AUTOR = Colors.BLUE

        // The safe call makes each of these null whenever the Icons lookup returns null, so every
        // user must handle a missing icon.
        val MESSAGE_PIN = Icons["message-pin"]?.regular
        val MESSAGE_PIN_WHITE = Icons["message-pin-white"]?.regular
        val MESSAGE_PIN_DOUBLE = Icons["message-pin-double"]?.regular
        val MESSAGE_PIN_DOUBLE_WHITE = Icons["message-pin-double-white"]?.regular

        val STATUS_ICON_SENDED = Icons["message-sended"]?.regular
        val STATUS_ICON_READED = Icons["message-readed"]?.regular
        val STATUS_ICON_SENDING = Icons["message-sending"]?.regular
        val STATUS_ICON_ERROR = Icons["message-error"]?.regular
        val STATUS_ICON_SENDED_LIGHT = Icons["message-sended-light"]?.regular
        val STATUS_ICON_READED_LIGHT = Icons["message-read-light"]?.regular
        val STATUS_ICON_SENDING_LIGHT = Icons["message-sending-light"]?.regular


        val ICON_COMMENT = Icons["comment"]?.regular
        val ICON_COMMENT_RDA = Icons["comment-rda"]?.regular
        val ICON_COMMENT_QUALITY = Icons["comment-quality"]?.regular
        val ICON_COMMENT_CALL = Icons["comment-call"]?.regular

        // Unlike the entries above, these keep the whole Icons entry rather than its regular
        // variant. They are also nullable only to whatever extent the Icons lookup itself is.
        val ICO_CHAT_FILE_WHITE_OWN = Icons["system-message-file-white-own"]
        val ICO_CHAT_FILE_WHITE_DISOWN = Icons["system-message-file-white-disown"]
        val ICO_CHAT_FILE_BIG = Icons["system-message-file-big"]
        val ICO_CHAT_FILE_DOWNLOADING_GRAY_OWN = Icons["system-message-file-action-cancel-gray-own"]
        val ICO_CHAT_FILE_DOWNLOADING_GRAY_DISOWN =
            Icons["system-message-file-action-cancel-gray-disown"]
        val ICO_CHAT_CALL_DOWNLOADING_GRAY_OWN = Icons["call-message-action-cancel-own"]
        val ICO_CHAT_CALL_DOWNLOADING_GRAY_DISOWN =
            Icons["call-message-action-cancel-disown"]
        val ICO_CHAT_FILE_DOWNLOADING_WHITE = Icons["system-message-file-action-cancel-white"]
        val ICO_CHAT_FILE_READY_GRAY_OWN = Icons["system-message-file-action-available-gray-own"]
        val ICO_CHAT_FILE_READY_GRAY_DISOWN =
            Icons["system-message-file-action-available-gray-disown"]
        val ICO_CHAT_FILE_READY_WHITE = Icons["system-message-file-action-available-white"]
        val ICO_CHAT_FILE_RETRY_GRAY_OWN = Icons["system-message-file-action-retry-gray-own"]
        val ICO_CHAT_FILE_RETRY_GRAY_DISOWN =
            Icons["system-message-file-action-retry-gray-disown"]
        val ICO_CHAT_FILE_RETRY_WHITE = Icons["system-message-file-action-retry-white"]
        val ICO_CHAT_CALL_DOWNLOADING_OWN = Icons["call-message-download-own"]
        val ICO_CHAT_CALL_DOWNLOADING_DISOWN = Icons["call-message-download-disown"]
        val ICO_CHAT_CALL_PAUSE = Icons["call-message-pause"]
        val ICO_CHAT_CALL_PLAY_OWN = Icons["call-message-play-own"]
        val ICO_CHAT_CALL_PLAY_DISOWN = Icons["call-message-play-disown"]
        val ICO_CHAT_CALL_CANCEL = Icons["call-message-cancel"]
        val ICO_MESSAGE_TICKET = Icons["system-message-ticket"]
        val ICO_MESSAGE_CALL_OWN = Icons["system-message-call-own"]
        val ICO_MESSAGE_CALL_DISOWN = Icons["system-message-call-disown"]
        val ICO_MESSAGE_CALL_RED_OWN = Icons["system-message-call-red-own"]
        val ICO_MESSAGE_CALL_RED_DISOWN = Icons["system-message-call-red-disown"]
        val ICO_MESSAGE_CALL_REROUTE = Icons["system-message-call-reroute"]
        val ICO_MESSAGE_RA_BLUE_OWN = Icons["system-message-ra-blue-own"]
        val ICO_MESSAGE_RA_BLUE_DISOWN = Icons["system-message-ra-blue-disown"]
        val ICO_MESSAGE_RA_RED_OWN = Icons["system-message-ra-red-own"]
        val ICO_MESSAGE_RA_RED_DISOWN = Icons["system-message-ra-red-disown"]

        val ICO_PLACE_HOLDER_IMAGE = Icons["message-image-placeholder"]?.regular
        val QUOTE_IMAGE = Icons["quote"]?.regular
        val ICO_QUALITY_BAD = Icons["chat-quality-rate-bad"]?.regular
        val ICO_QUALITY_GOOD = Icons["chat-quality-rate-good"]?.regular
        val ICO_QUALITY_GOOD_SMALL = Icons["chat-quality-rate-good-small"]?.regular
        val ICO_QUALITY_BAD_SMALL = Icons["chat-quality-rate-bad-small"]?.regular

        val ICO_CHAT_TICKET_DEADLINE = Icons["home-deadline"]?.regular
        val ICO_CHAT_TICKET_DEADLINE_ERROR = Icons["home-deadline-error"]?.regular
        val ICO_PIN = Icons["pinned-chat"]?.regular


        // Checks three fixed prefixes, one English and two Russian, using case-sensitive
        // startsWith with no trimming. "Forwarded from Anna" returns true, while "forwarded from
        // Anna" or " Forwarded from Anna" with a leading space returns false. An empty string
        // returns false.
        fun isForwardedMessage(text: String): Boolean = text.startsWith("Forwarded from") ||
                text.startsWith("Переслано от") ||
                text.startsWith("Переслано из")
    }
}
