package com.fenteno.desktop.di.components.logic;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.data.services.files.tickets.IUploadTicketFileService;
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService;
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController;
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.ICpuLoadMonitor;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.IMemoryLoadMonitor;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.emoji.EmojiPreferenceInteractor;
import com.fenteno.media.core.services.call.ICallObjectFactory;
import com.fenteno.media.core.services.call.ICallService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Outer holder for the component implementation. It is final, and LogicComponentImpl is a private
 * nested class, so only code inside DaggerLogicComponent can create the implementation. Everything
 * else sees it only through the LogicComponent interface.
 */
@DaggerGenerated
public final class DaggerLogicComponent {

    /**
     * Implements LogicComponent by forwarding each accessor to a single provider field. The
     * accessors keep no state, add no logic and never cache a result. Every call goes back to the
     * provider, so whether repeated calls share one object or get a fresh one is decided by that
     * provider's binding, not here. Callers should not assume either behaviour from this class.
     */
    private static final class LogicComponentImpl implements LogicComponent {
        /**
         * Provider fields are package-private and not final, so they start as null until something
         * assigns them. An accessor used before its field is set throws NullPointerException on
         * the get() call, not a descriptive error. The declaration order of the fields carries no
         * meaning, and the accessors below do not follow it.
         */
        Provider<IEndpointRepository> bindEndpointRepositoryProvider;

        Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

        Provider<IMentionsRepository> bindMentionsRepositoryProvider;

        Provider<IClientUserRepository> bindClientUserRepositoryProvider;

        Provider<ICommentRepository> bindCommentRepositoryProvider;

        Provider<IConferenceRepository> bindConferenceRepositoryProvider;

        Provider<IPinnedRepository> bindPinnedRepositoryProvider;

        Provider<IFileRepository> bindFileRepositoryProvider;

        Provider<IReactionsRepository> bindReactionsRepositoryProvider;

        Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

        Provider<IPartnerNotificationRepository> bindPartnerNotificationRepositoryProvider;

        Provider<IPartnerReportRepository> bindPartnerReportRepositoryProvider;

        Provider<IUploadTicketFileService> bindUploadTicketFileServiceProvider;

        Provider<ITicketFilesRepository> bindTicketFilesRepositoryProvider;

        /**
         * Fields from here on hold domain-level interactors, controllers and services; the ones
         * above hold repositories and the ticket upload service. The grouping is only for reading,
         * since each accessor touches exactly one field and no field depends on another inside
         * this class.
         */
        Provider<IAuthInteractor> bindAuthInteractorProvider;

        Provider<ICallInteractor> bindCallInteractorProvider;

        Provider<IForwardMessageInteractor> bindForwardMessageInteractorProvider;

        Provider<IChatController> bindChatControllerProvider;

        Provider<IColleagueChatInteractor> bindColleagueChatInteractorProvider;

        Provider<IBusinessContactChatInteractor> bindBusinessContactChatInteractorProvider;

        Provider<IConferenceChatInteractor> bindConferenceChatInteractorProvider;

        Provider<ISupportLineChatInteractor> bindSupportLineChatInteractorProvider;

        Provider<IClientUserChatInteractor> bindClientUserChatInteractorProvider;

        Provider<ITicketDataInteractor> bindTicketDataInteractorProvider;

        Provider<IIdleSystemService> bindIdleSystemServiceProvider;

        Provider<IXmppInteractor> bindXmppInteractorProvider;

        Provider<IStatisticInteractor> bindStatisticInteractorProvider;

        Provider<IChatEntityInteractor> bindChatEntityInteractorProvider;

        Provider<ICommentInteractor> bindCommentInteractorProvider;

        Provider<IConferenceManagementInteractor> bindConferenceManagementInteractorProvider;

        Provider<IContactsInteractor> bindContactsInteractorProvider;

        Provider<IFileInteractor> bindFileInteractorProvider;

        Provider<IChatSearchInteractor> bindChatSearchInteractorProvider;

        Provider<IHomeInteractor> bindHomeInteractorProvider;

        Provider<ILinkInteractor> bindLinkInteractorProvider;

        Provider<IMediaInteractor> bindMediaInteractorProvider;

        Provider<IMessageFabricInteractor> bindMessageFabricInteractorProvider;

