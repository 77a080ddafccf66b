/*
 * Shows a cloud colleague's side panel by building a ColleagueSideModel from the colleague entity,
 * with a localized birthday, the colleague's local time and the current XMPP connection flag, and
 * passing it to the controller to render. onFirstAttach builds the first model. onAfterShow
 * rebuilds it and subscribes to XMPP events, and onBeforeHide unsubscribes. Matching agent,
 * counterpart or connection events call updatePage to rebuild and rerender. Click handlers open
 * extra tabs on the root fragment or a mail link.
 */
package com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller.SideInfoCloudColleagueController
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.ColleagueSideModel
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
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

class SideInfoCloudColleagueFragment @AssistedInject constructor(
    @Assisted private val rootFragment: ChatSideFragment,
    @Assisted private val navigator: IChatNavigator,
    @Assisted private val colleague: CloudColleagueEntity,
    private val sideInfoCommonGroupFragmentFactory: SideInfoCommonGroupFragment.Factory,
    private val colleagueInteractor: IColleagueSideInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val linkInteractor: ILinkInteractor,
    private val localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val dateTimeUtils: IDateTimeUtils,
    private val contactsSideFilesFragmentFactory: ContactsSideFilesFragment.Factory,
    sideInfoCloudColleagueControllerFactory: SideInfoCloudColleagueController.Factory,
    override var logService: ILogService
) : BaseFragment<SideInfoCloudColleagueController>(), SideFragment, XmppUpdateAgentListener, XmppUpdateCounterpartListener, XmppConnectionStateListener {
    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.COLLEAGUE_INFORMATION
    override val nameFragment: String
        get() = "COLLEAGUE_INFORMATION"
    override val controller: SideInfoCloudColleagueController = sideInfoCloudColleagueControllerFactory.create(this)
    override val view: Node
        get() = controller.container
    /**
     * Assigned only in onFirstAttach, and the click handlers, updatePage and updateCounterpart all
     * read it, so they depend on that call having happened first; before it, any access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sideItems: ColleagueSideModel

    /**
     * The files tab is keyed by the colleague's agentId and marked as a cloud colleague contact;
     * the tab callback does nothing.
     */
    fun onFilesClick() {
        val groupTab = contactsSideFilesFragmentFactory.create(colleague.agentId, navigator, ChatContactType.COLLEAGUE_CLOUD)
        rootFragment.addListTab(groupTab) {}
    }

    fun onEmailClick() {
        logService.info("ColleagueSide", "Click on e-mail - > ${sideItems.email}")
        // openMail reports failure by returning false, which shows an error dialog; navigator is
        // cast to IBasedNavigator to reach the dialog extension.
        if (linkInteractor.openMail(sideItems.email).not())
            (navigator as IBasedNavigator).showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(localeService.tr("app.ok"))
            )
    }

    fun openCorporateGroupList() {
        // Uses the id held in the current model, which onFirstAttach and updatePage keep in sync
        // with the colleague.
        val groupTab = sideInfoCommonGroupFragmentFactory.create(navigator, sideItems.id)
        rootFragment.addListTab(groupTab) {}
    }

    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        // The birthday is parsed as yyyy-MM-dd and re-rendered as "d MMMM yyyy", so "1990-03-05"
        // becomes for example "5 March 1990" in an English locale; a null result falls back to an
        // empty string.
        val birthday = dateTimeLocaleUtils.dateTimeToLocalizedString(
            colleague.birthday.toDateTime("yyyy-MM-dd"), "d MMMM yyyy") ?: ""
        // Local time comes from the colleague's UTC offset and time zone, formatted as 24-hour
        // HH:mm, such as 14:07.
        val time = dateTimeUtils.getLocalTime(colleague.utcTimeOffset, colleague.timeZone).toString("HH:mm")
        sideItems =
            ColleagueSideModel(
                cloudColleague = colleague,
                xmppConnected = xmppInteractor.isConnected(),
                birthday = birthday,
                localTime = time
            )

        controller.createView(sideItems)
    }

    override fun onBeforeHide() {
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Formatting runs on the fragment's context and the model is built on bgDispatcher; after the
     * switch back, sideItems is updated in place with assign so holders of that object see the new
     * values, and the view is rebuilt from newItem.
     */
    private fun updatePage(): Job =
        launch(coroutineContext) {
            val birthday = dateTimeLocaleUtils.dateTimeToLocalizedString(colleague.birthday.toDateTime("yyyy-MM-dd"),
                "d MMMM yyyy") ?: ""
            val time = dateTimeUtils.getLocalTime(colleague.utcTimeOffset, colleague.timeZone).toString("HH:mm")
            val newItem = withContext(bgDispatcher) {
                ColleagueSideModel(
                    cloudColleague = colleague,
                    xmppConnected = xmppInteractor.isConnected(),
                    birthday = birthday,
                    localTime = time
                )
            }
            // The hide button stays visible only when the model allows it and XMPP is connected at
            // this point, which is checked again after the background step.
            newItem.showHideButton = newItem.showHideButton && xmppInteractor.isConnected()

            sideItems.assign(newItem)
            controller.createView(newItem)
        }

    override fun onAfterShow() {
        // The page is refreshed before subscribing, so events that arrive afterwards trigger
        // further refreshes.
        updatePage()
        xmppInteractor.addXmppEventListener(this)
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Updates of the user's own agent, or of other agents, are ignored.
        if (isOwn.not() && agentId == colleague.agentId) updatePage()
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        // Compares against the counterpart id in the current model, which onFirstAttach must
        // already have set.
        if (sideItems.counterpartId == counterpartId) updatePage()
    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Only a transition to CONNECTED refreshes; disconnects leave the last rendered state as
        // it is.
        if (connectionState == ConnectionState.CONNECTED)
            updatePage()
    }

    /**
     * Dagger supplies the three assisted arguments per instance and injects the remaining
     * constructor parameters.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted rootFragment: ChatSideFragment, @Assisted navigator: IChatNavigator, @Assisted colleague: CloudColleagueEntity): SideInfoCloudColleagueFragment
    }
}
