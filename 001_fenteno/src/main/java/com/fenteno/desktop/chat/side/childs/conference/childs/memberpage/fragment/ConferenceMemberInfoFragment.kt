/*
 * Shows one conference member's details in the side panel and lets the user remove that member,
 * grant or revoke admin rights, write an e-mail or open a chat with them. A refresh runs
 * `updatePage` on the background dispatcher. It reloads the member, builds a
 * `ConferenceMemberInfoModel` into `sideItems`, then hands it to the controller on the fragment's
 * own context. The fields `conference`, `member`, `memberId`, `memberCounterpartId` and
 * `sideItems` are shared by every handler, and `updateMemberInfo` can swap them to show another
 * member. `onBeforeShow` starts a refresh and then registers the XMPP listener, and `onBeforeHide`
 * unregisters it. While registered, each XMPP callback checks the member or conference id and may
 * trigger another refresh.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller.ConferenceMemberInfoController
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.chat.side.childs.models.ConferenceMemberInfoModel
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.ArrayList

import javafx.scene.Node

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

/**
 * The assisted parameters are supplied per page, while the interactors are injected. `memberId`
 * and `memberCounterpartId` are `var` so that `updateMemberInfo` can point the same fragment at
 * another member.
 */
class ConferenceMemberInfoFragment @AssistedInject constructor(
    @Assisted
    private val rootFragment: SideInfoConferenceFragment,

    @Assisted
    internal val navigator: IChatNavigator,

    @Assisted("currentUserId")
    val currentUserId: String,

    @Assisted("conferenceId")
    private val conferenceId: String,

    @Assisted("memberId")
    private var memberId: String,

    @Assisted("memberCounterpartId")
    private var memberCounterpartId: String,

    private val conferenceSideInteractor: IConferenceSideInteractor,
    private val conferenceManagementInteractor: IConferenceManagementInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val callInteractor: ICallInteractor,
    private val linkInteractor: ILinkInteractor,

    internal val localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val dateTimeUtils: IDateTimeUtils,

    private val conferenceMemberInfoControllerFactory: ConferenceMemberInfoController.Factory,

    override var logService: ILogService
) : BaseFragment<ConferenceMemberInfoController>(), SideFragment, XmppUpdateAgentListener, XmppPresenseListener,
    XmppBusinessContactEvents, XmppConferencePermissionChangeEventListener,
    XmppConferenceManageMembersEventListener, XmppConnectionStateListener {

//region            -   Internal properties   -

    companion object {
        /**
         * Used as the log tag only in `goToMemberChat`; the other handlers log under a literal
         * tag.
         */
        private const val TAG = "ConferenceMemberInfoFragment"
    }

    /**
     * Loaded once at construction and replaced only in `updateMemberInfo`; the event handlers
     * compare incoming conference ids against this entity's id.
     */
    var conference: ConferenceEntity = conferenceSideInteractor.getConference(conferenceId)

    /**
     * Initializers run in declaration order, so `conference` is already set here; `updatePage`
     * reloads this snapshot on every refresh.
     */
    var member: ConferenceMemberEntity = conferenceSideInteractor.getConferenceMember(conference.id, memberId)

    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.CONFERENCE_MEMBER_INFO

    override val view: Node
        get() = controller.container

    override val nameFragment: String
        get() = "CONFERENCE_MEMBER_INFO"

    /**
     * Created once with this fragment as argument; the `view` getter returns this controller's
     * container.
     */
    override val controller: ConferenceMemberInfoController =
        conferenceMemberInfoControllerFactory.create(this)


    /**
     * Assigned only inside the `updatePage` coroutine. Reading it before the first refresh has
     * run, as `onEmailClick` or `onAdminSwitch` do, throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var sideItems: ConferenceMemberInfoModel
        private set

//endregion         -   Internal properties   -

//region            -   Overrides   -

    override fun onBeforeHide() {
        // Stops XMPP events from refreshing the page while it is hidden; pairs with the
        // registration in `onBeforeShow`.
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * The refresh is only launched here, not awaited, so an event that arrives right after
     * registration can start a second, overlapping refresh.
     */
    override fun onBeforeShow() {
        updatePage()

        xmppInteractor.addXmppEventListener(this)
    }

//endregion         -   Overrides   -

//region            -   Page update   -

    fun updatePage(needClearView: Boolean = false): Job = launch(bgDispatcher) {
        // Connection state is read once per refresh and frozen into the model.
        val xmppConnected = xmppInteractor.isConnected()

        // Reloaded each time so that agent, presence and contact events show up in the rebuilt
        // view.
        member = conferenceSideInteractor.getConferenceMember(conference.id, memberId)

        // Comparing the nullable admin flag with `true` makes null count as "not admin". The
        // birthday falls back to an empty string when localization returns null. The local time is
        // built from the member's UTC offset and time zone and formatted as, e.g., "14:05".
        sideItems = ConferenceMemberInfoModel(
            entity = member,
            currentMemberIsAdmin = rootFragment.currentIsAdmin() == true,
            memberIsColleague = checkMemberIsColleague(),
            memberIsBusinessContact = checkMemberIsBusinessContact(),
            xmppConnected = xmppConnected,
            birthday = dateTimeLocaleUtils.dateTimeToLocalizedString(
                dateTime = member.agentEntity.birthday,
                pattern = "d MMMM yyyy"
            ) ?: "",
            localTime = dateTimeUtils.getLocalTime(
                utcTimeOffset = member.agentEntity.utcTimeOffset,
                timeZone = member.agentEntity.timeZone
            ).toString("HH:mm")
        )

        // Only business contacts are asked about hidden private info; for colleagues and everyone
        // else the flag is always false.
        val hidePrivateInfo = when {
            sideItems.memberIsBusinessContact -> getHidePrivateInfo(sideItems.id)
            else -> false
        }

        // Whether the member is currently in a conference call is passed separately to the
        // controller, not through the model.
        val memberInConference = callInteractor.memberInConferenceCall(memberId)

        // The view is built on the fragment's own context, not on the background dispatcher
        withContext(this@ConferenceMemberInfoFragment.coroutineContext) {
            // `needClearView` is true only when called from `updateMemberInfo`, i.e. when the page
            // switches to a different member.
            controller.createView(sideItems, memberInConference, hidePrivateInfo, needClearView)
        }

    }

//endregion         -   Page update   -

//region            -   Open      -

    fun onDeleteFromConference() {
        logService.info("ConferenceMemberInfo", "Delete member from conference")
        (navigator as IBasedNavigator).showNonBlockingDialog(
            localeService.tr("modal_dialog.remove_member_title"),
            localeService.tr("modal_dialog.remove_member_text", member.agentEntity.surnameShortName),
            *arrayOf(DialogButtonModel(localeService.tr("app.yes")), DialogButtonModel(localeService.tr("app.no")))
        ) {
            // Removal and closing of the page happen only when the dialog callback receives 1; any
            // other value leaves the member in place.
            if (it == 1) {
                conferenceManagementInteractor.removeConferenceMember(conference.id, memberId)
                // Closes this page in the root side fragment right after asking the interactor to
                // remove the member.
                rootFragment.hideLastPage()
            }
        }
    }

    fun onEmailClick() {
        logService.info("ConferenceMemberInfo", "E-mail click")
        // When `openMail` returns false, an error dialog with a single OK button is shown instead.
        if (!linkInteractor.openMail(sideItems.email)) {
            (navigator as IBasedNavigator).showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.do_not_open_link"),
                *arrayOf(DialogButtonModel(localeService.tr("app.ok")))
            )
        }
    }

    /**
     * Only logs; no navigation or loading happens here.
     */
    fun onFilesClick() {
        logService.info("ConferenceMemberInfo", "Need open file list")
    }

    /**
     * Both branches first re-read the current user's admin flag and set the member's flag locally,
     * then call the interactor. The model therefore reflects the switch before the server responds
     * and before any permission event triggers a refresh.
     */
    fun onAdminSwitch(state: Boolean) {
        logService.info("ConferenceMemberInfo", "Change admin permission")
        when (state) {
            true -> {
                sideItems.currentUserIsAdmin = currentIsAdmin()
                sideItems.memberIsAdmin = state
                conferenceManagementInteractor.setNewConferenceAdministrator(
                    conferenceId = conference.id,
                    agentId = sideItems.id
                )
            }
            false -> {
                sideItems.currentUserIsAdmin = currentIsAdmin()
                sideItems.memberIsAdmin = state
                conferenceManagementInteractor.removeConferenceAdministrator(
                    conferenceId = conference.id,
                    agentId = sideItems.id
                )
            }
        }
    }

    /**
     * Queried again on each call, both during a refresh and in `goToMemberChat`.
     */
    private fun checkMemberIsColleague(): Boolean =
        conferenceSideInteractor.checkAgentAsColleague(memberId)

    private fun checkMemberIsBusinessContact(): Boolean =
        conferenceSideInteractor.checkAgentAsBusinessContact(memberId)

    /**
     * When the stored counterpart id equals the current user's, `goToMemberChat` takes the
     * other-department colleague path.
     */
    fun checkMemberIsCurrentCounterpart(): Boolean =
            memberCounterpartId == conferenceSideInteractor.currentUserCounterpartId

    /**
     * Reached only for business contacts, through the `when` in `updatePage`.
     */
    private fun getHidePrivateInfo(clientId: String): Boolean {
        return conferenceSideInteractor.getHidePrivateInfo(clientId)
    }

    /**
     * Returns false when either the current user's member entity or its admin flag is null.
     */
    private fun currentIsAdmin(): Boolean =
        conference.currentUserMemberEntity?.isAdministrator ?: false

    /**
     * Hides deletion when the shown member is the current user.
     */
    fun showDeleteButton(): Boolean =
        conferenceSideInteractor.currentUserId != member.agentId

    /**
     * On the background dispatcher this reloads the conference and member by the given ids, then
     * retargets `memberId` and `memberCounterpartId` before launching `updatePage(true)`. That
     * refresh is not awaited, so this function returns before the view is rebuilt.
     */
    suspend fun updateMemberInfo(conferenceId: String, agentId: String) {
        withContext(bgDispatcher) {
            conference = conferenceSideInteractor.getConference(conferenceId)
            member = conferenceSideInteractor.getConferenceMember(conferenceId, agentId)
            memberId = agentId
            memberCounterpartId = member.agentEntity.counterpartId
            updatePage(true)
        }
    }

    fun goToMemberChat() {
        logService.info("ConferenceMemberInfo", "Need open go to member chat")
        // Checks run in order. A colleague or business contact opens a chat by id. A member with
        // the same counterpart id loads an other-department colleague. Anyone else is fetched as a
        // cloud business contact.
        when {
            checkMemberIsColleague() || checkMemberIsBusinessContact() -> {
                navigator.showContactChat(chatID = memberId)
            }
            checkMemberIsCurrentCounterpart() -> {
                // Loading runs on the background dispatcher; deselecting the contact list and
                // showing the chat run back on the fragment's context.
                launch(bgDispatcher) {
                    val chatEntity = conferenceSideInteractor.loadOtherDepartmentColleague(memberId)
                    withContext(this@ConferenceMemberInfoFragment.coroutineContext) {
                        navigator.deselectContactsList()
                        navigator.showContactChat(entity = chatEntity)
                    }
                }
            }
            else -> {
                launch(bgDispatcher) {
                    try {
                        val chatEntity = conferenceSideInteractor.loadCloudBusinessContact(memberId)
                        withContext(this@ConferenceMemberInfoFragment.coroutineContext) {
                            navigator.deselectContactsList()
                            navigator.showContactChat(entity = chatEntity)
                        }
                    } catch (httpException: HttpException) {
                        // Per the log text, a 403 means the contact is hidden from search and the
                        // user sees an info dialog. Other HTTP codes are only logged, and
                        // exceptions that are not `HttpException` are not caught here.
                        if (httpException.code() == 403) {
                            logService.info(
                                TAG, "Move to business contact chat failed due to the contact " +
                                        "hidden from search"
                            )
                            withContext(this@ConferenceMemberInfoFragment.coroutineContext) {
                                (navigator as IBasedNavigator).showNonBlockingDialog(
                                    localeService.tr("chat.side_conference_member.hidden_from_search_dialog_title"),
                                    localeService.tr("chat.side_conference_member.hidden_from_search_dialog"),
                                    *arrayOf(DialogButtonModel(localeService.tr("app.ok"))))
                            }
                        } else {
                            logService.error(
                                TAG, "Move to business contact chat failed due to " +
                                        "http exception code=${httpException.code()}"
                            )
                        }
                    }
                }
            }
        }
    }

