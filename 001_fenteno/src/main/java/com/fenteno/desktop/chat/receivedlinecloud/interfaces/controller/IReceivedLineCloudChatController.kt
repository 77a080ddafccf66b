/*
 * Joins the base chat controller contract and chat list actions into one interface that adds no
 * members.
 */
package com.fenteno.desktop.chat.receivedlinecloud.interfaces.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatController
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IChatListActions

interface IReceivedLineCloudChatController: IBaseChatController, IChatListActions
