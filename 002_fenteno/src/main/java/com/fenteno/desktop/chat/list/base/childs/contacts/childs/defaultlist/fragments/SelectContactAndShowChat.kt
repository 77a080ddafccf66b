/*
 * Selects a contact and opens its chat, or clears the selection. Reselecting the contact whose
 * chat is already open only marks it again and jumps to any linked message.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

suspend fun DefaultListContactsFragment<*>.selectContactAndShowChat(
    item: IContactModel?,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
    escEvent: Boolean,
    isFromNotification: Boolean,
    eventAfterSelect: (() -> Unit)?
) {
    if (selectedItem == item) {
        val chatId = navigator.currentChat?.getChatId()
        if (item?.id == chatId) {
            controller?.selectItem(selectedItem)
            linkedMessageEvent?.let {
                navigator.currentChat?.openForwardMessage(it, false)
            }
            return
        }
    }
    // With nothing selected before or now, only Esc also clears the shown chat.
    if (selectedItem == null && item == null) {
        controller?.selectItem(null)
        if (escEvent) {
            showChat(null)
        }
        return
    }
    selectedItem = item
    item?.let { selectContactCallback?.invoke(it) }
    // A contact's chat opens only if the navigator allows it; a null item clears the chat only on
    // Esc.
    if (navigator.canBeShowChat && item != null || item == null && escEvent) {
        showChat(item, linkedMessageEvent, isFromNotification)
    }

    controller?.selectItem(selectedItem)
    eventAfterSelect?.invoke()
}
