/*
 * Adds client-only toggles for work, favorites and ticket creation; disabled defaults to false
 * when omitted.
 */
package com.fenteno.desktop.ui.interfaces.actions

interface IClientChatListActions : IChatListActions {

    fun showWorkAction(hasOpenedTreatment: Boolean, disabled: Boolean = false)
    fun showWorkMenuItems(hasOpenedTreatment: Boolean, disabled: Boolean = false)
    fun showFavoriteMenuItems(isFavorite: Boolean, disabled: Boolean = false)
    fun showCreateTicketMenuItems()
    fun hideCreateTicketMenuItems()

}
