/*
 * Shows a client user's details as a tab of the chat side panel. It builds a ClientSideModel and a
 * parameter list from the client interactor and hands both to the controller to render. A rebuild
 * runs synchronously on first attach and on locale change. It also runs as a coroutine after each
 * show and on matching XMPP agent, counterpart, ITS, support-line or connection events. The
 * fragment registers as an XMPP listener when constructed and unregisters in onDestroy, and it
 * keeps sideItems, listParametrs and clientUser current for the open* actions.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.side.client.IClientSideInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateItsListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.client.controller.SideInfoClientController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ClientsSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ClientSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.models.ResponsiblePersonModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import javafx.scene.Node
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Фрагмент для отображения информации о клиенте в боковой панели.
 */
class SideInfoClientFragment(
    private val rootFragment : ChatSideFragment,
    private val navigator : IMainWindowFragmentNavigator,
    private var clientUser : ClientUserEntity
) : AppBaseFragment<SideInfoClientController, ChatSideFragment>(),
    SideFragment,
    XmppUpdateAgentListener,
    XmppUpdateCounterpartListener,
    XmppUpdateItsListener,
    XmppConnectionStateListener,
    XmppSupportLineListener
{
    // Injection must run first: the init block further down already uses xmppInteractor, and
    // Kotlin runs init blocks and property initializers in declaration order.
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    @Inject
    lateinit var clientInteractor  : IClientSideInteractor
    @Inject
    lateinit var xmppInteractor: IXmppInteractor
    @Inject
    lateinit var linkInteractor : ILinkInteractor

    override val controller: SideInfoClientController = SideInfoClientController(this)
    override val view: Node
        get() = controller.container

    // One instance, updated in place with assign; the event handlers compare incoming IDs against
    // its agentId and counterpartId.
    private val sideItems = ClientSideModel()

    // Guarded by its own monitor, because createFullModel refills it on the background dispatcher
    // while updateAgent and getResponsiblePersons read it.
    private val responsiblePersons = arrayListOf<ResponsiblePersonModel>()

    // Assigned only inside createFullModel, so every createView call must come after a model
    // build, or this throws UninitializedPropertyAccessException.
    private lateinit var listParametrs : List<Triple<String, String, ParameterColor>>

    // Paired with removeXmppEventListener in onDestroy; from here on, events can call updatePage.
    init {
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeHide() {
    }

    override fun onDestroy() {
        synchronized(responsiblePersons) { responsiblePersons.clear() }
        xmppInteractor.removeXmppEventListener(this)
    }

    override fun onFirstAttach() {
        // The qualified super call picks SideFragment's onFirstAttach out of the several inherited
        // supertypes.
        super<SideFragment>.onFirstAttach()

        attachControls()
    }

    /**
     * Присоедение контролов
     */
    private fun attachControls(){
        // Unlike updatePage, this builds the model on the calling thread, including all the
        // interactor calls.
        sideItems.assign(createFullModel())
        controller.createView(sideItems, listParametrs)
    }

    override fun onAfterShow() {
        // Every show reloads the data, so changes made while the tab was hidden appear.
        updatePage()
    }

    override val nameType: ChatSideFragment.SideTabName = ChatSideFragment.SideTabName.RESPONSE_LINE_INFO
    override val nameFragment: String = nameType.name

    /**
     * Открыть список обращений
     */
    fun openTicketList(){
        // Uses the agent and support line of the most recently reloaded clientUser; the tab is
        // attached explicitly before it is handed to rootFragment.
        val dataTab = SideInfoTicketsFragment(SupportLineType.PROVIDED, navigator, clientUser.agentEntity.id, clientUser.supportLineID)
        dataTab.onFirstAttach()
        rootFragment.addListTab(dataTab, null)
    }

    /**
     * Открыть вкладку подсказок
     */
    fun openHintsList(){
        val hintsTab = SideInfoHintsFragment(null,null)
        hintsTab.onFirstAttach()
        rootFragment.showHintsTab(hintsTab)
    }

    /**
     * Открыть список файлов
     */
    fun openFileList(){
        rootFragment.addListTab(
            ClientsSideFilesFragment(
                clientUser.subscriptionID,
                navigator,
                ChatContactType.CLIENT_USER
            )
        ) {}
    }


    /**
     * Обработчик клика по e-mail
     */
    fun onEmailClick() {
        LogUtils.info("ResponseLineSide", "Click on e-mail - > ${sideItems.email}")

        // openMail returns false when the address could not be opened, and only then an error
        // dialog is shown.
        val isMailOpened = linkInteractor.openMail(sideItems.email)
        if (!isMailOpened){
            navigator.showNonBlockingDialog(
                tr("modal_dialog.error"),
                tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(tr("app.ok"))
            )
        }
    }

    // With agentId equal to sideItems.agentId and isOwn false, the page reloads. With any other
    // agentId, or with isOwn true, it reloads only if that ID belongs to a responsible person.
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Если изменился агент клиента, просто перерисовываем весь интерфейс
        if (!isOwn && agentId == sideItems.agentId) {
            updatePage()
        } else {
            // Иначе проверяем наличие в списке ответственных лиц
            val contact = synchronized(responsiblePersons) { responsiblePersons.find { it.id == agentId } }
            if (contact != null){
                updatePage()
            }
        }
    }


    /**
     * Обновление страницы
     */
    private fun updatePage() = launch(coroutineContext) {
        // The model is built on bgDispatcher, and that build also rewrites clientUser and
        // listParametrs. It is then copied into the shared sideItems and rendered in the
        // fragment's own coroutine context; the local val shadows the field.
        val sideItems = withContext(bgDispatcher) {
            createFullModel()
        }

        this@SideInfoClientFragment.sideItems.assign(sideItems)
        controller.createView(this@SideInfoClientFragment.sideItems, listParametrs)
    }

    /**
     * Заполнение строк по информации о клиенте
     * @return Статичная модель для заполнения интерфейса
     */
    private fun createFullModel(): ClientSideModel {
        // Refetched by subscription ID on every build, so agent and support-line IDs stay current.
        clientUser = clientInteractor.getClientEntityBySubscription(clientUser.subscriptionID)
        var partnerName = ""
        // A partner name is fetched only when the counterpart differs from the partner owner;
        // otherwise it stays empty.
        if (clientUser.agentEntity.counterpartId != clientUser.agentEntity.partnerOwnerId) {
            partnerName = clientInteractor.getPartnerName(clientUser.agentEntity.partnerOwnerId)
        }


        // Линия поддержки клиента
        val supportLine = clientInteractor.getSupportLine(clientUser.supportLineID)
        // A missing support line counts as not allowing AI help.
        val isAgentAllowAiHelp = supportLine?.isAllowAiHelpForSpec ?: false

        val model = ClientSideModel(clientUser, partnerName, isAgentAllowAiHelp)

        val its = clientInteractor.getItsInfo(clientUser.agentEntity.id)
        val itsLevel = clientInteractor.getItsLevel(clientUser.agentEntity.id)

        // Устанавливаем параметры линии

        listParametrs = clientInteractor.getParametersList(clientUser.subscriptionID)

        // The parameters header shows if either list has entries, and itsTo is set only in that
        // branch. When both are empty, itsTo keeps the model's own value.
        if (listParametrs.isEmpty() && its.isEmpty()) {
            model.parametrs = ""
        } else {
            model.parametrs = tr("chat.side_support_line_parameters")
            model.itsTo = its
        }

        // NONE gets its own localized text; any other level becomes the ITS label followed by
        // itsLevel.text().
        if (itsLevel == ITSLevel.NONE) {
            model.itsLevel = tr("app.its_level_none")
        } else {
            model.itsLevel = "${tr("chat.side_support_line_its")} ${itsLevel.text()}"
        }

        // Ответственные лица
        try {
            // Clearing and refilling under one lock means readers never see a half-built list.
            synchronized(responsiblePersons) {
                responsiblePersons.clear()

                // If this throws, the exception is swallowed: the list keeps whatever was added
                // before the failure and countResponsiblePersons is not set.
                clientInteractor.getResponsiblePersons(clientUser.subscriptionID).forEach {
                    responsiblePersons.add(ResponsiblePersonModel(it.first, it.second))
                }

                // Дополнительно устанавливаем количество ответственных лиц в модель
                model.countResponsiblePersons = responsiblePersons.size
            }
        } catch (e:Exception){
        }

        return model
    }

    /**
     * Копия списка ответственных лиц
     */
    fun getResponsiblePersons(): List<ResponsiblePersonModel> {
        // Returns a snapshot, so callers can iterate while a rebuild refills the list.
        return synchronized(responsiblePersons) { responsiblePersons.toList() }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        // Ignores counterparts other than the displayed one.
        if (counterpartId == sideItems.counterpartId) {
            updatePage()
        }
    }

    /**
     * Открыть список "Группы компании"
     */
    fun openCorporateGroupList(){
        // Unlike the tickets tab, onFirstAttach is not called here before handing the tab to
        // rootFragment.
        val groupTab = SideInfoCommonGroupFragment(navigator, clientUser.agentEntity.id)
        rootFragment.addListTab(groupTab) {}

        LogUtils.info("ResponseLineSide", "Need open group list ${clientUser.agentEntity.id}")
    }

    /**
     * Открыть список "Ответственные лица"
     */
    fun openResponsibleList(){
        LogUtils.info("ResponseLineSide", "Need open responsible list")
    }

    override fun onLocaleChange() {
        super.onLocaleChange()

        // Rebuilt synchronously so that all tr()-based texts in the model are regenerated in the
        // new locale.
        attachControls()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only CONNECTED triggers a reload; every other state is ignored.
        if (connectionState == ConnectionState.CONNECTED) {
            updatePage()
        }
    }

    override fun updateIts(counterpartID: String) {
        // Reloads for any counterpartID, without comparing it to the displayed client.
        updatePage()
    }

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        // Reloads only when the changed line is the client's own support line.
        if (clientUser.supportLineID == supportLineId){
            updatePage()
        }
    }
}
