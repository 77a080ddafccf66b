/*
 * Assembles the logic layer's object graph. The Builder collects two modules and nine dependency
 * components, and build() passes them to LogicComponentImpl, whose constructor runs the numbered
 * initialize steps in sequence to fill one Provider field per binding. Inputs owned by other
 * components enter through the small adapter classes near the end, which call that component's
 * accessor on each get() and reject null. Repositories, interactors and services are created only
 * when a getter, or a factory reached from one, calls get(). Where two bindings need each other, a
 * DelegateFactory placeholder is created first, handed to the factories that need it, and pointed
 * at the real provider once that provider exists.
 */
package com.fenteno.desktop.di.components.logic;
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity;
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity_Factory;
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity_Factory_Impl;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity_Factory;
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity_Factory_Impl;
import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AdvertisingSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.AdvertisingSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory;
import com.fenteno.desktop.core.data.factory.AgentEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.BusinessContactEntityFactory;
import com.fenteno.desktop.core.data.factory.BusinessContactEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory;
import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CloudBusinessContactEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CloudColleagueEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CloudReceivedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.CloudReceivedSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ColleagueEntityFactory;
import com.fenteno.desktop.core.data.factory.ColleagueEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CommentEntityFactory;
import com.fenteno.desktop.core.data.factory.CommentEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceFileMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceFileTransferEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceMemberEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceMemberEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CurrentUserEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.EndpointEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.FileTransferEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.FilesUploadEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory_Factory;
import com.fenteno.desktop.core.data.factory.P2PFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.P2PFileMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.PartnerNotificationEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.PartnerReportEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.PinnedEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.RdaByCodeSessionEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ReceivedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ReceivedSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ReroutingBotOptionEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ReroutingColleagueEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ReroutingCounterpartEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ReroutingSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ReroutingSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.SupportLineFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineFileMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.SupportLineFileTransferEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.SupportLineScheduleEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineScheduleEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketFilterEntityFactory;
import com.fenteno.desktop.core.data.factory.TicketFilterEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketFullEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketHistoryItemEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketTemplateEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory_Factory;
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.auth.AuthRepository;
import com.fenteno.desktop.core.data.repositories.auth.AuthRepository_Factory;
import com.fenteno.desktop.core.data.repositories.auth.IAuthRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.BusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.BusinessContactRepository_Factory;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.call.CallRepository;
import com.fenteno.desktop.core.data.repositories.call.CallRepository_Factory;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.ChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.ChatDraftRepository_Factory;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.ChatSearchRepository;
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.ChatSearchRepository_Factory;
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.IChatSearchRepository;
import com.fenteno.desktop.core.data.repositories.client.ClientUserRepository;
import com.fenteno.desktop.core.data.repositories.client.ClientUserRepository_Factory;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.cloudcontact.CloudContactRepository;
import com.fenteno.desktop.core.data.repositories.cloudcontact.CloudContactRepository_Factory;
import com.fenteno.desktop.core.data.repositories.cloudcontact.ICloudContactRepository;
import com.fenteno.desktop.core.data.repositories.colleague.ColleagueRepository;
import com.fenteno.desktop.core.data.repositories.colleague.ColleagueRepository_Factory;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.comment.CommentRepository;
import com.fenteno.desktop.core.data.repositories.comment.CommentRepository_Factory;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.core.data.repositories.conference.ConferenceRepository;
import com.fenteno.desktop.core.data.repositories.conference.ConferenceRepository_Factory;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.CurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.CurrentUserRepository_Factory;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.EndpointRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.EndpointRepository_Factory;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.file.FileRepository;
import com.fenteno.desktop.core.data.repositories.file.FileRepository_Factory;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IceServerRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IceServerRepository_Factory;
import com.fenteno.desktop.core.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.core.data.repositories.media.MediaRepository;
import com.fenteno.desktop.core.data.repositories.media.MediaRepository_Factory;
import com.fenteno.desktop.core.data.repositories.mediapreference.MediaPreferencesRepository;
import com.fenteno.desktop.core.data.repositories.mediapreference.MediaPreferencesRepository_Factory;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.mentions.MentionsRepository;
import com.fenteno.desktop.core.data.repositories.mentions.MentionsRepository_Factory;
import com.fenteno.desktop.core.data.repositories.messages.conference.ConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.ConferenceMessageRepository_Factory;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.P2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.P2PMessagesRepository_Factory;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.SupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.SupportLineMessageRepository_Factory;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.PartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.PartnerNotificationRepository_Factory;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.PartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.PartnerReportRepository_Factory;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.pinned.PinnedRepository;
import com.fenteno.desktop.core.data.repositories.pinned.PinnedRepository_Factory;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.qrcode.IQrCodeRepository;
import com.fenteno.desktop.core.data.repositories.qrcode.QrCodeRepository;
import com.fenteno.desktop.core.data.repositories.qrcode.QrCodeRepository_Factory;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.rdabycode.IRdaByCodeRepository;
import com.fenteno.desktop.core.data.repositories.rdabycode.RdaByCodeRepository;
import com.fenteno.desktop.core.data.repositories.rdabycode.RdaByCodeRepository_Factory;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.core.data.repositories.reactions.ReactionsRepository;
import com.fenteno.desktop.core.data.repositories.reactions.ReactionsRepository_Factory;
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.core.data.repositories.statistic.StatisticRepository;
import com.fenteno.desktop.core.data.repositories.statistic.StatisticRepository_Factory;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.supportline.SupportLineRepository;
import com.fenteno.desktop.core.data.repositories.supportline.SupportLineRepository_Factory;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.core.data.repositories.tickets.TicketsRepository;
import com.fenteno.desktop.core.data.repositories.tickets.TicketsRepository_Factory;
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.TicketFilesRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.TicketFilesRepository_Factory;
import com.fenteno.desktop.core.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.core.data.repositories.update.UpdateRepository;
import com.fenteno.desktop.core.data.repositories.update.UpdateRepository_Factory;
import com.fenteno.desktop.core.data.repositories.vcs.IVcsRepository;
import com.fenteno.desktop.core.data.repositories.vcs.VcsRepository;
import com.fenteno.desktop.core.data.repositories.vcs.VcsRepository_Factory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.callobjectcreater.CallObjectFactoryService;
import com.fenteno.desktop.core.data.services.callobjectcreater.CallObjectFactoryService_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall_Factory;
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall_Factory_Impl;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.files.DownloadFileExecutor;
import com.fenteno.desktop.core.data.services.files.DownloadFileService;
import com.fenteno.desktop.core.data.services.files.DownloadFileWork;
import com.fenteno.desktop.core.data.services.files.DownloadFileWork_Factory;
import com.fenteno.desktop.core.data.services.files.DownloadFileWork_Factory_Impl;
import com.fenteno.desktop.core.data.services.files.FileErrorHandler_Factory;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.data.services.files.UploadBinaryWork;
import com.fenteno.desktop.core.data.services.files.UploadBinaryWork_Factory;
import com.fenteno.desktop.core.data.services.files.UploadBinaryWork_Factory_Impl;
import com.fenteno.desktop.core.data.services.files.UploadFileExecutor;
import com.fenteno.desktop.core.data.services.files.UploadFileService;
import com.fenteno.desktop.core.data.services.files.UploadImageWork;
import com.fenteno.desktop.core.data.services.files.UploadImageWork_Factory;
import com.fenteno.desktop.core.data.services.files.UploadImageWork_Factory_Impl;
import com.fenteno.desktop.core.data.services.files.tickets.IUploadTicketFileService;
import com.fenteno.desktop.core.data.services.files.tickets.UploadTicketFileService;
import com.fenteno.desktop.core.data.services.files.tickets.UploadTicketFileService_Factory;
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService;
import com.fenteno.desktop.core.data.services.qrcode.IQrCodeService;
import com.fenteno.desktop.core.data.services.rda.models.ClientUserRda;
import com.fenteno.desktop.core.data.services.rda.models.ClientUserRda_Factory;
import com.fenteno.desktop.core.data.services.rda.models.ClientUserRda_Factory_Impl;
import com.fenteno.desktop.core.data.services.rda.models.P2PRda;
import com.fenteno.desktop.core.data.services.rda.models.P2PRda_Factory;
import com.fenteno.desktop.core.data.services.rda.models.P2PRda_Factory_Impl;
import com.fenteno.desktop.core.data.services.rda.models.ReceivedSupportLineRda;
import com.fenteno.desktop.core.data.services.rda.models.ReceivedSupportLineRda_Factory;
import com.fenteno.desktop.core.data.services.rda.models.ReceivedSupportLineRda_Factory_Impl;
import com.fenteno.desktop.core.data.services.statistic.IStatisticService;
import com.fenteno.desktop.core.data.services.update.UpdateService;
import com.fenteno.desktop.core.data.services.update.UpdateService_Factory;
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService_Factory;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.domain.ProviderDomainModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideDownloadFileExecutorFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideDownloadFileServiceFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideUploadFileExecutorFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideUploadFileServiceFactory;
import com.fenteno.desktop.domain.domain.api.exceptions.ApiExceptionsController;
import com.fenteno.desktop.domain.domain.api.exceptions.ApiExceptionsController_Factory;
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController;
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.domain.domain.interactors.auth.AuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.auth.AuthInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.CallInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.CallInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.BusinessContactChatInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ColleagueChatInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ConferenceChatInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.SupportLineChatInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.ForwardMessageInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.ForwardMessageInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.ChatEntityInteractor;
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.domain.interactors.comments.CommentInteractor;
import com.fenteno.desktop.domain.domain.interactors.comments.CommentInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.ConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.ConferenceManagementInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.ContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.ContactsInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.FileInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.FileInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.ChatSearchInteractor;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.ChatSearchInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.domain.interactors.home.HomeInteractor;
import com.fenteno.desktop.domain.domain.interactors.home.HomeInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.LinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.LinkInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.MediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.MediaInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.desktop.domain.domain.interactors.messagefabric.MessageFabricInteractor;
import com.fenteno.desktop.domain.domain.interactors.messagefabric.MessageFabricInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.NotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.NotificationInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.LocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.LocalPreferenceInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.ProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.ProfileInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.QrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.QrCodeInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.RdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.RdaInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.RdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.RdaByCodeInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.BusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.BusinessContactSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.ClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.ClientSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.ColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.ColleagueSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.ConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.ConferenceSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ClientsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ClientsSideFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.files.ConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ConferenceSideFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.files.ContactsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ContactsSideFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.SupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.SupportLineSideFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.SupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.SupportLineSideInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.SupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.SupportLinesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketFilesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketHistoryInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketHistoryInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketsInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.TreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.TreatmentRerouteInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.UpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.UpdateInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.eventmanager.ApplicationEventService;
import com.fenteno.desktop.domain.service.eventmanager.ApplicationEventService_Factory;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.CpuLoadMonitor;
import com.fenteno.desktop.domain.service.performance.CpuLoadMonitor_Factory;
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor_Factory;
import com.fenteno.desktop.domain.service.performance.ICpuLoadMonitor;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.IMemoryLoadMonitor;
import com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor;
import com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor_Factory;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.domain.service.typing.TypingService;
import com.fenteno.desktop.domain.service.typing.TypingService_Factory;
import com.fenteno.desktop.emoji.EmojiPreferenceInteractor;
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.media.core.data.IMediaPreferencesRepository;
import com.fenteno.media.core.services.call.CallService;
import com.fenteno.media.core.services.call.CallService_Factory;
import com.fenteno.media.core.services.call.ICallObjectFactory;
import com.fenteno.media.core.services.call.ICallService;
import com.fenteno.media.core.services.media.IMediaService;
import com.fenteno.media.core.services.sip.ISignalingService;
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository;
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier;
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository;
import com.fenteno.rda.core.data.services.RdaService;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Generated logic component wiring. The inner implementation holds the provider fields and
 * initializers that wire the interactors and repositories together.
 */
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava"
})
public final class DaggerLogicComponent {
  // Private, so callers reach the component only through builder(); the outer class holds no state
  // of its own.
  private DaggerLogicComponent() {
  }

  // Returns a new Builder with every field null. Builders share nothing, so a half-filled one can
  // be dropped without affecting any other.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the inputs for one LogicComponent. Setters reject null at once with
  // NullPointerException and return this for chaining. Calling the same setter twice keeps only
  // the second value. Completeness is not checked until build().
  public static final class Builder {
    /**
     * Optional; build() creates a default instance when this is still null. Its module methods
     * supply the call-accept repository, the download and upload executors, and the download and
     * upload file services.
     */
    private ProviderRepositoryModule providerRepositoryModule;

    /**
     * Optional; build() creates a default instance when none was set, and the instance is passed
     * along to every initialize step.
     */
    private ProviderDomainModule providerDomainModule;

    /**
     * Required; its getContext() backs getContextProvider, which many repositories, interactors,
     * call objects, RDA objects and CpuLoadMonitor take.
     */
    private ContextComponent contextComponent;

    /**
     * Required; source of the log service, the date-time utilities, the date-time locale utilities
     * and the locale service.
     */
    private UtilsComponent utilsComponent;

    /**
     * Required by build() like the other eight components, and handed to each initialize step.
     */
    private NetworkCoreComponent networkCoreComponent;

    /**
     * Required; source of the Connect API, XMPP, media, signaling, sound, statistic and QR code
     * services.
     */
    private AppCoreComponent appCoreComponent;

    /**
     * Required; source of RdaService and of the notifier that ApiExceptionsController takes
     * alongside the API notifier.
     */
    private RdaCoreComponent rdaCoreComponent;

    /**
     * Required; source of the agent, session info, counterpart, department, link and agent-for-RDA
     * repositories, the local and RDA preference repositories, and the call availability strategy.
     */
    private BaseLogicComponent baseLogicComponent;

    /**
     * Required; a builder without it fails in build() even if no binding is ever requested
     * afterwards.
     */
    private SharedLogicComponent sharedLogicComponent;

    /**
     * Required; its DatabaseService reaches many repository factories in this class.
     */
    private DatabaseCoreComponent databaseCoreComponent;

