/*
 * Keeps a JavaFX-observable list of incoming remote-access sessions for a movable panel, fed both
 * by RdaService events and by user actions relayed from the controller. Construction registers the
 * fragment as an event listener, shows the navigator's invisible stage, builds the controller on
 * that stage, seeds the first session from dialogId and then asks the controller to set its items.
 * A one-second timer advances every listed session's duration. Close, move, open-chat and
 * mouse-lock actions call RdaService inside coroutines, and onDestroy cancels the timer,
 * unregisters the listener and clears the list before destroying the controller.
 */
package com.fenteno.rda.ui.rms.stages.childs.incomingremoteconnections.fragment

import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.formatDuration
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.events.RdaIncomingEventListener
import com.fenteno.rda.data.models.RemoteSessionModel
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.ui.rms.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.rms.stages.childs.incomingremoteconnections.controller.RemoteConnectionsRmsController
import java.util.Timer
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlin.concurrent.timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class RemoteConnectionsRmsFragment(
    context: OSContext,
    val navigator: IRemoteAccessRmsNavigator,
    val dialogId: String,
    val recipientInfo: InfoAboutUser,
    remoteAccessType: RemoteAccessType,
    val rdaService: RdaService,
    val position: Pair<Double, Double>,
    var screenIndex: Int,
    private val getParentLocale: () -> ILocale
) : BaseFragment<RemoteConnectionsRmsController, IFragment>(), RdaIncomingEventListener {
    private var timer: Timer? = null
    /**
     * The extractor makes the list fire change events whenever one of these properties changes on
     * an element, not only on add or remove, so each duration tick reaches list listeners.
     */
    private val sessions = FXCollections.observableArrayList<RemoteSessionModel>() {
        arrayOf(
            it.id,
            it.avatar,
            it.title,
            it.subtitle,
            it.duration,
            it.sessionID
        )
    }
    /**
     * Recipient records, kept free of equal duplicates by addModelList; addSession finds them by
     * matching id followed by supportLineId against a session id.
     */
    private val baseRemoteAccessModelList = mutableListOf<InfoAboutUser>()
    override val controller: RemoteConnectionsRmsController
    val list: ObservableList<RemoteSessionModel>
        get() = sessions

    init {
        // Advances every session's duration once per second
        timer = timer(
            name = "BackgroundRdaTimeCounter",
            initialDelay = 0L,
            period = 1_000L,
        ) {
            // The tick is handed to the fragment's own coroutine scope instead of touching the
            // properties on the timer thread; the prefix increment stores the new count before
            // formatting, so 59 becomes 60 and 60 is what gets formatted.
            launch {
                sessions.forEach {
                    it.duration.set((++it.durationInSeconds).formatDuration())
                }
            }
        }
        rdaService.addRdaEventListener(this)
        // The controller receives this stage as its host, so the stage is shown before the
        // controller is built.
        if (!navigator.invisibleStage.isShowing) {
            navigator.invisibleStage.show()
        }
        controller = RemoteConnectionsRmsController(
            context = context,
            fragment = this,
            hostActionStage = navigator.invisibleStage,
            remoteAccessType = remoteAccessType,
            startPositionX = position.first,
            startPositionY = position.second,
            screenIndex = screenIndex
        )
        addModelList(
            baseRemoteAccessModel = recipientInfo
        )
        addSession(
            remoteSessionID = dialogId,
            remoteAccessType = remoteAccessType
        )
        // Called only after the seeded session has been added, so the first item is already in the
        // list.
        controller.setRemoteSessionItems()
    }

    fun addModelList(baseRemoteAccessModel: InfoAboutUser) {
        if (!baseRemoteAccessModelList.contains(element = baseRemoteAccessModel)) {
            baseRemoteAccessModelList.add(element = baseRemoteAccessModel)
        }
    }

    /**
     * Stops the session in the service on bgDispatcher, removes its row on the JavaFx dispatcher,
     * then closes the dialog under the same id if no sessions are left.
     */
    fun onRemoteCloseSession(remoteSessionID: String) = launch(bgDispatcher) {
        LogUtils.info(
            tag = TAG,
            message = "Event click on close session id=$remoteSessionID"
        )
        rdaService.stopRdaIncoming(
            rdaSessionID = remoteSessionID
        )
        withContext(Dispatchers.JavaFx) {
            removeSession(
                remoteSessionID = remoteSessionID
            )
        }
        // Checked after withContext returns, so the removal above has already taken effect.
        if (sessions.isEmpty()) {
            rdaService.closeRdaOutgoingDialog(
                dialogId = remoteSessionID
            )
        }
    }

    fun onCloseMovablePanel() = launch(bgDispatcher) {
        LogUtils.info(
            tag = TAG,
            message = "Event click on close movable panel"
        )
        rdaService.stopAllIncomingConnections()
    }

    fun onPanelPositionChanged(
        position: WindowPosition
    ) {
        LogUtils.info(
            tag = TAG,
            message = "Event - panel position change x=${position.x}, y=${position.y} "
        )
        launch(coroutineContext) {
            rdaService.saveRdaPanelPosition(
                x = position.x,
                y = position.y
            )
        }
    }

    fun onClickRemoteSession(sessionID: String) {
        LogUtils.info(
            tag = TAG,
            message = "Open chat from ra panel id=$sessionID"
        )
        // An empty id returns right after logging, so no chat is opened.
        if (sessionID == "") return
        launch(coroutineContext) {
            rdaService.openChat(
                dialogId = sessionID
            )
        }
    }

    fun onChangeManagementRemoteSession(
        dialogId: String,
        isEnabled: Boolean
    ) {
        launch {
            rdaService.setMouseLock(dialogId, isEnabled)
        }
    }

    override val nameFragment: String
        get() = this::class.java.name

    override val locale: ILocale
        get() = getParentLocale.invoke()

    override fun onLocaleChange() {
        controller.onLocaleChange()
    }

    override suspend fun addRdaConnection(dialogId: String, remoteAccessType: RemoteAccessType) {
        withContext(coroutineContext) {
            addSession(
                remoteSessionID = dialogId,
                remoteAccessType = remoteAccessType
            )
        }
    }

    override suspend fun removeConnection(dialogId: String) {
        withContext(coroutineContext) {
            removeSession(remoteSessionID = dialogId)
        }
        // While other sessions remain, only this dialog is closed through the navigator's optional
        // callback, which does nothing if null; removing the last session closes the dialog
        // through the service instead.
        if (!sessions.isEmpty()) {
            navigator.closeRdaDialog?.invoke(dialogId, true)
        } else {
            rdaService.closeRdaOutgoingDialog(dialogId)
        }
    }

    private fun addSession(
        remoteSessionID: String,
        remoteAccessType: RemoteAccessType
    ) {
        // Nothing is added when the service has no recipient info for this id.
        val recipientInfo = rdaService.getRecipientInfo(
            dialogId = remoteSessionID
        ) ?: return
        // Example: id "42" with supportLineId "7" matches session id "427".
        var baseRemoteAccessModel = baseRemoteAccessModelList.firstOrNull {
            "${it.id}${it.supportLineId}" == remoteSessionID
        }
        if (baseRemoteAccessModel == null) {
            addModelList(
                baseRemoteAccessModel = recipientInfo
            )
            baseRemoteAccessModel = recipientInfo
        }
        // A record found in the list is refreshed in place from the service's data; when none was
        // found, the record is recipientInfo itself.
        baseRemoteAccessModel.assign(
            other = recipientInfo
        )
        val avatar = baseRemoteAccessModel.avatar
        val sessionModel = sessions.firstOrNull {
            it.sessionID.get() == remoteSessionID
        }
        // An existing row only gets its avatar refreshed, while title, subtitle and access type
        // keep their first values, so a repeated id never adds a second row.
        if (sessionModel != null) {
            sessionModel.avatar.set(avatar)
            return
        }
        // Duration starts as a placeholder text, which the first timer tick overwrites.
        val model = RemoteSessionModel(
            id = SimpleStringProperty(baseRemoteAccessModel.id),
            avatar = SimpleObjectProperty(avatar),
            title = SimpleStringProperty(baseRemoteAccessModel.fullName),
            subtitle = SimpleStringProperty(baseRemoteAccessModel.subtitle),
            duration = SimpleStringProperty("--:--:--"),
            sessionID = SimpleStringProperty(remoteSessionID),
            remoteAccessType = remoteAccessType
        )
        sessions.add(model)
    }

    fun removeSession(remoteSessionID: String) {
        // Removes every row with this id; an unknown id leaves the list unchanged.
        sessions.removeIf {
            it.sessionID.get() == remoteSessionID
        }
    }

    override fun onDestroy() {
        // Cancelling and purging the timer first stops further ticks from reaching the list while
        // it is being cleared; since timer is nulled before the log call, the log always shows
        // null.
        timer?.cancel()
        timer?.purge()
        timer = null
        LogUtils.debug(
            TAG,
            "onDestroy timer = $timer"
        )
        rdaService.removeRdaEventListener(this)
        sessions.clear()
        controller.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "RemoteConnectionsFragment"
    }
}
