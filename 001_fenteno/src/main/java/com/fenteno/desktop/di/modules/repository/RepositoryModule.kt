/*
 * Tells Dagger which concrete class to supply whenever code asks for one of these repository
 * interfaces, plus one upload service and one message-info factory. Each abstract @Binds method
 * takes the implementation as its only parameter and returns the interface. Dagger generates the
 * wiring at compile time, so this class is never instantiated or called directly. Every binding
 * carries @LogicScope: a component with that scope creates each implementation once and hands the
 * same instance to every consumer. Each implementation must itself be something Dagger can build,
 * for example through an injectable constructor, or the graph fails to compile.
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

@Module
abstract class RepositoryModule {

    /**
     * A request for IAuthRepository yields AuthRepository. Because the binding is scoped, repeated
     * requests within one component return that same object rather than a fresh one.
     */
    @LogicScope
    @Binds
    abstract fun bindAuthRepository(implementation: AuthRepository): IAuthRepository

    /**
     * If another module installed in the same component also binds IBusinessContactRepository,
     * Dagger reports a duplicate binding at compile time. Each interface here must therefore be
     * bound only once per component.
     */
    @LogicScope
    @Binds
    abstract fun bindBusinessContactRepository(implementation: BusinessContactRepository): IBusinessContactRepository

    @LogicScope
    @Binds
    abstract fun bindCallRepository(implementation: CallRepository): ICallRepository

    @LogicScope
    @Binds
    abstract fun bindChatDraftRepository(implementation: ChatDraftRepository): IChatDraftRepository

    @LogicScope
    @Binds
    abstract fun bindChatSearchRepository(implementation: ChatSearchRepository): IChatSearchRepository

    /**
     * To substitute a different implementation, such as in tests, only the parameter type here
     * needs to change. Classes that depend on IClientUserRepository stay untouched.
     */
    @LogicScope
    @Binds
    abstract fun bindClientUserRepository(implementation: ClientUserRepository): IClientUserRepository

    @LogicScope
    @Binds
    abstract fun bindCloudContactRepository(implementation: CloudContactRepository): ICloudContactRepository

    @LogicScope
    @Binds
    abstract fun bindColleagueRepository(implementation: ColleagueRepository): IColleagueRepository

    /**
     * Dagger checks at compile time that CommentRepository is a subtype of ICommentRepository,
     * whatever package each type is declared in.
     */
    @LogicScope
    @Binds
    abstract fun bindCommentRepository(implementation: CommentRepository): ICommentRepository

    @LogicScope
    @Binds
    abstract fun bindConferenceRepository(implementation: ConferenceRepository): IConferenceRepository

    /**
     * With the scope, any state CurrentUserRepository keeps in its fields is shared by every
     * consumer in the component and lives as long as the component does.
     */
    @LogicScope
    @Binds
    abstract fun bindCurrentUserRepository(implementation: CurrentUserRepository): ICurrentUserRepository

    @LogicScope
    @Binds
    abstract fun bindEndpointRepository(implementation: EndpointRepository): IEndpointRepository

    @LogicScope
    @Binds
    abstract fun bindFileRepository(implementation: FileRepository): IFileRepository

    @LogicScope
    @Binds
    abstract fun bindIceServerRepository(implementation: IceServerRepository): IIceServerRepository

    @LogicScope
    @Binds
    abstract fun bindMediaRepository(implementation: MediaRepository): IMediaRepository

    /**
     * IMediaPreferencesRepository is declared in the media package. Code that depends only on that
     * interface therefore receives the desktop MediaPreferencesRepository through this binding.
     */
    @LogicScope
    @Binds
    abstract fun bindMediaPreferencesRepository(implementation: MediaPreferencesRepository): IMediaPreferencesRepository

    @LogicScope
    @Binds
    abstract fun bindMentionsRepository(implementation: MentionsRepository): IMentionsRepository

    @LogicScope
    @Binds
    abstract fun bindPartnerNotificationRepository(implementation: PartnerNotificationRepository): IPartnerNotificationRepository

    @LogicScope
    @Binds
    abstract fun bindPartnerReportRepository(implementation: PartnerReportRepository): IPartnerReportRepository

    @LogicScope
    @Binds
    abstract fun bindPinnedRepository(implementation: PinnedRepository): IPinnedRepository

    @LogicScope
    @Binds
    abstract fun bindQrCodeRepository(implementation: QrCodeRepository): IQrCodeRepository

    /**
     * Declared internal, so Kotlin code outside this compilation module cannot call the method.
     * The binding it declares is still available to any component that installs this module.
     */
    @LogicScope
    @Binds
    internal abstract fun bindRdaRepository(implementation: RdaRepository): IRdaRepository

    @LogicScope
    @Binds
    abstract fun bindRdaByCodeRepository(implementation: RdaByCodeRepository): IRdaByCodeRepository

    @LogicScope
    @Binds
    abstract fun bindSupportLineRepository(implementation: SupportLineRepository): ISupportLineRepository

    @LogicScope
    @Binds
    abstract fun bindStatisticRepository(implementation: StatisticRepository): IStatisticRepository

    @LogicScope
    @Binds
    abstract fun bindTicketsRepository(implementation: TicketsRepository): ITicketsRepository

    @LogicScope
    @Binds
    abstract fun bindUpdateRepository(implementation: UpdateRepository): IUpdateRepository

    @LogicScope
    @Binds
    abstract fun bindVcsRepository(implementation: VcsRepository): IVcsRepository

    /**
     * The conference, P2P and support-line message repositories are bound separately. Each
     * interface gets its own single instance per component, and a class asking for one does not
     * receive the others.
     */
    @LogicScope
    @Binds
    abstract fun bindConferenceMessageRepository(implementation: ConferenceMessageRepository): IConferenceMessageRepository

    @LogicScope
    @Binds
    abstract fun bindP2PMessagesRepository(implementation: P2PMessagesRepository): IP2PMessagesRepository

    @LogicScope
    @Binds
    abstract fun bindSupportLineMessageRepository(implementation: SupportLineMessageRepository): ISupportLineMessageRepository

    @LogicScope
    @Binds
    abstract fun bindTicketFilesRepository(implementation: TicketFilesRepository): ITicketFilesRepository

    /**
     * A service rather than a repository, bound the same way and under the same scope. All
     * consumers of IUploadTicketFileService in a component share one UploadTicketFileService.
     */
    @LogicScope
    @Binds
    abstract fun bindUploadTicketFileService(implementation: UploadTicketFileService): IUploadTicketFileService


    // Factories
    @LogicScope
    @Binds
    abstract fun bindLinkedMessageInfoFactory(
        implementation: LinkedMessageInfoFactory
    ): ILinkedMessageInfoFactory

}
