/*
 * Hosts the remote-access dialogs as child dialogs keyed by session id, creating, reusing, hiding
 * or closing incoming, outgoing, connection-list and code dialogs in response to calls from the
 * RDA service. The constructor registers this fragment with the service and installs the
 * navigator's close callback, and onDestroy undoes the registration and hides each child. The
 * private session list is filled by addModelList and drained by removeModelList and the close
 * callback. Each connection-list child receives the recipient info for every newly added session.
 * screenIndex remembers the last screen passed to addModelList so that dialogs created later are
 * placed on it.
 */
package com.fenteno.rda.ui.rms.fragments

import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.enums.RdaConnectionType
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.events.RdaDialogEventListener
import com.fenteno.rda.data.interactors.IAnonymousInteractor
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.ui.rms.controllers.BaseAccessRemoteRmsController
import com.fenteno.rda.ui.rms.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.rms.stages.RemoteAccessRmsStage
import com.fenteno.rda.ui.rms.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment
import com.fenteno.rda.ui.rms.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment
import com.fenteno.rda.ui.rms.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsRmsFragment
import com.fenteno.rda.ui.rms.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment

import kotlinx.coroutines.withContext

class BaseAccessRemoteRmsFragment(
    internal val context: StageContext,
    private val stage: RemoteAccessRmsStage,
    internal val navigator: IRemoteAccessRmsNavigator,
    val rdaService: RdaService,
    val anonymousInteractor: IAnonymousInteractor,
) : BaseFragment<BaseAccessRemoteRmsController, IFragment>(), RdaDialogEventListener {
    override val controller: BaseAccessRemoteRmsController = BaseAccessRemoteRmsController(this)

    /**
     * Starts at 0 and is overwritten by every addModelList call, including rejected duplicates. It
     * is passed to each dialog built in showRdaDialog.
     */
    var screenIndex: Int = 0

    /**
     * Ids added through addModelList, with duplicates rejected, so each id is held at most once.
     */
    private var sessionList : MutableList<String> =
        mutableListOf()

    init {
        rdaService.addRdaEventListener(this)

        // Example: a connection-list child stored under "A" whose list begins with session "B" is
        // not hidden. It is removed from "A", "A" is dropped from the session list, and the same
        // child is stored again under "B".
        navigator.closeRdaDialog = { dialogId, removeFromList ->

            var newDialogId = ""

            val fragment = childs[dialogId]

            // A non-empty connections list is kept open and moved to its next session instead of being hidden
            val shouldHideDialog = if (fragment is RemoteConnectionsRmsFragment) {
                if (fragment.list.isEmpty())
                    true
                else {
                    newDialogId = fragment.list[0].sessionID.get()
                    false
                }
            } else {
                // Any other child type, or no child for the id, gives false. The else branch then
                // only removes the child entry, if there is one, and the session id.
                fragment is IncomingRemoteAccessRmsFragment ||
                    fragment is OutgoingRemoteAccessRmsFragment ||
                    fragment is OutgoingCodeRemoteAccessFragment
            }

            if (shouldHideDialog) {
                hideDialog(dialogId)

                if (removeFromList) {
                    removeModelList(dialogId)
                }
            }
            else {
                // remove returns null when no child is stored under dialogId. The session id is
                // cleared in both cases.
                val value = childs.remove(dialogId)
                value?.let {
                    removeModelList(dialogId)

                    // An empty id means the child was not a connection list. Such a child is
                    // dropped from childs without being hidden or stored again.
                    if (newDialogId != "")
                        childs.set(newDialogId, value)
                } ?: run {
                    removeModelList(dialogId)
                }
            }

        }
    }

    /**
     * Duplicate ids are logged and skipped. If getRecipientInfo returns null, the id stays in the
     * list but no connection-list child receives a model and no debug line is written.
     */
    fun addModelList(dialogId: String, screenIndex: Int) {
        this.screenIndex = screenIndex

        if (sessionList.contains(dialogId)){
            LogUtils.warning(TAG, "the session $dialogId already exists.")
            return
        }
        sessionList.add(dialogId)

        rdaService.getRecipientInfo(dialogId)?.let { model ->
            childs.forEach { child ->
                (child.value as? RemoteConnectionsRmsFragment)?.addModelList(model)
            }

            LogUtils.debug(TAG,"Added the session $dialogId to the list. The size of the session list is ${sessionList.size}")
        }
    }

    /**
     * Returns true once no sessions remain. This also happens when dialogId was never listed and
     * the list was already empty.
     */
    fun removeModelList(dialogId: String): Boolean {

        sessionList.firstOrNull { it == dialogId }?.let { model ->

            sessionList.remove(model)

            LogUtils.debug(TAG,"Removed the session $dialogId from the list. The size of the session list is ${sessionList.size}")
        }

        return sessionList.isEmpty()
    }

    override val nameFragment: String get() = this.javaClass.name

    override fun getLocale(): ILocale = stage.getLocale()

    /**
     * The listener is removed before the children are hidden, and the controller is destroyed
     * last.
     */
    override fun onDestroy() {
        rdaService.removeRdaEventListener(this)
        childs.forEach{ child ->
            hideDialog(child.key)
        }
        controller.onDestroy()
    }

    internal fun hideDialog(dialogId : String) {
        hideChildDialog(dialogId)
    }

    /**
     * Hides the dialog only when the child stored under the id has the type that matches the
     * connection type. A mismatch or a missing child leaves everything unchanged.
     */
    override suspend fun hideRdaDialog(dialogId: String, rdaConnectionType: RdaConnectionType) {
        when(rdaConnectionType) {
            RdaConnectionType.INCOMING -> {
                if (childs[dialogId] is IncomingRemoteAccessRmsFragment)
                    hideDialog(dialogId)
            }
            RdaConnectionType.OUTGOING -> {
                if (childs[dialogId] is OutgoingRemoteAccessRmsFragment)
                    hideDialog(dialogId)
            }
            RdaConnectionType.LIST_OF_INCOMING -> {
                if (childs[dialogId] is RemoteConnectionsRmsFragment)
                    hideDialog(dialogId)
            }
            RdaConnectionType.CODE -> {
                if (childs[dialogId] is OutgoingCodeRemoteAccessFragment)
                    hideDialog(dialogId)
            }
        }
    }

    override suspend fun showRdaDialog(
        dialogId: String,
        rdaConnectionType: RdaConnectionType,
        rdaState: RdaState,
        position: Pair<Double, Double>?,
        remoteAccessType: RemoteAccessType,
        recipientCode: String?,
        customNameHost: String?,
        currentUserCode: String?
    ) {

        // The model is read before the context switch. INCOMING, OUTGOING and LIST_OF_INCOMING
        // return without showing anything when it is null; CODE never uses it.
        val model = rdaService.getRecipientInfo(dialogId)

        withContext(coroutineContext) {

            when (rdaConnectionType) {
                RdaConnectionType.INCOMING -> {
                    val incomingFragment = IncomingRemoteAccessRmsFragment(
                        context as OSContext,
                        navigator,
                        dialogId,
                        model ?: return@withContext,
                        rdaService,
                        screenIndex,
                        ::getLocale
                    )
                    showChildDialog(
                        dialogId, incomingFragment
                    )
                }
                RdaConnectionType.OUTGOING -> {
                    val fragment = OutgoingRemoteAccessRmsFragment(
                        context as OSContext,
                        navigator,
                        dialogId,
                        rdaState,
                        rdaService,
                        model ?: return@withContext,
                        screenIndex,
                        ::getLocale
                    )
                    showChildDialog(dialogId , fragment)
                }
                RdaConnectionType.LIST_OF_INCOMING -> {
                    // Returning here on a null model keeps any existing dialog under this id
                    // visible.
                    model ?: return@withContext

                    // Any dialog already shown for this id is hidden first, so the new list
                    // replaces it. A null position falls back to (200.0, 200.0).
                    hideDialog(dialogId)

                    val remoteFragment = RemoteConnectionsRmsFragment(
                        context = context as OSContext,
                        navigator = navigator,
                        sessionId = dialogId,
                        firstConnection = model,
                        remoteType = remoteAccessType,
                        rdaService = rdaService,
                        pos = position ?: Pair(200.0, 200.0),
                        screenIndex = screenIndex,
                        ::getLocale
                    )

                    showChildDialog(sessionId = dialogId, remoteFragment)
                }
                RdaConnectionType.CODE -> {
                    // An existing code dialog for this id is reused: its code is replaced, which
                    // may set it to null, and the window is expanded. No second fragment is
                    // created.
                    childs[dialogId]?.let { child ->
                        (child as? OutgoingCodeRemoteAccessFragment)?.let { fragment ->
                            fragment.controller.code = recipientCode
                            fragment.expandWindow()
                            return@withContext
                        }
                    }

                    // A null currentUserCode stops creation, and no code dialog is shown.
                    val fragment = OutgoingCodeRemoteAccessFragment(
                        context as OSContext,
                        navigator,
                        rdaState,
                        rdaService,
                        anonymousInteractor,
                        recipientCode,
                        currentUserCode ?: return@withContext,
                        customNameHost,
                        screenIndex,
                        ::getLocale
                    )

                    showChildDialog(dialogId , fragment)
                }
            }

        }
    }

    /**
     * Delegates to the callback installed in init. If the navigator's callback has been set to
     * null, nothing happens.
     */
    override suspend fun closeRdaDialog(dialogId: String, removeFromList: Boolean) {
        withContext(coroutineContext) {
            navigator.closeRdaDialog?.invoke(dialogId, removeFromList)
        }

    }

    companion object {
        /**
         * Tag used for the warning and debug log lines above.
         */
        private const val TAG = "BaseAccessRemoteRmsFragment"
    }
}
