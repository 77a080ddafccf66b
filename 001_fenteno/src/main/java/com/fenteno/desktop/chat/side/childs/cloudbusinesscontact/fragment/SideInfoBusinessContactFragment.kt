/*
 * Shows the side-info panel for a cloud business contact: it builds a BusinessContactSideModel
 * from the mutable businessContact entity and hands it to the controller to render. makeSideView
 * runs on first attach and on locale change from the entity already held. updatePage reloads the
 * entity on the background dispatcher and then rebuilds the view. Agent updates, several XMPP
 * business-contact events and reconnection call updatePage. The hide action asks for confirmation
 * in a non-blocking dialog and removes the contact in the background.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.BusinessContactSideModel
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SideInfoBusinessContactFragment @AssistedInject constructor(
    @Assisted rootFragment: ChatSideFragment,
    @Assisted private val navigator: IChatNavigator,
    @Assisted internal var businessContact: BusinessContactEntity,
    sideInfoCommonGroupFragmentFactory: SideInfoCommonGroupFragment.Factory,
    businessContactInteractor: IBusinessContactSideInteractor,
    xmppInteractor: IXmppInteractor,
    linkInteractor: ILinkInteractor,
    localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val dateTimeUtils: IDateTimeUtils,
    sideInfoCloudBusinessContactControllerFactory: SideInfoCloudBusinessContactController.Factory,
    contactsSideFilesFragmentFactory: ContactsSideFilesFragment.Factory,
    override var logService: ILogService
) : BaseSideInfoBusinessContactFragment(
    rootFragment, navigator, sideInfoCommonGroupFragmentFactory, businessContactInteractor, xmppInteractor, linkInteractor, localeService, contactsSideFilesFragmentFactory
), XmppBusinessContactEvents, XmppConnectionStateListener {
    /**
     * The controller is created with this fragment, so it holds a reference back to it.
     */
    override val controller = sideInfoCloudBusinessContactControllerFactory.create(this)

    override fun onFirstAttach() {
        super.onFirstAttach()
        makeSideView()
    }

    private fun makeSideView() {
        // Uses a day-month-year pattern with no leading zero on the day and the full month name; a
        // null result becomes an empty string.
        val birthday =
            dateTimeLocaleUtils.dateTimeToLocalizedString(businessContact.agentEntity.birthday, "d MMMM yyyy") ?: ""
        // Builds the contact's current wall-clock time from their UTC offset and time zone, in
        // 24-hour HH:mm form.
        val currentTime = dateTimeUtils.getLocalTime(
            businessContact.agentEntity.utcTimeOffset,
            businessContact.agentEntity.timeZone
        ).toString("HH:mm")

        // The connection flag is read once here, so the model shows the state at build time;
        // sideItems is held by the base class.
        sideItems = BusinessContactSideModel(businessContact, xmppInteractor.isConnected(), birthday, currentTime)
        // The contact's hide-my-info flag goes to the controller alongside the model.
        controller.createView(sideItems, businessContact.businessContactsHideMyInfo)
    }

    /**
     * Callers get a Job and do not wait for it; the entity is replaced before makeSideView so the
     * rebuilt view uses the reloaded data.
     */
    override fun updatePage(): Job = launch(coroutineContext) {
        withContext(bgDispatcher) {
            businessContact = businessContactInteractor.getBusinessContact(businessContact.id)
        }
        makeSideView()
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Reloads only when another user's agent changes and it is this contact; own-agent updates
        // and other ids are ignored.
        if (isOwn == false && agentId == businessContact.id) {
            updatePage()
        }
    }

    /**
     * The hide button needs both a NORMAL chat state and a live XMPP connection; if either is
     * missing, it is not offered.
     */
    override fun needShowHideButton(): Boolean =
        businessContact.chatState == BusinessContactChatState.NORMAL && xmppInteractor.isConnected()

    /**
     * The dialog's callback passes the chosen button's index to onRemoveBusinessContact.
     */
    override fun onHideClick() {
        (navigator as IBasedNavigator).showNonBlockingDialog(
            localeService.tr("modal_dialog.remove"),
            localeService.tr("modal_dialog.remove_colleague"),
            *arrayOf(
                DialogButtonModel(localeService.tr("app.yes")),
                DialogButtonModel(localeService.tr("app.no"))
            )
        ) { index -> onRemoveBusinessContact(index) }
    }

    // Button index 1 confirms the removal
    private val onRemoveBusinessContact: (Int) -> Unit = { index: Int ->
        when (index) {
            1 -> {
                // Removal runs on bgDispatcher and is not awaited; this handler does not refresh
                // the view itself.
                launch(bgDispatcher) {
                    businessContactInteractor.removeBusinessContact(businessContact.id)
                }
            }
        }
    }

    override suspend fun onBusinessContactRemove(businessContactId: String) {
    }

    override suspend fun onBusinessContactAdd(businessContactId: String) {
    }

    override suspend fun onBusinessContactAccept(businessContactId: String) {
        // Events for other contacts are ignored; a matching accept reloads the panel.
        if (businessContactId == businessContact.id) {
            updatePage()
        }
    }

    override suspend fun onBusinessContactCancel(businessContactId: String) {
    }

    override suspend fun onBusinessContactHide(businessContactId: String) {
    }

    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {
        // A removal by the other side reloads the page, so the panel reflects the contact's new
        // state.
        if (businessContactId == businessContact.id) {
            updatePage()
        }
    }

    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        // Unlike the accept and remove handlers, this one reloads for any contact id.
        updatePage()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Rebuilds from the cached entity without reloading, so translated text and the localized
        // birthday update.
        makeSideView()
    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Only a transition to CONNECTED reloads; other connection states leave the current view
        // as it is.
        if (connectionState == ConnectionState.CONNECTED) {
            updatePage()
        }
    }

    /**
     * Supplies the three per-instance arguments; all other dependencies come from the Dagger
     * graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted rootFragment: ChatSideFragment,
            @Assisted navigator: IChatNavigator,
            @Assisted businessContact: BusinessContactEntity
        ): SideInfoBusinessContactFragment
    }
}
