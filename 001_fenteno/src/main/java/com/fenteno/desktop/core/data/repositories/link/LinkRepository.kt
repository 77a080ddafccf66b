/*
 * Implements ILinkRepository by passing each call unchanged to the injected ILinkService, so
 * results, listener registration and lifecycle behaviour all come from that service. It keeps no
 * state of its own.
 */
package com.fenteno.desktop.core.data.repositories.link

import com.fenteno.desktop.core.data.services.link.ILinkService
import com.fenteno.desktop.core.data.services.link.events.LinkEventListener
import javax.inject.Inject

/**
 * Built through constructor injection, with the link service as its only dependency.
 */
class LinkRepository @Inject constructor(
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

    override suspend fun addLinkEventListener(listener: LinkEventListener) {
        linkService.addLinkEventListener(listener)
    }

    override fun removeLinkEventListener(listener: LinkEventListener) {
        linkService.removeLinkEventListener(listener)
    }

    /**
     * The service decides what is checked and done here, and this method adds no logic of its own.
     */
    override fun checkAndWork() {
        linkService.checkAndWork()
    }

    /**
     * Hands teardown to the service, since the repository holds nothing of its own to release.
     */
    override fun onDestroy() {
        linkService.onDestroy()
    }
}
