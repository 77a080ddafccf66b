/*
 * A distinct type that declares no members beyond the base chat controller contract.
 */
package com.fenteno.desktop.chat.colleaguecloud.interfaces.controller

import com.fenteno.desktop.chat.chat.base.controller.interfaces.IBaseChatController

interface IColleagueCloudChatController: IBaseChatController {

}
