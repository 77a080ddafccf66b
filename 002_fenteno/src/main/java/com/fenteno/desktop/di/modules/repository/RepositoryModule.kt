/*
 * Maps every data repository interface, plus one ticket upload service and one linked message info
 * factory, to its concrete class, so the logic layer depends only on interfaces. The module is
 * abstract and holds only @Binds methods, which Dagger resolves at compile time. A request for an
 * interface is redirected to the implementation's own binding, normally its @Inject constructor. A
 * missing implementation binding, or a duplicate for the same interface, is a build error rather
 * than a runtime failure. All bindings share @LogicScope, so they can only be installed in a
 * component with that scope. Each instance is created on first request and then reused by every
 * consumer in that component.
 */
package com.fenteno.desktop.di.modules.repository

import com.fenteno.desktop.core.data.factory.ILinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.repositories.auth.AuthRepository
import com.fenteno.desktop.core.data.repositories.auth.IAuthRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.BusinessContactRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.call.CallRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.ChatDraftRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.ChatSearchRepository
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.IChatSearchRepository
import com.fenteno.desktop.core.data.repositories.client.ClientUserRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.cloudcontact.CloudContactRepository
import com.fenteno.desktop.core.data.repositories.cloudcontact.ICloudContactRepository
import com.fenteno.desktop.core.data.repositories.colleague.ColleagueRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.comment.CommentRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.core.data.repositories.conference.ConferenceRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.CurrentUserRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.endpoint.EndpointRepository
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.core.data.repositories.file.FileRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IceServerRepository
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository
import com.fenteno.desktop.core.data.repositories.media.MediaRepository
import com.fenteno.desktop.core.data.repositories.mediapreference.MediaPreferencesRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.mentions.MentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.ConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.P2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.SupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.desktop.core.data.repositories.partnernotification.PartnerNotificationRepository
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.desktop.core.data.repositories.partnerreport.PartnerReportRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.repositories.pinned.PinnedRepository
import com.fenteno.desktop.core.data.repositories.qrcode.IQrCodeRepository
import com.fenteno.desktop.core.data.repositories.qrcode.QrCodeRepository
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.core.data.repositories.rda.RdaRepository
import com.fenteno.desktop.core.data.repositories.rdabycode.IRdaByCodeRepository
import com.fenteno.desktop.core.data.repositories.rdabycode.RdaByCodeRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.data.repositories.reactions.ReactionsRepository
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository
import com.fenteno.desktop.core.data.repositories.statistic.StatisticRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.supportline.SupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.core.data.repositories.tickets.TicketsRepository
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository
import com.fenteno.desktop.core.data.repositories.tickets.files.TicketFilesRepository
import com.fenteno.desktop.core.data.repositories.update.IUpdateRepository
import com.fenteno.desktop.core.data.repositories.update.UpdateRepository
import com.fenteno.desktop.core.data.repositories.vcs.IVcsRepository
import com.fenteno.desktop.core.data.repositories.vcs.VcsRepository
import com.fenteno.desktop.core.data.services.files.tickets.IUploadTicketFileService
import com.fenteno.desktop.core.data.services.files.tickets.UploadTicketFileService
import com.fenteno.desktop.di.scopes.LogicScope
import com.fenteno.media.core.data.IMediaPreferencesRepository

import dagger.Binds
import dagger.Module

/**
 * No includes are declared, so this module pulls in nothing else and must be listed on the
 * component separately from DomainModule.
 */
@Module
internal abstract class RepositoryModule {
    @Binds
    @LogicScope
    abstract fun bindAuthRepository(implementation: AuthRepository): IAuthRepository

    /**
     * The order of methods in a module does not affect construction order. Dagger builds each
     * implementation when something requests it and its dependencies are met, so adding or moving
     * a binding here does not change which repository is created first.
     */
    @Binds
    @LogicScope
    abstract fun bindBusinessContactRepository(implementation: BusinessContactRepository): IBusinessContactRepository

    @Binds
    @LogicScope
    abstract fun bindCallRepository(implementation: CallRepository): ICallRepository

    @Binds
    @LogicScope
    abstract fun bindChatDraftRepository(implementation: ChatDraftRepository): IChatDraftRepository

    @Binds
    @LogicScope
    abstract fun bindChatSearchRepository(implementation: ChatSearchRepository): IChatSearchRepository

    @Binds
    @LogicScope
    abstract fun bindClientUserRepository(implementation: ClientUserRepository): IClientUserRepository

    @Binds
    @LogicScope
    abstract fun bindCloudContactRepository(implementation: CloudContactRepository): ICloudContactRepository

    @Binds
    @LogicScope
    abstract fun bindColleagueRepository(implementation: ColleagueRepository): IColleagueRepository

