/*
 * Wraps updateMessagesInFullEmptyChatImpl as a fragment extension, passing the fragment itself and
 * returning its UpdateChatResult.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

internal suspend fun <TController : BaseChatController<*, *>> BaseChatFragment<TController>.updateMessagesInFullEmptyChatResult(): UpdateChatResult =
    updateMessagesInFullEmptyChatImpl(this)
