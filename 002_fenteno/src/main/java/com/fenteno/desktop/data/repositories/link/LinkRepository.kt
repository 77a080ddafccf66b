/*
 * Passes every link, mail, file and listener call straight to the injected ILinkService with
 * unchanged arguments and returns its results as they are. It keeps no state of its own, so
 * listener registration and teardown live entirely in the service.
 */
package com.fenteno.desktop.data.repositories.link

import com.fenteno.desktop.data.services.link.ILinkService
import com.fenteno.desktop.data.services.link.events.LinkEventListener

class LinkRepository(
    private val linkService: ILinkService
): ILinkRepository {

    override fun handleLinkByPublicId(type: String, publicID: String) {
        linkService.handleLinkByPublicId(type, publicID)
    }

    override fun browseRegularLink(link: String): Boolean {
        return linkService.browseRegularLink(link)
    }

    override fun openMail(mail: String): Boolean {
        return linkService.openMail(mail)
    }

    override fun openFile(uri: String): Boolean {
        return linkService.openFile(uri)
    }

    override fun browseInDirectory(uri: String, withSelectionFile: Boolean): Boolean {
        return linkService.browseInDirectory(uri, withSelectionFile)
    }

    /**
     * Suspends for as long as the service's registration call does.
     */
    override suspend fun addLinkEventListener(listener: LinkEventListener) {
        linkService.addLinkEventListener(listener)
    }

    override fun removeLinkEventListener(listener: LinkEventListener) {
        linkService.removeLinkEventListener(listener)
    }

    override suspend fun checkAndHandleURI() {
        linkService.checkAndHandleURI()
    }

    override fun checkAndWork() {
        linkService.checkAndWork()
    }

    /**
     * Forwards teardown only, because the repository itself holds nothing to release.
     */
    override fun onDestroy() {
        linkService.onDestroy()
    }
}
