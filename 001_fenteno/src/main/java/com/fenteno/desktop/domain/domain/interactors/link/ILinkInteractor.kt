package com.fenteno.desktop.domain.domain.interactors.link

import com.fenteno.desktop.core.data.services.link.events.LinkEventListener

/**
 * getVcsCreateMeetingLink yields an empty string when no endpoint is known, so callers should test
 * for empty before opening it.
 */
interface ILinkInteractor {

    /**
     * Open link in default web browser
     *
     * @return true if link opened correctly
     * else - return false
     */
    fun openLink(link: String): Boolean

    /**
     * Open mail link in default mail client
     *
     * @return true if mail opened correctly
     * else - return false
     */
    fun openMail(mail: String): Boolean

    /**
     * Open file by uri
     *
     * @return true if file opened correctly
     * else - return false
     */
    fun openFile(uri: String): Boolean

    /**
     * Browse uri in target os directory (browser/finder)
     *
     * @param uri - uri in file system or http link
     * @param withSelectionFile - if true - open folder and select file
     *
     * @return true if uri opened correctly
     * else - return false
     */
    fun browseInDirectory(uri: String, withSelectionFile: Boolean = true): Boolean

    /**
     * @return vcs url to create online meeting
     */
    fun getVcsCreateMeetingLink(): String

    /**
     * Add Link Event Listener to listen internal Fenteno events
     */
    suspend fun addLinkEventListener(listener: LinkEventListener)

    /**
     * Remove Link Event Listener from listen internal Fenteno events
     */
    fun removeLinkEventListener(listener: LinkEventListener)

    /**
     * Runs the link check of the link repository
     */
    fun checkAndWork()

    /**
     * Appends the path separator to the path if it doesn't end with one
     */
    fun checkAndPasteSlashToPath(path: String): String

    /**
     * On destroy
     */
    fun onDestroy()

}
