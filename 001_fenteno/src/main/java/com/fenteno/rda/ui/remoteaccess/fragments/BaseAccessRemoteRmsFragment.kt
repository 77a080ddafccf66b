/*
 * Keeps one child dialog per RDA session id, and creates, swaps and hides them as the RdaService
 * delivers show, hide and close events. On construction it injects its services, registers itself
 * as a listener and installs the navigator's closeRdaDialog callback, which the closeRdaDialog
 * event passes on to. A separate sessionList of ids records the active sessions: addModelList also
 * hands a new session's recipient info to any open connections list, and removeModelList reports
 * whether the list is now empty. Dialogs are created with the current screenIndex, which
 * addModelList updates. onDestroy unregisters the listener and hides every child.
 */
package com.fenteno.rda.ui.remoteaccess.fragments

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.rda.RemoteComponent
import com.fenteno.rda.core.data.enums.RdaConnectionType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.events.RdaDialogEventListener
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.ui.remoteaccess.controllers.BaseAccessRemoteRmsController
import com.fenteno.rda.ui.remoteaccess.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment
import javax.inject.Inject
import kotlinx.coroutines.withContext

/** Parent fragment that shows and hides the remote access dialogs of the RDA sessions. */
class BaseAccessRemoteRmsFragment(
    private val context: IApplicationContext,
    private val navigator: IRemoteAccessRmsNavigator
) : BaseFragment<BaseAccessRemoteRmsController>(), RdaDialogEventListener {

    @Inject
    lateinit var rdaService: RdaService

    @Inject
    override lateinit var logService: ILogService

    /**
     * Ids of tracked sessions, kept free of duplicates by addModelList and separate from the
     * dialogs held in childs.
     */
    private var sessionList = mutableListOf<String>()

    override val controller: BaseAccessRemoteRmsController = BaseAccessRemoteRmsController(this)

    init {
        // RemoteComponent.remoteComponent must be set before construction; otherwise injection is
        // skipped and reading the lateinit rdaService below throws.
        RemoteComponent.remoteComponent?.inject(this)

        // onDestroy removes this registration again.
        rdaService.addRdaEventListener(this)

        // Decides whether a closed dialog's window goes away, or whether a connections list that
        // still holds sessions stays open under another session id.
        navigator.closeRdaDialog = { dialogId, removeModelFromList ->
            var otherDialogId = ""

            val dialogController = childs[dialogId]
            // The list of sessions is only closed if it has no sessions left
            val destroyWindow = when (dialogController) {
                // If a session is closed but there are sessions in the list, we don't need to close the window
                is RemoteConnectionsFragment -> {
                    // A non-empty list keeps its window. For example, closing id "A" while the
                    // list's first entry has session id "B" moves the window from key "A" to key
                    // "B".
                    val list = dialogController.list
                    if (list.isEmpty()) {
                        true
                    } else {
                        otherDialogId = list[0].sessionID.get()
                        false
                    }
                }

                is IncomingRemoteAccessRmsFragment,
                is OutgoingRemoteAccessRmsFragment,
                is OutgoingCodeRemoteAccessFragment -> true

                else -> false
            }


            if (destroyWindow) {
                // Single dialogs and an empty list are hidden, and the id leaves sessionList only
                // when the caller asks for it.
                hideDialog(dialogId)
                if (removeModelFromList) removeModelList(dialogId)
            } else {
                // The window stays open: it is unmapped without being hidden and, when a next id
                // exists, filed under it so later events for that id find it. Here the closed id
                // is dropped from sessionList whatever removeModelFromList says.
                val dialog = childs.remove(dialogId)
                if (dialog != null) {
                    removeModelList(dialogId)
                    // otherDialogId stays empty when the child was not a connections list, so the
                    // dialog is only unmapped.
                    if (otherDialogId != "") {
                        childs[otherDialogId] = dialog
                    }
                } else {
                    // No child is held under this id, so only the session record is dropped.
                    removeModelList(dialogId)
                }
            }
        }
    }

    /** Index of the monitor on which the window should be displayed. */
    var screenIndex = 0

    /**
     * Stores the screen index even when the id is a duplicate. If rdaService has no recipient info
     * for the id, the id stays in sessionList but no list is updated.
     */
    fun addModelList(dialogId: String, screenIndex: Int) {
        this.screenIndex = screenIndex
        if (sessionList.contains(dialogId)) {
            logService.warning(TAG,"the session $dialogId already exists.")
            return
        }
        sessionList.add(dialogId)
        val connectionRequest = rdaService.getRecipientInfo(dialogId) ?: return
        // Every open connections list gets the new entry; for example, a list showing A gains B.
        childs.forEach { (_, child) ->
            if (child is RemoteConnectionsFragment) {
                child.addModelList(connectionRequest)
            }
        }
        logService.debug(TAG,"Added the session $dialogId to the list. The size of the session list is ${sessionList.size}")
    }

    /**
     * Returns true when no sessions remain, including when dialogId was not present. For example,
     * [A] minus A gives true, and [A, B] minus C gives false.
     */
    fun removeModelList(dialogId: String): Boolean {
        val model = sessionList.firstOrNull { it == dialogId }
        if (model != null) {
            sessionList.remove(model)
            logService.debug(TAG,"Removed the session $dialogId from the list. The size of the session list is ${sessionList.size}")
        }
        return sessionList.isEmpty()
    }

    /**
     * Unregisters first so that no new events create dialogs during teardown, then hides each
     * child, and destroys the controller last.
     */
    override fun onDestroy() {
        rdaService.removeRdaEventListener(this)
        childs.forEach { (id, _) ->
            hideDialog(id)
        }

        controller.onDestroy()
    }

    override val nameFragment: String get() = this::class.java.name

    /**
     * Hides a dialog only if the child under dialogId is the kind that matches rdaConnectionType.
     * For example, an INCOMING hide for an id that holds a connections list does nothing.
     */
    override suspend fun hideRdaDialog(dialogId: String, rdaConnectionType: RdaConnectionType) {
        when (rdaConnectionType) {
            RdaConnectionType.INCOMING -> {
                if (childs[dialogId] is IncomingRemoteAccessRmsFragment) {
                    hideChildDialog(dialogId)
                }
            }

            RdaConnectionType.OUTGOING -> {
                if (childs[dialogId] is OutgoingRemoteAccessRmsFragment) {
                    hideChildDialog(dialogId)
                }
            }

            RdaConnectionType.LIST_OF_INCOMING -> {
                if (childs[dialogId] is RemoteConnectionsFragment) {
                    hideChildDialog(dialogId)
                }
            }

            RdaConnectionType.CODE -> {
                if (childs[dialogId] is OutgoingCodeRemoteAccessFragment) {
                    hideChildDialog(dialogId)
                }
            }
        }
    }

    /**
     * Recipient info is read before the context switch. INCOMING, OUTGOING and LIST_OF_INCOMING
     * show nothing without it, while CODE does not use it.
     */
    override suspend fun showRdaDialog(
        dialogId: String,
        rdaConnectionType: RdaConnectionType,
        rdaState: RdaState,
        position: Pair<Double, Double>?,
        recipientCode: String?,
        customNameHost: String?,
        currentUserCode: String?
    ) {
        val recipientInfo = rdaService.getRecipientInfo(dialogId)

        withContext(coroutineContext) {
            when (rdaConnectionType) {
                RdaConnectionType.INCOMING -> {
                    if (recipientInfo == null) return@withContext
                    val dialog = IncomingRemoteAccessRmsFragment(
                        context = context,
                        navigator = navigator,
                        dialogId = dialogId,
                        baseRemoteAccessModel = recipientInfo,
                        screenIndex = screenIndex
                    )
                    showChildDialog(dialogId, dialog)
                }

                RdaConnectionType.OUTGOING -> {
                    if (recipientInfo == null) return@withContext
                    val dialog = OutgoingRemoteAccessRmsFragment(
                        context = context,
                        navigator = navigator,
                        dialogId = dialogId,
                        dialogState = rdaState,
                        baseRemoteAccessModel = recipientInfo,
                        screenIndex = screenIndex
                    )
                    showChildDialog(dialogId, dialog)
                }

                RdaConnectionType.LIST_OF_INCOMING -> {
                    if (recipientInfo == null) return@withContext
                    // Any dialog already under this id is hidden first, so the new list replaces
                    // it.
                    hideDialog(dialogId)
                    // Without a given position, the list opens at (200.0, 200.0).
                    val list = RemoteConnectionsFragment(
                        context = context,
                        navigator = navigator,
                        dialogId = dialogId,
                        recipientInfo = recipientInfo,
                        position = position ?: Pair(200.0, 200.0),
                        screenIndex = screenIndex
                    )

                    showChildDialog(dialogId, list)
                }

                RdaConnectionType.CODE -> {
                    // An open code dialog is reused: its code is updated and its window expanded,
                    // even when currentUserCode is null.
                    val child = childs[dialogId]
                    if (child is OutgoingCodeRemoteAccessFragment) {
                        child.controller.setCode(recipientCode)
                        child.expandWindow()
                        return@withContext
                    }
                    // A new code dialog needs currentUserCode, while recipientCode may be null.
                    if (currentUserCode == null) return@withContext
                    val list = OutgoingCodeRemoteAccessFragment(
                        context = context,
                        navigator = navigator,
                        dialogState = rdaState,
                        code = recipientCode,
                        currentUserCode = currentUserCode,
                        customName = customNameHost,
                        screenIndex = screenIndex
                    )
                    showChildDialog(dialogId, list)
                }
            }
        }
    }

    private fun hideDialog(dialogId: String) {
        hideChildDialog(dialogId)
    }

    /**
     * Delegates to the callback installed in init; if navigator.closeRdaDialog has been set to
     * null, the close is ignored.
     */
    override suspend fun closeRdaDialog(dialogId: String, removeFromList: Boolean) {
        withContext(coroutineContext) {
            navigator.closeRdaDialog?.invoke(dialogId, removeFromList)
        }
    }

    companion object {

        private const val TAG = "BaseAccessRemoteRmsFragment"
    }
}
