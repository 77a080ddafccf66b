/*
 * Sets the model's download percentage from the pair's second value, then passes that value to the
 * controller under the message id.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlin.Pair

internal fun BaseChatFragment<*>.initDownloadProgress(
    iDownloadableModel: IDownloadable,
    file: Pair<String, Int>
) {
    iDownloadableModel.fileProcessPercentage = file.second
    // The model must also be a BaseMessageModel, because its id is read through a cast.
    controller?.updateFilePercentage(
        (iDownloadableModel as BaseMessageModel).id,
        file.second
    )
}
