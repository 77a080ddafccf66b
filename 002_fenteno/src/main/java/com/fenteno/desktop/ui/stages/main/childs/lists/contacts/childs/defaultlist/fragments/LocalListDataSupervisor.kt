/*
 * Runs LocalListDataLoader inside a supervisorScope, so one failing async load does not cancel its
 * sibling jobs, and returns the list the loader filled.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlinx.coroutines.supervisorScope
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

internal class LocalListDataSupervisor (
    private val fragment: DefaultListContactsFragment<*>,
    private val newContacts: ArrayList<IContactModel>,
) {
    suspend fun load() = supervisorScope { LocalListDataLoader(fragment, newContacts).run { loadContacts() } }
}
