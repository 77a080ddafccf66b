package com.fenteno.desktop.core.data.services.link

import com.fenteno.desktop.core.data.services.link.events.AuthorizationLinkEventListener
import com.fenteno.desktop.core.data.services.link.events.ConferenceLinkEventListener
import com.fenteno.desktop.core.data.services.link.events.ExternalLinkEventListener
import com.fenteno.desktop.core.data.services.link.events.SupportLineLinkEventListener

/**
 * Hands a link to a listener with a callback through which the listener removes the handled key
 * from the URI stack. The add* forms replay a stored link to a listener added later.
 */
internal suspend fun ConferenceLinkEventListener.addConferenceSender(id: String, linkService: LinkService) =
    conferenceUriSender(id, linkService)

internal suspend fun ConferenceLinkEventListener.conferenceUriSender(publicID: String, linkService: LinkService) {
    onConferenceLink(publicID) { linkService.removeFromUriStack(it) }
}

internal suspend fun SupportLineLinkEventListener.addSupportLineSender(id: String, linkService: LinkService) =
    supportLineUriSender(id, linkService)

internal suspend fun SupportLineLinkEventListener.supportLineUriSender(publicID: String, linkService: LinkService) {
    onSupportLineLink(publicID) { linkService.removeFromUriStack(it) }
}

internal suspend fun AuthorizationLinkEventListener.addAuthorizationSender(code: String, linkService: LinkService) =
    externalAuthorizationSender(code, linkService)

internal suspend fun AuthorizationLinkEventListener.externalAuthorizationSender(code: String, linkService: LinkService) {
    onAuthorizationLink(code) { linkService.removeFromUriStack(it) }
}

internal suspend fun ExternalLinkEventListener.addExternalSender(code: String, linkService: LinkService) =
    portal1CAccountSender(code, linkService)

internal suspend fun ExternalLinkEventListener.portal1CAccountSender(code: String, linkService: LinkService) {
    onPortal1CAccountLink(code) { linkService.removeFromUriStack(it) }
}
