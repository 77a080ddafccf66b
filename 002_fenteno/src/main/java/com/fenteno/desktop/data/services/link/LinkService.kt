/*
 * Routes incoming links by type and public id to background tasks, replays remembered links to
 * listeners as they register, and opens mail, web links, files and folders with operating-system
 * tools. The service is its own coroutine scope, so every task and the link-map collector run as
 * its children. The map of public id to link type changes only when the collector started by
 * checkAndWork applies ADD or REMOVE triples taken from uriMapFlow. onDestroy stops that
 * collector, and checkAndWork can start it again.
 */
package com.fenteno.desktop.data.services.link

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.link.events.AuthorizationLinkEventListener
import com.fenteno.desktop.data.services.link.events.ConferenceLinkEventListener
import com.fenteno.desktop.data.services.link.events.ExternalLinkEventListener
import com.fenteno.desktop.data.services.link.events.LinkEventListener
import com.fenteno.desktop.data.services.link.events.SupportLineLinkEventListener
import com.fenteno.desktop.domain.fileproccess.AgentProcessController
import com.fenteno.desktop.utils.ApplicationContext
import java.awt.Desktop
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LinkService(private val context: ApplicationContext) : ILinkService, CoroutineScope {
    /**
     * SupervisorJob keeps a failed task from cancelling its sibling tasks or the scope itself. The
     * tasks run on the Default dispatcher.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + SupervisorJob()

    enum class UriStackAction{
        ADD,REMOVE
    }

    /**
     * Copy-on-write iteration works on a snapshot, so a listener can be added or removed while
     * events are being sent without a ConcurrentModificationException.
     */
    internal val eventListeners: MutableSet<LinkEventListener> = CopyOnWriteArraySet()
    /**
     * Keys are public ids and values are link types; the values are compared with the companion
     * constants.
     */
    private val uriMap: MutableMap<String,String> = ConcurrentHashMap()
    /**
     * Each triple holds the action, the public id and the type. With no replay and no buffer, an
     * emit made while no collector is subscribed is dropped, so entries only land in uriMap after
     * checkAndWork.
     */
    internal val uriMapFlow = MutableSharedFlow<Triple<UriStackAction,String,String>>()
    private var uriStackJob: Job? = null

    /**
     * Registers the listener, then replays every stored link to this listener alone. For example,
     * with uriMap {"abc" -> "g"}, a ConferenceLinkEventListener receives
     * ConferenceListenerSender("abc", this), while a listener of any other type is skipped by
     * sendEventTo's cast.
     */
    override suspend fun addLinkEventListener(listener: LinkEventListener) {
        eventListeners.add(listener)
        uriMap.forEach { (key, value) ->
            when (value) {
                CONFERENCE_JOIN_STRING -> {
                    sendEventTo<ConferenceLinkEventListener>(listener, ConferenceListenerSender(key,this))
                }
                SUPPORT_LINE_JOIN_STRING -> {
                    sendEventTo<SupportLineLinkEventListener>(listener, SupportLineListenerSender(key,this))
                }
                EXTERNAL_AUTH_STRING -> {
                    sendEventTo<AuthorizationLinkEventListener>(listener, AuthorizationListenerSender(key,this))
                }

                PORTAL_1C -> {
                    sendEventTo<ExternalLinkEventListener>(listener, ExternalListenerSender(key,this))
                }

                else -> {
                    // An unknown type stays in the map, so this warning repeats on every later
                    // registration.
                    LogUtils.warning(TAG, "Unknown link type: $value")
                }
            }

        }

    }

    override fun removeLinkEventListener(listener: LinkEventListener) {
        eventListeners.remove(listener)
    }

    /**
     * Sends to every registered listener of type TEvent. Each listener's exception is logged and
     * does not stop delivery to the rest. Reified type checks require inline.
     */
    private suspend inline fun <reified TEvent : LinkEventListener> sendEvents(sender: suspend (TEvent) -> Unit) {
        eventListeners.filterIsInstance<TEvent>().forEach {
            try {
                sender.invoke(it)
            } catch (e: Exception) {
                LogUtils.error(TAG, e)
            }
        }
    }


    private suspend inline fun <reified TEvent : LinkEventListener> sendEventTo(
        listener: LinkEventListener,
        sender: suspend (TEvent) -> Unit
    ) {
        // The safe cast uses the reified type, so a listener that does not implement TEvent is
        // skipped without an error.
        val target = listener as? TEvent ?: return
        try {
            sender.invoke(target)
        } catch (e: Exception) {
            LogUtils.error(TAG, e)
        }
    }

    /**
     * Each handler launches its task in this scope and returns the Job; handleLinkByPublicId
     * ignores it.
     */
    private fun handleSupportLineUri(publicID: String): Job = launch(
        block = SupportLineUriTask(publicID, this))


    private fun handleConferenceUri(publicID: String): Job = launch(
        block = ConferenceUriTask(publicID, this)
    )

    private fun handleExternalAuthorization(publicID: String): Job = launch(block = ExternalAuthorizationTask(publicID,this))

    private fun handlePortal1CAccountAdd(publicID: String): Job = launch(block = Portal1CAccountAddTask(publicID,this))

    /**
     * Emitting can suspend, so this non-suspending entry point launches the emit. The collector
     * ignores the empty type on REMOVE.
     */
    internal fun removeFromUriStack(publicID: String) =
        launch { uriMapFlow.emit(
            Triple(UriStackAction.REMOVE,publicID,"")
        ) }

    /**
     * Consumes the pending link once. uriLink is cleared only after handleURI returns, so the same
     * link is not handled twice.
     */
    override suspend fun checkAndHandleURI() {
        if (context.uriLink.isNotEmpty()) {
            AgentProcessController.getInstance(context).handleURI(context.uriLink)
            context.uriLink = ""
        }
    }

    override fun openMail(mail: String): Boolean {
        var resultLink = mail
        if (!mail.contains("mailto:")) resultLink = "mailto:$mail"
        return browseRegularLink(resultLink)
    }

    override fun openFile(uri: String): Boolean {
        // On Linux, true means xdg-open was started, not that the file opened. Other systems treat
        // uri as a file path for Desktop OPEN and return false when that action is unavailable.
        if (context.os == OSContext.OS.LINUX) {
            try {
                val processBuilder = ProcessBuilder()
                processBuilder.command(
                    "xdg-open",
                    uri

                )
                processBuilder.start()
            } catch (e: Exception) {
                LogUtils.error("OPEN FILE", e)
                return false
            }
        } else {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop()
                    .isSupported(Desktop.Action.OPEN)
            ) {
                try {
                    Desktop.getDesktop().open(File(uri))
                } catch (e: Exception) {
                    LogUtils.error("OPEN FILE", e)
                    return false
                }
            } else {
                return false
            }
        }
        return true

    }

    /**
     * Returns true once the platform command has started. A launch failure, or an unsupported
     * system, gives false.
     */
    override fun browseInDirectory(uri: String, withSelectionFile: Boolean): Boolean {
        val processBuilder = ProcessBuilder()

        try {
            when (context.os) {
                OSContext.OS.LINUX -> {
                    if (withSelectionFile) {
                        // Calls the freedesktop FileManager1 ShowItems method with an array
                        // holding one file URI and an empty startup-id argument, so the file
                        // manager highlights the item.
                        processBuilder.command(
                            "gdbus",
                            "call",
                            "--session",
                            "--dest",
                            "org.freedesktop.FileManager1",
                            "--object-path",
                            "/org/freedesktop/FileManager1",
                            "--method",
                            "org.freedesktop.FileManager1.ShowItems",
                            "['file://$uri']",
                            ""
                        )
                        try {
                            processBuilder.start()
                        } catch (gdbusException: Exception) {
                            LogUtils.warning(
                                "OPEN DIR",
                                "Cannot open directory with gdbus error: ${gdbusException.message}. Try open with xdg..",
                            )
                            xdgOpen(uri, processBuilder)
                        }
                    } else {
                        xdgOpen(uri, processBuilder)
                    }

                }

                OSContext.OS.WINDOWS -> {
                    // With "/select," Explorer opens the containing folder and selects the item.
                    // The path is wrapped in quotes.
                    if (withSelectionFile) processBuilder.command(
                        "explorer.exe",
                        "/select,",
                        "\"${uri}\""
                    ) else processBuilder.command("explorer.exe", "\"${uri}\"")
                    processBuilder.start()
                }

                OSContext.OS.MAC -> {
                    // "open -R" reveals the item in Finder instead of opening it.
                    if (withSelectionFile) processBuilder.command(
                        "open",
                        "-R",
                        uri
                    ) else processBuilder.command("open", uri)
                    processBuilder.start()
                }

                else -> {
                    LogUtils.error("OPEN DIR", "could not support open directory in this operation system")
                    return false
                }
            }
            return true
        } catch (exception: Exception) {
            LogUtils.error("OPEN DIR", "error when open directory: ${exception.message}")
            return false
        }
    }

    /**
     * Reuses the builder by replacing its command. A path to an existing regular file opens its
     * parent, so "/home/u/a.txt" opens "/home/u". Any other value is passed unchanged. Start
     * errors reach the caller's catch.
     */
    private fun xdgOpen(uri: String, processBuilder: ProcessBuilder) {
        val path = if (File(uri).isFile) File(uri).parent
        else uri
        processBuilder.command("xdg-open", path)
        processBuilder.start()
    }

    /**
     * Maps a type to its task launcher. For example, "oauth" starts ExternalAuthorizationTask,
     * while an unmatched type is only logged.
     */
    override fun handleLinkByPublicId(type: String, publicID: String) {
        when (type) {
            CONFERENCE_JOIN_STRING -> {
                handleConferenceUri(publicID)
            }
            SUPPORT_LINE_JOIN_STRING -> {
                handleSupportLineUri(publicID)
            }
            EXTERNAL_AUTH_STRING ->{
                handleExternalAuthorization(publicID)
            }
            PORTAL_1C->{
                handlePortal1CAccountAdd(publicID)
            }
            else -> {
                LogUtils.warning(TAG,"No type found $type")
            }
        }
    }

    override fun browseRegularLink(link: String): Boolean {
        // Linux uses xdg-open and reports success once the process starts. Other systems parse the
        // link as a URI and need Desktop BROWSE support.
        if (context.os == OSContext.OS.LINUX) {
            try {
                val processBuilder = ProcessBuilder()
                processBuilder.command(
                    "xdg-open",
                    link
                )
                processBuilder.start()
                return true
            } catch (e: Exception) {
                LogUtils.error("OPEN URI", e)
                return false
            }
        } else {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop()
                    .isSupported(Desktop.Action.BROWSE)
            ) {
                try {
                    Desktop.getDesktop().browse(URI(link))
                    return true
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    return false
                } catch (e: IOException) {
                    return false
                }
            }
            return false
        }
    }

    /**
     * Starting the collector is idempotent while one is active. After onDestroy or after the
     * collector stops, a new one is created.
     */
    override fun checkAndWork() {
        if (uriStackJob?.isActive == true) return
        uriStackJob = createUriStackJob()
    }

    /**
     * Triples are applied in emission order. ADD overwrites the type already stored for the same
     * id, and REMOVE of a missing id does nothing.
     */
    private fun createUriStackJob() = uriMapFlow.onEach { dataToStack ->
        when(dataToStack.first){
            UriStackAction.ADD -> {
                uriMap[dataToStack.second] = dataToStack.third
            }
            UriStackAction.REMOVE -> {
                uriMap.remove(dataToStack.second)
            }
        }
    }.launchIn(this)

    /**
     * Cancels only the collector. Tasks launched by the handlers keep running, because the scope's
     * SupervisorJob is not cancelled.
     */
    override fun onDestroy() {
        uriStackJob?.cancel()
        uriStackJob = null
    }

    companion object{
        private const val TAG = "LinkService"
        /**
         * These values are matched both in handleLinkByPublicId and against the types stored in
         * uriMap.
         */
        private const val CONFERENCE_JOIN_STRING = "g"
        private const val SUPPORT_LINE_JOIN_STRING = "s"
        private const val EXTERNAL_AUTH_STRING = "oauth"
        private const val PORTAL_1C = "portal-1c"
    }
}
