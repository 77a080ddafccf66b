/*
 * Adapts a chat fragment to a two-argument function, so callers can pass a file list and text that
 * are forwarded unchanged to doSendFiles.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import java.io.File
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

internal class PrepareFilesSender(
    private val receiver: BaseChatFragmentWithMessage<*>
) : (List<File>, String) -> Unit {
    override fun invoke(files: List<File>, text: String) {
        receiver.doSendFiles(files, text)
    }
}
