/*
 * Abstract base for the side tab that shows a business contact. Subclasses supply updatePage,
 * needShowHideButton and onHideClick, and must assign sideItems. While visible, the fragment is
 * registered as an XMPP event listener: onAfterShow refreshes and then registers, and onBeforeHide
 * unregisters. Counterpart updates trigger a refresh only for the displayed contact's counterpart.
 * Click handlers invoked by the controller open list tabs through rootFragment or open the mail
 * client.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.BusinessContactSideModel
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

import javafx.scene.Node

import kotlinx.coroutines.Job

abstract class BaseSideInfoBusinessContactFragment(
    private val rootFragment: ChatSideFragment,
    private val chatNavigator: IChatNavigator,
    protected val sideInfoCommonGroupFragmentFactory: SideInfoCommonGroupFragment.Factory,
    protected val businessContactInteractor: IBusinessContactSideInteractor,
    protected val xmppInteractor: IXmppInteractor,
    protected val linkInteractor: ILinkInteractor,
    protected val localeService: ILocale,
    private val contactsSideFilesFragmentFactory: ContactsSideFilesFragment.Factory
) : BaseFragment<SideInfoCloudBusinessContactController>(), SideFragment, XmppUpdateAgentListener,
    XmppUpdateCounterpartListener {

    /**
     * Never assigned in this class. Reading it before a subclass sets it throws
     * UninitializedPropertyAccessException, which affects every click handler and
     * updateCounterpart.
     */
    lateinit var sideItems: BusinessContactSideModel


    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.BUSINESS_CONTACT_INFORMATION

    /**
     * Throws ClassCastException if the controller's SideInfo is not a JavaFX Node.
     */
    override val view: Node
        get() = controller.container as Node

    override val nameFragment: String
        get() = "BUSINESS_CONTACT_INFORMATION"

    override fun onBeforeHide() {
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * The refresh is started before registering, so events can only arrive after the page has
     * begun loading.
     */
    override fun onAfterShow() {
        updatePage()
        xmppInteractor.addXmppEventListener(this)
    }

    abstract fun needShowHideButton(): Boolean
    /**
     * Callers here ignore the returned Job and never wait for the refresh.
     */
    abstract fun updatePage(): Job

    fun onFilesClick() {
        val groupTab = contactsSideFilesFragmentFactory.create(
            sideItems.id,
            chatNavigator,
            ChatContactType.BUSINESS
        )
        // The tab is created for the contact's id with ChatContactType.BUSINESS, and no completion
        // action is passed.
        rootFragment.addListTab(groupTab) {}
    }

    abstract fun onHideClick()

    fun onEmailClick() {
        logService.info("BusinessContactSide", "Click on e-mail - > ${sideItems.email}")
        // openMail returning false is treated as failure. The user then gets a non-blocking error
        // dialog with a single OK button, spread from a one-element array.
        if (!linkInteractor.openMail(sideItems.email)) {
            chatNavigator.showNonBlockingDialog(
                localeService.tr(
                    "modal_dialog.error"
                ),
                localeService.tr(
                    "modal_dialog.do_not_open_link"
                ),
                *arrayOf(DialogButtonModel(localeService.tr("app.ok")))
            )
        }
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean
    ) {
        // accessToServiceDeskOrNameChanged is ignored. For example, if counterpart "A" is
        // displayed, any event for "A" refreshes the page, while an event for "B" does nothing.
        if (sideItems.counterpartId == counterpartId) {
            updatePage()
        }
    }

    /**
     * Opens the list of common groups for the displayed contact as a new tab in the root side
     * fragment.
     */
    fun openCorporateGroupList() {
        val groupTab = sideInfoCommonGroupFragmentFactory.create(
            chatNavigator,
            sideItems.id
        )
        rootFragment.addListTab(groupTab) {}
    }
}