    /**
     * Required; its API exceptions notifier feeds ApiExceptionsController.
     */
    private ApiCoreComponent apiCoreComponent;

    /**
     * Reached only through DaggerLogicComponent.builder().
     */
    private Builder() {
    }

    /**
     * The module given here is kept as is; build() makes a default only when this setter was never
     * called.
     */
    public Builder providerRepositoryModule(ProviderRepositoryModule providerRepositoryModule) {
      this.providerRepositoryModule = Preconditions.checkNotNull(providerRepositoryModule);
      return this;
    }

    /**
     * Same rule as the repository module setter: a value given here stops build() from creating a
     * default ProviderDomainModule.
     */
    public Builder providerDomainModule(ProviderDomainModule providerDomainModule) {
      this.providerDomainModule = Preconditions.checkNotNull(providerDomainModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException here. Leaving the setter uncalled fails later
     * instead, in build(), with IllegalStateException.
     */
    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    /**
     * The component is stored, not queried. Its getters are first called when a factory that needs
     * the log, date-time or locale services runs.
     */
    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    /**
     * Only records the reference, which build() requires to be set before it finishes.
     */
    public Builder networkCoreComponent(NetworkCoreComponent networkCoreComponent) {
      this.networkCoreComponent = Preconditions.checkNotNull(networkCoreComponent);
      return this;
    }

    /**
     * Records the app core component. None of its services is fetched until a factory asks for one
     * through an adapter.
     */
    public Builder appCoreComponent(AppCoreComponent appCoreComponent) {
      this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
      return this;
    }

    /**
     * Records the RDA core component; the adapters that read it are created in initialize6 and
     * initialize11.
     */
    public Builder rdaCoreComponent(RdaCoreComponent rdaCoreComponent) {
      this.rdaCoreComponent = Preconditions.checkNotNull(rdaCoreComponent);
      return this;
    }

    /**
     * Records the base logic component, which is read by the adapters that initialize,
     * initialize2, initialize5, initialize6, initialize8 and initialize9 create.
     */
    public Builder baseLogicComponent(BaseLogicComponent baseLogicComponent) {
      this.baseLogicComponent = Preconditions.checkNotNull(baseLogicComponent);
      return this;
    }

    /**
     * Records the shared logic component; build() checks it along with the other eight components.
     */
    public Builder sharedLogicComponent(SharedLogicComponent sharedLogicComponent) {
      this.sharedLogicComponent = Preconditions.checkNotNull(sharedLogicComponent);
      return this;
    }

    /**
     * Records the database core component; initialize wraps it in DatabaseServiceProvider before
     * creating any other provider.
     */
    public Builder databaseCoreComponent(DatabaseCoreComponent databaseCoreComponent) {
      this.databaseCoreComponent = Preconditions.checkNotNull(databaseCoreComponent);
      return this;
    }

    /**
     * Records the API core component, read by GetApiExceptionsNotifierProvider, which initialize11
     * creates.
     */
    public Builder apiCoreComponent(ApiCoreComponent apiCoreComponent) {
      this.apiCoreComponent = Preconditions.checkNotNull(apiCoreComponent);
      return this;
    }

    /**
     * Fills in default modules, then checks the nine components in the fixed order below and
     * throws IllegalStateException naming the first one still null. For example, with
     * contextComponent and apiCoreComponent both unset, the message names ContextComponent because
     * that check runs first. Each call makes a new LogicComponentImpl, so two build() calls yield
     * two graphs whose DoubleCheck singletons are not shared.
     */
    public LogicComponent build() {
      // The default is stored back into the builder, so a second build() reuses this same module
      // object rather than creating another.
      if (providerRepositoryModule == null) {
        this.providerRepositoryModule = new ProviderRepositoryModule();
      }
      if (providerDomainModule == null) {
        this.providerDomainModule = new ProviderDomainModule();
      }
      // Only the components are checked, because the modules were just defaulted and components
      // have no default.
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
      Preconditions.checkBuilderRequirement(rdaCoreComponent, RdaCoreComponent.class);
      Preconditions.checkBuilderRequirement(baseLogicComponent, BaseLogicComponent.class);
      Preconditions.checkBuilderRequirement(sharedLogicComponent, SharedLogicComponent.class);
      Preconditions.checkBuilderRequirement(databaseCoreComponent, DatabaseCoreComponent.class);
      Preconditions.checkBuilderRequirement(apiCoreComponent, ApiCoreComponent.class);
      // Arguments are positional, but each parameter has a distinct type, so a swapped pair would
      // fail to compile.
      return new LogicComponentImpl(providerRepositoryModule, providerDomainModule, contextComponent, utilsComponent, networkCoreComponent, appCoreComponent, rdaCoreComponent, baseLogicComponent, sharedLogicComponent, databaseCoreComponent, apiCoreComponent);
    }
  }

  /**
   * The provider fields are set only through the constructor's initialize steps, and none are
   * final. Reading one before its step has run returns null.
   */
  // Holds one provider per binding. The bind* fields wrapped in DoubleCheck create their instance
  // on the first get() and return that same instance afterwards. Unwrapped factories build a new
  // object on every get().
  /**
   * Holds one Provider per binding. Factory providers return a new object on every get(). Fields
   * wrapped in DoubleCheck build their object once and return that same object for the life of
   * this component.
   */
  // Holds one provider per binding, so each dependency is looked up through its field rather than
  // built inline.
  /**
   * Holds one provider per binding. Fields are written once during construction and only read
   * afterwards. A field must be assigned before any later statement passes it to a create call,
   * because the factory keeps the reference it receives, and a null taken there fails only on the
   * first get.
   */
  // Holds one provider field per binding. Fields are assigned while the component is set up and
  // are not reassigned afterwards. Each factory copies the provider references it is given at that
  // moment, so a field must be assigned before any line that passes it on.
  /**
   * Every field is a Provider rather than an instance. Nothing is built until get() is called on
   * one, so wiring order decides which provider a factory captures, not when objects are
   * constructed.
   */
  // Holds one provider field per binding. Each interface-typed bind field wraps the concrete
  // provider declared just above it, so each pair must be assigned together and in that order.
  private static final class LogicComponentImpl implements LogicComponent {
    private final LogicComponentImpl logicComponentImpl = this;

    /**
     * Read by getXmppController and captured by the FileInteractor and TicketFilesInteractor
     * factories in initialize8 and initialize10, so it must hold a provider before those steps
     * run.
     */
    Provider<IXmppController> bindXmppControllerProvider;

    /**
     * Wrapped in DoubleCheck at the start of initialize8. DoubleCheck.provider rejects null, so
     * this field must be assigned by then.
     */
    Provider<ChatEntityInteractor> chatEntityInteractorProvider;

    /**
     * Captured by the TypingService factory in initialize11 and read by getXmppInteractor.
     */
    Provider<IXmppInteractor> bindXmppInteractorProvider;

    Provider<IStatisticInteractor> bindStatisticInteractorProvider;

    Provider<ITicketDataInteractor> bindTicketDataInteractorProvider;

    /**
     * Returned by getIdleSystemWorker, whose name differs from this field's.
     */
    Provider<IIdleSystemService> bindIdleSystemServiceProvider;

    /**
     * Not wrapped, so every get() calls databaseService() on the database component again. Whether
     * consumers share one DatabaseService depends on that component, not on this class.
     */
    Provider<DatabaseService> databaseServiceProvider;

    /**
     * Passed to more than twenty factories. Since it is not wrapped, each factory's get() asks
     * BaseLogicComponent anew.
     */
    Provider<IAgentRepository> getAgentRepositoryProvider;

    /**
     * Taken by many repository and work factories. Each get() calls getConnectApiService() on the
     * app core component again.
     */
    Provider<ConnectApiService> getConnectApiServiceProvider;

    /**
     * Same pattern for IXmppService: not wrapped, so any caching is left to AppCoreComponent.
     */
    Provider<IXmppService> getXmppServiceProvider;

    /**
     * Adapter over ContextComponent; each get() calls getContext() again.
     */
    Provider<IApplicationContext> getContextProvider;

    /**
     * Passed unwrapped to MediaPreferencesRepository, CurrentUserRepository, the download work,
     * SupportLineRepository, TicketsRepository, CallRepository and several interactors.
     */
    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    /**
     * Consumers never receive this factory directly, only the wrapper below, so the graph holds
     * one EndpointRepository.
     */
    Provider<EndpointRepository> endpointRepositoryProvider;

    /**
     * Shared by CurrentUserRepository, AuthInteractor, CallRepository, VcsRepository,
     * LocalPreferenceInteractor and getEndpointRepository, which therefore all see one object.
     */
    Provider<IEndpointRepository> bindEndpointRepositoryProvider;

    /**
     * Taken by MediaRepository and CallService.
     */
    Provider<IMediaService> getMediaServiceProvider;

    /**
     * Built from the local preference repository and consumed only through the wrapper below.
     */
    Provider<MediaPreferencesRepository> mediaPreferencesRepositoryProvider;

    /**
     * Typed to the media core's interface; MediaRepository receives this wrapper, so it sees a
     * single preferences object.
     */
    Provider<IMediaPreferencesRepository> bindMediaPreferencesRepositoryProvider;

    Provider<MediaRepository> mediaRepositoryProvider;

    /**
     * Shared by the call-accept repository, CallRepository and MediaInteractor, so all three see
     * one MediaRepository.
     */
    Provider<IMediaRepository> bindMediaRepositoryProvider;

    /**
     * Taken by the call-accept repository and AgentEntityFactory.
     */
    Provider<ISessionInfoRepository> getSessionInfoRepositoryProvider;

    /**
     * Built through ProviderRepositoryModule and cached. CurrentUserRepository and all six call
     * object factories receive this one provider.
     */
    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    /**
     * Logging adapter over UtilsComponent, passed unwrapped to many factories.
     */
    Provider<ILogService> getLogServiceProvider;

    Provider<CurrentUserRepository> currentUserRepositoryProvider;

    /**
     * Shared by many repositories and interactors. CurrentUserRepository itself depends on the
     * endpoint, call-accept, agent and preference providers, so those are assigned before it.
     */
    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    /**
     * Counterpart repository adapter over BaseLogicComponent.
     */
    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    /**
     * Taken by the client user repository, the ticket file and agent entity factories, P2PCall and
     * the four chat interactors.
     */
    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    /**
     * Depends only on DatabaseService, so it can be wired before the repositories and entity
     * factories that need it.
     */
    Provider<MentionsRepository> mentionsRepositoryProvider;

    /**
     * Shared by entity factories, the message repositories, interactors and getMentionsRepository.
     */
    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    /**
     * Not wrapped, so ClientUserRepository and SupportLineRepository each receive their own
     * ClientUserEntityFactory.
     */
    Provider<ClientUserEntityFactory> clientUserEntityFactoryProvider;

    /**
     * Also unwrapped; ClientUserRepository and SupportLineRepository each get a separate instance
     * from it.
     */
    Provider<ProvidedSupportLineEntityFactory> providedSupportLineEntityFactoryProvider;

    /**
     * Assigned at the end of initialize and wrapped at the start of initialize2, so those two
     * steps must run in that order.
     */
    Provider<ClientUserRepository> clientUserRepositoryProvider;

    /**
     * Shared client user repository; SupportLineRepository, the call, RDA, chat, side, ticket and
     * notification consumers and getClientUserRepository all go through it.
     */
    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    /**
     * Only CommentRepository takes this factory.
     */
    Provider<CommentEntityFactory> commentEntityFactoryProvider;

    Provider<CommentRepository> commentRepositoryProvider;

    /**
     * Shared by CommentInteractor, MessageFabricInteractor and getCommentRepository.
     */
    Provider<ICommentRepository> bindCommentRepositoryProvider;

    /**
     * Holds a DelegateFactory rather than a DoubleCheck, so ConferenceEntityFactory can capture it
     * before ConferenceRepository's factory exists. Once completed, every holder reaches the same
     * cached repository through it.
     */
    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    /**
     * Takes the conference repository placeholder and the current user repository;
     * ConferenceRepository then takes this factory back, which forms the cycle.
     */
    Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider;

    /**
     * Unwrapped factory used only by ConferenceRepository.
     */
    Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider;

    Provider<PinnedRepository> pinnedRepositoryProvider;

    /**
     * One pinned repository shared by the conference, message, support line, auth and colleague
     * repositories and getPinnedRepository.
     */
    Provider<IPinnedRepository> bindPinnedRepositoryProvider;

    Provider<ConferenceRepository> conferenceRepositoryProvider;

    /**
     * The download executor is cached, so DownloadFileWork and DownloadFileService use one
     * executor.
     */
    Provider<DownloadFileExecutor> provideDownloadFileExecutorProvider;

    /**
     * Placeholder for the file repository; the download and upload works and the message
     * repositories capture it well before FileRepository's factory is built in initialize3.
     */
    Provider<IFileRepository> bindFileRepositoryProvider;

    /**
     * Kept as the concrete factory type because createFactoryProvider takes that type rather than
     * a Provider.
     */
    DownloadFileWork_Factory downloadFileWorkProvider;

    /**
     * Hands out a DownloadFileWork.Factory; the download service receives the factory, not a
     * single work object, so it can build works later with the arguments it has at that time.
     */
    Provider<DownloadFileWork.Factory> factoryProvider;

    /**
     * Cached download service, taken only by FileRepository.
     */
    Provider<DownloadFileService> provideDownloadFileServiceProvider;

    /**
     * Cached upload executor, taken only by the upload file service.
     */
    Provider<UploadFileExecutor> provideUploadFileExecutorProvider;

    /**
     * Department repository adapter; taken by the three message repositories and
     * AgentEntityFactory.
     */
    Provider<IDepartmentRepository> getDepartmentRepositoryProvider;

    Provider<ReactionsRepository> reactionsRepositoryProvider;

    /**
     * Shared reactions repository for the three message repositories, the four chat interactors
     * and getReactionsRepository.
     */
    Provider<IReactionsRepository> bindReactionsRepositoryProvider;

    /**
     * Locale adapter over UtilsComponent.
     */
    Provider<ILocale> getLocaleServiceProvider;

    /**
     * Used only by P2PMessagesRepository, as its last argument.
     */
    Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider;

    Provider<P2PMessagesRepository> p2PMessagesRepositoryProvider;

    /**
     * Shared by the upload works, AuthRepository, P2PCall, the P2P RDA object, and the forward,
     * chat, contacts, notification and side-file interactors.
     */
    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    /**
     * Assigned at the end of initialize2 and first read at the top of initialize3.
     */
    Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider;

    Provider<SupportLineMessageRepository> supportLineMessageRepositoryProvider;

    /**
     * Shared support line message repository; SupportLineRepository needs it, so it is wrapped
     * before that repository is created.
     */
    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider;

    /**
     * Built with the same leading inputs as the other two message repositories; its own
     * file-message entity factory comes last.
     */
    Provider<ConferenceMessageRepository> conferenceMessageRepositoryProvider;

    /**
     * Shared by the upload works, AuthRepository, the forward, conference chat, contacts,
     * notification and conference side interactors.
     */
    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    /**
     * Unwrapped; taken only by SupportLineRepository.
     */
    Provider<ReceivedSupportLineEntityFactory> receivedSupportLineEntityFactoryProvider;

    /**
     * Created in initialize3 rather than with the other utils adapters; CallService and
     * TicketsRepository reuse this field later.
     */
    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    /**
     * Unwrapped, so CloudReceivedSupportLineEntityFactory and SupportLineRepository each get a
     * separate schedule factory from it.
     */
    Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider;

    Provider<CloudReceivedSupportLineEntityFactory> cloudReceivedSupportLineEntityFactoryProvider;

    Provider<AdvertisingSupportLineEntityFactory> advertisingSupportLineEntityFactoryProvider;

    Provider<ReroutingSupportLineEntityFactory> reroutingSupportLineEntityFactoryProvider;

    Provider<SupportLineRepository> supportLineRepositoryProvider;

    /**
     * Shared by the upload works, two call object factories, the ticket factories, two RDA objects
     * and many interactors, so it is wrapped before any of those are created.
     */
    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

    /**
     * Concrete factory type, kept for createFactoryProvider as with the download work.
     */
    UploadBinaryWork_Factory uploadBinaryWorkProvider;

    /**
     * UploadBinaryWork.Factory provider; the upload file service takes it together with
     * factoryProvider3.
     */
    Provider<UploadBinaryWork.Factory> factoryProvider2;

    UploadImageWork_Factory uploadImageWorkProvider;

    /**
     * UploadImageWork.Factory provider, the last argument to the upload file service factory.
     */
    Provider<UploadImageWork.Factory> factoryProvider3;

    /**
     * Cached upload service; FileRepository takes it, which puts the upload works inside the file
     * repository cycle.
     */
    Provider<UploadFileService> provideUploadFileServiceProvider;

    Provider<FileRepository> fileRepositoryProvider;

    Provider<PartnerNotificationRepository> partnerNotificationRepositoryProvider;

    /**
     * Shared by MessageFabricInteractor, NotificationInteractor and
     * getPartnerNotificationRepository.
     */
    Provider<IPartnerNotificationRepository> bindPartnerNotificationRepositoryProvider;

    Provider<PartnerReportRepository> partnerReportRepositoryProvider;

    /**
     * Shared by the same two interactors and getPartnerReportRepository; its factory also takes
     * the file repository placeholder.
     */
    Provider<IPartnerReportRepository> bindPartnerReportRepositoryProvider;

    /**
     * Assigned at the end of initialize3 and wrapped at the start of initialize4.
     */
    Provider<UploadTicketFileService> uploadTicketFileServiceProvider;

    /**
     * Taken by TicketFilesRepository and returned by getUploadFileTicketFileService.
     */
    Provider<IUploadTicketFileService> bindUploadTicketFileServiceProvider;

    /**
     * Unwrapped, so TicketFilesRepository and TicketsRepository each get their own
     * TicketFileEntityFactory.
     */
    Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider;

    Provider<TicketFilesRepository> ticketFilesRepositoryProvider;

    Provider<ITicketFilesRepository> bindTicketFilesRepositoryProvider;

    /**
     * Used only by AuthRepository.
     */
    Provider<AgentEntityFactory> agentEntityFactoryProvider;

    Provider<AuthRepository> authRepositoryProvider;

    /**
     * Taken by AuthInteractor.
     */
    Provider<IAuthRepository> bindAuthRepositoryProvider;

    Provider<AuthInteractor> authInteractorProvider;

    /**
     * Returned by getAuthInteractor.
     */
    Provider<IAuthInteractor> bindAuthInteractorProvider;

    /**
     * Signaling adapter, taken by CallRepository.
     */
    Provider<ISignalingService> getSignalingServiceProvider;

    /**
     * Sound utilities adapter, taken by CallObjectFactoryService.
     */
    Provider<ISoundUtils> getSoundUtilsProvider;

    /**
     * Placeholder for the call repository. The call object factories and CallInteractor capture it
     * before CallRepository can be built, because CallRepository depends on CallService, which
     * depends on those same call object factories.
     */
    Provider<ICallRepository> bindCallRepositoryProvider;

    Provider<IceServerRepository> iceServerRepositoryProvider;

    /**
     * One ICE server repository shared by all six call object factories.
     */
    Provider<IIceServerRepository> bindIceServerRepositoryProvider;

    ClientUserCall_Factory clientUserCallProvider;

    /**
     * Each numbered factoryProvider field wraps the concrete factory declared just above it;
     * numbers 4 to 9 are the six call kinds that CallObjectFactoryService receives.
     */
    Provider<ClientUserCall.Factory> factoryProvider4;

    ReceivedSupportLineCall_Factory receivedSupportLineCallProvider;

    Provider<ReceivedSupportLineCall.Factory> factoryProvider5;

    EchoCall_Factory echoCallProvider;

    Provider<EchoCall.Factory> factoryProvider6;

    ConferenceCall_Factory conferenceCallProvider;

    Provider<ConferenceCall.Factory> factoryProvider7;

    EmptyCall_Factory emptyCallProvider;

    Provider<EmptyCall.Factory> factoryProvider8;

    P2PCall_Factory p2PCallProvider;

    Provider<P2PCall.Factory> factoryProvider9;

    Provider<CallObjectFactoryService> callObjectFactoryServiceProvider;

    /**
     * Cached call object factory shared by CallService and getCallObjectFactory.
     */
    Provider<ICallObjectFactory> bindCallObjectFactoryProvider;

    Provider<CallService> callServiceProvider;

    /**
     * Cached call service shared by CallRepository and getCallService.
     */
    Provider<ICallService> bindCallServiceProvider;

    /**
     * Call availability strategy from BaseLogicComponent, taken only by the session info entity
     * factory.
     */
    Provider<CallAvailabilityStrategy> getCallAvailabilityStrategyProvider;

    SessionInfoEntity_Factory sessionInfoEntityProvider;

    /**
     * SessionInfoEntity.Factory provider, the sole input of the unknown agent entity factory.
     */
    Provider<SessionInfoEntity.Factory> factoryProvider10;

    UnknownAgentEntity_Factory unknownAgentEntityProvider;

    /**
     * UnknownAgentEntity.Factory provider, passed to CallRepository and TicketsRepository.
     */
    Provider<UnknownAgentEntity.Factory> factoryProvider11;

    Provider<CallRepository> callRepositoryProvider;

    Provider<CallInteractor> callInteractorProvider;

    /**
     * Cached call interactor returned by getCallInteractor.
     */
    Provider<ICallInteractor> bindCallInteractorProvider;

    Provider<ColleagueEntityFactory> colleagueEntityFactoryProvider;

    Provider<ColleagueRepository> colleagueRepositoryProvider;

    /**
     * Shared colleague repository for the forward, chat, conference management, contacts,
     * notification and side interactors.
     */
    Provider<IColleagueRepository> bindColleagueRepositoryProvider;

    Provider<BusinessContactEntityFactory> businessContactEntityFactoryProvider;

    Provider<BusinessContactRepository> businessContactRepositoryProvider;

    /**
     * Shared business contact repository for the forward, chat, conference, contacts, notification
     * and side interactors.
     */
    Provider<IBusinessContactRepository> bindBusinessContactRepositoryProvider;

    Provider<ForwardMessageInteractor> forwardMessageInteractorProvider;

    /**
     * Returned by getForwardMessageInteractor.
     */
    Provider<IForwardMessageInteractor> bindForwardMessageInteractorProvider;

    Provider<ChatDraftRepository> chatDraftRepositoryProvider;

    /**
     * One chat draft repository shared by the four chat interactors.
     */
    Provider<IChatDraftRepository> bindChatDraftRepositoryProvider;

    /**
     * Assigned at the end of initialize5 and read by TicketsRepository in initialize6.
     */
    Provider<TicketEntityFactory> ticketEntityFactoryProvider;

    /**
     * Unwrapped ticket filter factory, taken only by TicketsRepository.
     */
    Provider<TicketFilterEntityFactory> ticketFilterEntityFactoryProvider;

    Provider<TicketsRepository> ticketsRepositoryProvider;

    /**
     * Shared tickets repository for the home, message fabric, notification, ticket history and
     * tickets interactors.
     */
    Provider<ITicketsRepository> bindTicketsRepositoryProvider;

    /**
     * Placeholder for the chat controller; the four chat interactors and getChatController read
     * through it, and its get() throws IllegalStateException until DelegateFactory.setDelegate has
     * been called for it.
     */
    Provider<IChatController> bindChatControllerProvider;

    Provider<ColleagueChatInteractor> colleagueChatInteractorProvider;

    /**
     * Returned by getColleagueChatInteractor.
     */
    Provider<IColleagueChatInteractor> bindColleagueChatInteractorProvider;

    Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider;

    Provider<IBusinessContactChatInteractor> bindBusinessContactChatInteractorProvider;

    Provider<ConferenceChatInteractor> conferenceChatInteractorProvider;

    Provider<IConferenceChatInteractor> bindConferenceChatInteractorProvider;

    Provider<SupportLineChatInteractor> supportLineChatInteractorProvider;

    Provider<ISupportLineChatInteractor> bindSupportLineChatInteractorProvider;

    /**
     * Placeholder read by getClientUserChatInteractor; the same setDelegate rule applies.
     */
    Provider<IClientUserChatInteractor> bindClientUserChatInteractorProvider;

    Provider<RdaService> getRdaServiceProvider;

    /**
     * RDA preference repository from BaseLogicComponent, taken by LocalPreferenceInteractor.
     */
    Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider;

    /**
     * Placeholder for the RDA repository, captured by the three RDA object factories,
     * NotificationInteractor and RdaInteractor.
     */
    Provider<IRdaRepository> bindRdaRepositoryProvider;

    /**
     * Statistic service adapter over AppCoreComponent, used only by StatisticRepository.
     */
    Provider<IStatisticService> getStatisticServiceProvider;

    Provider<StatisticRepository> statisticRepositoryProvider;

    /**
     * Shared statistic repository taken by the three RDA object factories.
     */
    Provider<IStatisticRepository> bindStatisticRepositoryProvider;

    P2PRda_Factory p2PRdaProvider;

    /**
     * The RDA fields follow the call layout: a concrete factory, then the Factory provider made
     * from it.
     */
    Provider<P2PRda.Factory> factoryProvider12;

    ClientUserRda_Factory clientUserRdaProvider;

    Provider<ClientUserRda.Factory> factoryProvider13;

    ReceivedSupportLineRda_Factory receivedSupportLineRdaProvider;

    Provider<ReceivedSupportLineRda.Factory> factoryProvider14;

    /**
     * Cached wrapper around chatEntityInteractorProvider, returned by getChatEntityInteractor.
     */
    Provider<IChatEntityInteractor> bindChatEntityInteractorProvider;

    Provider<CommentInteractor> commentInteractorProvider;

    /**
     * Returned by getCommentInteractor.
     */
    Provider<ICommentInteractor> bindCommentInteractorProvider;

    Provider<ConferenceManagementInteractor> conferenceManagementInteractorProvider;

    /**
     * Returned by getConferenceManagementInteractor.
     */
    Provider<IConferenceManagementInteractor> bindConferenceManagementInteractorProvider;

    Provider<CloudContactRepository> cloudContactRepositoryProvider;

    /**
     * Shared cloud contact repository, used only by ContactsInteractor.
     */
    Provider<ICloudContactRepository> bindCloudContactRepositoryProvider;

    Provider<ContactsInteractor> contactsInteractorProvider;

    Provider<IContactsInteractor> bindContactsInteractorProvider;

    Provider<FileInteractor> fileInteractorProvider;

    /**
     * FileInteractor takes the file repository placeholder and the XMPP controller provider.
     */
    Provider<IFileInteractor> bindFileInteractorProvider;

    Provider<ChatSearchRepository> chatSearchRepositoryProvider;

    /**
     * The chat search repository takes only the Connect API provider and a
     * LinkedMessageInfoFactory.
     */
    Provider<IChatSearchRepository> bindChatSearchRepositoryProvider;

    Provider<ChatSearchInteractor> chatSearchInteractorProvider;

    Provider<IChatSearchInteractor> bindChatSearchInteractorProvider;

    Provider<HomeInteractor> homeInteractorProvider;

    Provider<IHomeInteractor> bindHomeInteractorProvider;

    /**
     * Link repository from BaseLogicComponent; taken only by LinkInteractor.
     */
    Provider<ILinkRepository> linkRepositoryProvider;

    Provider<VcsRepository> vcsRepositoryProvider;

    /**
     * VCS repository reached through this wrapper, taken only by LinkInteractor.
     */
    Provider<IVcsRepository> bindVcsRepositoryProvider;

    Provider<LinkInteractor> linkInteractorProvider;

    Provider<ILinkInteractor> bindLinkInteractorProvider;

    Provider<MediaInteractor> mediaInteractorProvider;

    Provider<IMediaInteractor> bindMediaInteractorProvider;

    Provider<MessageFabricInteractor> messageFabricInteractorProvider;

    Provider<IMessageFabricInteractor> bindMessageFabricInteractorProvider;

    Provider<NotificationInteractor> notificationInteractorProvider;

    Provider<INotificationInteractor> bindNotificationInteractorProvider;

    /**
     * Unwrapped; like the named-pipe service below, taken only by UpdateRepository.
     */
    Provider<UpdateService> updateServiceProvider;

    Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider;

    Provider<UpdateRepository> updateRepositoryProvider;

    /**
     * Shared update repository for LocalPreferenceInteractor and UpdateInteractor.
     */
    Provider<IUpdateRepository> bindUpdateRepositoryProvider;

    /**
     * Unscoped factory that sits behind three separate DoubleCheck wrappers below.
     */
    Provider<LocalPreferenceInteractor> localPreferenceInteractorProvider;

    Provider<ILocalPreferenceInteractor> bindLocalPreferenceInteractorProvider;

    /**
     * Each of the three preference wrappers wraps the same unscoped factory in its own
     * DoubleCheck, so each caches its own LocalPreferenceInteractor; the local, web and emoji
     * getters therefore return three distinct objects.
     */
    Provider<WebPreferenceInteractor> bindWebPreferenceInteractorProvider;

    Provider<EmojiPreferenceInteractor> bindEmojiPreferenceInteractorProvider;

    Provider<ProfileInteractor> profileInteractorProvider;

    Provider<IProfileInteractor> bindProfileInteractorProvider;

    /**
     * QR code service adapter over AppCoreComponent.
     */
    Provider<IQrCodeService> getQrCodeServiceProvider;

    Provider<QrCodeRepository> qrCodeRepositoryProvider;

    Provider<IQrCodeRepository> bindQrCodeRepositoryProvider;

    Provider<QrCodeInteractor> qrCodeInteractorProvider;

    Provider<IQrCodeInteractor> bindQrCodeInteractorProvider;

    /**
     * Agent-for-RDA repository adapter, taken by RdaInteractor and RdaByCodeInteractor.
     */
    Provider<IAgentForRdaRepository> agentForRdaRepositoryProvider;

    Provider<RdaInteractor> rdaInteractorProvider;

    Provider<IRdaInteractor> bindRdaInteractorProvider;

    Provider<RdaByCodeRepository> rdaByCodeRepositoryProvider;

    /**
     * Shared RDA-by-code repository, taken only by RdaByCodeInteractor.
     */
    Provider<IRdaByCodeRepository> bindRdaByCodeRepositoryProvider;

    Provider<RdaByCodeInteractor> rdaByCodeInteractorProvider;

    Provider<IRdaByCodeInteractor> bindRdaByCodeInteractorProvider;

    Provider<BusinessContactSideInteractor> businessContactSideInteractorProvider;

    /**
     * Returned by getBusinessContactSideInteractor.
     */
    Provider<IBusinessContactSideInteractor> bindBusinessContactSideInteractorProvider;

    Provider<ClientSideInteractor> clientSideInteractorProvider;

    Provider<IClientSideInteractor> bindClientSideInteractorProvider;

    Provider<ColleagueSideInteractor> colleagueSideInteractorProvider;

    Provider<IColleagueSideInteractor> bindColleagueSideInteractorProvider;

    Provider<ConferenceSideInteractor> conferenceSideInteractorProvider;

    Provider<IConferenceSideInteractor> bindConferenceSideInteractorProvider;

    Provider<SupportLineSideInteractor> supportLineSideInteractorProvider;

    Provider<ISupportLineSideInteractor> bindSupportLineSideInteractorProvider;

    Provider<SupportLinesInteractor> supportLinesInteractorProvider;

    /**
     * Returned by getSupportLinesInteractor.
     */
    Provider<ISupportLinesInteractor> bindSupportLinesInteractorProvider;

    Provider<TicketFilesInteractor> ticketFilesInteractorProvider;

    /**
     * Returned by getTicketFilesInteractor.
     */
    Provider<ITicketFilesInteractor> bindTicketFilesInteractorProvider;

    Provider<TicketHistoryInteractor> ticketHistoryInteractorProvider;

    Provider<ITicketHistoryInteractor> bindTicketHistoryInteractorProvider;

    Provider<TicketsInteractor> ticketsInteractorProvider;

    Provider<ITicketsInteractor> bindTicketsInteractorProvider;

    Provider<TreatmentRerouteInteractor> treatmentRerouteInteractorProvider;

    /**
     * Returned by getTreatmentRerouteInteractor.
     */
    Provider<ITreatmentRerouteInteractor> bindTreatmentRerouteInteractorProvider;

    Provider<UpdateInteractor> updateInteractorProvider;

    Provider<IUpdateInteractor> bindUpdateInteractorProvider;

    Provider<ConferenceSideFilesInteractor> conferenceSideFilesInteractorProvider;

    /**
     * Returned by getConferenceSideFilesInteractor.
     */
    Provider<IConferenceSideFilesInteractor> bindConferenceSideFilesInteractorProvider;

    Provider<ContactsSideFilesInteractor> contactsSideFilesInteractorProvider;

    Provider<IContactsSideFilesInteractor> bindContactsSideFilesInteractorProvider;

    Provider<ClientsSideFilesInteractor> clientsSideFilesInteractorProvider;

    Provider<IClientsSideFilesInteractor> bindClientsSideFilesInteractorProvider;

    Provider<SupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider;

    Provider<ISupportLineSideFilesInteractor> bindSupportLineSideFilesInteractorProvider;

    /**
     * Wraps a factory with no inputs; the single FileErrorHandler is returned by
     * getFileErrorHandler.
     */
    Provider<IFileErrorHandler> bindFileErrorHandlerProvider;

    Provider<ApplicationEventService> applicationEventServiceProvider;

    /**
     * One event service shared by TypingService, CpuLoadMonitor, MemoryLoadMonitor and
     * getApplicationEventService.
     */
    Provider<IApplicationEventService> bindApplicationEventServiceProvider;

    Provider<TypingService> typingServiceProvider;

    Provider<ITypingService> bindTypingServiceProvider;

    /**
     * The two notifiers come from different components: this one from the API core, the next from
     * the RDA core.
     */
    Provider<IApiExceptionsNotifier> getApiExceptionsNotifierProvider;

    Provider<INoApiExceptionsNotifier> getNoApiExceptionsNotifierProvider;

    Provider<ApiExceptionsController> apiExceptionsControllerProvider;

    /**
     * Returned by getApiExceptionsController.
     */
    Provider<IApiExceptionsController> bindApiExceptionsControllerProvider;

    Provider<FunctionCallMonitor> functionCallMonitorProvider;

    Provider<IFunctionCallMonitor> bindFunctionCallMonitorProvider;

    Provider<CpuLoadMonitor> cpuLoadMonitorProvider;

    Provider<ICpuLoadMonitor> bindCpuLoadMonitorProvider;

    Provider<MemoryLoadMonitor> memoryLoadMonitorProvider;

    /**
     * Holds MemoryLoadMonitor under the IMemoryLoadMonitor type; getHeapDumpHelper returns it.
     */
    Provider<IMemoryLoadMonitor> bindHeapDumpHelperProvider;

    /**
     * Runs the initialize steps in a fixed sequence. Reordering them would let a step read a field
     * a later step has not yet set, and a factory would capture null. For example, initialize2
     * wraps clientUserRepositoryProvider, which initialize assigned, and initialize5 turns
     * p2PCallProvider from initialize4 into factoryProvider9.
     */
    LogicComponentImpl(ProviderRepositoryModule providerRepositoryModuleParam,
        ProviderDomainModule providerDomainModuleParam, ContextComponent contextComponentParam,
        UtilsComponent utilsComponentParam, NetworkCoreComponent networkCoreComponentParam,
        AppCoreComponent appCoreComponentParam, RdaCoreComponent rdaCoreComponentParam,
        BaseLogicComponent baseLogicComponentParam, SharedLogicComponent sharedLogicComponentParam,
        DatabaseCoreComponent databaseCoreComponentParam,
        ApiCoreComponent apiCoreComponentParam) {

      // Adapters for the outside components and the first repositories, ending with the client
      // user repository factory.
      initialize(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Completes the conference repository cycle and opens the file repository one.
      initialize2(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Must follow initialize2, whose file repository placeholder it completes.
      initialize3(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Wires auth, ticket files and the call object factories, and opens the call repository
      // cycle.
      initialize4(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Completes the call repository placeholder opened in initialize4.
      initialize5(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Tickets repository, chat interactors and RDA object factories, plus three further
      // placeholders.
      initialize6(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      initialize7(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Comment, contacts, file, search, home, link, media and message fabric interactors.
      initialize8(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Notification, update, preference, profile, QR and RDA interactors.
      initialize9(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Side, support line, ticket, reroute and update interactors.
      initialize10(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // The remaining side-file interactors, event and typing services, the exception controller
      // and the monitors.
      initialize11(providerRepositoryModuleParam, providerDomainModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
    }

    /**
     * Assigns fields in dependency order: each factory created here receives only fields assigned
     * on earlier lines, so no placeholder is needed in this step.
     */
    private void initialize(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam,
        final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Outside-component adapters come first, because most factories below capture one or more of
      // them.
      this.databaseServiceProvider = new DatabaseServiceProvider(databaseCoreComponentParam);
      this.getAgentRepositoryProvider = new GetAgentRepositoryProvider(baseLogicComponentParam);
      this.getConnectApiServiceProvider = new GetConnectApiServiceProvider(appCoreComponentParam);
      this.getXmppServiceProvider = new GetXmppServiceProvider(appCoreComponentParam);
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.localPreferenceRepositoryProvider = new LocalPreferenceRepositoryProvider(baseLogicComponentParam);
      // The endpoint entity factory is created inline and not kept in a field; only
      // EndpointRepository takes it. The raw (Provider) casts drop generic checks, and the
      // class-level suppressions cover them.
      this.endpointRepositoryProvider = (Provider) EndpointRepository_Factory.create(databaseServiceProvider, (Provider) EndpointEntityFactory_Factory.create());
      // Wrapped at once, before CurrentUserRepository below captures the wrapper.
      this.bindEndpointRepositoryProvider = DoubleCheck.provider(endpointRepositoryProvider);
      this.getMediaServiceProvider = new GetMediaServiceProvider(appCoreComponentParam);
      this.mediaPreferencesRepositoryProvider = (Provider) MediaPreferencesRepository_Factory.create(localPreferenceRepositoryProvider);
      this.bindMediaPreferencesRepositoryProvider = DoubleCheck.provider(mediaPreferencesRepositoryProvider);
      // MediaRepository captures the wrapped preferences provider, so the wrapper must be assigned
      // on the line before.
      this.mediaRepositoryProvider = (Provider) MediaRepository_Factory.create(getMediaServiceProvider, bindMediaPreferencesRepositoryProvider);
      this.bindMediaRepositoryProvider = DoubleCheck.provider(mediaRepositoryProvider);
      this.getSessionInfoRepositoryProvider = new GetSessionInfoRepositoryProvider(baseLogicComponentParam);
      // The module's factory method is wrapped straight away, with no separate concrete field, so
      // the call-accept repository is built once on first use.
      this.provideCallAcceptRepositoryProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory.create(providerRepositoryModuleParam, bindMediaRepositoryProvider, getSessionInfoRepositoryProvider, getAgentRepositoryProvider));
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      // Eleven inputs, including the call-accept repository just above; two entity factories are
      // built inline without fields.
      this.currentUserRepositoryProvider = (Provider) CurrentUserRepository_Factory.create(getConnectApiServiceProvider, getXmppServiceProvider, databaseServiceProvider, getContextProvider, localPreferenceRepositoryProvider, bindEndpointRepositoryProvider, provideCallAcceptRepositoryProvider, getAgentRepositoryProvider, (Provider) CurrentUserEntityFactory_Factory.create(), (Provider) CurrentUserApplicationPreferenceEntityFactory_Factory.create(), getLogServiceProvider);
      this.bindCurrentUserRepositoryProvider = DoubleCheck.provider(currentUserRepositoryProvider);
      this.getCounterpartRepositoryProvider = new GetCounterpartRepositoryProvider(baseLogicComponentParam);
      this.getDateTimeUtilsProvider = new GetDateTimeUtilsProvider(utilsComponentParam);
      this.mentionsRepositoryProvider = (Provider) MentionsRepository_Factory.create(databaseServiceProvider);
      this.bindMentionsRepositoryProvider = DoubleCheck.provider(mentionsRepositoryProvider);
      // Captures the wrapped current user and mentions repositories, both assigned above.
      this.clientUserEntityFactoryProvider = (Provider) ClientUserEntityFactory_Factory.create(getAgentRepositoryProvider, bindCurrentUserRepositoryProvider, bindMentionsRepositoryProvider);
      this.providedSupportLineEntityFactoryProvider = (Provider) ProvidedSupportLineEntityFactory_Factory.create(getAgentRepositoryProvider);
      // Twelve inputs; the wrapper around this factory is added at the start of initialize2.
      this.clientUserRepositoryProvider = (Provider) ClientUserRepository_Factory.create(databaseServiceProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider, getXmppServiceProvider, getConnectApiServiceProvider, getCounterpartRepositoryProvider, getDateTimeUtilsProvider, clientUserEntityFactoryProvider, providedSupportLineEntityFactoryProvider, (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, bindMentionsRepositoryProvider);
    }

    /**
     * Contains the whole conference repository cycle: the placeholder is created, captured by
     * ConferenceEntityFactory, and completed once ConferenceRepository's factory exists. It also
     * opens the file repository placeholder, which stays open until initialize3.
     */
    private void initialize2(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Completes the pair started in initialize; SupportLineRepository and many interactors later
      // capture this wrapper.
      this.bindClientUserRepositoryProvider = DoubleCheck.provider(clientUserRepositoryProvider);
      // Unwrapped comment entity factory; only CommentRepository on the next line takes it.
      this.commentEntityFactoryProvider = CommentEntityFactory_Factory.create(getAgentRepositoryProvider);
      this.commentRepositoryProvider = CommentRepository_Factory.create(databaseServiceProvider, getXmppServiceProvider, getConnectApiServiceProvider, commentEntityFactoryProvider);
      this.bindCommentRepositoryProvider = DoubleCheck.provider(commentRepositoryProvider);
      // ConferenceEntityFactory on the next line needs a conference repository provider, and
      // ConferenceRepository needs that factory, so a DelegateFactory stands in. Calling get() on
      // it before setDelegate throws IllegalStateException.
      this.bindConferenceRepositoryProvider = new DelegateFactory<>();
      this.conferenceEntityFactoryProvider = ConferenceEntityFactory_Factory.create(bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.conferenceMemberEntityFactoryProvider = ConferenceMemberEntityFactory_Factory.create(getAgentRepositoryProvider);
      this.pinnedRepositoryProvider = PinnedRepository_Factory.create(databaseServiceProvider);
      this.bindPinnedRepositoryProvider = DoubleCheck.provider(pinnedRepositoryProvider);
      // Ten inputs, including the entity factory that captured the placeholder, which is what
      // closes the loop.
      this.conferenceRepositoryProvider = ConferenceRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, conferenceEntityFactoryProvider, conferenceMemberEntityFactoryProvider, LinkedMessageInfoFactory_Factory.create(), bindPinnedRepositoryProvider, bindMentionsRepositoryProvider);
      // The delegate is wrapped in DoubleCheck so every holder of the placeholder shares one
      // ConferenceRepository; a second setDelegate on the same placeholder throws
      // IllegalStateException.
      DelegateFactory.setDelegate(bindConferenceRepositoryProvider, DoubleCheck.provider(conferenceRepositoryProvider));
      // The download executor is built through the module and cached.
      this.provideDownloadFileExecutorProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideDownloadFileExecutorFactory.create(providerRepositoryModuleParam));
      // File repository placeholder: FileRepository needs the download and upload services, which
      // need works that in turn capture this placeholder.
      this.bindFileRepositoryProvider = new DelegateFactory<>();
      // Captures the open placeholder and the cached executor.
      this.downloadFileWorkProvider = DownloadFileWork_Factory.create(getConnectApiServiceProvider, bindFileRepositoryProvider, localPreferenceRepositoryProvider, provideDownloadFileExecutorProvider, getLogServiceProvider);
      // Converts the concrete work factory into a provider of DownloadFileWork.Factory.
      this.factoryProvider = DownloadFileWork_Factory_Impl.createFactoryProvider(downloadFileWorkProvider);
      // Download service built once from the executor and the work factory provider.
      this.provideDownloadFileServiceProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideDownloadFileServiceFactory.create(providerRepositoryModuleParam, provideDownloadFileExecutorProvider, factoryProvider));
      // Upload executor built once; it is first needed by the upload service in initialize3.
      this.provideUploadFileExecutorProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideUploadFileExecutorFactory.create(providerRepositoryModuleParam, getLogServiceProvider));
      this.getDepartmentRepositoryProvider = new GetDepartmentRepositoryProvider(baseLogicComponentParam);
      this.reactionsRepositoryProvider = ReactionsRepository_Factory.create(databaseServiceProvider);
      this.bindReactionsRepositoryProvider = DoubleCheck.provider(reactionsRepositoryProvider);
      this.getLocaleServiceProvider = new GetLocaleServiceProvider(utilsComponentParam);
      this.p2PFileMessageEntityFactoryProvider = P2PFileMessageEntityFactory_Factory.create(getAgentRepositoryProvider);
      // Eighteen inputs; the support line and conference message repositories in initialize3 take
      // the same first seventeen and differ only in the last, their own file-message entity
      // factory. Five entity factories are created inline rather than held in fields.
      this.p2PMessagesRepositoryProvider = P2PMessagesRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindPinnedRepositoryProvider, bindMentionsRepositoryProvider, getDepartmentRepositoryProvider, bindReactionsRepositoryProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, LastReadMessageEntityFactory_Factory.create(), LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, getLocaleServiceProvider, P2PMessageEntityFactory_Factory.create(), SupportLineMessageEntityFactory_Factory.create(), ConferenceMessageEntityFactory_Factory.create(), p2PFileMessageEntityFactoryProvider);
      this.bindP2PMessagesRepositoryProvider = DoubleCheck.provider(p2PMessagesRepositoryProvider);
      // Set here and first read at the top of initialize3.
      this.supportLineFileMessageEntityFactoryProvider = SupportLineFileMessageEntityFactory_Factory.create(getAgentRepositoryProvider);
    }

    // Wires the message, support line, file upload and partner repositories and their factories.
    private void initialize3(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Same first seventeen inputs as the P2P repository; it also captures the still-open file
      // repository placeholder.
      this.supportLineMessageRepositoryProvider = (Provider) SupportLineMessageRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindPinnedRepositoryProvider, bindMentionsRepositoryProvider, getDepartmentRepositoryProvider, bindReactionsRepositoryProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, (Provider) LastReadMessageEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, getLocaleServiceProvider, (Provider) P2PMessageEntityFactory_Factory.create(), (Provider) SupportLineMessageEntityFactory_Factory.create(), (Provider) ConferenceMessageEntityFactory_Factory.create(), supportLineFileMessageEntityFactoryProvider);
      // Must be wrapped before SupportLineRepository and the upload works below capture it.
      this.bindSupportLineMessageRepositoryProvider = DoubleCheck.provider((Provider) supportLineMessageRepositoryProvider);
      this.conferenceFileMessageEntityFactoryProvider = (Provider) ConferenceFileMessageEntityFactory_Factory.create(getAgentRepositoryProvider);
      // Third message repository, again capturing the open file placeholder.
      this.conferenceMessageRepositoryProvider = (Provider) ConferenceMessageRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindPinnedRepositoryProvider, bindMentionsRepositoryProvider, getDepartmentRepositoryProvider, bindReactionsRepositoryProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, (Provider) LastReadMessageEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, getLocaleServiceProvider, (Provider) P2PMessageEntityFactory_Factory.create(), (Provider) SupportLineMessageEntityFactory_Factory.create(), (Provider) ConferenceMessageEntityFactory_Factory.create(), conferenceFileMessageEntityFactoryProvider);
      this.bindConferenceMessageRepositoryProvider = DoubleCheck.provider((Provider) conferenceMessageRepositoryProvider);
      // Unwrapped received support line entity factory; SupportLineRepository gets its own
      // instance.
      this.receivedSupportLineEntityFactoryProvider = (Provider) ReceivedSupportLineEntityFactory_Factory.create(bindCurrentUserRepositoryProvider, getCounterpartRepositoryProvider, getAgentRepositoryProvider);
      this.getDateTimeLocaleUtilsProvider = new GetDateTimeLocaleUtilsProvider(utilsComponentParam);
      this.supportLineScheduleEntityFactoryProvider = (Provider) SupportLineScheduleEntityFactory_Factory.create(getDateTimeLocaleUtilsProvider);
      // Takes the schedule factory provider; since that provider is unwrapped, this factory and
      // SupportLineRepository end up with separate schedule factories.
      this.cloudReceivedSupportLineEntityFactoryProvider = (Provider) CloudReceivedSupportLineEntityFactory_Factory.create(supportLineScheduleEntityFactoryProvider);
      this.advertisingSupportLineEntityFactoryProvider = (Provider) AdvertisingSupportLineEntityFactory_Factory.create(getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider);
      this.reroutingSupportLineEntityFactoryProvider = (Provider) ReroutingSupportLineEntityFactory_Factory.create(bindCurrentUserRepositoryProvider, getCounterpartRepositoryProvider, getAgentRepositoryProvider);
      // Twenty-four inputs; it needs the wrapped support line message and client user
      // repositories, both assigned earlier, and four entity factories are built inline.
      this.supportLineRepositoryProvider = (Provider) SupportLineRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getCounterpartRepositoryProvider, getAgentRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindClientUserRepositoryProvider, bindPinnedRepositoryProvider, localPreferenceRepositoryProvider, providedSupportLineEntityFactoryProvider, receivedSupportLineEntityFactoryProvider, cloudReceivedSupportLineEntityFactoryProvider, supportLineScheduleEntityFactoryProvider, advertisingSupportLineEntityFactoryProvider, reroutingSupportLineEntityFactoryProvider, (Provider) ReroutingBotOptionEntityFactory_Factory.create(), (Provider) ReroutingColleagueEntityFactory_Factory.create(), (Provider) ReroutingCounterpartEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), clientUserEntityFactoryProvider, getLogServiceProvider, bindMentionsRepositoryProvider, getContextProvider);
      this.bindSupportLineRepositoryProvider = DoubleCheck.provider((Provider) supportLineRepositoryProvider);
      // Captures the file placeholder, the three wrapped message repositories and the wrapped
      // support line repository, so it must follow all of them.
      this.uploadBinaryWorkProvider = UploadBinaryWork_Factory.create(getConnectApiServiceProvider, bindFileRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindConferenceMessageRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, getAgentRepositoryProvider, getLogServiceProvider);
      this.factoryProvider2 = UploadBinaryWork_Factory_Impl.createFactoryProvider(uploadBinaryWorkProvider);
      // Same nine inputs, in the same order, as the binary upload work.
      this.uploadImageWorkProvider = UploadImageWork_Factory.create(getConnectApiServiceProvider, bindFileRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindConferenceMessageRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, getAgentRepositoryProvider, getLogServiceProvider);
      this.factoryProvider3 = UploadImageWork_Factory_Impl.createFactoryProvider(uploadImageWorkProvider);
      // Upload service built once from the executor and both work factory providers, binary first,
      // then image.
      this.provideUploadFileServiceProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideUploadFileServiceFactory.create(providerRepositoryModuleParam, provideUploadFileExecutorProvider, factoryProvider2, factoryProvider3));
      // Last piece of the cycle: FileRepository takes both cached services, and four transfer
      // entity factories are created inline.
      this.fileRepositoryProvider = (Provider) FileRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, (Provider) FileTransferEntityFactory_Factory.create(), (Provider) ConferenceFileTransferEntityFactory_Factory.create(), (Provider) SupportLineFileTransferEntityFactory_Factory.create(), (Provider) FilesUploadEntityFactory_Factory.create(), provideDownloadFileServiceProvider, provideUploadFileServiceProvider);
      // From here on, get() on the file placeholder reaches one cached FileRepository; a get()
      // before this line would have thrown IllegalStateException.
      DelegateFactory.setDelegate(bindFileRepositoryProvider, DoubleCheck.provider((Provider) fileRepositoryProvider));
      this.partnerNotificationRepositoryProvider = (Provider) PartnerNotificationRepository_Factory.create(databaseServiceProvider, (Provider) PartnerNotificationEntityFactory_Factory.create());
      this.bindPartnerNotificationRepositoryProvider = DoubleCheck.provider((Provider) partnerNotificationRepositoryProvider);
      // Takes the file placeholder, now completed.
      this.partnerReportRepositoryProvider = (Provider) PartnerReportRepository_Factory.create(databaseServiceProvider, bindFileRepositoryProvider, (Provider) PartnerReportEntityFactory_Factory.create());
      this.bindPartnerReportRepositoryProvider = DoubleCheck.provider((Provider) partnerReportRepositoryProvider);
      // Six inputs; the wrapper is added at the start of initialize4.
      this.uploadTicketFileServiceProvider = (Provider) UploadTicketFileService_Factory.create(getConnectApiServiceProvider, localPreferenceRepositoryProvider, databaseServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getLogServiceProvider);
    }

    /**
     * Wires ticket files and authentication, then opens the call repository cycle: a placeholder
     * is made and captured by the call object factories before CallRepository can exist. P2PCall's
     * Factory provider is made at the start of initialize5, so the two steps must stay in that
     * order.
     */
    @SuppressWarnings("unchecked")
    private void initialize4(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      this.bindUploadTicketFileServiceProvider = DoubleCheck.provider(uploadTicketFileServiceProvider);
      // Unwrapped; TicketsRepository in initialize6 takes this same provider and gets its own
      // instance.
      this.ticketFileEntityFactoryProvider = (Provider) TicketFileEntityFactory_Factory.create(getDateTimeUtilsProvider);
      this.ticketFilesRepositoryProvider = (Provider) TicketFilesRepository_Factory.create(bindUploadTicketFileServiceProvider, databaseServiceProvider, ticketFileEntityFactoryProvider);
      this.bindTicketFilesRepositoryProvider = DoubleCheck.provider(ticketFilesRepositoryProvider);
      // Takes counterpart, session info, department and date-time providers; only AuthRepository
      // uses it.
      this.agentEntityFactoryProvider = (Provider) AgentEntityFactory_Factory.create(getCounterpartRepositoryProvider, getSessionInfoRepositoryProvider, getDepartmentRepositoryProvider, getDateTimeUtilsProvider);
      // Fifteen inputs, including the three wrapped message repositories and the file placeholder
      // completed in initialize3.
      this.authRepositoryProvider = (Provider) AuthRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindConferenceMessageRepositoryProvider, bindPinnedRepositoryProvider, bindMentionsRepositoryProvider, getContextProvider, bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, (Provider) AgentShortEntityFactory_Factory.create(), agentEntityFactoryProvider, (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider);
      this.bindAuthRepositoryProvider = DoubleCheck.provider(authRepositoryProvider);
      // Takes the wrapped auth, current user and endpoint repositories, so it follows all three.
      this.authInteractorProvider = (Provider) AuthInteractor_Factory.create(localPreferenceRepositoryProvider, bindAuthRepositoryProvider, bindCurrentUserRepositoryProvider, bindEndpointRepositoryProvider);
      this.bindAuthInteractorProvider = DoubleCheck.provider(authInteractorProvider);
      this.getSignalingServiceProvider = new GetSignalingServiceProvider(appCoreComponentParam);
      this.getSoundUtilsProvider = new GetSoundUtilsProvider(appCoreComponentParam);
      // CallRepository needs CallService, CallService needs the call object factory, and that
      // factory needs the call objects below, which need the call repository; this placeholder
      // breaks the loop.
      this.bindCallRepositoryProvider = (Provider) new DelegateFactory();
      this.iceServerRepositoryProvider = (Provider) IceServerRepository_Factory.create(databaseServiceProvider);
      this.bindIceServerRepositoryProvider = DoubleCheck.provider(iceServerRepositoryProvider);
      // Nine inputs; client user calls also take the client user and support line repositories,
      // which the echo and empty calls do not.
      this.clientUserCallProvider = ClientUserCall_Factory.create(bindClientUserRepositoryProvider, getXmppServiceProvider, getContextProvider, bindSupportLineRepositoryProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider4 = ClientUserCall_Factory_Impl.createFactoryProvider(clientUserCallProvider);
      // Eight inputs: the client user call's set without the client user repository.
      this.receivedSupportLineCallProvider = ReceivedSupportLineCall_Factory.create(getXmppServiceProvider, getContextProvider, bindSupportLineRepositoryProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider5 = ReceivedSupportLineCall_Factory_Impl.createFactoryProvider(receivedSupportLineCallProvider);
      // Takes only the five inputs common to all calls: call placeholder, current user, agent, ICE
      // server and call-accept.
      this.echoCallProvider = EchoCall_Factory.create(bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider6 = EchoCall_Factory_Impl.createFactoryProvider(echoCallProvider);
      // Adds the conference repository placeholder, completed in initialize2, and XMPP to the
      // common five.
      this.conferenceCallProvider = ConferenceCall_Factory.create(bindConferenceRepositoryProvider, getXmppServiceProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider7 = ConferenceCall_Factory_Impl.createFactoryProvider(conferenceCallProvider);
      // Same five inputs as the echo call.
      this.emptyCallProvider = EmptyCall_Factory.create(bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider8 = EmptyCall_Factory_Impl.createFactoryProvider(emptyCallProvider);
      // Adds XMPP, the P2P message repository and date-time utilities to the common five.
      this.p2PCallProvider = P2PCall_Factory.create(getXmppServiceProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider, bindP2PMessagesRepositoryProvider, getDateTimeUtilsProvider);
    }

    // Wires the call objects, call service, call/colleague/contact repositories and interactors.
    @SuppressWarnings("unchecked")
    private void initialize5(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Completes the P2P call pair whose concrete factory initialize4 assigned.
      this.factoryProvider9 = P2PCall_Factory_Impl.createFactoryProvider(p2PCallProvider);
      // Factory providers go in the order client user, received support line, echo, conference,
      // empty, P2P, with the sound utilities first.
      this.callObjectFactoryServiceProvider = CallObjectFactoryService_Factory.create(getSoundUtilsProvider, factoryProvider4, factoryProvider5, factoryProvider6, factoryProvider7, factoryProvider8, factoryProvider9);
      this.bindCallObjectFactoryProvider = DoubleCheck.provider((Provider) callObjectFactoryServiceProvider);
      // Captures the cached call object factory, the media service and the locale time utilities.
      this.callServiceProvider = CallService_Factory.create(getMediaServiceProvider, bindCallObjectFactoryProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider);
      this.bindCallServiceProvider = DoubleCheck.provider((Provider) callServiceProvider);
      this.getCallAvailabilityStrategyProvider = new GetCallAvailabilityStrategyProvider(baseLogicComponentParam);
      this.sessionInfoEntityProvider = SessionInfoEntity_Factory.create(getCallAvailabilityStrategyProvider);
      this.factoryProvider10 = SessionInfoEntity_Factory_Impl.createFactoryProvider(sessionInfoEntityProvider);
      // Takes the SessionInfoEntity.Factory provider, not a session info entity.
      this.unknownAgentEntityProvider = UnknownAgentEntity_Factory.create(factoryProvider10);
      this.factoryProvider11 = UnknownAgentEntity_Factory_Impl.createFactoryProvider(unknownAgentEntityProvider);
      // Twelve inputs, including the cached CallService, which closes the loop back to the
      // placeholder.
      this.callRepositoryProvider = CallRepository_Factory.create(getContextProvider, getXmppServiceProvider, getSignalingServiceProvider, bindMediaRepositoryProvider, databaseServiceProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider, bindConferenceRepositoryProvider, bindEndpointRepositoryProvider, bindCallServiceProvider, localPreferenceRepositoryProvider, factoryProvider11);
      // The call objects, CallInteractor, MessageFabricInteractor and NotificationInteractor now
      // reach one cached CallRepository through the placeholder.
      DelegateFactory.setDelegate(bindCallRepositoryProvider, DoubleCheck.provider((Provider) callRepositoryProvider));
      this.callInteractorProvider = CallInteractor_Factory.create(bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getLogServiceProvider, getLocaleServiceProvider);
      this.bindCallInteractorProvider = DoubleCheck.provider((Provider) callInteractorProvider);
      this.colleagueEntityFactoryProvider = ColleagueEntityFactory_Factory.create(getAgentRepositoryProvider);
      // Three entity factories are created inline; only the colleague entity factory is held in a
      // field.
      this.colleagueRepositoryProvider = ColleagueRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, colleagueEntityFactoryProvider, CloudColleagueEntityFactory_Factory.create(), LinkedMessageInfoFactory_Factory.create(), PinnedEntityFactory_Factory.create(), bindPinnedRepositoryProvider, bindMentionsRepositoryProvider);
      this.bindColleagueRepositoryProvider = DoubleCheck.provider((Provider) colleagueRepositoryProvider);
      // Unwrapped; used only by BusinessContactRepository.
      this.businessContactEntityFactoryProvider = BusinessContactEntityFactory_Factory.create(getAgentRepositoryProvider, bindMentionsRepositoryProvider);
      this.businessContactRepositoryProvider = BusinessContactRepository_Factory.create(databaseServiceProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getConnectApiServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, businessContactEntityFactoryProvider, CloudBusinessContactEntityFactory_Factory.create(), LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, bindMentionsRepositoryProvider);
      this.bindBusinessContactRepositoryProvider = DoubleCheck.provider((Provider) businessContactRepositoryProvider);
      // Twelve inputs drawn from repositories built in earlier steps, so it cannot move ahead of
      // any of them.
      this.forwardMessageInteractorProvider = ForwardMessageInteractor_Factory.create(bindColleagueRepositoryProvider, bindClientUserRepositoryProvider, getAgentRepositoryProvider, bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindConferenceMessageRepositoryProvider, bindBusinessContactRepositoryProvider, bindSupportLineRepositoryProvider, getCounterpartRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, getLocaleServiceProvider);
      this.bindForwardMessageInteractorProvider = DoubleCheck.provider((Provider) forwardMessageInteractorProvider);
      this.chatDraftRepositoryProvider = ChatDraftRepository_Factory.create(databaseServiceProvider);
      this.bindChatDraftRepositoryProvider = DoubleCheck.provider((Provider) chatDraftRepositoryProvider);
      // Set here; TicketsRepository in initialize6 reads it.
      this.ticketEntityFactoryProvider = TicketEntityFactory_Factory.create(getAgentRepositoryProvider, getCounterpartRepositoryProvider);
    }

    /**
     * Wires the tickets repository, chat interactors, statistics and RDA object factories, and
     * creates three placeholders: chat controller, client user chat interactor and RDA repository.
     * Any get() through one of these throws IllegalStateException until
     * DelegateFactory.setDelegate has given it a delegate.
     */
    private void initialize6(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      this.ticketFilterEntityFactoryProvider = (Provider) TicketFilterEntityFactory_Factory.create(getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider);
      // Twenty-four inputs with ten entity factories built inline; it takes the
      // UnknownAgentEntity.Factory provider from initialize5, so this step must follow that one.
      this.ticketsRepositoryProvider = (Provider) TicketsRepository_Factory.create(databaseServiceProvider, getXmppServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, localPreferenceRepositoryProvider, (Provider) TicketChannelEntityFactory_Factory.create(), (Provider) TicketKindEntityFactory_Factory.create(), (Provider) TicketStatusEntityFactory_Factory.create(), (Provider) TicketTypeEntityFactory_Factory.create(), ticketEntityFactoryProvider, ticketFilterEntityFactoryProvider, ticketFileEntityFactoryProvider, (Provider) AgentShortEntityFactory_Factory.create(), (Provider) TicketFullEntityFactory_Factory.create(), (Provider) CounterpartShortEntityFactory_Factory.create(), (Provider) TicketHistoryItemEntityFactory_Factory.create(), (Provider) TicketMessageEntityFactory_Factory.create(), (Provider) TicketTemplateEntityFactory_Factory.create(), getLogServiceProvider, getDateTimeLocaleUtilsProvider, factoryProvider11);
      this.bindTicketsRepositoryProvider = DoubleCheck.provider((Provider) ticketsRepositoryProvider);
      // Chat controller placeholder; the four chat interactors below capture it.
      this.bindChatControllerProvider = (Provider) new DelegateFactory();
      this.colleagueChatInteractorProvider = (Provider) ColleagueChatInteractor_Factory.create(bindColleagueRepositoryProvider, bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindChatDraftRepositoryProvider, bindReactionsRepositoryProvider, getLogServiceProvider, bindChatControllerProvider, getDateTimeUtilsProvider, bindMentionsRepositoryProvider, bindBusinessContactRepositoryProvider);
      this.bindColleagueChatInteractorProvider = DoubleCheck.provider((Provider) colleagueChatInteractorProvider);
      // Same shape as the colleague chat interactor, but the business contact repository comes
      // first.
      this.businessContactChatInteractorProvider = (Provider) BusinessContactChatInteractor_Factory.create(bindBusinessContactRepositoryProvider, bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindChatDraftRepositoryProvider, bindColleagueRepositoryProvider, bindReactionsRepositoryProvider, getLogServiceProvider, bindChatControllerProvider, getDateTimeUtilsProvider, bindMentionsRepositoryProvider);
      this.bindBusinessContactChatInteractorProvider = DoubleCheck.provider((Provider) businessContactChatInteractorProvider);
      // Eleven inputs; conference chats take the conference message repository instead of the P2P
      // one.
      this.conferenceChatInteractorProvider = (Provider) ConferenceChatInteractor_Factory.create(bindConferenceRepositoryProvider, bindConferenceMessageRepositoryProvider, bindFileRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindChatDraftRepositoryProvider, bindReactionsRepositoryProvider, getLogServiceProvider, getDateTimeUtilsProvider, bindChatControllerProvider, bindMentionsRepositoryProvider);
      this.bindConferenceChatInteractorProvider = DoubleCheck.provider((Provider) conferenceChatInteractorProvider);
      // Support line chats take the client user, support line and support line message
      // repositories.
      this.supportLineChatInteractorProvider = (Provider) SupportLineChatInteractor_Factory.create(bindClientUserRepositoryProvider, bindSupportLineRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindChatDraftRepositoryProvider, bindReactionsRepositoryProvider, getLogServiceProvider, getDateTimeUtilsProvider, bindChatControllerProvider, bindMentionsRepositoryProvider);
      this.bindSupportLineChatInteractorProvider = DoubleCheck.provider((Provider) supportLineChatInteractorProvider);
      // Placeholder that getClientUserChatInteractor reads through.
      this.bindClientUserChatInteractorProvider = (Provider) new DelegateFactory();
      this.getRdaServiceProvider = new GetRdaServiceProvider(rdaCoreComponentParam);
      this.rdaPreferenceRepositoryProvider = new RdaPreferenceRepositoryProvider(baseLogicComponentParam);
      // RDA repository placeholder, captured by the three RDA factories below and later by
      // NotificationInteractor and RdaInteractor.
      this.bindRdaRepositoryProvider = (Provider) new DelegateFactory();
      this.getStatisticServiceProvider = new GetStatisticServiceProvider(appCoreComponentParam);
      this.statisticRepositoryProvider = (Provider) StatisticRepository_Factory.create(getStatisticServiceProvider);
      this.bindStatisticRepositoryProvider = DoubleCheck.provider((Provider) statisticRepositoryProvider);
      // P2P RDA takes the P2P message repository; the client user variant takes the support line
      // and client user repositories instead, and the received support line variant only the
      // support line one.
      this.p2PRdaProvider = P2PRda_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindStatisticRepositoryProvider, bindP2PMessagesRepositoryProvider, getXmppServiceProvider, getLogServiceProvider);
      this.factoryProvider12 = P2PRda_Factory_Impl.createFactoryProvider(p2PRdaProvider);
      this.clientUserRdaProvider = ClientUserRda_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindStatisticRepositoryProvider, bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, getXmppServiceProvider, getLogServiceProvider);
      this.factoryProvider13 = ClientUserRda_Factory_Impl.createFactoryProvider(clientUserRdaProvider);
      this.receivedSupportLineRdaProvider = ReceivedSupportLineRda_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindStatisticRepositoryProvider, bindSupportLineRepositoryProvider, getXmppServiceProvider, getLogServiceProvider);
      this.factoryProvider14 = ReceivedSupportLineRda_Factory_Impl.createFactoryProvider(receivedSupportLineRdaProvider);
    }

    /**
     * Wires interactors that build on repositories from earlier steps. It reads
     * chatEntityInteractorProvider and bindXmppControllerProvider, so both must be assigned before
     * this step runs.
     */
    private void initialize8(final ProviderRepositoryModule providerRepositoryModule,
        final ProviderDomainModule providerDomainModule, final ContextComponent contextComponent,
        final UtilsComponent utilsComponent, final NetworkCoreComponent networkCoreComponent,
        final AppCoreComponent appCoreComponent, final RdaCoreComponent rdaCoreComponent,
        final BaseLogicComponent baseLogicComponent, final SharedLogicComponent sharedLogicComponent,
        final DatabaseCoreComponent databaseCoreComponent, final ApiCoreComponent apiCoreComponent) {
      // DoubleCheck.provider rejects null, so chatEntityInteractorProvider must already hold a
      // provider here.
      this.bindChatEntityInteractorProvider = DoubleCheck.provider(chatEntityInteractorProvider);
      this.commentInteractorProvider = (Provider) CommentInteractor_Factory.create(bindCommentRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindClientUserRepositoryProvider);
      this.bindCommentInteractorProvider = DoubleCheck.provider(commentInteractorProvider);
      // Seven inputs spanning colleague, client, conference and business contact repositories.
      this.conferenceManagementInteractorProvider = (Provider) ConferenceManagementInteractor_Factory.create(bindColleagueRepositoryProvider, bindClientUserRepositoryProvider, getAgentRepositoryProvider, bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindConferenceMessageRepositoryProvider, bindBusinessContactRepositoryProvider);
      this.bindConferenceManagementInteractorProvider = DoubleCheck.provider(conferenceManagementInteractorProvider);
      // Two cloud entity factories are created inline; the repository is then shared through its
      // wrapper.
      this.cloudContactRepositoryProvider = (Provider) CloudContactRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, (Provider) CloudColleagueEntityFactory_Factory.create(), (Provider) CloudBusinessContactEntityFactory_Factory.create());
      this.bindCloudContactRepositoryProvider = DoubleCheck.provider(cloudContactRepositoryProvider);
      // Eleven inputs, including the cloud contact repository just above.
      this.contactsInteractorProvider = (Provider) ContactsInteractor_Factory.create(bindColleagueRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindP2PMessagesRepositoryProvider, bindConferenceMessageRepositoryProvider, bindCloudContactRepositoryProvider, localPreferenceRepositoryProvider, getLogServiceProvider, bindMentionsRepositoryProvider, getAgentRepositoryProvider);
      this.bindContactsInteractorProvider = DoubleCheck.provider(contactsInteractorProvider);
      // Captures bindXmppControllerProvider as it stands at this moment.
      this.fileInteractorProvider = (Provider) FileInteractor_Factory.create(bindFileRepositoryProvider, bindXmppControllerProvider);
      this.bindFileInteractorProvider = DoubleCheck.provider(fileInteractorProvider);
      this.chatSearchRepositoryProvider = (Provider) ChatSearchRepository_Factory.create(getConnectApiServiceProvider, (Provider) LinkedMessageInfoFactory_Factory.create());
      this.bindChatSearchRepositoryProvider = DoubleCheck.provider(chatSearchRepositoryProvider);
      this.chatSearchInteractorProvider = (Provider) ChatSearchInteractor_Factory.create(bindChatSearchRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider);
      this.bindChatSearchInteractorProvider = DoubleCheck.provider(chatSearchInteractorProvider);
      // Takes the tickets repository from initialize6.
      this.homeInteractorProvider = (Provider) HomeInteractor_Factory.create(bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindTicketsRepositoryProvider, getAgentRepositoryProvider, bindMentionsRepositoryProvider);
      this.bindHomeInteractorProvider = DoubleCheck.provider(homeInteractorProvider);
      this.linkRepositoryProvider = new LinkRepositoryProvider(baseLogicComponent);
      this.vcsRepositoryProvider = (Provider) VcsRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, bindEndpointRepositoryProvider);
      this.bindVcsRepositoryProvider = DoubleCheck.provider(vcsRepositoryProvider);
      // Combines the link and VCS repositories with the context, preferences and log service.
      this.linkInteractorProvider = (Provider) LinkInteractor_Factory.create(getContextProvider, linkRepositoryProvider, localPreferenceRepositoryProvider, bindVcsRepositoryProvider, getLogServiceProvider);
      this.bindLinkInteractorProvider = DoubleCheck.provider(linkInteractorProvider);
      // Depends only on the shared media repository.
      this.mediaInteractorProvider = (Provider) MediaInteractor_Factory.create(bindMediaRepositoryProvider);
      this.bindMediaInteractorProvider = DoubleCheck.provider(mediaInteractorProvider);
      // Eleven inputs, including the call repository placeholder completed in initialize5 and the
      // tickets repository.
      this.messageFabricInteractorProvider = (Provider) MessageFabricInteractor_Factory.create(bindCommentRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindConferenceRepositoryProvider, bindSupportLineRepositoryProvider, bindPartnerNotificationRepositoryProvider, bindFileRepositoryProvider, bindPartnerReportRepositoryProvider, bindCallRepositoryProvider, bindTicketsRepositoryProvider);
    }

    /**
     * Wires notification, update, preference, profile, QR code and RDA interactors; the update
     * repository must be wrapped before LocalPreferenceInteractor captures it.
     */
    private void initialize9(final ProviderRepositoryModule providerRepositoryModule,
        final ProviderDomainModule providerDomainModule, final ContextComponent contextComponent,
        final UtilsComponent utilsComponent, final NetworkCoreComponent networkCoreComponent,
        final AppCoreComponent appCoreComponent, final RdaCoreComponent rdaCoreComponent,
        final BaseLogicComponent baseLogicComponent,
        final SharedLogicComponent sharedLogicComponent,
        final DatabaseCoreComponent databaseCoreComponent, final ApiCoreComponent apiCoreComponent) {
      this.bindMessageFabricInteractorProvider = DoubleCheck.provider(messageFabricInteractorProvider);
      // Twenty inputs; it captures the RDA repository placeholder as well as the completed call
      // repository placeholder.
      this.notificationInteractorProvider = NotificationInteractor_Factory.create(getContextProvider, getCounterpartRepositoryProvider, bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, getAgentRepositoryProvider, bindColleagueRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceRepositoryProvider, bindPartnerNotificationRepositoryProvider, bindPartnerReportRepositoryProvider, bindCurrentUserRepositoryProvider, localPreferenceRepositoryProvider, bindRdaRepositoryProvider, bindCallRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindP2PMessagesRepositoryProvider, bindConferenceMessageRepositoryProvider, bindMentionsRepositoryProvider, bindTicketsRepositoryProvider, getLogServiceProvider);
      this.bindNotificationInteractorProvider = DoubleCheck.provider(notificationInteractorProvider);
      this.updateServiceProvider = UpdateService_Factory.create(getContextProvider, getLogServiceProvider);
      this.updaterNamedPipeServiceProvider = UpdaterNamedPipeService_Factory.create(getContextProvider, getLogServiceProvider);
      // Combines the two unwrapped update services; each UpdateRepository built gets its own pair.
      this.updateRepositoryProvider = UpdateRepository_Factory.create(updateServiceProvider, updaterNamedPipeServiceProvider);
      this.bindUpdateRepositoryProvider = DoubleCheck.provider(updateRepositoryProvider);
      // Seven inputs, including the wrapped update repository just above and the RDA preference
      // repository from initialize6.
      this.localPreferenceInteractorProvider = LocalPreferenceInteractor_Factory.create(getContextProvider, localPreferenceRepositoryProvider, bindEndpointRepositoryProvider, rdaPreferenceRepositoryProvider, bindUpdateRepositoryProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.bindLocalPreferenceInteractorProvider = DoubleCheck.provider(localPreferenceInteractorProvider);
      // A raw cast lets the LocalPreferenceInteractor factory stand in as a
      // WebPreferenceInteractor provider; the type is checked only when getWebPreferenceInteractor
      // returns, where a mismatch would throw ClassCastException.
      this.bindWebPreferenceInteractorProvider = DoubleCheck.provider((Provider) localPreferenceInteractorProvider);
      // Same cast for EmojiPreferenceInteractor; this wrapper caches a third, separate instance.
      this.bindEmojiPreferenceInteractorProvider = DoubleCheck.provider((Provider) localPreferenceInteractorProvider);
      this.profileInteractorProvider = ProfileInteractor_Factory.create(getContextProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getLocaleServiceProvider);
      this.bindProfileInteractorProvider = DoubleCheck.provider(profileInteractorProvider);
      this.getQrCodeServiceProvider = new GetQrCodeServiceProvider(appCoreComponent);
      this.qrCodeRepositoryProvider = QrCodeRepository_Factory.create(getQrCodeServiceProvider);
      this.bindQrCodeRepositoryProvider = DoubleCheck.provider(qrCodeRepositoryProvider);
      // Depends only on the wrapped QR code repository.
      this.qrCodeInteractorProvider = QrCodeInteractor_Factory.create(bindQrCodeRepositoryProvider);
      this.bindQrCodeInteractorProvider = DoubleCheck.provider(qrCodeInteractorProvider);
      this.agentForRdaRepositoryProvider = new AgentForRdaRepositoryProvider(baseLogicComponent);
      // Captures the RDA repository placeholder from initialize6.
      this.rdaInteractorProvider = RdaInteractor_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, agentForRdaRepositoryProvider, getAgentRepositoryProvider);
      this.bindRdaInteractorProvider = DoubleCheck.provider(rdaInteractorProvider);
      // One inline entity factory for RDA-by-code sessions.
      this.rdaByCodeRepositoryProvider = RdaByCodeRepository_Factory.create(getContextProvider, databaseServiceProvider, RdaByCodeSessionEntityFactory_Factory.create());
      this.bindRdaByCodeRepositoryProvider = DoubleCheck.provider(rdaByCodeRepositoryProvider);
      this.rdaByCodeInteractorProvider = RdaByCodeInteractor_Factory.create(bindRdaByCodeRepositoryProvider, agentForRdaRepositoryProvider);
      this.bindRdaByCodeInteractorProvider = DoubleCheck.provider(rdaByCodeInteractorProvider);
    }

    /**
     * Wires the side, support line, ticket, reroute and update interactors; the contacts
     * side-files factory assigned last here is wrapped at the start of initialize11.
     */
    @SuppressWarnings("unused")
    private void initialize10(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      this.businessContactSideInteractorProvider = BusinessContactSideInteractor_Factory.create(bindBusinessContactRepositoryProvider, getCounterpartRepositoryProvider);
      this.bindBusinessContactSideInteractorProvider = DoubleCheck.provider((Provider) businessContactSideInteractorProvider);
      this.clientSideInteractorProvider = ClientSideInteractor_Factory.create(bindClientUserRepositoryProvider, bindSupportLineRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getLocaleServiceProvider);
      this.bindClientSideInteractorProvider = DoubleCheck.provider((Provider) clientSideInteractorProvider);
      this.colleagueSideInteractorProvider = ColleagueSideInteractor_Factory.create(bindColleagueRepositoryProvider, getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider);
      this.bindColleagueSideInteractorProvider = DoubleCheck.provider((Provider) colleagueSideInteractorProvider);
      this.conferenceSideInteractorProvider = ConferenceSideInteractor_Factory.create(bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindClientUserRepositoryProvider, bindColleagueRepositoryProvider, bindSupportLineRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceMessageRepositoryProvider, getAgentRepositoryProvider);
      this.bindConferenceSideInteractorProvider = DoubleCheck.provider((Provider) conferenceSideInteractorProvider);
      this.supportLineSideInteractorProvider = SupportLineSideInteractor_Factory.create(bindSupportLineRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getLocaleServiceProvider);
      this.bindSupportLineSideInteractorProvider = DoubleCheck.provider((Provider) supportLineSideInteractorProvider);
      this.supportLinesInteractorProvider = SupportLinesInteractor_Factory.create(bindSupportLineRepositoryProvider, bindCurrentUserRepositoryProvider, bindClientUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, localPreferenceRepositoryProvider, bindMentionsRepositoryProvider);
      this.bindSupportLinesInteractorProvider = DoubleCheck.provider((Provider) supportLinesInteractorProvider);
      // Captures bindXmppControllerProvider as it stands when this step runs.
      this.ticketFilesInteractorProvider = TicketFilesInteractor_Factory.create(getContextProvider, bindCurrentUserRepositoryProvider, bindTicketFilesRepositoryProvider, getAgentRepositoryProvider, bindXmppControllerProvider);
      this.bindTicketFilesInteractorProvider = DoubleCheck.provider((Provider) ticketFilesInteractorProvider);
      this.ticketHistoryInteractorProvider = TicketHistoryInteractor_Factory.create(bindTicketsRepositoryProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.bindTicketHistoryInteractorProvider = DoubleCheck.provider((Provider) ticketHistoryInteractorProvider);
      // Seven inputs, including the tickets repository from initialize6 and the support line
      // repository from initialize3.
      this.ticketsInteractorProvider = TicketsInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindTicketsRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindSupportLineRepositoryProvider, localPreferenceRepositoryProvider, bindClientUserRepositoryProvider);
      this.bindTicketsInteractorProvider = DoubleCheck.provider((Provider) ticketsInteractorProvider);
      this.treatmentRerouteInteractorProvider = TreatmentRerouteInteractor_Factory.create(bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.bindTreatmentRerouteInteractorProvider = DoubleCheck.provider((Provider) treatmentRerouteInteractorProvider);
      // Takes the update repository wrapped in initialize9.
      this.updateInteractorProvider = UpdateInteractor_Factory.create(bindUpdateRepositoryProvider, localPreferenceRepositoryProvider);
      this.bindUpdateInteractorProvider = DoubleCheck.provider((Provider) updateInteractorProvider);
      this.conferenceSideFilesInteractorProvider = ConferenceSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, bindConferenceMessageRepositoryProvider, bindConferenceRepositoryProvider, getLogServiceProvider);
      this.bindConferenceSideFilesInteractorProvider = DoubleCheck.provider((Provider) conferenceSideFilesInteractorProvider);
      this.contactsSideFilesInteractorProvider = ContactsSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, getLogServiceProvider);
    }

    /**
     * Wires the remaining side-file interactors, the event and typing services, the exception
     * controller and the three monitors; the event service is wrapped before TypingService and
     * both load monitors capture it.
     */
    @SuppressWarnings("unused")
    private void initialize11(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Completes the pair whose factory initialize10 assigned.
      this.bindContactsSideFilesInteractorProvider = DoubleCheck.provider((Provider) contactsSideFilesInteractorProvider);
      this.clientsSideFilesInteractorProvider = ClientsSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindClientUserRepositoryProvider, getLogServiceProvider);
      this.bindClientsSideFilesInteractorProvider = DoubleCheck.provider((Provider) clientsSideFilesInteractorProvider);
      this.supportLineSideFilesInteractorProvider = SupportLineSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindSupportLineRepositoryProvider, getLogServiceProvider);
      this.bindSupportLineSideFilesInteractorProvider = DoubleCheck.provider((Provider) supportLineSideFilesInteractorProvider);
      // FileErrorHandler's factory takes no inputs and is wrapped directly, with no concrete
      // field.
      this.bindFileErrorHandlerProvider = DoubleCheck.provider((Provider) FileErrorHandler_Factory.create());
      this.applicationEventServiceProvider = ApplicationEventService_Factory.create(getLogServiceProvider);
      this.bindApplicationEventServiceProvider = DoubleCheck.provider((Provider) applicationEventServiceProvider);
      // Captures bindXmppInteractorProvider and the cached event service.
      this.typingServiceProvider = TypingService_Factory.create(bindXmppInteractorProvider, bindApplicationEventServiceProvider, getLogServiceProvider, getLocaleServiceProvider);
      this.bindTypingServiceProvider = DoubleCheck.provider((Provider) typingServiceProvider);
      this.getApiExceptionsNotifierProvider = new GetApiExceptionsNotifierProvider(apiCoreComponentParam);
      this.getNoApiExceptionsNotifierProvider = new GetNoApiExceptionsNotifierProvider(rdaCoreComponentParam);
      // Combines the API core notifier with the RDA core notifier.
      this.apiExceptionsControllerProvider = ApiExceptionsController_Factory.create(getApiExceptionsNotifierProvider, getNoApiExceptionsNotifierProvider);
      this.bindApiExceptionsControllerProvider = DoubleCheck.provider((Provider) apiExceptionsControllerProvider);
      this.functionCallMonitorProvider = FunctionCallMonitor_Factory.create(getLogServiceProvider);
      this.bindFunctionCallMonitorProvider = DoubleCheck.provider((Provider) functionCallMonitorProvider);
      // Takes the context, the log service and the shared event service.
      this.cpuLoadMonitorProvider = CpuLoadMonitor_Factory.create(getContextProvider, getLogServiceProvider, bindApplicationEventServiceProvider);
      this.bindCpuLoadMonitorProvider = DoubleCheck.provider((Provider) cpuLoadMonitorProvider);
      this.memoryLoadMonitorProvider = MemoryLoadMonitor_Factory.create(getLogServiceProvider, bindApplicationEventServiceProvider);
      // The memory load monitor is stored under the field name used by getHeapDumpHelper.
      this.bindHeapDumpHelperProvider = DoubleCheck.provider((Provider) memoryLoadMonitorProvider);
    }

