/*
 * Exposes the page fragment's selected string and contact-type pairs as a function, turning a null
 * selection into an empty list so callers need no null check.
 */
package com.fenteno.desktop.page.page.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType

private class NewChatSelectedContactsConference(private val receiver: ChatPageFragment) :
    () -> List<Pair<String, ForwardContactType>> {
    override fun invoke(): List<Pair<String, ForwardContactType>> = receiver.getSelectedContacts() ?: emptyList()
}
