/*
 * Assembles the widest logic layer. It combines the core components with BaseLogicComponent and
 * SharedLogicComponent, adds ProviderRepositoryModule and DomainModule, and exposes the
 * repositories, interactors, services, controllers and monitors the app pulls from it. Bindings in
 * the two modules can use only what the dependencies expose as provision methods, such as the
 * shared repositories or the centrifuge and preference interactors. Construction follows the
 * dependency chain: core components first, then BaseLogicComponent, then SharedLogicComponent
 * built from it, then this component given all of them. Passing the same BaseLogicComponent
 * instance to both keeps its scoped objects single.
 */
package com.fenteno.desktop.di.components.logic

import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.data.services.files.tickets.IUploadTicketFileService
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService
import com.fenteno.desktop.di.components.core.ApiCoreComponent
import com.fenteno.desktop.di.components.core.AppCoreComponent
import com.fenteno.desktop.di.components.core.ContextComponent
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent
import com.fenteno.desktop.di.components.core.NetworkCoreComponent
import com.fenteno.desktop.di.components.core.RdaCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.modules.domain.DomainModule
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule
import com.fenteno.desktop.di.scopes.LogicScope
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.IXmppController
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.performance.ICpuLoadMonitor
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.performance.IMemoryLoadMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.emoji.EmojiPreferenceInteractor
import com.fenteno.media.core.services.call.ICallObjectFactory
import com.fenteno.media.core.services.call.ICallService

import dagger.Component

/**
 * Bindings marked LogicScope in the two modules live as long as one instance of this component.
 * The scope is distinct from the scopes of the BaseLogic and SharedLogic dependencies.
 */
@LogicScope
@Component(
    dependencies = [
        ContextComponent::class,
        UtilsComponent::class,
        NetworkCoreComponent::class,
        AppCoreComponent::class,
        RdaCoreComponent::class,
        BaseLogicComponent::class,
        SharedLogicComponent::class,
        DatabaseCoreComponent::class,
        ApiCoreComponent::class
    ],
    modules = [
        ProviderRepositoryModule::class,
        DomainModule::class
    ]
)
/**
 * No Builder or Factory is declared, so Dagger generates a builder with one setter per listed
 * dependency, nine in all. Its build() throws IllegalStateException if any of them was not set.
 */
interface LogicComponent {

    // ---------------- Repositories ------------------------------//

    fun getClientUserRepository(): IClientUserRepository
    fun getCommentRepository(): ICommentRepository
    fun getConferenceRepository(): IConferenceRepository
    fun getCurrentUserRepository(): ICurrentUserRepository
    fun getEndpointRepository(): IEndpointRepository
    fun getFileRepository(): IFileRepository
    fun getPartnerNotificationRepository(): IPartnerNotificationRepository
    fun getPartnerReportRepository(): IPartnerReportRepository
    fun getPinnedRepository(): IPinnedRepository
    fun getSupportLineRepository(): ISupportLineRepository
    fun getTicketFilesRepository(): ITicketFilesRepository

    // ---------------- Services ------------------------------//

    fun getUploadFileTicketFileService(): IUploadTicketFileService

    // ---------------- Interactors ------------------------------//