        Provider<INotificationInteractor> bindNotificationInteractorProvider;

        Provider<ILocalPreferenceInteractor> bindLocalPreferenceInteractorProvider;

        /**
         * Unlike the other types here, these two provider types carry no leading I. They are still
         * exposed only through their matching accessors, so the provided type must keep matching
         * the return type that LogicComponent declares.
         */
        Provider<WebPreferenceInteractor> bindWebPreferenceInteractorProvider;

        Provider<EmojiPreferenceInteractor> bindEmojiPreferenceInteractorProvider;

        Provider<IProfileInteractor> bindProfileInteractorProvider;

        Provider<IQrCodeInteractor> bindQrCodeInteractorProvider;

        Provider<IRdaInteractor> bindRdaInteractorProvider;

        Provider<IRdaByCodeInteractor> bindRdaByCodeInteractorProvider;

        Provider<IBusinessContactSideInteractor> bindBusinessContactSideInteractorProvider;

        Provider<IClientSideInteractor> bindClientSideInteractorProvider;

        Provider<IColleagueSideInteractor> bindColleagueSideInteractorProvider;

        Provider<IConferenceSideInteractor> bindConferenceSideInteractorProvider;

        Provider<ISupportLineSideInteractor> bindSupportLineSideInteractorProvider;

        Provider<ISupportLinesInteractor> bindSupportLinesInteractorProvider;

        Provider<ITicketFilesInteractor> bindTicketFilesInteractorProvider;

        Provider<ITicketHistoryInteractor> bindTicketHistoryInteractorProvider;

        Provider<ITicketsInteractor> bindTicketsInteractorProvider;

        Provider<ITreatmentRerouteInteractor> bindTreatmentRerouteInteractorProvider;

        Provider<IUpdateInteractor> bindUpdateInteractorProvider;

        Provider<IConferenceSideFilesInteractor> bindConferenceSideFilesInteractorProvider;

        Provider<IContactsSideFilesInteractor> bindContactsSideFilesInteractorProvider;

        Provider<IClientsSideFilesInteractor> bindClientsSideFilesInteractorProvider;

        Provider<ISupportLineSideFilesInteractor> bindSupportLineSideFilesInteractorProvider;

        Provider<IFileErrorHandler> bindFileErrorHandlerProvider;

        @Override
        public IClientUserRepository getClientUserRepository() {
            // Each getter is a plain pass-through to provider.get(). Any exception thrown while
            // the provider builds its object reaches the caller unchanged, because nothing here
            // catches or wraps it.
            return bindClientUserRepositoryProvider.get();
        }

        @Override
        public ICommentRepository getCommentRepository() {
            return bindCommentRepositoryProvider.get();
        }

        @Override
        public IConferenceRepository getConferenceRepository() {
            return bindConferenceRepositoryProvider.get();
        }

        @Override
        public ICurrentUserRepository getCurrentUserRepository() {
            return bindCurrentUserRepositoryProvider.get();
        }

        @Override
        public IEndpointRepository getEndpointRepository() {
            return bindEndpointRepositoryProvider.get();
        }

        @Override
        public IFileRepository getFileRepository() {
            return bindFileRepositoryProvider.get();
        }

        @Override
        public IPartnerNotificationRepository getPartnerNotificationRepository() {
            return bindPartnerNotificationRepositoryProvider.get();
        }

        @Override
        public IPartnerReportRepository getPartnerReportRepository() {
            return bindPartnerReportRepositoryProvider.get();
        }

        @Override
        public IPinnedRepository getPinnedRepository() {
            return bindPinnedRepositoryProvider.get();
        }

        @Override
        public IMentionsRepository getMentionsRepository() {
            return bindMentionsRepositoryProvider.get();
        }

        @Override
        public IReactionsRepository getReactionsRepository() {
            return bindReactionsRepositoryProvider.get();
        }

        @Override
        public ISupportLineRepository getSupportLineRepository() {
            return bindSupportLineRepositoryProvider.get();
        }

        @Override
        public ITicketFilesRepository getTicketFilesRepository() {
            return bindTicketFilesRepositoryProvider.get();
        }

