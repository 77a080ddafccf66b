/*
 * Joins the message-capable base chat controller contract and the client chat list action contract
 * into one type, adding nothing.
 */
package com.fenteno.desktop.chat.clientuser.interfaces.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IClientChatListActions

interface IClientUserChatController : IBaseChatControllerWithMessage, IClientChatListActions
