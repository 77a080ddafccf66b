/*
 * Chooses the status icon for a file message from its download process state. When a download has
 * failed, it checks the file's status to choose between the ready and retry icons. fileStatus,
 * messageStatus and fileExist are exposed as properties, but getSystemIcon reads only
 * messageProcessStatus, fileStatus and isOwn.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.style.objects.Icon

open class FileChatPart(
    val fileStatus: ChatFileStatus,
    val messageStatus: MessageStatus,
    private var messageProcessStatus: FileProcessStatus,
    var fileExist: Boolean,
    title: String,
    subtitle: String,
    systemType: ChatMessageType,
    isOwn: Boolean,
) : SystemChatPart(title, subtitle, systemType, isOwn) {

    override fun getSystemIcon(): Icon? {
        // The when has no else branch, because messageProcessStatus is non-null here, unlike in
        // the call and image parts. It covers every FileProcessStatus value, so adding a value to
        // that enum requires a new branch here.
        return when (messageProcessStatus) {
            FileProcessStatus.LOADED -> {
                if (isOwn)
                    IChatFeedUtils.ICO_CHAT_FILE_WHITE_OWN
                else
                    IChatFeedUtils.ICO_CHAT_FILE_WHITE_DISOWN
            }

            FileProcessStatus.LOADING -> {
                if (isOwn)
                    IChatFeedUtils.ICO_CHAT_FILE_DOWNLOADING_GRAY_OWN
                else
                    IChatFeedUtils.ICO_CHAT_FILE_DOWNLOADING_GRAY_DISOWN
            }

            FileProcessStatus.READY -> {
                if (isOwn)
                    IChatFeedUtils.ICO_CHAT_FILE_READY_GRAY_OWN
                else
                    IChatFeedUtils.ICO_CHAT_FILE_READY_GRAY_DISOWN
            }

            // A FAILED process whose fileStatus is LOADED shows the ready icon instead of retry.
            // Any other fileStatus gets the retry icon.
            FileProcessStatus.FAILED -> {
                if (fileStatus == ChatFileStatus.LOADED) {
                    if (isOwn)
                        IChatFeedUtils.ICO_CHAT_FILE_READY_GRAY_OWN
                    else
                        IChatFeedUtils.ICO_CHAT_FILE_READY_GRAY_DISOWN
                } else {
                    if (isOwn)
                        IChatFeedUtils.ICO_CHAT_FILE_RETRY_GRAY_OWN
                    else
                        IChatFeedUtils.ICO_CHAT_FILE_RETRY_GRAY_DISOWN
                }
            }

            FileProcessStatus.UNKNOWN -> null
        }
    }
}
