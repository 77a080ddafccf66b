/*
 * Declares a controller contract that only inherits the base message-aware chat controller and
 * adds nothing.
 */
package com.fenteno.desktop.chat.businesscontactcloud.interfaces.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatControllerWithMessage

interface IBusinessContactCloudChatController : IBaseChatControllerWithMessage
