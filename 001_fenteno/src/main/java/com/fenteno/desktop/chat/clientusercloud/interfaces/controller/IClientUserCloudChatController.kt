package com.fenteno.desktop.chat.clientusercloud.interfaces.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatController

/**
 * Controller of a cloud client user's chat; its contract is that of IBaseChatController.
 */
interface IClientUserCloudChatController: IBaseChatController
