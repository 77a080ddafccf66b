/*
 * Builds the application's interactor layer for Dagger by wiring each interactor interface, or for
 * some chat and side-file classes the concrete type, to an implementation built from repositories,
 * services and the application context taken from the graph. Every provider is scoped with
 * LogicScope, so a component carrying that scope builds each interactor once and hands the same
 * object to every later injection. Installing this module also installs RepositoryModule, which
 * supplies most of the repository parameters. No provider takes another interactor as a parameter,
 * so the providers can run in any order and none depends on another provider here.
 */
package com.fenteno.desktop.di.modules

import com.fenteno.desktop.di.modules.repository.RepositoryModule
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.appevents.IAppEventsRepository
import com.fenteno.desktop.core.data.repositories.auth.IAuthRepository
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.data.repositories.chatsearchrepository.IChatSearchRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.cloudcontact.ICloudContactRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.link.ILinkRepository
import com.fenteno.desktop.data.repositories.media.IMediaRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.repositories.qrcode.IQrCodeRepository
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.core.data.repositories.rdabycode.IRdaByCodeRepository
import com.fenteno.desktop.core.data.repositories.rdapreferences.IRdaSettingsRepository
import com.fenteno.desktop.data.repositories.spelling.ISpellRepository
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository
import com.fenteno.desktop.data.repositories.update.IUpdateRepository
import com.fenteno.desktop.core.data.repositories.vcs.IVcsRepository
import com.fenteno.desktop.core.data.services.idle.IdleSystemService
import com.fenteno.desktop.data.services.typing.ITypingService
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor
import com.fenteno.desktop.data.services.typing.interactor.TypingInteractor
import com.fenteno.desktop.core.data.services.xmpp.XmppService
import com.fenteno.desktop.di.scopes.LogicScope
import com.fenteno.desktop.domain.interactors.appevents.AppEventsInteractor
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.domain.interactors.auth.AuthInteractor
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.interactors.call.CallInteractor
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.BaseP2PChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.BusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.ForwardMessageInteractor
import com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.ChatEntityInteractor
import com.fenteno.desktop.domain.interactors.chatentityfabric.IChatEntityInteractor
import com.fenteno.desktop.domain.interactors.comments.CommentInteractor
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor
import com.fenteno.desktop.domain.interactors.conferences.ConferenceManagementInteractor
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.interactors.contacts.ContactsInteractor
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.FileInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.interactors.histrorysearch.ChatSearchInteractor
import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor
import com.fenteno.desktop.domain.interactors.home.HomeInteractor
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.link.LinkInteractor
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.interactors.media.MediaInteractor
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.domain.interactors.messagefabric.MessageFabricInteractor
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.interactors.notification.NotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.preference.LocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.interactors.profile.ProfileInteractor
import com.fenteno.desktop.domain.interactors.qrcode.IQrCodeInteractor
import com.fenteno.desktop.domain.interactors.qrcode.QrCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.interactors.rda.RdaInteractor
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.rdabycode.RdaByCodeInteractor
import com.fenteno.desktop.domain.interactors.rdapreferences.RdaPreferencesInteractor
import com.fenteno.desktop.domain.interactors.side.businesscontact.BusinessContactSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor
import com.fenteno.desktop.domain.interactors.side.client.ClientSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor
import com.fenteno.desktop.domain.interactors.side.colleague.ColleagueSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor
import com.fenteno.desktop.domain.interactors.side.conference.ConferenceSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor
import com.fenteno.desktop.domain.interactors.side.files.ClientsSideFilesInteractor
import com.fenteno.desktop.domain.interactors.side.files.ConferenceSideFilesInteractor
import com.fenteno.desktop.domain.interactors.side.files.ContactsSideFilesInteractor
import com.fenteno.desktop.domain.interactors.side.files.SupportLineSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor
import com.fenteno.desktop.domain.interactors.side.supportlines.SupportLineSideInteractor
import com.fenteno.desktop.domain.interactors.spelling.ISpellInteractor
import com.fenteno.desktop.domain.interactors.spelling.SpellInteractor
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.interactors.statistic.StatisticInteractor
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.interactors.supportlines.SupportLinesInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketHistoryInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.interactors.tickets.TicketDataInteractor
import com.fenteno.desktop.domain.interactors.tickets.TicketFilesInteractor
import com.fenteno.desktop.domain.interactors.tickets.TicketHistoryInteractor
import com.fenteno.desktop.domain.interactors.tickets.TicketsInteractor
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.interactors.treatmentreroute.TreatmentRerouteInteractor
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.update.UpdateInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.XmppInteractor
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric
import com.fenteno.desktop.context.impl.ApplicationContext
import com.fenteno.rda.domain.interactors.AnonymousInteractor
import com.fenteno.rda.domain.interactors.CentrifugeInteractor
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.domain.interactors.ICentrifugeInteractor
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.core.data.repositories.IAnonymousRepository
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository

