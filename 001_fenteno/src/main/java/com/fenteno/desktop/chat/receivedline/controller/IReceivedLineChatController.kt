/*
 * Defines the controller contract for this chat screen by merging two inherited interfaces.
 */
package com.fenteno.desktop.chat.receivedline.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IChatListActions

/**
 * Declares no members of its own beyond what it inherits.
 */
interface IReceivedLineChatController : IBaseChatControllerWithMessage, IChatListActions {
}