    /**
     * ICommentRepository is imported from com.fenteno.desktop.data.repositories.comment, while
     * CommentRepository comes from the core.data package. The binding compiles only while
     * CommentRepository implements that exact interface type.
     */
    @Binds
    @LogicScope
    abstract fun bindCommentRepository(implementation: CommentRepository): ICommentRepository

    @Binds
    @LogicScope
    abstract fun bindConferenceRepository(implementation: ConferenceRepository): IConferenceRepository

    /**
     * The scoped instance is shared, so any state CurrentUserRepository keeps in fields is common
     * to every class that injects ICurrentUserRepository within one component. A new component
     * starts with a new instance.
     */
    @Binds
    @LogicScope
    abstract fun bindCurrentUserRepository(implementation: CurrentUserRepository): ICurrentUserRepository

    @Binds
    @LogicScope
    abstract fun bindEndpointRepository(implementation: EndpointRepository): IEndpointRepository

    @Binds
    @LogicScope
    abstract fun bindFileRepository(implementation: FileRepository): IFileRepository

    @Binds
    @LogicScope
    abstract fun bindIceServerRepository(implementation: IceServerRepository): IIceServerRepository

    @Binds
    @LogicScope
    abstract fun bindMediaRepository(implementation: MediaRepository): IMediaRepository

    /**
     * IMediaPreferencesRepository is declared in the media core package, so this binding is how
     * code depending on that interface receives the desktop MediaPreferencesRepository.
     */
    @Binds
    @LogicScope
    abstract fun bindMediaPreferencesRepository(implementation: MediaPreferencesRepository): IMediaPreferencesRepository

    @Binds
    @LogicScope
    abstract fun bindPartnerNotificationRepository(implementation: PartnerNotificationRepository): IPartnerNotificationRepository

    @Binds
    @LogicScope
    abstract fun bindPartnerReportRepository(implementation: PartnerReportRepository): IPartnerReportRepository

    @Binds
    @LogicScope
    abstract fun bindPinnedRepository(implementation: PinnedRepository): IPinnedRepository

    @Binds
    @LogicScope
    abstract fun bindMentionsRepository(implementation: MentionsRepository): IMentionsRepository

    @Binds
    @LogicScope
    abstract fun bindReactionsRepository(implementation: ReactionsRepository): IReactionsRepository

    @Binds
    @LogicScope
    abstract fun bindQrCodeRepository(implementation: QrCodeRepository): IQrCodeRepository

    /**
     * RdaRepository and RdaByCodeRepository are separate bindings with separate cached instances,
     * so this module does not link them in any way.
     */
    @Binds
    @LogicScope
    abstract fun bindRdaRepository(implementation: RdaRepository): IRdaRepository

    @Binds
    @LogicScope
    abstract fun bindRdaByCodeRepository(implementation: RdaByCodeRepository): IRdaByCodeRepository

    @Binds
    @LogicScope
    abstract fun bindSupportLineRepository(implementation: SupportLineRepository): ISupportLineRepository

    @Binds
    @LogicScope
    abstract fun bindStatisticRepository(implementation: StatisticRepository): IStatisticRepository

    /**
     * Tickets, ticket files and ticket file uploads are three independent bindings. Each can be
     * injected on its own, and none is created until a consumer requests it.
     */
    @Binds
    @LogicScope
    abstract fun bindTicketsRepository(implementation: TicketsRepository): ITicketsRepository

    @Binds
    @LogicScope
    abstract fun bindUpdateRepository(implementation: UpdateRepository): IUpdateRepository

    @Binds
    @LogicScope
    abstract fun bindVcsRepository(implementation: VcsRepository): IVcsRepository

    /**
     * Conference, peer-to-peer and support line messages each have their own repository interface,
     * so a consumer selects the message source by the type it injects rather than by a runtime
     * argument.
     */
    @Binds
    @LogicScope
    abstract fun bindConferenceMessageRepository(implementation: ConferenceMessageRepository): IConferenceMessageRepository

    @Binds
    @LogicScope
    abstract fun bindP2PMessagesRepository(implementation: P2PMessagesRepository): IP2PMessagesRepository

    @Binds
    @LogicScope
    abstract fun bindSupportLineMessageRepository(implementation: SupportLineMessageRepository): ISupportLineMessageRepository

    @Binds
    @LogicScope
    abstract fun bindTicketFilesRepository(implementation: TicketFilesRepository): ITicketFilesRepository

    /**
     * UploadTicketFileService is a service rather than a repository, but it is bound here with the
     * same scope, so it lives exactly as long as the component that holds these repositories.
     */
    @Binds
    @LogicScope
    abstract fun bindUploadTicketFileService(implementation: UploadTicketFileService): IUploadTicketFileService

    /**
     * The factory is cached like the repositories, so every caller receives the same factory
     * instance, and any field it holds is shared among all of them.
     */
    @Binds
    @LogicScope
    abstract fun bindLinkedMessageInfoFactory(implementation: LinkedMessageInfoFactory): ILinkedMessageInfoFactory
}