import dagger.Module
import dagger.Provides

/**
 * Including RepositoryModule means any component that installs this module also gets that module's
 * repository bindings, so the providers below can ask for repository interfaces without listing
 * them anywhere else. Types such as ApplicationContext, XmppService, IdleSystemService,
 * ITypingService, ITicketHistoryModelFabric, IRdaPreferenceRepository and IAnonymousRepository
 * must still be bound somewhere in the same graph. Dagger checks this while generating code, so a
 * missing binding stops the build rather than failing at runtime.
 */
@Module(
    includes = [
        RepositoryModule::class
    ]
)
/**
 * Because the class is internal, only code in the same Kotlin module can refer to it directly. It
 * has no state, and Dagger calls its provider methods only when a dependent object is first needed
 * inside the scope. Each return type may have only one provider in a component, so adding a second
 * method that returns, for example, IAuthInteractor would make Dagger report a duplicate binding.
 */
internal class InteractorModule {

    /**
     * Dagger fills in the four parameters by type from the graph, not by name or position. The
     * preference, auth, current-user and endpoint repositories are handed to AuthInteractor in the
     * same order they are declared here. Within one LogicScope component, every class that injects
     * IAuthInteractor gets the same AuthInteractor object.
     */
    @Provides
    @LogicScope
    fun provideAuthInteractor(
        localPreferenceRepository: ILocalPreferenceRepository,
        authRepository: IAuthRepository,
        currentUserRepository: ICurrentUserRepository,
        endpointRepository: IEndpointRepository
    ): IAuthInteractor {
        return AuthInteractor(
            localPreferenceRepository,
            authRepository,
            currentUserRepository,
            endpointRepository
        )
    }

    /**
     * This is one of several providers that take ApplicationContext as well as repositories.
     * RdaInteractor, LinkInteractor, TicketFilesInteractor, NotificationInteractor,
     * LocalPreferenceInteractor, CentrifugeInteractor and XmppInteractor also take it. The
     * XmppService passed here is the binding of that concrete class, so ProfileInteractor and
     * XmppInteractor both receive whatever the graph binds for XmppService.
     */
    @Provides
    @LogicScope
    fun provideProfileInteractor(
        context: ApplicationContext,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        xmppService: XmppService
    ): IProfileInteractor {
        return ProfileInteractor(
            context,
            currentUserRepository,
            agentRepository,
            xmppService
        )
    }

    /**
     * HomeInteractor receives the support-line, client, current-user, support-line message,
     * tickets and agent repositories, and the arguments keep the parameter order. Changing the
     * constructor means changing this call too; the method's own parameter list can be reordered
     * freely because Dagger matches by type.
     */
    @Provides
    @LogicScope
    fun provideHomeInteractor(
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        currentUserRepository: ICurrentUserRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        ticketsRepository: ITicketsRepository,
        agentRepository: IAgentRepository
    ): IHomeInteractor {
        return HomeInteractor(
            supportLineRepository,
            clientUserRepository,
            currentUserRepository,
            supportLineMessageRepository,
            ticketsRepository,
            agentRepository
        )
    }

    /**
     * SupportLinesInteractor takes the local preference repository as its last argument. That
     * makes it one of the interactors here that can read or depend on stored local settings as
     * well as on support-line data.
     */
    @Provides
    @LogicScope
    fun provideSupportLinesInteractor(
        supportLineRepository: ISupportLineRepository,
        currentUserRepository: ICurrentUserRepository,
        clientUserRepository: IClientUserRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        preferenceRepository: ILocalPreferenceRepository,
    ): ISupportLinesInteractor {
        return SupportLinesInteractor(
            supportLineRepository,
            currentUserRepository,
            clientUserRepository,
            supportLineMessageRepository,
            preferenceRepository
        )
    }

    /**
     * ContactsInteractor is given every contact source shown in this module: colleagues, business
     * contacts, conferences and cloud contacts. It also gets both the p2p and conference message
     * repositories, so it can combine contact lists with message data from both kinds of chat.
     */
    @Provides
    @LogicScope
    fun provideContactsInteractor(
        colleagueRepository: IColleagueRepository,
        businessContactRepository: IBusinessContactRepository,
        conferenceRepository: IConferenceRepository,
        currentUserRepository: ICurrentUserRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        conferenceMessagesRepository: IConferenceMessageRepository,
        cloudContactRepository: ICloudContactRepository
    ): IContactsInteractor {
        return ContactsInteractor(
            colleagueRepository,
            businessContactRepository,
            conferenceRepository,
            currentUserRepository,
            p2pMessagesRepository,
            conferenceMessagesRepository,
            cloudContactRepository
        )
    }

