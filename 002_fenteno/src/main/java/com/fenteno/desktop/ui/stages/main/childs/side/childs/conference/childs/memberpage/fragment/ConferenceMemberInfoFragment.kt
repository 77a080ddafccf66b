/*
 * Shows the side-panel page for one conference member and keeps it in step with server and XMPP
 * state. Construction injects the interactors, loads the conference and member, then builds the
 * controller that owns the view. onBeforeShow renders via updatePage and subscribes to XMPP
 * events, and onBeforeHide unsubscribes. updatePage gathers data on bgDispatcher and passes it to
 * the controller on the fragment's coroutine context. The XMPP callbacks filter by member or
 * conference id and re-render the page or close it, while user actions go through the interactors
 * and non-blocking dialogs.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.ConferenceMemberEntity
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.side.conference.IConferenceSideInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.controller.ConferenceMemberInfoController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ConferenceMemberInfoModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment.SideTabName
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import java.util.ArrayList

import javafx.scene.Node

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

/**
 * memberId and memberCounterpartId are vars because updateMemberInfo can retarget this page to
 * another member without building a new fragment.
 */
class   ConferenceMemberInfoFragment(
    private val rootFragment: SideInfoConferenceFragment,
    private val navigator: IMainWindowFragmentNavigator,
    val currentUserId: String,
    private val conferenceId: String,
    private var memberId: String,
    private var memberCounterpartId: String,
): AppBaseFragment<ConferenceMemberInfoController, SideInfoConferenceFragment>(), SideFragment,
    XmppUpdateAgentListener,
    XmppPresenseListener,
    XmppBusinessContactEvents,
    XmppConferencePermissionChangeEventListener,
    XmppConferenceManageMembersEventListener,
    XmppConnectionStateListener {

    companion object {
        private const val TAG = "ConferenceMemberInfoFragment"
    }

    /**
     * This injection block must stay above the second init block: Kotlin runs init blocks and
     * property initializers in declaration order, and that block reads conferenceSideInteractor,
     * which would throw as an uninitialized lateinit if injection ran later.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }
    @Inject
    lateinit var conferenceSideInteractor: IConferenceSideInteractor
    @Inject
    lateinit var conferenceManagementInteractor: IConferenceManagementInteractor
    @Inject
    lateinit var xmppInteractor: IXmppInteractor
    @Inject
    lateinit var callInteractor: ICallInteractor
    @Inject
    lateinit var linkInteractor: ILinkInteractor

    override fun getNameType(): SideTabName {
        return SideTabName.CONFERENCE_MEMBER_INFO
    }

    /**
     * Assigned in the second init block only after conference and member are loaded, because the
     * controller is given this fragment.
     */
    private val controller: ConferenceMemberInfoController

    var conference: ConferenceEntity
    var member: ConferenceMemberEntity
    /**
     * First set inside updatePage's coroutine. onEmailClick and onAdminSwitch read it, so they
     * throw UninitializedPropertyAccessException if called before that coroutine has run.
     */
    private lateinit var sideItems: ConferenceMemberInfoModel

    init {
        conference = conferenceSideInteractor.getConference(conferenceId)
        member = conferenceSideInteractor.getConferenceMember(conference.getId(), memberId)
        controller = ConferenceMemberInfoController(this)
    }

    override fun getController(): ConferenceMemberInfoController {
        return controller
    }

    /**
     * Undoes the subscription from onBeforeShow, so a hidden page no longer re-renders on XMPP
     * events.
     */
    override fun onBeforeHide() {
        xmppInteractor.removeXmppEventListener(this)
    }

    override fun getView(): Node {
        return controller.container
    }

    /**
     * The render is launched before the listener is added, so the first view does not wait for any
     * XMPP event.
     */
    override fun onBeforeShow() {
        updatePage()
        xmppInteractor.addXmppEventListener(this)
    }

     /**
      * Returns the launched Job without waiting for it. needClearView is passed straight to the
      * controller; updateMemberInfo sets it to true when switching to another member.
      */
     fun updatePage(
      needClearView: Boolean = false
    ): Job = launch(bgDispatcher){
        val xmppConnected = xmppInteractor.isConnected()
        // The member is re-read on each call, so presence, agent and permission events show
        // current data rather than the entity loaded at construction.
        member = conferenceSideInteractor.getConferenceMember(conference.getId(), memberId)
          sideItems = ConferenceMemberInfoModel(
              member,
              rootFragment.currentIsAdmin() ?: false,
              checkMemberIsColleague(),
              checkMemberIsBusinessContact(),
              xmppConnected
          )
        // The hide-private-info lookup is only made for business contacts; for every other member
        // it is false.
        val hidePrivateInfo = if(sideItems.getMemberIsBusinessContact()){
            getHidePrivateInfo(sideItems.getId())
        } else {
            false
        }
        val memberInCall = callInteractor.memberInConferenceCall(memberId)
        // Only the controller call runs on the fragment's own context; all interactor lookups
        // above stay on bgDispatcher.
        withContext(this@ConferenceMemberInfoFragment.coroutineContext){
            controller.createView(sideItems, memberInCall,hidePrivateInfo, needClearView)
        }
    }

    fun onDeleteFromConference(){
        LogUtils.info("ConferenceMemberInfo", "Delete member from conference")
        (navigator as IBasedNavigator).showNonBlockingDialog(
            title = tr("modal_dialog.remove_member_title"),
            message = tr("modal_dialog.remove_member_text", member.getAgentEntity().getSurnameShortName()),
            buttons = arrayOf(
                DialogButtonModel(tr("app.yes")),
                DialogButtonModel(tr("app.no"))
            )
        ){ choice ->
            if(choice == 1){
                // The page is closed as soon as the removal is requested, without waiting for the
                // server's member-removed event.
                conferenceManagementInteractor.removeConferenceMember(conferenceId, memberId)
                rootFragment.hideLastPage()
            }
        }
    }

    fun onEmailClick(){
        LogUtils.info("ConferenceMemberInfo", "E-mail click")
        // openMail returning false is the only failure handled; the user then sees an error dialog
        // with one OK button.
        if(!linkInteractor.openMail(sideItems.getEmail())){
            (navigator as IBasedNavigator).showNonBlockingDialog(
                title = tr("modal_dialog.error"),
                message = tr("modal_dialog.do_not_open_link"),
                buttons = arrayOf(
                    DialogButtonModel(tr("app.ok"))
                )
            )
        }
    }

    fun onFilesClick(){
        LogUtils.info("ConferenceMemberInfo", "Need open file list")
    }

    fun onAdminSwitch(state: Boolean) {
        LogUtils.info("ConferenceMemberInfo", "Change admin permission")
        if(state){
            sideItems.setCurrentUserIsAdmin(currentUserIsAdmin())
            sideItems.setMemberIsAdmin(true)
            // Only the on position sends a request, naming this member as the new administrator;
            // the model flags are updated locally first.
            conferenceManagementInteractor.setNewConferenceAdministrator(
                conferenceId = conference.getId(),
                administratorId = sideItems.getId()
            )
        } else {
            sideItems.setCurrentUserIsAdmin(currentUserIsAdmin())
            sideItems.setMemberIsAdmin(false)
        }
    }

    private fun checkMemberIsColleague(): Boolean =
        conferenceSideInteractor.checkAgentAsColleague(memberId)

    private fun checkMemberIsBusinessContact(): Boolean =
        conferenceSideInteractor.checkAgentAsBusinessContact(memberId)

    /**
     * True when the member belongs to the same counterpart as the current user, using the id
     * stored at construction or by updateMemberInfo.
     */
    fun checkMemberIsCurrentCounterpart(): Boolean =
        memberCounterpartId == conferenceSideInteractor.getCurrentUserCounterpartId()

    private fun getHidePrivateInfo(agentId: String): Boolean =
        conferenceSideInteractor.getHidePrivateInfo(agentId)

    private fun currentUserIsAdmin(): Boolean =
         conference.getCurrentUserMemberEntity()?.isAdministrator() ?: false

    fun showDeleteButton(): Boolean {
        // Hides the delete button on the current user's own entry.
        return conferenceSideInteractor.getCurrentUserId() != member.getAgentID()
    }

    fun goToMemberChat(){
        LogUtils.info("ConferenceMemberInfo", "Need open go to member chat")
        // Known colleagues or business contacts open by id. Otherwise a member of the user's own
        // counterpart is loaded as an other-department colleague, and anyone else is fetched as a
        // cloud business contact before the chat opens.
        if(checkMemberIsColleague() || checkMemberIsBusinessContact()){
            navigator.showContactChat(
                businessContactId = memberId
            )
        } else {
            if(checkMemberIsCurrentCounterpart()){
                launch(bgDispatcher) {
                    val departmentColleague = conferenceSideInteractor.loadOtherDepartmentColleague(
                        memberId = memberId,
                    )
                   withContext(this@ConferenceMemberInfoFragment.coroutineContext){
                       navigator.deselectContactsList()
                       navigator.showContactChat(
                           contactEntity = departmentColleague
                       )
                   }
                }
            } else {
                launch(bgDispatcher){
                    // Only HttpException is caught here; 403 shows a hidden-from-search dialog,
                    // and any other HTTP code is only logged, so no chat opens.
                    try{
                        val businessContact = conferenceSideInteractor.loadCloudBusinessContact(
                            memberId = memberId
                        )
                        withContext(this@ConferenceMemberInfoFragment.coroutineContext) {
                            navigator.deselectContactsList()
                            navigator.showContactChat(
                                contactEntity = businessContact
                            )
                        }
                    } catch (e: HttpException) {
                        if (e.code() == 403) {
                            LogUtils.info(
                                TAG,
                                "Move to business contact chat failed due to the contact hidden from search"
                            )
                            withContext(this@ConferenceMemberInfoFragment.coroutineContext){
                                (navigator as IBasedNavigator).showNonBlockingDialog(
                                    title = tr("chat.side_conference_member.hidden_from_search_dialog_title"),
                                    message = tr("chat.side_conference_member.hidden_from_search_dialog"),
                                    buttons = arrayOf(
                                        DialogButtonModel(tr("app.ok"))
                                    )
                                )
                            }
                        } else {
                            LogUtils.error(
                                TAG,
                                "Move to business contact chat failed due to http exception code=" + e.code()
                            )
                        }
                    }
                }
            }
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Agent updates for other people are ignored; memberId is read at call time, so after
        // updateMemberInfo only the new member's updates re-render.
        if(agentId == memberId){
            updatePage()
        }
    }

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        if(agentId == memberId){
            updatePage()
        }
    }

    override suspend fun onPermissionChange(
        conferenceID: String,
        oldAdminId: String,
        newAdminId: String
    ) {
        // Any admin change in this conference re-renders, since the admin switch and the delete
        // button depend on who is administrator.
        if(conference.getId() == conferenceID){
            updatePage()
        }
    }

    override suspend fun removeConferenceMember(conferenceID: String, members: ArrayList<String>) {
        // Closes the page when this member is in the removed list, for example when another
        // administrator removed them; events for other members or conferences are ignored.
        if(conference.getId() == conferenceID && members.contains(memberId)){
            withContext(coroutineContext){
                rootFragment.hideLastPage()
            }
        }
    }

    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        if(businessContactId == memberId){
            updatePage()
        }
    }

    override suspend fun addConferenceMembers(conferenceID: String, members: ArrayList<String>) {

    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only the two settled states trigger a re-render, which refreshes the xmppConnected flag
        // in the model; other states leave the page as it is.
        if(connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED){
            updatePage()
        }
    }

    /**
     * The business-contact lifecycle callbacks are no-ops; only onBusinessContactUpdate affects
     * this page.
     */
    override suspend fun onBusinessContactAccept(businessContactId: String) {}
    override suspend fun onBusinessContactAdd(businessContactId: String) {}
    override suspend fun onBusinessContactCancel(businessContactId: String) {}
    override suspend fun onBusinessContactHide(businessContactId: String) {}
    override suspend fun onBusinessContactRemove(businessContactId: String) {}
    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {}

    fun isAccessToBusinessContacts(): Boolean {
        return conferenceSideInteractor.getAccessToBusinessContacts()
    }

    suspend fun updateMemberInfo(
        conferenceId: String,
        agentId: String
    ){
        // memberId and memberCounterpartId are reassigned before updatePage, so the new render and
        // later event filters use the new member. updatePage launches its own job, which this
        // function does not wait for.
        withContext(bgDispatcher){
            conference = conferenceSideInteractor.getConference(conferenceId)
            member = conferenceSideInteractor.getConferenceMember(conferenceId, agentId)
            memberId = agentId
            // Stored so checkMemberIsCurrentCounterpart and goToMemberChat use the new member's
            // counterpart.
            memberCounterpartId = member.agentEntity.counterpartId
            updatePage(true)
        }
    }
    /**
     * Returns the same enum constant's name as getNameType, so both identify the page the same
     * way.
     */
    override fun getNameFragment(): String = SideTabName.CONFERENCE_MEMBER_INFO.name
}
