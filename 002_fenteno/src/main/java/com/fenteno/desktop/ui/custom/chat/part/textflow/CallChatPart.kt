/*
 * Chooses the icon for a call system message in the chat feed, taking the own or disown variant of
 * most icons from isOwn. Without access to the record it always shows the play icon. A finished
 * call or conference whose record exists on the server shows an icon for its current download
 * status. Every other case maps the message type to the reroute, red or plain call icon, and
 * because record and messageProcessStatus are vars, each call reflects their current values.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.CallRecordModel

/**
 * Both vars are read anew on every getSystemIcon call.
 */
class CallChatPart(
    var messageProcessStatus: FileProcessStatus?,
    var record: CallRecordModel?,
    private val fileExistOnServer: Boolean,
    private val accessToRecord: Boolean,
    title: String,
    subtitle: String,
    systemType: ChatMessageType,
    isOwn: Boolean,
) : SystemChatPart(title, subtitle, systemType, isOwn) {

    override fun getSystemIcon(): Icon? {
        // This check comes before the message type is inspected, so even failed-call messages get
        // the play icon when there is no access.
        if (!accessToRecord) {
            return if (isOwn)
                ChatFeedUtils.ICO_CHAT_CALL_PLAY_OWN
            else ChatFeedUtils.ICO_CHAT_CALL_PLAY_DISOWN
        }
        // CALL_FINISH with a null record, or a file missing on the server, falls through to the
        // type mapping and shows the plain call icon.
        if ((systemType == ChatMessageType.CALL_FINISH || systemType == ChatMessageType.CALL_CONFERENCE_END) && record != null && fileExistOnServer) {
            // A null or unlisted status yields no icon.
            return when (messageProcessStatus) {
                // READY shows the non-gray downloading icon, LOADING its gray variant.
                FileProcessStatus.READY -> if (isOwn)
                    ChatFeedUtils.ICO_CHAT_CALL_DOWNLOADING_OWN
                else ChatFeedUtils.ICO_CHAT_CALL_DOWNLOADING_DISOWN
                FileProcessStatus.LOADING -> if (isOwn)
                    ChatFeedUtils.ICO_CHAT_CALL_DOWNLOADING_GRAY_OWN
                else ChatFeedUtils.ICO_CHAT_CALL_DOWNLOADING_GRAY_DISOWN
                FileProcessStatus.FAILED -> if (isOwn)
                    ChatFeedUtils.ICO_CHAT_FILE_RETRY_GRAY_OWN
                else ChatFeedUtils.ICO_CHAT_FILE_RETRY_GRAY_DISOWN
                FileProcessStatus.LOADED -> if (isOwn)
                    ChatFeedUtils.ICO_CHAT_CALL_PLAY_OWN
                else ChatFeedUtils.ICO_CHAT_CALL_PLAY_DISOWN
                else -> null
            }
        } else {
            // Reroute types share one icon for both sides, and any type not listed here returns
            // null.
            return when (systemType) {

                // CALL ROUTES
                ChatMessageType.CALL_REDIRECT_TO_NSS,
                ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH,
                ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
                ChatMessageType.CALL_REDIRECT_WITHOUT_START,
                ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH,
                -> ChatFeedUtils.ICO_MESSAGE_CALL_REROUTE

                // CALL FAILED
                ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR,
                ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER,
                ChatMessageType.CALL_FAILED_NO_NSS,
                ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT,
                ChatMessageType.CALL_FAILED_NO_HARDWARE,
                ChatMessageType.CALL_FAILED_1,
                ChatMessageType.CALL_FAILED_2,
                ChatMessageType.CALL_FAILED_3,
                ChatMessageType.CALL_FAILED_4,
                ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE,

                // CALL CONFERENCE ROUTES
                ChatMessageType.CALL_CONFERENCE_CANCEL,
                ChatMessageType.CALL_CONFERENCE_EXCESS,
                ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS,
                ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM,
                -> if (isOwn) ChatFeedUtils.ICO_MESSAGE_CALL_RED_OWN
                else ChatFeedUtils.ICO_MESSAGE_CALL_RED_DISOWN

                // CALL START / FINISH
                ChatMessageType.CALL_START_WITH_NSS,
                ChatMessageType.CALL_START_WITHOUT_NSS,
                ChatMessageType.CALL_FINISH,
                ChatMessageType.CALL_CONFERENCE_END,
                ChatMessageType.CALL_CONFERENCE_START,
                -> if (isOwn) ChatFeedUtils.ICO_MESSAGE_CALL_OWN
                else ChatFeedUtils.ICO_MESSAGE_CALL_DISOWN

                else -> null
            }
        }

    }
}
