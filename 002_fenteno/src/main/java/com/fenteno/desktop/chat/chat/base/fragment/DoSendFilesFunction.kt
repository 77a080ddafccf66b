/*
 * Wraps the fragment's file-sending call as a callable object, passing files, text and mentions
 * through unchanged.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.MentionEntity

import java.io.File

internal class DoSendFilesFunction(
    private val fragment: BaseChatFragmentWithMessage<*>,
) {
    operator fun invoke(filesListCopy: List<File>, text: String, list: List<MentionEntity>) {
        fragment.doSendFiles(filesListCopy, text, list)
    }

}
