/*
 * Decides how a link is opened and passes mail, file and listener calls straight to the link
 * repository. openLink splits deep links and same-host join links into a type and public ID for
 * handleLinkByPublicId, adds a personal token to links on a stored VCS host, and browses
 * everything else. VCS endpoints and the token are read from vcsRepository on each call; nothing
 * is cached here.
 */
package com.fenteno.desktop.domain.interactors.link

import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.repositories.link.ILinkRepository
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.repositories.vcs.IVcsRepository
import com.fenteno.desktop.data.services.link.events.LinkEventListener
import com.fenteno.desktop.utils.ApplicationContext
import java.net.URL
import java.sql.SQLException

class LinkInteractor(
    private val context: ApplicationContext,
    private val linkRepository: ILinkRepository,
    private val localPreferenceRepository: ILocalPreferenceRepository,
    private val vcsRepository: IVcsRepository
) : ILinkInteractor {

    companion object {
        private const val TAG: String = "LinkInteractor"
    }

    /**
     * Returns false only when something inside the try throws; deep links and same-host join links
     * return true whatever the repository does, and all other branches return the browse result.
     */
    override fun openLink(link: String): Boolean {
        // TODO Ограничение на предложенные URI Schemes. EnumEntity c найденными URI Schemes для System.openURI?
        // https, http, tel, skype, contact, notes, mailto, callto, sip, rdp, message, imap, pop, sms, mms
        // ldap, exchange, about, select-account, feedback, imaps, itms, pops, ws
        if (link.startsWith("//") || link.startsWith("connect://")) {
            LogUtils.info(TAG, "Link is deeplink!")
            val (type, publicId) = parseDeepLink(link)
            linkRepository.handleLinkByPublicId(type, publicId)
            return true
        } else {
            try {
                var openedLink = link
                if (!link.contains("://", ignoreCase = true)) {
                    LogUtils.warning(TAG, "Adding HTTP scheme to the link: $link")
                    openedLink = "http://$link"
                }
                val urlLink = URL(openedLink)
                val prefApiURL = localPreferenceRepository.getGlobalApplicationPreferences().apiUrl

                // With no API URL configured, the join and VCS checks are skipped and the link is
                // browsed as is.
                if (prefApiURL.isEmpty()) {
                    LogUtils.info(TAG, "Try to open link: $openedLink")
                    return linkRepository.browseRegularLink(openedLink)
                }

                // A malformed API URL preference throws here and makes even an ordinary link
                // return false.
                val urlApi = URL(prefApiURL)

                // TODO -- link ->  openedLink
                if ((openedLink != context.getLinkForgot() && openedLink != "https://connect-app.example/offer/"
                            && openedLink != "https://connect-app.example/confidence/#2")
                ) {
                    // Если ссылка на имеет тот же хост, что и ссылка на апи,
                    // то это ссылка на создание конференции. Если ссылка другого хоста, то открываем штатно
                    // Проверим публичные ссылки
                    if (urlLink.host == urlApi.host && openedLink.contains("/join/")) {
                        // URL.host excludes the port, so a join link on the API host matches
                        // whatever port it uses; this branch then reaches the final return true.
                        LogUtils.info(TAG, "Try to open public Connect join link: $link")
                        val (type, publicId) = parsePublicConnectJoinLink(link)
                        linkRepository.handleLinkByPublicId(type, publicId)
                    } else {
                        // проверяем на ссылку на VCS
                        return if (isThisVcsLink(openedLink)) {
                            LogUtils.info(TAG, "Try to open public Connect VCS link: $link")
                            // Builds the token-bearing VCS link from openedLink.
                            val resultLink = getJoinToVcsLink(openedLink)
                            linkRepository.browseRegularLink(resultLink)
                        } else {
                            LogUtils.info(TAG, "Try to open link: $openedLink")
                            linkRepository.browseRegularLink(openedLink)
                        }
                    }
                } else {
                    // The forgot link from context and the two fixed pages are browsed directly
                    // even when they share the API host.
                    LogUtils.info(TAG, "Try to open forgot, offer or confidence link: $openedLink")
                    return linkRepository.browseRegularLink(openedLink)
                }
            } catch (e: Exception) {
                // Exceptions from URL parsing, the preference read or the repository all end here
                // as a logged error and false.
                LogUtils.error(TAG, "Can't create URL from link $link: $e")
                return false
            }
        }
        return true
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

    /**
     * Uses only the first stored endpoint and returns an empty string when there are none.
     */
    override fun getVcsCreateMeetingLink(): String {
        val endpoints = vcsRepository.getVcsEndpoints()

        if (endpoints.isNotEmpty()) {
            val endpoint = endpoints.first()

            var portStr = ""
            if (endpoint.port !in setOf(0, 80, 443)) {
                portStr = ":${endpoint.port}"
            }

            return "${endpoint.scheme}://${endpoint.host}$portStr"
        } else {
            LogUtils.warning(
                TAG,
                "Endpoints or token is empty. Can not create url for video meeting"
            )
            return ""
        }
    }

    override suspend fun addLinkEventListener(listener: LinkEventListener) {
        linkRepository.addLinkEventListener(listener)
    }

    override fun removeLinkEventListener(listener: LinkEventListener) {
        linkRepository.removeLinkEventListener(listener)
    }

    override suspend fun checkAndHandleURI() {
        linkRepository.checkAndHandleURI()
    }

    override fun checkAndWork() {
        linkRepository.checkAndWork()
    }

    override fun checkAndPasteSlashToPath(path: String) : String {
        // Compares the last character with PATH_SEPARATOR, so a path already ending in it is
        // returned unchanged; an empty path makes last() throw NoSuchElementException.
        return if (path.last().toString() != Constants.PATH_SEPARATOR)
            "${path}${Constants.PATH_SEPARATOR}"
                else path
    }

    override fun onDestroy() {
        linkRepository.onDestroy()
    }

    // deep link это всегда ссылка на Connect!, даже на публичный тип
    // формат -- connect://type/publicID
    // Приходится сделать костыль с неправильной обработкой ссылки с таким форматом - "//type/publicID"
    private fun parseDeepLink(link: String): Pair<String, String> {
        val correctLink = link.substringAfter("//", "")
        val publicID = correctLink.substringAfter("/", "")
        val type = correctLink.substringBefore("/", "")
        return Pair(type, publicID)
    }

    // формат ссылки -- localhost:3000/join/public-scenario/<publicID>
    private fun parsePublicConnectJoinLink(link: String): Pair<String, String> {
        // Missing delimiters yield the whole input: "h:3000/join/public-scenario/xyz" gives
        // ("public-scenario", "xyz"), and with nothing after the type both parts equal the text
        // after "join/".
        val typeAndId = link.substringAfter("join/")
        val type = typeAndId.substringBefore("/")
        val publicID = typeAndId.substringAfter("/")
        return Pair(type, publicID)
    }

    /**
     *
     * Возвращается ссылка на VCS с присоединением токена Телепорта
     */
    private fun getJoinToVcsLink(joinUrl: String): String {
        val token = getTokenToVcs()

        return if (token.isEmpty()) {
            LogUtils.warning(
                TAG,
                "Token is empty. Can not create url with personal token to join video meeting"
            )
            joinUrl
        } else {
            // An existing token is replaced by cutting at "?token=", so "u?token=old&x=1" becomes
            // "u?token=new" and everything after the old token is dropped; otherwise "?token=" is
            // appended.
            if (joinUrl.contains("?token=")) {
                val index = joinUrl.indexOf("?token=")
                val s1 =  joinUrl.substring(0, index)
                "$s1?token=$token"
            } else {
                "$joinUrl?token=$token"
            }
        }
    }

    /**
     * Проверяем ссылку на соотвествие сохраненным ссылкам из endpoints
     *
     */
    private fun isThisVcsLink(link: String): Boolean {
        // Returns true on the first endpoint whose host equals the link's host, ignoring scheme
        // and port; an SQLException from reading endpoints or any other exception, such as a
        // malformed link, gives false after a warning.
        try {
            val endpoints = vcsRepository.getVcsEndpoints()
            val linkObject = URL(link)
            endpoints.forEach {
                if (linkObject.host == it.host) {
                    return true
                }
            }
        } catch (e: SQLException){
            LogUtils.warning(TAG, "Can't check endpoints, data database is not open!")
        } catch (e: Exception){
            LogUtils.warning(TAG, "Link $link can not convert to URL object")
        }
        return false
    }

    /**
     * Берем token из сохраненных данных телепорта
     *
     *
     */
    private fun getTokenToVcs(): String {
        return vcsRepository.getToken()
    }
}
