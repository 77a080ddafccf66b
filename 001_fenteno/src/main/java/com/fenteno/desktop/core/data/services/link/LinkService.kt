/*
 * Routes incoming links to registered listeners by their type string, and opens mail addresses,
 * files, folders and web links through OS commands or java.awt.Desktop. handleLinkByPublicId picks
 * a handler, which launches on scope, emits an ADD action onto uriMapFlow and then notifies the
 * listeners of the matching interface through sendEvents. uriMap is only updated while the job
 * started by checkAndWork collects uriMapFlow, so checkAndWork must run before links arrive for
 * them to be recorded. addLinkEventListener replays the recorded links to each new listener, and
 * removeFromUriStack drops an entry again. onDestroy cancels that collector.
 */
package com.fenteno.desktop.core.data.services.link

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.link.events.AuthorizationLinkEventListener
import com.fenteno.desktop.core.data.services.link.events.ConferenceLinkEventListener
import com.fenteno.desktop.core.data.services.link.events.ExternalLinkEventListener
import com.fenteno.desktop.core.data.services.link.events.LinkEventListener
import com.fenteno.desktop.core.data.services.link.events.SupportLineLinkEventListener
import com.fenteno.desktop.logger.ILogService
import java.awt.Desktop
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LinkService @Inject constructor(
    private val context: IApplicationContext,
    private val logService: ILogService
) : ILinkService {
    /**
     * The SupervisorJob keeps a failing handler coroutine from cancelling the scope and the other
     * launched handlers.
     */
    val coroutineContext = Dispatchers.Default + SupervisorJob()
    val scope = CoroutineScope(coroutineContext)
    /**
     * Iteration in sendEvents works on a snapshot, so listeners may be added or removed while
     * events are being sent; adding the same listener twice keeps one entry.
     */
    private val eventListeners = CopyOnWriteArraySet<LinkEventListener>()

    /**
     * Maps a public ID or auth code to its link type; a second ADD with the same key overwrites
     * the stored type.
     */
    private val uriMap = ConcurrentHashMap<String, String>()
    /**
     * Carries (action, key, type) to the collector. With no replay and no buffer, an emit made
     * while no collector is subscribed is dropped.
     */
    private val uriMapFlow = MutableSharedFlow<Triple<UriStackAction, String, String>>()
    /**
     * Stays null until checkAndWork runs, and is reset to null by onDestroy.
     */
    private var uriStackJob: Job? = null

    /**
     * Gives a listener registered after links have arrived the links that are still recorded. It
     * uses the add* callbacks instead of the *UriSender ones, and an entry whose type is not one
     * of the four known keys is only logged.
     */
    override suspend fun addLinkEventListener(listener: LinkEventListener) {
        eventListeners.add(listener)
        // Only the listener just added gets the replay.
        uriMap.forEach { entry ->
            when (entry.value) {
                CONFERENCE_JOIN_STRING -> {
                    // Passing only the new listener keeps existing listeners from being notified
                    // again. If it does not implement this interface, filterIsInstance drops it
                    // and nothing is sent.
                    sendEvents<ConferenceLinkEventListener>(listOf(listener)) {
                        it.addConferenceSender(
                            id = entry.key,
                            linkService = this@LinkService
                        )
                    }
                }

                SUPPORT_LINE_JOIN_STRING -> {
                    sendEvents<SupportLineLinkEventListener>(listOf(listener)) {
                        it.addSupportLineSender(
                            id = entry.key,
                            linkService = this@LinkService
                        )
                    }
                }

                EXTERNAL_AUTH_STRING -> {
                    sendEvents<AuthorizationLinkEventListener>(listOf(listener)) {
                        it.addAuthorizationSender(
                            code = entry.key,
                            linkService = this@LinkService
                        )
                    }
                }

                PORTAL_1C -> {
                    sendEvents<ExternalLinkEventListener>(listOf(listener)) {
                        it.addExternalSender(
                            code = entry.key,
                            linkService = this@LinkService
                        )
                    }
                }

                else -> {
                    logService.warning(TAG, "Unknown link type: ${entry.value}")
                }
            }
        }
    }

    /**
     * Removing a listener leaves uriMap untouched.
     */
    override fun removeLinkEventListener(listener: LinkEventListener) {
        eventListeners.remove(listener)
    }

    /**
     * The reified type filters the listeners to those implementing TEvent. Each exception is
     * logged per listener, so one failing listener does not stop delivery to the rest.
     */
    private suspend inline fun <reified TEvent : LinkEventListener> sendEvents(listeners: Collection<LinkEventListener> = eventListeners, crossinline sender: suspend (event: TEvent) -> Unit) {
        listeners.filterIsInstance<TEvent>().forEach {
            try {
                sender(it)
            } catch (e: Exception) {
                logService.error(TAG, e)
            }
        }
    }

    /**
     * Returns the launched Job. The link is emitted for recording before listeners are notified.
     */
    private fun handleSupportLineUri(publicID: String) = scope.launch {
        logService.debug(TAG, "Handle support line by public ID = $publicID")

        uriMapFlow.emit(
            Triple(
                UriStackAction.ADD,
                publicID,
                SUPPORT_LINE_JOIN_STRING
            )
        )

        sendEvents<SupportLineLinkEventListener> {
            it.supportLineUriSender(
                publicID = publicID,
                linkService = this@LinkService
            )
        }
    }

    private fun handleConferenceUri(publicID: String) = scope.launch {
        logService.debug(TAG, "Handle conference by public ID = $publicID")

        uriMapFlow.emit(
            Triple(
                UriStackAction.ADD,
                publicID,
                CONFERENCE_JOIN_STRING
            )
        )

        sendEvents<ConferenceLinkEventListener> {
            it.conferenceUriSender(
                publicID = publicID,
                linkService = this@LinkService
            )
        }
    }

    private fun handleExternalAuthorization(publicID: String) = scope.launch {
        logService.debug(TAG, "Handle External Authorization by public ID = $publicID")

        // A valid value is "success/<code>". For example, "success/ab12" splits into ["success",
        // "ab12"] and passes, while "success/a/b" has three parts and "error" has one part, so
        // both are rejected.
        val parts = publicID.split("/")

        if (parts.size == 2 && parts[0] == "success") {
            val code = parts[1]

            logService.debug(TAG, "External Authorization getting code = $code")
        } else {
            logService.debug(TAG, "External Authorization failed or invalid format")

            return@launch
        }

        // The key recorded here is the code alone rather than the whole publicID, so
        // removeFromUriStack must be called with the code.
        uriMapFlow.emit(
            Triple(
                UriStackAction.ADD,
                parts[1],
                EXTERNAL_AUTH_STRING
            )
        )

        sendEvents<AuthorizationLinkEventListener> {
            it.externalAuthorizationSender(
                code = parts[1],
                linkService = this@LinkService
            )
        }
    }

    /**
     * Unlike the other handlers, this one emits nothing to uriMapFlow, so Portal-1C links are
     * neither recorded nor replayed to listeners added later.
     */
    private fun handlePortal1CAccountAdd(publicID: String) = scope.launch {
        logService.debug(TAG, "Handle adding External Account by public ID = $publicID")

        val parts = publicID.split("/")

        if (parts.size == 2 && parts[0] == "success") {
            val code = parts[1]

            sendEvents<ExternalLinkEventListener> {
                it.portal1CAccountSender(
                    code = code,
                    linkService = this@LinkService
                )
            }

            logService.debug(TAG, "External Portal-1C account authorization complete.")
        } else {
            logService.debug(TAG, "Adding Portal-1C account failed or invalid format")

            return@launch
        }

    }

    /**
     * The collector only reads the key for REMOVE, so the empty type string is ignored.
     */
    internal fun removeFromUriStack(publicID: String) = scope.launch {
        uriMapFlow.emit(
            Triple(
                UriStackAction.REMOVE,
                publicID,
                ""
            )
        )
    }

    /**
     * The check looks for "mailto:" anywhere in the string. For example, "user@host" becomes
     * "mailto:user@host", while "mailto:user@host" is passed unchanged.
     */
    override fun openMail(mail: String): Boolean {
        val resultLink = if (!mail.contains("mailto:")) {
            "mailto:$mail"
        } else {
            mail
        }

        return browseRegularLink(resultLink)
    }

    /**
     * Returns true as soon as xdg-open starts or Desktop.open returns, not when a program has
     * actually shown the file.
     */
    override fun openFile(uri: String): Boolean {
        if (context.os == IApplicationContext.OS.LINUX) {
            try {
                val command = ProcessBuilder()
                command.command("xdg-open", uri)
                command.start()
            } catch (e: Exception) {
                logService.error("OPEN FILE", e)

                return false
            }


        } else if (Desktop.isDesktopSupported() && Desktop.getDesktop()
                .isSupported(Desktop.Action.OPEN)
        ) {
            try {
                Desktop.getDesktop().open(File(uri))
            } catch (e: Exception) {
                logService.error("OPEN FILE", e)

                return false
            }
        } else {
            return false
        }

        return true
    }

    /**
     * When withSelectionFile is true, the file manager shows the containing folder with the file
     * highlighted instead of opening the path itself.
     */
    override fun browseInDirectory(
        uri: String,
        withSelectionFile: Boolean,
    ): Boolean {
        val command = ProcessBuilder()
        try {
            when (context.os) {
                IApplicationContext.OS.LINUX -> {
                    if (withSelectionFile) {
                        // Ask the file manager over D-Bus to show the file selected
                        command.command(
                            "gdbus",
                            "call",
                            "--session",
                            "--dest",
                            "org.freedesktop.FileManager1",
                            "--object-path",
                            "/org/freedesktop/FileManager1",
                            "--method",
                            "org.freedesktop.FileManager1.ShowItems",
                            "['file://${uri.replace("\\", "\\\\").replace("'", "\\'")}']",
                            ""
                        )

                        // Only a failure to start gdbus triggers the xdg fallback; the exit status
                        // of a started gdbus call is not checked.
                        try {
                            command.start()
                        } catch (e: Exception) {
                            logService.warning(
                                "OPEN DIR",
                                "Cannot open directory with gdbus error: ${e.message}. Try open with xdg.."
                            )

                            openWithXdg(uri, command)
                        }

                    } else {
                        openWithXdg(uri, command)
                    }
                }

                IApplicationContext.OS.WINDOWS -> {
                    if (withSelectionFile) {
                        // Explorer expects the "/select," switch followed by the quoted path in
                        // order to highlight the item.
                        command.command(
                            "explorer.exe",
                            "/select,",
                            "\"$uri\""
                        )
                    } else {
                        command.command("explorer.exe", "\"$uri\"")
                    }

                    command.start()
                }

                IApplicationContext.OS.MAC -> {
                    if (withSelectionFile) {
                        // The -R flag of open reveals the item in Finder rather than opening it.
                        command.command("open", "-R", uri)
                    } else {
                        command.command("open", uri)
                    }

                    command.start()
                }

                else -> {
                    logService.error("OPEN DIR", "could not support open directory in this operation system")
                    return false
                }
            }
        } catch (e: Exception) {

            // Also catches start failures coming from the openWithXdg fallback.
            logService.error("OPEN DIR", "error when open directory: ${e.message}")

            return false
        }

        return true
    }

    /**
     * Returns at once because every handler runs in its own coroutine on scope.
     */
    override fun handleLinkByPublicId(type: String, publicID: String) {
        when (type) {
            CONFERENCE_JOIN_STRING -> handleConferenceUri(publicID)
            SUPPORT_LINE_JOIN_STRING -> handleSupportLineUri(publicID)
            EXTERNAL_AUTH_STRING -> handleExternalAuthorization(publicID)
            PORTAL_1C -> handlePortal1CAccountAdd(publicID)
            else -> logService.warning("LinkService", "No type found $type")
        }
    }

    /**
     * Each OS branch hands the link to the system handler by starting a process, and the result
     * only reports whether that process started. Other systems use Desktop.browse, which needs a
     * valid URI.
     */
    override fun browseRegularLink(link: String): Boolean {
        val builder = ProcessBuilder()
        when (context.os) {
            IApplicationContext.OS.LINUX -> {
                try {
                    builder.command("xdg-open", link)
                        .start()
                    return true
                } catch (e: Exception) {
                    logService.error("OPEN URI", e)
                    return false
                }
            }

            IApplicationContext.OS.WINDOWS -> {
                try {
                    // Windows passes the link through rundll32 and url.dll's FileProtocolHandler,
                    // which opens it with the registered default program.
                    builder.command("rundll32", "url.dll,FileProtocolHandler", link)
                        .start()
                    return true
                } catch (e: Exception) {
                    logService.error("OPEN URI", e)
                }
            }

            IApplicationContext.OS.MAC -> {
                try {
                    builder.command("open", link)
                        .start()
                    return true
                } catch (e: Exception) {
                    logService.error("OPEN URI", e)
                    return false
                }
            }

            else -> {
                if (Desktop.isDesktopSupported() && Desktop.getDesktop()
                        .isSupported(Desktop.Action.BROWSE)
                ) {
                    try {
                        Desktop.getDesktop().browse(URI(link))
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                        return false
                    } catch (e: IOException) {
                        return false
                    }

                    return true
                } else {
                    return false
                }
            }
        }

        // Reached only when starting the Windows process throws, because that catch block does not
        // return.
        return false
    }

    /**
     * Starts a collector only if none is running, so each uriMapFlow action is applied once.
     */
    override fun checkAndWork() {
        val stackJob = uriStackJob
        if (stackJob != null && stackJob.isActive) return

        uriStackJob = createUriStackJob()
    }

    /**
     * The collector applies ADD and REMOVE actions to uriMap in the order they were emitted.
     */
    private fun createUriStackJob() = uriMapFlow
        .onEach {
            when (it.first) {
                UriStackAction.ADD -> {
                    uriMap[it.second] = it.third
                }

                UriStackAction.REMOVE -> {
                    uriMap.remove(it.second)
                }
            }
        }.launchIn(scope)

    private fun openWithXdg(uri: String, command: ProcessBuilder) {
        // An existing regular file is replaced by its parent folder, so "/home/u/a.txt" opens
        // "/home/u". Directories and paths that do not exist are passed through unchanged.
        val path = if (File(uri).isFile) File(uri).parent else uri

        command.command("xdg-open", path)

        command.start()
    }

    /**
     * Cancels only the collector; handlers already launched on scope keep running and uriMap keeps
     * its entries. A later checkAndWork can start a new collector.
     */
    override fun onDestroy() {
        uriStackJob?.cancel()
        uriStackJob = null
    }

    enum class UriStackAction {
        ADD, REMOVE
    }

    /**
     * The first four constants are the type strings accepted by handleLinkByPublicId and stored as
     * values in uriMap.
     */
    companion object {
        private const val SUPPORT_LINE_JOIN_STRING = "s"
        private const val CONFERENCE_JOIN_STRING = "g"
        private const val EXTERNAL_AUTH_STRING = "oauth"
        private const val PORTAL_1C = "portal-1c"
        private const val TAG = "LinkService"
    }
}
