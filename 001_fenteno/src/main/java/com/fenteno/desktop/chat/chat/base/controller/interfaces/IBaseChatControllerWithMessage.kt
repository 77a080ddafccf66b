/*
 * Extends the base chat controller contract and adds no members of its own.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces

interface IBaseChatControllerWithMessage : IBaseChatController {

}
