package com.fenteno.desktop.data.repositories.link

import com.fenteno.desktop.data.services.link.events.LinkEventListener

/**
 * Methods returning Boolean report whether the request was available; handleLinkByPublicId returns
 * nothing, so its outcome never reaches the caller.
 */
interface ILinkRepository {

    /**
     * Handle link by specific public `id`
     *
     * @param type link type
     */
    fun handleLinkByPublicId(type: String, publicID: String)

    /**
     * Browse regular link in available browser
     *
     * @param link Internet uri
     * @return link is available
     */
    fun browseRegularLink(link: String): Boolean

    /**
     * Create a new email and open the email client
     *
     * @param mail mail uri
     * @return mail is success
     */
    fun openMail(mail: String): Boolean

    /**
     * Open file
     *
     * @param uri file uri, without `file://` prefix
     * @return is available
     */
    fun openFile(uri: String): Boolean

    /**
     * Browse in directory
     *
     * @param uri file uri, without `file://` prefix
     * @param withSelectionFile is file or only folder, if `uri` is without file then **SHOULD** be false
     * @return is available
     */
    fun browseInDirectory(uri: String, withSelectionFile: Boolean): Boolean

    /**
     * Registration suspends but removal does not, so listeners can be removed from plain,
     * non-suspending teardown code.
     */
    suspend fun addLinkEventListener(listener: LinkEventListener)

    fun removeLinkEventListener(listener: LinkEventListener)

    suspend fun checkAndHandleURI()

    fun checkAndWork()

    fun onDestroy()
}
