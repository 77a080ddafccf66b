/*
 * Builds and keeps current the chat side panel for one client user: profile data, partner name,
 * chatbot permission, birthday, local time, ITS level, support-line parameters and responsible
 * persons. Each refresh runs createFullModel on bgDispatcher, which reloads the client and queries
 * the client interactor, then copies the result into sideItems and has the controller render it
 * together with listParametrs. The fragment registers itself as an XMPP event listener when
 * constructed and unregisters in onDestroy. Agent, counterpart, ITS, connection and support-line
 * events trigger a refresh when they concern this client. The open methods build child fragments
 * through their factories and hand them to rootFragment as tabs.
 */
package com.fenteno.desktop.chat.side.childs.client.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.ClientSideModel
import com.fenteno.desktop.chat.side.childs.receivedline.models.ResponsiblePersonModel
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateItsListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.Node

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class SideInfoClientFragment @AssistedInject constructor(
    @Assisted private val rootFragment: ChatSideFragment,
    @Assisted private val navigator: IChatNavigator,
    @Assisted private val ticketNavigator: ITicketNavigator,
    @Assisted private var clientUser: ClientUserEntity,
    private val sideInfoCommonGroupFragmentFactory: SideInfoCommonGroupFragment.Factory,
    private val clientInteractor: IClientSideInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val linkInteractor: ILinkInteractor,
    private val localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val dateTimeUtils: IDateTimeUtils,
    private val clientsSideFilesFragmentFactory: ClientsSideFilesFragment.Factory,
    private val sideInfoClientControllerFactory: SideInfoClientController.Factory,
    private val sideInfoTicketsFragmentFactory: SideInfoTicketsFragment.Factory,
    private val sideInfoHintsFragmentFactory: SideInfoHintsFragment.Factory,
    logService: ILogService,
) : BaseFragment<SideInfoClientController>(),
    SideFragment,
    XmppUpdateAgentListener,
    XmppUpdateCounterpartListener,
    XmppUpdateItsListener,
    XmppConnectionStateListener,
    XmppSupportLineListener {
    /**
     * A single instance for the fragment's lifetime, filled through assign after each build rather
     * than replaced.
     */
    private val sideItems: ClientSideModel = ClientSideModel()
    /**
     * Rebuilt by createFullModel on the background dispatcher and read by updateAgent and
     * getResponsiblePersons. Cleared in onDestroy.
     */
    internal val responsiblePersons: MutableList<ResponsiblePersonModel> = ArrayList()
    /**
     * Assigned only inside createFullModel. Reading it before the first build throws
     * UninitializedPropertyAccessException, so both render paths build the model first.
     */
    private lateinit var listParametrs: List<Triple<String, String, ParameterColor>>
    /**
     * The factory receives this while construction is still running. Properties declared further
     * down, such as logService, are not assigned yet at that point.
     */
    override val controller: SideInfoClientController = sideInfoClientControllerFactory.create(this)

    /**
     * Registration happens at construction, so XMPP events can call updatePage before
     * onFirstAttach has rendered anything. It is paired with removeXmppEventListener in onDestroy.
     */
    init {
        xmppInteractor.addXmppEventListener(this)
    }
    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.RESPONSE_LINE_INFO

    override val nameFragment: String
        get() = "RESPONSE_LINE_INFO"

    override fun onBeforeHide() {
    }

    override fun onDestroy() {
        responsiblePersons.clear()
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * The cast throws ClassCastException if the controller's container is not a JavaFX Node.
     */
    override val view: Node
        get() = this.controller.container as Node

    override fun onFirstAttach() {
        // The qualified super call selects SideFragment's implementation of onFirstAttach.
        super<SideFragment>.onFirstAttach()

        launch {
            attachControls()
        }
    }

    /**
     * The slow lookups run on bgDispatcher, and the coroutine then resumes on the launching
     * context to update sideItems and render.
     */
    private suspend fun attachControls() {
        val result = withContext(bgDispatcher) {
            this@SideInfoClientFragment.createFullModel()
        }
        this@SideInfoClientFragment.sideItems.assign(result)
        this@SideInfoClientFragment.controller.createView(sideItems, listParametrs)
    }

    override fun onAfterShow() {
        updatePage()
    }

    /**
     * Does the same work as attachControls but pins the coroutine to the JavaFX application
     * thread, which the controller's view work needs. Each call starts an independent coroutine,
     * and the returned Job is not awaited by the callers here.
     */
    private fun updatePage(): Job {
        return launch(Dispatchers.JavaFx) {
            val result = withContext(bgDispatcher) {
                this@SideInfoClientFragment.createFullModel()
            }
            this@SideInfoClientFragment.sideItems.assign(result)
            this@SideInfoClientFragment.controller.createView(sideItems, listParametrs)
        }
    }

    /**
     * Uses the agent and support-line IDs from the most recent createFullModel. The child is
     * attached explicitly before it is added as a tab.
     */
    fun openTicketList() {
        val fragment =
            sideInfoTicketsFragmentFactory.create(
                SupportLineType.PROVIDED,
                navigator,
                ticketNavigator,
                this.clientUser.agentEntity.id,
                this.clientUser.supportLineID,
            )
        fragment.onFirstAttach()
        this.rootFragment.addListTab(fragment, null)
    }

    fun openHintsList() {
        val fragment =
            sideInfoHintsFragmentFactory.create(
                null,
                null,
            )
        fragment.onFirstAttach()
        this.rootFragment.showHintsTab(fragment)
    }

    /**
     * The file list is keyed by the client's subscription ID and opened with an empty tab
     * callback.
     */
    fun openFileList() {
        val listComponent =
            clientsSideFilesFragmentFactory.create(
                this.clientUser.subscriptionID,
                navigator,
                ChatContactType.CLIENT_USER,
            )
        rootFragment.addListTab(listComponent) {
        }
    }

    fun onEmailClick() {
        logService.info("ResponseLineSide", "Click on e-mail - > " + sideItems.email)
        // openMail returns false when the mail link cannot be opened. In that case a non-blocking
        // error dialog with a single OK button is shown.
        val result = this.linkInteractor.openMail(sideItems.email)
        if (!result) {
            navigator.showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.do_not_open_link"),
                arrayOf(
                    DialogButtonModel(
                        localeService.tr("app.ok"),
                    ),
                ),
            )
        }
    }

    private fun createFullModel(): ClientSideModel {
        // Reloading the client first means every lookup below uses the current agent, support line
        // and subscription data.
        this.clientUser =
            this.clientInteractor.getClientEntityBySubscription(this.clientUser.subscriptionID)
        var parnterName = ""
        // The partner name is fetched only when the counterpart is not its own partner owner. For
        // example, counterpart "A" with owner "B" looks up "B", while "A" with owner "A" leaves
        // the name empty.
        if (this.clientUser.agentEntity.counterpartId != this.clientUser.agentEntity.partnerOwnerId) {
            parnterName =
                this.clientInteractor.getPartnerName(this.clientUser.agentEntity.partnerOwnerId)
        }
        val supportLineEntity: ProvidedSupportLineEntity? =
            this.clientInteractor.getSupportLine(this.clientUser.supportLineID)
        // If no support line is found, the client is treated as not allowed AI help.
        val isAuthorizedInChatBot = supportLineEntity?.isAllowAiHelpForSpec() ?: false

        // The pattern gives the day without padding, the full month name and a four-digit year. A
        // null result becomes an empty string.
        val birthdayDateStr =
            this.dateTimeLocaleUtils.dateTimeToLocalizedString(
                this.clientUser.agentEntity.birthday,
                "d MMMM yyyy",
            ) ?: ""

        // Combines the agent's UTC offset and time zone, then formats the result as 24-hour hours
        // and minutes.
        val localTimeStr =
            dateTimeUtils.getLocalTime(
                this.clientUser.agentEntity.utcTimeOffset,
                this.clientUser.agentEntity.timeZone,
            ).toString("HH:mm")

        val result = ClientSideModel(
            this.clientUser,
            parnterName,
            isAuthorizedInChatBot,
            birthdayDateStr,
            localTimeStr,
            this.clientInteractor.getItsInfo(this.clientUser.agentEntity.id),
        )

        val item = this.clientInteractor.getItsInfo(this.clientUser.agentEntity.id)
        val itsLevel = this.clientInteractor.getItsLevel(this.clientUser.agentEntity.id)
        this.listParametrs = this.clientInteractor.getParametersList(this.clientUser.subscriptionID)
        // The parameters heading appears if either the parameter list or the ITS info has content.
        // When both are empty the heading is "" and itsTo keeps the model's own value.
        if (listParametrs.isEmpty() && item.isEmpty()) {
            result.parametrs = ""
        } else {
            result.parametrs = localeService.tr("chat.side_support_line_parameters")
            result.itsTo = item
        }
        // NONE maps to a single localized phrase. Any other level becomes the ITS prefix, a space
        // and the translated level text.
        if (itsLevel == ITSLevel.NONE) {
            result.itsLevel = localeService.tr("app.its_level_none")
        } else {
            result.itsLevel = localeService.tr("chat.side_support_line_its") + " " + localeService.tr(itsLevel.text())
        }
        // Any exception, including a failed cast of a pair, ends the loop. The list then stays as
        // filled so far, and countResponsiblePersons keeps the model's default.
        try {
            responsiblePersons.clear()
            val responsible =
                clientInteractor.getResponsiblePersons(this.clientUser.subscriptionID)
            responsible.forEach {
                responsiblePersons.add(
                    ResponsiblePersonModel(
                        it.first as AgentEntity,
                        it.second as ResponsibleEntity,
                    ),
                )
            }
            result.countResponsiblePersons = responsiblePersons.size
        } catch (t: Exception) {
        }
        return result
    }

    /**
     * Returns a copy, so callers do not see later rebuilds of the list.
     */
    fun getResponsiblePersons(): List<ResponsiblePersonModel> {
        return responsiblePersons.toList()
    }

    override suspend fun updateAgent(
        agentId: String,
        isOwn: Boolean,
    ) {
        // Another agent changed: refresh only if it is one of the responsible persons
        if (isOwn || agentId != this.sideItems.agentId) {
            // Matches by agent ID against the list from the last build.
            if (responsiblePersons.firstOrNull { it.id == agentId } != null) {
                updatePage()
            }
        } else {
            // This branch means the client's own agent changed and the event was not flagged as
            // own, so the page always refreshes.
            updatePage()
        }
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean,
    ) {
        // Only changes to this client's counterpart trigger a refresh. The flag is not consulted.
        if (counterpartId == sideItems.counterpartId) {
            updatePage()
        }
    }

    fun openResponsibleList() {
        logService.info("ResponseLineSide", "Need open responsible list")
    }

    /**
     * The group list is keyed by the client's agent ID.
     */
    fun openCorporateGroupList() {
        val listComponent =
            sideInfoCommonGroupFragmentFactory.create(
                navigator,
                this.clientUser.agentEntity.id,
            )
        rootFragment.addListTab(listComponent) {
        }
        logService.info(
            "ResponseLineSide",
            "Need open group list " + this.clientUser.agentEntity.id,
        )
    }

    /**
     * A full rebuild re-runs every localeService.tr call in createFullModel, so all labels switch
     * to the new locale.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        launch {
            attachControls()
        }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean,
    ) {
        // Only a transition to CONNECTED refreshes the page, and other states are ignored.
        if (connectionState == ConnectionState.CONNECTED) {
            updatePage()
        }
    }

    /**
     * Refreshes for any counterpartID, because the argument is not compared.
     */
    override fun updateIts(counterpartID: String) {
        updatePage()
    }

    override suspend fun updateSupportLine(
        supportLineId: String,
        updatedLineType: SupportLineType?,
    ) {
        // Compares the event with the support line of the most recently loaded client.
        if (this.clientUser.supportLineID == supportLineId) {
            updatePage()
        }
    }

    /**
     * Initialized from the constructor parameter only after the controller and the init block, in
     * declaration order.
     */
    override var logService: ILogService = logService

    /**
     * Dagger generates the implementation, so callers pass only the per-instance values.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            rootFragment: ChatSideFragment,
            navigator: IChatNavigator,
            ticketNavigator: ITicketNavigator,
            clientUser: ClientUserEntity,
        ): SideInfoClientFragment
    }
}
