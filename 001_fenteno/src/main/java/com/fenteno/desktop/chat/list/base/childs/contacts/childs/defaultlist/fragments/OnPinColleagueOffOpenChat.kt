/*
 * Opens the chat for the given cloud colleague entity through the fragment's open-chat executor;
 * when no executor is set, nothing happens.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity

internal class OnPinColleagueOffOpenChat(
    private val fragment: DefaultListContactsFragment<*>,
    private val entity: CloudColleagueEntity
) {

    suspend operator fun invoke() {
        fragment.openChatExecutor?.callbackOpenChatByEntity(entity)
    }
}