    /**
     * This provider returns the concrete BusinessContactChatInteractor rather than an interface. A
     * consumer must inject that exact class, because Dagger binds by the exact type and will not
     * match a request for a supertype to this method. The same holds for the other chat
     * interactors and the side-files interactors further down.
     */
    @Provides
    @LogicScope
    fun provideBusinessContactChatInteractor(
        businessContactRepository: IBusinessContactRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        agentRepository: IAgentRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        chatDraftRepository: IChatDraftRepository
    ): BusinessContactChatInteractor {
        return BusinessContactChatInteractor(
            businessContactRepository,
            currentUserRepository,
            fileRepository,
            agentRepository,
            p2pMessagesRepository,
            chatDraftRepository
        )
    }

    /**
     * The constructor takes its arguments in a different order from this method's parameters. It
     * takes fileRepository third, then agentRepository, then currentUserRepository. Dagger ignores
     * the method's order, but the call must follow the constructor's, so check positions when
     * editing either side.
     */
    @Provides
    @LogicScope
    fun provideClientUserChatInteractor(
        clientUserRepository: IClientUserRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        agentRepository: IAgentRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        supportLineRepository: ISupportLineRepository,
        chatDraftRepository: IChatDraftRepository,
        ticketsRepository: ITicketsRepository
    ): ClientUserChatInteractor {
        // The tickets repository is passed last. This is the only chat interactor here that
        // receives it, along with both the client and support-line repositories.
        return ClientUserChatInteractor(
            clientUserRepository,
            supportLineMessageRepository,
            fileRepository,
            agentRepository,
            currentUserRepository,
            supportLineRepository,
            chatDraftRepository,
            ticketsRepository
        )
    }

    /**
     * ColleagueChatInteractor gets the same set of repositories as BusinessContactChatInteractor,
     * except that the colleague repository takes the place of the business-contact one. Both use
     * the p2p message repository and the chat draft repository.
     */
    @Provides
    @LogicScope
    fun provideColleagueChatInteractor(
        colleagueRepository: IColleagueRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        agentRepository: IAgentRepository,
        p2PMessagesRepository: IP2PMessagesRepository,
        chatDraftRepository: IChatDraftRepository
    ): ColleagueChatInteractor {
        return ColleagueChatInteractor(
            colleagueRepository,
            currentUserRepository,
            fileRepository,
            agentRepository,
            p2PMessagesRepository,
            chatDraftRepository
        )
    }

    /**
     * Here the constructor expects fileRepository before currentUserRepository, while the method
     * declares them the other way round. The call below already swaps them, so keep that order if
     * either list changes.
     */
    @Provides
    @LogicScope
    fun provideConferenceChatInteractor(
        conferenceRepository: IConferenceRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        agentRepository: IAgentRepository,
        chatDraftRepository: IChatDraftRepository
    ): ConferenceChatInteractor {
        return ConferenceChatInteractor(
            conferenceRepository,
            conferenceMessageRepository,
            fileRepository,
            currentUserRepository,
            agentRepository,
            chatDraftRepository
        )
    }

    /**
     * The call passes agentRepository before fileRepository, the reverse of the parameter list.
     * Like the other chat providers, this one also passes the chat draft repository so the
     * interactor has access to saved drafts.
     */
    @Provides
    @LogicScope
    fun provideSupportLineChatInteractor(
        clientUserRepository: IClientUserRepository,
        supportLineRepository: ISupportLineRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        agentRepository: IAgentRepository,
        chatDraftRepository: IChatDraftRepository
    ): SupportLineChatInteractor {
        return SupportLineChatInteractor(
            clientUserRepository,
            supportLineRepository,
            supportLineMessageRepository,
            currentUserRepository,
            agentRepository,
            fileRepository,
            chatDraftRepository
        )
    }

    /**
     * BaseP2PChatInteractor has its own binding, separate from ColleagueChatInteractor and
     * BusinessContactChatInteractor. Injecting it therefore gives a different object from the ones
     * those providers build, even though all three take the same p2p message, file, agent,
     * current-user and draft repositories.
     */
    @Provides
    @LogicScope
    fun provideBaseP2PChatInteractor(
        agentRepository: IAgentRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        chatDraftRepository: IChatDraftRepository
    ): BaseP2PChatInteractor {
        return BaseP2PChatInteractor(
            agentRepository,
            p2pMessagesRepository,
            currentUserRepository,
            fileRepository,
            chatDraftRepository
        )
    }

