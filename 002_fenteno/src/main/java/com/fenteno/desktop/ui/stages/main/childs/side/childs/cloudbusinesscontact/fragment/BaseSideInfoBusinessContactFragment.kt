/*
 * Base fragment for the business-contact side tab. It exposes the controller-built view and keeps
 * the current BusinessContactSideModel in sideItems. It handles the panel's clicks by opening file
 * or group tabs on the root side fragment, or by opening the mail link. Subclasses assign
 * sideItems and supply updatePage, needShowHideButton and onHideClick. While the tab is shown, it
 * listens to XMPP events and refreshes the page when the matching counterpart changes.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ContactsSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.BusinessContactSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javafx.scene.Node

import javax.inject.Inject

import kotlinx.coroutines.Job

abstract class BaseSideInfoBusinessContactFragment(
    private val rootFragment: ChatSideFragment,
    private val navigator: IMainWindowFragmentNavigator,
): AppBaseFragment<SideInfoCloudBusinessContactController, ChatSideFragment>(), SideFragment, XmppUpdateAgentListener, XmppUpdateCounterpartListener {

    /**
     * Must be assigned by a subclass before any click handler or counterpart event reads it,
     * because reading a lateinit property earlier throws.
     */
    lateinit var sideItems: BusinessContactSideModel

    /**
     * The injected interactors are set by the subclass's injection call before any attach or show
     * callback uses them.
     */
    @Inject
    lateinit var businessContactInteractor: IBusinessContactSideInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor


    @Inject
    lateinit var linkInteractor: ILinkInteractor

    override fun getView(): Node = controller.container

    fun onFilesClick(){
        // Opens a files tab for this contact's id with the BUSINESS contact type. The tab callback
        // does nothing.
        val groupTab = ContactsSideFilesFragment(sideItems.id, navigator, ChatContactType.BUSINESS)
        rootFragment.addListTab(groupTab) {}
    }

    fun onEmailClick() {
        LogUtils.info("BusinessContactSide","Click on e-mail - > ${sideItems.email}")
        // openMail reports failure by returning false. In that case a non-blocking error dialog
        // with a single OK button is shown, and nothing is thrown.
        if (linkInteractor.openMail(sideItems.email).not()) {
            navigator.showNonBlockingDialog(
                title = "modal_dialog.error".tr(),
                message = "modal_dialog.do_not_open_link".tr(),
                buttons = arrayOf(
                    DialogButtonModel("app.ok".tr())
                )
            )
        }
    }

    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.BUSINESS_CONTACT_INFORMATION
    override val nameFragment: String
        get() = "BUSINESS_CONTACT_INFORMATION"

    abstract fun updatePage(): Job

    /**
     * Refreshes first, then subscribes. The listener stays registered until onBeforeHide removes
     * it, so events arrive only while the tab is shown.
     */
    override fun onAfterShow() {
        updatePage()
        xmppInteractor.addXmppEventListener(this)
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        // Events for other counterparts are ignored. Only a matching counterpartId triggers a full
        // page refresh.
        if (sideItems.counterpartId == counterpartId) {
            updatePage()
        }
    }

    abstract fun needShowHideButton(): Boolean

    abstract fun onHideClick()

    override fun onBeforeHide() {
        xmppInteractor.removeXmppEventListener(this)
    }

    fun openCorporateGroupList(){
        // Opens the common-groups tab for this contact's id, added next to the current tab with an
        // empty callback.
        val groupTab = SideInfoCommonGroupFragment(navigator, sideItems.id)
        rootFragment.addListTab(groupTab) {}
    }
}
