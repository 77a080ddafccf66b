/*
 * Shows a side-panel tab with details of one cloud client user and keeps it current while XMPP
 * events arrive. Construction injects the interactors and registers the fragment as an XMPP
 * listener; onDestroy removes it. The first attach builds a ClientSideModel on the calling thread
 * and renders it. Later refreshes rebuild it on bgDispatcher and render it again. createFullModel
 * fills the shared sideItems, responsiblePersons and listParametrs that the view, event handlers
 * and getResponsiblePersons all read.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.side.client.IClientSideInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateItsListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.controller.SideInfoCloudClientController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ClientsSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ClientSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.models.ResponsiblePersonModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javafx.scene.Node

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SideInfoCloudClientFragment(private val rootFragment: ChatSideFragment,
                                  private val navigator: IMainWindowFragmentNavigator,
                                  private var cloudClientUser: CloudClientUserEntity)
    : AppBaseFragment<SideInfoCloudClientController, ChatSideFragment>(), SideFragment, XmppUpdateAgentListener, XmppUpdateItsListener, XmppUpdateCounterpartListener {

    private val sideItems: ClientSideModel = ClientSideModel()
    private val responsiblePersons: ArrayList<ResponsiblePersonModel> = ArrayList()
    private lateinit var listParametrs : List<Triple<String, String, ParameterColor>>
    /**
     * Lookup key for clientInteractor, set once in the second init block as
     * "<agentId>-<supportLineId>", so agent "a1" on line "s7" gives "a1-s7".
     */
    private var subscriptionID : String = ""


    @Inject
    lateinit var clientInteractor : IClientSideInteractor
    @Inject
    lateinit var xmppInteractor : IXmppInteractor
    @Inject
    lateinit var linkInteractor : ILinkInteractor

    /**
     * Initializers run in declaration order, so injection here happens before the later init block
     * calls xmppInteractor; placing it below that block would hit an uninitialized lateinit.
     */
    init{
        ConnectApplication.logicComponent.inject(this)
    }

    override val controller: SideInfoCloudClientController = SideInfoCloudClientController( this)

    override val view: Node
        get() = controller.container


    init {
        subscriptionID = "${cloudClientUser.agentId}-${cloudClientUser.supportLineId}"
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeHide() {
    }

    override fun onDestroy() {
        responsiblePersons.clear()
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Builds the first view synchronously, with no coroutine, so the tab has content as soon as it
     * is attached.
     */
    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        attachControls()
    }

    private fun attachControls() {
        // createFullModel must run before createView because it is the only place that assigns
        // listParametrs.
        sideItems.assign(createFullModel())

        controller.createView(sideItems, listParametrs)
    }

    override fun onAfterShow() {
        updatePage()
    }

    override fun getNameType(): ChatSideFragment.SideTabName = ChatSideFragment.SideTabName.RESPONSE_LINE_INFO

    override fun getNameFragment(): String = "RESPONSE_LINE_INFO"

    fun openTicketList(){
        LogUtils.info("ResponseLineSide", "Need open tickets list")
    }

    fun openFileList(){
        // Uses the entity's own subscriptionId, not the composed subscriptionID key used for
        // lookups.
        val groupTab = ClientsSideFilesFragment(cloudClientUser.subscriptionId , navigator,
                ChatContactType.CLIENT_USER_CLOUD)
        rootFragment.addListTab(groupTab) {}

    }

    fun onEmailClick() {
        LogUtils.info("ResponseLineSide", "Click on e-mail - > ${sideItems.email}")
        // The error dialog appears only when openMail reports failure by returning false.
        if(!linkInteractor.openMail(sideItems.email))
            (navigator as IBasedNavigator).showNonBlockingDialog(
                    tr("modal_dialog.error"),
                    tr("modal_dialog.do_not_open_link"),
                    arrayOf(DialogButtonModel(tr("app.ok"))))
    }

    /**
     * Refreshes when the shown agent itself changes through someone else's action. Otherwise,
     * meaning the change is the user's own or concerns another agent, it refreshes only if that
     * agent is one of the loaded responsible persons. Example: shown agent "a1" with isOwn false
     * gives a refresh; agent "p2" is ignored unless some responsible person has id "p2".
     */
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        if (isOwn || agentId != sideItems.agentId) {
            if(responsiblePersons.firstOrNull { person -> person.id == agentId} != null)
                updatePage()
        } else {
            updatePage()
        }
    }

    /**
     * Runs the interactor lookups on bgDispatcher, then assigns the model and rebuilds the view
     * back on this fragment's coroutineContext.
     */
    private fun updatePage(): Job = launch(coroutineContext) {
        val model = withContext(bgDispatcher){createFullModel()}
        sideItems.assign(model)

        controller.createView(sideItems, listParametrs)
    }

    internal fun createFullModel(): ClientSideModel {
        val clientUser = clientInteractor.getClientEntityBySubscription(subscriptionID)
        var partnerName = ""
        // The partner name is fetched only when the counterpart is not its own partner owner;
        // otherwise it stays empty.
        if (clientUser.agentEntity.counterpartId != clientUser.agentEntity.partnerOwnerId)
            partnerName = clientInteractor.getPartnerName(clientUser.agentEntity.partnerOwnerId)
        val model = ClientSideModel(clientUser,partnerName,false)

        val its = clientInteractor.getItsInfo(clientUser.agentEntity.id)
        val itsLevel = clientInteractor.getItsLevel(clientUser.agentEntity.id)
        listParametrs = clientInteractor.getParametersList(clientUser.subscriptionID)
        // The parameters heading stays empty only when both the parameter list and the ITS info
        // are empty, and itsTo is set only in the non-empty case.
        if (listParametrs.isEmpty() && its.isEmpty())
            model.parametrs = ""
        else {
            model.parametrs = tr("chat.side_support_line_parameters")
            model.itsTo = its
        }

        if (itsLevel == ITSLevel.NONE)
            model.itsLevel = tr("app.its_level_none")
        else
            model.itsLevel = "${tr("chat.side_support_line_its")} ${itsLevel.text()}"

        // The list is cleared and then refilled on every build. If the lookup throws, the failure
        // is only logged, the list may hold the entries added before the error, and
        // countResponsiblePersons keeps the model's default.
        try {
            responsiblePersons.clear()
            val list = clientInteractor.getResponsiblePersons(clientUser.subscriptionID)
            list.forEach { responsiblePersons.add(ResponsiblePersonModel(it.first, it.second)) }
            model.countResponsiblePersons = responsiblePersons.size
        } catch (ex: Exception) {
            LogUtils.info("ResponseLineSide", "Failed to load responsible persons: ${ex.message}")
        }
        return model
    }

    /**
     * Ignores changes to other counterparts and refreshes only for the one currently shown.
     */
    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        if (counterpartId == sideItems.counterpartId)
            updatePage()
    }

    fun openCorporateGroupList() {
        val groupTab = SideInfoCommonGroupFragment(navigator, sideItems.id)
        rootFragment.addListTab(groupTab) { }
    }

    fun openResponsibleList() {
        LogUtils.info("ResponseLineSide", "Need open responsible list")
    }

    fun getResponsiblePersons():List<ResponsiblePersonModel>{
        // Returns a copy, so callers never see the list being cleared and refilled by a later
        // build.
        return responsiblePersons.toList()
    }

    /**
     * Rebuilds synchronously, so every tr() string in the model is fetched again in the new
     * locale.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        attachControls()
    }

    /**
     * Refreshes for any counterpartID; the argument is not compared with the shown client.
     */
    override fun updateIts(counterpartID: String) {
        updatePage()
    }

}
