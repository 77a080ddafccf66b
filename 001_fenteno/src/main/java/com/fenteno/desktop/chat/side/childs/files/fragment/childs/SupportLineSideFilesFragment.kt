/*
 * Provides the side-panel file list for a support-line chat by plugging support-line pieces into
 * BaseSideFilesFragment, which gets the chat id, navigator and shared services. Dagger builds it
 * through Factory: the chat id, navigator and contact type come from each create call, and
 * everything else is injected. The controller is made from its factory with this fragment, and the
 * file source is the support-line interactor. The contact type is whatever the caller passed in,
 * and editing is offered only for a plain support line whose subscription is currently OK.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs

import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.childs.files.controller.childs.SupportLineSideFilesController
import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ISideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class SupportLineSideFilesFragment @AssistedInject constructor(
	@Assisted chatId: String,
	@Assisted navigator: IChatNavigator,
	@Assisted val sideContactType: ChatContactType,
	groupDialogNavigator: IGroupDialogNavigator,
	fileInteractor: IFileInteractor,
	appEventService: IApplicationEventService,
	contactsInteractor: IContactsInteractor,
	xmppInteractor: IXmppInteractor,
	preferenceInteractor: ILocalPreferenceInteractor,
	linkInteractor: ILinkInteractor,
	dateTimeLocaleUtils: IDateTimeLocaleUtils,
	dateTimeUtils: IDateTimeUtils,
	localeService: ILocale,
	fileErrorHandler: IFileErrorHandler,
	logService: ILogService,
	supportLineSideFilesControllerFactory: SupportLineSideFilesController.Factory,
	private val supportLineSideFilesInteractor: ISupportLineSideFilesInteractor,
	private val supportLinesInteractor: ISupportLinesInteractor
) : BaseSideFilesFragment(
	chatId,
	navigator,
	groupDialogNavigator,
	fileInteractor,
	appEventService,
	contactsInteractor,
	xmppInteractor,
	preferenceInteractor,
	linkInteractor,
	dateTimeLocaleUtils,
	dateTimeUtils,
	localeService,
	fileErrorHandler,
	logService
) {

	/**
	 * Built while the fragment itself is still being constructed, from the fragment instance
	 * passed as this.
	 */
	override val controller: SupportLineSideFilesController =
		supportLineSideFilesControllerFactory.create(this)

	/**
	 * The same support-line interactor object is exposed under the generic side-files type that
	 * the base class expects.
	 */
	override val interactor: ISideFilesInteractor<SupportLineFileTransferEntity> =
		supportLineSideFilesInteractor
	override val contactType: ChatContactType
		get() = sideContactType
	/**
	 * Recomputed on every read, so a change in the line's subscription state is seen the next time
	 * it is checked.
	 */
	override val isAvailableChatForEdit: Boolean
		get() = when (sideContactType) {
			ChatContactType.SUPPORT_LINE -> {
				// The chat id is split into two parts; the first is ignored and the second is used
				// as the id of the received support line to look up.
				val (_, lineId) = splitSubscriptionID(chatId)
				// Any subscription state other than OK makes the chat read-only.
				supportLinesInteractor.getReceivedSupportLine(lineId as String).subscriptionState ==
					SubscriptionState.OK
			}
			// Cloud support lines, and every other contact type in the else branch, are never
			// editable from here.
			ChatContactType.SUPPORT_LINE_CLOUD -> false
			else -> false
		}

	@AssistedFactory
	interface Factory {
		/**
		 * Parameters match the three assisted constructor parameters, in the same order.
		 */
		fun create(
			@Assisted chatId: String,
			@Assisted navigator: IChatNavigator,
			@Assisted sideContactType: ChatContactType
		): SupportLineSideFilesFragment
	}
}
