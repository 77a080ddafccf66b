package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.core.utils.Constants
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.ITicketErrorFabric
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric
import com.fenteno.desktop.ticket.details.base.models.TicketErrorFabric
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModel
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.utils.WindowListWidth

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.stage.Screen

import javax.inject.Provider

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TicketsFragment @AssistedInject constructor(
    @Assisted("ticketID") ticketID: String?,
    @Assisted("supportLineID") val supportLineID: String?,
    @Assisted("initiatorID") val initiatorID: String?,
    @Assisted("descriptionFromChat") val descriptionFromChat: String?,
    @Assisted("isNeedSaveTemplate") val isNeedSaveTemplate: Boolean,
    @Assisted private val navigator: ITicketFragmentNavigator,
    @Assisted private val onOpenClientChatClick: suspend (userID: String?, CloudClientUserEntity) -> Unit,
    @Assisted private val onOpenLineChatClick: suspend (lineID: String?) -> Unit,
    @Assisted("onTicketSavedAndClosed") private val onTicketSavedAndClosed: ((ticketID: String?) -> Unit)?,
    ticketsControllerFactory: TicketsController.Factory,
    private val ticketDataInteractor: ITicketDataInteractor,
    private val ticketFilesInteractor: ITicketFilesInteractor,
    private val ticketHistoryModelFabric: ITicketHistoryModelFabric,
    val xmppInteractor: IXmppInteractor,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val linkInteractor: ILinkInteractor,
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils,
    emojiPaneProvider: Provider<EmojiPane>,
    context: IApplicationContext,
    val functionCallMonitor: IFunctionCallMonitor,
    override var logService: ILogService,
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(
    context,
    navigator.getStage()
), EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {
    @AssistedFactory
    interface Factory {
        /**
         * Dagger needs a distinct name on each assisted parameter of the same type; the names here
         * must match those on the constructor.
         */
        fun create(
            @Assisted("ticketID") ticketID: String?,
            @Assisted("supportLineID") supportLineID: String?,
            @Assisted("initiatorID") initiatorID: String?,
            @Assisted("descriptionFromChat") descriptionFromChat: String?,
            @Assisted("isNeedSaveTemplate") isNeedSaveTemplate: Boolean,
            @Assisted navigator: ITicketFragmentNavigator,
            @Assisted onOpenClientChatClick: suspend (userID: String?, CloudClientUserEntity) -> Unit,
            @Assisted onOpenLineChatClick: suspend (lineID: String?) -> Unit,
            @Assisted("onTicketSavedAndClosed") onTicketSavedAndClosed: ((ticketID: String?) -> Unit)?
        ): TicketsFragment
    }

    var ticketID: String? = ticketID

    override val controller: TicketsController

    override val defaultStageWidth = Constants.DEFAULT_TICKET_STAGE_SIZE.first.toDouble()
    override val defaultStageHeight = Constants.DEFAULT_TICKET_STAGE_SIZE.second.toDouble()

    var currentUser: AgentShortEntity? = null

    override val synchronizedItemsList: ObservableList<BaseMessageModel> =
        FXCollections.observableArrayList()
    // The extractor makes the list report an update whenever one of a file item's observables
    // changes, not only on add or remove.
    internal var ticketFilesItems: ObservableList<TicketFileModel> =
        FXCollections.observableArrayList { ticketFileItemObservables(it) }
    internal val ticketErrorFabric: ITicketErrorFabric = TicketErrorFabric(localeService)
    private val mentionTags: MutableList<ChatMentionTag> = mutableListOf()
    private val mentionAgentCache: MutableMap<String, AgentShortEntity> = mutableMapOf()

    var isUserTagListShown = false

    // Without a buffer, emit suspends until every current collector has taken the value.
    private val searchFlow = MutableSharedFlow<Pair<TicketSearchFieldType, String>>()
    private val loadCloudInitiatorsFlow = MutableSharedFlow<List<BasePersonModel>>()
    private var searchJob: Job? = null
    // Property initializers run in declaration order, so this call runs during construction with
    // both flows above already set, but every property declared below it, including ticketData and
    // localClients, still unset.
    private var loadCloudInitiatorsJob: Job = searchCloudInitiatorsJob()

    private val sendReadMarkFlow = MutableSharedFlow<String>()
    private var sendReadMarkJob: Job? = null

    internal var ticketData: TicketDataModel? = null
    internal var editTicketModel: EditTicketModel? = null
    internal var ticketHistoryAsync: TicketHistoryModel? = null
    private val localClients: HashMap<String, ClientUserEntity> = hashMapOf()
    private var lastClientIdInSearchedList: String? = null
    private var currentSearchText = ""
    private var needLocalSearch = true
    private var needCloudSearch = true
    var previousKindId: String? = null
    var previousTypeId: String? = null
    private val fieldsDependencyStateProperty: SimpleObjectProperty<TicketFieldsDependencyState> =
        SimpleObjectProperty(TicketFieldsDependencyState.NONE)
    // Backed by an observable property so that listeners bound to it see every change; it starts
    // as NONE.
    private var fieldsDependencyState: TicketFieldsDependencyState
        get() = fieldsDependencyStateProperty.get()
        set(value) {
            fieldsDependencyStateProperty.set(value)
        }

    // An existing ticket is opened for viewing, otherwise a new one is created
    internal var ticketDataAction: TicketDataAction =
        this.ticketID?.let { TicketDataAction.VIEW } ?: TicketDataAction.CREATE
    private var localClientsPage = 1
    // With one extra slot and DROP_OLDEST, emitting never suspends, and a slow collector only sees
    // the newest pending width.
    private val dividerPositionWriterFlow = MutableSharedFlow<WindowListWidth>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // The EmojiPane is only built on first use.
    private val emojiPane by lazy(emojiPaneProvider::get)

    private val screenDevices = Screen.getScreens()
    // Re-lays out the root view when screens are added or removed; nothing happens while rootView
    // is null.
    private var screensListener: ListChangeListener<Screen>? = ListChangeListener {
        rootView?.requestLayout()
    }

    private var ticketAboutToSaveAndClose = false

    internal var statusIsActuallyFinished = false

    // Runs after the property initializers above but before saveTicketExceptionHandler below, so
    // anything run synchronously from here sees that handler unset.
    init {
        // The controller must exist before the placeholder call and before this fragment is
        // registered as a listener.
        controller = ticketsControllerFactory.create(this)
        controller.showLoadPlaceholder()
        // Asynchronous: currentUser stays null until the background lookup finishes, and stays
        // null for good if no agent is stored.
        getCurrentAgentShort { currentUser = it }
        bindListeners()
        // This registers the fragment while its constructor is still running, so events may arrive
        // before the properties declared after this block are set.
        xmppInteractor.addXmppEventListener(this)
    }

    // Failures while saving are only logged, not rethrown.
    private val saveTicketExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            logService.e(TAG, throwable)
        }

    companion object {
        private const val TAG = "TicketsFragment"
        private const val ADDITIONAL_FIELD_ID_SUBSTRING_FOR_SORT = "FIELD"
        private const val FILES_COUNT_LIMIT = 50
        private const val FILES_SIZE_LIMIT = 100
    }

    fun getCurrentAgentShort(callback: (AgentShortEntity) -> Unit) {
        launch(bgDispatcher) {
            // A null agent skips the callback entirely.
            preferenceInteractor.getCurrentAgentShort()?.let(callback)
        }
    }

    private fun createWindowTitleInfo(): String {
        // For number 42 and creation time T this gives " №42 <dated> T (<app name>)"; with no
        // ticketData both values print as "null".
        return " №${ticketData?.number} ${localeService.tr("tickets.dated")} ${ticketData?.creationTime} (${localeService.tr("app.name")})"
    }

}
