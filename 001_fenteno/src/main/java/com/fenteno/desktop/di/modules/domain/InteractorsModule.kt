/*
 * Maps each domain interactor interface to its concrete class for Dagger, so code that injects an
 * interface such as IAuthInteractor gets the matching implementation from the dependency graph.
 * Every method is an abstract @Binds declaration. Dagger reads the parameter type as the source
 * and the return type as the key at compile time, and never calls these methods. All bindings
 * carry @LogicScope, so a component with that scope holds one cached instance per binding for its
 * lifetime. LocalPreferenceInteractor backs three separate keys here, and IRdaInteractor is also
 * bound in RdaInteractorsModule under a different scope.
 */
package com.fenteno.desktop.di.modules.domain

import com.fenteno.desktop.di.scopes.LogicScope
import com.fenteno.desktop.domain.domain.interactors.auth.AuthInteractor
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.domain.interactors.call.CallInteractor
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.BusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.ForwardMessageInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.ChatEntityInteractor
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor
import com.fenteno.desktop.domain.domain.interactors.comments.CommentInteractor
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor
import com.fenteno.desktop.domain.domain.interactors.conferences.ConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.ContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.FileInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.ChatSearchInteractor
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor
import com.fenteno.desktop.domain.domain.interactors.home.HomeInteractor
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.link.LinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.media.MediaInteractor
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.domain.domain.interactors.messagefabric.MessageFabricInteractor
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.notification.NotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.LocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.ProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.qrcode.QrCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.RdaInteractor
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.rdabycode.RdaByCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.BusinessContactSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.client.ClientSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.colleague.ColleagueSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.conference.ConferenceSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ClientsSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ConferenceSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ContactsSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.SupportLineSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.SupportLineSideInteractor
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.domain.interactors.statistic.StatisticInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.SupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketHistoryInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.TreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.update.UpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.XmppInteractor
import com.fenteno.desktop.emoji.EmojiPreferenceInteractor

import dagger.Binds
import dagger.Module

@Module
internal abstract class InteractorsModule {
    @Binds
    @LogicScope
    abstract fun bindAuthInteractor(implementation: AuthInteractor): IAuthInteractor

    /**
     * The scope sits on the binding, so every injection of ICallInteractor within one component
     * gets the same CallInteractor instance, even if CallInteractor has no scope of its own. A new
     * component instance starts with a fresh one.
     */
    @Binds
    @LogicScope
    abstract fun bindCallInteractor(implementation: CallInteractor): ICallInteractor

    /**
     * Consumers should depend on IForwardMessageInteractor. Injecting ForwardMessageInteractor
     * directly bypasses this binding, and unless that class has its own scope it yields a
     * separate, uncached instance.
     */
    @Binds
    @LogicScope
    abstract fun bindForwardMessageInteractor(implementation: ForwardMessageInteractor): IForwardMessageInteractor

    /**
     * The five chat interactors from here on (client user, support line, conference, colleague,
     * business contact) are bound to distinct interfaces, so each keeps its own cached instance.
     * Removing any of these lines breaks compilation of every class that injects the matching
     * interface.
     */
    @Binds
    @LogicScope
    abstract fun bindClientUserChatInteractor(implementation: ClientUserChatInteractor): IClientUserChatInteractor

    @Binds
    @LogicScope
    abstract fun bindSupportLineChatInteractor(implementation: SupportLineChatInteractor): ISupportLineChatInteractor

    @Binds
    @LogicScope
    abstract fun bindConferenceChatInteractor(implementation: ConferenceChatInteractor): IConferenceChatInteractor

    @Binds
    @LogicScope
    abstract fun bindColleagueChatInteractor(implementation: ColleagueChatInteractor): IColleagueChatInteractor

    @Binds
    @LogicScope
    abstract fun bindBusinessContactChatInteractor(implementation: BusinessContactChatInteractor): IBusinessContactChatInteractor

    /**
     * The return type alone forms the key because no qualifier is used. Only one binding of
     * IChatEntityInteractor may exist in a component, and adding a second one, even with the same
     * implementation, is a duplicate binding error.
     */
    @Binds
    @LogicScope
    abstract fun bindChatEntityInteractor(implementation: ChatEntityInteractor): IChatEntityInteractor

    @Binds
    @LogicScope
    abstract fun bindCommentInteractor(implementation: CommentInteractor): ICommentInteractor

    @Binds
    @LogicScope
    abstract fun bindConferenceManagementInteractor(implementation: ConferenceManagementInteractor): IConferenceManagementInteractor

    @Binds
    @LogicScope
    abstract fun bindContactsInteractor(implementation: ContactsInteractor): IContactsInteractor

    @Binds
    @LogicScope
    abstract fun bindFileInteractor(implementation: FileInteractor): IFileInteractor

    @Binds
    @LogicScope
    abstract fun bindChatSearchInteractor(implementation: ChatSearchInteractor): IChatSearchInteractor

    @Binds
    @LogicScope
    abstract fun bindHomeInteractor(implementation: HomeInteractor): IHomeInteractor