    fun getAuthInteractor(): IAuthInteractor
    /**
     * Unless the binding behind an accessor is scoped, every call builds a fresh instance. Callers
     * that expect one shared interactor therefore rely on that binding carrying LogicScope.
     */
    fun getCallInteractor(): ICallInteractor
    fun getForwardMessageInteractor(): IForwardMessageInteractor
    /**
     * Each chat kind is requested by its own interface type, so each needs its own binding in
     * DomainModule or an injectable implementation. Adding a chat kind means adding both an
     * accessor and a binding.
     */
    fun getClientUserChatInteractor(): IClientUserChatInteractor
    fun getSupportLineChatInteractor(): ISupportLineChatInteractor
    fun getConferenceChatInteractor(): IConferenceChatInteractor
    fun getColleagueChatInteractor(): IColleagueChatInteractor
    fun getBusinessContactChatInteractor(): IBusinessContactChatInteractor
    fun getChatEntityInteractor(): IChatEntityInteractor
    fun getCommentInteractor(): ICommentInteractor
    fun getConferenceManagementInteractor(): IConferenceManagementInteractor
    fun getContactsInteractor(): IContactsInteractor
    fun getFileInteractor(): IFileInteractor
    fun getChatSearchInteractor(): IChatSearchInteractor
    fun getHomeInteractor(): IHomeInteractor
    fun getLinkInteractor(): ILinkInteractor
    fun getMediaInteractor(): IMediaInteractor
    fun getMessageFabricInteractor(): IMessageFabricInteractor
    fun getNotificationInteractor(): INotificationInteractor
    fun getLocalPreferenceInteractor(): ILocalPreferenceInteractor
    /**
     * This is exposed as a concrete class rather than an interface, so the binding is keyed on
     * that exact class. A binding for a supertype would not satisfy it.
     */
    fun getWebPreferenceInteractor(): WebPreferenceInteractor
    /**
     * Like the web preference accessor, this is keyed on a concrete class, here from the emoji
     * package instead of the domain interactor packages.
     */
    fun getEmojiPreferenceInteractor(): EmojiPreferenceInteractor
    fun getProfileInteractor(): IProfileInteractor
    fun getQrCodeInteractor(): IQrCodeInteractor
    fun getRdaInteractor(): IRdaInteractor
    fun getRdaByCodeInteractor(): IRdaByCodeInteractor
    fun getBusinessContactSideInteractor(): IBusinessContactSideInteractor
    fun getClientSideInteractor(): IClientSideInteractor
    fun getColleagueSideInteractor(): IColleagueSideInteractor
    fun getConferenceSideInteractor(): IConferenceSideInteractor
    fun getSupportLineSideInteractor(): ISupportLineSideInteractor
    fun getStatisticInteractor(): IStatisticInteractor
    fun getSupportLinesInteractor(): ISupportLinesInteractor
    fun getTicketDataInteractor(): ITicketDataInteractor
    fun getTicketFilesInteractor(): ITicketFilesInteractor
    fun getTicketHistoryInteractor(): ITicketHistoryInteractor
    fun getTicketsInteractor(): ITicketsInteractor
    fun getTreatmentRerouteInteractor(): ITreatmentRerouteInteractor
    fun getUpdateInteractor(): IUpdateInteractor
    fun getXmppInteractor(): IXmppInteractor
    /**
     * Conference, contact, client and support-line side files each have their own interface. Each
     * of the four accessors therefore resolves a separate binding.
     */
    fun getConferenceSideFilesInteractor(): IConferenceSideFilesInteractor
    fun getContactsSideFilesInteractor(): IContactsSideFilesInteractor
    fun getClientsSideFilesInteractor(): IClientsSideFilesInteractor
    fun getSupportLineSideFilesInteractor(): ISupportLineSideFilesInteractor

    // ---------------- Controllers ------------------------------//

    fun getFileErrorHandler(): IFileErrorHandler
    /**
     * The method name and the returned IIdleSystemService differ. Callers reach the service under
     * this name, so renaming it means changing every caller.
     */
    fun getIdleSystemWorker(): IIdleSystemService
    fun getChatController(): IChatController
    fun getXmppController(): IXmppController
    fun getTypingService(): ITypingService
    fun getApplicationEventService(): IApplicationEventService
    /**
     * The call object factory and the call service come from the media core package. They are
     * exposed here next to ICallInteractor, so consumers get them through this component as well.
     */
    fun getCallObjectFactory(): ICallObjectFactory
    fun getCallService(): ICallService
    fun getApiExceptionsController(): IApiExceptionsController

    // ---------------- Performance monitor ------------------------------//
    fun getFunctionCallMonitor(): IFunctionCallMonitor
    fun getCpuLoadMonitor(): ICpuLoadMonitor
    /**
     * This returns IMemoryLoadMonitor under the name getHeapDumpHelper. Callers find the memory
     * monitor through this method name.
     */
    fun getHeapDumpHelper(): IMemoryLoadMonitor
}
