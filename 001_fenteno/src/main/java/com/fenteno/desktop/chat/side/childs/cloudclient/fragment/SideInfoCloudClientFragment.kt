/*
 * Builds and refreshes a chat side panel for one cloud client user: contact details, partner,
 * birthday, local time, ITS data, parameters and responsible persons. createFullModel gathers
 * everything from the client interactor into a ClientSideModel, which is copied into sideItems and
 * passed with listParametrs to the controller for rendering. The first attach and locale changes
 * rebuild on the calling thread. onAfterShow and XMPP agent, counterpart and ITS events rebuild
 * through updatePage, which fetches on bgDispatcher and renders back on the fragment's coroutine
 * context. The fragment registers as an XMPP listener when constructed and unregisters in
 * onDestroy.
 */
package com.fenteno.desktop.chat.side.childs.cloudclient.fragment

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.cloudclient.controller.SideInfoCloudClientController
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.ClientSideModel
import com.fenteno.desktop.chat.side.childs.receivedline.models.ResponsiblePersonModel
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only rootFragment, navigator and cloudClientUser come from the caller through Factory; every
 * other constructor argument is injected.
 */
class SideInfoCloudClientFragment @AssistedInject constructor(
    @param:Assisted private val rootFragment: ChatSideFragment,
    @param:Assisted private val navigator: IChatNavigator,
    @param:Assisted private var cloudClientUser: CloudClientUserEntity,
    private val sideInfoCommonGroupFragmentFactory: SideInfoCommonGroupFragment.Factory,
    private val clientInteractor: IClientSideInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val linkInteractor: ILinkInteractor,
    private val localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val dateTimeUtils: IDateTimeUtils,
    private val clientsSideFilesFragmentFactory: ClientsSideFilesFragment.Factory,
    sideInfoCloudClientControllerFactory: SideInfoCloudClientController.Factory,
    override var logService: ILogService
) : BaseFragment<SideInfoCloudClientController>(), SideFragment,
    XmppUpdateAgentListener, XmppUpdateItsListener, XmppUpdateCounterpartListener {

    private val sideItems = ClientSideModel()
    internal val responsiblePersons = mutableListOf<ResponsiblePersonModel>()
    /**
     * Assigned only inside createFullModel, so every createView call must follow a model build;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var listParametrs: List<Triple<String, String, ParameterColor>>

    /**
     * Reads the controller's container on each access and casts it to Node, which throws
     * ClassCastException if the container is anything else.
     */
    override val view: Node
        get() = this.controller.container as Node

    override val controller: SideInfoCloudClientController =
        sideInfoCloudClientControllerFactory.create(this)
    private var subscriptionID = ""

    init {
        // Key used for all client lookups, for example agentId "a1" and supportLineId "7" give
        // "a1-7".
        subscriptionID = "${cloudClientUser.agentId}-${cloudClientUser.supportLineId}"
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeHide() {}

    override fun onDestroy() {
        // Cleared under the same lock that createFullModel and getResponsiblePersons use, so no
        // reader sees a half-emptied list.
        synchronized(responsiblePersons) { responsiblePersons.clear() }
        xmppInteractor.removeXmppEventListener(this)
    }

    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        attachControls()
    }

    private fun attachControls() {
        // Runs createFullModel on the caller's thread, unlike updatePage, so the first render
        // needs no coroutine.
        this.sideItems.assign(createFullModel())
        this.controller.createView(this.sideItems, listParametrs)
    }

    override fun onAfterShow() {
        updatePage()
    }

    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.RESPONSE_LINE_INFO
    override val nameFragment: String
        get() = "RESPONSE_LINE_INFO"

    fun openTicketList() {
        logService.info("ResponseLineSide", "Need open tickets list")
    }

    fun openFileList() {
        // The files tab is keyed by the entity's own subscriptionId, not by the agent-and-line key
        // built in init.
        val groupTab =
            clientsSideFilesFragmentFactory.create(
                cloudClientUser.subscriptionId,
                navigator,
                ChatContactType.CLIENT_USER_CLOUD
            )
        rootFragment.addListTab(groupTab) {}
    }

    fun onEmailClick() {
        logService.info("ResponseLineSide", "Click on e-mail - > ${sideItems.email}")
        // openMail returning false shows a non-blocking error dialog with a single OK button;
        // success shows nothing.
        if (!linkInteractor.openMail(sideItems.email)) {
            navigator.showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.do_not_open_link"),
                *arrayOf<DialogButtonModel>(
                    DialogButtonModel(
                        localeService.tr("app.ok")
                    )
                )
            )
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // A change to another user's agent refreshes the page when it is the agent shown here;
        // otherwise, including for own changes, the page refreshes only if the agent is listed as
        // a responsible person.
        if (!isOwn) {
            if (agentId == this.sideItems.agentId) {
                updatePage()
                return
            }
        }
        if (synchronized(responsiblePersons) { responsiblePersons.any { it.id == agentId } }) {
            updatePage()
        }
    }

    /**
     * Does the interactor calls off the fragment's context, then assigns and renders only after
     * withContext returns, so sideItems and the view are touched on the fragment's context alone.
     */
    private fun updatePage(): Job =
        launch(coroutineContext) {
            val model = withContext(bgDispatcher) {
                createFullModel()
            }
            sideItems.assign(model)
            controller.createView(sideItems, listParametrs)
        }

    private fun createFullModel() : ClientSideModel {
        val clientUser =
            clientInteractor.getClientEntityBySubscription(subscriptionID)
        var partnerName = ""
        // A partner name is looked up only when the partner owner differs from the counterpart;
        // otherwise it stays empty.
        if (clientUser.agentEntity.counterpartId != clientUser.agentEntity.partnerOwnerId) {
            partnerName = clientInteractor.getPartnerName(clientUser.agentEntity.partnerOwnerId)
        }
        // A birthday that cannot be formatted becomes an empty string rather than null.
        val birthday = dateTimeLocaleUtils.dateTimeToLocalizedString(
            clientUser.agentEntity.birthday,
            "d MMMM yyyy"
        ).orEmpty()
        val localClientTime = dateTimeUtils.getLocalTime(
            clientUser.agentEntity.utcTimeOffset,
            clientUser.agentEntity.timeZone
        ).toString("HH:mm")
        val its = clientInteractor.getItsInfo(clientUser.agentEntity.id)
        val model = ClientSideModel(
            clientUser,
            partnerName,
            isAllowAiHelpForSpec = false,
            birthday = birthday,
            localClientTime,
            its
        )
        val itsTo = clientInteractor.getItsInfo(clientUser.agentEntity.id)
        val its_level = clientInteractor.getItsLevel(clientUser.agentEntity.id)

        listParametrs = clientInteractor.getParametersList(clientUser.subscriptionID)
        // The parameters header is blank only when both the parameter list and the ITS info are
        // empty; if either has content the localized header is shown and itsTo is set.
        if (listParametrs.isEmpty() && itsTo.isEmpty()) {
            model.parametrs = ""
        }
        else {
            model.parametrs = "${localeService.tr("chat.side_support_line_parameters")}"
            model.itsTo = itsTo
        }
        // For any level other than NONE the label is the ITS prefix, a space, then the translated
        // level text.
        if (its_level == ITSLevel.NONE)
            model.itsLevel = "${localeService.tr("app.its_level_none")}"
        else
            model.itsLevel = "${localeService.tr("chat.side_support_line_its")} ${
                localeService.tr(
                    its_level.text()
                )
            }"
        // The list is cleared and refilled on every rebuild. If the fetch throws, the exception is
        // logged, the count stays at the model's default, and the list keeps whatever was added
        // before the failure.
        try {
            synchronized(responsiblePersons) {
                responsiblePersons.clear()
                clientInteractor.getResponsiblePersons(clientUser.subscriptionID).forEach {
                    // This model is local to the lambda, so the count written below goes to the
                    // ClientSideModel, not to a ResponsiblePersonModel.
                    val model = ResponsiblePersonModel(
                        it.first,
                        it.second
                    )
                    responsiblePersons.add(model)
                }
                model.countResponsiblePersons = responsiblePersons.size
            }

        } catch (ex: Exception) {
            logService.info("ResponseLineSide", "Failed to load responsible persons: ${ex.message}")
        }
        return model
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean
    ) {
        // The flag is ignored; only a matching counterpart triggers a refresh.
        if (counterpartId == this.sideItems.counterpartId)
            updatePage()
    }

    fun openCorporateGroupList() {
        // The common-groups tab is opened for the id of the currently loaded model.
        val groupTab =
            sideInfoCommonGroupFragmentFactory.create(navigator, sideItems.id)
        rootFragment.addListTab(groupTab) {}
    }

    fun openResponsibleList() {
        logService.info("ResponseLineSide", "Need open responsible list")
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Rebuilds synchronously so localized labels such as the parameters header and ITS level
        // are translated again.
        attachControls()
    }

    override fun updateIts(counterpartID: String) {
        // Refreshes for any counterpart, because the ID is not compared.
        updatePage()
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while a rebuild clears and
     * refills the live list.
     */
    fun getResponsiblePersons() = synchronized(responsiblePersons) { responsiblePersons.toList() }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted rootFragment: ChatSideFragment,
            @Assisted navigator: IChatNavigator,
            @Assisted cloudClientUser: CloudClientUserEntity
        ): SideInfoCloudClientFragment
    }
}
