/*
 * Declares link, mail and file opening actions, link event listener registration, and the
 * checkAndWork and onDestroy hooks.
 */
package com.fenteno.desktop.core.data.repositories.link

import com.fenteno.desktop.core.data.services.link.events.LinkEventListener

interface ILinkRepository {
    fun handleLinkByPublicId(type: String, publicID: String)
    fun browseRegularLink(link: String) : Boolean
    fun openMail(mail: String) : Boolean
    fun openFile(uri: String): Boolean
    fun browseInDirectory(uri: String, withSelectionFile: Boolean): Boolean

    /**
     * Adding a listener suspends while removing one does not, so callers must add from a
     * coroutine.
     */
    suspend fun addLinkEventListener(listener: LinkEventListener)

    fun removeLinkEventListener(listener: LinkEventListener)

    fun checkAndWork()

    fun onDestroy()
}