    /**
     * This provider has the widest set of dependencies in the module. It takes the XMPP service,
     * the idle-system service, the application context and almost every repository bound here,
     * including tickets, calls, remote-access, comments, notifications, reports, departments and
     * pinned items. It also takes ITicketHistoryModelFabric, a UI-layer type. The interactor
     * therefore depends on that type being bound in the same graph as the repositories.
     */
    @Provides
    @LogicScope
    fun provideXmppInteractor(
        context: ApplicationContext,
        userRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        conferenceRepository: IConferenceRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        counterpartRepository: ICounterpartRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        businessContactRepository: IBusinessContactRepository,
        colleagueRepository: IColleagueRepository,
        xmppService: XmppService,
        fileRepository: IFileRepository,
        commentsRepository: ICommentRepository,
        partnerNotificationRepository: IPartnerNotificationRepository,
        departmentRepository: IDepartmentRepository,
        ticketsRepository: ITicketsRepository,
        callRepository: ICallRepository,
        idleSystemWorker: IdleSystemService,
        partnerReportRepository: IPartnerReportRepository,
        rdaRepository: IRdaRepository,
        ticketFilesRepository: ITicketFilesRepository,
        ticketHistoryModelFabric: ITicketHistoryModelFabric,
        callAcceptRepository: ICallAcceptRepository,
        preferenceRepository: ILocalPreferenceRepository,
        pinnedRepository: IPinnedRepository,
    ): IXmppInteractor {
        // The arguments follow the constructor's order, not the parameter order. Context,
        // xmppService and idleSystemWorker come first, then userRepository; the three message
        // repositories go p2p, conference, support line. A new dependency must be added both as a
        // parameter, so Dagger supplies it, and at the matching position in this call.
        return XmppInteractor(
            context,
            xmppService,
            idleSystemWorker,
            userRepository,
            agentRepository,
            supportLineRepository,
            clientUserRepository,
            conferenceRepository,
            counterpartRepository,
            p2pMessagesRepository,
            conferenceMessageRepository,
            supportLineMessageRepository,
            businessContactRepository,
            colleagueRepository,
            fileRepository,
            commentsRepository,
            partnerNotificationRepository,
            departmentRepository,
            ticketsRepository,
            callRepository,
            partnerReportRepository,
            rdaRepository,
            ticketFilesRepository,
            ticketHistoryModelFabric,
            callAcceptRepository,
            preferenceRepository,
            pinnedRepository,
        )
    }

    /**
     * RdaInteractor is built with the application context, the remote-access repository, the
     * current-user repository and the agent repository, in the same order as the parameters.
     */
    @Provides
    @LogicScope
    fun provideRdaInteractor(
        context: ApplicationContext,
        rdaRepository: IRdaRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository
    ): IRdaInteractor {
        return RdaInteractor(context, rdaRepository, currentUserRepository, agentRepository)
    }

    /**
     * MediaInteractor depends only on the media repository, so it is built directly from that one
     * binding.
     */
    @Provides
    @LogicScope
    fun provideMediaInteractor(mediaRepository: IMediaRepository): IMediaInteractor {
        return MediaInteractor(mediaRepository)
    }

    /**
     * ConferenceManagementInteractor gets the colleague, client, agent and business-contact
     * repositories alongside the conference ones. This gives it access to the kinds of
     * participants that the other repositories describe. The arguments keep the parameter order.
     */
    @Provides
    @LogicScope
    fun provideConferenceManagementInteractor(
        colleagueRepository: IColleagueRepository,
        clientUserRepository: IClientUserRepository,
        agentRepository: IAgentRepository,
        conferenceRepository: IConferenceRepository,
        currentUserRepository: ICurrentUserRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        businessContactRepository: IBusinessContactRepository
    ): IConferenceManagementInteractor {
        return ConferenceManagementInteractor(
            colleagueRepository,
            clientUserRepository,
            agentRepository,
            conferenceRepository,
            currentUserRepository,
            conferenceMessageRepository,
            businessContactRepository
        )
    }

    /**
     * SupportLineSideInteractor is one of the five side interactors that receive the counterpart
     * repository. The other four are the client, business-contact, colleague and treatment-reroute
     * interactors.
     */
    @Provides
    @LogicScope
    fun provideSupportLineSideInteractor(
        supportLineRepository: ISupportLineRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository
    ): ISupportLineSideInteractor {
        return SupportLineSideInteractor(
            supportLineRepository,
            currentUserRepository,
            agentRepository,
            counterpartRepository
        )
    }

