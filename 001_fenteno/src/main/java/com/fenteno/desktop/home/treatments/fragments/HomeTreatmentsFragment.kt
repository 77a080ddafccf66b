package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.utils.getCurrentScreenByTopLeftCoordinates
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationSupportLineListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.home.fragments.HomePageFragment
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController
import com.fenteno.desktop.home.treatments.models.TreatmentModel
import com.fenteno.desktop.home.treatments.models.TreatmentType
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.function.Predicate
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Home page block of the treatments: the user's own treatments on received lines (MY) and the
 * open works of clients on provided lines (OPEN), filtered by type and by the page search.
 */
class HomeTreatmentsFragment @AssistedInject constructor(
    @Assisted private val chatNavigator: IChatNavigator,
    @Assisted private val rootFragment: HomePageFragment,
    private val xmppInteractor: IXmppInteractor,
    val homeIntaractor: IHomeInteractor,
    private val appEventService: IApplicationEventService,
    val localeService: ILocale,
    val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val lastMessageModelFabric: ILastMessageModelFabric,
    val dateTimeUtils: IDateTimeUtils,
    homeTreatmentsControllerFactory: HomeTreatmentsController.Factory,
    override var logService: ILogService,
) : BaseFragment<HomeTreatmentsController>(), XmppNotificationSupportLineListener {

    override val nameFragment: String
        get() = javaClass.name

    /** Guards changes of [treatments] made by the list load and the add actions. */
    val treatmentsMutex = Mutex()

    val treatments: ObservableList<TreatmentModel> = FXCollections.observableArrayList()

    private var currentFilterType = TreatmentType.ALL
    private var currentSearchQuery = ""

    /** The sorted view of [treatments] the controller shows, filtered by type and search. */
    val treatmentsList: FilteredList<TreatmentModel> = treatments.sorted().filtered(makePredicate())

    override val controller: HomeTreatmentsController = homeTreatmentsControllerFactory.create(this)

    /** Number of ticket cells in a row of the tickets block beside this one. */
    val ticketsCount: Int
        get() = rootFragment.getTicketsCount()

    val myTreatmentsCounter: Int
        get() = treatments.count { it.type == TreatmentType.MY }

    val openWorksCounter: Int
        get() = treatments.count { it.type == TreatmentType.OPEN }

    init {
        xmppInteractor.addXmppNotificationListener(this)
    }

    /** A line's new message (a partner notification among them) moves its card to the newest. */
    override suspend fun onSupportLineMessageNotify(messageEntity: MessageEntity, supportLineId: String) {
        withContext(coroutineContext) {
            treatmentsMutex.withLock { updateTreatmentsList() }
            showTreatments()
        }
    }

    override fun onDestroy() {
        xmppInteractor.removeXmppNotificationListener(this)
        super.onDestroy()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        launch {
            controller.showLoadPlaceholder()
            treatmentsMutex.withLock { updateTreatmentsList() }
            showTreatments()
        }
    }

    fun bindAvailableWidth(parentWidth: ReadOnlyDoubleProperty, ticketsContainerWidth: ReadOnlyDoubleProperty) =
        controller.bindAvailableWidth(parentWidth, ticketsContainerWidth)

    fun unBindAvailableWidth(parentWidth: ReadOnlyDoubleProperty, ticketsContainerWidth: ReadOnlyDoubleProperty) =
        controller.unBindAvailableWidth(parentWidth, ticketsContainerWidth)

    fun getContainerWidth(): ReadOnlyDoubleProperty = controller.getContainerWidth()

    fun getTreatmentsCount(): Int = controller.getTreatmentsCount()

    fun getTreatmentsUnreadCount(): Int = treatments.count { it.unreadCount.get() > 0 }

    fun providedLinesCount(): Int = homeIntaractor.getProvidedSupportLines().size

    fun makeSearch(query: String) {
        currentSearchQuery = query
        treatmentsList.predicate = makePredicate()
        launch { showTreatments() }
    }

    fun selectTreatmentsFilter(value: TreatmentType) {
        currentFilterType = value
        treatmentsList.predicate = makePredicate()
        launch { showTreatments() }
    }

    private fun makePredicate(): Predicate<TreatmentModel> {
        val type = currentFilterType
        val query = currentSearchQuery
        return Predicate { model ->
            (type == TreatmentType.ALL || model.type == type) &&
                    (query.isEmpty() || listOf(model.title, model.subtitle, model.topTitle)
                        .any { it.get()?.contains(query, ignoreCase = true) == true })
        }
    }

    /**
     * Rebuilds [treatments] from the received lines with an opened treatment and the clients
     * appointed to the user. The caller holds [treatmentsMutex].
     */
    suspend fun updateTreatmentsList() {
        val models = withContext(bgDispatcher) { loadTreatments() }
        treatments.setAll(models)
    }

    private suspend fun loadTreatments(): List<TreatmentModel> {
        val currentUser = homeIntaractor.getCurrentUser() ?: return emptyList()
        val myTreatments = homeIntaractor.getSupportLinesWithOpenedTreatmentsWithLastMessages().orEmpty()
            .map { (line, message) ->
                // The line's own lines (a partner notification) are written in the line's name, as their pop-up is.
                val author = if (message?.authorID == line.id) Triple(line.id, line.avatarSmall, line.lineName) else lastMessageAuthor(message)
                TreatmentModel(
                    line = line,
                    currentUserId = currentUser.id,
                    topTitle = localeService.tr("home.my_treatment"),
                    localeTreatmentInQueue = localeService.tr("home.my_treatment_in_queue"),
                    lastMessage = lastMessageModelFabric.createLastMessage(message, ChatContactType.SUPPORT_LINE),
                    lastMessageAuthorId = author.first,
                    lastMessageAuthorAvatar = author.second,
                    lastMessageAuthorName = author.third,
                    duration = line.treatmentInitialized?.let { dateTimeLocaleUtils.dateTimeLocalizedDuration(it) },
                    creationDateTime = creationDate(line.treatmentInitialized)
                )
            }
        val openWorks = homeIntaractor.getClientsWithAppointmentsWithLastMessages().orEmpty()
            .mapNotNull { (client, line, message) ->
                line ?: return@mapNotNull null
                val author = lastMessageAuthor(message)
                TreatmentModel(
                    clientUserEntity = client,
                    line = line,
                    lastMessage = lastMessageModelFabric.createLastMessage(message, ChatContactType.CLIENT_USER),
                    subtitle = defineSubTitle(client, currentUser.agentEntity.counterpartId),
                    lastMessageAuthorId = author.first,
                    lastMessageAuthorAvatar = author.second,
                    lastMessageAuthorName = author.third,
                    duration = client.treatmentInitialized?.let { dateTimeLocaleUtils.dateTimeLocalizedDuration(it) },
                    creationDateTime = creationDate(client.treatmentInitialized)
                )
            }
        return myTreatments + openWorks
    }

    /** Id, avatar and name of the last message's author; nulls when there is no message. */
    private suspend fun lastMessageAuthor(message: MessageEntity?): Triple<String?, String?, String?> {
        val author = message?.let { homeIntaractor.getAgentById(it.authorID) }
        return Triple(message?.authorID, author?.avatarSmall, author?.fullName)
    }

    /** "HH:mm" for today, day.month.year before, "--:--" without a start. */
    private fun creationDate(initialized: DateTime?): String = initialized?.let {
        if (it.isToday()) dateTimeUtils.dateTimeToLocal(it).toString("HH:mm")
        else dateTimeUtils.dateTimeToLocal(it).toString("dd.MM.yyyy")
    } ?: "--:--"

    /**
     * A client of the user's own counterpart is described by post, then department, then the
     * counterpart's short name; a client of another counterpart by its counterpart's short name.
     */
    fun defineSubTitle(client: ClientUserEntity, currentAgentId: String): String {
        val agent = client.agentEntity
        return if (agent.counterpartId == currentAgentId) {
            agent.post.ifEmpty { agent.departmentName ?: agent.counterpartEntity.shortName }
        } else {
            agent.counterpartEntity.shortName
        }
    }

    suspend fun showTreatments() {
        val providedLinesCount = withContext(bgDispatcher) { providedLinesCount() }
        controller.showTreatments(currentSearchQuery.isNotEmpty(), providedLinesCount)
        rootFragment.showMyTreatmentsCounter(myTreatmentsCounter)
        rootFragment.showOpenWorksCounter(openWorksCounter)
        // A reload assigns the shown cards' models in place: the cards are drawn again from them.
        controller.refreshTreatmentsList()
    }

    /** MY opens the received line's chat, OPEN the client's chat on the provided line. */
    fun onTreatmentClick(type: TreatmentType, treatmentId: String) {
        val model = treatments.firstOrNull { it.id.get() == treatmentId } ?: return
        when (type) {
            TreatmentType.MY -> chatNavigator.showSupportLineChat(chatID = model.supportLineId.get())
            TreatmentType.OPEN -> chatNavigator.showClientChat(
                chatID = "${model.clientUserId.get()}-${model.supportLineId.get()}"
            )
            TreatmentType.ALL -> {}
        }
    }

    fun onTreatmentTitleHover(treatmentId: String) {
        treatments.firstOrNull { it.id.get() == treatmentId }?.let {
            controller.showTooltipOnTreatmentTitle(it.type, it.topTitle.get())
        }
    }

    fun onCreationDateLabelHover() = controller.showTooltipOnCreationDate()

    fun onDurationIconHover() = controller.showTooltipOnDurationIcon()

    fun onSpecLineAvatarHover(treatmentId: String) {
        treatments.firstOrNull { it.id.get() == treatmentId }?.let {
            controller.showTooltipOnSpecialistLineAvatar(it.type, it.lineAppointedAvatarText.get())
        }
    }

    /** Only output scales of exactly 1.25 or 1.5 count as scaled. */
    fun isScreenScaled(x: Double, y: Double): Boolean {
        val scaleX = getCurrentScreenByTopLeftCoordinates(x, y).outputScaleX
        return scaleX == 1.25 || scaleX == 1.5
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted chatNavigator: IChatNavigator,
            @Assisted rootFragment: HomePageFragment,
        ): HomeTreatmentsFragment
    }
}
