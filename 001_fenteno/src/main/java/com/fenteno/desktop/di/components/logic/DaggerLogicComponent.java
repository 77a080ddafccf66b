/*
 * Builds the application's logic layer: a builder collects one module and nine upstream
 * components, and the resulting LogicComponent hands out repositories, interactors, controllers
 * and services assembled from them. Construction only links provider objects together, in nine
 * initialize steps that must run in order; no repository, interactor or service is created until a
 * getter or a dependent asks for it. Most bindings pair an unscoped factory with a DoubleCheck
 * wrapper, so each getter builds its object on first call and returns that same object afterwards.
 * Cycles among the conference, file, call, chat, rda and xmpp objects are closed with
 * DelegateFactory placeholders, which are filled in before the constructor returns. Objects owned
 * by upstream components enter through small adapter providers that ask the component again on
 * every get() and reject null.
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
import com.fenteno.desktop.core.data.factory.CurrentUserEntityFactory;
import com.fenteno.desktop.core.data.factory.CurrentUserEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.EndpointEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.FileTransferEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.FilesUploadEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ILinkedMessageInfoFactory;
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
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.mentions.MentionsRepository;
import com.fenteno.desktop.core.data.repositories.mentions.MentionsRepository_Factory;
import com.fenteno.desktop.core.data.repositories.mediapreference.MediaPreferencesRepository;
import com.fenteno.desktop.core.data.repositories.mediapreference.MediaPreferencesRepository_Factory;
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
import com.fenteno.desktop.core.data.repositories.rda.RdaRepository;
import com.fenteno.desktop.core.data.repositories.rda.RdaRepository_Factory;
import com.fenteno.desktop.core.data.repositories.rdabycode.IRdaByCodeRepository;
import com.fenteno.desktop.core.data.repositories.rdabycode.RdaByCodeRepository;
import com.fenteno.desktop.core.data.repositories.rdabycode.RdaByCodeRepository_Factory;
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
import com.fenteno.desktop.core.data.services.idle.IdleSystemService;
import com.fenteno.desktop.core.data.services.idle.IdleSystemService_Factory;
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
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideDownloadFileExecutorFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideDownloadFileServiceFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideUploadFileExecutorFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideUploadFileServiceFactory;
import com.fenteno.desktop.domain.domain.api.exceptions.ApiExceptionsController;
import com.fenteno.desktop.domain.domain.api.exceptions.ApiExceptionsController_Factory;
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController;
import com.fenteno.desktop.domain.domain.chat.ChatController;
import com.fenteno.desktop.domain.domain.chat.ChatController_Factory;
import com.fenteno.desktop.domain.domain.chat.IChatController;
import com.fenteno.desktop.domain.domain.interactors.auth.AuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.auth.AuthInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.CallInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.CallInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.BusinessContactChatInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ClientUserChatInteractor_Factory;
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
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.ChatEntityInteractor_Factory;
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
import com.fenteno.desktop.domain.domain.interactors.statistic.StatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.StatisticInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.SupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.SupportLinesInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.TicketDataInteractor_Factory;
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
import com.fenteno.desktop.domain.domain.interactors.xmpp.XmppInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.XmppInteractor_Factory;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.domain.xmpp.XmppController;
import com.fenteno.desktop.domain.domain.xmpp.XmppController_Factory;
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

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The unchecked and rawtypes suppressions cover the raw (Provider) casts used throughout the
 * initialize methods, which hand a provider typed by a concrete class to a slot typed by its
 * interface.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerLogicComponent {
  // Not instantiable; builder() is the only way in.
  private DaggerLogicComponent() {
  }

  // Returns a new Builder on every call, so two components built from two builders share no
  // memoized objects: each has its own DoubleCheck wrappers and its own instances.
  public static Builder builder() {
    return new Builder();
  }

  // Collects inputs through chained setters. Calling a setter again replaces the earlier value,
  // and build() can be called more than once, each time producing a separate component from the
  // values currently held.
  public static final class Builder {
    /**
     * Optional input; if it is still null when build() runs, a ProviderRepositoryModule made with
     * its no-argument constructor is used instead.
     */
    private ProviderRepositoryModule providerRepositoryModule;

    /**
     * Required, like every component field below it; build() refuses to proceed while any of them
     * is null. This one supplies only the IApplicationContext.
     */
    private ContextComponent contextComponent;

    /**
     * Source of the log service, date-time utils, date-time-locale utils, locale service and
     * JNativeHookWrapper used by the graph.
     */
    private UtilsComponent utilsComponent;

    private NetworkCoreComponent networkCoreComponent;

    /**
     * Source of the connect API service, XMPP service, media service, signaling service, sound
     * utils, statistic service and QR-code service.
     */
    private AppCoreComponent appCoreComponent;

    /**
     * Source of RdaService and of the INoApiExceptionsNotifier that ApiExceptionsController
     * receives.
     */
    private RdaCoreComponent rdaCoreComponent;

    /**
     * Source of the agent, local-preference, session-info, counterpart, department,
     * rda-preference, link and agent-for-rda repositories, plus the CallAvailabilityStrategy.
     */
    private BaseLogicComponent baseLogicComponent;

    private SharedLogicComponent sharedLogicComponent;

    /**
     * Source of the DatabaseService handed to most repositories here.
     */
    private DatabaseCoreComponent databaseCoreComponent;

    /**
     * Source of the IApiExceptionsNotifier, the only value taken from this component.
     */
    private ApiCoreComponent apiCoreComponent;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException at once on a null argument, so a null
     * can never be stored and reach build(); the builder itself is returned for chaining. The
     * other setters behave the same way.
     */
    public Builder providerRepositoryModule(ProviderRepositoryModule providerRepositoryModule) {
      this.providerRepositoryModule = Preconditions.checkNotNull(providerRepositoryModule);
      return this;
    }

    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder networkCoreComponent(NetworkCoreComponent networkCoreComponent) {
      this.networkCoreComponent = Preconditions.checkNotNull(networkCoreComponent);
      return this;
    }

    public Builder appCoreComponent(AppCoreComponent appCoreComponent) {
      this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
      return this;
    }

    public Builder rdaCoreComponent(RdaCoreComponent rdaCoreComponent) {
      this.rdaCoreComponent = Preconditions.checkNotNull(rdaCoreComponent);
      return this;
    }

    public Builder baseLogicComponent(BaseLogicComponent baseLogicComponent) {
      this.baseLogicComponent = Preconditions.checkNotNull(baseLogicComponent);
      return this;
    }

    public Builder sharedLogicComponent(SharedLogicComponent sharedLogicComponent) {
      this.sharedLogicComponent = Preconditions.checkNotNull(sharedLogicComponent);
      return this;
    }

    public Builder databaseCoreComponent(DatabaseCoreComponent databaseCoreComponent) {
      this.databaseCoreComponent = Preconditions.checkNotNull(databaseCoreComponent);
      return this;
    }

    public Builder apiCoreComponent(ApiCoreComponent apiCoreComponent) {
      this.apiCoreComponent = Preconditions.checkNotNull(apiCoreComponent);
      return this;
    }

    /**
     * Validates the inputs, then constructs the component; all provider wiring happens in the
     * LogicComponentImpl constructor, and that wiring does not call get() on anything.
     */
    public LogicComponent build() {
      // The default is written back into the builder field, so a second build() from the same
      // builder reuses this module instance rather than creating another.
      if (providerRepositoryModule == null) {
        this.providerRepositoryModule = new ProviderRepositoryModule();
      }
      // checkBuilderRequirement throws IllegalStateException naming the missing class. The checks
      // run in this order, so if several components are missing, only the first one in this list
      // is reported.
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
      Preconditions.checkBuilderRequirement(rdaCoreComponent, RdaCoreComponent.class);
      Preconditions.checkBuilderRequirement(baseLogicComponent, BaseLogicComponent.class);
      Preconditions.checkBuilderRequirement(sharedLogicComponent, SharedLogicComponent.class);
      Preconditions.checkBuilderRequirement(databaseCoreComponent, DatabaseCoreComponent.class);
      Preconditions.checkBuilderRequirement(apiCoreComponent, ApiCoreComponent.class);
      // The component keeps its own references from here on; later setter calls on this builder
      // change only the builder, not an already built component.
      return new LogicComponentImpl(providerRepositoryModule, contextComponent, utilsComponent, networkCoreComponent, appCoreComponent, rdaCoreComponent, baseLogicComponent, sharedLogicComponent, databaseCoreComponent, apiCoreComponent);
    }
  }

  // Holds one field per binding. The fields are non-final because Java lets final fields be
  // assigned only in the constructor itself, and these are assigned in the nine initialize methods
  // it calls; some are handed to factories before their delegate is set.
  private static final class LogicComponentImpl implements LogicComponent {
    private final LogicComponentImpl logicComponentImpl = this;

    /**
     * Adapter, not memoized here: every get() asks the database component again, and most
     * repository factories receive this provider.
     */
    Provider<DatabaseService> databaseServiceProvider;

    /**
     * The most widely passed input in the graph, reaching entity factories, repositories, call and
     * rda objects and interactors; each get() returns to baseLogicComponent.
     */
    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IXmppService> getXmppServiceProvider;

    /**
     * Adapter for the application context; the rda objects, CallRepository, XmppInteractor,
     * LinkInteractor and the preference, profile and idle services take it.
     */
    Provider<IApplicationContext> getContextProvider;

    /**
     * Adapter for the local preference repository, passed to the repositories, file works,
     * interactors and the idle service without any memoizing layer in this component.
     */
    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    /**
     * Unscoped: every get() would build a new EndpointRepository. Consumers are given
     * bindEndpointRepositoryProvider instead, and the same split between a concrete X provider and
     * a bindX wrapper recurs for most types below.
     */
    Provider<EndpointRepository> endpointRepositoryProvider;

    /**
     * Memoized view of the endpoint repository, shared by CurrentUserRepository, AuthInteractor,
     * CallRepository, RdaRepository, VcsRepository and LocalPreferenceInteractor.
     */
    Provider<IEndpointRepository> bindEndpointRepositoryProvider;

    Provider<IMediaService> getMediaServiceProvider;

    Provider<MediaPreferencesRepository> mediaPreferencesRepositoryProvider;

    /**
     * Memoized media-preferences repository; MediaRepository is its only consumer here.
     */
    Provider<IMediaPreferencesRepository> bindMediaPreferencesRepositoryProvider;

    Provider<MediaRepository> mediaRepositoryProvider;

    Provider<IMediaRepository> bindMediaRepositoryProvider;

    Provider<ISessionInfoRepository> getSessionInfoRepositoryProvider;

    /**
     * Comes from a module method rather than a constructor factory and is memoized directly, with
     * no separate unscoped field. CurrentUserRepository, all six call types and XmppInteractor
     * share the one instance.
     */
    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    /**
     * Unscoped entity factory, used only as an input to CurrentUserRepository.
     */
    Provider<CurrentUserEntityFactory> currentUserEntityFactoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<CurrentUserRepository> currentUserRepositoryProvider;

    /**
     * Memoized CurrentUserRepository, the binding passed to more factories than any other in this
     * component; every holder of it shares one instance.
     */
    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<ClientUserEntityFactory> clientUserEntityFactoryProvider;

    Provider<ProvidedSupportLineEntityFactory> providedSupportLineEntityFactoryProvider;

    Provider<ClientUserRepository> clientUserRepositoryProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    Provider<CommentEntityFactory> commentEntityFactoryProvider;

    Provider<CommentRepository> commentRepositoryProvider;

    Provider<ICommentRepository> bindCommentRepositoryProvider;

    /**
     * Typed as the interface but holding a DelegateFactory until its delegate is set; a get()
     * before that throws IllegalStateException.
     */
    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider;

    Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider;

    Provider<PinnedRepository> pinnedRepositoryProvider;

    Provider<IPinnedRepository> bindPinnedRepositoryProvider;

    Provider<ConferenceRepository> conferenceRepositoryProvider;

    /**
     * Memoized download executor from the module, shared by DownloadFileWork and
     * DownloadFileService.
     */
    Provider<DownloadFileExecutor> provideDownloadFileExecutorProvider;

    /**
     * Placeholder like the conference one; its delegate is set in the second initialize step,
     * after FileRepository's dependencies exist.
     */
    Provider<IFileRepository> bindFileRepositoryProvider;

    /**
     * Used only as the input that factoryProvider wraps.
     */
    DownloadFileWork_Factory downloadFileWorkProvider;

    /**
     * Provider of the DownloadFileWork.Factory that DownloadFileService receives. The numbered
     * factoryProviderN fields below follow the same pairing of a concrete _Factory with a Provider
     * of the nested Factory type.
     */
    Provider<DownloadFileWork.Factory> factoryProvider;

    Provider<DownloadFileService> provideDownloadFileServiceProvider;

    Provider<UploadFileExecutor> provideUploadFileExecutorProvider;

    Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider;

    Provider<P2PMessagesRepository> p2PMessagesRepositoryProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider;

    Provider<SupportLineMessageRepository> supportLineMessageRepositoryProvider;

    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider;

    Provider<ConferenceMessageRepository> conferenceMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    /**
     * Unscoped entity factory used only by SupportLineRepository.
     */
    Provider<ReceivedSupportLineEntityFactory> receivedSupportLineEntityFactoryProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider;

    /**
     * Unscoped; it is built on top of the schedule entity factory.
     */
    Provider<CloudReceivedSupportLineEntityFactory> cloudReceivedSupportLineEntityFactoryProvider;

    Provider<AdvertisingSupportLineEntityFactory> advertisingSupportLineEntityFactoryProvider;

    Provider<ReroutingSupportLineEntityFactory> reroutingSupportLineEntityFactoryProvider;

    Provider<SupportLineRepository> supportLineRepositoryProvider;

    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

    /**
     * Input for factoryProvider2, the Factory that the upload file service uses to create binary
     * upload works.
     */
    UploadBinaryWork_Factory uploadBinaryWorkProvider;

    Provider<UploadBinaryWork.Factory> factoryProvider2;

    /**
     * Input for factoryProvider3, the image upload counterpart of uploadBinaryWorkProvider.
     */
    UploadImageWork_Factory uploadImageWorkProvider;

    Provider<UploadImageWork.Factory> factoryProvider3;

    /**
     * Memoized upload service from the module; FileRepository is its only consumer here.
     */
    Provider<UploadFileService> provideUploadFileServiceProvider;

    Provider<FileRepository> fileRepositoryProvider;

    Provider<PartnerNotificationRepository> partnerNotificationRepositoryProvider;

    Provider<IPartnerNotificationRepository> bindPartnerNotificationRepositoryProvider;

    Provider<PartnerReportRepository> partnerReportRepositoryProvider;

    Provider<IPartnerReportRepository> bindPartnerReportRepositoryProvider;

    Provider<UploadTicketFileService> uploadTicketFileServiceProvider;

    /**
     * Memoized ticket upload service, shared between TicketFilesRepository and
     * getUploadFileTicketFileService.
     */
    Provider<IUploadTicketFileService> bindUploadTicketFileServiceProvider;

    /**
     * Unscoped; TicketFilesRepository and TicketsRepository each receive this provider.
     */
    Provider<TicketFileEntityFactory> ticketFileEntityFactoryProvider;

    Provider<TicketFilesRepository> ticketFilesRepositoryProvider;

    Provider<ITicketFilesRepository> bindTicketFilesRepositoryProvider;

    Provider<IDepartmentRepository> getDepartmentRepositoryProvider;

    /**
     * Unscoped entity factory used only by AuthRepository.
     */
    Provider<AgentEntityFactory> agentEntityFactoryProvider;

    Provider<AuthRepository> authRepositoryProvider;

    Provider<IAuthRepository> bindAuthRepositoryProvider;

    Provider<AuthInteractor> authInteractorProvider;

    Provider<IAuthInteractor> bindAuthInteractorProvider;

    Provider<ISignalingService> getSignalingServiceProvider;

    Provider<ISoundUtils> getSoundUtilsProvider;

    /**
     * Placeholder closing the call cycle; set in the third initialize step once CallRepository can
     * be wired.
     */
    Provider<ICallRepository> bindCallRepositoryProvider;

    Provider<IceServerRepository> iceServerRepositoryProvider;

    Provider<IIceServerRepository> bindIceServerRepositoryProvider;

    /**
     * Each call type below has a concrete _Factory field and a numbered Provider of its nested
     * Factory; CallObjectFactoryService receives the six Factory providers.
     */
    ClientUserCall_Factory clientUserCallProvider;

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

    /**
     * Unscoped; consumers go through bindCallObjectFactoryProvider, which CallService and
     * getCallObjectFactory share.
     */
    Provider<CallObjectFactoryService> callObjectFactoryServiceProvider;

    Provider<ICallObjectFactory> bindCallObjectFactoryProvider;

    Provider<CallService> callServiceProvider;

    Provider<ICallService> bindCallServiceProvider;

    /**
     * Adapter for the call-availability strategy, whose only consumer here is the
     * SessionInfoEntity factory.
     */
    Provider<CallAvailabilityStrategy> getCallAvailabilityStrategyProvider;

    /**
     * Feeds factoryProvider10, which UnknownAgentEntity_Factory consumes in turn.
     */
    SessionInfoEntity_Factory sessionInfoEntityProvider;

    Provider<SessionInfoEntity.Factory> factoryProvider10;

    UnknownAgentEntity_Factory unknownAgentEntityProvider;

    /**
     * The UnknownAgentEntity.Factory shared by CallRepository, TicketsRepository and
     * RdaRepository.
     */
    Provider<UnknownAgentEntity.Factory> factoryProvider11;

    Provider<CallRepository> callRepositoryProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<CallInteractor> callInteractorProvider;

    Provider<ICallInteractor> bindCallInteractorProvider;

    Provider<ColleagueEntityFactory> colleagueEntityFactoryProvider;

    Provider<ColleagueRepository> colleagueRepositoryProvider;

    Provider<IColleagueRepository> bindColleagueRepositoryProvider;

    Provider<BusinessContactEntityFactory> businessContactEntityFactoryProvider;

    Provider<BusinessContactRepository> businessContactRepositoryProvider;

    Provider<IBusinessContactRepository> bindBusinessContactRepositoryProvider;

    Provider<ForwardMessageInteractor> forwardMessageInteractorProvider;

    Provider<IForwardMessageInteractor> bindForwardMessageInteractorProvider;

    Provider<ChatDraftRepository> chatDraftRepositoryProvider;

    Provider<IChatDraftRepository> bindChatDraftRepositoryProvider;

    Provider<TicketEntityFactory> ticketEntityFactoryProvider;

    Provider<TicketFilterEntityFactory> ticketFilterEntityFactoryProvider;

    Provider<TicketsRepository> ticketsRepositoryProvider;

    Provider<ITicketsRepository> bindTicketsRepositoryProvider;

    /**
     * Placeholder for the chat-controller cycle; it stays unset until the fifth initialize step.
     */
    Provider<IChatController> bindChatControllerProvider;

    Provider<ColleagueChatInteractor> colleagueChatInteractorProvider;

    Provider<IColleagueChatInteractor> bindColleagueChatInteractorProvider;

    Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider;

    Provider<IBusinessContactChatInteractor> bindBusinessContactChatInteractorProvider;

    Provider<ConferenceChatInteractor> conferenceChatInteractorProvider;

    Provider<IConferenceChatInteractor> bindConferenceChatInteractorProvider;

    Provider<SupportLineChatInteractor> supportLineChatInteractorProvider;

    Provider<ISupportLineChatInteractor> bindSupportLineChatInteractorProvider;

    /**
     * Second chat-related placeholder, needed because ChatController is wired before the
     * client-user chat interactor it takes.
     */
    Provider<IClientUserChatInteractor> bindClientUserChatInteractorProvider;

    Provider<RdaService> getRdaServiceProvider;

    Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider;

    /**
     * Placeholder for the rda cycle between RdaRepository and the three rda model factories.
     */
    Provider<IRdaRepository> bindRdaRepositoryProvider;

    Provider<IStatisticService> getStatisticServiceProvider;

    Provider<StatisticRepository> statisticRepositoryProvider;

    Provider<IStatisticRepository> bindStatisticRepositoryProvider;

    P2PRda_Factory p2PRdaProvider;

    Provider<P2PRda.Factory> factoryProvider12;

    ClientUserRda_Factory clientUserRdaProvider;

    Provider<ClientUserRda.Factory> factoryProvider13;

    ReceivedSupportLineRda_Factory receivedSupportLineRdaProvider;

    Provider<ReceivedSupportLineRda.Factory> factoryProvider14;

    Provider<RdaRepository> rdaRepositoryProvider;

    Provider<TicketDataInteractor> ticketDataInteractorProvider;

    Provider<ITicketDataInteractor> bindTicketDataInteractorProvider;

    Provider<JNativeHookWrapper> getJNativeHookWrapperProvider;

    Provider<IdleSystemService> idleSystemServiceProvider;

    Provider<IIdleSystemService> bindIdleSystemServiceProvider;

    /**
     * Placeholder for the cycle between XmppInteractor and XmppController.
     */
    Provider<IXmppInteractor> bindXmppInteractorProvider;

    Provider<XmppController> xmppControllerProvider;

    Provider<IXmppController> bindXmppControllerProvider;

    /**
     * Memoized LinkedMessageInfoFactory handed only to XmppInteractor; the repositories receive
     * unscoped LinkedMessageInfoFactory_Factory providers, so they do not share this instance.
     */
    Provider<ILinkedMessageInfoFactory> bindLinkedMessageInfoFactoryProvider;

    Provider<XmppInteractor> xmppInteractorProvider;

    Provider<StatisticInteractor> statisticInteractorProvider;

    Provider<IStatisticInteractor> bindStatisticInteractorProvider;

    Provider<ChatController> chatControllerProvider;

    Provider<ClientUserChatInteractor> clientUserChatInteractorProvider;

    Provider<ChatEntityInteractor> chatEntityInteractorProvider;

    Provider<IChatEntityInteractor> bindChatEntityInteractorProvider;

    Provider<CommentInteractor> commentInteractorProvider;

    Provider<ICommentInteractor> bindCommentInteractorProvider;

    Provider<ConferenceManagementInteractor> conferenceManagementInteractorProvider;

    Provider<IConferenceManagementInteractor> bindConferenceManagementInteractorProvider;

    Provider<CloudContactRepository> cloudContactRepositoryProvider;

    Provider<ICloudContactRepository> bindCloudContactRepositoryProvider;

    Provider<ContactsInteractor> contactsInteractorProvider;

    Provider<IContactsInteractor> bindContactsInteractorProvider;

    Provider<FileInteractor> fileInteractorProvider;

    Provider<IFileInteractor> bindFileInteractorProvider;

    Provider<ChatSearchRepository> chatSearchRepositoryProvider;

    Provider<IChatSearchRepository> bindChatSearchRepositoryProvider;

    Provider<ChatSearchInteractor> chatSearchInteractorProvider;

    Provider<IChatSearchInteractor> bindChatSearchInteractorProvider;

    Provider<HomeInteractor> homeInteractorProvider;

    Provider<IHomeInteractor> bindHomeInteractorProvider;

    Provider<ILinkRepository> linkRepositoryProvider;

    Provider<VcsRepository> vcsRepositoryProvider;

    Provider<IVcsRepository> bindVcsRepositoryProvider;

    Provider<LinkInteractor> linkInteractorProvider;

    Provider<ILinkInteractor> bindLinkInteractorProvider;

    Provider<MediaInteractor> mediaInteractorProvider;

    Provider<IMediaInteractor> bindMediaInteractorProvider;

    Provider<MessageFabricInteractor> messageFabricInteractorProvider;

    Provider<IMessageFabricInteractor> bindMessageFabricInteractorProvider;

    Provider<MentionsRepository> mentionsRepositoryProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<NotificationInteractor> notificationInteractorProvider;

    Provider<INotificationInteractor> bindNotificationInteractorProvider;

    Provider<UpdateService> updateServiceProvider;

    Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider;

    Provider<UpdateRepository> updateRepositoryProvider;

    Provider<IUpdateRepository> bindUpdateRepositoryProvider;

    Provider<LocalPreferenceInteractor> localPreferenceInteractorProvider;

    Provider<ILocalPreferenceInteractor> bindLocalPreferenceInteractorProvider;

    /**
     * Memoizes the same unscoped provider as bindLocalPreferenceInteractorProvider but through its
     * own DoubleCheck, so it holds a separate instance.
     */
    Provider<WebPreferenceInteractor> bindWebPreferenceInteractorProvider;

    /**
     * Third separate DoubleCheck over localPreferenceInteractorProvider, with its own instance.
     */
    Provider<EmojiPreferenceInteractor> bindEmojiPreferenceInteractorProvider;

    Provider<ProfileInteractor> profileInteractorProvider;

    Provider<IProfileInteractor> bindProfileInteractorProvider;

    Provider<IQrCodeService> getQrCodeServiceProvider;

    Provider<QrCodeRepository> qrCodeRepositoryProvider;

    Provider<IQrCodeRepository> bindQrCodeRepositoryProvider;

    Provider<QrCodeInteractor> qrCodeInteractorProvider;

    Provider<IQrCodeInteractor> bindQrCodeInteractorProvider;

    Provider<IAgentForRdaRepository> agentForRdaRepositoryProvider;

    Provider<RdaInteractor> rdaInteractorProvider;

    Provider<IRdaInteractor> bindRdaInteractorProvider;

    Provider<RdaByCodeRepository> rdaByCodeRepositoryProvider;

    Provider<IRdaByCodeRepository> bindRdaByCodeRepositoryProvider;

    Provider<RdaByCodeInteractor> rdaByCodeInteractorProvider;

    Provider<IRdaByCodeInteractor> bindRdaByCodeInteractorProvider;

    Provider<BusinessContactSideInteractor> businessContactSideInteractorProvider;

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

    Provider<ISupportLinesInteractor> bindSupportLinesInteractorProvider;

    Provider<TicketFilesInteractor> ticketFilesInteractorProvider;

    Provider<ITicketFilesInteractor> bindTicketFilesInteractorProvider;

    Provider<TicketHistoryInteractor> ticketHistoryInteractorProvider;

    Provider<ITicketHistoryInteractor> bindTicketHistoryInteractorProvider;

    Provider<TicketsInteractor> ticketsInteractorProvider;

    Provider<ITicketsInteractor> bindTicketsInteractorProvider;

    Provider<TreatmentRerouteInteractor> treatmentRerouteInteractorProvider;

    Provider<ITreatmentRerouteInteractor> bindTreatmentRerouteInteractorProvider;

    Provider<UpdateInteractor> updateInteractorProvider;

    Provider<IUpdateInteractor> bindUpdateInteractorProvider;

    Provider<ConferenceSideFilesInteractor> conferenceSideFilesInteractorProvider;

    Provider<IConferenceSideFilesInteractor> bindConferenceSideFilesInteractorProvider;

    Provider<ContactsSideFilesInteractor> contactsSideFilesInteractorProvider;

    Provider<IContactsSideFilesInteractor> bindContactsSideFilesInteractorProvider;

    Provider<ClientsSideFilesInteractor> clientsSideFilesInteractorProvider;

    Provider<IClientsSideFilesInteractor> bindClientsSideFilesInteractorProvider;

    Provider<SupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider;

    Provider<ISupportLineSideFilesInteractor> bindSupportLineSideFilesInteractorProvider;

    Provider<IFileErrorHandler> bindFileErrorHandlerProvider;

    Provider<ApplicationEventService> applicationEventServiceProvider;

    Provider<IApplicationEventService> bindApplicationEventServiceProvider;

    Provider<TypingService> typingServiceProvider;

    Provider<ITypingService> bindTypingServiceProvider;

    Provider<IApiExceptionsNotifier> getApiExceptionsNotifierProvider;

    Provider<INoApiExceptionsNotifier> getNoApiExceptionsNotifierProvider;

    Provider<ApiExceptionsController> apiExceptionsControllerProvider;

    Provider<IApiExceptionsController> bindApiExceptionsControllerProvider;

    Provider<FunctionCallMonitor> functionCallMonitorProvider;

    Provider<IFunctionCallMonitor> bindFunctionCallMonitorProvider;

    Provider<CpuLoadMonitor> cpuLoadMonitorProvider;

    Provider<ICpuLoadMonitor> bindCpuLoadMonitorProvider;

    Provider<MemoryLoadMonitor> memoryLoadMonitorProvider;

    /**
     * Holds the memoized MemoryLoadMonitor under the IMemoryLoadMonitor type; getHeapDumpHelper
     * returns it.
     */
    Provider<IMemoryLoadMonitor> bindHeapDumpHelperProvider;

    /**
     * Does all the wiring: the nine initialize calls run in sequence, and the constructor returns
     * with every field assigned and all seven DelegateFactory placeholders filled.
     */
    LogicComponentImpl(ProviderRepositoryModule providerRepositoryModuleParam,
        ContextComponent contextComponentParam, UtilsComponent utilsComponentParam,
        NetworkCoreComponent networkCoreComponentParam, AppCoreComponent appCoreComponentParam,
        RdaCoreComponent rdaCoreComponentParam, BaseLogicComponent baseLogicComponentParam,
        SharedLogicComponent sharedLogicComponentParam, DatabaseCoreComponent databaseCoreComponentParam,
        ApiCoreComponent apiCoreComponentParam) {
      // Must run first: it assigns the adapters and bindCurrentUserRepositoryProvider,
      // bindPinnedRepositoryProvider and the three message repository bindings that the next step
      // passes on. Running the steps out of order would hand null fields to factories.
      initialize(providerRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Sets the file-repository delegate created in the step before, and builds
      // SupportLineRepository, which later steps take.
      initialize2(providerRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Wires authentication and the call graph and closes the call-repository cycle; it also
      // builds the colleague, business-contact and tickets repositories used from the fourth step
      // on.
      initialize3(providerRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Wires the chat interactors against the chat-controller placeholder, closes the rda cycle,
      // and creates the unscoped TicketDataInteractor provider that the next step memoizes.
      initialize4(providerRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Closes the xmpp and chat-controller cycles, then builds the client-user chat interactor
      // and several interactors that depend on them.
      initialize5(providerRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Wires search, mentions, home, link, media, message-fabric, notification and update
      // bindings, and creates the unscoped LocalPreferenceInteractor provider.
      initialize6(providerRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Memoizes the three preference views and wires profile, QR-code, rda and the side
      // interactors.
      initialize7(providerRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Wires the support-line and ticket interactors, the side-file interactors, the file error
      // handler and the application event service.
      initialize8(providerRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
      // Last: the typing service and the three monitors take the application event service binding
      // assigned in the step before.
      initialize9(providerRepositoryModuleParam, contextComponentParam, utilsComponentParam, networkCoreComponentParam, appCoreComponentParam, rdaCoreComponentParam, baseLogicComponentParam, sharedLogicComponentParam, databaseCoreComponentParam, apiCoreComponentParam);
    }

    private void initialize(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // The adapters come first because nearly every factory below takes at least one of them;
      // creating an adapter does not touch the component it wraps.
      this.databaseServiceProvider = new DatabaseServiceProvider(databaseCoreComponentParam);
      this.getAgentRepositoryProvider = new GetAgentRepositoryProvider(baseLogicComponentParam);
      this.getConnectApiServiceProvider = new GetConnectApiServiceProvider(appCoreComponentParam);
      this.getXmppServiceProvider = new GetXmppServiceProvider(appCoreComponentParam);
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.localPreferenceRepositoryProvider = new LocalPreferenceRepositoryProvider(baseLogicComponentParam);
      // EndpointEntityFactory_Factory.create() is unscoped, so EndpointRepository gets its own
      // entity factory each time it is built; the raw cast fits that provider to the parameter
      // type.
      this.endpointRepositoryProvider = EndpointRepository_Factory.create(databaseServiceProvider, (Provider) EndpointEntityFactory_Factory.create());
      // DoubleCheck.provider returns a wrapper whose first get() calls the inner provider and
      // stores the result; later calls return the stored object, and the check is synchronized so
      // concurrent first calls still yield one instance.
      this.bindEndpointRepositoryProvider = DoubleCheck.provider((Provider) endpointRepositoryProvider);
      this.getMediaServiceProvider = new GetMediaServiceProvider(appCoreComponentParam);
      // The media-preferences repository reads through the local preference repository adapter.
      this.mediaPreferencesRepositoryProvider = MediaPreferencesRepository_Factory.create(localPreferenceRepositoryProvider);
      this.bindMediaPreferencesRepositoryProvider = DoubleCheck.provider((Provider) mediaPreferencesRepositoryProvider);
      // MediaRepository combines the media service from the app core component with the memoized
      // media-preferences binding.
      this.mediaRepositoryProvider = MediaRepository_Factory.create(getMediaServiceProvider, bindMediaPreferencesRepositoryProvider);
      this.bindMediaRepositoryProvider = DoubleCheck.provider((Provider) mediaRepositoryProvider);
      this.getSessionInfoRepositoryProvider = new GetSessionInfoRepositoryProvider(baseLogicComponentParam);
      // The module method receives the memoized media repository, the session-info adapter and the
      // agent-repository adapter; wrapping the module factory in DoubleCheck makes the module
      // method run once.
      this.provideCallAcceptRepositoryProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory.create(providerRepositoryModuleParam, bindMediaRepositoryProvider, getSessionInfoRepositoryProvider, getAgentRepositoryProvider));
      this.getCounterpartRepositoryProvider = new GetCounterpartRepositoryProvider(baseLogicComponentParam);
      // Builds current-user entities from the agent and counterpart repositories; being unscoped,
      // a new factory is made for each CurrentUserRepository built, which the wrapper below limits
      // to one.
      this.currentUserEntityFactoryProvider = CurrentUserEntityFactory_Factory.create(getAgentRepositoryProvider, getCounterpartRepositoryProvider);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      // Eleven inputs, including the endpoint and call-accept bindings from above, which is why
      // those two are wired first; the two entity factories passed with raw casts are unscoped.
      this.currentUserRepositoryProvider = CurrentUserRepository_Factory.create(getConnectApiServiceProvider, getXmppServiceProvider, databaseServiceProvider, getContextProvider, localPreferenceRepositoryProvider, bindEndpointRepositoryProvider, provideCallAcceptRepositoryProvider, currentUserEntityFactoryProvider, (Provider) CurrentUserApplicationPreferenceEntityFactory_Factory.create(), (Provider) AgentShortEntityFactory_Factory.create(), getLogServiceProvider);
      // Memoized before any consumer is wired, so every later factory that receives it shares one
      // CurrentUserRepository.
      this.bindCurrentUserRepositoryProvider = DoubleCheck.provider((Provider) currentUserRepositoryProvider);
      this.getDateTimeUtilsProvider = new GetDateTimeUtilsProvider(utilsComponentParam);
      // The client-user entity factory already needs the current user, so it takes the memoized
      // binding.
      this.clientUserEntityFactoryProvider = ClientUserEntityFactory_Factory.create(getAgentRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.providedSupportLineEntityFactoryProvider = ProvidedSupportLineEntityFactory_Factory.create(getAgentRepositoryProvider);
      // ClientUserRepository takes eleven inputs, including both entity factories just built and a
      // fresh, unscoped LinkedMessageInfoFactory provider.
      this.clientUserRepositoryProvider = ClientUserRepository_Factory.create(databaseServiceProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider, getXmppServiceProvider, getConnectApiServiceProvider, getCounterpartRepositoryProvider, getDateTimeUtilsProvider, clientUserEntityFactoryProvider, providedSupportLineEntityFactoryProvider, (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider);
      this.bindClientUserRepositoryProvider = DoubleCheck.provider((Provider) clientUserRepositoryProvider);
      // Unscoped; CommentRepository is its only consumer.
      this.commentEntityFactoryProvider = CommentEntityFactory_Factory.create(getAgentRepositoryProvider);
      this.commentRepositoryProvider = CommentRepository_Factory.create(databaseServiceProvider, getXmppServiceProvider, getConnectApiServiceProvider, commentEntityFactoryProvider);
      this.bindCommentRepositoryProvider = DoubleCheck.provider((Provider) commentRepositoryProvider);
      // Starts the conference cycle: ConferenceEntityFactory needs IConferenceRepository, while
      // ConferenceRepository needs that entity factory. The empty DelegateFactory lets both be
      // wired now; calling get() on it before setDelegate throws IllegalStateException.
      this.bindConferenceRepositoryProvider = new DelegateFactory<>();
      // Receives the placeholder rather than a finished repository; the delegate is set a few
      // statements later, before anything can call get().
      this.conferenceEntityFactoryProvider = ConferenceEntityFactory_Factory.create(bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.conferenceMemberEntityFactoryProvider = ConferenceMemberEntityFactory_Factory.create(getAgentRepositoryProvider);
      // Pinned state is read from the database only; the memoized binding below is shared by the
      // conference, message, auth, support-line and colleague repositories and by XmppInteractor.
      this.pinnedRepositoryProvider = PinnedRepository_Factory.create(databaseServiceProvider);
      this.bindPinnedRepositoryProvider = DoubleCheck.provider((Provider) pinnedRepositoryProvider);
      // ConferenceRepository takes nine inputs, among them the entity factory that holds the
      // placeholder, which closes the loop back to itself.
      this.conferenceRepositoryProvider = ConferenceRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, conferenceEntityFactoryProvider, conferenceMemberEntityFactoryProvider, (Provider) LinkedMessageInfoFactory_Factory.create(), bindPinnedRepositoryProvider);
      // Completes the conference cycle: the delegate is the memoized ConferenceRepository, so the
      // entity factory, the call and chat objects and getConferenceRepository all reach one
      // instance. setDelegate throws IllegalStateException if called a second time.
      DelegateFactory.setDelegate(bindConferenceRepositoryProvider, DoubleCheck.provider((Provider) conferenceRepositoryProvider));
      // Memoized so DownloadFileWork and DownloadFileService use one executor.
      this.provideDownloadFileExecutorProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideDownloadFileExecutorFactory.create(providerRepositoryModuleParam));
      // Starts the file cycle: DownloadFileWork and the message repositories need IFileRepository,
      // while FileRepository needs the download and upload services built from those works. The
      // delegate is set in the second initialize step.
      this.bindFileRepositoryProvider = new DelegateFactory<>();
      // DownloadFileWork takes the file placeholder, local preferences and the shared download
      // executor.
      this.downloadFileWorkProvider = DownloadFileWork_Factory.create(getConnectApiServiceProvider, bindFileRepositoryProvider, localPreferenceRepositoryProvider, provideDownloadFileExecutorProvider, getLogServiceProvider);
      // Wraps the work factory in a Provider of DownloadFileWork.Factory, so the download service
      // receives a factory for creating works rather than a single work.
      this.factoryProvider = DownloadFileWork_Factory_Impl.createFactoryProvider(downloadFileWorkProvider);
      // The module method combines the executor with that Factory; DoubleCheck makes the service a
      // single instance.
      this.provideDownloadFileServiceProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideDownloadFileServiceFactory.create(providerRepositoryModuleParam, provideDownloadFileExecutorProvider, factoryProvider));
      // The upload executor depends only on the log service; memoized so the upload service has
      // one executor.
      this.provideUploadFileExecutorProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideUploadFileExecutorFactory.create(providerRepositoryModuleParam, getLogServiceProvider));
      // Unscoped, built from the agent repository alone; its only consumer is the P2P message
      // repository.
      this.p2PFileMessageEntityFactoryProvider = P2PFileMessageEntityFactory_Factory.create(getAgentRepositoryProvider);
      // The three message repositories take the same first thirteen inputs in the same order and
      // differ only in the last, their own file-message entity factory. The file placeholder is
      // safe to pass because nothing calls get() during wiring.
      this.p2PMessagesRepositoryProvider = P2PMessagesRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindPinnedRepositoryProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, (Provider) LastReadMessageEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, (Provider) P2PMessageEntityFactory_Factory.create(), (Provider) SupportLineMessageEntityFactory_Factory.create(), (Provider) ConferenceMessageEntityFactory_Factory.create(), p2PFileMessageEntityFactoryProvider);
      // Memoized P2P message repository, shared by the upload works, auth, call, rda, chat, xmpp
      // and notification code.
      this.bindP2PMessagesRepositoryProvider = DoubleCheck.provider((Provider) p2PMessagesRepositoryProvider);
      this.supportLineFileMessageEntityFactoryProvider = SupportLineFileMessageEntityFactory_Factory.create(getAgentRepositoryProvider);
      // Support-line twin of the P2P repository, ending with the support-line file-message entity
      // factory.
      this.supportLineMessageRepositoryProvider = SupportLineMessageRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindPinnedRepositoryProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, (Provider) LastReadMessageEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, (Provider) P2PMessageEntityFactory_Factory.create(), (Provider) SupportLineMessageEntityFactory_Factory.create(), (Provider) ConferenceMessageEntityFactory_Factory.create(), supportLineFileMessageEntityFactoryProvider);
      // Memoized so SupportLineRepository, the upload works and the chat and notification
      // interactors share one instance.
      this.bindSupportLineMessageRepositoryProvider = DoubleCheck.provider((Provider) supportLineMessageRepositoryProvider);
      this.conferenceFileMessageEntityFactoryProvider = ConferenceFileMessageEntityFactory_Factory.create(getAgentRepositoryProvider);
      // Conference twin of the two message repositories above, ending with the conference
      // file-message entity factory.
      this.conferenceMessageRepositoryProvider = ConferenceMessageRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindPinnedRepositoryProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, (Provider) LastReadMessageEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, (Provider) P2PMessageEntityFactory_Factory.create(), (Provider) SupportLineMessageEntityFactory_Factory.create(), (Provider) ConferenceMessageEntityFactory_Factory.create(), conferenceFileMessageEntityFactoryProvider);
      this.bindConferenceMessageRepositoryProvider = DoubleCheck.provider((Provider) conferenceMessageRepositoryProvider);
    }

    private void initialize2(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Needs the current-user, counterpart and agent repositories, all wired in the previous
      // step.
      this.receivedSupportLineEntityFactoryProvider = ReceivedSupportLineEntityFactory_Factory.create(bindCurrentUserRepositoryProvider, getCounterpartRepositoryProvider, getAgentRepositoryProvider);
      this.getDateTimeLocaleUtilsProvider = new GetDateTimeLocaleUtilsProvider(utilsComponentParam);
      // Schedule entities use the date-time-locale utils; the cloud received-support-line factory
      // next wraps this same unscoped provider.
      this.supportLineScheduleEntityFactoryProvider = SupportLineScheduleEntityFactory_Factory.create(getDateTimeLocaleUtilsProvider);
      this.cloudReceivedSupportLineEntityFactoryProvider = CloudReceivedSupportLineEntityFactory_Factory.create(supportLineScheduleEntityFactoryProvider);
      // Advertising and rerouting support-line entity factories take the same two repositories, in
      // opposite order.
      this.advertisingSupportLineEntityFactoryProvider = AdvertisingSupportLineEntityFactory_Factory.create(getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.reroutingSupportLineEntityFactoryProvider = ReroutingSupportLineEntityFactory_Factory.create(bindCurrentUserRepositoryProvider, getCounterpartRepositoryProvider);
      // Twenty-two inputs, including the memoized support-line message and client-user
      // repositories, which is why those are wired in the first step; seven of them are unscoped
      // entity factories.
      this.supportLineRepositoryProvider = SupportLineRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getCounterpartRepositoryProvider, getAgentRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindClientUserRepositoryProvider, bindPinnedRepositoryProvider, localPreferenceRepositoryProvider, providedSupportLineEntityFactoryProvider, receivedSupportLineEntityFactoryProvider, cloudReceivedSupportLineEntityFactoryProvider, supportLineScheduleEntityFactoryProvider, advertisingSupportLineEntityFactoryProvider, reroutingSupportLineEntityFactoryProvider, (Provider) ReroutingBotOptionEntityFactory_Factory.create(), (Provider) ReroutingColleagueEntityFactory_Factory.create(), (Provider) ReroutingCounterpartEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), clientUserEntityFactoryProvider, getLogServiceProvider);
      // Memoized SupportLineRepository; the upload works, call objects, tickets, rda and many
      // interactors share it.
      this.bindSupportLineRepositoryProvider = DoubleCheck.provider((Provider) supportLineRepositoryProvider);
      // UploadBinaryWork takes the file placeholder, all three message repositories and the
      // support-line repository, so it cannot be wired before those.
      this.uploadBinaryWorkProvider = UploadBinaryWork_Factory.create(getConnectApiServiceProvider, bindFileRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindConferenceMessageRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, getAgentRepositoryProvider, getLogServiceProvider);
      // Provider of UploadBinaryWork.Factory for the upload service.
      this.factoryProvider2 = UploadBinaryWork_Factory_Impl.createFactoryProvider(uploadBinaryWorkProvider);
      // UploadImageWork takes exactly the same nine inputs in the same order as UploadBinaryWork.
      this.uploadImageWorkProvider = UploadImageWork_Factory.create(getConnectApiServiceProvider, bindFileRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindConferenceMessageRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, getAgentRepositoryProvider, getLogServiceProvider);
      this.factoryProvider3 = UploadImageWork_Factory_Impl.createFactoryProvider(uploadImageWorkProvider);
      // The upload service receives the executor and both work factories, binary first, then
      // image.
      this.provideUploadFileServiceProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideUploadFileServiceFactory.create(providerRepositoryModuleParam, provideUploadFileExecutorProvider, factoryProvider2, factoryProvider3));
      // FileRepository takes the download and upload services, which transitively contain the file
      // placeholder; the four entity factories passed with raw casts are unscoped.
      this.fileRepositoryProvider = FileRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, (Provider) FileTransferEntityFactory_Factory.create(), (Provider) ConferenceFileTransferEntityFactory_Factory.create(), (Provider) SupportLineFileTransferEntityFactory_Factory.create(), (Provider) FilesUploadEntityFactory_Factory.create(), provideDownloadFileServiceProvider, provideUploadFileServiceProvider);
      // Completes the file cycle; every holder of bindFileRepositoryProvider now reaches the
      // memoized FileRepository, and getFileRepository returns that same object.
      DelegateFactory.setDelegate(bindFileRepositoryProvider, DoubleCheck.provider((Provider) fileRepositoryProvider));
      // Partner notifications come from the database with their own unscoped entity factory.
      this.partnerNotificationRepositoryProvider = PartnerNotificationRepository_Factory.create(databaseServiceProvider, (Provider) PartnerNotificationEntityFactory_Factory.create());
      this.bindPartnerNotificationRepositoryProvider = DoubleCheck.provider((Provider) partnerNotificationRepositoryProvider);
      // The partner report repository takes the file binding, which has just been completed.
      this.partnerReportRepositoryProvider = PartnerReportRepository_Factory.create(databaseServiceProvider, bindFileRepositoryProvider, (Provider) PartnerReportEntityFactory_Factory.create());
      this.bindPartnerReportRepositoryProvider = DoubleCheck.provider((Provider) partnerReportRepositoryProvider);
      // Six inputs; the memoized result is shared between TicketFilesRepository and
      // getUploadFileTicketFileService.
      this.uploadTicketFileServiceProvider = UploadTicketFileService_Factory.create(getConnectApiServiceProvider, localPreferenceRepositoryProvider, databaseServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getLogServiceProvider);
      this.bindUploadTicketFileServiceProvider = DoubleCheck.provider((Provider) uploadTicketFileServiceProvider);
      this.ticketFileEntityFactoryProvider = TicketFileEntityFactory_Factory.create(getDateTimeUtilsProvider);
      // Ticket files combine the upload service, the database and the ticket-file entity factory.
      this.ticketFilesRepositoryProvider = TicketFilesRepository_Factory.create(bindUploadTicketFileServiceProvider, databaseServiceProvider, ticketFileEntityFactoryProvider);
      this.bindTicketFilesRepositoryProvider = DoubleCheck.provider((Provider) ticketFilesRepositoryProvider);
      // Adapter for the department repository, used by AgentEntityFactory and XmppInteractor.
      this.getDepartmentRepositoryProvider = new GetDepartmentRepositoryProvider(baseLogicComponentParam);
    }

    private void initialize3(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // AgentEntityFactory needs the department adapter created at the end of the previous step.
      this.agentEntityFactoryProvider = AgentEntityFactory_Factory.create(getCounterpartRepositoryProvider, getSessionInfoRepositoryProvider, getDepartmentRepositoryProvider, getDateTimeUtilsProvider);
      // AuthRepository takes fourteen inputs, including all three message repositories and the
      // completed file repository.
      this.authRepositoryProvider = AuthRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindConferenceMessageRepositoryProvider, bindPinnedRepositoryProvider, getContextProvider, bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, (Provider) AgentShortEntityFactory_Factory.create(), agentEntityFactoryProvider, (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider);
      this.bindAuthRepositoryProvider = DoubleCheck.provider((Provider) authRepositoryProvider);
      // AuthInteractor combines local preferences with the auth, current-user and endpoint
      // bindings; XmppController later receives its memoized form.
      this.authInteractorProvider = AuthInteractor_Factory.create(localPreferenceRepositoryProvider, bindAuthRepositoryProvider, bindCurrentUserRepositoryProvider, bindEndpointRepositoryProvider);
      this.bindAuthInteractorProvider = DoubleCheck.provider((Provider) authInteractorProvider);
      // Signaling service adapter, consumed only by CallRepository.
      this.getSignalingServiceProvider = new GetSignalingServiceProvider(appCoreComponentParam);
      // Sound utils adapter, consumed only by CallObjectFactoryService.
      this.getSoundUtilsProvider = new GetSoundUtilsProvider(appCoreComponentParam);
      // Starts the call cycle: every call type needs ICallRepository, CallRepository needs
      // ICallService, and CallService needs the call-object factory built from those call types.
      this.bindCallRepositoryProvider = new DelegateFactory<>();
      // Ice-server data comes from the database; the memoized binding is shared by all six call
      // types.
      this.iceServerRepositoryProvider = IceServerRepository_Factory.create(databaseServiceProvider);
      this.bindIceServerRepositoryProvider = DoubleCheck.provider((Provider) iceServerRepositoryProvider);
      // ClientUserCall takes eight inputs, including the client-user and support-line
      // repositories, the call placeholder and the shared call-accept repository.
      this.clientUserCallProvider = ClientUserCall_Factory.create(bindClientUserRepositoryProvider, getAgentRepositoryProvider, getXmppServiceProvider, bindSupportLineRepositoryProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider4 = ClientUserCall_Factory_Impl.createFactoryProvider(clientUserCallProvider);
      // Same as ClientUserCall without the client-user repository.
      this.receivedSupportLineCallProvider = ReceivedSupportLineCall_Factory.create(getAgentRepositoryProvider, getXmppServiceProvider, bindSupportLineRepositoryProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider5 = ReceivedSupportLineCall_Factory_Impl.createFactoryProvider(receivedSupportLineCallProvider);
      // EchoCall and EmptyCall below take the same four inputs: the call placeholder, current
      // user, ice servers and call-accept repository.
      this.echoCallProvider = EchoCall_Factory.create(bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider6 = EchoCall_Factory_Impl.createFactoryProvider(echoCallProvider);
      // ConferenceCall swaps in the conference binding, which has been complete since the first
      // step.
      this.conferenceCallProvider = ConferenceCall_Factory.create(bindConferenceRepositoryProvider, getAgentRepositoryProvider, getXmppServiceProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider7 = ConferenceCall_Factory_Impl.createFactoryProvider(conferenceCallProvider);
      this.emptyCallProvider = EmptyCall_Factory.create(bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider);
      this.factoryProvider8 = EmptyCall_Factory_Impl.createFactoryProvider(emptyCallProvider);
      // P2PCall adds the P2P message repository and date-time utils to the shared call inputs.
      this.p2PCallProvider = P2PCall_Factory.create(getAgentRepositoryProvider, getXmppServiceProvider, bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, bindIceServerRepositoryProvider, provideCallAcceptRepositoryProvider, bindP2PMessagesRepositoryProvider, getDateTimeUtilsProvider);
      this.factoryProvider9 = P2PCall_Factory_Impl.createFactoryProvider(p2PCallProvider);
      // CallObjectFactoryService receives sound utils and the six Factory providers, in the order
      // client-user, received support line, echo, conference, empty, P2P.
      this.callObjectFactoryServiceProvider = CallObjectFactoryService_Factory.create(getSoundUtilsProvider, factoryProvider4, factoryProvider5, factoryProvider6, factoryProvider7, factoryProvider8, factoryProvider9);
      this.bindCallObjectFactoryProvider = DoubleCheck.provider((Provider) callObjectFactoryServiceProvider);
      // CallService needs the memoized call-object factory, which is why the factory is wrapped
      // before this line.
      this.callServiceProvider = CallService_Factory.create(getMediaServiceProvider, bindCallObjectFactoryProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider);
      this.bindCallServiceProvider = DoubleCheck.provider((Provider) callServiceProvider);
      this.getCallAvailabilityStrategyProvider = new GetCallAvailabilityStrategyProvider(baseLogicComponentParam);
      // SessionInfoEntity depends only on the call-availability strategy; its Factory then feeds
      // UnknownAgentEntity.
      this.sessionInfoEntityProvider = SessionInfoEntity_Factory.create(getCallAvailabilityStrategyProvider);
      this.factoryProvider10 = SessionInfoEntity_Factory_Impl.createFactoryProvider(sessionInfoEntityProvider);
      // UnknownAgentEntity is built through the SessionInfoEntity.Factory.
      this.unknownAgentEntityProvider = UnknownAgentEntity_Factory.create(factoryProvider10);
      this.factoryProvider11 = UnknownAgentEntity_Factory_Impl.createFactoryProvider(unknownAgentEntityProvider);
      // CallRepository takes twelve inputs, including the memoized CallService, whose factory
      // contains the call placeholder that this repository will fill.
      this.callRepositoryProvider = CallRepository_Factory.create(getContextProvider, getXmppServiceProvider, getSignalingServiceProvider, bindMediaRepositoryProvider, databaseServiceProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider, bindConferenceRepositoryProvider, bindEndpointRepositoryProvider, bindCallServiceProvider, localPreferenceRepositoryProvider, factoryProvider11);
      // Completes the call cycle; every call type now reaches the one memoized CallRepository.
      DelegateFactory.setDelegate(bindCallRepositoryProvider, DoubleCheck.provider((Provider) callRepositoryProvider));
      // Locale adapter, used by the call, forward-message, profile, side, link-preference and
      // typing code.
      this.getLocaleServiceProvider = new GetLocaleServiceProvider(utilsComponentParam);
      // CallInteractor takes the now complete call binding; no other binding in this component
      // takes the interactor.
      this.callInteractorProvider = CallInteractor_Factory.create(bindCallRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getLogServiceProvider, getLocaleServiceProvider);
      this.bindCallInteractorProvider = DoubleCheck.provider((Provider) callInteractorProvider);
      this.colleagueEntityFactoryProvider = ColleagueEntityFactory_Factory.create(getAgentRepositoryProvider);
      // ColleagueRepository uses both the colleague and cloud-colleague entity factories plus the
      // pinned binding.
      this.colleagueRepositoryProvider = ColleagueRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, colleagueEntityFactoryProvider, (Provider) CloudColleagueEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), (Provider) PinnedEntityFactory_Factory.create(), bindPinnedRepositoryProvider);
      this.bindColleagueRepositoryProvider = DoubleCheck.provider((Provider) colleagueRepositoryProvider);
      this.businessContactEntityFactoryProvider = BusinessContactEntityFactory_Factory.create(getAgentRepositoryProvider);
      // BusinessContactRepository has ten inputs, two of them unscoped entity factories.
      this.businessContactRepositoryProvider = BusinessContactRepository_Factory.create(databaseServiceProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getConnectApiServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, businessContactEntityFactoryProvider, (Provider) CloudBusinessContactEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider);
      this.bindBusinessContactRepositoryProvider = DoubleCheck.provider((Provider) businessContactRepositoryProvider);
      // ForwardMessageInteractor gathers twelve inputs, spanning colleague, client, conference,
      // business-contact and support-line data and two message repositories.
      this.forwardMessageInteractorProvider = ForwardMessageInteractor_Factory.create(bindColleagueRepositoryProvider, bindClientUserRepositoryProvider, getAgentRepositoryProvider, bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindConferenceMessageRepositoryProvider, bindBusinessContactRepositoryProvider, bindSupportLineRepositoryProvider, getCounterpartRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, getLocaleServiceProvider);
      this.bindForwardMessageInteractorProvider = DoubleCheck.provider((Provider) forwardMessageInteractorProvider);
      // Chat drafts live only in the database; the memoized repository is shared by the five chat
      // interactors and TicketDataInteractor.
      this.chatDraftRepositoryProvider = ChatDraftRepository_Factory.create(databaseServiceProvider);
      this.bindChatDraftRepositoryProvider = DoubleCheck.provider((Provider) chatDraftRepositoryProvider);
      this.ticketEntityFactoryProvider = TicketEntityFactory_Factory.create(getAgentRepositoryProvider, getCounterpartRepositoryProvider);
      // The filter entity factory also needs the support-line repository, so it cannot be wired
      // before the previous step.
      this.ticketFilterEntityFactoryProvider = TicketFilterEntityFactory_Factory.create(getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider);
      // TicketsRepository takes twenty-three inputs; ten of them are unscoped entity factories
      // passed with raw casts, and the UnknownAgentEntity factory is shared with CallRepository.
      this.ticketsRepositoryProvider = TicketsRepository_Factory.create(databaseServiceProvider, getXmppServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, localPreferenceRepositoryProvider, (Provider) TicketChannelEntityFactory_Factory.create(), (Provider) TicketKindEntityFactory_Factory.create(), (Provider) TicketStatusEntityFactory_Factory.create(), (Provider) TicketTypeEntityFactory_Factory.create(), ticketEntityFactoryProvider, ticketFilterEntityFactoryProvider, ticketFileEntityFactoryProvider, (Provider) AgentShortEntityFactory_Factory.create(), (Provider) TicketFullEntityFactory_Factory.create(), (Provider) CounterpartShortEntityFactory_Factory.create(), (Provider) TicketHistoryItemEntityFactory_Factory.create(), (Provider) TicketMessageEntityFactory_Factory.create(), getLogServiceProvider, getDateTimeLocaleUtilsProvider, factoryProvider11);
      // Memoized so the ticket, home, notification, message-fabric, client-chat and xmpp code
      // share one TicketsRepository.
      this.bindTicketsRepositoryProvider = DoubleCheck.provider((Provider) ticketsRepositoryProvider);
    }

    private void initialize4(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Starts the chat-controller cycle: ChatController needs all five chat interactors and the
      // xmpp controller, and each of those needs IChatController. The placeholder is set in the
      // next step.
      this.bindChatControllerProvider = new DelegateFactory<>();
      // ColleagueChatInteractor takes the business contact repository as well as the colleague
      // repository, and the chat-controller placeholder.
      this.colleagueChatInteractorProvider = ColleagueChatInteractor_Factory.create(bindColleagueRepositoryProvider, bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindChatDraftRepositoryProvider, bindBusinessContactRepositoryProvider, getLogServiceProvider, bindChatControllerProvider, getDateTimeUtilsProvider);
      this.bindColleagueChatInteractorProvider = DoubleCheck.provider((Provider) colleagueChatInteractorProvider);
      // The business contact twin of ColleagueChatInteractor, with the colleague and business
      // contact repositories in swapped positions.
      this.businessContactChatInteractorProvider = BusinessContactChatInteractor_Factory.create(bindBusinessContactRepositoryProvider, bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindChatDraftRepositoryProvider, bindColleagueRepositoryProvider, getLogServiceProvider, bindChatControllerProvider, getDateTimeUtilsProvider);
      this.bindBusinessContactChatInteractorProvider = DoubleCheck.provider((Provider) businessContactChatInteractorProvider);
      // ConferenceChatInteractor takes nine inputs, with the chat-controller placeholder last.
      this.conferenceChatInteractorProvider = ConferenceChatInteractor_Factory.create(bindConferenceRepositoryProvider, bindConferenceMessageRepositoryProvider, bindFileRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindChatDraftRepositoryProvider, getLogServiceProvider, getDateTimeUtilsProvider, bindChatControllerProvider);
      this.bindConferenceChatInteractorProvider = DoubleCheck.provider((Provider) conferenceChatInteractorProvider);
      // SupportLineChatInteractor needs both the client-user and support-line repositories.
      this.supportLineChatInteractorProvider = SupportLineChatInteractor_Factory.create(bindClientUserRepositoryProvider, bindSupportLineRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindChatDraftRepositoryProvider, getLogServiceProvider, getDateTimeUtilsProvider, bindChatControllerProvider);
      this.bindSupportLineChatInteractorProvider = DoubleCheck.provider((Provider) supportLineChatInteractorProvider);
      // ChatController is wired in the next step before ClientUserChatInteractor, which itself
      // needs the chat controller; this placeholder lets ChatController take the interactor first.
      this.bindClientUserChatInteractorProvider = new DelegateFactory<>();
      // RdaService adapter, consumed only by RdaRepository.
      this.getRdaServiceProvider = new GetRdaServiceProvider(rdaCoreComponentParam);
      this.rdaPreferenceRepositoryProvider = new RdaPreferenceRepositoryProvider(baseLogicComponentParam);
      // Starts the rda cycle: the three rda models need IRdaRepository, and RdaRepository needs
      // their Factory providers.
      this.bindRdaRepositoryProvider = new DelegateFactory<>();
      this.getStatisticServiceProvider = new GetStatisticServiceProvider(appCoreComponentParam);
      // Statistics come only from the statistic service adapter; the memoized repository is shared
      // by the three rda models and StatisticInteractor.
      this.statisticRepositoryProvider = StatisticRepository_Factory.create(getStatisticServiceProvider);
      this.bindStatisticRepositoryProvider = DoubleCheck.provider((Provider) statisticRepositoryProvider);
      // P2PRda takes the rda placeholder along with the P2P message repository.
      this.p2PRdaProvider = P2PRda_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindStatisticRepositoryProvider, bindP2PMessagesRepositoryProvider, getXmppServiceProvider);
      this.factoryProvider12 = P2PRda_Factory_Impl.createFactoryProvider(p2PRdaProvider);
      // ClientUserRda adds the support-line and client-user repositories to the common rda inputs.
      this.clientUserRdaProvider = ClientUserRda_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindStatisticRepositoryProvider, bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, getXmppServiceProvider);
      this.factoryProvider13 = ClientUserRda_Factory_Impl.createFactoryProvider(clientUserRdaProvider);
      // ReceivedSupportLineRda is ClientUserRda without the client-user repository.
      this.receivedSupportLineRdaProvider = ReceivedSupportLineRda_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindStatisticRepositoryProvider, bindSupportLineRepositoryProvider, getXmppServiceProvider);
      this.factoryProvider14 = ReceivedSupportLineRda_Factory_Impl.createFactoryProvider(receivedSupportLineRdaProvider);
      // RdaRepository takes seventeen inputs, including the three rda Factory providers and the
      // UnknownAgentEntity factory.
      this.rdaRepositoryProvider = RdaRepository_Factory.create(getContextProvider, getRdaServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindEndpointRepositoryProvider, bindCurrentUserRepositoryProvider, localPreferenceRepositoryProvider, rdaPreferenceRepositoryProvider, getXmppServiceProvider, databaseServiceProvider, bindSupportLineRepositoryProvider, getDateTimeUtilsProvider, factoryProvider12, factoryProvider13, factoryProvider14, getLogServiceProvider, factoryProvider11);
      // Completes the rda cycle; the rda models, ChatController, XmppInteractor,
      // NotificationInteractor and RdaInteractor all reach one RdaRepository.
      DelegateFactory.setDelegate(bindRdaRepositoryProvider, DoubleCheck.provider((Provider) rdaRepositoryProvider));
      // Created here and memoized at the start of the next step, before ChatController takes it.
      this.ticketDataInteractorProvider = TicketDataInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindTicketsRepositoryProvider, getAgentRepositoryProvider, bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, getCounterpartRepositoryProvider, bindChatDraftRepositoryProvider, getLogServiceProvider, getDateTimeUtilsProvider);
    }

    private void initialize5(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // ChatController below takes this memoized binding, so it must be assigned before
      // ChatController is wired.
      this.bindTicketDataInteractorProvider = DoubleCheck.provider((Provider) ticketDataInteractorProvider);
      // JNativeHookWrapper adapter; its only consumer is the idle system service.
      this.getJNativeHookWrapperProvider = new GetJNativeHookWrapperProvider(utilsComponentParam);
      // IdleSystemService takes five inputs; its memoized form is shared by XmppInteractor and
      // getIdleSystemWorker.
      this.idleSystemServiceProvider = IdleSystemService_Factory.create(getContextProvider, localPreferenceRepositoryProvider, bindCurrentUserRepositoryProvider, getLogServiceProvider, getJNativeHookWrapperProvider);
      this.bindIdleSystemServiceProvider = DoubleCheck.provider((Provider) idleSystemServiceProvider);
      // Starts the xmpp cycle: XmppController needs IXmppInteractor, while XmppInteractor needs
      // IXmppController.
      this.bindXmppInteractorProvider = new DelegateFactory<>();
      // XmppController receives two placeholders, the xmpp interactor and the chat controller,
      // both of which are filled later in this step.
      this.xmppControllerProvider = XmppController_Factory.create(bindXmppInteractorProvider, bindAuthInteractorProvider, getLogServiceProvider, bindChatControllerProvider);
      // Memoized xmpp controller, shared by XmppInteractor, ChatController, FileInteractor and
      // TicketFilesInteractor.
      this.bindXmppControllerProvider = DoubleCheck.provider((Provider) xmppControllerProvider);
      this.bindLinkedMessageInfoFactoryProvider = DoubleCheck.provider((Provider) LinkedMessageInfoFactory_Factory.create());
      // The largest constructor in this component, with thirty-three inputs reaching nearly every
      // repository; this is why the call, rda, tickets and file bindings all have to be wired in
      // earlier steps.
      this.xmppInteractorProvider = XmppInteractor_Factory.create(getContextProvider, getXmppServiceProvider, bindIdleSystemServiceProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, bindConferenceRepositoryProvider, getCounterpartRepositoryProvider, bindP2PMessagesRepositoryProvider, bindConferenceMessageRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindBusinessContactRepositoryProvider, bindColleagueRepositoryProvider, bindFileRepositoryProvider, bindCommentRepositoryProvider, bindPartnerNotificationRepositoryProvider, getDepartmentRepositoryProvider, bindTicketsRepositoryProvider, bindCallRepositoryProvider, bindPartnerReportRepositoryProvider, bindRdaRepositoryProvider, bindTicketFilesRepositoryProvider, provideCallAcceptRepositoryProvider, localPreferenceRepositoryProvider, getLogServiceProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, bindXmppControllerProvider, bindChatControllerProvider, bindLinkedMessageInfoFactoryProvider, bindPinnedRepositoryProvider);
      // Completes the xmpp cycle; XmppController, StatisticInteractor, TypingService and
      // getXmppInteractor share one XmppInteractor.
      DelegateFactory.setDelegate(bindXmppInteractorProvider, DoubleCheck.provider((Provider) xmppInteractorProvider));
      // StatisticInteractor takes the xmpp interactor binding, complete as of the previous
      // statement.
      this.statisticInteractorProvider = StatisticInteractor_Factory.create(bindStatisticRepositoryProvider, bindXmppInteractorProvider, getLogServiceProvider);
      this.bindStatisticInteractorProvider = DoubleCheck.provider((Provider) statisticInteractorProvider);
      // ChatController takes nineteen inputs: the four memoized chat interactors, the client-user
      // chat placeholder, many repositories, ticket data, statistics and the xmpp controller.
      this.chatControllerProvider = ChatController_Factory.create(bindColleagueChatInteractorProvider, bindBusinessContactChatInteractorProvider, bindConferenceChatInteractorProvider, bindSupportLineChatInteractorProvider, bindClientUserChatInteractorProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, bindConferenceRepositoryProvider, bindConferenceMessageRepositoryProvider, bindSupportLineRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindClientUserRepositoryProvider, bindRdaRepositoryProvider, bindColleagueRepositoryProvider, bindTicketDataInteractorProvider, bindStatisticInteractorProvider, getLogServiceProvider, bindXmppControllerProvider);
      // Completes the chat-controller cycle; all five chat interactors and XmppController now
      // reach the one ChatController that getChatController returns.
      DelegateFactory.setDelegate(bindChatControllerProvider, DoubleCheck.provider((Provider) chatControllerProvider));
      // Built only now because it needs the chat controller binding; it also takes the tickets
      // repository, which the other chat interactors do not.
      this.clientUserChatInteractorProvider = ClientUserChatInteractor_Factory.create(bindClientUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, bindChatDraftRepositoryProvider, bindTicketsRepositoryProvider, getLogServiceProvider, bindChatControllerProvider, getDateTimeUtilsProvider);
      // Completes the client-user chat placeholder that ChatController was given.
      DelegateFactory.setDelegate(bindClientUserChatInteractorProvider, DoubleCheck.provider((Provider) clientUserChatInteractorProvider));
      // ChatEntityInteractor reads from five repositories and takes no message repository.
      this.chatEntityInteractorProvider = ChatEntityInteractor_Factory.create(bindColleagueRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceRepositoryProvider, bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider);
      this.bindChatEntityInteractorProvider = DoubleCheck.provider((Provider) chatEntityInteractorProvider);
      this.commentInteractorProvider = CommentInteractor_Factory.create(bindCommentRepositoryProvider, bindCurrentUserRepositoryProvider, bindClientUserRepositoryProvider);
      this.bindCommentInteractorProvider = DoubleCheck.provider((Provider) commentInteractorProvider);
      this.conferenceManagementInteractorProvider = ConferenceManagementInteractor_Factory.create(bindColleagueRepositoryProvider, bindClientUserRepositoryProvider, getAgentRepositoryProvider, bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindConferenceMessageRepositoryProvider, bindBusinessContactRepositoryProvider);
      this.bindConferenceManagementInteractorProvider = DoubleCheck.provider((Provider) conferenceManagementInteractorProvider);
      // CloudContactRepository takes two unscoped cloud entity factories, the same types that the
      // colleague and business contact repositories receive separately.
      this.cloudContactRepositoryProvider = CloudContactRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, (Provider) CloudColleagueEntityFactory_Factory.create(), (Provider) CloudBusinessContactEntityFactory_Factory.create());
      this.bindCloudContactRepositoryProvider = DoubleCheck.provider((Provider) cloudContactRepositoryProvider);
      // ContactsInteractor takes nine inputs; it is memoized at the start of the next step.
      this.contactsInteractorProvider = ContactsInteractor_Factory.create(bindColleagueRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindP2PMessagesRepositoryProvider, bindConferenceMessageRepositoryProvider, bindCloudContactRepositoryProvider, localPreferenceRepositoryProvider, getLogServiceProvider);
    }

    private void initialize6(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Memoizes the contacts interactor created at the end of the previous step.
      this.bindContactsInteractorProvider = DoubleCheck.provider((Provider) contactsInteractorProvider);
      // FileInteractor needs only the file repository and the xmpp controller.
      this.fileInteractorProvider = FileInteractor_Factory.create(bindFileRepositoryProvider, bindXmppControllerProvider);
      this.bindFileInteractorProvider = DoubleCheck.provider((Provider) fileInteractorProvider);
      // Chat search goes to the connect API and gets its own unscoped LinkedMessageInfoFactory.
      this.chatSearchRepositoryProvider = ChatSearchRepository_Factory.create(getConnectApiServiceProvider, (Provider) LinkedMessageInfoFactory_Factory.create());
      this.bindChatSearchRepositoryProvider = DoubleCheck.provider((Provider) chatSearchRepositoryProvider);
      this.chatSearchInteractorProvider = ChatSearchInteractor_Factory.create(bindChatSearchRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider);
      this.bindChatSearchInteractorProvider = DoubleCheck.provider((Provider) chatSearchInteractorProvider);
      // Mentions come from the database; the memoized repository is shared by HomeInteractor and
      // NotificationInteractor.
      this.mentionsRepositoryProvider = MentionsRepository_Factory.create(databaseServiceProvider);
      this.bindMentionsRepositoryProvider = DoubleCheck.provider((Provider) mentionsRepositoryProvider);
      // HomeInteractor combines support-line, client-user, message, ticket and mention data.
      this.homeInteractorProvider = HomeInteractor_Factory.create(bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindTicketsRepositoryProvider, getAgentRepositoryProvider, bindMentionsRepositoryProvider);
      this.bindHomeInteractorProvider = DoubleCheck.provider((Provider) homeInteractorProvider);
      // Link repository adapter, not memoized here; LinkInteractor is its only consumer.
      this.linkRepositoryProvider = new LinkRepositoryProvider(baseLogicComponentParam);
      // VcsRepository needs the connect API, the database and the endpoint binding.
      this.vcsRepositoryProvider = VcsRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, bindEndpointRepositoryProvider);
      this.bindVcsRepositoryProvider = DoubleCheck.provider((Provider) vcsRepositoryProvider);
      // LinkInteractor takes the context, link repository, local preferences, VCS repository and
      // log service.
      this.linkInteractorProvider = LinkInteractor_Factory.create(getContextProvider, linkRepositoryProvider, localPreferenceRepositoryProvider, bindVcsRepositoryProvider, getLogServiceProvider);
      this.bindLinkInteractorProvider = DoubleCheck.provider((Provider) linkInteractorProvider);
      // MediaInteractor wraps only the media repository, which getMediaInteractor exposes through
      // its own memoized binding.
      this.mediaInteractorProvider = MediaInteractor_Factory.create(bindMediaRepositoryProvider);
      this.bindMediaInteractorProvider = DoubleCheck.provider((Provider) mediaInteractorProvider);
      // MessageFabricInteractor takes eleven inputs, including the comment, partner, call and
      // tickets repositories.
      this.messageFabricInteractorProvider = MessageFabricInteractor_Factory.create(bindCommentRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindConferenceRepositoryProvider, bindSupportLineRepositoryProvider, bindPartnerNotificationRepositoryProvider, bindFileRepositoryProvider, bindPartnerReportRepositoryProvider, bindCallRepositoryProvider, bindTicketsRepositoryProvider);
      this.bindMessageFabricInteractorProvider = DoubleCheck.provider((Provider) messageFabricInteractorProvider);
      // NotificationInteractor takes 20 dependencies spanning the support-line, client, colleague,
      // conference, partner, rda, call, message, mentions and tickets repositories.
      this.notificationInteractorProvider = NotificationInteractor_Factory.create(getContextProvider, getCounterpartRepositoryProvider, bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, getAgentRepositoryProvider, bindColleagueRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceRepositoryProvider, bindPartnerNotificationRepositoryProvider, bindPartnerReportRepositoryProvider, bindCurrentUserRepositoryProvider, localPreferenceRepositoryProvider, bindRdaRepositoryProvider, bindCallRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindP2PMessagesRepositoryProvider, bindConferenceMessageRepositoryProvider, bindMentionsRepositoryProvider, bindTicketsRepositoryProvider, getLogServiceProvider);
      // Memoizes the notification interactor wired just above.
      this.bindNotificationInteractorProvider = DoubleCheck.provider((Provider) notificationInteractorProvider);
      // UpdateService and UpdaterNamedPipeService are unscoped and are built only as inputs to
      // UpdateRepository, which its memoized binding builds once.
      this.updateServiceProvider = UpdateService_Factory.create(getContextProvider, getLogServiceProvider);
      this.updaterNamedPipeServiceProvider = UpdaterNamedPipeService_Factory.create(getContextProvider, getLogServiceProvider);
      this.updateRepositoryProvider = UpdateRepository_Factory.create(updateServiceProvider, updaterNamedPipeServiceProvider);
      this.bindUpdateRepositoryProvider = DoubleCheck.provider((Provider) updateRepositoryProvider);
      // Created here and memoized three times in the next step; it needs the update repository
      // wired just above.
      this.localPreferenceInteractorProvider = LocalPreferenceInteractor_Factory.create(getContextProvider, localPreferenceRepositoryProvider, bindEndpointRepositoryProvider, rdaPreferenceRepositoryProvider, bindUpdateRepositoryProvider, getLocaleServiceProvider, getLogServiceProvider);
    }

    private void initialize7(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Each of the three wrappers gets its own DoubleCheck over the same unscoped provider, so
      // getLocalPreferenceInteractor, getWebPreferenceInteractor and getEmojiPreferenceInteractor
      // each build and keep a separate LocalPreferenceInteractor, and state held in one is not
      // seen through the others.
      this.bindLocalPreferenceInteractorProvider = DoubleCheck.provider((Provider) localPreferenceInteractorProvider);
      this.bindWebPreferenceInteractorProvider = DoubleCheck.provider((Provider) localPreferenceInteractorProvider);
      this.bindEmojiPreferenceInteractorProvider = DoubleCheck.provider((Provider) localPreferenceInteractorProvider);
      // ProfileInteractor needs the context, current user, agent repository and locale.
      this.profileInteractorProvider = ProfileInteractor_Factory.create(getContextProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getLocaleServiceProvider);
      this.bindProfileInteractorProvider = DoubleCheck.provider((Provider) profileInteractorProvider);
      // QR-code service adapter; QrCodeRepository is its only consumer.
      this.getQrCodeServiceProvider = new GetQrCodeServiceProvider(appCoreComponentParam);
      this.qrCodeRepositoryProvider = QrCodeRepository_Factory.create(getQrCodeServiceProvider);
      this.bindQrCodeRepositoryProvider = DoubleCheck.provider((Provider) qrCodeRepositoryProvider);
      this.qrCodeInteractorProvider = QrCodeInteractor_Factory.create(bindQrCodeRepositoryProvider);
      this.bindQrCodeInteractorProvider = DoubleCheck.provider((Provider) qrCodeInteractorProvider);
      // Agent-for-rda adapter shared by RdaInteractor and RdaByCodeInteractor, not memoized here.
      this.agentForRdaRepositoryProvider = new AgentForRdaRepositoryProvider(baseLogicComponentParam);
      // RdaInteractor takes the completed rda binding from the fourth step.
      this.rdaInteractorProvider = RdaInteractor_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, agentForRdaRepositoryProvider, getAgentRepositoryProvider);
      this.bindRdaInteractorProvider = DoubleCheck.provider((Provider) rdaInteractorProvider);
      // RdaByCodeRepository uses the context, the database and an unscoped session entity factory.
      this.rdaByCodeRepositoryProvider = RdaByCodeRepository_Factory.create(getContextProvider, databaseServiceProvider, (Provider) RdaByCodeSessionEntityFactory_Factory.create());
      this.bindRdaByCodeRepositoryProvider = DoubleCheck.provider((Provider) rdaByCodeRepositoryProvider);
      this.rdaByCodeInteractorProvider = RdaByCodeInteractor_Factory.create(bindRdaByCodeRepositoryProvider, agentForRdaRepositoryProvider);
      this.bindRdaByCodeInteractorProvider = DoubleCheck.provider((Provider) rdaByCodeInteractorProvider);
      // The side interactors below each take a small slice of repositories; the business-contact
      // one needs only two.
      this.businessContactSideInteractorProvider = BusinessContactSideInteractor_Factory.create(bindBusinessContactRepositoryProvider, getCounterpartRepositoryProvider);
      this.bindBusinessContactSideInteractorProvider = DoubleCheck.provider((Provider) businessContactSideInteractorProvider);
      // ClientSideInteractor also takes the locale adapter.
      this.clientSideInteractorProvider = ClientSideInteractor_Factory.create(bindClientUserRepositoryProvider, bindSupportLineRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getLocaleServiceProvider);
      this.bindClientSideInteractorProvider = DoubleCheck.provider((Provider) clientSideInteractorProvider);
      this.colleagueSideInteractorProvider = ColleagueSideInteractor_Factory.create(bindColleagueRepositoryProvider, getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.bindColleagueSideInteractorProvider = DoubleCheck.provider((Provider) colleagueSideInteractorProvider);
      // ConferenceSideInteractor reads from seven bindings, among them the conference message
      // repository.
      this.conferenceSideInteractorProvider = ConferenceSideInteractor_Factory.create(bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindClientUserRepositoryProvider, bindColleagueRepositoryProvider, bindSupportLineRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceMessageRepositoryProvider);
      this.bindConferenceSideInteractorProvider = DoubleCheck.provider((Provider) conferenceSideInteractorProvider);
    }

    private void initialize8(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // SupportLineSideInteractor takes the same five kinds of input as ClientSideInteractor, with
      // the current user in place of the client-user repository.
      this.supportLineSideInteractorProvider = SupportLineSideInteractor_Factory.create(bindSupportLineRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getLocaleServiceProvider);
      this.bindSupportLineSideInteractorProvider = DoubleCheck.provider((Provider) supportLineSideInteractorProvider);
      // SupportLinesInteractor needs the support-line message repository and local preferences.
      this.supportLinesInteractorProvider = SupportLinesInteractor_Factory.create(bindSupportLineRepositoryProvider, bindCurrentUserRepositoryProvider, bindClientUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, localPreferenceRepositoryProvider);
      this.bindSupportLinesInteractorProvider = DoubleCheck.provider((Provider) supportLinesInteractorProvider);
      // TicketFilesInteractor takes the xmpp controller, which has been complete since the fifth
      // step.
      this.ticketFilesInteractorProvider = TicketFilesInteractor_Factory.create(getContextProvider, bindCurrentUserRepositoryProvider, bindTicketFilesRepositoryProvider, bindXmppControllerProvider);
      this.bindTicketFilesInteractorProvider = DoubleCheck.provider((Provider) ticketFilesInteractorProvider);
      this.ticketHistoryInteractorProvider = TicketHistoryInteractor_Factory.create(bindTicketsRepositoryProvider, getAgentRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.bindTicketHistoryInteractorProvider = DoubleCheck.provider((Provider) ticketHistoryInteractorProvider);
      // TicketsInteractor takes seven inputs, including local preferences and the client-user
      // repository.
      this.ticketsInteractorProvider = TicketsInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindTicketsRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindSupportLineRepositoryProvider, localPreferenceRepositoryProvider, bindClientUserRepositoryProvider);
      this.bindTicketsInteractorProvider = DoubleCheck.provider((Provider) ticketsInteractorProvider);
      // TreatmentRerouteInteractor combines the support-line, client-user, message and
      // current-user bindings.
      this.treatmentRerouteInteractorProvider = TreatmentRerouteInteractor_Factory.create(bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.bindTreatmentRerouteInteractorProvider = DoubleCheck.provider((Provider) treatmentRerouteInteractorProvider);
      // UpdateInteractor takes the memoized update repository and local preferences.
      this.updateInteractorProvider = UpdateInteractor_Factory.create(bindUpdateRepositoryProvider, localPreferenceRepositoryProvider);
      this.bindUpdateInteractorProvider = DoubleCheck.provider((Provider) updateInteractorProvider);
      // The four side-file interactors each take the current user, the file repository and the log
      // service, and differ in which message and entity repositories they add.
      this.conferenceSideFilesInteractorProvider = ConferenceSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, bindConferenceMessageRepositoryProvider, bindConferenceRepositoryProvider, getLogServiceProvider);
      this.bindConferenceSideFilesInteractorProvider = DoubleCheck.provider((Provider) conferenceSideFilesInteractorProvider);
      this.contactsSideFilesInteractorProvider = ContactsSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, getAgentRepositoryProvider, bindP2PMessagesRepositoryProvider, getLogServiceProvider);
      this.bindContactsSideFilesInteractorProvider = DoubleCheck.provider((Provider) contactsSideFilesInteractorProvider);
      this.clientsSideFilesInteractorProvider = ClientsSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindClientUserRepositoryProvider, getLogServiceProvider);
      this.bindClientsSideFilesInteractorProvider = DoubleCheck.provider((Provider) clientsSideFilesInteractorProvider);
      this.supportLineSideFilesInteractorProvider = SupportLineSideFilesInteractor_Factory.create(bindCurrentUserRepositoryProvider, bindFileRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindSupportLineRepositoryProvider, getLogServiceProvider);
      this.bindSupportLineSideFilesInteractorProvider = DoubleCheck.provider((Provider) supportLineSideFilesInteractorProvider);
      // FileErrorHandler has no inputs; DoubleCheck makes the one getFileErrorHandler returns a
      // single instance.
      this.bindFileErrorHandlerProvider = DoubleCheck.provider((Provider) FileErrorHandler_Factory.create());
      // ApplicationEventService depends only on logging; its memoized form is shared by
      // TypingService and the CPU and memory monitors.
      this.applicationEventServiceProvider = ApplicationEventService_Factory.create(getLogServiceProvider);
      this.bindApplicationEventServiceProvider = DoubleCheck.provider((Provider) applicationEventServiceProvider);
    }

    private void initialize9(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam,
        final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // TypingService takes the xmpp interactor binding, the application event service, logging
      // and locale.
      this.typingServiceProvider = TypingService_Factory.create(bindXmppInteractorProvider, bindApplicationEventServiceProvider, getLogServiceProvider, getLocaleServiceProvider);
      this.bindTypingServiceProvider = DoubleCheck.provider((Provider) typingServiceProvider);
      // The two notifiers come from different components: the API one from apiCoreComponent, the
      // other from rdaCoreComponent.
      this.getApiExceptionsNotifierProvider = new GetApiExceptionsNotifierProvider(apiCoreComponentParam);
      this.getNoApiExceptionsNotifierProvider = new GetNoApiExceptionsNotifierProvider(rdaCoreComponentParam);
      // ApiExceptionsController combines both notifier adapters.
      this.apiExceptionsControllerProvider = ApiExceptionsController_Factory.create(getApiExceptionsNotifierProvider, getNoApiExceptionsNotifierProvider);
      this.bindApiExceptionsControllerProvider = DoubleCheck.provider((Provider) apiExceptionsControllerProvider);
      this.functionCallMonitorProvider = FunctionCallMonitor_Factory.create(getLogServiceProvider);
      this.bindFunctionCallMonitorProvider = DoubleCheck.provider((Provider) functionCallMonitorProvider);
      // CpuLoadMonitor also takes the context, unlike MemoryLoadMonitor.
      this.cpuLoadMonitorProvider = CpuLoadMonitor_Factory.create(getContextProvider, getLogServiceProvider, bindApplicationEventServiceProvider);
      this.bindCpuLoadMonitorProvider = DoubleCheck.provider((Provider) cpuLoadMonitorProvider);
      this.memoryLoadMonitorProvider = MemoryLoadMonitor_Factory.create(getLogServiceProvider, bindApplicationEventServiceProvider);
      // The MemoryLoadMonitor is stored under the IMemoryLoadMonitor type in a field named for
      // heap dumps.
      this.bindHeapDumpHelperProvider = DoubleCheck.provider((Provider) memoryLoadMonitorProvider);
    }

    @Override
    public IClientUserRepository getClientUserRepository() {
      // Returns the memoized ClientUserRepository; the support-line repository, chat, side and
      // ticket interactors and XmppInteractor were given the same binding and so share this
      // object.
      return bindClientUserRepositoryProvider.get();
    }

    @Override
    public ICommentRepository getCommentRepository() {
      // Same CommentRepository instance that XmppInteractor, CommentInteractor and
      // MessageFabricInteractor receive.
      return bindCommentRepositoryProvider.get();
    }

    @Override
    public IConferenceRepository getConferenceRepository() {
      // Goes through the DelegateFactory to its memoized delegate, so the result is the one
      // ConferenceRepository that ConferenceEntityFactory and the call and chat code also see.
      return bindConferenceRepositoryProvider.get();
    }

    @Override
    public ICurrentUserRepository getCurrentUserRepository() {
      // Returns the CurrentUserRepository shared across the whole component; the first call
      // anywhere creates it.
      return bindCurrentUserRepositoryProvider.get();
    }

    @Override
    public IEndpointRepository getEndpointRepository() {
      // Returns the endpoint repository shared with the current-user, auth, call, rda, VCS and
      // local-preference code.
      return bindEndpointRepositoryProvider.get();
    }

    @Override
    public IFileRepository getFileRepository() {
      // Resolves through the file placeholder to the single memoized FileRepository.
      return bindFileRepositoryProvider.get();
    }

    @Override
    public IPartnerNotificationRepository getPartnerNotificationRepository() {
      // Same instance that XmppInteractor, MessageFabricInteractor and NotificationInteractor
      // receive.
      return bindPartnerNotificationRepositoryProvider.get();
    }

    @Override
    public IPartnerReportRepository getPartnerReportRepository() {
      // Shared with XmppInteractor, MessageFabricInteractor and NotificationInteractor, like the
      // partner notification repository.
      return bindPartnerReportRepositoryProvider.get();
    }

    @Override
    public IPinnedRepository getPinnedRepository() {
      // The pinned repository shared with the conference, message, auth, support-line and
      // colleague repositories.
      return bindPinnedRepositoryProvider.get();
    }

    @Override
    public ISupportLineRepository getSupportLineRepository() {
      // Returns the memoized SupportLineRepository that most interactors here also receive.
      return bindSupportLineRepositoryProvider.get();
    }

    @Override
    public ITicketFilesRepository getTicketFilesRepository() {
      // Shared with XmppInteractor and TicketFilesInteractor.
      return bindTicketFilesRepositoryProvider.get();
    }

    @Override
    public IUploadTicketFileService getUploadFileTicketFileService() {
      // The same upload service instance that TicketFilesRepository holds.
      return bindUploadTicketFileServiceProvider.get();
    }

    @Override
    public IAuthInteractor getAuthInteractor() {
      // The same AuthInteractor that XmppController holds.
      return bindAuthInteractorProvider.get();
    }

    @Override
    public ICallInteractor getCallInteractor() {
      // Nothing else in this component takes the call interactor, so this getter is the only route
      // to it; the first call creates it.
      return bindCallInteractorProvider.get();
    }

    @Override
    public IForwardMessageInteractor getForwardMessageInteractor() {
      // Like the call interactor, reachable only through this getter; the first call creates it,
      // and later calls return the same object.
      return bindForwardMessageInteractorProvider.get();
    }

    @Override
    public IClientUserChatInteractor getClientUserChatInteractor() {
      // Resolves through the client-user chat placeholder, so it returns the instance
      // ChatController holds.
      return bindClientUserChatInteractorProvider.get();
    }

    @Override
    public ISupportLineChatInteractor getSupportLineChatInteractor() {
      // Returns the same support-line chat interactor that ChatController receives.
      return bindSupportLineChatInteractorProvider.get();
    }

    @Override
    public IConferenceChatInteractor getConferenceChatInteractor() {
      // Shares its instance with ChatController.
      return bindConferenceChatInteractorProvider.get();
    }

    @Override
    public IColleagueChatInteractor getColleagueChatInteractor() {
      // Shares its instance with ChatController.
      return bindColleagueChatInteractorProvider.get();
    }

    @Override
    public IBusinessContactChatInteractor getBusinessContactChatInteractor() {
      // Shares its instance with ChatController.
      return bindBusinessContactChatInteractorProvider.get();
    }

    @Override
    public IChatEntityInteractor getChatEntityInteractor() {
      // Only reachable through this getter.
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
      // The contacts interactor memoized in the sixth step.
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

    /**
     * Returns the memoized NotificationInteractor; building it needs twenty bindings, all complete
     * once the constructor has returned.
     */
    @Override
    public INotificationInteractor getNotificationInteractor() {
      return bindNotificationInteractorProvider.get();
    }

    @Override
    public ILocalPreferenceInteractor getLocalPreferenceInteractor() {
      // One of three separate LocalPreferenceInteractor instances; see the web and emoji getters.
      return bindLocalPreferenceInteractorProvider.get();
    }

    @Override
    public WebPreferenceInteractor getWebPreferenceInteractor() {
      // Returns its own LocalPreferenceInteractor instance, typed here as WebPreferenceInteractor,
      // distinct from the one getLocalPreferenceInteractor returns.
      return bindWebPreferenceInteractorProvider.get();
    }

    @Override
    public EmojiPreferenceInteractor getEmojiPreferenceInteractor() {
      // Also a separate LocalPreferenceInteractor instance, typed as EmojiPreferenceInteractor.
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
      // RdaInteractor built over the shared RdaRepository and the agent-for-rda adapter.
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

    /**
     * The same StatisticInteractor that ChatController receives.
     */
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
      // The same TicketDataInteractor that ChatController receives.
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
      // Resolves through the xmpp placeholder to the instance XmppController, StatisticInteractor
      // and TypingService share.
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
      // Single instance from a provider with no inputs.
      return bindFileErrorHandlerProvider.get();
    }

    @Override
    public IIdleSystemService getIdleSystemWorker() {
      // Returns the IdleSystemService, the same object XmppInteractor was given.
      return bindIdleSystemServiceProvider.get();
    }

    @Override
    public IChatController getChatController() {
      // Resolves through the chat-controller placeholder to the one ChatController that all five
      // chat interactors and XmppController reach.
      return bindChatControllerProvider.get();
    }

    @Override
    public IXmppController getXmppController() {
      // The memoized XmppController shared with ChatController and the file and ticket-file
      // interactors.
      return bindXmppControllerProvider.get();
    }

    @Override
    public ITypingService getTypingService() {
      // TypingService is built on first call; nothing else here takes it.
      return bindTypingServiceProvider.get();
    }

    @Override
    public IApplicationEventService getApplicationEventService() {
      // Shared with TypingService and the CPU and memory monitors.
      return bindApplicationEventServiceProvider.get();
    }

    @Override
    public ICallObjectFactory getCallObjectFactory() {
      // The same call-object factory that CallService holds.
      return bindCallObjectFactoryProvider.get();
    }

    @Override
    public ICallService getCallService() {
      // The same CallService that CallRepository holds.
      return bindCallServiceProvider.get();
    }

    @Override
    public IApiExceptionsController getApiExceptionsController() {
      // Single ApiExceptionsController built from both notifier adapters.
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
      // Returns the memoized MemoryLoadMonitor under the IMemoryLoadMonitor type.
      return bindHeapDumpHelperProvider.get();
    }

    /**
     * Adapts the database component to a Provider. Nothing is cached here, so every get() calls
     * databaseService() again, and whether the same DatabaseService comes back depends on that
     * component.
     */
    private static final class DatabaseServiceProvider implements Provider<DatabaseService> {
      private final DatabaseCoreComponent databaseCoreComponent;

      DatabaseServiceProvider(DatabaseCoreComponent databaseCoreComponent) {
        this.databaseCoreComponent = databaseCoreComponent;
      }

      @Override
      public DatabaseService get() {
        // checkNotNullFromComponent throws NullPointerException if the component returns null, so
        // the failure appears while some dependent is being built. All the adapter classes below
        // apply the same check.
        return Preconditions.checkNotNullFromComponent(databaseCoreComponent.databaseService());
      }
    }

    /**
     * Re-queries baseLogicComponent on each get(); since many factories hold this adapter, the
     * upstream method runs whenever any of them builds an object.
     */
    private static final class GetAgentRepositoryProvider implements Provider<IAgentRepository> {
      private final BaseLogicComponent baseLogicComponent;

      GetAgentRepositoryProvider(BaseLogicComponent baseLogicComponent) {
        this.baseLogicComponent = baseLogicComponent;
      }

      @Override
      public IAgentRepository get() {
        return Preconditions.checkNotNullFromComponent(baseLogicComponent.getAgentRepository());
      }
    }

    /**
     * Supplies the connect API service from the app core component to repositories, file works and
     * upload services.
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
     * The XMPP service adapter, distinct from the xmpp interactor and controller wired inside this
     * component.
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
     * Supplies IApplicationContext to the rda models, repositories, interactors and monitors.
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
     * Local preferences come from baseLogicComponent, and each get() asks again.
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
     * Media service from the app core component, used by MediaRepository and CallService.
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
     * Session info repository from baseLogicComponent, consumed by the call-accept module method
     * and AgentEntityFactory.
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
     * Counterpart repository adapter, passed to entity factories, repositories and side
     * interactors.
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
     * Log service adapter taken by most repositories, works and interactors.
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
     * Date-time utils adapter for the ticket-file entity factory, the chat interactors, P2PCall
     * and XmppInteractor.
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
     * Date-time-locale utils adapter for the schedule entity factory, CallService,
     * TicketsRepository and XmppInteractor.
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
     * Department repository adapter used by AgentEntityFactory and XmppInteractor.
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
     * Signaling service adapter consumed only by CallRepository.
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
     * Sound utils adapter consumed only by CallObjectFactoryService.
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
     * Call-availability strategy adapter consumed only by the SessionInfoEntity factory.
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

    /**
     * Locale service adapter from the utils component.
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
     * RdaService adapter from the rda core component, consumed only by RdaRepository.
     */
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
     * Rda preference repository from baseLogicComponent, taken by RdaRepository and
     * LocalPreferenceInteractor.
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
     * Statistic service adapter, whose only consumer is StatisticRepository.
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

    /**
     * JNativeHookWrapper adapter from the utils component, consumed only by IdleSystemService.
     */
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

    /**
     * Link repository adapter from baseLogicComponent, consumed only by LinkInteractor.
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
     * QR-code service adapter consumed only by QrCodeRepository.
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
     * Agent-for-rda repository adapter from baseLogicComponent, taken by RdaInteractor and
     * RdaByCodeInteractor.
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
     * API exceptions notifier adapter from the API core component.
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
     * This notifier comes from the rda core component, not the API core component.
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
