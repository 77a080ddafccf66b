/*
 * Declares opening of links, mail and files, link event listener registration, and a path helper.
 */
package com.fenteno.desktop.domain.interactors.link

import com.fenteno.desktop.data.services.link.events.LinkEventListener

interface ILinkInteractor {

    fun openLink(link: String): Boolean

    fun openMail(mail: String): Boolean

    fun openFile(uri: String): Boolean

    /**
     * withSelectionFile defaults to true and LinkInteractor passes it on unchanged.
     */
    fun browseInDirectory(uri: String, withSelectionFile: Boolean = true): Boolean

    fun getVcsCreateMeetingLink(): String

    suspend fun addLinkEventListener(listener: LinkEventListener)

    fun removeLinkEventListener(listener: LinkEventListener)

    suspend fun checkAndHandleURI()

    fun checkAndWork()

    fun checkAndPasteSlashToPath(path: String): String

    fun onDestroy()
}