    /**
     * The parameter is named clientUserEntity but is typed as IClientUserRepository. Dagger
     * resolves it from that type's binding, as for every other parameter.
     */
    @Provides
    @LogicScope
    fun provideClientSideInteractor(
        clientUserEntity: IClientUserRepository,
        supportLineRepository: ISupportLineRepository,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository
    ): IClientSideInteractor {
        return ClientSideInteractor(
            clientUserEntity,
            supportLineRepository,
            agentRepository,
            counterpartRepository
        )
    }

    /**
     * BusinessContactSideInteractor needs only the business-contact and counterpart repositories;
     * it gets no current-user or agent repository.
     */
    @Provides
    @LogicScope
    fun provideBusinessContactSideInteractor(
        businessContactRepository: IBusinessContactRepository,
        counterpartRepository: ICounterpartRepository
    ): IBusinessContactSideInteractor {
        return BusinessContactSideInteractor(
            businessContactRepository,
            counterpartRepository
        )
    }

    /**
     * ColleagueSideInteractor adds the current-user repository to the colleague and counterpart
     * repositories. It is the only side provider of the three simple ones that includes it.
     */
    @Provides
    @LogicScope
    fun provideColleagueSideInteractor(
        colleagueRepository: IColleagueRepository,
        counterpartRepository: ICounterpartRepository,
        currentUserRepository: ICurrentUserRepository
    ): IColleagueSideInteractor {
        return ColleagueSideInteractor(
            colleagueRepository,
            counterpartRepository,
            currentUserRepository
        )
    }

    /**
     * ConferenceSideInteractor takes the repositories for every participant kind: clients,
     * colleagues, support lines and business contacts. It also takes the conference message
     * repository, and the arguments keep the parameter order.
     */
    @Provides
    @LogicScope
    fun provideConferenceSideInteractor(
        conferenceRepository: IConferenceRepository,
        currentUserRepository: ICurrentUserRepository,
        clientUserRepository: IClientUserRepository,
        colleagueRepository: IColleagueRepository,
        supportLineRepository: ISupportLineRepository,
        businessContactRepository: IBusinessContactRepository,
        conferenceMessageRepository: IConferenceMessageRepository
    ): IConferenceSideInteractor {
        return ConferenceSideInteractor(
            conferenceRepository,
            currentUserRepository,
            clientUserRepository,
            colleagueRepository,
            supportLineRepository,
            businessContactRepository,
            conferenceMessageRepository
        )
    }

    /**
     * This provider and the next one take two different settings types: IRdaPreferenceRepository
     * here, and IRdaSettingsRepository in provideRdaPreferenceInteractor. Each needs its own
     * binding in the graph. LocalPreferenceInteractor also gets the update repository and the
     * application context.
     */
    @Provides
    @LogicScope
    fun providePreferenceInteractor(
        context: ApplicationContext,
        preferenceRepository: ILocalPreferenceRepository,
        rdaPreferenceRepository: IRdaPreferenceRepository,
        updateRepository: IUpdateRepository
    ): ILocalPreferenceInteractor {
        return LocalPreferenceInteractor(
            context,
            preferenceRepository,
            rdaPreferenceRepository,
            updateRepository
        )
    }

    /**
     * The parameter named rdaPreferenceRepository is typed IRdaSettingsRepository, so it is filled
     * from that binding. The return type IRdaPreferencesInteractor comes from the remote-access
     * package, while its implementation, RdaPreferencesInteractor, is imported from this
     * application's domain package.
     */
    @Provides
    @LogicScope
    fun provideRdaPreferenceInteractor(
        rdaPreferenceRepository: IRdaSettingsRepository,
        preferenceRepository: ILocalPreferenceRepository,
        linkRepository: ILinkRepository
    ): IRdaPreferencesInteractor {
        return RdaPreferencesInteractor(
            rdaPreferenceRepository,
            preferenceRepository,
            linkRepository
        )
    }

    /**
     * FileInteractor is built from the file repository alone. That same repository type is also
     * given to the chat and side-files interactors.
     */
    @Provides
    @LogicScope
    fun provideFileInteractor(
        fileRepository: IFileRepository
    ): IFileInteractor {
        return FileInteractor(fileRepository)
    }

    /**
     * SpellInteractor is built from the spelling repository alone, with no user or preference
     * data.
     */
    @Provides
    @LogicScope
    fun provideSpellInteractor(
        spellRepository: ISpellRepository
    ): ISpellInteractor {
        return SpellInteractor(spellRepository)
    }