//endregion         -   Open      -

//region            -   Awaited   -

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Agent and presence updates for other people are ignored; only the shown member triggers
        // a refresh.
        if (agentId == memberId) updatePage()
    }

    override suspend fun updatePresence(
        agentId: String, xmppResource: String, agentXmppStatus: XmppStatus, isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        if (agentId == memberId) updatePage()
    }

    override suspend fun onPermissionChange(conferenceID: String, oldAdminID: String, newAdminID: String, multiAdmins: Boolean?) {
        // Any admin change in this conference refreshes the page, because it can change both the
        // member's and the current user's admin rows.
        if (conference.id == conferenceID) withContext(coroutineContext) { updatePage() }
    }

    override suspend fun removeConferenceMember(conferenceID: String, members: ArrayList<String>) {
        // Reacts only when the shown member is among those removed from this conference: it closes
        // the page, then still refreshes.
        if (conference.id == conferenceID && members.contains(memberId)) withContext(coroutineContext) {
            rootFragment.hideLastPage()
            updatePage()
        }
    }

    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        if (businessContactId == memberId) updatePage()
    }

    override suspend fun addConferenceMembers(conferenceID: String, members: ArrayList<String>) {
        // Any addition to this conference refreshes the page, whoever was added.
        if (conference.id == conferenceID) updatePage()

    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Only CONNECTED and DISCONNECTED trigger a refresh, which updates `xmppConnected` in the
        // model; other states are ignored.
        if (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED) {
            updatePage()
        }
    }

    /**
     * Of the business-contact events, only `onBusinessContactUpdate` refreshes the page; add,
     * accept, cancel, remove, hide and remove-by-other-side are no-ops.
     */
    override suspend fun onBusinessContactAdd(businessContactId: String) {}

    override suspend fun onBusinessContactAccept(businessContactId: String) {}

    override suspend fun onBusinessContactCancel(businessContactId: String) {}

    override suspend fun onBusinessContactRemove(businessContactId: String) {}

    override suspend fun onBusinessContactHide(businessContactId: String) {}

    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {}

    /**
     * Delegates directly to the interactor with no caching.
     */
    fun isAccessToBusinessContacts(): Boolean {
        return conferenceSideInteractor.getAccessToBusinessContacts()
    }

//endregion         -   Awaited   -


    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted rootFragment: SideInfoConferenceFragment,
            @Assisted navigator: IChatNavigator,
            @Assisted("currentUserId") currentUserId: String,
            @Assisted("conferenceId") conferenceId: String,
            @Assisted("memberId") memberId: String,
            @Assisted("memberCounterpartId") memberCounterpartId: String
        ): ConferenceMemberInfoFragment
    }

}
