/*
 * Picks the icon shown for a call entry in the chat feed from the call's message type, whether the
 * user may access the record, and the download status of its recording. getSystemIcon reads the
 * mutable messageProcessStatus and record on each call, so updating those fields changes the icon
 * returned next time. Most branches pick an own or disown variant through isOwn, and null means no
 * icon is shown.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.CallRecordModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.style.objects.Icon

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
        // Without access to the record, the play icon is returned before any type or status check,
        // so even a failed or redirected call type gets the play icon here.
        if (!accessToRecord) {
            return if (isOwn)
                IChatFeedUtils.ICO_CHAT_CALL_PLAY_OWN
            else
                IChatFeedUtils.ICO_CHAT_CALL_PLAY_DISOWN
        }

        // Because && binds tighter than ||, this is two alternatives: a finished call or a
        // finished conference, each needing a non-null record and fileExistOnServer true. For
        // example, CALL_FINISH with record null skips this branch and gets the plain call icon
        // from the type switch below.
        return if (systemType == ChatMessageType.CALL_FINISH && record != null && fileExistOnServer ||
            systemType == ChatMessageType.CALL_CONFERENCE_END && record != null && fileExistOnServer
        ) {
            // A null messageProcessStatus falls into the else branch and, like UNKNOWN, yields no
            // icon even though a recording exists.
            when (messageProcessStatus) {
                FileProcessStatus.LOADED -> {
                    if (isOwn)
                        IChatFeedUtils.ICO_CHAT_CALL_PLAY_OWN
                    else
                        IChatFeedUtils.ICO_CHAT_CALL_PLAY_DISOWN
                }

                FileProcessStatus.LOADING -> {
                    if (isOwn)
                        IChatFeedUtils.ICO_CHAT_CALL_DOWNLOADING_GRAY_OWN
                    else
                        IChatFeedUtils.ICO_CHAT_CALL_DOWNLOADING_GRAY_DISOWN
                }

                FileProcessStatus.READY -> {
                    if (isOwn)
                        IChatFeedUtils.ICO_CHAT_CALL_DOWNLOADING_OWN
                    else
                        IChatFeedUtils.ICO_CHAT_CALL_DOWNLOADING_DISOWN
                }

                // A failed recording download reuses the file retry icons rather than a
                // call-specific icon.
                FileProcessStatus.FAILED -> {
                    if(isOwn)
                        IChatFeedUtils.ICO_CHAT_FILE_RETRY_GRAY_OWN
                    else
                        IChatFeedUtils.ICO_CHAT_FILE_RETRY_GRAY_DISOWN
                }

                FileProcessStatus.UNKNOWN -> null

                else -> null
            }
        } else {
            // Without a playable recording, the icon depends on the type alone. Start and end
            // types get the call icon, and redirect types share one icon whatever isOwn is.
            // Failure and cancelled-conference types get the red variant, and any other type
            // returns null.
            when (systemType) {
                ChatMessageType.CALL_START_WITH_NSS,
                ChatMessageType.CALL_START_WITHOUT_NSS,
                ChatMessageType.CALL_FINISH,
                ChatMessageType.CALL_CONFERENCE_END,
                ChatMessageType.CALL_CONFERENCE_START,
                    -> if (isOwn)
                    IChatFeedUtils.ICO_MESSAGE_CALL_OWN
                else
                    IChatFeedUtils.ICO_MESSAGE_CALL_DISOWN


                ChatMessageType.CALL_REDIRECT_TO_NSS,
                ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH,
                ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
                ChatMessageType.CALL_REDIRECT_WITHOUT_START,
                ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH,
                    -> {
                    IChatFeedUtils.ICO_MESSAGE_CALL_REROUTE
                }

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
                ChatMessageType.CALL_CONFERENCE_CANCEL,
                ChatMessageType.CALL_CONFERENCE_EXCESS,
                ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS,
                ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM,
                    -> if (isOwn)
                    IChatFeedUtils.ICO_MESSAGE_CALL_RED_OWN
                else
                    IChatFeedUtils.ICO_MESSAGE_CALL_RED_DISOWN

                else -> null
            }
        }
    }
}
