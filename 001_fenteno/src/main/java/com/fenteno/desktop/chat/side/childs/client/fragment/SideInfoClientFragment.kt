/*
 * Shows a side panel with a client user's details and keeps it current while the fragment lives.
 * createFullModel reloads the client entity and related data through clientInteractor, builds a
 * ClientSideModel, and also stores the parameter list and the responsible persons as side effects.
 * attachControls runs that build on the calling thread at first attach and on locale change.
 * updatePage runs it on bgDispatcher under a mutex and then redraws. XMPP events registered at
 * construction decide whether to call updatePage, and the open methods build child tabs and pass
 * them to rootFragment.
 */
package com.fenteno.desktop.chat.side.childs.client.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.ClientSideModel
import com.fenteno.desktop.chat.side.childs.receivedline.models.ResponsiblePersonModel
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateItsListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.Node

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SideInfoClientFragment @AssistedInject constructor(
	@Assisted private val rootFragment: ChatSideFragment,
	@Assisted private val navigator: IChatNavigator,
	@Assisted private val ticketNavigator: ITicketNavigator,
	@Assisted private var clientUser: ClientUserEntity,
	private val sideInfoCommonGroupFragmentFactory: SideInfoCommonGroupFragment.Factory,
	private val clientInteractor: IClientSideInteractor,
	private val xmppInteractor: IXmppInteractor,
	private val linkInteractor: ILinkInteractor,
	private val localeService: ILocale,
	private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
	private val dateTimeUtils: IDateTimeUtils,
	private val clientsSideFilesFragmentFactory: ClientsSideFilesFragment.Factory,
	private val sideInfoClientControllerFactory: SideInfoClientController.Factory,
	private val sideInfoTicketsFragmentFactory: SideInfoTicketsFragment.Factory,
	private val sideInfoHintsFragmentFactory: SideInfoHintsFragment.Factory,
	override var logService: ILogService
) : BaseFragment<SideInfoClientController>(), SideFragment,
	XmppUpdateAgentListener, XmppUpdateCounterpartListener, XmppUpdateItsListener,
	XmppConnectionStateListener, XmppSupportLineListener {
	/**
	 * One instance is kept for the fragment's lifetime, and each rebuild assigns a fresh model
	 * into it instead of replacing the reference.
	 */
	private val sideItems = ClientSideModel()
	/**
	 * Guarded by synchronizing on the list itself, because createFullModel rewrites it on the
	 * background dispatcher while updateAgent and getResponsiblePersons read it from other
	 * contexts.
	 */
	internal val responsiblePersons = ArrayList<ResponsiblePersonModel>()
	/**
	 * Set only inside createFullModel, so every reader must run after at least one build; reading
	 * it earlier throws UninitializedPropertyAccessException.
	 */
	private lateinit var listParametrs: List<Triple<String, String, ParameterColor>>
	/**
	 * Serializes background rebuilds so that two overlapping updatePage calls cannot interleave
	 * their writes to clientUser and listParametrs.
	 */
	private val rebuildLock = Mutex()

	override val controller = sideInfoClientControllerFactory.create(this)

	/**
	 * Registration happens at construction, so events can reach this fragment before
	 * onFirstAttach; onDestroy removes it.
	 */
	init {
		xmppInteractor.addXmppEventListener(this)
	}

	override val view: Node
		get() = controller.container

	override fun onBeforeHide() {

	}

	override fun onFirstAttach() {
		super<SideFragment>.onFirstAttach()
		attachControls()
	}

	override fun onDestroy() {
		synchronized(responsiblePersons) { responsiblePersons.clear() }
		xmppInteractor.removeXmppEventListener(this)
	}

	/**
	 * Builds synchronously on the caller's thread and outside rebuildLock, then hands the
	 * controller the parameters that this build has just stored.
	 */
	private fun attachControls() {
		sideItems.assign(createFullModel())
		controller.createView(sideItems, listParametrs)
	}

	override fun onAfterShow() {
		updatePage()
	}

	override val nameType: ChatSideFragment.SideTabName = ChatSideFragment.SideTabName.RESPONSE_LINE_INFO
	override val nameFragment: String = "RESPONSE_LINE_INFO"

	fun openTicketList() {
		val newTab = sideInfoTicketsFragmentFactory.create(
			SupportLineType.PROVIDED,
			navigator = navigator,
			ticketNavigator = ticketNavigator,
			initiatorId = clientUser.agentEntity.id,
			supportLineId = clientUser.supportLineID,
		)
		// The tab is attached here before it is added, while openFileList adds its tab without
		// this call.
		newTab.onFirstAttach()
		rootFragment.addListTab(newTab, null)
	}

	fun openHintsList() {
		val newTab = sideInfoHintsFragmentFactory.create(
			null,
			null
		)
		newTab.onFirstAttach()
		rootFragment.showHintsTab(newTab)
	}

	fun openFileList() {
		val newTab = clientsSideFilesFragmentFactory.create(
			clientUser.subscriptionID,
			navigator,
			ChatContactType.CLIENT_USER
		)
		rootFragment.addListTab(newTab) {}
	}

	fun onEmailClick() {
		logService.info("ResponseLineSide", "Click on e-mail - > ${sideItems.email}")
		if (!linkInteractor.openMail(sideItems.email)) {
			navigator.showNonBlockingDialog(
				localeService.tr("modal_dialog.error"),
				localeService.tr("modal_dialog.do_not_open_link"),
				DialogButtonModel(localeService.tr("app.ok"))
			)
		}
	}
	/**
	 * An own update, or one for an agent other than the shown one, refreshes only when that agent
	 * is a responsible person. For example, agent "B" refreshes the page only if "B" is in
	 * responsiblePersons. A foreign update for the shown agent always refreshes.
	 */
	override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        if (isOwn || agentId != sideItems.agentId) {
            if (synchronized(responsiblePersons) { responsiblePersons.any { it.id == agentId } }) {
                updatePage()
            }
        } else {
            updatePage()
        }
    }

	// Rebuilds the model on the background dispatcher, then redraws the view
	private fun updatePage() = launch(coroutineContext) {
		// listParametrs is read inside the same lock and background block as the build, so the
		// model and the parameters come from one build; assign and redraw run after the lock is
		// released.
		val (model, params) = rebuildLock.withLock {
			withContext(bgDispatcher) {
				createFullModel() to listParametrs
			}
		}
		sideItems.assign(model)
		controller.createView(sideItems, params)
	}

	private fun createFullModel(): ClientSideModel {
		// clientUser is replaced on every build, so later reads of its agent, support line and
		// subscription here, and in the open methods, use the reloaded entity.
		clientUser = clientInteractor.getClientEntityBySubscription(clientUser.subscriptionID)
		var partnerName = ""

		// The partner name is fetched only when the counterpart is not its own partner owner;
		// otherwise it stays empty.
		if (clientUser.agentEntity.counterpartId != clientUser.agentEntity.partnerOwnerId) {
			partnerName = clientInteractor.getPartnerName(clientUser.agentEntity.partnerOwnerId)
		}
		val supportLine = clientInteractor.getSupportLine(clientUser.supportLineID)
		// A missing support line counts as not allowing AI help.
		val isAllowAiSpecId = supportLine?.isAllowAiHelpForSpec ?: false

		// A null localized birthday becomes an empty string.
		val birthdayStr =
			dateTimeLocaleUtils.dateTimeToLocalizedString(clientUser.agentEntity.birthday, "d MMMM yyyy") ?: ""

		// The client's local time is formatted as hours and minutes, for example 14:05.
		val offsetNew = dateTimeUtils.getLocalTime(clientUser.agentEntity.utcTimeOffset, clientUser.agentEntity.timeZone)
		val itsInfo = clientInteractor.getItsInfo(clientUser.agentEntity.id)

		val model = ClientSideModel(
			clientUser,
			partnerName,
			isAllowAiSpecId,
			birthdayStr,
			offsetNew.toString("HH:mm"),
			itsInfo
		)

		val its = clientInteractor.getItsInfo(clientUser.agentEntity.id)
		val itsLevel = clientInteractor.getItsLevel(clientUser.agentEntity.id)

		listParametrs = clientInteractor.getParametersList(clientUser.subscriptionID)
		// The parameters header is blank only when both the parameter list and the ITS info are
		// empty. With no parameters but non-empty ITS info, the header is shown and itsTo is
		// filled.
		if (listParametrs.isEmpty() && its.isEmpty()) {
			model.parametrs = ""
		} else {
			model.parametrs = localeService.tr("chat.side_support_line_parameters")
			model.itsTo = its
		}

		// NONE uses its own translated text; any other level is the translated prefix followed by
		// the level's translated name.
		if (itsLevel == ITSLevel.NONE) {
			model.itsLevel = localeService.tr("app.its_level_none")
		} else {
			model.itsLevel =
				"${localeService.tr("chat.side_support_line_its")} ${localeService.tr(itsLevel.text())}"
		}

		// If fetching fails, the previous responsible list stays in place and
		// countResponsiblePersons is not set by this build.
		try {
			val list = clientInteractor.getResponsiblePersons(clientUser.subscriptionID)
			val persons = list.map {
				ResponsiblePersonModel(
					it.first,
					it.second
				)
			}
			// Clearing and refilling happen under one lock, so readers see either the whole old
			// list or the whole new one.
			synchronized(responsiblePersons) {
				responsiblePersons.clear()
				responsiblePersons.addAll(persons)
			}
			model.countResponsiblePersons = persons.size
		} catch (e: Exception) {
		}

		return model
	}

	/**
	 * Returns a copy taken under the lock, so callers can iterate it while rebuilds continue.
	 */
	fun getResponsiblePersons(): List<ResponsiblePersonModel> {
		return synchronized(responsiblePersons) { responsiblePersons.toList() }
	}

	override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
		// Only the counterpart currently shown triggers a refresh; the second flag does not affect
		// the decision.
		if (counterpartId == sideItems.counterpartId) {
			updatePage()
		}
	}

	fun openCorporateGroupList() {
		val groupTab = sideInfoCommonGroupFragmentFactory.create(
			navigator = navigator,
			initiatorId = clientUser.agentEntity.id
		).also {
			rootFragment.addListTab(it) {}
		}
		logService.info("ResponseLineSide", "Need open group list ${clientUser.agentEntity.id}")
	}

	fun openResponsibleList() {
		logService.info("ResponseLineSide", "Need open responsible list")
	}

	/**
	 * Rebuilds synchronously so that every translated string in the model is produced again in the
	 * new locale.
	 */
	override fun onLocaleChange() {
		super.onLocaleChange()
		attachControls()
	}

	override suspend fun updateXmppConnectionState(
		connectionState: ConnectionState,
		isFirstConnectionAfterStart: Boolean
	) {
		// Only a transition to CONNECTED refreshes; other states leave the page as it is.
		if (connectionState == ConnectionState.CONNECTED) {
			updatePage()
		}
	}

	/**
	 * Every ITS update refreshes, whatever the counterpart id.
	 */
	override fun updateIts(counterpartID: String) {
		updatePage()
	}

	override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
		// The comparison uses the support line of the most recently reloaded clientUser.
		if (clientUser.supportLineID == supportLineId) {
			updatePage()
		}
	}

	/**
	 * Supplies the four per-instance arguments; all other dependencies come from injection.
	 */
	@AssistedFactory
	interface Factory {
		fun create(
			@Assisted rootFragment: ChatSideFragment,
			@Assisted navigator: IChatNavigator,
			@Assisted ticketNavigator: ITicketNavigator,
			@Assisted clientUser: ClientUserEntity,
		): SideInfoClientFragment
	}
}
