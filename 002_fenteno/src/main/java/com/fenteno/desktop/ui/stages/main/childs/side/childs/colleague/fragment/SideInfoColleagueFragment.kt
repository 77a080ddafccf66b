/*
 * Shows the colleague-information tab of the chat side panel and keeps it in step with server
 * events. The first build uses the ColleagueEntity passed to the constructor. Showing the tab,
 * agent and counterpart events, and a reconnect each call updatePage, which loads the colleague
 * again on bgDispatcher and rebuilds the view through the controller. The controller's buttons
 * call back into this class to open file or group tabs, open mail or confirm hiding the colleague.
 * The XMPP listener is added in init and removed in onDestroy.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.controller.SideInfoColleagueController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ContactsSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ColleagueSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javafx.scene.Node

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SideInfoColleagueFragment(
    private val rootFragment: ChatSideFragment,
    private val navigator: IMainWindowFragmentNavigator,
    private var colleague: ColleagueEntity
) : AppBaseFragment<SideInfoColleagueController, ChatSideFragment>(), SideFragment,
    XmppUpdateAgentListener, XmppUpdateCounterpartListener, XmppConnectionStateListener {
    /**
     * Set by attachControls and by each updatePage. onEmailClick reads it, so it depends on
     * onFirstAttach or onLocaleChange having run first.
     */
    private lateinit var sideItems: ColleagueSideModel

    /**
     * Injection must run before the second init block. That block reads xmppInteractor, a lateinit
     * field, and would throw UninitializedPropertyAccessException if it ran first.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Created during construction with a reference to this fragment.
     */
    override val controller: SideInfoColleagueController = SideInfoColleagueController(this)
    override val view: Node get() = controller.container

    @Inject
    lateinit var colleagueInteractor: IColleagueSideInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    init {
        // The listener is registered before onFirstAttach, so events can arrive before sideItems
        // is set.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onFirstAttach() {
        // The qualifier picks the SideFragment implementation of onFirstAttach.
        super<SideFragment>.onFirstAttach()
        attachControls()
    }

    private fun attachControls() {
        // Built from the constructor entity without a fetch. showHideButton is left for createView
        // to set.
        sideItems = ColleagueSideModel(colleague, xmppInteractor.isConnected())
        controller.createView(sideItems)
    }

    override fun onBeforeHide() {}

    override fun onAfterShow() {
        updatePage()
    }

    override fun getNameType(): ChatSideFragment.SideTabName =
        ChatSideFragment.SideTabName.COLLEAGUE_INFORMATION

    override fun getNameFragment(): String =
        "COLLEAGUE_INFORMATION"

    /**
     * The model is built on bgDispatcher, then assigned and rendered in the launching context. The
     * fetched entity goes only into the model; colleague keeps its constructor value for the click
     * handlers and isShowHideButton.
     */
    private fun updatePage() = launch(coroutineContext) {
        withContext(bgDispatcher) {
            ColleagueSideModel(
                colleagueInteractor.getColleague(colleague.id),
                xmppInteractor.isConnected()
            )
        }.also {
            sideItems = it
            // isShowHideButton already includes the connection check, so the extra condition does
            // not change the result.
            it.showHideButton = isShowHideButton() && xmppInteractor.isConnected()
            controller.createView(it)
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // A change to the user's own agent also refreshes the page. For another agent whose id
        // differs, isOwn is false and nothing happens.
        if (isOwn || agentId == colleague.id) {
            updatePage()
        }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        // Without the isInitialized check, a counterpart event arriving before the first attach
        // would throw on sideItems.
        if (::sideItems.isInitialized && sideItems.counterpartId == counterpartId) {
            updatePage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * The files and group tabs take colleague.agentEntity.id, not colleague.id.
     */
    fun onFilesClick() {
        val groupTab = ContactsSideFilesFragment(
            colleague.agentEntity.id,
            navigator,
            ChatContactType.COLLEAGUE
        )
        rootFragment.addListTab(groupTab) { }
    }

    fun openCorporateGroupList() {
        val groupTab = SideInfoCommonGroupFragment(
            navigator,
            colleague.agentEntity.id
        )
        rootFragment.addListTab(groupTab) { }
    }

    fun onEmailClick() {
        LogUtils.info("ColleagueSide", "Click on e-mail - > ${sideItems.email}")
        // When openMail returns false, an error dialog with a single OK button is shown instead.
        if (!linkInteractor.openMail(sideItems.email)) {
            navigator.showNonBlockingDialog(
                tr("modal_dialog.error"),
                tr("modal_dialog.do_not_open_link"),
                arrayOf(DialogButtonModel(tr("app.ok")))
            )
        }
    }

    fun onHideClick() {
        navigator.showNonBlockingDialog(
            tr("modal_dialog.remove"),
            tr("modal_dialog.remove_colleague"),
            arrayOf(DialogButtonModel(tr("app.yes")), DialogButtonModel(tr("app.no")))
        ) {
            // Only a callback value of 1 calls sendPinnedColleagueOff; any other value closes the
            // dialog with no action.
            if (it == 1) {
                colleagueInteractor.sendPinnedColleagueOff(colleague.id)
            }
        }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // This rebuilds from the constructor entity, not from the last model that updatePage
        // loaded.
        attachControls()
    }

    /**
     * A colleague from my department gives false whatever the connection state; a colleague from
     * another department gives true only while connected.
     */
    fun isShowHideButton(): Boolean =
        !colleagueInteractor.isColleagueFromMyDepartment(colleague.id) && xmppInteractor.isConnected()

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only CONNECTED triggers a refresh. On a disconnect the page keeps its last build,
        // including the hide button.
        if (connectionState == ConnectionState.CONNECTED) {
            updatePage()
        }
    }
}
