/*
 * Wires the desktop data layer for Dagger. Each provider builds one repository implementation from
 * services and other repositories, then returns it under the interface that consumers inject.
 * Dagger reads the parameter lists to order construction, so a repository such as AuthRepository
 * is built only after the current-user, file, message and pinned repositories it takes. Every
 * provider carries @LogicScope, so within one component of that scope each binding is created once
 * and the same object goes to every consumer. DatabaseService, ConnectApiService, XmppService and
 * the other services are used here but not provided, so they must be bound elsewhere in the same
 * graph.
 */
package com.fenteno.desktop.di.modules

import com.fenteno.desktop.data.repositories.agent.AgentRepository
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.appevents.AppEventsRepository
import com.fenteno.desktop.data.repositories.appevents.IAppEventsRepository
import com.fenteno.desktop.data.repositories.auth.AuthRepository
import com.fenteno.desktop.data.repositories.auth.IAuthRepository
import com.fenteno.desktop.data.repositories.businesscontact.BusinessContactRepository
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.data.repositories.call.CallRepository
import com.fenteno.desktop.data.repositories.call.ICallRepository
import com.fenteno.desktop.data.repositories.callaccept.CallAcceptRepository
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.data.repositories.chatdraft.ChatDraftRepository
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.data.repositories.chatsearchrepository.ChatSearchRepository
import com.fenteno.desktop.data.repositories.chatsearchrepository.IChatSearchRepository
import com.fenteno.desktop.data.repositories.client.ClientUserRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.cloudcontact.CloudContactRepository
import com.fenteno.desktop.data.repositories.cloudcontact.ICloudContactRepository
import com.fenteno.desktop.data.repositories.colleague.ColleagueRepository
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.data.repositories.comment.CommentRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.data.repositories.conference.ConferenceRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.counterpart.CounterpartRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.CurrentUserRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.department.DepartmentRepository
import com.fenteno.desktop.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.data.repositories.endpoint.EndpointRepository
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.data.repositories.file.FileRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository
import com.fenteno.desktop.data.repositories.iceserver.IceServerRepository
import com.fenteno.desktop.data.repositories.link.ILinkRepository
import com.fenteno.desktop.data.repositories.link.LinkRepository
import com.fenteno.desktop.data.repositories.media.IMediaRepository
import com.fenteno.desktop.data.repositories.media.MediaRepository
import com.fenteno.desktop.data.repositories.mediapreference.MediaPreferencesRepository
import com.fenteno.desktop.data.repositories.messages.conference.ConferenceMessageRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.data.repositories.messages.p2p.P2PMessagesRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.messages.supportline.SupportLineMessageRepository
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.desktop.data.repositories.partnernotification.PartnerNotificationRepository
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.desktop.data.repositories.partnerreport.PartnerReportRepository
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.data.repositories.pinned.PinnedRepository
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.repositories.preferences.LocalPreferenceRepository
import com.fenteno.desktop.data.repositories.preferences.RdaPreferenceRepository
import com.fenteno.desktop.data.repositories.qrcode.IQrCodeRepository
import com.fenteno.desktop.data.repositories.qrcode.QrCodeRepository
import com.fenteno.desktop.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.data.repositories.rda.RdaRepository
import com.fenteno.desktop.data.repositories.rdabycode.IRdaByCodeRepository
import com.fenteno.desktop.data.repositories.rdabycode.RdaByCodeRepository
import com.fenteno.desktop.data.repositories.rdapreferences.IRdaSettingsRepository
import com.fenteno.desktop.data.repositories.rdapreferences.RdaSettingsRepository
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository
import com.fenteno.desktop.data.repositories.sessioninfo.SessionInfoRepository
import com.fenteno.desktop.data.repositories.statistic.IStatisticRepository
import com.fenteno.desktop.data.repositories.statistic.StatisticRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.supportline.SupportLineRepository
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.data.repositories.tickets.TicketsRepository
import com.fenteno.desktop.data.repositories.tickets.files.ITicketFilesRepository
import com.fenteno.desktop.data.repositories.tickets.files.TicketFilesRepository
import com.fenteno.desktop.data.repositories.update.IUpdateRepository
import com.fenteno.desktop.data.repositories.update.UpdateRepository
import com.fenteno.desktop.data.repositories.vcs.IVcsRepository
import com.fenteno.desktop.data.repositories.vcs.VcsRepository
import com.fenteno.desktop.data.services.IAutorunService
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService
import com.fenteno.desktop.data.services.link.ILinkService
import com.fenteno.desktop.data.services.qrcode.IQrCodeService
import com.fenteno.desktop.data.services.registry.RegistryService
import com.fenteno.desktop.data.services.statistic.IStatisticService
import com.fenteno.desktop.data.services.update.UpdateService
import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.di.scopes.LogicScope
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.media.data.services.call.ICallService
import com.fenteno.media.data.services.media.MediaService
import com.fenteno.media.data.services.sip.ISignalingService
import com.fenteno.media.domain.repository.mediapreference.IMediaPreferencesRepository
import com.fenteno.rda.data.repositories.AnonymousRepository
import com.fenteno.rda.data.repositories.IAnonymousRepository
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.interfaces.CurrentAgentForRda

