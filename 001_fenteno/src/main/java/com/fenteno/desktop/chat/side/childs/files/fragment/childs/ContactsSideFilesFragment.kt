/*
 * Supplies the files side panel for business and colleague chats, built on BaseSideFilesFragment.
 * Dagger injects the shared services, which go straight to the base constructor. Factory.create
 * supplies the chat id, the navigator and the concrete contact type. That contact type is reported
 * as contactType and also drives the editability rule. For business chats, that rule reads the
 * contact's current state through the inherited contactsInteractor and chatId.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.childs.files.controller.BaseSideFilesController
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ContactsSideFilesController
import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ISideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * sideContactType is a public val here and is not passed to the base constructor. The base sees it
 * only through the contactType override below.
 */
class ContactsSideFilesFragment @AssistedInject constructor(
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
    contactsSideFilesControllerFactory: ContactsSideFilesController.Factory,
    private val contactsSideFilesInteractor: IContactsSideFilesInteractor
): BaseSideFilesFragment(
    chatId = chatId,
    navigator = navigator,
    groupDialogNavigator = groupDialogNavigator,
    fileInteractor = fileInteractor,
    appEventService = appEventService,
    contactsInteractor = contactsInteractor,
    xmppInteractor = xmppInteractor,
    preferenceInteractor = preferenceInteractor,
    linkInteractor = linkInteractor,
    dateTimeLocaleUtils = dateTimeLocaleUtils,
    dateTimeUtils = dateTimeUtils,
    localeService = localeService,
    fileErrorHandler = fileErrorHandler,
    logService = logService
) {

    /**
     * Created once during construction and given this fragment, binding the controller to this
     * instance.
     */
    override val controller: BaseSideFilesController = contactsSideFilesControllerFactory.create(this)
    /**
     * A getter over the injected interactor, typed to plain FileTransferEntity items.
     */
    override val interactor: ISideFilesInteractor<FileTransferEntity>
        get() = contactsSideFilesInteractor
    /**
     * Echoes the type supplied to the factory. No check limits it to the business or colleague
     * values that isAvailableChatForEdit handles.
     */
    override val contactType: ChatContactType
        get() = sideContactType

    /**
     * Computed on every read, so a change in a business chat's state shows up at the next check.
     * Example: BUSINESS with chatState NORMAL gives true, while the same contact with any other
     * chatState gives false.
     */
    override val isAvailableChatForEdit: Boolean
        get() = when (sideContactType) {
            // Both business variants share one rule, which looks up the business contact by chatId
            // on every evaluation.
            ChatContactType.BUSINESS,
            ChatContactType.BUSINESS_CLOUD -> contactsInteractor
                .getBusinessContact(chatId)
                .run {
                    // Only the NORMAL state counts as editable.
                    chatState == BusinessContactChatState.NORMAL
                }
            // Colleague chats are always editable. Cloud colleague chats and any type not listed
            // here never are.
            ChatContactType.COLLEAGUE -> true
            ChatContactType.COLLEAGUE_CLOUD -> false
            else -> false
        }

    /**
     * Callers provide the chat id, the navigator and the contact type. The remaining parameters
     * are resolved by Dagger.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted chatId: String,
            @Assisted navigator: IChatNavigator,
            @Assisted sideContactType: ChatContactType
        ): ContactsSideFilesFragment
    }
}