        /**
         * The accessor name reads "UploadFileTicketFileService" while the field and type say
         * UploadTicketFileService. The name comes from the LogicComponent interface, so renaming
         * it means changing that interface and every caller, not just this method.
         */
        @Override
        public IUploadTicketFileService getUploadFileTicketFileService() {
            return bindUploadTicketFileServiceProvider.get();
        }

        @Override
        public IAuthInteractor getAuthInteractor() {
            return bindAuthInteractorProvider.get();
        }

        @Override
        public ICallInteractor getCallInteractor() {
            return bindCallInteractorProvider.get();
        }

        @Override
        public IForwardMessageInteractor getForwardMessageInteractor() {
            return bindForwardMessageInteractorProvider.get();
        }

        @Override
        public IClientUserChatInteractor getClientUserChatInteractor() {
            return bindClientUserChatInteractorProvider.get();
        }

        @Override
        public ISupportLineChatInteractor getSupportLineChatInteractor() {
            return bindSupportLineChatInteractorProvider.get();
        }

        @Override
        public IConferenceChatInteractor getConferenceChatInteractor() {
            return bindConferenceChatInteractorProvider.get();
        }

        @Override
        public IColleagueChatInteractor getColleagueChatInteractor() {
            return bindColleagueChatInteractorProvider.get();
        }

        @Override
        public IBusinessContactChatInteractor getBusinessContactChatInteractor() {
            return bindBusinessContactChatInteractorProvider.get();
        }

        @Override
        public IChatEntityInteractor getChatEntityInteractor() {
            return bindChatEntityInteractorProvider.get();
        }

        @Override
        public ICommentInteractor getCommentInteractor() {
            return bindCommentInteractorProvider.get();
        }

        @Override
        public IConferenceManagementInteractor getConferenceManagementInteractor() {
            return bindConferenceManagementInteractorProvider.get();
        }

        @Override
        public IContactsInteractor getContactsInteractor() {
            return bindContactsInteractorProvider.get();
        }

        @Override
        public IFileInteractor getFileInteractor() {
            return bindFileInteractorProvider.get();
        }

        @Override
        public IChatSearchInteractor getChatSearchInteractor() {
            return bindChatSearchInteractorProvider.get();
        }

        @Override
        public IHomeInteractor getHomeInteractor() {
            return bindHomeInteractorProvider.get();
        }

        @Override
        public ILinkInteractor getLinkInteractor() {
            return bindLinkInteractorProvider.get();
        }

        @Override
        public IMediaInteractor getMediaInteractor() {
            return bindMediaInteractorProvider.get();
        }

        @Override
        public IMessageFabricInteractor getMessageFabricInteractor() {
            return bindMessageFabricInteractorProvider.get();
        }

        @Override
        public INotificationInteractor getNotificationInteractor() {
            return bindNotificationInteractorProvider.get();
        }

        @Override
        public ILocalPreferenceInteractor getLocalPreferenceInteractor() {
            return bindLocalPreferenceInteractorProvider.get();
        }

        @Override
        public WebPreferenceInteractor getWebPreferenceInteractor() {
            return bindWebPreferenceInteractorProvider.get();
        }

        @Override
        public EmojiPreferenceInteractor getEmojiPreferenceInteractor() {
            return bindEmojiPreferenceInteractorProvider.get();
        }

        @Override
        public IProfileInteractor getProfileInteractor() {
            return bindProfileInteractorProvider.get();
        }

        @Override
        public IQrCodeInteractor getQrCodeInteractor() {
            return bindQrCodeInteractorProvider.get();
        }

        @Override
        public IRdaInteractor getRdaInteractor() {
            return bindRdaInteractorProvider.get();
        }

        @Override
        public IRdaByCodeInteractor getRdaByCodeInteractor() {
            return bindRdaByCodeInteractorProvider.get();
        }

        @Override
        public IBusinessContactSideInteractor getBusinessContactSideInteractor() {
            return bindBusinessContactSideInteractorProvider.get();
        }

        @Override
        public IClientSideInteractor getClientSideInteractor() {
            return bindClientSideInteractorProvider.get();
        }

        @Override
        public IColleagueSideInteractor getColleagueSideInteractor() {
            return bindColleagueSideInteractorProvider.get();
        }

        @Override
        public IConferenceSideInteractor getConferenceSideInteractor() {
            return bindConferenceSideInteractorProvider.get();
        }