    /**
     * TreatmentRerouteInteractor receives the support-line, client, counterpart, support-line
     * message, current-user and agent repositories, in parameter order.
     */
    @Provides
    @LogicScope
    fun provideTreatmentRerouteInteractor(
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        counterpartRepository: ICounterpartRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository
    ): ITreatmentRerouteInteractor {
        return TreatmentRerouteInteractor(
            supportLineRepository,
            clientUserRepository,
            counterpartRepository,
            supportLineMessageRepository,
            currentUserRepository,
            agentRepository
        )
    }

    /**
     * CallInteractor combines the call repository with the current-user and agent repositories.
     * Its arguments are passed in declaration order.
     */
    @Provides
    @LogicScope
    fun provideCallInteractor(
        callRepository: ICallRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository
    ): ICallInteractor {
        return CallInteractor(
            callRepository,
            currentUserRepository,
            agentRepository
        )
    }

    /**
     * MessageFabricInteractor receives eleven repositories, among them comments, partner
     * notifications, partner reports, calls, tickets and files. The arguments go to the
     * constructor in the same order as the parameters, including the parameters named
     * notificationRepository and reportRepository.
     */
    @Provides
    @LogicScope
    fun provideMessageFabricInteractor(
        commentRepository: ICommentRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository,
        conferenceRepository: IConferenceRepository,
        supportLineRepository: ISupportLineRepository,
        notificationRepository: IPartnerNotificationRepository,
        fileRepository: IFileRepository,
        reportRepository: IPartnerReportRepository,
        callRepository: ICallRepository,
        ticketsRepository: ITicketsRepository,
    ): IMessageFabricInteractor {
        return MessageFabricInteractor(
            commentRepository,
            currentUserRepository,
            agentRepository,
            counterpartRepository,
            conferenceRepository,
            supportLineRepository,
            notificationRepository,
            fileRepository,
            reportRepository,
            callRepository,
            ticketsRepository
        )
    }

    /**
     * CommentInteractor pairs the comment repository with the current-user and client-user
     * repositories.
     */
    @Provides
    @LogicScope
    fun provideCommentInteractor(
        commentRepository: ICommentRepository,
        currentUserRepository: ICurrentUserRepository,
        clientUserRepository: IClientUserRepository
    ): ICommentInteractor {
        return CommentInteractor(
            commentRepository,
            currentUserRepository,
            clientUserRepository
        )
    }

    /**
     * NotificationInteractor takes the application context and seventeen repositories, covering
     * every kind of chat, contact, call, remote-access, report and ticket source. It also takes
     * the local preference repository. The call keeps the parameter order exactly, so a new
     * dependency must be inserted at the same position in both lists.
     */
    @Provides
    @LogicScope
    fun provideNotificationInteractor(
        context: ApplicationContext,
        counterpartRepository: ICounterpartRepository,
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        agentRepository: IAgentRepository,
        colleagueRepository: IColleagueRepository,
        businessContactRepository: IBusinessContactRepository,
        conferenceRepository: IConferenceRepository,
        partnerNotificationRepository: IPartnerNotificationRepository,
        partnerReportRepository: IPartnerReportRepository,
        currentUserRepository: ICurrentUserRepository,
        preferenceRepository: ILocalPreferenceRepository,
        rdaRepository: IRdaRepository,
        callRepository: ICallRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        p2PMessagesRepository: IP2PMessagesRepository,
        conferenceMessagesRepository: IConferenceMessageRepository,
        ticketsRepository: ITicketsRepository
    ): INotificationInteractor {
        return NotificationInteractor(
            context,
            counterpartRepository,
            supportLineRepository,
            clientUserRepository,
            agentRepository,
            colleagueRepository,
            businessContactRepository,
            conferenceRepository,
            partnerNotificationRepository,
            partnerReportRepository,
            currentUserRepository,
            preferenceRepository,
            rdaRepository,
            callRepository,
            supportLineMessageRepository,
            p2PMessagesRepository,
            conferenceMessagesRepository,
            ticketsRepository
        )
    }

    /**
     * UpdateInteractor takes the update repository and the local preference repository.
     */
    @Provides
    @LogicScope
    fun provideUpdateInteractor(
        updateRepository: IUpdateRepository,
        preferenceRepository: ILocalPreferenceRepository
    ): IUpdateInteractor {
        return UpdateInteractor(
            updateRepository,
            preferenceRepository
        )
    }

    /**
     * AppEventsInteractor is built from the app-events repository alone.
     */
    @Provides
    @LogicScope
    fun provideAppEventInteractor(
        appEventRepository: IAppEventsRepository
    ): IAppEventsInteractor {
        return AppEventsInteractor(appEventRepository)
    }

