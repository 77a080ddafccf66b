/*
 * Shows a side panel for one business contact and keeps it current. makeSideView builds a
 * BusinessContactSideModel from the held entity and the XMPP connection flag and hands it to the
 * controller, while updatePage reloads the entity on bgDispatcher and then rebuilds. Contact
 * events, agent updates, reconnection and locale changes all lead into these two methods, and most
 * events are filtered to this contact's id. The hide button opens a yes/no dialog whose result
 * goes to a lambda that can remove the contact.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.BusinessContactSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SideInfoBusinessContactFragment(
    rootFragment: ChatSideFragment,
    private val navigator: IMainWindowFragmentNavigator,
    private var businessContact: BusinessContactEntity
) : BaseSideInfoBusinessContactFragment(rootFragment, navigator),
    XmppBusinessContactEvents, XmppConnectionStateListener {

    override val controller = SideInfoCloudBusinessContactController(this)

    init {
        // Dependencies are injected here, so they are in place before onFirstAttach or any event
        // callback reads them.
        ConnectApplication.logicComponent.inject(this)
    }

    override fun onFirstAttach() {
        super.onFirstAttach()
        makeSideView()
    }

    private fun makeSideView() {
        // sideItems is reassigned on every rebuild, so the model pairs the current entity with the
        // connection state read at this moment.
        sideItems = BusinessContactSideModel(
            businessContact = businessContact,
            hasConnection = xmppInteractor.isConnected()
        )

        controller.createView(
            sideItems = sideItems,
            hideMyInfoInThisChat = businessContact.businessContactsHideMyInfo
        )
    }

    /**
     * The entity is replaced before makeSideView runs, so the rebuilt view shows the fetched data;
     * the fetch runs on bgDispatcher, then the rebuild runs back on the fragment's own context.
     */
    override fun updatePage() = launch(coroutineContext) {
        withContext(bgDispatcher) {
            businessContact = businessContactInteractor.getBusinessContact(businessContact.id)
        }
        makeSideView()
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Only changes to this exact contact that are not the user's own trigger a reload; own
        // changes and other agents are ignored.
        if (!isOwn && agentId == businessContact.id) {
            updatePage()
        }
    }

    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        // There is no id check here, so an update to any business contact reloads this page.
        updatePage()
    }

    override fun needShowHideButton(): Boolean {
        // The button is offered only for a contact in the NORMAL chat state while connected.
        return businessContact.chatState == BusinessContactChatState.NORMAL && xmppInteractor.isConnected()
    }

    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {
        if (businessContactId == businessContact.id) {
            updatePage()
        }
    }

    override suspend fun onBusinessContactAccept(businessContactId: String) {
        if (businessContactId == businessContact.id) {
            updatePage()
        }
    }

    override fun onHideClick() {
        navigator.showNonBlockingDialog(
            tr("modal_dialog.remove"),
            tr("modal_dialog.remove_colleague"),
            resultCodes = arrayOf(
                DialogButtonModel(tr("app.yes")),
                DialogButtonModel(tr("app.no"))
            ),
            onCancel = onRemoveBusinessContact
        )
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only a change to CONNECTED reloads, which also refreshes hasConnection in the model;
        // other states leave the view as it is.
        if (connectionState == ConnectionState.CONNECTED) updatePage()
    }

    // Removes the contact in the background when the dialog returns result code 1
    private val onRemoveBusinessContact = { resultCode: Int ->
        if (resultCode == 1) {
            launch(bgDispatcher) {
                // businessContact.id is read when the coroutine runs, so it uses the entity held
                // at that time.
                businessContactInteractor.removeBusinessContact(businessContact.id)
            }
        }
        Unit
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Rebuilding renders the texts in the new locale without fetching the contact again.
        makeSideView()
    }

    /**
     * These contact events need no action on this page.
     */
    override suspend fun onBusinessContactAdd(businessContactId: String) {

    }

    override suspend fun onBusinessContactRemove(businessContactId: String) {

    }

    override suspend fun onBusinessContactCancel(businessContactId: String) {

    }

    override suspend fun onBusinessContactHide(businessContactId: String) {

    }
}