        @Override
        public ISupportLineSideInteractor getSupportLineSideInteractor() {
            return bindSupportLineSideInteractorProvider.get();
        }

        @Override
        public IStatisticInteractor getStatisticInteractor() {
            return bindStatisticInteractorProvider.get();
        }

        @Override
        public ISupportLinesInteractor getSupportLinesInteractor() {
            return bindSupportLinesInteractorProvider.get();
        }

        @Override
        public ITicketDataInteractor getTicketDataInteractor() {
            return bindTicketDataInteractorProvider.get();
        }

        @Override
        public ITicketFilesInteractor getTicketFilesInteractor() {
            return bindTicketFilesInteractorProvider.get();
        }

        @Override
        public ITicketHistoryInteractor getTicketHistoryInteractor() {
            return bindTicketHistoryInteractorProvider.get();
        }

        @Override
        public ITicketsInteractor getTicketsInteractor() {
            return bindTicketsInteractorProvider.get();
        }

        @Override
        public ITreatmentRerouteInteractor getTreatmentRerouteInteractor() {
            return bindTreatmentRerouteInteractorProvider.get();
        }

        @Override
        public IUpdateInteractor getUpdateInteractor() {
            return bindUpdateInteractorProvider.get();
        }

        @Override
        public IXmppInteractor getXmppInteractor() {
            return bindXmppInteractorProvider.get();
        }

        @Override
        public IConferenceSideFilesInteractor getConferenceSideFilesInteractor() {
            return bindConferenceSideFilesInteractorProvider.get();
        }

        @Override
        public IContactsSideFilesInteractor getContactsSideFilesInteractor() {
            return bindContactsSideFilesInteractorProvider.get();
        }

        @Override
        public IClientsSideFilesInteractor getClientsSideFilesInteractor() {
            return bindClientsSideFilesInteractorProvider.get();
        }

        @Override
        public ISupportLineSideFilesInteractor getSupportLineSideFilesInteractor() {
            return bindSupportLineSideFilesInteractorProvider.get();
        }

        @Override
        public IFileErrorHandler getFileErrorHandler() {
            return bindFileErrorHandlerProvider.get();
        }

        /**
         * The accessor is named for an idle "worker", but it returns IIdleSystemService from the
         * idle-service provider. The name is fixed by LogicComponent, so callers get the service
         * object under this name.
         */
        @Override
        public IIdleSystemService getIdleSystemWorker() {
            return bindIdleSystemServiceProvider.get();
        }

        @Override
        public IChatController getChatController() {
            return bindChatControllerProvider.get();
        }

        /**
         * Accessors from here to the end expose controllers, typing, event, call, exception and
         * performance-monitor objects. Each one still reads exactly one provider field, so the
         * forwarding rule above holds for them too.
         */
        @Override
        public IXmppController getXmppController() {
            return bindXmppControllerProvider.get();
        }

        @Override
        public ITypingService getTypingService() {
            return bindTypingServiceProvider.get();
        }

        @Override
        public IApplicationEventService getApplicationEventService() {
            return bindApplicationEventServiceProvider.get();
        }

        /**
         * Both call accessors return types from the media core package rather than the desktop
         * domain. A change to those interfaces in the media module therefore changes what this
         * component exposes.
         */
        @Override
        public ICallObjectFactory getCallObjectFactory() {
            return bindCallObjectFactoryProvider.get();
        }

        @Override
        public ICallService getCallService() {
            return bindCallServiceProvider.get();
        }

        @Override
        public IApiExceptionsController getApiExceptionsController() {
            return bindApiExceptionsControllerProvider.get();
        }

        @Override
        public IFunctionCallMonitor getFunctionCallMonitor() {
            return bindFunctionCallMonitorProvider.get();
        }

        @Override
        public ICpuLoadMonitor getCpuLoadMonitor() {
            return bindCpuLoadMonitorProvider.get();
        }

        /**
         * Despite the accessor name, this returns an IMemoryLoadMonitor taken from the
         * heap-dump-helper provider. The name is fixed by LogicComponent. Callers that want the
         * memory load monitor have to use this accessor, since no other one here returns that
         * type.
         */
        @Override
        public IMemoryLoadMonitor getHeapDumpHelper() {
            return bindHeapDumpHelperProvider.get();
        }
    }
}
