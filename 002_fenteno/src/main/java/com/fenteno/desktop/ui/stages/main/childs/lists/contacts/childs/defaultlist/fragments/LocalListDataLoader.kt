/*
 * Loads colleagues, business contacts and conferences at the same time on the fragment's
 * background dispatcher. Whatever succeeds is appended to the caller's list in a fixed order:
 * colleagues, then business contacts, then conferences. The method runs as an extension on a scope
 * that the caller supplies, and LocalListDataSupervisor supplies a supervisor scope for it.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.utils.shortClassName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

internal class LocalListDataLoader(
    private val fragment: DefaultListContactsFragment<*>,
    private val newContacts: ArrayList<IContactModel>,
) {
    // Each source is loaded separately; a failure of one is logged and the others are still added.
    suspend fun CoroutineScope.loadContacts(): ArrayList<IContactModel> {
        // All three jobs start before any of them is awaited, so the total wait is about as long
        // as the slowest load rather than the sum of all three.
        val colleagues = async(fragment.bgDispatcher) { fragment.loadColleagues(fragment) }
        val businessContacts = async(fragment.bgDispatcher) { fragment.loadBusinessContacts(fragment) }
        val conferences = async(fragment.bgDispatcher) { fragment.loadConferences(fragment) }

        try {
            // await rethrows the exception from that job. When it does, addAll never runs, so
            // nothing from that source is added.
            newContacts.addAll(colleagues.await())
        } catch (exception: Exception) {
            LogUtils.warning(
                fragment.javaClass.shortClassName,
                "error from waiting colleagues await ${exception.message}"
            )
        }
        try {
            newContacts.addAll(businessContacts.await())
        } catch (exception: Exception) {
            LogUtils.warning(
                fragment.javaClass.shortClassName,
                "error from waiting businessContacts await ${exception.message}"
            )
        }
        try {
            newContacts.addAll(conferences.await())
        } catch (exception: Exception) {
            LogUtils.warning(
                fragment.javaClass.shortClassName,
                "error from waiting conferences await ${exception.message}"
            )
        }

        // Returns the same list instance that was passed in. Entries it already held are kept, not
        // cleared.
        return newContacts
    }

}
