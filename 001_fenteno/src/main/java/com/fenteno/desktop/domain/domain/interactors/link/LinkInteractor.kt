/*
 * Opens links, mail addresses, files and folders through the link repository. openLink routes each
 * link. Deep links, and join links on the API host, are split into a type and public id for
 * handleLinkByPublicId. Links whose host matches a VCS endpoint get the personal VCS token added
 * before browsing, and all others are browsed as given. The VCS repository supplies both endpoints
 * and token, so meeting links depend on its state at call time. Every other public method is a
 * direct delegation.
 */
package com.fenteno.desktop.domain.domain.interactors.link

import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.link.ILinkRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.vcs.IVcsRepository
import com.fenteno.desktop.core.data.services.link.events.LinkEventListener
import com.fenteno.desktop.logger.ILogService
import java.net.URL
import java.sql.SQLException
import javax.inject.Inject

class LinkInteractor @Inject constructor(
    private val context: IApplicationContext,
    private val linkRepository: ILinkRepository,
    private val localPreferenceRepository: ILocalPreferenceRepository,
    private val vcsRepository: IVcsRepository,
    private val logService: ILogService
): ILinkInteractor {

    companion object {
        private const val TAG = "LinkInteractor"
    }

    override fun openLink(link: String): Boolean {
        return if (link.startsWith("//") || link.startsWith("connect://")) {
            logService.info(TAG, "Link is deeplink!")
            val (type, publicID) = parseDeepLink(link)
            linkRepository.handleLinkByPublicId(type, publicID)
            return true
        } else {
            try {

                var linkWithScheme = link

                if (!link.contains("://", true)) {
                    logService.warning(
                        TAG,
                        "Adding HTTP scheme to the link: $link"
                    )
                    linkWithScheme = "http://$link"
                }

                // The URL is built to validate the link and to read its host later. A malformed
                // link throws here, and the catch returns false.
                val urlLink = URL(linkWithScheme)
                val prefApiURL = localPreferenceRepository.globalApplicationPreferences.apiUrl
                // With no API URL stored, neither join nor VCS routing can apply, so the link is
                // browsed as is.
                if (prefApiURL.isEmpty()) {
                    logService.info(TAG, "Try to open link: $linkWithScheme")
                    return linkRepository.browseRegularLink(linkWithScheme)
                } else {
                    val urlApi = URL(prefApiURL)

                    // Branch order matters. The fixed links are browsed before the join test, and
                    // a join link on the API host is handled in-app even if that host is also a
                    // VCS endpoint.
                    return when {
                        linkWithScheme == context.linkForgot ||
                                linkWithScheme == "https://portal.example/offer/" ||
                                linkWithScheme == "https://portal.example/confidence/#2" -> {
                            logService.info(TAG, "Try to open forgot, offer or confidence link: $linkWithScheme")
                            linkRepository.browseRegularLink(linkWithScheme)
                        }

                        // This needs a host match plus "/join/" anywhere in the string. The parser
                        // then receives the original link, which may lack the added scheme.
                        urlLink.host == urlApi.host && linkWithScheme.contains("/join/") -> {
                            logService.info(
                                TAG,
                                "Try to open public Connect join link: $link"
                            )
                            val (type, publicID) = parsePublicConnectJoinLink(link)
                            linkRepository.handleLinkByPublicId(type, publicID)
                            true
                        }
                        isThisVcsLink(linkWithScheme) -> {
                            logService.info(
                                TAG,
                                "Try to open public Connect VCS link: $link"
                            )
                            val resultLink = getJoinToVcsLink(linkWithScheme)
                            linkRepository.browseRegularLink(resultLink)
                        }
                        else -> {
                            logService.info(TAG, "Try to open link: $linkWithScheme")
                            return linkRepository.browseRegularLink(linkWithScheme)
                        }
                    }
                }
            } catch (e: Exception) {

                // Any exception in this branch ends in false, including a malformed stored API
                // URL, which makes every non-deep link fail.
                logService.error(
                    TAG,
                    "Can't create URL from link $link: $e"
                )
                return false
            }
        }
    }

    override fun openMail(mail: String): Boolean {
        return linkRepository.openMail(mail)
    }

    override fun openFile(uri: String): Boolean {
        return linkRepository.openFile(uri)
    }

    override fun browseInDirectory(uri: String, withSelectionFile: Boolean): Boolean {
        return linkRepository.browseInDirectory(uri, withSelectionFile)
    }

    override fun getVcsCreateMeetingLink(): String {
        val endpoints = vcsRepository.vcsEndpoints

        return if (endpoints.isNotEmpty()) {
            val endpoint = endpoints.first()
            val portStr = if (setOf(0, 80, 443).contains(endpoint.port)) "" else ":${endpoint.port}"
            "${endpoint.scheme}://${endpoint.host}$portStr"
        } else {
            logService.warning(TAG,"Endpoints or token is empty. Can not create url for video meeting")
            ""
        }
    }

    override suspend fun addLinkEventListener(listener: LinkEventListener) {
        return linkRepository.addLinkEventListener(listener)
    }

    override fun removeLinkEventListener(listener: LinkEventListener) {
        return linkRepository.removeLinkEventListener(listener)
    }

    override fun checkAndWork() {
        linkRepository.checkAndWork()
    }

    override fun checkAndPasteSlashToPath(path: String): String {
        // An empty path throws, because last() needs at least one character.
        return if (path.last().toString() != CommonConstants.PATH_SEPARATOR) "$path${CommonConstants.PATH_SEPARATOR}" else path
    }

    override fun onDestroy() {
        linkRepository.onDestroy()
    }

    private fun parseDeepLink(link: String): Pair<String, String> {
        val typeAndId = link.substringAfter("//", "")

        val publicID = typeAndId.substringAfter("/", "")
        val type = typeAndId.substringBefore("/", "")

        return Pair(type, publicID)
    }

    private fun parsePublicConnectJoinLink(link: String): Pair<String, String> {
        // Unlike parseDeepLink, a missing delimiter here returns the whole remainder, so
        // ".../join/abc" yields "abc" as both type and id.
        val typeAndId = link.substringAfter("join/")

        val type = typeAndId.substringBefore("/")
        val publicID = typeAndId.substringAfter("/")

        return Pair(type, publicID)
    }

    private fun getJoinToVcsLink(joinUrl: String): String {
        val token = getTokenToVcs()
        return if (token.isEmpty()) {
            logService.warning(
                TAG,
                "Token is empty. Can not create url with personal token to join video meeting"
            )
            joinUrl
        } else {
            // Replace an existing token parameter with the personal one
            if (joinUrl.contains("?token=")) {
                val index = joinUrl.indexOf("?token=")
                val subJoinUrl = joinUrl.substring(0, index)
                "$subJoinUrl?token=$token"
            } else {
                "$joinUrl${if (joinUrl.contains("?")) "&" else "?"}token=$token"
            }
        }
    }

    private fun isThisVcsLink(link: String): Boolean {
        // Only hosts are compared, so any path or port on an endpoint's host counts as a VCS link.
        try {
            val endpoints = vcsRepository.vcsEndpoints
            val linkObject = URL(link)
            for (endpoint in endpoints) {
                if (linkObject.host == endpoint.host) {
                    return true
                }
            }
        } catch (e: SQLException) {
            logService.warning(TAG,"Can't check endpoints, data database is not open!")
        } catch (e: Exception) {
            logService.warning(TAG,"Link $link can not convert to URL object")
        }
        return false
    }

    private fun getTokenToVcs(): String {
        return vcsRepository.token
    }


}