import dagger.Module
import dagger.Provides

/**
 * Holds no state of its own: Dagger calls these methods and keeps the results. A new repository
 * needs a provider whose return type is the interface consumers ask for, because injecting a
 * concrete class finds no binding here. A cycle between these providers, without Provider or Lazy,
 * is rejected by Dagger when it builds the graph.
 */
@Module
class RepositoryModule {
    /**
     * Needs three repositories that have their own dependencies. For example, requesting
     * ICallAcceptRepository makes Dagger first build MediaRepository, which needs
     * MediaPreferencesRepository, which needs LocalPreferenceRepository. It then builds
     * SessionInfoRepository and AgentRepository, which needs counterpart, department and
     * session-info repositories. The scoped SessionInfoRepository is created once and reused for
     * both the agent and call-accept paths.
     */
    @LogicScope
    @Provides
    fun provideCallAcceptRepository(
        mediaRepository: IMediaRepository,
        sessionInfoRepository: ISessionInfoRepository,
        agentRepository: IAgentRepository
    ): ICallAcceptRepository {
        return CallAcceptRepository(
            mediaRepository,
            sessionInfoRepository,
            agentRepository
        )
    }

    /**
     * Built only after CallAcceptRepository and AgentRepository, so neither of those can take
     * ICurrentUserRepository without creating a cycle. Many providers below inject
     * ICurrentUserRepository, so a change to this constructor also affects the matching
     * constructor call in provideCurrentAgentForRdaRepository.
     */
    @LogicScope
    @Provides
    fun provideCurrentUserRepository(
        connectApiService: ConnectApiService,
        xmppService: XmppService,
        dbService: DatabaseService,
        context: ApplicationContext,
        agentRepository: IAgentRepository,
        preferenceRepository: ILocalPreferenceRepository,
        endpointRepository: IEndpointRepository,
        counterpartRepository: ICounterpartRepository,
        callAcceptRepository: ICallAcceptRepository
    ): ICurrentUserRepository {
        return CurrentUserRepository(
            connectApiService,
            xmppService,
            dbService,
            context,
            agentRepository,
            preferenceRepository,
            endpointRepository,
            counterpartRepository,
            callAcceptRepository
        )
    }

