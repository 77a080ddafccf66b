/*
 * Pushes a download progress value to both the model and the controller: the pair's second element
 * is stored on the model and sent with the model's id.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment

suspend fun PinnedMessageDialogFragment.updateFileProgress(
    model: Any,
    messageIdAndProgress: Pair<String, Int>
) {
    (model as IDownloadable).fileProcessPercentage = messageIdAndProgress.second
    controller.updateFilePercentage(
        (model as BaseMessageModel).id,
        messageIdAndProgress.second
    )
}
