/*
 * Gives colleague chat controllers a type that only inherits the chat list actions.
 */
package com.fenteno.desktop.chat.colleague.interfaces.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IChatListActions

interface IColleagueChatController : IChatListActions
