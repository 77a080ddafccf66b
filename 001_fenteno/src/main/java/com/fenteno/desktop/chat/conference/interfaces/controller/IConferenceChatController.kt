/*
 * Declares a conference chat controller type that merges the base message-capable chat controller
 * contract with the conference chat-list actions and adds nothing else.
 */
package com.fenteno.desktop.chat.conference.interfaces.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IConferenceChatListActions

interface IConferenceChatController : IBaseChatControllerWithMessage,
    IConferenceChatListActions
