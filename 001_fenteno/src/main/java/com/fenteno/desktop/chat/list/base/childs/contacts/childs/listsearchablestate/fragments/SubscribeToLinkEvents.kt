/*
 * Registers the fragment itself as a listener for link events on the given link interactor.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor

internal suspend fun ListContactsSearchableFragment.subscribeToLinkEvents(
    linkInteractor: ILinkInteractor
) {
    linkInteractor.addLinkEventListener(this)
}
