/*
 * Supplies the files side panel for a conference chat on top of BaseSideFilesFragment. Shared
 * services arrive through Dagger and go directly to the base constructor, and only chatId and
 * navigator come from Factory.create. The contact type is fixed to CONFERENCE, so unlike the
 * client and contacts variants, no type is passed in. Whether the chat may be edited is not
 * stored. It is looked up from the conference's current state each time it is asked for.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.childs.files.controller.BaseSideFilesController
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ConferenceSideFilesController
import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ISideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * conferenceSideFilesInteractor is kept as a private field because the interactor getter returns
 * it. The controller factory is used only once, to build the controller below.
 */
class ConferenceSideFilesFragment @AssistedInject constructor(
    @Assisted chatId: String,
    @Assisted navigator: IChatNavigator,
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
    conferenceSideFilesControllerFactory: ConferenceSideFilesController.Factory,
    private val conferenceSideFilesInteractor: IConferenceSideFilesInteractor
) : BaseSideFilesFragment(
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
     * A constant, because this class serves only conference chats.
     */
    override val contactType: ChatContactType
        get() = ChatContactType.CONFERENCE
    /**
     * Built during construction with this fragment as its argument. The declared type is the base
     * controller type rather than the conference-specific one.
     */
    override val controller: BaseSideFilesController = conferenceSideFilesControllerFactory.create(this)
    override val interactor: ISideFilesInteractor<ConferenceFileTransferEntity>
        get() = conferenceSideFilesInteractor
    /**
     * Re-queried on each read through the inherited contactsInteractor and chatId. If a conference
     * is closed after the panel opens, the next read returns false. An open conference gives true,
     * and a closed one gives false.
     */
    override val isAvailableChatForEdit: Boolean
        get() = contactsInteractor.getConference(chatId).run {
            // run makes the fetched conference the receiver, so isConferenceClosed is called on it
            // and the result is negated.
            !isConferenceClosed()
        }

    /**
     * Only the chat id and navigator are supplied per call. Dagger fills in every other
     * constructor parameter.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted chatId: String,
            @Assisted navigator: IChatNavigator
        ): ConferenceSideFilesFragment
    }
}