    /**
     * Returns the same instance that SupportLineRepository, the call and RDA objects and the
     * interactors here received; the first get() on the wrapper anywhere builds it.
     */
    @Override
    public IClientUserRepository getClientUserRepository() {
      return bindClientUserRepositoryProvider.get();
    }

    @Override
    public ICommentRepository getCommentRepository() {
      return bindCommentRepositoryProvider.get();
    }

    /**
     * Goes through the conference placeholder to its DoubleCheck; the constructor completes that
     * placeholder in initialize2 before any getter can run.
     */
    @Override
    public IConferenceRepository getConferenceRepository() {
      return bindConferenceRepositoryProvider.get();
    }

    @Override
    public ICurrentUserRepository getCurrentUserRepository() {
      // The current user repository returned here is the one every consumer in this graph
      // received.
      return bindCurrentUserRepositoryProvider.get();
    }

    @Override
    public IEndpointRepository getEndpointRepository() {
      return bindEndpointRepositoryProvider.get();
    }

    /**
     * Goes through the file placeholder, completed in initialize3, to one cached FileRepository.
     */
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
     * The getter's name differs from the field's; it returns the cached UploadTicketFileService.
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
      // Returns one cached CallInteractor; the first call is when CallInteractor's factory runs
      // and requests its inputs from the providers it captured.
      return bindCallInteractorProvider.get();
    }

    @Override
    public IForwardMessageInteractor getForwardMessageInteractor() {
      return bindForwardMessageInteractorProvider.get();
    }

    @Override
    public IClientUserChatInteractor getClientUserChatInteractor() {
      // Reads through a DelegateFactory and throws IllegalStateException if that placeholder has
      // no delegate.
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
      // Returns the instance cached by bindLocalPreferenceInteractorProvider, distinct from the
      // web and emoji preference objects.
      return bindLocalPreferenceInteractorProvider.get();
    }

    @Override
    public WebPreferenceInteractor getWebPreferenceInteractor() {
      // Returns the second cached LocalPreferenceInteractor, typed as WebPreferenceInteractor.
      return bindWebPreferenceInteractorProvider.get();
    }

    @Override
    public EmojiPreferenceInteractor getEmojiPreferenceInteractor() {
      // Returns the third cached LocalPreferenceInteractor, typed as EmojiPreferenceInteractor.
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

    @Override
    public IIdleSystemService getIdleSystemWorker() {
      return bindIdleSystemServiceProvider.get();
    }

    @Override
    public IChatController getChatController() {
      // Reads through the chat controller placeholder; throws IllegalStateException if it has no
      // delegate.
      return bindChatControllerProvider.get();
    }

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

    @Override
    public ICallObjectFactory getCallObjectFactory() {
      // Same cached object that CallService received.
      return bindCallObjectFactoryProvider.get();
    }

    @Override
    public ICallService getCallService() {
      // Same cached CallService that CallRepository received.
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

    @Override
    public IMemoryLoadMonitor getHeapDumpHelper() {
      // Returns the cached MemoryLoadMonitor.
      return bindHeapDumpHelperProvider.get();
    }

    // Each provider asks a dependency component for one instance and rejects a null result.
    private static final class DatabaseServiceProvider implements Provider<DatabaseService> {
      /**
       * Set once in the constructor; the adapter never replaces it.
       */
      private final DatabaseCoreComponent databaseCoreComponent;

      DatabaseServiceProvider(DatabaseCoreComponent databaseCoreComponent) {
        this.databaseCoreComponent = databaseCoreComponent;
      }

      /**
       * Calls the component on every get(); checkNotNullFromComponent throws NullPointerException
       * when it returns null, so a bad component shows up on first use, not in build().
       */
      @Override
      public DatabaseService get() {
        return Preconditions.checkNotNullFromComponent(databaseCoreComponent.databaseService());
      }
    }

    /**
     * Backs getAgentRepositoryProvider, the input passed to more than twenty factories here.
     */
    private static final class GetAgentRepositoryProvider implements Provider<IAgentRepository> {
      private final BaseLogicComponent baseLogicComponent;

      GetAgentRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      /**
       * No caching in the adapter: each factory get() that needs the agent repository calls
       * getAgentRepository() again.
       */
      @Override
      public IAgentRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.getAgentRepository());
      }
    }

    /**
     * Backs getConnectApiServiceProvider.
     */
    private static final class GetConnectApiServiceProvider implements Provider<ConnectApiService> {
      private final AppCoreComponent appCoreComponent;

      GetConnectApiServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public ConnectApiService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getConnectApiService());
      }
    }

    /**
     * Backs getXmppServiceProvider.
     */
    private static final class GetXmppServiceProvider implements Provider<IXmppService> {
      private final AppCoreComponent appCoreComponent;

      GetXmppServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public IXmppService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getXmppService());
      }
    }

    /**
     * Backs getContextProvider; each get() calls getContext() anew.
     */
    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    /**
     * Reads localPreferenceRepository(), which has no get prefix on BaseLogicComponent.
     */
    private static final class LocalPreferenceRepositoryProvider implements Provider<ILocalPreferenceRepository> {
      private final BaseLogicComponent baseLogicComponent;

      LocalPreferenceRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public ILocalPreferenceRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.localPreferenceRepository());
      }
    }

    /**
     * Backs getMediaServiceProvider, taken by MediaRepository and CallService.
     */
    private static final class GetMediaServiceProvider implements Provider<IMediaService> {
      private final AppCoreComponent appCoreComponent;

      GetMediaServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public IMediaService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getMediaService());
      }
    }

    /**
     * Backs getSessionInfoRepositoryProvider.
     */
    private static final class GetSessionInfoRepositoryProvider implements Provider<ISessionInfoRepository> {
      private final BaseLogicComponent baseLogicComponent;

      GetSessionInfoRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public ISessionInfoRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.getSessionInfoRepository());
      }
    }

    /**
     * Backs getLogServiceProvider, passed to many factories.
     */
    private static final class GetLogServiceProvider implements Provider<ILogService> {
      private final UtilsComponent utilsComponent;

      GetLogServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILogService get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
      }
    }

    /**
     * Backs getCounterpartRepositoryProvider.
     */
    private static final class GetCounterpartRepositoryProvider implements Provider<ICounterpartRepository> {
      private final BaseLogicComponent baseLogicComponent;

      GetCounterpartRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public ICounterpartRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.getCounterpartRepository());
      }
    }

    /**
     * Backs getDateTimeUtilsProvider.
     */
    private static final class GetDateTimeUtilsProvider implements Provider<IDateTimeUtils> {
      private final UtilsComponent utilsComponent;

      GetDateTimeUtilsProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public IDateTimeUtils get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getDateTimeUtils());
      }
    }

    /**
     * Backs getDepartmentRepositoryProvider, created in initialize2.
     */
    private static final class GetDepartmentRepositoryProvider implements Provider<IDepartmentRepository> {
      private final BaseLogicComponent baseLogicComponent;

      GetDepartmentRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public IDepartmentRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.getDepartmentRepository());
      }
    }

    /**
     * Backs getLocaleServiceProvider, created in initialize2.
     */
    private static final class GetLocaleServiceProvider implements Provider<ILocale> {
      private final UtilsComponent utilsComponent;

      GetLocaleServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILocale get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService());
      }
    }

    /**
     * Backs getDateTimeLocaleUtilsProvider, created in initialize3.
     */
    private static final class GetDateTimeLocaleUtilsProvider implements Provider<IDateTimeLocaleUtils> {
      private final UtilsComponent utilsComponent;

      GetDateTimeLocaleUtilsProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public IDateTimeLocaleUtils get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getDateTimeLocaleUtils());
      }
    }

    /**
     * Backs getSignalingServiceProvider, taken only by CallRepository.
     */
    private static final class GetSignalingServiceProvider implements Provider<ISignalingService> {
      private final AppCoreComponent appCoreComponent;

      GetSignalingServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public ISignalingService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getSignalingService());
      }
    }

    /**
     * Backs getSoundUtilsProvider, taken only by CallObjectFactoryService.
     */
    private static final class GetSoundUtilsProvider implements Provider<ISoundUtils> {
      private final AppCoreComponent appCoreComponent;

      GetSoundUtilsProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public ISoundUtils get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getSoundUtils());
      }
    }

    /**
     * Backs getCallAvailabilityStrategyProvider, the input of SessionInfoEntity's factory.
     */
    private static final class GetCallAvailabilityStrategyProvider implements Provider<CallAvailabilityStrategy> {
      private final BaseLogicComponent baseLogicComponent;

      GetCallAvailabilityStrategyProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public CallAvailabilityStrategy get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.getCallAvailabilityStrategy());
      }
    }

    private static final class GetRdaServiceProvider implements Provider<RdaService> {
      private final RdaCoreComponent rdaCoreComponent;

      GetRdaServiceProvider(RdaCoreComponent rdaCoreComponent) {
        this.rdaCoreComponent = rdaCoreComponent;
      }

      @Override
      public RdaService get() {
        return Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService());
      }
    }

    /**
     * Reads rdaPreferenceRepository() from BaseLogicComponent for LocalPreferenceInteractor.
     */
    private static final class RdaPreferenceRepositoryProvider implements Provider<IRdaPreferenceRepository> {
      private final BaseLogicComponent baseLogicComponent;

      RdaPreferenceRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public IRdaPreferenceRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.rdaPreferenceRepository());
      }
    }

    /**
     * Backs getStatisticServiceProvider, the only input of StatisticRepository.
     */
    private static final class GetStatisticServiceProvider implements Provider<IStatisticService> {
      private final AppCoreComponent appCoreComponent;

      GetStatisticServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public IStatisticService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getStatisticService());
      }
    }

    private static final class GetJNativeHookWrapperProvider implements Provider<JNativeHookWrapper> {
      private final UtilsComponent utilsComponent;

      GetJNativeHookWrapperProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public JNativeHookWrapper get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getJNativeHookWrapper());
      }
    }

    private static final class GetCentrifugeControllerProvider implements Provider<ICentrifugeController> {
      private final SharedLogicComponent sharedLogicComponent;

      GetCentrifugeControllerProvider(SharedLogicComponent sharedLogicComponent) {
        this.sharedLogicComponent = sharedLogicComponent;
      }

      @Override
      public ICentrifugeController get() {
        return Preconditions.checkNotNullFromComponent(sharedLogicComponent.getCentrifugeController());
      }
    }

    /**
     * Reads linkRepository() from BaseLogicComponent for LinkInteractor.
     */
    private static final class LinkRepositoryProvider implements Provider<ILinkRepository> {
      private final BaseLogicComponent baseLogicComponent;

      LinkRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public ILinkRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.linkRepository());
      }
    }

    /**
     * Backs getQrCodeServiceProvider, the only input of QrCodeRepository.
     */
    private static final class GetQrCodeServiceProvider implements Provider<IQrCodeService> {
      private final AppCoreComponent appCoreComponent;

      GetQrCodeServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public IQrCodeService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getQrCodeService());
      }
    }

    /**
     * Reads agentForRdaRepository() for RdaInteractor and RdaByCodeInteractor.
     */
    private static final class AgentForRdaRepositoryProvider implements Provider<IAgentForRdaRepository> {
      private final BaseLogicComponent baseLogicComponent;

      AgentForRdaRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public IAgentForRdaRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.agentForRdaRepository());
      }
    }

    /**
     * Reads the API exceptions notifier from ApiCoreComponent for ApiExceptionsController.
     */
    private static final class GetApiExceptionsNotifierProvider implements Provider<IApiExceptionsNotifier> {
      private final ApiCoreComponent apiCoreComponent;

      GetApiExceptionsNotifierProvider(ApiCoreComponent apiCoreComponent) {
        this.apiCoreComponent = apiCoreComponent;
      }

      @Override
      public IApiExceptionsNotifier get() {
        return Preconditions.checkNotNullFromComponent(apiCoreComponent.getApiExceptionsNotifier());
      }
    }

    /**
     * Reads the no-API exceptions notifier from RdaCoreComponent, the second input of
     * ApiExceptionsController.
     */
    private static final class GetNoApiExceptionsNotifierProvider implements Provider<INoApiExceptionsNotifier> {
      private final RdaCoreComponent rdaCoreComponent;

      GetNoApiExceptionsNotifierProvider(RdaCoreComponent rdaCoreComponent) {
        this.rdaCoreComponent = rdaCoreComponent;
      }

      @Override
      public INoApiExceptionsNotifier get() {
        return Preconditions.checkNotNullFromComponent(rdaCoreComponent.getNoApiExceptionsNotifier());
      }
    }
  }
}