    /**
     * TicketDataInteractor is the only ticket interactor here that receives the chat draft
     * repository. It also takes the counterpart, support-line and client repositories, in
     * parameter order.
     */
    @Provides
    @LogicScope
    fun provideTicketDataInteractor(
        currentUserRepository: ICurrentUserRepository,
        ticketsRepository: ITicketsRepository,
        agentRepository: IAgentRepository,
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        counterpartRepository: ICounterpartRepository,
        chatDraftRepository: IChatDraftRepository,
    ): ITicketDataInteractor {
        return TicketDataInteractor(
            currentUserRepository,
            ticketsRepository,
            agentRepository,
            supportLineRepository,
            clientUserRepository,
            counterpartRepository,
            chatDraftRepository
        )
    }

    /**
     * TicketFilesInteractor uses ITicketFilesRepository, not the general IFileRepository that the
     * chat interactors receive. It is also given the application context and the current-user
     * repository.
     */
    @Provides
    @LogicScope
    fun provideTicketFilesInteractor(
        context: ApplicationContext,
        currentUserRepository: ICurrentUserRepository,
        ticketFilesRepository: ITicketFilesRepository
    ): ITicketFilesInteractor {
        return TicketFilesInteractor(
            context,
            currentUserRepository,
            ticketFilesRepository
        )
    }

    /**
     * TicketHistoryInteractor receives the tickets repository through a parameter named
     * ticketRepository, plus the agent and current-user repositories.
     */
    @Provides
    @LogicScope
    fun provideTicketHistoryInteractor(
        ticketRepository: ITicketsRepository,
        agentRepository: IAgentRepository,
        currentUserRepository: ICurrentUserRepository
    ): ITicketHistoryInteractor {
        return TicketHistoryInteractor(
            ticketRepository,
            agentRepository,
            currentUserRepository
        )
    }

    /**
     * TicketsInteractor adds the local preference and counterpart repositories to the tickets,
     * agent, support-line and client sources. The arguments keep declaration order.
     */
    @Provides
    @LogicScope
    fun provideTicketsInteractor(
        currentUserRepository: ICurrentUserRepository,
        ticketsRepository: ITicketsRepository,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository,
        supportLineRepository: ISupportLineRepository,
        preferenceRepository: ILocalPreferenceRepository,
        clientUserRepository: IClientUserRepository
    ): ITicketsInteractor {
        return TicketsInteractor(
            currentUserRepository,
            ticketsRepository,
            agentRepository,
            counterpartRepository,
            supportLineRepository,
            preferenceRepository,
            clientUserRepository
        )
    }

    /**
     * ChatSearchInteractor is built from the chat-search repository plus the current-user and
     * agent repositories.
     */
    @Provides
    @LogicScope
    fun provideChatSearchInteractor(
        chatSearchRepository: IChatSearchRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository
    ): IChatSearchInteractor {
        return ChatSearchInteractor(
            chatSearchRepository,
            currentUserRepository,
            agentRepository
        )
    }

    /**
     * ChatEntityInteractor receives the five repositories for colleagues, business contacts,
     * conferences, support lines and clients, in declaration order.
     */
    @Provides
    @LogicScope
    fun provideChatEntityFabricInteractor(
        colleagueRepository: IColleagueRepository,
        businessContactRepository: IBusinessContactRepository,
        conferenceRepository: IConferenceRepository,
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository
    ): IChatEntityInteractor {
        return ChatEntityInteractor(
            colleagueRepository,
            businessContactRepository,
            conferenceRepository,
            supportLineRepository,
            clientUserRepository
        )
    }

    /**
     * TypingInteractor is built from ITypingService alone. That service is not supplied by this
     * module, so it must be bound elsewhere in the graph.
     */
    @Provides
    @LogicScope
    fun provideTypingInteractor(
        typingService: ITypingService
    ): ITypingInteractor {
        return TypingInteractor(
            typingService
        )
    }

    /**
     * StatisticInteractor depends only on the statistic repository.
     */
    @Provides
    @LogicScope
    fun provideStatisticInteractor(
        statisticRepository: IStatisticRepository,
    ): IStatisticInteractor {
        return StatisticInteractor(
            statisticRepository
        )
    }

    /**
     * ForwardMessageInteractor receives every message repository shown here: conference, p2p and
     * support line. It also gets the repositories for each kind of chat partner, plus counterpart,
     * agent and current-user data. The arguments follow the eleven parameters in order.
     */
    @Provides
    @LogicScope
    fun provideForwardMessageInteractor(
        colleagueRepository: IColleagueRepository,
        clientUserRepository: IClientUserRepository,
        agentRepository: IAgentRepository,
        conferenceRepository: IConferenceRepository,
        currentUserRepository: ICurrentUserRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        businessContactRepository: IBusinessContactRepository,
        supportLinesRepository: ISupportLineRepository,
        counterpartRepository: ICounterpartRepository,
        p2pMessageRepository: IP2PMessagesRepository,
        supportLineMessageRepository: ISupportLineMessageRepository
    ): IForwardMessageInteractor {
        return ForwardMessageInteractor(
            colleagueRepository,
            clientUserRepository,
            agentRepository,
            conferenceRepository,
            currentUserRepository,
            conferenceMessageRepository,
            businessContactRepository,
            supportLinesRepository,
            counterpartRepository,
            p2pMessageRepository,
            supportLineMessageRepository
        )
    }