    @Binds
    @LogicScope
    abstract fun bindLinkInteractor(implementation: LinkInteractor): ILinkInteractor

    @Binds
    @LogicScope
    abstract fun bindMediaInteractor(implementation: MediaInteractor): IMediaInteractor

    @Binds
    @LogicScope
    abstract fun bindMessageFabricInteractor(implementation: MessageFabricInteractor): IMessageFabricInteractor

    @Binds
    @LogicScope
    abstract fun bindNotificationInteractor(implementation: NotificationInteractor): INotificationInteractor

    @Binds
    @LogicScope
    abstract fun bindLocalPreferenceInteractor(implementation: LocalPreferenceInteractor): ILocalPreferenceInteractor

    @Binds
    @LogicScope
    abstract fun bindWebPreferenceInteractor(implementation: LocalPreferenceInteractor): WebPreferenceInteractor

    /**
     * EmojiPreferenceInteractor comes from the emoji package rather than the interactors packages,
     * but it is scoped and resolved exactly like the other bindings here.
     */
    @Binds
    @LogicScope
    abstract fun bindEmojiPreferenceInteractor(implementation: LocalPreferenceInteractor): EmojiPreferenceInteractor

    @Binds
    @LogicScope
    abstract fun bindProfileInteractor(implementation: ProfileInteractor): IProfileInteractor

    @Binds
    @LogicScope
    abstract fun bindQrCodeInteractor(implementation: QrCodeInteractor): IQrCodeInteractor

    @Binds
    @LogicScope
    abstract fun bindRdaInteractor(implementation: RdaInteractor): IRdaInteractor

    @Binds
    @LogicScope
    abstract fun bindRdaByCodeInteractor(implementation: RdaByCodeInteractor): IRdaByCodeInteractor

    /**
     * The side interactors for business contacts, clients, colleagues, conferences and support
     * lines each bind to their own interface, so each is cached separately per component.
     */
    @Binds
    @LogicScope
    abstract fun bindBusinessContactSideInteractor(implementation: BusinessContactSideInteractor): IBusinessContactSideInteractor

    @Binds
    @LogicScope
    abstract fun bindClientSideInteractor(implementation: ClientSideInteractor): IClientSideInteractor

    @Binds
    @LogicScope
    abstract fun bindColleagueSideInteractor(implementation: ColleagueSideInteractor): IColleagueSideInteractor

    @Binds
    @LogicScope
    abstract fun bindConferenceSideInteractor(implementation: ConferenceSideInteractor): IConferenceSideInteractor

    @Binds
    @LogicScope
    abstract fun bindSupportLineSideInteractor(implementation: SupportLineSideInteractor): ISupportLineSideInteractor

    @Binds
    @LogicScope
    abstract fun bindStatisticInteractor(implementation: StatisticInteractor): IStatisticInteractor

    @Binds
    @LogicScope
    abstract fun bindSupportLinesInteractor(implementation: SupportLinesInteractor): ISupportLinesInteractor

    /**
     * The four ticket bindings (data, files, history, tickets) are independent keys. A class that
     * needs several of them injects each interface separately and receives a separate cached
     * instance for each.
     */
    @Binds
    @LogicScope
    abstract fun bindTicketDataInteractor(implementation: TicketDataInteractor): ITicketDataInteractor

    @Binds
    @LogicScope
    abstract fun bindTicketFilesInteractor(implementation: TicketFilesInteractor): ITicketFilesInteractor

    @Binds
    @LogicScope
    abstract fun bindTicketHistoryInteractor(implementation: TicketHistoryInteractor): ITicketHistoryInteractor

    @Binds
    @LogicScope
    abstract fun bindTicketsInteractor(implementation: TicketsInteractor): ITicketsInteractor

    @Binds
    @LogicScope
    abstract fun bindTreatmentRerouteInteractor(implementation: TreatmentRerouteInteractor): ITreatmentRerouteInteractor

    @Binds
    @LogicScope
    abstract fun bindUpdateInteractor(implementation: UpdateInteractor): IUpdateInteractor

    @Binds
    @LogicScope
    abstract fun bindXmppInteractor(implementation: XmppInteractor): IXmppInteractor

    /**
     * The four side-files bindings that close the module (conference, contacts, clients, support
     * line) follow the same pattern. Their position at the end has no effect, since Dagger
     * resolves bindings by key, not by declaration order.
     */
    @Binds
    @LogicScope
    abstract fun bindConferenceSideFilesInteractor(implementation: ConferenceSideFilesInteractor): IConferenceSideFilesInteractor

    @Binds
    @LogicScope
    abstract fun bindContactsSideFilesInteractor(implementation: ContactsSideFilesInteractor): IContactsSideFilesInteractor

    @Binds
    @LogicScope
    abstract fun bindClientsSideFilesInteractor(implementation: ClientsSideFilesInteractor): IClientsSideFilesInteractor

    @Binds
    @LogicScope
    abstract fun bindSupportLineSideFilesInteractor(implementation: SupportLineSideFilesInteractor): ISupportLineSideFilesInteractor
}
