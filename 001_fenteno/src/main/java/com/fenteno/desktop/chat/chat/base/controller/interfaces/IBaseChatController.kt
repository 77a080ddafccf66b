/*
 * Contract for chat controllers: switch search between active and inactive, show or hide the chat,
 * and request focus.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces

interface IBaseChatController {
    fun setActiveSearchState()

    fun setInactiveSearchState()

    fun showChat()
    fun hideChat()
    fun requestFocus()
}
