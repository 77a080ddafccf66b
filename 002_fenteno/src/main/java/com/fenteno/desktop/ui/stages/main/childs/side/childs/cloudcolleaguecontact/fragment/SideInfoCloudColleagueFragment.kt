/*
 * Drives the cloud colleague side tab by building a ColleagueSideModel from the colleague entity
 * and the XMPP connection state, then handing it to the controller to draw. onFirstAttach creates
 * sideItems, which the e-mail, group and counterpart handlers read, so it must run before any of
 * them. Each show refreshes the page and registers for XMPP events, and hiding unregisters them.
 * Agent, counterpart and connection events trigger updatePage, which builds a new model on the
 * background dispatcher, copies it into sideItems and redraws.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.controller.SideInfoCloudColleagueController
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

class SideInfoCloudColleagueFragment constructor(
    private val rootFragment: ChatSideFragment,
    private val navigator: IMainWindowFragmentNavigator,
    private var colleague: CloudColleagueEntity
) : AppBaseFragment<SideInfoCloudColleagueController, ChatSideFragment>(),
    SideFragment, XmppUpdateAgentListener, XmppUpdateCounterpartListener,
    XmppConnectionStateListener {
    @Inject
    lateinit var colleagueInteractor: IColleagueSideInteractor
    @Inject
    lateinit var xmppInteractor: IXmppInteractor
    @Inject
    lateinit var linkInteractor: ILinkInteractor

    /**
     * This is one instance updated through assign, so handlers read the values from the last load.
     * It stays unset until onFirstAttach.
     */
    private lateinit var sideItems: ColleagueSideModel

    init {
        // This fills the @Inject interactors during construction, before the controller property
        // below is created.
        ConnectApplication.logicComponent.inject(this)
    }

    override val controller: SideInfoCloudColleagueController =
        SideInfoCloudColleagueController(this)
    override val view: Node
        get() = controller.container


    fun onFilesClick() {
        // The files tab is keyed by the colleague's agentId as a COLLEAGUE_CLOUD contact, and the
        // tab completion lambda is empty.
        val groupTab = ContactsSideFilesFragment(
            colleague.agentId,
            navigator,
            ChatContactType.COLLEAGUE_CLOUD,
        )

        rootFragment.addListTab(groupTab) {}
    }

    fun onEmailClick() {
        LogUtils.info("ColleagueSide", "Click on e-mail - > ${sideItems.email}")
        // If openMail returns false, a non-blocking error dialog with a single OK button is shown.
        if (!linkInteractor.openMail(sideItems.email)) {
            navigator.showNonBlockingDialog(
                tr("modal_dialog.error"),
                tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(tr("app.ok"))
            )
        }
    }

    fun openCorporateGroupList() {
        // The group tab takes the model's id, whereas the files tab uses colleague.agentId.
        val groupTab = SideInfoCommonGroupFragment(
            navigator,
            sideItems.id,
        )

        rootFragment.addListTab(groupTab) {}
    }

    override fun onFirstAttach() {
        // The SideFragment default is named explicitly because Kotlin requires it when more than
        // one supertype supplies onFirstAttach.
        super<SideFragment>.onFirstAttach()

        // This first model is built on the calling thread, unlike the one in updatePage.
        sideItems = ColleagueSideModel(colleague, xmppInteractor.isConnected())

        controller.createView(
            sideItems
        )
    }

    override fun onBeforeHide() {
        // This pairs with the add in onAfterShow, so a hidden tab stops reacting to XMPP events.
        xmppInteractor.removeXmppEventListener(this)
    }

    override fun getNameType() = ChatSideFragment.SideTabName.COLLEAGUE_INFORMATION
    override fun getNameFragment() = "COLLEAGUE_INFORMATION"

    /**
     * Model creation runs on bgDispatcher, and the rest resumes in the fragment's own coroutine
     * context.
     */
    private fun updatePage() = launch(coroutineContext) {
        val model = withContext(bgDispatcher) {
            ColleagueSideModel(colleague, xmppInteractor.isConnected())
        }

        // The connection is checked again after the background work, so the button stays on only
        // if the model allowed it and the connection is still up. The == true comparison treats
        // any non-true result as not connected.
        model.showHideButton = model.showHideButton && xmppInteractor.isConnected() == true

        // The new values are copied into the existing sideItems rather than replacing it, and the
        // view is then rebuilt from the new model.
        sideItems.assign(model)

        controller.createView(model)
    }

    override fun onAfterShow() {
        // Each show reloads the data, even right after onFirstAttach has built it.
        updatePage()

        xmppInteractor.addXmppEventListener(this)
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // The page refreshes only for updates to this colleague's agent, and it ignores the user's
        // own agent updates.
        if (!isOwn && agentId == colleague.agentId)
            updatePage()
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean
    ) {
        // The match uses the counterpart id from the last loaded model, and the changed flag is
        // not consulted.
        if (sideItems.counterpartId == counterpartId)
            updatePage()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only the CONNECTED state refreshes the page, and other states leave it as drawn.
        if (connectionState == ConnectionState.CONNECTED)
            updatePage()
    }
}
