/*
 * Shows side-panel details for a cloud business contact by turning the contact entity into a
 * BusinessContactSideModel and passing it to the controller to render. The model combines the
 * entity, the current XMPP connection state, a formatted birthday and the contact's local time.
 * onFirstAttach builds the model once. updatePage rebuilds it on bgDispatcher and renders it
 * again, and updateAgent calls updatePage when a matching agent changes. The Factory supplies the
 * root fragment, navigator and entity, and injection provides the other dependencies.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.BusinessContactSideModel
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudSideInfoBusinessContactFragment @AssistedInject constructor(
    @Assisted rootFragment: ChatSideFragment,
    @Assisted chatNavigator: IChatNavigator,
    @Assisted private var cloudBusinessContact: CloudBusinessContactEntity,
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
    rootFragment = rootFragment,
    chatNavigator = chatNavigator,
    sideInfoCommonGroupFragmentFactory = sideInfoCommonGroupFragmentFactory,
    businessContactInteractor = businessContactInteractor,
    xmppInteractor = xmppInteractor,
    linkInteractor = linkInteractor,
    localeService = localeService,
    contactsSideFilesFragmentFactory = contactsSideFilesFragmentFactory
) {

    /**
     * Created with this fragment so the controller can call back into it; later code uses it only
     * through createView.
     */
    override val controller = sideInfoCloudBusinessContactControllerFactory.create(this)

    override fun onFirstAttach() {
        super.onFirstAttach()
        // A null result from the formatter becomes an empty string, so the model never holds a
        // null birthday. The pattern gives an unpadded day, the full month name and a four-digit
        // year.
        val birthday = dateTimeLocaleUtils.dateTimeToLocalizedString(cloudBusinessContact.agent.birthday, "d MMMM yyyy") ?: ""
        // Combines the contact's stored UTC offset and time zone to get their current clock time,
        // formatted in 24-hour form, so 7:05 PM becomes "19:05".
        val time = dateTimeUtils.getLocalTime(
            cloudBusinessContact.utcTimeOffset,
            cloudBusinessContact.timeZone
        ).toString("HH:mm")
        // The connection state is read once here, so the model shows whatever it was at attach
        // time until the next updatePage.
        sideItems = BusinessContactSideModel(
            cloudBusinessContact,
            xmppInteractor.isConnected(),
            birthday = birthday,
            localTime = time,
        )
        // hideInfo is passed separately from the model, letting the controller decide how much of
        // the contact to display.
        controller.createView(sideItems, cloudBusinessContact.hideInfo)
    }

    override fun updatePage(): Job = launch(coroutineContext) {
        // Builds the model off the calling context, then returns to the launch context for the
        // steps below.
        val viewModel = withContext(bgDispatcher) {
            val birthday = dateTimeLocaleUtils.dateTimeToLocalizedString(cloudBusinessContact.agent.birthday, "d MMMM yyyy") ?: ""
            val time = dateTimeUtils.getLocalTime(
                cloudBusinessContact.utcTimeOffset,
                cloudBusinessContact.timeZone
            ).toString("HH:mm")
            BusinessContactSideModel(
                cloudBusinessContact,
                xmppInteractor.isConnected(),
                birthday = birthday,
                localTime = time,
            )
        }
        // Updates the existing sideItems through assign instead of swapping the reference, so
        // anything holding sideItems sees the new values.
        sideItems.assign(viewModel)
        controller.createView(viewModel, cloudBusinessContact.hideInfo)
    }

    /**
     * Cloud contacts never show the hide button, which is why onHideClick has nothing to do.
     */
    override fun needShowHideButton(): Boolean {
        return false
    }

    override fun onHideClick() {
        //ignore
    }

    /**
     * Skips updates about the user's own agent and about other agents. The Job from updatePage is
     * not awaited, so this returns before the page is rebuilt.
     */
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        if (!isOwn && agentId == cloudBusinessContact.agentId) {
            updatePage()
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            rootFragment: ChatSideFragment,
            chatNavigator: IChatNavigator,
            cloudBusinessContact: CloudBusinessContactEntity
        ): CloudSideInfoBusinessContactFragment
    }

}
