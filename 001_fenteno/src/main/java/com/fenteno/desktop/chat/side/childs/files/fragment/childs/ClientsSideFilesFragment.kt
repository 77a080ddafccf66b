/*
 * Supplies the files side panel for a client chat by filling in the abstract members of
 * BaseSideFilesFragment. Dagger injects the shared services and passes them straight to the base
 * constructor. The chat id, the navigator and the contact type come from whoever calls
 * Factory.create. From there the fragment chooses its own controller and a client-specific files
 * interactor, and it decides whether the chat can be edited from the contact type alone.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs

import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ClientsSideFilesController
import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ISideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Only clientsSideFilesInteractor and the controller factory stay with this subclass. Every other
 * constructor argument is forwarded unchanged, by name, to the base class.
 */
class ClientsSideFilesFragment @AssistedInject constructor(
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
    clientsSideFilesControllerFactory: ClientsSideFilesController.Factory,
    private val clientsSideFilesInteractor: IClientsSideFilesInteractor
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
     * Created once, after the base constructor has run, while this fragment's own properties are
     * initialised. It is handed this fragment, so the controller is bound to this instance.
     */
    override val controller = clientsSideFilesControllerFactory.create(this)
    /**
     * This is a getter rather than a stored field, so each read returns the injected interactor,
     * typed to support-line file transfer entities.
     */
    override val interactor: ISideFilesInteractor<SupportLineFileTransferEntity>
        get() = clientsSideFilesInteractor
    /**
     * Reports whatever type the factory caller passed, so one class can serve more than one client
     * contact type.
     */
    override val contactType: ChatContactType
        get() = sideContactType
    /**
     * Evaluated on every read. CLIENT_USER gives true, and any other type passed to the factory
     * gives false.
     */
    override val isAvailableChatForEdit: Boolean
        get() = sideContactType == ChatContactType.CLIENT_USER

    /**
     * Dagger generates the implementation. Callers pass only the three per-chat values, and the
     * remaining constructor parameters are resolved from the graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted chatId: String,
            @Assisted navigator: IChatNavigator,
            @Assisted sideContactType: ChatContactType
        ): ClientsSideFilesFragment
    }
}
