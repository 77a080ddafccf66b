package com.fenteno.desktop.chat.clientusercloud.interfaces.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatController
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IChatListActions

/**
 * Controller of a cloud client user's chat; its contract is that of IBaseChatController and the chat-list actions.
 */
interface IClientUserCloudChatController: IBaseChatController, IChatListActions