    /**
     * Constructs its own CurrentUserRepository with the same arguments instead of reusing the
     * ICurrentUserRepository binding. Within one scope there are therefore two separate
     * CurrentUserRepository objects. They share the scoped dependencies passed in but not their
     * own fields. AnonymousRepository receives this instance through CurrentAgentForRda. Both
     * constructor calls must be kept in the same positional order when the constructor changes.
     */
    @LogicScope
    @Provides
    fun provideCurrentAgentForRdaRepository(
        connectApiService: ConnectApiService,
        xmppService: XmppService,
        dbService: DatabaseService,
        context: ApplicationContext,
        agentRepository: IAgentRepository,
        preferenceRepository: ILocalPreferenceRepository,
        endpointRepository: IEndpointRepository,
        counterpartRepository: ICounterpartRepository,
        callAcceptRepository: ICallAcceptRepository
    ): CurrentAgentForRda {
        return CurrentUserRepository(
            connectApiService,
            xmppService,
            dbService,
            context,
            agentRepository,
            preferenceRepository,
            endpointRepository,
            counterpartRepository,
            callAcceptRepository
        )
    }

    /**
     * Takes the current-user, file, pinned and all three message repositories. Dagger therefore
     * builds each of them, with their own dependency chains, before AuthRepository exists. None of
     * those providers can depend on IAuthRepository without forming a cycle.
     */
    @LogicScope
    @Provides
    fun provideAuthRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        context: ApplicationContext,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        pinnedRepository: IPinnedRepository
    ): IAuthRepository {
        return AuthRepository(
            dbService,
            connectApiService,
            agentRepository,
            context,
            currentUserRepository,
            fileRepository,
            p2pMessagesRepository,
            supportLineMessageRepository,
            conferenceMessageRepository,
            pinnedRepository
        )
    }

    /**
     * Depends only on services, so it sits at the bottom of several chains. AgentRepository,
     * CurrentUserRepository, BusinessContact, CloudContact, SupportLine, ClientUser and Tickets
     * all receive this same scoped instance.
     */
    @LogicScope
    @Provides
    fun provideCounterpartsRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService
    ): ICounterpartRepository {
        return CounterpartRepository(connectApiService, dbService)
    }

    /**
     * Backed only by the database service. The one scoped instance is shared by AgentRepository
     * and CallAcceptRepository.
     */
    @LogicScope
    @Provides
    fun provideSessionInfoRepository(
        dbService: DatabaseService
    ): ISessionInfoRepository {
        return SessionInfoRepository(dbService)
    }

    /**
     * Needs the counterpart, department and session-info repositories, which in turn need only
     * services, so its chain has no repository cycles. Many providers below inject
     * IAgentRepository, so each of them forces this chain to be built first.
     */
    @LogicScope
    @Provides
    fun provideAgentRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        counterpartRepository: ICounterpartRepository,
        departmentRepository: IDepartmentRepository,
        sessionInfoRepository: ISessionInfoRepository
    ): IAgentRepository {
        return AgentRepository(
            dbService,
            connectApiService,
            counterpartRepository,
            departmentRepository,
            sessionInfoRepository
        )
    }

    /**
     * Among these providers, only provideAgentRepository consumes IDepartmentRepository.
     */
    @LogicScope
    @Provides
    fun provideDepartmentRepository(
        dbService: DatabaseService
    ): IDepartmentRepository {
        return DepartmentRepository(dbService)
    }

    /**
     * Parameters arrive in Dagger's order but are passed on in a different one.
     */
    @LogicScope
    @Provides
    fun provideBusinessContactRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository,
        xmppService: XmppService,
        currentUserRepository: ICurrentUserRepository
    ): IBusinessContactRepository {
        // Positional order here is database, agent, counterpart, connect API, XMPP, current user.
        // This order differs from the parameter list, so the constructor must keep matching this
        // sequence, not the one above.
        return BusinessContactRepository(
            dbService,
            agentRepository,
            counterpartRepository,
            connectApiService,
            xmppService,
            currentUserRepository
        )
    }

    /**
     * Unlike CloudContactRepository, it also receives XMPP, current-user and pinned repositories.
     * Building it therefore pulls in the whole current-user chain, including call accept and
     * media.
     */
    @LogicScope
    @Provides
    fun provideColleagueRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        xmppService: XmppService,
        currentUserRepository: ICurrentUserRepository,
        pinnedRepository: IPinnedRepository
    ): IColleagueRepository {
        return ColleagueRepository(
            connectApiService,
            dbService,
            agentRepository,
            xmppService,
            currentUserRepository,
            pinnedRepository
        )
    }

    /**
     * Needs no XMPP service and no current-user repository. Its chain is limited to services plus
     * the agent and counterpart repositories.
     */
    @LogicScope
    @Provides
    fun provideCloudContactRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository
    ): ICloudContactRepository {
        return CloudContactRepository(
            connectApiService,
            dbService,
            agentRepository,
            counterpartRepository
        )
    }

    /**
     * Depends on SupportLineMessageRepository and ClientUserRepository, so both are built first.
     * ISupportLineRepository is itself injected into TicketsRepository and RdaRepository, which
     * puts this whole chain under both of them.
     */
    @LogicScope
    @Provides
    fun provideSupportLinesRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        xmppService: XmppService,
        currentUserRepository: ICurrentUserRepository,
        counterpartRepository: ICounterpartRepository,
        agentRepository: IAgentRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        clientUserRepository: IClientUserRepository,
        preferenceRepository: ILocalPreferenceRepository,
        pinnedRepository: IPinnedRepository
    ): ISupportLineRepository {
        return SupportLineRepository(
            dbService,
            connectApiService,
            xmppService,
            currentUserRepository,
            counterpartRepository,
            agentRepository,
            supportLineMessageRepository,
            clientUserRepository,
            preferenceRepository,
            pinnedRepository
        )
    }

    /**
     * Shares the current-user, agent and counterpart instances with the support-line repository
     * that consumes it.
     */
    @LogicScope
    @Provides
    fun provideClientUserRepository(
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        currentUserRepository: ICurrentUserRepository,
        xmppService: XmppService,
        connectApiService: ConnectApiService,
        counterpartRepository: ICounterpartRepository,
    ): IClientUserRepository {
        return ClientUserRepository(
            dbService,
            agentRepository,
            currentUserRepository,
            xmppService,
            connectApiService,
            counterpartRepository
        )
    }

    /**
     * Receives the scoped ConferenceMessageRepository and PinnedRepository. IConferenceRepository
     * is then injected into CallRepository, so call handling sees the same conference instance.
     */
    @LogicScope
    @Provides
    fun provideConferencesRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService,
        xmppService: XmppService,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        pinnedRepository: IPinnedRepository
    ): IConferenceRepository {
        return ConferenceRepository(
            connectApiService,
            dbService,
            xmppService,
            currentUserRepository,
            agentRepository,
            conferenceMessageRepository,
            pinnedRepository
        )
    }

    /**
     * Sits above SupportLineRepository, so building tickets brings in the support-line,
     * support-line message, client-user and local preference chains.
     */
    @LogicScope
    @Provides
    fun provideTicketsRepository(
        dbService: DatabaseService,
        xmppService: XmppService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository,
        currentUserRepository: ICurrentUserRepository,
        supportLineRepository: ISupportLineRepository,
        preferenceRepository: ILocalPreferenceRepository
    ): ITicketsRepository {
        return TicketsRepository(
            dbService,
            xmppService,
            connectApiService,
            agentRepository,
            counterpartRepository,
            currentUserRepository,
            supportLineRepository,
            preferenceRepository
        )
    }

    /**
     * Built from services only. The same instance goes to AuthRepository, the three message
     * repositories and PartnerReportRepository.
     */
    @LogicScope
    @Provides
    fun provideFileRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService
    ): IFileRepository {
        return FileRepository(dbService, connectApiService)
    }

    /**
     * Gets the agent repository but no current-user repository, so it does not depend on the
     * call-accept or media chain.
     */
    @LogicScope
    @Provides
    fun provideCommentRepository(
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        xmppService: XmppService,
        connectApiService: ConnectApiService
    ): ICommentRepository {
        return CommentRepository(
            dbService,
            agentRepository,
            xmppService,
            connectApiService
        )
    }

    /**
     * Backed only by the database service.
     */
    @LogicScope
    @Provides
    fun providePartnerNotificationRepository(
        dbService: DatabaseService
    ): IPartnerNotificationRepository {
        return PartnerNotificationRepository(dbService)
    }

    /**
     * Its parameter list and argument order are identical to those of the support-line and
     * conference message providers. All three share the same scoped file, pinned, agent and
     * current-user instances.
     */
    @LogicScope
    @Provides
    fun provideP2PRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        fileRepository: IFileRepository,
        xmppService: XmppService,
        currentUserRepository: ICurrentUserRepository,
        pinnedRepository: IPinnedRepository
    ): IP2PMessagesRepository {
        return P2PMessagesRepository(
            dbService,
            connectApiService,
            agentRepository,
            fileRepository,
            xmppService,
            currentUserRepository,
            pinnedRepository
        )
    }

    /**
     * Passed on positionally in the same order as the P2P message provider. It is consumed by both
     * AuthRepository and SupportLineRepository.
     */
    @LogicScope
    @Provides
    fun provideSupportLineMessageRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        fileRepository: IFileRepository,
        xmppService: XmppService,
        currentUserRepository: ICurrentUserRepository,
        pinnedRepository: IPinnedRepository
    ): ISupportLineMessageRepository {
        return SupportLineMessageRepository(
            dbService,
            connectApiService,
            agentRepository,
            fileRepository,
            xmppService,
            currentUserRepository,
            pinnedRepository
        )
    }

    /**
     * Same argument shape as the other two message providers. The resulting instance is shared by
     * AuthRepository and ConferenceRepository.
     */
    @LogicScope
    @Provides
    fun provideConferenceMessageRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        fileRepository: IFileRepository,
        xmppService: XmppService,
        currentUserRepository: ICurrentUserRepository,
        pinnedRepository: IPinnedRepository
    ): IConferenceMessageRepository {
        return ConferenceMessageRepository(
            dbService,
            connectApiService,
            agentRepository,
            fileRepository,
            xmppService,
            currentUserRepository,
            pinnedRepository
        )
    }

    /**
     * Receives both ILocalPreferenceRepository and IRdaPreferenceRepository. The second is itself
     * built from the first, so both refer to the same scoped local preference instance. Adding
     * support lines and endpoints here puts both chains below this repository.
     */
    @LogicScope
    @Provides
    fun provideRdaRepository(
        context: ApplicationContext,
        rdaService: RdaService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        endpointRepository: IEndpointRepository,
        currentUserRepository: ICurrentUserRepository,
        preferenceRepository: ILocalPreferenceRepository,
        rdaPreferenceRepository: IRdaPreferenceRepository,
        xmppService: XmppService,
        dbService: DatabaseService,
        supportLineRepository: ISupportLineRepository
    ): IRdaRepository {
        return RdaRepository(
            context,
            rdaService,
            connectApiService,
            agentRepository,
            endpointRepository,
            currentUserRepository,
            preferenceRepository,
            rdaPreferenceRepository,
            xmppService,
            dbService,
            supportLineRepository
        )
    }

    /**
     * Combines XMPP, signaling, call and media services with the conference, endpoint and
     * current-user repositories. Dagger must be able to build every one of these before a call
     * repository exists, which makes this the widest dependency set in the module.
     */
    @LogicScope
    @Provides
    fun provideCallRepository(
        context: ApplicationContext,
        xmppService: XmppService,
        signalingService: ISignalingService,
        mediaRepository: IMediaRepository,
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        currentUserRepository: ICurrentUserRepository,
        conferenceRepository: IConferenceRepository,
        endpointRepository: IEndpointRepository,
        callService: ICallService,
        localPreferenceRepository: ILocalPreferenceRepository
    ): ICallRepository {
        return CallRepository(
            context,
            xmppService,
            signalingService,
            mediaRepository,
            dbService,
            agentRepository,
            currentUserRepository,
            conferenceRepository,
            endpointRepository,
            callService,
            localPreferenceRepository
        )
    }

    /**
     * Takes only services, no repositories. This lets it serve as the root for
     * MediaPreferencesRepository, RdaPreferenceRepository, CurrentUserRepository, SupportLine,
     * Tickets, Rda and CallRepository without forming a cycle.
     */
    @LogicScope
    @Provides
    fun providePreferenceRepository(
        context: ApplicationContext,
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        autorunService: IAutorunService,
        registryService: RegistryService
    ): ILocalPreferenceRepository {
        return LocalPreferenceRepository(
            context,
            dbService,
            connectApiService,
            autorunService,
            registryService
        )
    }

    /**
     * Takes ILocalPreferenceRepository but hands RdaPreferenceRepository only a lambda, not the
     * repository itself.
     */
    @LogicScope
    @Provides
    fun provideRdaPreferenceRepository(
        context: ApplicationContext,
        dbService: DatabaseService,
        localPreferenceRepository: ILocalPreferenceRepository
    ): IRdaPreferenceRepository {
        // The trailing lambda calls getConnectionProxyParams each time it is invoked. Proxy
        // settings are read at that moment rather than copied once when this repository is
        // constructed.
        return RdaPreferenceRepository(
            context,
            dbService
        ) { localPreferenceRepository.getConnectionProxyParams() }
    }

    /**
     * Built from the application context and database service only, with no network or repository
     * dependencies.
     */
    @LogicScope
    @Provides
    fun provideRdaSettingsRepository(
        context: ApplicationContext,
        dbService: DatabaseService
    ): IRdaSettingsRepository {
        return RdaSettingsRepository(
            context,
            dbService
        )
    }

    /**
     * Backed only by the database service.
     */
    @LogicScope
    @Provides
    fun provideChatDraftRepository(
        dbService: DatabaseService
    ): IChatDraftRepository {
        return ChatDraftRepository(dbService)
    }

    /**
     * Needs only the database service. The scoped instance is shared by CurrentUserRepository, the
     * CurrentAgentForRda binding, RdaRepository, CallRepository and VcsRepository.
     */
    @LogicScope
    @Provides
    fun provideEndpointRepository(
        dbService: DatabaseService
    ): IEndpointRepository {
        return EndpointRepository(dbService)
    }

    /**
     * Bound to IMediaPreferencesRepository from the media package, while the implementation gets
     * its values through the desktop local preference repository. This bridges the two packages.
     */
    @LogicScope
    @Provides
    fun provideMediaPreferencesRepository(
        preferenceRepository: ILocalPreferenceRepository
    ): IMediaPreferencesRepository {
        return MediaPreferencesRepository(preferenceRepository)
    }

    /**
     * Pairs the media service with the preferences adapter above. The resulting IMediaRepository
     * is injected into both CallAcceptRepository and CallRepository.
     */
    @LogicScope
    @Provides
    fun provideMediaRepository(
        mediaService: MediaService,
        mediaPreferencesRepository: IMediaPreferencesRepository
    ): IMediaRepository {
        return MediaRepository(mediaService, mediaPreferencesRepository)
    }

    /**
     * Needs the database service and the shared file repository, so it uses the same
     * FileRepository instance as the message repositories.
     */
    @LogicScope
    @Provides
    fun providePartnerReportRepository(
        dbService: DatabaseService,
        fileRepository: IFileRepository
    ): IPartnerReportRepository {
        return PartnerReportRepository(
            dbService,
            fileRepository
        )
    }

    /**
     * Built from the update service and the named-pipe service, with no database or repository
     * dependencies.
     */
    @LogicScope
    @Provides
    fun provideUpdateRepository(
        updateService: UpdateService,
        updaterNamedPipeService: UpdaterNamedPipeService
    ): IUpdateRepository {
        return UpdateRepository(updateService, updaterNamedPipeService)
    }

    /**
     * Backed only by the database service.
     */
    @LogicScope
    @Provides
    fun provideIceServerRepository(
        dbService: DatabaseService
    ): IIceServerRepository {
        return IceServerRepository(dbService)
    }

    /**
     * Constructed from the application event service alone.
     */
    @LogicScope
    @Provides
    fun provideAppEventRepository(
        applicationEventService: IApplicationEventService
    ): IAppEventsRepository {
        return AppEventsRepository(applicationEventService)
    }

    /**
     * Takes only the connect API service, with no database, so nothing in its chain touches local
     * storage.
     */
    @LogicScope
    @Provides
    fun provideChatSearchRepository(
        connectApiService: ConnectApiService
    ): IChatSearchRepository {
        return ChatSearchRepository(connectApiService)
    }

    /**
     * Constructed from the statistic service alone.
     */
    @LogicScope
    @Provides
    fun provideStatisticRepository(
        statisticService: IStatisticService
    ): IStatisticRepository {
        return StatisticRepository(
            statisticService
        )
    }

    /**
     * Receives the upload service and the database service. The upload service is passed first,
     * matching the constructor's positional order.
     */
    @LogicScope
    @Provides
    fun provideTicketFilesRepository(
        uploadTicketFileService: IUploadTicketFileService,
        dbService: DatabaseService
    ): ITicketFilesRepository {
        return TicketFilesRepository(uploadTicketFileService, dbService)
    }

    /**
     * Constructed from the link service alone.
     */
    @LogicScope
    @Provides
    fun provideLinkRepository(
        linkService: ILinkService
    ): ILinkRepository {
        return LinkRepository(linkService)
    }

    /**
     * Needs the shared endpoint repository alongside the connect API and database services.
     */
    @LogicScope
    @Provides
    fun provideVcsRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService,
        endpointRepository: IEndpointRepository
    ): IVcsRepository {
        return VcsRepository(connectApiService, dbService, endpointRepository)
    }

    /**
     * The currentUserRepository parameter resolves to the CurrentAgentForRda binding, not
     * ICurrentUserRepository. It therefore receives the separate CurrentUserRepository built by
     * provideCurrentAgentForRdaRepository. It shares RdaService and the RDA preference repository
     * with RdaRepository.
     */
    @LogicScope
    @Provides
    fun provideAnonymousRepository(
        context: ApplicationContext,
        rdaService: RdaService,
        rdaPreferenceRepository: IRdaPreferenceRepository,
        currentUserRepository: CurrentAgentForRda
    ): IAnonymousRepository {
        return AnonymousRepository(
            context,
            rdaService,
            rdaPreferenceRepository,
            currentUserRepository
        )
    }

    /**
     * Built from the application context and database service only.
     */
    @LogicScope
    @Provides
    fun provideRdaByCodeRepository(
        context: ApplicationContext,
        dbService: DatabaseService
    ): IRdaByCodeRepository {
        return RdaByCodeRepository(
            context,
            dbService
        )
    }

    /**
     * Constructed from the QR code service alone.
     */
    @LogicScope
    @Provides
    fun provideQrCodeRepository(
        qrCodeService: IQrCodeService
    ): IQrCodeRepository {
        return QrCodeRepository(
            qrCodeService
        )
    }

    /**
     * Needs only the database service. The one scoped instance is shared by AuthRepository,
     * ColleagueRepository, SupportLineRepository, ConferenceRepository and all three message
     * repositories.
     */
    @LogicScope
    @Provides
    fun providePinnedRepository(
        dbService: DatabaseService,
    ): IPinnedRepository {
        return PinnedRepository(
            dbService
        )
    }
}
