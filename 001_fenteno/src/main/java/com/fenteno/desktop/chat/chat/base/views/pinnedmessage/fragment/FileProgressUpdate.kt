/*
 * Applies one progress value: the pair's second element goes to the model and, with the model's
 * id, to the controller. Each cast throws if the model lacks that type.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

class FileProgressUpdate(
    private val model: Any,
    private val messageIdAndProgress: Pair<String, Int>,
    private val fragment: PinnedMessageDialogFragment
) {

    fun update() {
        (model as IDownloadable).fileProcessPercentage = messageIdAndProgress.second
        fragment.controller.updateFilePercentage((model as BaseMessageModel).id, messageIdAndProgress.second)
    }
}
