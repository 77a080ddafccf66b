/*
 * Chooses the status icon for a file message in the chat feed, built on the system-part layout
 * with extra file and message state. The icon depends on the file processing status and on whether
 * the message is the user's own, which picks between the OWN and DISOWN variants. A failed process
 * also consults fileStatus.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils

open class FileChatPart(
    val fileStatus: ChatFileStatus,
    val messageStatus: MessageStatus,
    private var messageProcessStatus: FileProcessStatus,
    var fileExist: Boolean,
    title: String, subtitle: String, systemType: ChatMessageType,
    isOwn: Boolean
) : SystemChatPart(
    title, subtitle, systemType, isOwn
) {
    override fun getSystemIcon(): Icon? {
        // The only input is messageProcessStatus, which is set at construction. Any status not
        // listed here returns null.
        when (messageProcessStatus) {
            FileProcessStatus.READY -> {
                return if (isOwn) ChatFeedUtils.ICO_CHAT_FILE_READY_GRAY_OWN else ChatFeedUtils.ICO_CHAT_FILE_READY_GRAY_DISOWN
            }

            FileProcessStatus.LOADED -> {
                return if (isOwn) ChatFeedUtils.ICO_CHAT_FILE_WHITE_OWN else ChatFeedUtils.ICO_CHAT_FILE_WHITE_DISOWN
            }

            FileProcessStatus.FAILED -> {
                // A failed process on a file whose fileStatus is LOADED still gets the ready icon.
                // Any other fileStatus gets the retry icon. Example: FAILED with fileStatus LOADED
                // and isOwn false returns ICO_CHAT_FILE_READY_GRAY_DISOWN.
                return if (fileStatus == ChatFileStatus.LOADED) {
                    if (isOwn) ChatFeedUtils.ICO_CHAT_FILE_READY_GRAY_OWN else ChatFeedUtils.ICO_CHAT_FILE_READY_GRAY_DISOWN
                } else {
                    if (isOwn) ChatFeedUtils.ICO_CHAT_FILE_RETRY_GRAY_OWN else ChatFeedUtils.ICO_CHAT_FILE_RETRY_GRAY_DISOWN
                }
            }

            FileProcessStatus.LOADING -> {
                return if (isOwn) ChatFeedUtils.ICO_CHAT_FILE_DOWNLOADING_GRAY_OWN else ChatFeedUtils.ICO_CHAT_FILE_DOWNLOADING_GRAY_DISOWN
            }

            else -> {
                return null
            }
        }
    }
}
