package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.stages.models.WindowListWidth
import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import com.fenteno.desktop.base.ui.stages.models.WindowSize
import com.fenteno.desktop.base.ui.stages.models.WindowState
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.enums.TicketFieldsDependencyState
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.ITicketErrorFabric
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketErrorFabric
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.stage.Screen
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Screen for viewing or creating one ticket. A non-null ticketID opens it in VIEW mode; null opens
 * CREATE mode.
 */
class TicketsFragment(
    private val ticketsWindow: TicketStage,
    var ticketID: String?,
    val supportLineID: String?,
    val initiatorID: String?,
    val descriptionFromChat: String?,
    private val navigator: ITicketFragmentNavigator,
    private val onOpenClientChatClick: suspend (clientId: String, client: CloudClientUserEntity?) -> Unit,
    private val onOpenLineChatClick: suspend (lineId: String) -> Unit
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener,
    XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {

    override val synchronizedItemsList: ObservableList<BaseMessageModel> =
        FXCollections.observableArrayList<BaseMessageModel>()

    override val controller: TicketsController

    companion object {
        private const val TAG = "TicketsFragment"

        private const val ADDITIONAL_FIELD_ID_SUBSTRING_FOR_SORT = "FIELD"
        private const val FILES_COUNT_LIMIT = 50
        private const val FILES_SIZE_LIMIT = 100
    }

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    @Inject
    lateinit var ticketFilesInteractor: ITicketFilesInteractor

    @Inject
    lateinit var ticketHistoryModelFabric: ITicketHistoryModelFabric

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    // The extractor makes the list report changes of these file properties as list updates
    private var ticketFilesItems =
        FXCollections.observableArrayList<TicketFileModel>() { p -> arrayOf(p.uploading, p.downloading, p.abort, p.deleteFile, p.uploadingAction) }

    private val ticketErrorFabric: ITicketErrorFabric = TicketErrorFabric()

    var currentUser: AgentEntity? = null

    /**
     * No buffer and no replay. emit suspends until collectors take the value, and values emitted
     * while nothing collects are lost.
     */
    private val searchFlow = MutableSharedFlow<Pair<TicketSearchFieldType, String>>()

    private val loadCloudInitiatorsFlow = MutableSharedFlow<List<BasePersonModel>>()
    /**
     * Started during construction, before the init block injects dependencies. Property
     * initializers run top to bottom, so the flow declared above is already assigned when this
     * runs.
     */
    private var loadCloudInitiatorsJob: Job = searchCloudInitiatorsJob()
    private var searchJob: Job? = null

    private val sendReadMarkFlow = MutableSharedFlow<String>()
    private var sendReadMarkJob: Job? = null

    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null

    private var ticketHistoryAsync: TicketHistoryModel? = null

    private val localClients = HashMap<String, ClientUserEntity>()

    private var lastClientIdInSearchedList: String? = null

    private var currentSearchText = ""

    private var needLocalSearch = true

    private var needCloudSearch = true

    var previousKindId: String? = null
    var previousTypeId: String? = null

    private val fieldsDependencyStateProperty = SimpleObjectProperty<TicketFieldsDependencyState>(
        TicketFieldsDependencyState.NONE
    )
    /**
     * Reads and writes go through fieldsDependencyStateProperty, so listeners bound to that
     * property see every change. The starting value is NONE.
     */
    private var fieldsDependencyState: TicketFieldsDependencyState
        get() = fieldsDependencyStateProperty.get()
        set(value) { fieldsDependencyStateProperty.set(value) }

    /**
     * Computed once from the constructor's ticketID. Reassigning ticketID later does not change
     * it.
     */
    private var ticketDataAction = if (ticketID != null) {
        TicketDataAction.VIEW
    } else {
        TicketDataAction.CREATE
    }

    private var localClientsPage = 1

    private var minCoordinateScreenDevicesX: Double = 0.0
    private var minCoordinateScreenDevicesY: Double = 0.0

    private var scaleX = 1.0

    /**
     * One extra buffer slot with DROP_OLDEST means emits never suspend, and a burst of changes
     * keeps only the newest pending value. The other three writer flows below behave the same way.
     */
    private val windowSizeWriterFlow = MutableSharedFlow<WindowSize>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var windowSizeWriterJob: Job? = null

    private val windowPositionWriterFlow = MutableSharedFlow<WindowPosition>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var windowPositionWriterJob: Job? = null

    private val windowStateWriterFlow = MutableSharedFlow<WindowState>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var windowStateWriterJob: Job? = null

    private val dividerPositionWriterFlow = MutableSharedFlow<WindowListWidth>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var dividerPositionWriterJob: Job? = null

    private val screenDevices: ObservableList<Screen> = Screen.getScreens()
    private var currentScreen: Screen = Screen.getPrimary()

    /**
     * Re-lays out the root view whenever screens are added or removed. Does nothing while there is
     * no root view.
     */
    private var screensListener: ListChangeListener<Screen>? = ListChangeListener {
        getRootView()?.requestLayout()
    }

    private var firstRun = true

    /**
     * Reset to false by saveTicketExceptionHandler when a save coroutine fails.
     */
    private var ticketAboutToSaveAndClose = false

    private var statusIsActuallyFinished = false

    /**
     * Order matters. Injection must run before the interactors are read, or the lateinit fields
     * throw. saveTicketExceptionHandler is declared below this block, so it is still unassigned
     * here and must not be used here.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        controller = TicketsController(this)
        controller.showLoadPlaceholder()
        currentUser = ticketDataInteractor.getCurrentUserAgent()
        bindListeners()
        xmppInteractor.addXmppEventListener(this)
        initWriterJobs()
    }

    // Handles failures of the coroutines that save the ticket
    private val saveTicketExceptionHandler = CoroutineExceptionHandler { _, _ ->
        ticketAboutToSaveAndClose = false
    }

    /**
     * For number 15 this gives " №15 <dated> <creationTime> (<app name>)", with a leading space.
     * While ticketData is null, the number and time print as "null".
     */
    private fun createWindowTitleInfo(): String {
        return " №${ticketData?.number} ${tr("tickets.dated")} ${ticketData?.creationTime} (${tr("app.name")})"
    }

    /**
     * The message text is cleared first, and the draft is loaded about 100 ms later on the main
     * thread. This way the clear cannot wipe the restored draft.
     */
    override fun onAfterShow() {
        super.onAfterShow()

        controller.clearMessageText()

        launch {
            delayOnMain(this, 100)
            getDraftMessage()
        }
    }

}
