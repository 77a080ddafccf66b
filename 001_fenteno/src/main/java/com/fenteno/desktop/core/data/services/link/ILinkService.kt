package com.fenteno.desktop.core.data.services.link

import com.fenteno.desktop.core.data.services.link.events.LinkEventListener

/**
 * Link, mail and file operations return a Boolean outcome, while handleLinkByPublicId returns
 * nothing. Listener registration suspends but removal does not, so adding must run from a
 * coroutine.
 */
interface ILinkService {

    /**
     * Handles a link by its public ID and type.
     *
     * @param type The type of the link.
     * @param publicID The public ID of the link.
     */
    fun handleLinkByPublicId(type: String, publicID: String)

    /**
     * Browses a regular link.
     *
     * @param link The link to browse.
     */
    fun browseRegularLink(link: String): Boolean

    /**
     * Opens a mail.
     *
     * @param mail The mail to open.
     */
    fun openMail(mail: String): Boolean

    /**
     * Opens a file.
     *
     * @param uri The URI of the file.
     */
    fun openFile(uri: String): Boolean

    /**
     * Browses a file in directory.
     *
     * @param uri The URI of the file.
     * @param withSelectionFile Whether the file is selected in its directory.
     */
    fun browseInDirectory(uri: String, withSelectionFile: Boolean): Boolean

    /**
     * Add event listener.
     *
     * @param listener LinkEventListener.
     */
    suspend fun addLinkEventListener(listener: LinkEventListener)

    /**
     * Remove event listener.
     *
     * @param listener LinkEventListener.
     */
    fun removeLinkEventListener(listener: LinkEventListener)

    /**
     * Check and do work
     */
    fun checkAndWork()

    /**
     * Destroy resources
     */
    fun onDestroy()
}
