/*
 * Shows a colleague's profile in the chat side panel and keeps it current. On first attach and on
 * locale change, attachControls builds a ColleagueSideModel from the colleague entity, a localized
 * birthday, the colleague's local time and the XMPP connection flag, and passes it to the
 * controller's createView. On each show, and on matching XMPP agent, counterpart and connection
 * events, updatePage reloads the colleague in the background and rebuilds the view. The
 * controller's click handlers open tabs on the root fragment or dialogs through the navigator. The
 * fragment registers itself as an XMPP listener at construction and unregisters in onDestroy.
 */
package com.fenteno.desktop.chat.side.childs.colleague.fragment

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.colleague.controller.SideInfoColleagueController
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.ColleagueSideModel
import com.fenteno.desktop.core.data.enums.ConnectionState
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SideInfoColleagueFragment @AssistedInject constructor(
    @Assisted private val rootFragment: ChatSideFragment,
    @Assisted private val navigator: IChatNavigator,
    @Assisted var colleague: ColleagueEntity,
    private val sideInfoCommonGroupFragmentFactory: SideInfoCommonGroupFragment.Factory,
    private val colleagueInteractor: IColleagueSideInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val linkInteractor: ILinkInteractor,
    private val localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val dateTimeUtils: IDateTimeUtils,
    private val contactsSideFilesFragmentFactory: ContactsSideFilesFragment.Factory,
    sideInfoColleagueControllerFactory: SideInfoColleagueController.Factory,
    logService: ILogService
) : BaseFragment<SideInfoColleagueController>(), SideFragment, XmppUpdateAgentListener,
    XmppUpdateCounterpartListener, XmppConnectionStateListener{

    override var logService: ILogService = logService

    override val nameFragment: String
        get() = "COLLEAGUE_INFORMATION"

    /**
     * Assigned only by attachControls and updatePage. onEmailClick reads it without a check, so it
     * relies on one of those having run first; updateCounterpart checks isInitialized before use.
     */
    private lateinit var sideItems: ColleagueSideModel

    override val view: Node
        get() = controller.container as Node

    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.COLLEAGUE_INFORMATION

    /**
     * The controller factory receives this fragment while it is still being constructed, before
     * the init block below runs.
     */
    override val controller: SideInfoColleagueController = sideInfoColleagueControllerFactory.create(this)

    init {
        // Runs after the controller initializer because Kotlin runs property initializers and init
        // blocks in declaration order. XMPP events can therefore arrive before onFirstAttach.
        xmppInteractor.addXmppEventListener(this)
    }

    fun onFilesClick() {
        val groupTab = contactsSideFilesFragmentFactory.create(
            colleague.agentEntity.id,
            navigator,
            ChatContactType.COLLEAGUE
        )
        // Opens the files list in a new side tab; the completion callback is deliberately empty.
        rootFragment.addListTab(groupTab) { }
    }

    fun onEmailClick() {
        logService.info("ColleagueSide", "Click on e-mail - > ${sideItems.email}")
        // openMail reports failure by returning false, which shows an error dialog with a single
        // OK button.
        if (!linkInteractor.openMail(sideItems.email)) {
            navigator.showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.do_not_open_link"), *arrayOf(
                    DialogButtonModel(localeService.tr("app.ok"))
                ))
        }
    }

    override fun onFirstAttach() {
        super<BaseFragment>.onFirstAttach()
        attachControls()
    }

    private fun attachControls() {
        // A null result from the formatter becomes an empty string, so the model always gets a
        // non-null birthday. The pattern gives the day without padding, the full month name and a
        // four-digit year.
        val birthday = dateTimeLocaleUtils.dateTimeToLocalizedString(colleague.agentEntity.birthday, "d MMMM yyyy") ?: ""
        // Combines the stored UTC offset and time zone into the colleague's current wall-clock
        // time, printed as 24-hour HH:mm.
        val localTime =  dateTimeUtils.getLocalTime(colleague.agentEntity.utcTimeOffset, colleague.agentEntity.timeZone).toString("HH:mm")
        val connected = xmppInteractor.isConnected()
        // Unlike updatePage, this path leaves showHideButton as the model constructor sets it.
        sideItems = ColleagueSideModel(colleague, connected, birthday, localTime)
        controller.createView(sideItems)
    }

    override fun onBeforeHide() {
    }

    override fun onAfterShow() {
        updatePage()
    }

    // Rebuilds the side model off the UI thread with a freshly loaded colleague
    private fun updatePage() = launch(coroutineContext) {
        val model = withContext(bgDispatcher) {
            // Reloads by id and overwrites the fragment's colleague field. Later clicks and event
            // checks then use the fresh entity.
            val colleague = colleagueInteractor.getColleague(colleague.id)
            this@SideInfoColleagueFragment.colleague = colleague
            val birthday =
                dateTimeLocaleUtils.dateTimeToLocalizedString(colleague.agentEntity.birthday, "d MMMM yyyy") ?: ""
            val localTime =
                dateTimeUtils.getLocalTime(colleague.agentEntity.utcTimeOffset, colleague.agentEntity.timeZone)
                    .toString("HH:mm")
            val connected = xmppInteractor.isConnected()
            ColleagueSideModel(colleague, connected, birthday, localTime)
        }
        sideItems = model
        // Set back on the UI context. It is true only when the colleague is outside the user's
        // department and XMPP is connected.
        model.showHideButton = isShowHideButton() && xmppInteractor.isConnected()
        controller.createView(model)
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Refreshes for changes to the user's own agent as well as to this colleague.
        if (isOwn || agentId == colleague.id) {
            updatePage()
        }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        // The isInitialized guard avoids an exception when a counterpart event arrives before any
        // model has been built.
        if (::sideItems.isInitialized && sideItems.counterpartId == counterpartId) {
            updatePage()
        }
    }

    fun openCorporateGroupList() {
        val groupTab = sideInfoCommonGroupFragmentFactory.create(navigator,colleague.agentEntity.id)
        rootFragment.addListTab(groupTab) {
        }
    }

    fun onHideClick() {
        navigator.showNonBlockingDialog(localeService.tr("modal_dialog.remove"),
            localeService.tr("modal_dialog.remove_colleague"),
            *arrayOf(
                DialogButtonModel(localeService.tr("app.yes")),
                DialogButtonModel(localeService.tr("app.no"))
            ), onRequest = { onRemoveColleague(it) })
    }

    /**
     * Receives the response value from the dialog. Only the value 1 calls sendPinnedColleagueOff;
     * any other value does nothing.
     */
    private val onRemoveColleague: (Int) -> Unit = {
        if (it == 1) {
            colleagueInteractor.sendPinnedColleagueOff(colleague.id)
        }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Rebuilding after a locale change re-localizes the month name in the birthday.
        attachControls()
    }

    fun isShowHideButton(): Boolean {
        return !colleagueInteractor.isColleagueFromMyDepartment(colleague.id) && xmppInteractor.isConnected()
    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Only a transition to CONNECTED triggers a refresh; other states leave the current view
        // unchanged.
        if (connectionState == ConnectionState.CONNECTED) {
            updatePage()
        }
    }

    override fun onDestroy() {
        super<BaseFragment>.onDestroy()
        // Stops XMPP callbacks from reaching a destroyed fragment.
        xmppInteractor.removeXmppEventListener(this)
    }

    @AssistedFactory
    interface Factory {
        /**
         * Dagger supplies the other constructor dependencies; callers pass only these three
         * assisted values.
         */
        fun create(rootFragment: ChatSideFragment, navigator: IChatNavigator, colleague: ColleagueEntity) :
            SideInfoColleagueFragment
    }
}