    /**
     * LinkInteractor combines the link repository with local preferences, the VCS repository and
     * the application context.
     */
    @Provides
    @LogicScope
    fun provideLinkInteractor(
        context: ApplicationContext,
        linkRepository: ILinkRepository,
        localPreferenceRepository: ILocalPreferenceRepository,
        vcsRepository: IVcsRepository
    ): ILinkInteractor {
        return LinkInteractor(
            context,
            linkRepository,
            localPreferenceRepository,
            vcsRepository
        )
    }

    /**
     * ConferenceSideFilesInteractor takes the conference message and conference repositories in
     * addition to the current-user and file repositories. A trailing comma after the last argument
     * does not change the call.
     */
    @Provides
    @LogicScope
    fun provideConferenceSideFilesInteractor(
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        conferenceRepository: IConferenceRepository
    ): ConferenceSideFilesInteractor {
        return ConferenceSideFilesInteractor(
            currentUserRepository,
            fileRepository,
            conferenceMessageRepository,
            conferenceRepository,
        )
    }

    /**
     * ContactsSideFilesInteractor uses the p2p message repository and the agent repository, where
     * the conference variant uses conference sources.
     */
    @Provides
    @LogicScope
    fun provideContactsSideFilesInteractor(
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        agentRepository: IAgentRepository,
        p2pMessagesRepository: IP2PMessagesRepository
    ): ContactsSideFilesInteractor {
        return ContactsSideFilesInteractor(
            currentUserRepository,
            fileRepository,
            agentRepository,
            p2pMessagesRepository
        )
    }

    /**
     * SupportLineSideFilesInteractor follows the same four-argument pattern as the other
     * side-files providers. Current-user and file repositories come first, then a message
     * repository and the repository for the matching chat kind.
     */
    @Provides
    @LogicScope
    fun provideSupportLineSideFilesInteractor(
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        supportLineRepository: ISupportLineRepository
    ): SupportLineSideFilesInteractor {
        return SupportLineSideFilesInteractor(
            currentUserRepository,
            fileRepository,
            supportLineMessageRepository,
            supportLineRepository
        )
    }

    /**
     * ClientsSideFilesInteractor reads support-line messages like the support-line variant, but
     * pairs them with the client repository instead of the support-line repository.
     */
    @Provides
    @LogicScope
    fun provideClientsSideFilesInteractor(
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        clientUserRepository: IClientUserRepository
    ): ClientsSideFilesInteractor {
        return ClientsSideFilesInteractor(
            currentUserRepository,
            fileRepository,
            supportLineMessageRepository,
            clientUserRepository
        )
    }

    /**
     * AnonymousInteractor is built from IAnonymousRepository alone. That repository is imported
     * from the remote-access package, and CentrifugeInteractor below also takes it.
     */
    @Provides
    @LogicScope
    fun provideAnonymousInteractor(
        anonymousRepository: IAnonymousRepository
    ): IAnonymousInteractor {
        return AnonymousInteractor(anonymousRepository)
    }

    /**
     * CentrifugeInteractor takes the application context and the same IAnonymousRepository binding
     * that AnonymousInteractor receives.
     */
    @Provides
    @LogicScope
    fun provideCentrifugeInteractor(
        context: ApplicationContext,
        anonymousRepository: IAnonymousRepository
    ): ICentrifugeInteractor {
        return CentrifugeInteractor(
            context,
            anonymousRepository
        )
    }

    /**
     * RdaByCodeInteractor depends only on the RDA-by-code repository.
     */
    @Provides
    @LogicScope
    fun provideRdaByCodeInteractor(
        rdaByCodeRepository: IRdaByCodeRepository
    ): IRdaByCodeInteractor {
        return RdaByCodeInteractor(rdaByCodeRepository)
    }

    /**
     * QrCodeInteractor depends only on the QR-code repository, and like every provider here it is
     * created once per LogicScope component.
     */
    @Provides
    @LogicScope
    fun provideQrCodeInteractor(
        qrCodeRepository: IQrCodeRepository
    ): IQrCodeInteractor {
        return QrCodeInteractor(
            qrCodeRepository
        )
    }
}
