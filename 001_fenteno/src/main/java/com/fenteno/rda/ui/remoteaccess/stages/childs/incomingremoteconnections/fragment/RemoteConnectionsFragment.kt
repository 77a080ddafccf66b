/*
 * Drives the movable panel that lists incoming remote-access sessions, one row per dialog, in an
 * observable list that the controller's view reads. The constructor injects services, registers
 * the fragment as an RDA event listener, shows the navigator's invisible stage, builds the
 * controller on it and adds the first session. Service callbacks and the panel's user actions then
 * add rows, remove rows or forward requests to RdaService. A one-second timer advances every row's
 * duration until onDestroy stops it, unregisters the listener and tears down the controller.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.events.RdaIncomingEventListener
import com.fenteno.rda.core.data.models.RemoteSessionModel
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.ui.remoteaccess.navigator.IRemoteAccessRmsNavigator
import com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.controller.RemoteConnectionsController
import com.fenteno.rda.utils.formatDuration
import java.util.Timer
import javafx.beans.Observable
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.image.Image
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.javafx.JavaFx

class RemoteConnectionsFragment(
    context: IApplicationContext,
    val navigator: IRemoteAccessRmsNavigator,
    val dialogId: String,
    val recipientInfo: InfoAboutUser,
    val position: Pair<Double, Double>,
    var screenIndex: Int
) : BaseFragment<RemoteConnectionsController>(), RdaIncomingEventListener {

    companion object {
        private const val TAG = "RemoteConnectionsFragment"
    }
    override val nameFragment: String
        get() = javaClass.name

    @Inject
    override lateinit var logService: ILogService

    @Inject
    lateinit var rdaService: RdaService

    @Inject
    lateinit var imageLoader: IImageLoader


    override val controller: RemoteConnectionsController

    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send suspends until
     * addSession's receive takes the value.
     */
    internal val avatarChannelRecipient = Channel<Image?>()
    /**
     * Pairs each loadImage call with the next receive, so two concurrent addSession calls cannot
     * take each other's avatar.
     */
    private val avatarChannelLock = Mutex()
    /**
     * Starts at once and fires every 1000 ms on its own timer thread, but only launches a
     * coroutine in the fragment's scope to do the update. Example: a row at 59 seconds becomes 60
     * and its duration text is rebuilt by formatDuration(60).
     */
    private var timer: Timer? = kotlin.concurrent.timer(name = "BackgroundRdaTimeCounter", initialDelay = 0, period = 1 * 1000) {
        this@RemoteConnectionsFragment.launch {
            sessions.forEach {
                it.duration.set(formatDuration(++it.durationInSeconds))
            }
        }
    }
    /**
     * The extractor lists every property of a row, so setting any of them, such as a duration tick
     * or a late avatar, fires a list update the view can react to.
     */
    private val sessions: ObservableList<RemoteSessionModel> = FXCollections.observableArrayList { arrayOf<Observable>(it.id, it.avatar, it.title, it.subtitle, it.duration, it.sessionID) }

    val list: ObservableList<RemoteSessionModel>
        get() = sessions
    /**
     * Caches recipient info so that later fresh info is merged into the same objects, which are
     * compared by equality in addModelList.
     */
    private val baseRemoteAccessModelList = mutableListOf<InfoAboutUser>()

    /**
     * Injection must run first, since rdaService and logService are lateinit and used just after.
     * The stage is shown before the controller is built on it.
     */
    init {
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
        rdaService.addRdaEventListener(this)
        if(!navigator.invisibleStage.isShowing) {
            navigator.invisibleStage.show()
        }
        controller = RemoteConnectionsController(
            context = context,
            fragment = this,
            stage = navigator.invisibleStage,
            initialX = position.first,
            initialY = position.second,
            screenIndex = screenIndex
        )
        addModelList(recipientInfo)
        addSession(dialogId)
        controller.setRemoteSessionItems()
    }

    /**
     * Skips an entry that is already present by equals, so repeated adds for one recipient do not
     * grow the cache.
     */
    fun addModelList(baseRemoteAccessModel: InfoAboutUser) {
        if (!baseRemoteAccessModelList.contains(baseRemoteAccessModel)) {
            baseRemoteAccessModelList.add(baseRemoteAccessModel)
        }
    }

    /**
     * Stops the session off the UI thread, then removes the row on the JavaFX thread because the
     * list backs the view.
     */
    fun onRemoteCloseSession(remoteSessionID: String) = launch(bgDispatcher) {
        logService.info("RemoteConnectionsFragment", "Event click on close session id=$remoteSessionID")
        rdaService.stopRdaIncoming(remoteSessionID)
        withContext(Dispatchers.JavaFx){
            removeSession(remoteSessionID)
        }
    }

    /**
     * Only asks the service to stop every connection and leaves the row list unchanged.
     */
    fun onCloseMovablePanel() = launch(bgDispatcher) {
        logService.info("RemoteConnectionsFragment", "Event click on close movable panel")
        rdaService.stopAllIncomingConnections()
    }

    fun onPanelPositionChanged(position: WindowPosition) {
        logService.info("RemoteConnectionsFragment", "Event - panel position change x=${position.x}, y=${position.y} ")
        launch(coroutineContext) {
            rdaService.saveRdaPanelPosition(position.x, position.y)
        }
    }

    fun onClickRemoteSession(sessionID: String) {
        logService.info("RemoteConnectionsFragment", "Open chat from ra panel id=$sessionID")
        // An empty id is still logged but opens nothing.
        if (sessionID == "") return
        launch(coroutineContext) {
            rdaService.openChat(sessionID)
        }
    }

    override fun onLocaleChange() {
        controller.onLocaleChange()
    }
    override suspend fun addRdaConnection(dialogId: String) = withContext(coroutineContext) {
        addSession(dialogId)
    }

    /**
     * The row is removed first so the emptiness check sees the new count. If rows remain, the
     * navigator's closeRdaDialog is called with true, or skipped when it is null. If this was the
     * last row, the service closes the dialog instead.
     */
    override suspend fun removeConnection(dialogId: String) {
        withContext(coroutineContext) {
            removeSession(dialogId)
        }
        if(sessions.isNotEmpty()) {
            navigator.closeRdaDialog?.invoke(dialogId, true)
        } else {
            rdaService.closeRdaOutgoingDialog(dialogId)
        }
    }

    /**
     * The one flag is applied to mouse and keyboard alike, one call after the other in the same
     * coroutine.
     */
    fun onChangeManagementRemoteSession(dialogId: String, isEnabled: Boolean) {
        launch {
            rdaService.setMouseLock(dialogId, isEnabled)
            rdaService.setKeyBoardLock(dialogId, isEnabled)
        }
    }

    /**
     * A null or empty URL sends null at once without asking the loader. Otherwise the loader's
     * result is sent and its error argument is ignored.
     */
    private fun loadImage(url: String?) {
        val loadCallback = ImageLoadCallback { result, e ->
            launch {
                avatarChannelRecipient.send(result)
            }
        }
        if (url.isNullOrEmpty()) {
            launch { avatarChannelRecipient.send(null) }
            return
        }
        imageLoader.get(null, url, 0.0, true, false, false, loadCallback)
    }

    /**
     * A cached entry matches when its id followed by its supportLineId equals the dialog id, so id
     * "12" with supportLineId "3" matches "123". Nothing happens when the service has no recipient
     * info.
     */
    private fun addSession(dialogId: String) {
        launch(coroutineContext) {
            val recipientInfo = rdaService.getRecipientInfo(dialogId) ?: return@launch
            val baseRemoteAccessModel = baseRemoteAccessModelList.find {
                "${it.id}${it.supportLineId}" == dialogId
            } ?: run {
                addModelList(recipientInfo)
                recipientInfo
            }
            // The avatar is requested with the stored model's URL, after assign copies the fresh
            // info into it.
            baseRemoteAccessModel.assign(recipientInfo)
            // loadImage delivers the avatar (or null) through the channel, one request at a time
            val resultAvatarRecipient = avatarChannelLock.withLock {
                loadImage(baseRemoteAccessModel.avatarUrl)
                avatarChannelRecipient.receive()
            }
            // For a row that already exists only the avatar is refreshed, and title and subtitle
            // keep their first values.
            sessions.find { it.sessionID.get() == dialogId }?.let {
                it.avatar.set(resultAvatarRecipient)
                return@launch
            }
            // A new row shows a placeholder duration until the timer's next tick replaces it.
            sessions.add(RemoteSessionModel(
                id = SimpleStringProperty(baseRemoteAccessModel.id),
                avatar = SimpleObjectProperty(resultAvatarRecipient),
                title = SimpleStringProperty(baseRemoteAccessModel.fullName),
                subtitle = SimpleStringProperty(baseRemoteAccessModel.subtitle),
                duration = SimpleStringProperty("--:--:--"),
                sessionID = SimpleStringProperty(dialogId)
            ))
        }
    }

    internal fun removeSession(rdaSessionId: String) {
        // Removes every row with this id and does nothing when none matches.
        sessions.removeIf { it.sessionID.get() == rdaSessionId  }
    }

    /**
     * The timer is cancelled before the list is cleared, so no further tick is scheduled against
     * the rows being dropped.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer?.purge()
        timer = null
        logService.debug(TAG, "onDestroy timer = $timer")
        rdaService.removeRdaEventListener(this)
        sessions.clear()
        controller.onDestroy()
        super.onDestroy()
    }
}
