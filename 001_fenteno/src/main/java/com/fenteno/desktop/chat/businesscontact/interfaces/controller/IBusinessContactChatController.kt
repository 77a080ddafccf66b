/*
 * Joins two existing controller contracts into one controller type and declares no members of its
 * own.
 */
package com.fenteno.desktop.chat.businesscontact.interfaces.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IChatListActions

interface IBusinessContactChatController: IChatListActions, IBaseChatControllerWithMessage {
}
