/*
 * Builds the object graph for the application's logic layer. A Builder collects two module objects
 * and a required CoreComponent, and LogicComponentImpl turns them into one Provider field per
 * binding. Core services come from CoreComponent through small adapter providers. Repositories and
 * interactors are made by module factories and cached per component with DoubleCheck. Callers pass
 * existing objects (fragments, call and remote-access models, workers, context-menu builders) to
 * an inject or delegate method, which fills their fields from those providers, or call a getter
 * for a shared repository or interactor. The five initialize methods must run in their fixed
 * order, because each factory captures the provider fields that are already assigned at that
 * moment.
 */
package com.fenteno.desktop.di.components;
import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.appevents.IAppEventsRepository;
import com.fenteno.desktop.data.repositories.auth.IAuthRepository;
import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.chatsearchrepository.IChatSearchRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.cloudcontact.ICloudContactRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.qrcode.IQrCodeRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.rdabycode.IRdaByCodeRepository;
import com.fenteno.desktop.data.repositories.rdapreferences.IRdaSettingsRepository;
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.data.repositories.vcs.IVcsRepository;
import com.fenteno.desktop.data.services.IAutorunService;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService;
import com.fenteno.desktop.data.services.files.DownloadFileService;
import com.fenteno.desktop.data.services.files.DownloadFileService_DownloadFileWork_MembersInjector;
import com.fenteno.desktop.data.services.files.UploadFileService;
import com.fenteno.desktop.data.services.files.UploadFileService_UploadFileWork_MembersInjector;
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService;
import com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService;
import com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService_MembersInjector;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.idle.IdleSystemService_MembersInjector;
import com.fenteno.desktop.data.services.link.ILinkService;
import com.fenteno.desktop.data.services.link.LinkService;
import com.fenteno.desktop.data.services.qrcode.IQrCodeService;
import com.fenteno.desktop.data.services.qrcode.QrCodeService;
import com.fenteno.desktop.data.services.rda.models.ClientUserRda;
import com.fenteno.desktop.data.services.rda.models.ClientUserRda_MembersInjector;
import com.fenteno.desktop.data.services.rda.models.P2PRda;
import com.fenteno.desktop.data.services.rda.models.P2PRda_MembersInjector;
import com.fenteno.desktop.data.services.rda.models.RdaBased_MembersInjector;
import com.fenteno.desktop.data.services.rda.models.ReceivedSupportLineRda;
import com.fenteno.desktop.data.services.rda.models.ReceivedSupportLineRda_MembersInjector;
import com.fenteno.desktop.data.services.registry.RegistryService;
import com.fenteno.desktop.data.services.sip.models.Call;
import com.fenteno.desktop.data.services.sip.models.Call_MembersInjector;
import com.fenteno.desktop.data.services.sip.models.ClientUserCall;
import com.fenteno.desktop.data.services.sip.models.ClientUserCall_MembersInjector;
import com.fenteno.desktop.data.services.sip.models.ConferenceCall;
import com.fenteno.desktop.data.services.sip.models.ConferenceCall_MembersInjector;
import com.fenteno.desktop.data.services.sip.models.P2PCall;
import com.fenteno.desktop.data.services.sip.models.P2PCall_MembersInjector;
import com.fenteno.desktop.data.services.sip.models.ReceivedSupportLineCall;
import com.fenteno.desktop.data.services.sip.models.ReceivedSupportLineCall_MembersInjector;
import com.fenteno.desktop.data.services.statistic.IStatisticService;
import com.fenteno.desktop.data.services.statistic.StatisticService;
import com.fenteno.desktop.data.services.statistic.StatisticService_MembersInjector;
import com.fenteno.desktop.data.services.typing.ITypingService;
import com.fenteno.desktop.data.services.typing.TypingService;
import com.fenteno.desktop.data.services.typing.TypingService_MembersInjector;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.data.services.update.UpdateService;
import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.di.modules.InteractorModule;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideAnonymousInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideAppEventInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideAuthInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideBusinessContactChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideBusinessContactSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideCallInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideCentrifugeInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideChatEntityFabricInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideChatSearchInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideClientSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideClientUserChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideClientsSideFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideColleagueChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideColleagueSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideCommentInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideConferenceChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideConferenceManagementInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideConferenceSideFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideConferenceSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideContactsInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideContactsSideFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideFileInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideForwardMessageInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideHomeInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideLinkInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideMediaInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideMessageFabricInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideNotificationInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvidePreferenceInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideProfileInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideQrCodeInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideRdaByCodeInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideRdaInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideRdaPreferenceInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideStatisticInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideSupportLineChatInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideSupportLineSideFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideSupportLineSideInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideSupportLinesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTicketDataInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTicketFilesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTicketHistoryInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTicketsInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTreatmentRerouteInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTypingInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideUpdateInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideXmppInteractorFactory;
import com.fenteno.desktop.di.modules.RepositoryModule;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideAgentRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideAnonymousRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideAppEventRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideAuthRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideBusinessContactRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCallAcceptRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCallRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideChatDraftRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideChatSearchRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideClientUserRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCloudContactRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideColleagueRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCommentRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideConferenceMessageRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideConferencesRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCounterpartsRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCurrentAgentForRdaRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCurrentUserRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideDepartmentRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideEndpointRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideFileRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideIceServerRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideLinkRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideMediaPreferencesRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideMediaRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideP2PRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvidePartnerNotificationRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvidePartnerReportRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvidePinnedRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvidePreferenceRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideQrCodeRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideRdaByCodeRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideRdaPreferenceRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideRdaRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideRdaSettingsRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideSessionInfoRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideStatisticRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideSupportLineMessageRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideSupportLinesRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideTicketFilesRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideTicketsRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideUpdateRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideVcsRepositoryFactory;
import com.fenteno.desktop.domain.chat.ChatController;
import com.fenteno.desktop.domain.chat.ChatController_MembersInjector;
import com.fenteno.desktop.domain.delegates.SessionIdDelegate;
import com.fenteno.desktop.domain.delegates.SessionIdDelegate_MembersInjector;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ClientsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ContactsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.SupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.xmpp.XmppController;
import com.fenteno.desktop.domain.xmpp.XmppController_MembersInjector;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder_MembersInjector;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder_MembersInjector;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder_MembersInjector;
import com.fenteno.desktop.ui.custom.controls.avatars.MainMenuUserAvatar;
import com.fenteno.desktop.ui.custom.controls.avatars.MainMenuUserAvatar_MembersInjector;
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField;
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment;
import com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment;
import com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment;
import com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments.SessionLimitFragment;
import com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments.SessionLimitFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.update.fragments.AuthUpdateFragment;
import com.fenteno.desktop.ui.stages.auth.childs.update.fragments.AuthUpdateFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment;
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler;
import com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment.BusinessContactCloudFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment.BusinessContactCloudFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment.ColleagueCloudChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment.ColleagueCloudChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment.ConferenceChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment.ConferenceChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatMessageModelFabric;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatMessageModelFabric_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel.PinCarousel;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel.PinCarousel_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment;
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.BaseChatSearchDelegator_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ClientChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ClientChatSearch_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ConferenceChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ConferenceChatSearch_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.P2PChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.P2PChatSearch_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.SupportLineChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.SupportLineChatSearch_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listnormalstate.fragments.ListClientsNormalFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.listpage.fragments.SupportLinesListPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment.JoinPanelFragment;
import com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment.JoinPanelFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment.TalkPanelFragment;
import com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment.TalkPanelFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment;
import com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment.VoipSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment.VoipSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.fragment.SettingsPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.fragment.SettingsPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ClientsSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ClientsSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ConferenceSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ConferenceSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ContactsSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ContactsSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.SupportLineSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.SupportLineSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.FilterDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.FilterDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray_MembersInjector;
import com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment;
import com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.notification.modeladapter.BaseModelFillAdapter_MembersInjector;
import com.fenteno.desktop.ui.stages.notification.modeladapter.DefaultModelFillAdapter;
import com.fenteno.desktop.ui.stages.notification.modeladapter.MacOSModelFillAdapter;
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment;
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModelFabric;
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModelFabric_MembersInjector;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.desktop.utils.emoji.UserPreferencesUtils;
import com.fenteno.desktop.utils.emoji.UserPreferencesUtils_MembersInjector;
import com.fenteno.desktop.utils.webkit.InterceptingBrowserFragment;
import com.fenteno.desktop.utils.webkit.InterceptingBrowserFragment_MembersInjector;
import com.fenteno.media.data.services.call.ICallService;
import com.fenteno.media.data.services.media.MediaService;
import com.fenteno.media.data.services.sip.ISignalingService;
import com.fenteno.media.domain.repository.mediapreference.IMediaPreferencesRepository;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.fenteno.rda.data.interactors.ICentrifugeInteractor;
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor;
import com.fenteno.rda.data.repositories.IAnonymousRepository;
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository;
import com.fenteno.rda.data.services.RdaService;
import com.fenteno.rda.interfaces.CurrentAgentForRda;
import com.fenteno.rda.ui.rms.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment;
import com.fenteno.rda.ui.rms.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsRmsFragment;
import com.fenteno.rda.ui.rms.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Generated Dagger component for the application logic. Its implementation holds the
 * interactor providers and the private methods that inject dependencies into the side
 * panels, chat, conference and ticket fragments.
 */
/**
 * Wires dependencies into objects that are created elsewhere. Every method returns the same
 * instance it receives, so callers may ignore the return value.
 */
// Holds the provider fields of the logic component implementation and the private helpers
// that inject dependencies into UI fragments, avatars, and context menu builders.
// Member-injection helpers of the logic component's implementation
// and the provider classes that fetch its dependencies from the core component.
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerLogicComponent {
  // The outer class is never instantiated; it only hosts builder() and the nested Builder and
  // implementation types.
  private DaggerLogicComponent() {
  }

  // Returns a new Builder on each call, so separate calls never share module choices or component
  // instances.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the three inputs of the component. Only coreComponent must be supplied; the two
  // modules fall back to default instances in build(). Setters may be called in any order and more
  // than once, and the last value wins.
  public static final class Builder {
    /**
     * Stays null until interactorModule(...) is called or build() fills in a default. After the
     * first build() it keeps that default, so later builds reuse the same module object.
     */
    private InteractorModule interactorModule;

    /**
     * Has the same life cycle as interactorModule: null, a caller's value, or the default that
     * build() stores.
     */
    private RepositoryModule repositoryModule;

    /**
     * Has no default; build() refuses to continue while this is still null.
     */
    private CoreComponent coreComponent;

    private Builder() {
    }

    /**
     * Rejects null with a NullPointerException at the call itself, so passing null cannot be used
     * to fall back to the default module. Returns this so setters can be chained.
     */
    public Builder interactorModule(InteractorModule interactorModule) {
      this.interactorModule = Preconditions.checkNotNull(interactorModule);
      return this;
    }

    /**
     * Follows the same null rule and chaining as interactorModule(...): a null argument throws
     * immediately instead of selecting the default RepositoryModule.
     */
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * Null is rejected here too, so the only way to reach the build() failure for this input is to
     * never call this setter.
     */
    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * Example: builder().coreComponent(core).build() creates one InteractorModule and one
     * RepositoryModule with their no-argument constructors and passes all three to a new
     * LogicComponentImpl. Calling build() again on the same builder reuses those module objects
     * but creates a second component with its own DoubleCheck caches, so repositories and
     * interactors from the two components are separate objects.
     */
    public LogicComponent build() {
      // The default is stored back into the builder field rather than a local variable, which is
      // why a second build() reuses the same module instance.
      if (interactorModule == null) {
        this.interactorModule = new InteractorModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      // Runs after the defaults are filled in, so a missing core component is the only way build()
      // can fail. It throws IllegalStateException naming CoreComponent before any provider is
      // created.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      // The component keeps only the core component as a field; the two modules live on inside the
      // factories created from them during initialization.
      return new LogicComponentImpl(interactorModule, repositoryModule, coreComponent);
    }
  }

  /**
   * Each field is assigned once during initialization and then only read. A DoubleCheck-wrapped
   * provider builds its instance on the first get(), and the same object is returned for the life
   * of this component instance.
   */
  // Holds one Provider per binding of LogicComponent. The fields are non-final and are set in the
  // initialize methods rather than a constructor, so a field read before its assignment is still
  // null.
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * Kept after construction because several inject helpers call core methods directly
     * (getMessageFabric, getIdleSystemWorker, getXmppService, getConnectApiService, getDbService,
     * getTicketHistoryModelFabric) instead of going through a provider field. Each such call
     * reaches the core component again at injection time and is null-checked there.
     */
    private final CoreComponent coreComponent;

    private final LogicComponentImpl logicComponentImpl = this;

    /**
     * Adapter over CoreComponent.getContext() with no DoubleCheck, so each get() calls the core
     * component again. Used by the preference, current-user, auth, call, RDA, RDA-preference,
     * RDA-settings, RDA-by-code and anonymous repositories, the current-agent-for-RDA binding, and
     * the XMPP, preference, link, RDA, profile, ticket-files, notification and centrifuge
     * interactors.
     */
    Provider<ApplicationContext> getContextProvider;

    /**
     * Used only as a factory input. The one injector that needs the database service, the
     * ticket-file upload service, asks the core component directly instead of reading this field.
     */
    Provider<DatabaseService> getDbServiceProvider;

    /**
     * Used only as a factory input. The download, upload and ticket-upload workers obtain the API
     * service straight from the core component on each injection.
     */
    Provider<ConnectApiService> getConnectApiServiceProvider;

    /**
     * Read by a single factory, the local preference repository, so the autorun service is first
     * requested when that repository is first built.
     */
    Provider<IAutorunService> getAutorunServiceProvider;

    /**
     * Like the autorun adapter, this is consumed only by the preference repository factory.
     */
    Provider<RegistryService> getRegistryServiceProvider;

    /**
     * Cached local preference repository. It has no getter on the component. Other code reaches it
     * only through objects built from it, such as the media-preference and RDA-preference
     * repositories, the current-user and call repositories, and the auth, preference, update,
     * link, RDA-preference, support-lines, tickets and notification interactors.
     */
    Provider<ILocalPreferenceRepository> providePreferenceRepositoryProvider;

    /**
     * Cached counterpart repository. It is built from the API and database services only, so it
     * can be created before the agent repository that takes it. It is also returned by
     * getCounterpartRepository.
     */
    Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

    /**
     * Read by just two factories: the agent repository and the XMPP interactor.
     */
    Provider<IDepartmentRepository> provideDepartmentRepositoryProvider;

    /**
     * Input of the agent and call-accept repositories and returned by getSessionInfoRepository.
     * All three see the one object cached by its DoubleCheck.
     */
    Provider<ISessionInfoRepository> provideSessionInfoRepositoryProvider;

    /**
     * Cached agent repository, taken by many repositories and interactors, set directly on the
     * chat controller and on the Call, RDA and upload-work objects, and returned by
     * getAgentRepository.
     */
    Provider<IAgentRepository> provideAgentRepositoryProvider;

    /**
     * Factory input for repositories and for the XMPP and profile interactors. The Call, RDA and
     * ticket-upload injectors bypass it and call coreComponent.getXmppService() directly, so
     * repositories and calls reach the service through separate core lookups.
     */
    Provider<XmppService> getXmppServiceProvider;

    /**
     * Endpoint repository, taken by the current-user, call, RDA and VCS repositories, the
     * current-agent binding and the auth interactor, and returned by getEndpointRepository.
     */
    Provider<IEndpointRepository> provideEndpointRepositoryProvider;

    /**
     * Read only by the media repository factory; no injector here receives the media service
     * itself.
     */
    Provider<MediaService> getMediaServiceProvider;

    /**
     * Built solely from the local preference repository and consumed solely by the media
     * repository factory.
     */
    Provider<IMediaPreferencesRepository> provideMediaPreferencesRepositoryProvider;

    /**
     * Shared by the call-accept repository, the call repository and the media interactor, so all
     * three work with one cached media repository.
     */
    Provider<IMediaRepository> provideMediaRepositoryProvider;

    /**
     * Input of the current-user repository and the current-agent-for-RDA binding, which therefore
     * must be created after it. It is also set on each of the five call types handled by the Call
     * injectors.
     */
    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    /**
     * Cached current-user repository. It is returned by getCurrentUserRepository and is also set
     * directly on the chat controller, several fragments, the call and RDA models and the upload
     * workers, not only passed to factories.
     */
    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    /**
     * File repository shared by the three message repositories, the auth and partner-report
     * repositories, the XMPP, chat, file, message-fabric and side-files interactors, and the
     * upload workers. It is also returned by getFileRepository.
     */
    Provider<IFileRepository> provideFileRepositoryProvider;

    /**
     * Pinned repository. It has no getter and no injector here reads it; it only flows into the
     * message, auth, support-lines, conferences and colleague repositories and the XMPP
     * interactor.
     */
    Provider<IPinnedRepository> providePinnedRepositoryProvider;

    /**
     * P2P message repository. It feeds the auth repository, the colleague and business-contact
     * chat interactors, and the contacts, forward-message, notification and contacts-side-files
     * interactors, and it is set on the chat controller, P2P calls and RDA, and the download and
     * upload workers.
     */
    Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

    /**
     * Support-line message repository. It is set on received-support-line and client-user calls
     * and on the file workers, and it feeds the support-lines, client-user and chat-interactor
     * factories.
     */
    Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    /**
     * Conference message repository. It feeds the conferences repository and several conference
     * interactors, and it is set on conference calls and on the file workers.
     */
    Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    /**
     * Auth repository. Its only consumer here is the auth interactor factory.
     */
    Provider<IAuthRepository> provideAuthRepositoryProvider;

    /**
     * Auth interactor set on the session-id delegate, the XMPP controller, the main window and
     * several auth and settings fragments. Because it is cached, they all hold the same instance.
     */
    Provider<IAuthInteractor> provideAuthInteractorProvider;

    /**
     * Client-user repository. It is assigned at the very end of initialize because the first
     * statement of initialize2 needs it. It is also returned by getClientUserRepository.
     */
    Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    /**
     * Support-lines repository. The tickets, RDA and notification wiring depend on it, and it is
     * returned by getSupportLineRepository.
     */
    Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

    /**
     * Conferences repository. The call repository takes it, so it must be assigned before that
     * repository; it is also returned by getConferenceRepository.
     */
    Provider<IConferenceRepository> provideConferencesRepositoryProvider;

    Provider<IBusinessContactRepository> provideBusinessContactRepositoryProvider;

    Provider<IColleagueRepository> provideColleagueRepositoryProvider;

    Provider<ICommentRepository> provideCommentRepositoryProvider;

    Provider<IPartnerNotificationRepository> providePartnerNotificationRepositoryProvider;

    Provider<ITicketsRepository> provideTicketsRepositoryProvider;

    /**
     * Signaling service adapter, consumed only by the call repository factory.
     */
    Provider<ISignalingService> getSignalingServiceProvider;

    /**
     * Call service adapter, also consumed only by the call repository factory.
     */
    Provider<ICallService> getCallServiceProvider;

    /**
     * Call repository. It feeds the XMPP, call, notification and message-fabric interactors and is
     * set on every call object injected here.
     */
    Provider<ICallRepository> provideCallRepositoryProvider;

    /**
     * Consumed only by the XMPP interactor factory. MainWindowFragment and GeneralSettingsFragment
     * get the idle worker from the core component directly instead.
     */
    Provider<IdleSystemService> getIdleSystemWorkerProvider;

    Provider<IPartnerReportRepository> providePartnerReportRepositoryProvider;

    Provider<RdaService> getRdaServiceProvider;

    Provider<IRdaPreferenceRepository> provideRdaPreferenceRepositoryProvider;

    Provider<IRdaRepository> provideRdaRepositoryProvider;

    /**
     * Ticket-file upload service adapter. Its one consumer is the ticket-files repository factory.
     */
    Provider<IUploadTicketFileService> getUploadFileTicketFileServiceProvider;

    Provider<ITicketFilesRepository> provideTicketFilesRepositoryProvider;

    /**
     * Read only by the XMPP interactor factory. TicketsFragment takes the ticket history fabric
     * from the core component directly.
     */
    Provider<ITicketHistoryModelFabric> getTicketHistoryModelFabricProvider;

    /**
     * XMPP interactor, the interactor set on the largest number of injected objects in this
     * component. It is not returned by any getter.
     */
    Provider<IXmppInteractor> provideXmppInteractorProvider;

    /**
     * Chat-draft repository. Each of the five chat interactors and the ticket-data interactor take
     * this one cached object.
     */
    Provider<IChatDraftRepository> provideChatDraftRepositoryProvider;

    /**
     * Colleague chat interactor. It is set on the chat controller, the main window, colleague chat
     * fragments, the forward dialog, the contacts lists and the business-contact chat fragment.
     */
    Provider<ColleagueChatInteractor> provideColleagueChatInteractorProvider;

    Provider<BusinessContactChatInteractor> provideBusinessContactChatInteractorProvider;

    Provider<ConferenceChatInteractor> provideConferenceChatInteractorProvider;

    Provider<SupportLineChatInteractor> provideSupportLineChatInteractorProvider;

    /**
     * Client-user chat interactor. It is the only chat interactor built with the tickets
     * repository.
     */
    Provider<ClientUserChatInteractor> provideClientUserChatInteractorProvider;

    Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;

    /**
     * Statistic service adapter. Its one consumer is the statistic repository factory.
     */
    Provider<IStatisticService> getStatisticServiceProvider;

    Provider<IStatisticRepository> provideStatisticRepositoryProvider;

    Provider<IStatisticInteractor> provideStatisticInteractorProvider;

    Provider<IFileInteractor> provideFileInteractorProvider;

    Provider<UpdateService> getUpdateServiceProvider;

    /**
     * Updater named-pipe adapter, paired with the update service adapter as inputs of the update
     * repository.
     */
    Provider<UpdaterNamedPipeService> getUpdaterNamedPipeServiceProvider;

    Provider<IUpdateRepository> provideUpdateRepositoryProvider;

    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

    Provider<ILinkService> getLinkServiceProvider;

    Provider<ILinkRepository> provideLinkRepositoryProvider;

    Provider<IVcsRepository> provideVcsRepositoryProvider;

    Provider<ILinkInteractor> provideLinkInteractorProvider;

    Provider<IRdaInteractor> provideRdaInteractorProvider;

    /**
     * Current-agent binding for RDA. It is built from the same nine inputs as the current-user
     * repository but cached in its own DoubleCheck, so the two getters return objects cached
     * independently.
     */
    Provider<CurrentAgentForRda> provideCurrentAgentForRdaRepositoryProvider;

    /**
     * Anonymous repository, the shared input of the anonymous and centrifuge interactors.
     */
    Provider<IAnonymousRepository> provideAnonymousRepositoryProvider;

    Provider<IAnonymousInteractor> provideAnonymousInteractorProvider;

    Provider<IUpdateInteractor> provideUpdateInteractorProvider;

    Provider<IProfileInteractor> provideProfileInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<IAppEventsRepository> provideAppEventRepositoryProvider;

    Provider<IAppEventsInteractor> provideAppEventInteractorProvider;

    /**
     * RDA settings repository. It is a separate binding from the RDA preference repository, read
     * by the RDA-preference interactor and returned by getRdaSettingsRepository.
     */
    Provider<IRdaSettingsRepository> provideRdaSettingsRepositoryProvider;

    Provider<IRdaPreferencesInteractor> provideRdaPreferenceInteractorProvider;

    Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

    /**
     * Cloud-contact repository. Its one consumer is the contacts interactor.
     */
    Provider<ICloudContactRepository> provideCloudContactRepositoryProvider;

    Provider<IContactsInteractor> provideContactsInteractorProvider;

    Provider<ICallInteractor> provideCallInteractorProvider;

    Provider<IMediaInteractor> provideMediaInteractorProvider;

    Provider<ITicketsInteractor> provideTicketsInteractorProvider;

    /**
     * Typing service adapter. It is read only by the typing interactor factory.
     */
    Provider<ITypingService> getTypingServiceProvider;

    Provider<ITypingInteractor> provideTypingInteractorProvider;

    Provider<ITicketFilesInteractor> provideTicketFilesInteractorProvider;

    Provider<INotificationInteractor> provideNotificationInteractorProvider;

    Provider<IHomeInteractor> provideHomeInteractorProvider;

    Provider<ITreatmentRerouteInteractor> provideTreatmentRerouteInteractorProvider;

    Provider<IConferenceSideInteractor> provideConferenceSideInteractorProvider;

    Provider<IConferenceManagementInteractor> provideConferenceManagementInteractorProvider;

    Provider<IColleagueSideInteractor> provideColleagueSideInteractorProvider;

    Provider<IBusinessContactSideInteractor> provideBusinessContactSideInteractorProvider;

    Provider<ISupportLineSideInteractor> provideSupportLineSideInteractorProvider;

    Provider<IClientSideInteractor> provideClientSideInteractorProvider;

    Provider<IChatEntityInteractor> provideChatEntityFabricInteractorProvider;

    Provider<IForwardMessageInteractor> provideForwardMessageInteractorProvider;

    Provider<ContactsSideFilesInteractor> provideContactsSideFilesInteractorProvider;

    Provider<SupportLineSideFilesInteractor> provideSupportLineSideFilesInteractorProvider;

    Provider<ClientsSideFilesInteractor> provideClientsSideFilesInteractorProvider;

    Provider<ConferenceSideFilesInteractor> provideConferenceSideFilesInteractorProvider;

    Provider<ITicketHistoryInteractor> provideTicketHistoryInteractorProvider;

    /**
     * Built from the database service alone and read only by the Call injectors, which place it on
     * every call object they fill.
     */
    Provider<IIceServerRepository> provideIceServerRepositoryProvider;

    /**
     * Message-fabric interactor. It is set only on the chat-message and last-message model
     * fabrics.
     */
    Provider<IMessageFabricInteractor> provideMessageFabricInteractorProvider;

    Provider<ICommentInteractor> provideCommentInteractorProvider;

    Provider<IRdaByCodeRepository> provideRdaByCodeRepositoryProvider;

    Provider<IRdaByCodeInteractor> provideRdaByCodeInteractorProvider;

    Provider<IChatSearchRepository> provideChatSearchRepositoryProvider;

    Provider<IChatSearchInteractor> provideChatSearchInteractorProvider;

    Provider<IQrCodeService> getQrCodeServiceProvider;

    Provider<IQrCodeRepository> provideQrCodeRepositoryProvider;

    Provider<IQrCodeInteractor> provideQrCodeInteractorProvider;

    /**
     * Centrifuge interactor. It is reachable only through getCentrifugeInteractor; no injector
     * here reads it.
     */
    Provider<ICentrifugeInteractor> provideCentrifugeInteractorProvider;

    /**
     * Stores the core component, then runs the five initialize methods. Every assignment reads the
     * modules and core component from the parameters, so the stored field is not needed during
     * wiring; the inject helpers use it later.
     */
    LogicComponentImpl(InteractorModule interactorModuleParam,
        RepositoryModule repositoryModuleParam, CoreComponent coreComponentParam) {
      this.coreComponent = coreComponentParam;
      // Must run first: it assigns the core adapters and the agent, current-user, file, pinned,
      // message and client-user repositories that most later factories take.
      initialize(interactorModuleParam, repositoryModuleParam, coreComponentParam);
      // Depends on initialize: its first statement, the support-lines repository, takes
      // provideClientUserRepositoryProvider, the last field initialize assigns.
      initialize2(interactorModuleParam, repositoryModuleParam, coreComponentParam);
      // Needs initialize2's output, for example the RDA-preference and update inputs of the
      // preference interactor and the RDA repository used by the RDA interactor.
      initialize3(interactorModuleParam, repositoryModuleParam, coreComponentParam);
      // Needs fields from every earlier step, such as the call repository from initialize2 for the
      // call interactor and the tickets repository for the tickets interactor.
      initialize4(interactorModuleParam, repositoryModuleParam, coreComponentParam);
      // Runs last. Its centrifuge interactor takes the anonymous repository from initialize3, and
      // its message-fabric interactor takes the call and tickets repositories from initialize2.
      initialize5(interactorModuleParam, repositoryModuleParam, coreComponentParam);
    }

    /**
     * Wires the core adapters and the base repositories in dependency order: preferences,
     * counterparts, department and session info before the agent repository; then media, call
     * accept and current user; then files, pinned, the three message repositories and auth; and
     * finally the client-user repository.
     */
    private void initialize(final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
      // The five core adapters come first because the preference repository right below consumes
      // all five of them.
      this.getContextProvider = new GetContextProvider(coreComponentParam);
      this.getDbServiceProvider = new GetDbServiceProvider(coreComponentParam);
      this.getConnectApiServiceProvider = new GetConnectApiServiceProvider(coreComponentParam);
      this.getAutorunServiceProvider = new GetAutorunServiceProvider(coreComponentParam);
      this.getRegistryServiceProvider = new GetRegistryServiceProvider(coreComponentParam);
      // Uses all five adapters, including the only uses of the autorun and registry adapters. Its
      // cached instance later feeds the media-preference, current-user and RDA-preference
      // repositories and many interactors, all of which see the same object.
      this.providePreferenceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePreferenceRepositoryFactory.create(repositoryModuleParam,
          getContextProvider, getDbServiceProvider, getConnectApiServiceProvider, getAutorunServiceProvider,
          getRegistryServiceProvider));
      // Needs only core services, so it can be placed before the agent repository that takes it.
      this.provideCounterpartsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCounterpartsRepositoryFactory.create(repositoryModuleParam,
          getConnectApiServiceProvider, getDbServiceProvider));
      // Department and session info depend only on the database service. They are assigned here so
      // the agent repository below receives real providers rather than nulls.
      this.provideDepartmentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideDepartmentRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider));
      this.provideSessionInfoRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSessionInfoRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider));
      // Takes the three repositories assigned just above. If this statement moved above them, the
      // factory would receive the null those fields hold at that moment, because providers are
      // captured when create() runs and are not looked up again later.
      this.provideAgentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAgentRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideCounterpartsRepositoryProvider,
          provideDepartmentRepositoryProvider, provideSessionInfoRepositoryProvider));
      // The XMPP adapter is assigned before the current-user repository, which is the first
      // factory in this method to take it.
      this.getXmppServiceProvider = new GetXmppServiceProvider(coreComponentParam);
      this.provideEndpointRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideEndpointRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider));
      // The media service adapter is needed only by the media repository two statements below.
      this.getMediaServiceProvider = new GetMediaServiceProvider(coreComponentParam);
      // Wraps the local preference repository for media settings. The media repository below is
      // its only consumer.
      this.provideMediaPreferencesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMediaPreferencesRepositoryFactory.create(repositoryModuleParam,
          providePreferenceRepositoryProvider));
      // Combines the core media service with the media preferences. Nothing is built here;
      // DoubleCheck defers the factory until the first get() on this field.
      this.provideMediaRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMediaRepositoryFactory.create(repositoryModuleParam,
          getMediaServiceProvider, provideMediaPreferencesRepositoryProvider));
      // Call accept needs media, session info and agent, so it follows all three. The current-user
      // repository below takes it in turn.
      this.provideCallAcceptRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCallAcceptRepositoryFactory.create(repositoryModuleParam,
          provideMediaRepositoryProvider, provideSessionInfoRepositoryProvider,
          provideAgentRepositoryProvider));
      // Takes nine providers, the most in this method before the auth repository. It must come
      // after call accept, endpoint and counterparts, and before the P2P, support-line and
      // conference message repositories, which each take it.
      this.provideCurrentUserRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCurrentUserRepositoryFactory.create(repositoryModuleParam,
          getConnectApiServiceProvider, getXmppServiceProvider, getDbServiceProvider, getContextProvider,
          provideAgentRepositoryProvider, providePreferenceRepositoryProvider,
          provideEndpointRepositoryProvider, provideCounterpartsRepositoryProvider,
          provideCallAcceptRepositoryProvider));
      // The file repository needs only the database and API services. It precedes the message and
      // auth repositories that take it.
      this.provideFileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideFileRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider));
      // The pinned repository is shared by the three message repositories here and later by the
      // support-lines, conferences and colleague repositories and the XMPP interactor.
      this.providePinnedRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePinnedRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider));
      // The P2P, support-line and conference message repositories receive the same seven providers
      // in the same order. Each has its own DoubleCheck, however, so the component caches three
      // independent objects.
      this.provideP2PRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideP2PRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider,
          provideFileRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider,
          providePinnedRepositoryProvider));
      // Same inputs as the P2P repository above. The order of the three message repositories among
      // themselves does not matter, since none takes another.
      this.provideSupportLineMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSupportLineMessageRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider,
          provideFileRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider,
          providePinnedRepositoryProvider));
      // Completes the three message repositories that the auth repository on the next statement
      // requires.
      this.provideConferenceMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConferenceMessageRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider,
          provideFileRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider,
          providePinnedRepositoryProvider));
      // The auth repository takes ten providers, including all three message repositories and the
      // pinned repository, so it can only be created after them.
      this.provideAuthRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAuthRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider,
          getContextProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider,
          provideP2PRepositoryProvider, provideSupportLineMessageRepositoryProvider,
          provideConferenceMessageRepositoryProvider, providePinnedRepositoryProvider));
      // The first interactor wired. It combines local preferences, auth, current user and
      // endpoint, and its cached instance is what the session-id delegate, the XMPP controller and
      // the auth fragments receive.
      this.provideAuthInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAuthInteractorFactory.create(interactorModuleParam,
          providePreferenceRepositoryProvider, provideAuthRepositoryProvider,
          provideCurrentUserRepositoryProvider, provideEndpointRepositoryProvider));
      // Assigned last in this method because initialize2 opens with the support-lines repository,
      // which takes it.
      this.provideClientUserRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideClientUserRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, provideAgentRepositoryProvider, provideCurrentUserRepositoryProvider,
          getXmppServiceProvider, getConnectApiServiceProvider, provideCounterpartsRepositoryProvider));
    }

    /**
     * Wires support lines, conferences, contacts, comments, notifications, tickets, the call
     * repository, RDA, ticket files, the XMPP interactor, chat drafts and the five chat
     * interactors. Each statement reads only fields assigned earlier in this method or in
     * initialize.
     */
    private void initialize2(final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
      // Takes ten inputs, including the client-user and support-line message repositories from
      // initialize. The tickets and RDA repositories and the XMPP interactor below depend on it.
      this.provideSupportLinesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSupportLinesRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider, getConnectApiServiceProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider, provideCounterpartsRepositoryProvider, provideAgentRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideClientUserRepositoryProvider, providePreferenceRepositoryProvider, providePinnedRepositoryProvider));
      // The conferences repository takes the conference message and pinned repositories. The call
      // repository further down needs this field, so it must stay above it.
      this.provideConferencesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConferencesRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, provideConferenceMessageRepositoryProvider, providePinnedRepositoryProvider));
      // The business-contact repository needs only fields from initialize. Unlike the colleague
      // repository next to it, it does not take the pinned repository.
      this.provideBusinessContactRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideBusinessContactRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider));
      // The colleague repository takes the pinned repository. It later feeds the colleague chat
      // and side interactors and the contacts, notification and forward interactors.
      this.provideColleagueRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideColleagueRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, provideAgentRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider, providePinnedRepositoryProvider));
      // The comment repository uses the database, agent, XMPP and API inputs. It is later read by
      // the XMPP, message-fabric and comment interactors and by getCommentRepository.
      this.provideCommentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCommentRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider, provideAgentRepositoryProvider, getXmppServiceProvider, getConnectApiServiceProvider));
      // Partner notifications need only the database service; the XMPP, notification and
      // message-fabric interactors share the cached instance.
      this.providePartnerNotificationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerNotificationRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider));
      // Tickets follow support lines because they take that provider. The client-user chat
      // interactor at the end of this method takes the tickets repository in turn.
      this.provideTicketsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketsRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider, getXmppServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider, provideCurrentUserRepositoryProvider, provideSupportLinesRepositoryProvider, providePreferenceRepositoryProvider));
      // The signaling and call-service adapters exist only for the call repository two statements
      // below.
      this.getSignalingServiceProvider = new GetSignalingServiceProvider(coreComponentParam);
      this.getCallServiceProvider = new GetCallServiceProvider(coreComponentParam);
      // The call repository combines eleven providers, including conferences and endpoint. It
      // comes after both core call adapters and before the XMPP interactor, which takes it.
      this.provideCallRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCallRepositoryFactory.create(repositoryModuleParam, getContextProvider, getXmppServiceProvider, getSignalingServiceProvider, provideMediaRepositoryProvider, getDbServiceProvider, provideAgentRepositoryProvider, provideCurrentUserRepositoryProvider, provideConferencesRepositoryProvider, provideEndpointRepositoryProvider, getCallServiceProvider, providePreferenceRepositoryProvider));
      // The idle worker adapter feeds only the XMPP interactor below.
      this.getIdleSystemWorkerProvider = new GetIdleSystemWorkerProvider(coreComponentParam);
      // The partner report repository takes the file repository. Its cached instance is shared by
      // the XMPP, notification and message-fabric interactors and by getPartnerReportRepository.
      this.providePartnerReportRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerReportRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider, provideFileRepositoryProvider));
      // The RDA service adapter is read by the RDA repository two statements below and, in
      // initialize3, by the anonymous repository.
      this.getRdaServiceProvider = new GetRdaServiceProvider(coreComponentParam);
      // RDA preferences wrap the local preference repository. They are created before the RDA
      // repository, which takes them, and are also used by the preference interactor and the
      // anonymous repository.
      this.provideRdaPreferenceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRdaPreferenceRepositoryFactory.create(repositoryModuleParam, getContextProvider, getDbServiceProvider, providePreferenceRepositoryProvider));
      // Takes eleven inputs, including RDA preferences and support lines. The RDA interactor, the
      // notification interactor, the chat controller and the RDA model injectors all use this
      // cached instance.
      this.provideRdaRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRdaRepositoryFactory.create(repositoryModuleParam, getContextProvider, getRdaServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider, provideEndpointRepositoryProvider, provideCurrentUserRepositoryProvider, providePreferenceRepositoryProvider, provideRdaPreferenceRepositoryProvider, getXmppServiceProvider, getDbServiceProvider, provideSupportLinesRepositoryProvider));
      // The ticket upload adapter exists for the ticket-files repository on the next statement.
      this.getUploadFileTicketFileServiceProvider = new GetUploadFileTicketFileServiceProvider(coreComponentParam);
      this.provideTicketFilesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketFilesRepositoryFactory.create(repositoryModuleParam, getUploadFileTicketFileServiceProvider, getDbServiceProvider));
      // The ticket-history fabric adapter is consumed only by the XMPP interactor below.
      this.getTicketHistoryModelFabricProvider = new GetTicketHistoryModelFabricProvider(coreComponentParam);
      // The widest factory in the component, taking twenty-seven providers. It must come after
      // every repository it names, which is why it sits near the end of initialize2; nothing is
      // created until its first get().
      this.provideXmppInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideXmppInteractorFactory.create(interactorModuleParam, getContextProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideConferencesRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideConferenceMessageRepositoryProvider, provideCounterpartsRepositoryProvider, provideP2PRepositoryProvider, provideBusinessContactRepositoryProvider, provideColleagueRepositoryProvider, getXmppServiceProvider, provideFileRepositoryProvider, provideCommentRepositoryProvider, providePartnerNotificationRepositoryProvider, provideDepartmentRepositoryProvider, provideTicketsRepositoryProvider, provideCallRepositoryProvider, getIdleSystemWorkerProvider, providePartnerReportRepositoryProvider, provideRdaRepositoryProvider, provideTicketFilesRepositoryProvider, getTicketHistoryModelFabricProvider, provideCallAcceptRepositoryProvider, providePreferenceRepositoryProvider, providePinnedRepositoryProvider));
      // Chat drafts need only the database service. The five chat interactors below and the
      // ticket-data interactor in initialize3 take this one cached repository.
      this.provideChatDraftRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideChatDraftRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider));
      // The colleague and business-contact chat interactors take the same six-part shape and
      // differ only in their first repository. Both read the P2P message repository.
      this.provideColleagueChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideColleagueChatInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideP2PRepositoryProvider, provideChatDraftRepositoryProvider));
      this.provideBusinessContactChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideBusinessContactChatInteractorFactory.create(interactorModuleParam, provideBusinessContactRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideP2PRepositoryProvider, provideChatDraftRepositoryProvider));
      // Conference chat uses the conference and conference-message repositories instead of the P2P
      // repository.
      this.provideConferenceChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceChatInteractorFactory.create(interactorModuleParam, provideConferencesRepositoryProvider, provideConferenceMessageRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideChatDraftRepositoryProvider));
      // Support-line chat takes seven providers, starting with client users, support lines and
      // support-line messages.
      this.provideSupportLineChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineChatInteractorFactory.create(interactorModuleParam, provideClientUserRepositoryProvider, provideSupportLinesRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideChatDraftRepositoryProvider));
      // Client-user chat is the only chat interactor that also takes the tickets repository, so it
      // must follow that field.
      this.provideClientUserChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientUserChatInteractorFactory.create(interactorModuleParam, provideClientUserRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideAgentRepositoryProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideSupportLinesRepositoryProvider, provideChatDraftRepositoryProvider, provideTicketsRepositoryProvider));
    }

    // Wires the statistic, update, link, RDA, profile, application event and support line providers.
    private void initialize3(final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
      // The ticket-data interactor reads chat drafts and the tickets repository. It can open
      // initialize3 because it needs only fields assigned in earlier methods.
      this.provideTicketDataInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketDataInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideTicketsRepositoryProvider, provideAgentRepositoryProvider, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideCounterpartsRepositoryProvider, provideChatDraftRepositoryProvider));
      // The statistic chain runs core adapter, then repository, then interactor, each taking only
      // the link before it.
      this.getStatisticServiceProvider = new GetStatisticServiceProvider(coreComponentParam);
      this.provideStatisticRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideStatisticRepositoryFactory.create(repositoryModuleParam, getStatisticServiceProvider));
      this.provideStatisticInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideStatisticInteractorFactory.create(interactorModuleParam, provideStatisticRepositoryProvider));
      // The file interactor wraps the file repository and nothing else.
      this.provideFileInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideFileInteractorFactory.create(interactorModuleParam, provideFileRepositoryProvider));
      // The update repository on the statement after next needs both update adapters.
      this.getUpdateServiceProvider = new GetUpdateServiceProvider(coreComponentParam);
      this.getUpdaterNamedPipeServiceProvider = new GetUpdaterNamedPipeServiceProvider(coreComponentParam);
      // Must come before the preference interactor, which takes the update repository as its
      // fourth input.
      this.provideUpdateRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideUpdateRepositoryFactory.create(repositoryModuleParam, getUpdateServiceProvider, getUpdaterNamedPipeServiceProvider));
      // The preference interactor combines context, local preferences, RDA preferences and the
      // update repository. This cached object is the one returned by getPreferenceInteractor and
      // set on many fragments.
      this.providePreferenceInteractorProvider = DoubleCheck.provider(InteractorModule_ProvidePreferenceInteractorFactory.create(interactorModuleParam, getContextProvider, providePreferenceRepositoryProvider, provideRdaPreferenceRepositoryProvider, provideUpdateRepositoryProvider));
      this.getLinkServiceProvider = new GetLinkServiceProvider(coreComponentParam);
      // The link repository depends only on the core link service; the link and RDA-preference
      // interactors take it.
      this.provideLinkRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideLinkRepositoryFactory.create(repositoryModuleParam, getLinkServiceProvider));
      // The VCS repository uses the API, database and endpoint inputs, and its one consumer is the
      // link interactor on the next statement.
      this.provideVcsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideVcsRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, provideEndpointRepositoryProvider));
      // The link interactor needs the link and VCS repositories assigned just above it.
      this.provideLinkInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideLinkInteractorFactory.create(interactorModuleParam, getContextProvider, provideLinkRepositoryProvider, providePreferenceRepositoryProvider, provideVcsRepositoryProvider));
      // The RDA interactor reads the RDA repository from initialize2 together with current user
      // and agent.
      this.provideRdaInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideRdaInteractorFactory.create(interactorModuleParam, getContextProvider, provideRdaRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider));
      // Receives the same nine providers, in the same order, as the current-user repository, but
      // through a different factory and its own DoubleCheck. As a result
      // getCurrentAgentForRdaRepository and getCurrentUserRepository are cached separately.
      this.provideCurrentAgentForRdaRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCurrentAgentForRdaRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getXmppServiceProvider, getDbServiceProvider, getContextProvider, provideAgentRepositoryProvider, providePreferenceRepositoryProvider, provideEndpointRepositoryProvider, provideCounterpartsRepositoryProvider, provideCallAcceptRepositoryProvider));
      // The anonymous repository needs the RDA service, RDA preferences and the current-agent
      // binding above, so it cannot move above that binding.
      this.provideAnonymousRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAnonymousRepositoryFactory.create(repositoryModuleParam, getContextProvider, getRdaServiceProvider, provideRdaPreferenceRepositoryProvider, provideCurrentAgentForRdaRepositoryProvider));
      // The anonymous interactor wraps only the anonymous repository.
      this.provideAnonymousInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAnonymousInteractorFactory.create(interactorModuleParam, provideAnonymousRepositoryProvider));
      // The update interactor combines the update repository with local preferences.
      this.provideUpdateInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideUpdateInteractorFactory.create(interactorModuleParam, provideUpdateRepositoryProvider, providePreferenceRepositoryProvider));
      // The profile interactor also takes the XMPP service adapter directly, alongside current
      // user and agent.
      this.provideProfileInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideProfileInteractorFactory.create(interactorModuleParam, getContextProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, getXmppServiceProvider));
      // Application events run as a chain: the core event service, then the event repository, then
      // the event interactor.
      this.getApplicationEventServiceProvider = new GetApplicationEventServiceProvider(coreComponentParam);
      this.provideAppEventRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAppEventRepositoryFactory.create(repositoryModuleParam, getApplicationEventServiceProvider));
      this.provideAppEventInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAppEventInteractorFactory.create(interactorModuleParam, provideAppEventRepositoryProvider));
      // RDA settings are a different binding from RDA preferences and take only the context and
      // the database service.
      this.provideRdaSettingsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRdaSettingsRepositoryFactory.create(repositoryModuleParam, getContextProvider, getDbServiceProvider));
      // The RDA-preference interactor reads RDA settings, local preferences and the link
      // repository assigned earlier in this method.
      this.provideRdaPreferenceInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideRdaPreferenceInteractorFactory.create(interactorModuleParam, provideRdaSettingsRepositoryProvider, providePreferenceRepositoryProvider, provideLinkRepositoryProvider));
      // The support-lines interactor reads support lines, current user, client users, support-line
      // messages and local preferences.
      this.provideSupportLinesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLinesInteractorFactory.create(interactorModuleParam, provideSupportLinesRepositoryProvider, provideCurrentUserRepositoryProvider, provideClientUserRepositoryProvider, provideSupportLineMessageRepositoryProvider, providePreferenceRepositoryProvider));
    }

    // Wires the cloud contact repository, the interactors and the ICE server repository.
    private void initialize4(final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
      // Assigned immediately before the contacts interactor, its only consumer.
      this.provideCloudContactRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCloudContactRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider));
      // The contacts interactor combines colleagues, business contacts, conferences, P2P and
      // conference messages with cloud contacts.
      this.provideContactsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideContactsInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideBusinessContactRepositoryProvider, provideConferencesRepositoryProvider, provideCurrentUserRepositoryProvider, provideP2PRepositoryProvider, provideConferenceMessageRepositoryProvider, provideCloudContactRepositoryProvider));
      // The call interactor reads the call repository from initialize2. It is returned by
      // getCallInteractor and set on panels, chat fragments, lists and context menus.
      this.provideCallInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideCallInteractorFactory.create(interactorModuleParam, provideCallRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider));
      // The media interactor wraps only the media repository from initialize.
      this.provideMediaInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMediaInteractorFactory.create(interactorModuleParam, provideMediaRepositoryProvider));
      // The tickets interactor takes seven providers, including support lines and client users,
      // and is also returned by getTicketsInteractor.
      this.provideTicketsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketsInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideTicketsRepositoryProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider, provideSupportLinesRepositoryProvider, providePreferenceRepositoryProvider, provideClientUserRepositoryProvider));
      // The typing adapter and interactor form a two-step chain with no repository between them.
      this.getTypingServiceProvider = new GetTypingServiceProvider(coreComponentParam);
      this.provideTypingInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTypingInteractorFactory.create(interactorModuleParam, getTypingServiceProvider));
      // The ticket-files interactor reads the ticket-files repository from initialize2.
      this.provideTicketFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketFilesInteractorFactory.create(interactorModuleParam, getContextProvider, provideCurrentUserRepositoryProvider, provideTicketFilesRepositoryProvider));
      // The notification interactor takes eighteen providers, among them all three message
      // repositories and the call, RDA, tickets and partner repositories. It is the largest
      // consumer in initialize4.
      this.provideNotificationInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideNotificationInteractorFactory.create(interactorModuleParam, getContextProvider, provideCounterpartsRepositoryProvider, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideAgentRepositoryProvider, provideColleagueRepositoryProvider, provideBusinessContactRepositoryProvider, provideConferencesRepositoryProvider, providePartnerNotificationRepositoryProvider, providePartnerReportRepositoryProvider, provideCurrentUserRepositoryProvider, providePreferenceRepositoryProvider, provideRdaRepositoryProvider, provideCallRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideP2PRepositoryProvider, provideConferenceMessageRepositoryProvider, provideTicketsRepositoryProvider));
      // The home interactor reads support lines, client users, support-line messages and tickets.
      this.provideHomeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideHomeInteractorFactory.create(interactorModuleParam, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideCurrentUserRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideTicketsRepositoryProvider, provideAgentRepositoryProvider));
      // The treatment-reroute interactor shares most inputs with the home interactor but also
      // takes counterparts and drops tickets.
      this.provideTreatmentRerouteInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTreatmentRerouteInteractorFactory.create(interactorModuleParam, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideCounterpartsRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider));
      // The conference side interactor reads conferences and their messages along with the
      // colleague, client, support-line and business-contact repositories.
      this.provideConferenceSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceSideInteractorFactory.create(interactorModuleParam, provideConferencesRepositoryProvider, provideCurrentUserRepositoryProvider, provideClientUserRepositoryProvider, provideColleagueRepositoryProvider, provideSupportLinesRepositoryProvider, provideBusinessContactRepositoryProvider, provideConferenceMessageRepositoryProvider));
      // The conference management interactor, assigned here, is also injected into the contacts
      // lists under the field name conferenceInteractor.
      this.provideConferenceManagementInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceManagementInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideClientUserRepositoryProvider, provideAgentRepositoryProvider, provideConferencesRepositoryProvider, provideCurrentUserRepositoryProvider, provideConferenceMessageRepositoryProvider, provideBusinessContactRepositoryProvider));
      // The colleague and business-contact side interactors both take counterparts; only the
      // colleague one also reads current user.
      this.provideColleagueSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideColleagueSideInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideCounterpartsRepositoryProvider, provideCurrentUserRepositoryProvider));
      this.provideBusinessContactSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideBusinessContactSideInteractorFactory.create(interactorModuleParam, provideBusinessContactRepositoryProvider, provideCounterpartsRepositoryProvider));
      // The support-line and client side interactors each take support lines, agent and
      // counterparts, plus their own first repository.
      this.provideSupportLineSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineSideInteractorFactory.create(interactorModuleParam, provideSupportLinesRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider));
      this.provideClientSideInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientSideInteractorFactory.create(interactorModuleParam, provideClientUserRepositoryProvider, provideSupportLinesRepositoryProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider));
      // The chat-entity interactor is built from the five chat-owner repositories and is set only
      // on the chat page.
      this.provideChatEntityFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideChatEntityFabricInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideBusinessContactRepositoryProvider, provideConferencesRepositoryProvider, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider));
      // The forward-message interactor takes eleven providers, covering every contact kind and all
      // three message repositories.
      this.provideForwardMessageInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideForwardMessageInteractorFactory.create(interactorModuleParam, provideColleagueRepositoryProvider, provideClientUserRepositoryProvider, provideAgentRepositoryProvider, provideConferencesRepositoryProvider, provideCurrentUserRepositoryProvider, provideConferenceMessageRepositoryProvider, provideBusinessContactRepositoryProvider, provideSupportLinesRepositoryProvider, provideCounterpartsRepositoryProvider, provideP2PRepositoryProvider, provideSupportLineMessageRepositoryProvider));
      // The four side-files interactors each take current user and the file repository, plus the
      // message and owner repositories of their chat kind.
      this.provideContactsSideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideContactsSideFilesInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideAgentRepositoryProvider, provideP2PRepositoryProvider));
      this.provideSupportLineSideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineSideFilesInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideSupportLinesRepositoryProvider));
      this.provideClientsSideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientsSideFilesInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideSupportLineMessageRepositoryProvider, provideClientUserRepositoryProvider));
      this.provideConferenceSideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceSideFilesInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider, provideConferenceMessageRepositoryProvider, provideConferencesRepositoryProvider));
      // The ticket-history interactor feeds only TicketHistoryModelFabric.
      this.provideTicketHistoryInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketHistoryInteractorFactory.create(interactorModuleParam, provideTicketsRepositoryProvider, provideAgentRepositoryProvider, provideCurrentUserRepositoryProvider));
      // The ICE server repository is placed at the end; nothing in the initialize methods takes
      // it, only the Call injectors.
      this.provideIceServerRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideIceServerRepositoryFactory.create(repositoryModuleParam, getDbServiceProvider));
    }

    /**
     * Wires the message-fabric, comment, RDA-by-code, chat-search, QR-code and centrifuge
     * interactors with their repositories. Every input was assigned in an earlier initialize
     * method or just above within this one.
     */
    private void initialize5(final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
      // The message-fabric interactor takes eleven providers, including the comment, partner,
      // file, call and tickets repositories.
      this.provideMessageFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMessageFabricInteractorFactory.create(interactorModuleParam, provideCommentRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider, provideConferencesRepositoryProvider, provideSupportLinesRepositoryProvider, providePartnerNotificationRepositoryProvider, provideFileRepositoryProvider, providePartnerReportRepositoryProvider, provideCallRepositoryProvider, provideTicketsRepositoryProvider));

      // The comment interactor reads the comment repository with current user and client users.
      this.provideCommentInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideCommentInteractorFactory.create(interactorModuleParam, provideCommentRepositoryProvider, provideCurrentUserRepositoryProvider, provideClientUserRepositoryProvider));

      // The RDA-by-code repository uses only the context and database service; its interactor on
      // the next statement is its sole consumer.
      this.provideRdaByCodeRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRdaByCodeRepositoryFactory.create(repositoryModuleParam, getContextProvider, getDbServiceProvider));

      this.provideRdaByCodeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideRdaByCodeInteractorFactory.create(interactorModuleParam, provideRdaByCodeRepositoryProvider));

      // The chat-search repository takes only the API service.
      this.provideChatSearchRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideChatSearchRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider));

      this.provideChatSearchInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideChatSearchInteractorFactory.create(interactorModuleParam, provideChatSearchRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider));

      // The QR-code chain runs core service, then repository, then interactor; the interactor is
      // injected only into the devices settings page.
      this.getQrCodeServiceProvider = new GetQrCodeServiceProvider(coreComponentParam);

      this.provideQrCodeRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideQrCodeRepositoryFactory.create(repositoryModuleParam, getQrCodeServiceProvider));

      this.provideQrCodeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideQrCodeInteractorFactory.create(interactorModuleParam, provideQrCodeRepositoryProvider));

      // The centrifuge interactor reuses the anonymous repository from initialize3, so it shares
      // that cached object with the anonymous interactor.
      this.provideCentrifugeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideCentrifugeInteractorFactory.create(interactorModuleParam, getContextProvider, provideAnonymousRepositoryProvider));
    }

    /**
     * Each public inject method forwards to a private helper and drops its return value. The
     * helper reads the providers at the moment of the call, so injecting the same object twice
     * sets the same cached instances again on the provider-backed fields.
     */
    @Override
    public void inject(ClientsSideFilesFragment clientsSideFilesFragment) {
      injectClientsSideFilesFragment(clientsSideFilesFragment);
    }

    @Override
    public void inject(ConferenceSideFilesFragment conferenceSideFilesFragment) {
      injectConferenceSideFilesFragment(conferenceSideFilesFragment);
    }

    @Override
    public void inject(SideInfoHintsFragment sideInfoHintsFragment) {
      injectSideInfoHintsFragment(sideInfoHintsFragment);
    }

    @Override
    public void inject(NotificationFragment notificationFragment) {
      injectNotificationFragment(notificationFragment);
    }

    /**
     * The default and macOS notification adapters both go through the shared BaseModelFillAdapter
     * injector and receive only the notification interactor.
     */
    @Override
    public void inject(DefaultModelFillAdapter defaultModelFillAdapter) {
      injectDefaultModelFillAdapter(defaultModelFillAdapter);
    }

    @Override
    public void inject(MacOSModelFillAdapter macOSModelFillAdapter) {
      injectMacOSModelFillAdapter(macOSModelFillAdapter);
    }

    @Override
    public void inject(UserPreferencesUtils userPreferencesUtils) {
      injectUserPreferencesUtils(userPreferencesUtils);
    }

    /**
     * Leaves the fragment untouched; this component sets no fields on it.
     */
    @Override
    public void inject(RemoteConnectionsRmsFragment remoteConnectionsFragment) {
    }

    @Override
    public void inject(TicketsFragment ticketsFragment) {
      injectTicketsFragment(ticketsFragment);
    }

    /**
     * Fills the fabric's ticket-history interactor. TicketsFragment gets a fabric from the core
     * component instead of one passed through here.
     */
    @Override
    public void inject(TicketHistoryModelFabric ticketHistoryModelFabric) {
      injectTicketHistoryModelFabric(ticketHistoryModelFabric);
    }

    /**
     * Base Call objects get only the six Call members. The subtype methods below set the same six
     * and then add their own.
     */
    @Override
    public void inject(Call call) {
      injectCall(call);
    }

    @Override
    public void inject(ConferenceCall conferenceCall) {
      injectConferenceCall(conferenceCall);
    }

    @Override
    public void inject(P2PCall p2pCall) {
      injectP2PCall(p2pCall);
    }

    @Override
    public void inject(ReceivedSupportLineCall recievedSupportLineCall) {
      injectReceivedSupportLineCall(recievedSupportLineCall);
    }

    @Override
    public void inject(ClientUserCall clientUserCall) {
      injectClientUserCall(clientUserCall);
    }

    @Override
    public void inject(SettingsPageFragment settingsPageFragment) {
      injectSettingsPageFragment(settingsPageFragment);
    }

    @Override
    public void inject(NotificationSettingsFragment notificationSettingsFragment) {
      injectNotificationSettingsFragment(notificationSettingsFragment);
    }

    /**
     * RDA model objects are filled through RdaBased first and then through their own injector.
     */
    @Override
    public void inject(P2PRda p2pRda) {
      injectP2PRda(p2pRda);
    }

    @Override
    public void inject(ClientUserRda clientUserRda) {
      injectClientUserRda(clientUserRda);
    }

    @Override
    public void inject(ReceivedSupportLineRda recievedSupportLineRda) {
      injectReceivedSupportLineRda(recievedSupportLineRda);
    }

    /**
     * No fields are set for this fragment here.
     */
    @Override
    public void inject(IncomingRemoteAccessRmsFragment incomingRemoteAccessFragment) {
    }

    /**
     * No fields are set for this fragment either.
     */
    @Override
    public void inject(OutgoingRemoteAccessRmsFragment outgoingRemoteAccessRmsFragment) {
    }

    @Override
    public void inject(IdleSystemService idleSystemService) {
      injectIdleSystemService(idleSystemService);
    }

    /**
     * Sets nothing on the service itself; its nested DownloadFileWork type has a separate method
     * below.
     */
    @Override
    public void inject(DownloadFileService downloadFileService) {
    }

    /**
     * Targets the nested work type, which receives the API service, file interactor, three message
     * repositories and preferences.
     */
    @Override
    public void inject(DownloadFileService.DownloadFileWork downloadFileWork) {
      injectDownloadFileWork(downloadFileWork);
    }

    /**
     * Upload image work and upload binary work share the UploadFileWork injector, so both receive
     * the same nine members.
     */
    @Override
    public void inject(UploadFileService.UploadImageWork uploadImageWork) {
      injectUploadImageWork(uploadImageWork);
    }

    @Override
    public void inject(UploadFileService.UploadBinaryWork uploadBinaryWork) {
      injectUploadBinaryWork(uploadBinaryWork);
    }

    @Override
    public void inject(TypingService typingService) {
      injectTypingService(typingService);
    }

    @Override
    public void inject(UploadTicketFileService uploadFileTicketService) {
      injectUploadTicketFileService(uploadFileTicketService);
    }

    @Override
    public void inject(SendFileDialogFragment sendFileDialogFragment) {
      injectSendFileDialogFragment(sendFileDialogFragment);
    }

    @Override
    public void inject(RichInputField richInputField) {
      injectRichInputField(richInputField);
    }

    @Override
    public void inject(JoinPanelFragment joinPanelFragment) {
      injectJoinPanelFragment(joinPanelFragment);
    }

    @Override
    public void inject(TalkPanelFragment talkPanelFragment) {
      injectTalkPanelFragment(talkPanelFragment);
    }

    @Override
    public void inject(ChatMessageModelFabric chatMessageModelFabric) {
      injectChatMessageModelFabric(chatMessageModelFabric);
    }

    @Override
    public void inject(LastMessageModelFabric lastMessageModelFabric) {
      injectLastMessageModelFabric(lastMessageModelFabric);
    }

    @Override
    public void inject(CommentDialogFragment commentDialogFragment) {
      injectCommentDialogFragment(commentDialogFragment);
    }

    /**
     * The parameter is named avatarWithStatus but has the type MainMenuUserAvatar; only the
     * profile interactor is set.
     */
    @Override
    public void inject(MainMenuUserAvatar avatarWithStatus) {
      injectMainMenuUserAvatar(avatarWithStatus);
    }

    @Override
    public void inject(ListLinesNormalFragment listLinesNormalFragment) {
      injectListLinesNormalFragment(listLinesNormalFragment);
    }

    @Override
    public void inject(ListLinesSearchableFragment listLinesSearchableFragment) {
      injectListLinesSearchableFragment(listLinesSearchableFragment);
    }

    @Override
    public void inject(ClientsListPageFragment clientsListPageFragment) {
      injectClientsListPageFragment(clientsListPageFragment);
    }

    @Override
    public void inject(ContactsListPageFragment contactsListPageFragment) {
      injectContactsListPageFragment(contactsListPageFragment);
    }

    @Override
    public void inject(ListClientsNormalFragment listClientsNormalFragment) {
      injectListClientsNormalFragment(listClientsNormalFragment);
    }

    @Override
    public void inject(SupportLinesListPageFragment supportLinesListPageFragment) {
      injectSupportLinesListPageFragment(supportLinesListPageFragment);
    }

    @Override
    public void inject(ListClientsSearchableFragment listClientsSearchableFragment) {
      injectListClientsSearchableFragment(listClientsSearchableFragment);
    }

    @Override
    public void inject(ListContactsNormalFragment listContactsNormalFragment) {
      injectListContactsNormalFragment(listContactsNormalFragment);
    }

    @Override
    public void inject(ListContactsSearchableFragment listContactsSearchableFragment) {
      injectListContactsSearchableFragment(listContactsSearchableFragment);
    }

    @Override
    public void inject(RemotePageFragment remotePageFragment) {
      injectRemotePageFragment(remotePageFragment);
    }

    /**
     * The three context-menu builders receive different sets of interactors; all include the XMPP
     * and call interactors.
     */
    @Override
    public void inject(ListLinesContextMenuBuilder listLinesContextMenuBuilder) {
      injectListLinesContextMenuBuilder(listLinesContextMenuBuilder);
    }

    @Override
    public void inject(ListClientsContextMenuBuilder listClientsContextMenuBuilder) {
      injectListClientsContextMenuBuilder(listClientsContextMenuBuilder);
    }

    @Override
    public void inject(ListContactsContextMenuBuilder listContactsContextMenuBuilder) {
      injectListContactsContextMenuBuilder(listContactsContextMenuBuilder);
    }

    @Override
    public void inject(ListChatSearchFragment listChatSearchFragment) {
      injectListChatSearchFragment(listChatSearchFragment);
    }

    /**
     * The four chat-search types first receive the chat-search interactor through the shared
     * BaseChatSearchDelegator injector.
     */
    @Override
    public void inject(SupportLineChatSearch supportLineChatSearch) {
      injectSupportLineChatSearch(supportLineChatSearch);
    }

    @Override
    public void inject(ClientChatSearch clientChatSearch) {
      injectClientChatSearch(clientChatSearch);
    }

    @Override
    public void inject(P2PChatSearch p2pChatSearch) {
      injectP2PChatSearch(p2pChatSearch);
    }

    @Override
    public void inject(ConferenceChatSearch conferenceChatSearch) {
      injectConferenceChatSearch(conferenceChatSearch);
    }

    @Override
    public void inject(StatisticService statisticService) {
      injectStatisticService(statisticService);
    }

    /**
     * Leaves the link service untouched; no members are set.
     */
    @Override
    public void inject(LinkService linkService) {
    }

    /**
     * Leaves the QR-code service untouched as well.
     */
    @Override
    public void inject(QrCodeService qrCodeService) {
    }

    @Override
    public void inject(DevicesSettingsFragment devicesSettingsFragment) {
      injectDevicesSettingsFragment(devicesSettingsFragment);
    }

    @Override
    public void inject(InterceptingBrowserFragment interceptingBrowserFragment) {
      injectInterceptingBrowserFragment(interceptingBrowserFragment);
    }

    @Override
    public void inject(PinCarousel pinCarousel) {
      injectPinCarousel(pinCarousel);
    }

    /**
     * The getters return the cached instance from the matching DoubleCheck provider; the first
     * call on the component builds it.
     */
    @Override
    public IAgentRepository getAgentRepository() {
      return provideAgentRepositoryProvider.get();
    }

    @Override
    public IConferenceRepository getConferenceRepository() {
      return provideConferencesRepositoryProvider.get();
    }

    @Override
    public ISupportLineRepository getSupportLineRepository() {
      return provideSupportLinesRepositoryProvider.get();
    }

    @Override
    public IClientUserRepository getClientUserRepository() {
      return provideClientUserRepositoryProvider.get();
    }

    @Override
    public IFileRepository getFileRepository() {
      return provideFileRepositoryProvider.get();
    }

    @Override
    public ICounterpartRepository getCounterpartRepository() {
      return provideCounterpartsRepositoryProvider.get();
    }

    @Override
    public ICommentRepository getCommentRepository() {
      return provideCommentRepositoryProvider.get();
    }

    @Override
    public IPartnerNotificationRepository getPartnerNotificationRepository() {
      return providePartnerNotificationRepositoryProvider.get();
    }

    @Override
    public ICurrentUserRepository getCurrentUserRepository() {
      return provideCurrentUserRepositoryProvider.get();
    }

    /**
     * Not the same cached object as getCurrentUserRepository: the two bindings come from different
     * factories with separate DoubleCheck wrappers.
     */
    @Override
    public CurrentAgentForRda getCurrentAgentForRdaRepository() {
      return provideCurrentAgentForRdaRepositoryProvider.get();
    }

    @Override
    public ISessionInfoRepository getSessionInfoRepository() {
      return provideSessionInfoRepositoryProvider.get();
    }

    @Override
    public IEndpointRepository getEndpointRepository() {
      return provideEndpointRepositoryProvider.get();
    }

    /**
     * Returns an interactor rather than a repository. The local preference repository behind it
     * has no getter here.
     */
    @Override
    public ILocalPreferenceInteractor getPreferenceInteractor() {
      return providePreferenceInteractorProvider.get();
    }

    @Override
    public IRdaPreferenceRepository getRdaPreferenceRepository() {
      return provideRdaPreferenceRepositoryProvider.get();
    }

    @Override
    public IRdaSettingsRepository getRdaSettingsRepository() {
      return provideRdaSettingsRepositoryProvider.get();
    }

    @Override
    public ICallInteractor getCallInteractor() {
      return provideCallInteractorProvider.get();
    }

    @Override
    public IPartnerReportRepository getPartnerReportRepository() {
      return providePartnerReportRepositoryProvider.get();
    }

    @Override
    public ILinkInteractor getLinkInteractor() {
      return provideLinkInteractorProvider.get();
    }

    @Override
    public IRdaInteractor getRdaInteractor() {
      return provideRdaInteractorProvider.get();
    }

    @Override
    public ITicketsInteractor getTicketsInteractor() {
      return provideTicketsInteractorProvider.get();
    }

    @Override
    public IUpdateInteractor getUpdateInteractor() {
      return provideUpdateInteractorProvider.get();
    }

    @Override
    public IAnonymousInteractor getAnonymousInteractor() {
      return provideAnonymousInteractorProvider.get();
    }

    /**
     * The only place the centrifuge interactor leaves the component.
     */
    @Override
    public ICentrifugeInteractor getCentrifugeInteractor() {
      return provideCentrifugeInteractorProvider.get();
    }

    @Override
    public IRdaByCodeInteractor getRdaByCodeInteractor() {
      return provideRdaByCodeInteractorProvider.get();
    }

    @Override
    public IRdaPreferencesInteractor getRdaPreferenceInteractor() {
      return provideRdaPreferenceInteractorProvider.get();
    }

    @Override
    public void inject(XmppController xmppController) {
      injectXmppController(xmppController);
    }

    @Override
    public void inject(ChatController chatSenderController) {
      injectChatController(chatSenderController);
    }

    /**
     * Sets nothing on the interactor; chat interactors receive their dependencies through their
     * factories instead.
     */
    @Override
    public void inject(BaseChatInteractor baseChatInteractor) {
    }

    @Override
    public void inject(PinnedMessageDialogFragment pinnedMessageDialogFragment) {
      injectPinnedMessageDialogFragment(pinnedMessageDialogFragment);
    }

    /**
     * Named delegate rather than inject, but it likewise only sets a field: the auth interactor on
     * the session-id delegate.
     */
    @Override
    public void delegate(SessionIdDelegate delegate) {
      injectSessionIdDelegate(delegate);
    }

    @Override
    public void inject(AuthFragment authRootFragment) {
      injectAuthFragment(authRootFragment);
    }

    @Override
    public void inject(AuthFormFragment authFormFragment) {
      injectAuthFormFragment(authFormFragment);
    }

    @Override
    public void inject(AuthUpdateFragment authUpdateFragment) {
      injectAuthUpdateFragment(authUpdateFragment);
    }

    @Override
    public void inject(AnotherSessionFragment authAnotherSessionFragment) {
      injectAnotherSessionFragment(authAnotherSessionFragment);
    }

    @Override
    public void inject(MessageClickHandler handler) {
      injectMessageClickHandler(handler);
    }

    @Override
    public void inject(SessionLimitFragment sessionLimitFragment) {
      injectSessionLimitFragment(sessionLimitFragment);
    }

    @Override
    public void inject(OldVersionFragment oldVersionFragment) {
      injectOldVersionFragment(oldVersionFragment);
    }

    @Override
    public void inject(MainWindowFragment mainFragment) {
      injectMainWindowFragment(mainFragment);
    }

    @Override
    public void inject(ProfilePageFragment profileFragment) {
      injectProfilePageFragment(profileFragment);
    }

    @Override
    public void inject(InfoProfileFragment profileFragment) {
      injectInfoProfileFragment(profileFragment);
    }

    @Override
    public void inject(PasswordChangeFragment passwordChangeFragment) {
      injectPasswordChangeFragment(passwordChangeFragment);
    }

    @Override
    public void inject(HomePageFragment homeFragment) {
      injectHomePageFragment(homeFragment);
    }

    @Override
    public void inject(HomeTreatmentsFragment homeTreatmentsFragment) {
      injectHomeTreatmentsFragment(homeTreatmentsFragment);
    }

    @Override
    public void inject(HomeTicketsFragment homeTicketsFragment) {
      injectHomeTicketsFragment(homeTicketsFragment);
    }

    @Override
    public void inject(GeneralSettingsFragment generalSettingsFragment) {
      injectGeneralSettingsFragment(generalSettingsFragment);
    }

    @Override
    public void inject(VoipSettingsFragment voipSettingsFragment) {
      injectVoipSettingsFragment(voipSettingsFragment);
    }

    @Override
    public void inject(RaSettingsFragment raSettingsFragment) {
      injectRaSettingsFragment(raSettingsFragment);
    }

    @Override
    public void inject(FilesSettingsFragment filesSettingsFragment) {
      injectFilesSettingsFragment(filesSettingsFragment);
    }

    @Override
    public void inject(MainWindowTray mainWindowTray) {
      injectMainWindowTray(mainWindowTray);
    }

    @Override
    public void inject(ReceivedLineChatFragment receiverSupportLineChatFragment) {
      injectReceivedLineChatFragment(receiverSupportLineChatFragment);
    }

    @Override
    public void inject(ClientUserChatFragment clientUserChatFragment) {
      injectClientUserChatFragment(clientUserChatFragment);
    }

    @Override
    public void inject(ClientUserCloudChatFragment clientUserCloudChatFragment) {
      injectClientUserCloudChatFragment(clientUserCloudChatFragment);
    }

    @Override
    public void inject(ColleagueCloudChatFragment colleagueCloudChatFragment) {
      injectColleagueCloudChatFragment(colleagueCloudChatFragment);
    }

    @Override
    public void inject(BusinessContactCloudFragment businessContactCloudChatFragment) {
      injectBusinessContactCloudFragment(businessContactCloudChatFragment);
    }

    @Override
    public void inject(ColleagueChatFragment colleagueChatFragment) {
      injectColleagueChatFragment(colleagueChatFragment);
    }

    @Override
    public void inject(ConferenceChatFragment conferenceChatFragment) {
      injectConferenceChatFragment(conferenceChatFragment);
    }

    @Override
    public void inject(BusinessContactChatFragment businessContactChatFragment) {
      injectBusinessContactChatFragment(businessContactChatFragment);
    }

    @Override
    public void inject(ReceivedLineCloudChatFragment receivedLineCloudChatFragment) {
      injectReceivedLineCloudChatFragment(receivedLineCloudChatFragment);
    }

    @Override
    public void inject(SideInfoConferenceFragment sideInfoConferenceFragment) {
      injectSideInfoConferenceFragment(sideInfoConferenceFragment);
    }

    @Override
    public void inject(ConferenceMemberInfoFragment conferenceMemberInfoFragment) {
      injectConferenceMemberInfoFragment(conferenceMemberInfoFragment);
    }

    @Override
    public void inject(SideInfoReceivedLineFragment sideInfoReceivedLineFragment) {
      injectSideInfoReceivedLineFragment(sideInfoReceivedLineFragment);
    }

    @Override
    public void inject(SideInfoClientFragment sideInfoClientFragment) {
      injectSideInfoClientFragment(sideInfoClientFragment);
    }

    @Override
    public void inject(SideInfoCloudClientFragment sideInfoCloudClientFragment) {
      injectSideInfoCloudClientFragment(sideInfoCloudClientFragment);
    }

    @Override
    public void inject(BaseSideInfoBusinessContactFragment sideInfoBusinessContactFragment) {
      injectBaseSideInfoBusinessContactFragment(sideInfoBusinessContactFragment);
    }

    @Override
    public void inject(SideInfoCloudColleagueFragment sideInfoCloudColleagueFragment) {
      injectSideInfoCloudColleagueFragment(sideInfoCloudColleagueFragment);
    }

    @Override
    public void inject(SideInfoCloudReceivedLineFragment sideInfoCloudReceivedLineFragment) {
      injectSideInfoCloudReceivedLineFragment(sideInfoCloudReceivedLineFragment);
    }

    @Override
    public void inject(ConferenceSettingsFragment conferenceSettingsFragment) {
      injectConferenceSettingsFragment(conferenceSettingsFragment);
    }

    @Override
    public void inject(SideInfoColleagueFragment sideInfoColleagueFragment) {
      injectSideInfoColleagueFragment(sideInfoColleagueFragment);
    }

    @Override
    public void inject(ChatPageFragment chatPageFragment) {
      injectChatPageFragment(chatPageFragment);
    }

    @Override
    public void inject(ConferenceSettingsPageFragment conferenceSettingsPageFragment) {
      injectConferenceSettingsPageFragment(conferenceSettingsPageFragment);
    }

    @Override
    public void inject(ConferenceAddMembersPageFragment conferenceAddMembersPageFragment) {
      injectConferenceAddMembersPageFragment(conferenceAddMembersPageFragment);
    }

    @Override
    public void inject(ForwardMessageDialogFragment forwardMessageDialogFragment) {
      injectForwardMessageDialogFragment(forwardMessageDialogFragment);
    }

    @Override
    public void inject(TicketsPageFragment ticketsPageFragment) {
      injectTicketsPageFragment(ticketsPageFragment);
    }

    @Override
    public void inject(TicketsListFragment ticketsListFragment) {
      injectTicketsListFragment(ticketsListFragment);
    }

    @Override
    public void inject(SideInfoTicketsFragment sideInfoTicketsFragment) {
      injectSideInfoTicketsFragment(sideInfoTicketsFragment);
    }

    @Override
    public void inject(FilterDialogFragment filterDialogFragment) {
      injectFilterDialogFragment(filterDialogFragment);
    }

    @Override
    public void inject(SideInfoCommonGroupFragment sideInfoCommonGroupFragment) {
      injectSideInfoCommonGroupFragment(sideInfoCommonGroupFragment);
    }

    /**
     * Java picks this overload whenever the argument's static type is BaseSideFilesFragment, even
     * for a subclass instance. Such a call sets only the six base members and skips the subclass's
     * own side-files interactor.
     */
    @Override
    public void inject(BaseSideFilesFragment baseSideInfoFilesFragment) {
      injectBaseSideFilesFragment(baseSideInfoFilesFragment);
    }

    @Override
    public void inject(ContactsSideFilesFragment contactsSideFilesFragment) {
      injectContactsSideFilesFragment(contactsSideFilesFragment);
    }

    @Override
    public void inject(SupportLineSideFilesFragment supportLineSideFilesFragment) {
      injectSupportLineSideFilesFragment(supportLineSideFilesFragment);
    }

    /**
     * Sets only the auth interactor; the same cached object is also held by the XMPP controller
     * and the auth fragments.
     */
    @CanIgnoreReturnValue
    private SessionIdDelegate injectSessionIdDelegate(SessionIdDelegate instance) {
      SessionIdDelegate_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * The XMPP controller receives the XMPP and auth interactors, both cached, so it shares them
     * with the fragments that receive the same bindings.
     */
    @CanIgnoreReturnValue
    private XmppController injectXmppController(XmppController instance) {
      XmppController_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      XmppController_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * Gives the chat controller all five chat interactors and, separately, the P2P, conference,
     * support-line, client-user and RDA repositories. Because these come from DoubleCheck
     * providers, they are the same cached objects this component hands to every other consumer of
     * those bindings.
     */
    @CanIgnoreReturnValue
    private ChatController injectChatController(ChatController instance) {
      ChatController_MembersInjector.injectColleagueChatInteractor(instance,provideColleagueChatInteractorProvider.get());
      ChatController_MembersInjector.injectBusinessContactChatInteractor(instance,provideBusinessContactChatInteractorProvider.get());
      ChatController_MembersInjector.injectConferenceChatInteractor(instance,provideConferenceChatInteractorProvider.get());
      ChatController_MembersInjector.injectSupportLineChatInteractor(instance,provideSupportLineChatInteractorProvider.get());
      ChatController_MembersInjector.injectClientUserChatInteractor(instance,provideClientUserChatInteractorProvider.get());
      ChatController_MembersInjector.injectCurrentUserRepository(instance,provideCurrentUserRepositoryProvider.get());
      ChatController_MembersInjector.injectAgentRepository(instance,provideAgentRepositoryProvider.get());
      ChatController_MembersInjector.injectP2pMessagesRepository(instance,provideP2PRepositoryProvider.get());
      ChatController_MembersInjector.injectConferenceRepository(instance,provideConferencesRepositoryProvider.get());
      ChatController_MembersInjector.injectConferenceMessagesRepository(instance,provideConferenceMessageRepositoryProvider.get());
      ChatController_MembersInjector.injectSupportLineRepository(instance,provideSupportLinesRepositoryProvider.get());
      ChatController_MembersInjector.injectSupportLineMessagesRepository(instance,provideSupportLineMessageRepositoryProvider.get());
      ChatController_MembersInjector.injectClientUserRepository(instance,provideClientUserRepositoryProvider.get());
      ChatController_MembersInjector.injectRdaRepository(instance,provideRdaRepositoryProvider.get());
      ChatController_MembersInjector.injectTicketDataInteractor(instance,provideTicketDataInteractorProvider.get());
      ChatController_MembersInjector.injectStatisticInteractor(instance,provideStatisticInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PinnedMessageDialogFragment injectPinnedMessageDialogFragment(PinnedMessageDialogFragment instance) {
      // The message fabric comes straight from the core component on each injection and is
      // null-checked there. The file and XMPP interactors come from cached providers.
      PinnedMessageDialogFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      PinnedMessageDialogFragment_MembersInjector.injectFileInteractor(instance,provideFileInteractorProvider.get());
      PinnedMessageDialogFragment_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The auth form receives seven interactors covering preferences, links, RDA, anonymous access,
     * auth, update and profile.
     */
    @CanIgnoreReturnValue
    private AuthFormFragment injectAuthFormFragment(AuthFormFragment instance) {
      AuthFormFragment_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectRdaInteractor(instance,provideRdaInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectAnonymousInteractor(instance,provideAnonymousInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectUpdateInteractor(instance,provideUpdateInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      return instance;
    }

    /**
     * The auth root fragment gets four of the form's interactors: auth, link, profile and
     * preference.
     */
    @CanIgnoreReturnValue
    private AuthFragment injectAuthFragment(AuthFragment instance) {
      AuthFragment_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      AuthFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      AuthFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      AuthFragment_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The another-session fragment needs only the profile and auth interactors.
     */
    @CanIgnoreReturnValue
    private AnotherSessionFragment injectAnotherSessionFragment(AnotherSessionFragment instance) {
      AnotherSessionFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      AnotherSessionFragment_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * The message click handler combines preferences, files, app events, links and XMPP.
     */
    @CanIgnoreReturnValue
    private MessageClickHandler injectMessageClickHandler(MessageClickHandler instance) {
      MessageClickHandler_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      MessageClickHandler_MembersInjector.injectFileInteractor(instance,provideFileInteractorProvider.get());
      MessageClickHandler_MembersInjector.injectAppEventsInteractor(instance,provideAppEventInteractorProvider.get());
      MessageClickHandler_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      MessageClickHandler_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The update fragment of the auth flow needs only the update interactor.
     */
    @CanIgnoreReturnValue
    private AuthUpdateFragment injectAuthUpdateFragment(AuthUpdateFragment instance) {
      AuthUpdateFragment_MembersInjector.injectUpdateInteractor(instance,provideUpdateInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SessionLimitFragment injectSessionLimitFragment(SessionLimitFragment instance) {
      SessionLimitFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private OldVersionFragment injectOldVersionFragment(OldVersionFragment instance) {
      OldVersionFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      OldVersionFragment_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The main window receives twenty-five members, the most of any helper. The support-lines
     * interactor is set twice, through injectSupportLinesInteractor and
     * injectSupportLineInteractor, and both fields get the same cached object.
     */
    @CanIgnoreReturnValue
    private MainWindowFragment injectMainWindowFragment(MainWindowFragment instance) {
      MainWindowFragment_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectRdaPreferenceInteractor(instance,provideRdaPreferenceInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectRdaInteractor(instance,provideRdaInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectSupportLinesInteractor(instance,provideSupportLinesInteractorProvider.get());
      // The idle worker is read from the core component here rather than through the idle-worker
      // adapter field, so the null check runs at injection time.
      MainWindowFragment_MembersInjector.injectIdleSystemWorker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getIdleSystemWorker()));
      MainWindowFragment_MembersInjector.injectContactsInteractor(instance,provideContactsInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectCallInteractor(instance,provideCallInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectMediaInteractor(instance,provideMediaInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectUpdateInteractor(instance,provideUpdateInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectClientUserChatInteractor(instance,provideClientUserChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectSupportLineChatInteractor(instance,provideSupportLineChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectColleagueChatInteractor(instance,provideColleagueChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectConferenceChatInteractor(instance,provideConferenceChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectBusinessContactChatInteractor(instance,provideBusinessContactChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectTicketsInteractor(instance,provideTicketsInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectStatisticInteractor(instance,provideStatisticInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectTypingInteractor(instance,provideTypingInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectTicketFilesInteractor(instance,provideTicketFilesInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectAppEventsInteractor(instance,provideAppEventInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectSupportLineInteractor(instance,provideSupportLinesInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectNotificationInteractor(instance,provideNotificationInteractorProvider.get());
      return instance;
    }

    /**
     * The profile page uses the profile, local preference and XMPP interactors.
     */
    @CanIgnoreReturnValue
    private ProfilePageFragment injectProfilePageFragment(ProfilePageFragment instance) {
      ProfilePageFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      ProfilePageFragment_MembersInjector.injectLocalPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      ProfilePageFragment_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The info page adds the link interactor to the profile page's three.
     */
    @CanIgnoreReturnValue
    private InfoProfileFragment injectInfoProfileFragment(InfoProfileFragment instance) {
      InfoProfileFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      InfoProfileFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      InfoProfileFragment_MembersInjector.injectLocalPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      InfoProfileFragment_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PasswordChangeFragment injectPasswordChangeFragment(PasswordChangeFragment instance) {
      PasswordChangeFragment_MembersInjector.injectProfileInteractor(instance, provideProfileInteractorProvider.get());
      return instance;
    }

    /**
     * The home page and its treatments and tickets children share the one cached home interactor;
     * the children also get app events.
     */
    @CanIgnoreReturnValue
    private HomePageFragment injectHomePageFragment(HomePageFragment instance) {
      HomePageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      HomePageFragment_MembersInjector.injectHomeIntaractor(instance, provideHomeInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private HomeTreatmentsFragment injectHomeTreatmentsFragment(HomeTreatmentsFragment instance) {
      HomeTreatmentsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      HomeTreatmentsFragment_MembersInjector.injectHomeIntaractor(instance, provideHomeInteractorProvider.get());
      HomeTreatmentsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private HomeTicketsFragment injectHomeTicketsFragment(HomeTicketsFragment instance) {
      HomeTicketsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      HomeTicketsFragment_MembersInjector.injectHomeInteractor(instance, provideHomeInteractorProvider.get());
      HomeTicketsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * General settings receives ten members, including the current-user repository itself and the
     * idle worker taken directly from the core component.
     */
    @CanIgnoreReturnValue
    private GeneralSettingsFragment injectGeneralSettingsFragment(GeneralSettingsFragment instance) {
      GeneralSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectIdleSystemWorker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getIdleSystemWorker()));
      GeneralSettingsFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      GeneralSettingsFragment_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectTicketFilesInteractor(instance, provideTicketFilesInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The VoIP page pairs the preference interactor with the media interactor.
     */
    @CanIgnoreReturnValue
    private VoipSettingsFragment injectVoipSettingsFragment(VoipSettingsFragment instance) {
      VoipSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      VoipSettingsFragment_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      return instance;
    }

    /**
     * The remote-access settings page receives six interactors, including anonymous, RDA and
     * update.
     */
    @CanIgnoreReturnValue
    private RaSettingsFragment injectRaSettingsFragment(RaSettingsFragment instance) {
      RaSettingsFragment_MembersInjector.injectAnonymousInteractor(instance, provideAnonymousInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The files page gets preference, file and link interactors.
     */
    @CanIgnoreReturnValue
    private FilesSettingsFragment injectFilesSettingsFragment(FilesSettingsFragment instance) {
      FilesSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      FilesSettingsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      FilesSettingsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The tray icon gets profile, XMPP, preference and app-event interactors.
     */
    @CanIgnoreReturnValue
    private MainWindowTray injectMainWindowTray(MainWindowTray instance) {
      MainWindowTray_MembersInjector.injectProfileInteractor(instance, provideProfileInteractorProvider.get());
      MainWindowTray_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      MainWindowTray_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      MainWindowTray_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * Chat fragments are filled base class first: eight BaseChatFragment members, then five
     * BaseChatFragmentWithMessage members, then the subclass's own. Here the subclass interactor
     * is the support-line chat interactor, followed by current user and statistics.
     */
    @CanIgnoreReturnValue
    private ReceivedLineChatFragment injectReceivedLineChatFragment(
        ReceivedLineChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      // The message fabric is fetched from the core component for each injected chat fragment; no
      // provider field caches it here.
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      ReceivedLineChatFragment_MembersInjector.injectInteractor(instance, provideSupportLineChatInteractorProvider.get());
      ReceivedLineChatFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      ReceivedLineChatFragment_MembersInjector.injectStatisticInteractor(instance, provideStatisticInteractorProvider.get());
      return instance;
    }

    /**
     * Client-user chat gets the thirteen base members plus seven of its own. The treatment-reroute
     * interactor is set both as the base treatment interactor and as the subclass field, so the
     * same cached object sits in both.
     */
    @CanIgnoreReturnValue
    private ClientUserChatFragment injectClientUserChatFragment(ClientUserChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectInteractor(instance, provideClientUserChatInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectSupportLineInteractor(instance, provideSupportLineChatInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      ClientUserChatFragment_MembersInjector.injectTreatmentRerouteInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectStatisticInteractor(instance, provideStatisticInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
      return instance;
    }

    /**
     * The cloud variant gets only the eight BaseChatFragment members, none from
     * BaseChatFragmentWithMessage, then the client-user chat interactor, current user and
     * statistics.
     */
    @CanIgnoreReturnValue
    private ClientUserCloudChatFragment injectClientUserCloudChatFragment(
        ClientUserCloudChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      ClientUserCloudChatFragment_MembersInjector.injectInteractor(instance, provideClientUserChatInteractorProvider.get());
      ClientUserCloudChatFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      ClientUserCloudChatFragment_MembersInjector.injectStatisticInteractor(instance, provideStatisticInteractorProvider.get());
      return instance;
    }

    /**
     * The cloud colleague chat gets the eight base members and the colleague chat interactor,
     * nothing else.
     */
    @CanIgnoreReturnValue
    private ColleagueCloudChatFragment injectColleagueCloudChatFragment(
        ColleagueCloudChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      ColleagueCloudChatFragment_MembersInjector.injectInteractor(instance, provideColleagueChatInteractorProvider.get());
      return instance;
    }

    /**
     * The cloud business-contact chat mirrors the cloud colleague chat, using the business-contact
     * chat interactor.
     */
    @CanIgnoreReturnValue
    private BusinessContactCloudFragment injectBusinessContactCloudFragment(
        BusinessContactCloudFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BusinessContactCloudFragment_MembersInjector.injectInteractor(instance, provideBusinessContactChatInteractorProvider.get());
      return instance;
    }

    /**
     * Colleague chat gets all thirteen base members, then its chat interactor and the update
     * interactor.
     */
    @CanIgnoreReturnValue
    private ColleagueChatFragment injectColleagueChatFragment(ColleagueChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      ColleagueChatFragment_MembersInjector.injectInteractor(instance, provideColleagueChatInteractorProvider.get());
      ColleagueChatFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      return instance;
    }

    /**
     * Conference chat gets the thirteen base members and only the conference chat interactor of
     * its own.
     */
    @CanIgnoreReturnValue
    private ConferenceChatFragment injectConferenceChatFragment(ConferenceChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      ConferenceChatFragment_MembersInjector.injectInteractor(instance, provideConferenceChatInteractorProvider.get());
      return instance;
    }

    /**
     * Business-contact chat adds the colleague chat and contacts interactors to its own, so it
     * holds two chat interactors.
     */
    @CanIgnoreReturnValue
    private BusinessContactChatFragment injectBusinessContactChatFragment(
        BusinessContactChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      BusinessContactChatFragment_MembersInjector.injectInteractor(instance, provideBusinessContactChatInteractorProvider.get());
      BusinessContactChatFragment_MembersInjector.injectColleagueChatInteractor(instance, provideColleagueChatInteractorProvider.get());
      BusinessContactChatFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      return instance;
    }

    /**
     * The cloud received-line chat has the eight base members plus the support-line chat and call
     * interactors.
     */
    @CanIgnoreReturnValue
    private ReceivedLineCloudChatFragment injectReceivedLineCloudChatFragment(
        ReceivedLineCloudChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      ReceivedLineCloudChatFragment_MembersInjector.injectInteractor(instance, provideSupportLineChatInteractorProvider.get());
      ReceivedLineCloudChatFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      return instance;
    }

    /**
     * The conference side panel receives seven members, including the colleague and
     * business-contact side interactors used for member details.
     */
    @CanIgnoreReturnValue
    private SideInfoConferenceFragment injectSideInfoConferenceFragment(
        SideInfoConferenceFragment instance) {
      SideInfoConferenceFragment_MembersInjector.injectConferenceSideInteractor(instance, provideConferenceSideInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectColleagueSideInteractor(instance, provideColleagueSideInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectBusinessContactSideInteractor(instance, provideBusinessContactSideInteractorProvider.get());
      return instance;
    }

    /**
     * The member info page shares the conference side and management interactors with the side
     * panel.
     */
    @CanIgnoreReturnValue
    private ConferenceMemberInfoFragment injectConferenceMemberInfoFragment(
        ConferenceMemberInfoFragment instance) {
      ConferenceMemberInfoFragment_MembersInjector.injectConferenceSideInteractor(instance, provideConferenceSideInteractorProvider.get());
      ConferenceMemberInfoFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
      ConferenceMemberInfoFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ConferenceMemberInfoFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      ConferenceMemberInfoFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The support-line side interactor is stored in the field set by injectReceivedLineInteractor.
     */
    @CanIgnoreReturnValue
    private SideInfoReceivedLineFragment injectSideInfoReceivedLineFragment(
        SideInfoReceivedLineFragment instance) {
      SideInfoReceivedLineFragment_MembersInjector.injectReceivedLineInteractor(instance, provideSupportLineSideInteractorProvider.get());
      SideInfoReceivedLineFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoReceivedLineFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The client and cloud-client side panels receive the same three cached providers through
     * their own injectors.
     */
    @CanIgnoreReturnValue
    private SideInfoClientFragment injectSideInfoClientFragment(SideInfoClientFragment instance) {
      SideInfoClientFragment_MembersInjector.injectClientInteractor(instance, provideClientSideInteractorProvider.get());
      SideInfoClientFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoClientFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SideInfoCloudClientFragment injectSideInfoCloudClientFragment(
        SideInfoCloudClientFragment instance) {
      SideInfoCloudClientFragment_MembersInjector.injectClientInteractor(instance, provideClientSideInteractorProvider.get());
      SideInfoCloudClientFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoCloudClientFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The parameter type is the base class, so any subclass instance passed to the matching inject
     * method is filled through this base injector only.
     */
    @CanIgnoreReturnValue
    private BaseSideInfoBusinessContactFragment injectBaseSideInfoBusinessContactFragment(
        BaseSideInfoBusinessContactFragment instance) {
      BaseSideInfoBusinessContactFragment_MembersInjector.injectBusinessContactInteractor(instance, provideBusinessContactSideInteractorProvider.get());
      BaseSideInfoBusinessContactFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideInfoBusinessContactFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SideInfoCloudColleagueFragment injectSideInfoCloudColleagueFragment(
        SideInfoCloudColleagueFragment instance) {
      SideInfoCloudColleagueFragment_MembersInjector.injectColleagueInteractor(instance, provideColleagueSideInteractorProvider.get());
      SideInfoCloudColleagueFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoCloudColleagueFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The cloud received-line panel also gets the support-line chat interactor, which the
     * non-cloud panel does not.
     */
    @CanIgnoreReturnValue
    private SideInfoCloudReceivedLineFragment injectSideInfoCloudReceivedLineFragment(
        SideInfoCloudReceivedLineFragment instance) {
      SideInfoCloudReceivedLineFragment_MembersInjector.injectReceivedLineInteractor(instance, provideSupportLineSideInteractorProvider.get());
      SideInfoCloudReceivedLineFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoCloudReceivedLineFragment_MembersInjector.injectInteractor(instance, provideSupportLineChatInteractorProvider.get());
      SideInfoCloudReceivedLineFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * Conference settings uses preference, management, XMPP, app-event and call interactors.
     */
    @CanIgnoreReturnValue
    private ConferenceSettingsFragment injectConferenceSettingsFragment(
        ConferenceSettingsFragment instance) {
      ConferenceSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      ConferenceSettingsFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
      ConferenceSettingsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ConferenceSettingsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      ConferenceSettingsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      return instance;
    }

    /**
     * The colleague side panel takes the same three-provider shape as the cloud colleague panel.
     */
    @CanIgnoreReturnValue
    private SideInfoColleagueFragment injectSideInfoColleagueFragment(
        SideInfoColleagueFragment instance) {
      SideInfoColleagueFragment_MembersInjector.injectColleagueInteractor(instance, provideColleagueSideInteractorProvider.get());
      SideInfoColleagueFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoColleagueFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The chat page is the only consumer of the chat-entity interactor.
     */
    @CanIgnoreReturnValue
    private ChatPageFragment injectChatPageFragment(ChatPageFragment instance) {
      ChatPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ChatPageFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      ChatPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      ChatPageFragment_MembersInjector.injectChatEntityInteractor(instance, provideChatEntityFabricInteractorProvider.get());
      return instance;
    }

    /**
     * The settings page of the conference-creation flow uses management, preference, XMPP and
     * app-event interactors.
     */
    @CanIgnoreReturnValue
    private ConferenceSettingsPageFragment injectConferenceSettingsPageFragment(
        ConferenceSettingsPageFragment instance) {
      ConferenceSettingsPageFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
      ConferenceSettingsPageFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      ConferenceSettingsPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ConferenceSettingsPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * The add-members page needs only the management and XMPP interactors.
     */
    @CanIgnoreReturnValue
    private ConferenceAddMembersPageFragment injectConferenceAddMembersPageFragment(
        ConferenceAddMembersPageFragment instance) {
      ConferenceAddMembersPageFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
      ConferenceAddMembersPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The forward dialog gets four chat interactors: colleague, conference, client-user and
     * support-line, with no business-contact chat interactor.
     */
    @CanIgnoreReturnValue
    private ForwardMessageDialogFragment injectForwardMessageDialogFragment(
        ForwardMessageDialogFragment instance) {
      ForwardMessageDialogFragment_MembersInjector.injectForwardMessageInteractor(instance, provideForwardMessageInteractorProvider.get());
      ForwardMessageDialogFragment_MembersInjector.injectColleagueChatInteractor(instance, provideColleagueChatInteractorProvider.get());
      ForwardMessageDialogFragment_MembersInjector.injectConferenceChatInteractor(instance, provideConferenceChatInteractorProvider.get());
      ForwardMessageDialogFragment_MembersInjector.injectClientUserChatInteractor(instance, provideClientUserChatInteractorProvider.get());
      ForwardMessageDialogFragment_MembersInjector.injectSupportLineChatInteractor(instance, provideSupportLineChatInteractorProvider.get());
      ForwardMessageDialogFragment_MembersInjector.injectAppeventsInteractor(instance, provideAppEventInteractorProvider.get());
      ForwardMessageDialogFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      ForwardMessageDialogFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The tickets page combines the tickets and ticket-data interactors with XMPP and app events.
     */
    @CanIgnoreReturnValue
    private TicketsPageFragment injectTicketsPageFragment(TicketsPageFragment instance) {
      TicketsPageFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
      TicketsPageFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      TicketsPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      TicketsPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * The tickets list adds the support-lines interactor to tickets, XMPP and app events.
     */
    @CanIgnoreReturnValue
    private TicketsListFragment injectTicketsListFragment(TicketsListFragment instance) {
      TicketsListFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      TicketsListFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
      TicketsListFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      TicketsListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * The ticket side panel uses tickets, XMPP and app-event interactors.
     */
    @CanIgnoreReturnValue
    private SideInfoTicketsFragment injectSideInfoTicketsFragment(SideInfoTicketsFragment instance) {
      SideInfoTicketsFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
      SideInfoTicketsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoTicketsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * The filter dialog needs only the tickets and ticket-data interactors.
     */
    @CanIgnoreReturnValue
    private FilterDialogFragment injectFilterDialogFragment(FilterDialogFragment instance) {
      FilterDialogFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
      FilterDialogFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      return instance;
    }

    /**
     * The common-groups panel reads the XMPP and contacts interactors.
     */
    @CanIgnoreReturnValue
    private SideInfoCommonGroupFragment injectSideInfoCommonGroupFragment(
        SideInfoCommonGroupFragment instance) {
      SideInfoCommonGroupFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoCommonGroupFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      return instance;
    }

    /**
     * Sets the six members shared by all side-files fragments; the subclass helpers below repeat
     * these six before adding their own.
     */
    @CanIgnoreReturnValue
    private BaseSideFilesFragment injectBaseSideFilesFragment(BaseSideFilesFragment instance) {
      BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The contacts variant adds only its contacts side-files interactor.
     */
    @CanIgnoreReturnValue
    private ContactsSideFilesFragment injectContactsSideFilesFragment(
        ContactsSideFilesFragment instance) {
      BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      ContactsSideFilesFragment_MembersInjector.injectContactsSideFilesInteractor(instance, provideContactsSideFilesInteractorProvider.get());
      return instance;
    }

    /**
     * The support-line variant adds two members: its side-files interactor and the support-lines
     * interactor.
     */
    @CanIgnoreReturnValue
    private SupportLineSideFilesFragment injectSupportLineSideFilesFragment(
        SupportLineSideFilesFragment instance) {
      BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      SupportLineSideFilesFragment_MembersInjector.injectSupportLineSideFilesInteractor(instance, provideSupportLineSideFilesInteractorProvider.get());
      SupportLineSideFilesFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    /**
     * The clients variant adds only the clients side-files interactor.
     */
    @CanIgnoreReturnValue
    private ClientsSideFilesFragment injectClientsSideFilesFragment(
        ClientsSideFilesFragment instance) {
      BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      ClientsSideFilesFragment_MembersInjector.injectClientsSideFilesInteractor(instance, provideClientsSideFilesInteractorProvider.get());
      return instance;
    }

    /**
     * The conference variant adds only the conference side-files interactor.
     */
    @CanIgnoreReturnValue
    private ConferenceSideFilesFragment injectConferenceSideFilesFragment(
        ConferenceSideFilesFragment instance) {
      BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      ConferenceSideFilesFragment_MembersInjector.injectConferenceSideFilesInteractor(instance, provideConferenceSideFilesInteractorProvider.get());
      return instance;
    }

    /**
     * The hints panel receives the XMPP and client-user chat interactors.
     */
    @CanIgnoreReturnValue
    private SideInfoHintsFragment injectSideInfoHintsFragment(SideInfoHintsFragment instance) {
      SideInfoHintsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoHintsFragment_MembersInjector.injectClientUserChatInteractor(instance, provideClientUserChatInteractorProvider.get());
      return instance;
    }

    /**
     * The notification window gets the notification, XMPP, preference, RDA and app-event
     * interactors.
     */
    @CanIgnoreReturnValue
    private NotificationFragment injectNotificationFragment(NotificationFragment instance) {
      NotificationFragment_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      NotificationFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      NotificationFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      NotificationFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      NotificationFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * Uses the base adapter injector, so only the notification interactor field is set.
     */
    @CanIgnoreReturnValue
    private DefaultModelFillAdapter injectDefaultModelFillAdapter(DefaultModelFillAdapter instance) {
      BaseModelFillAdapter_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MacOSModelFillAdapter injectMacOSModelFillAdapter(MacOSModelFillAdapter instance) {
      BaseModelFillAdapter_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      return instance;
    }

    /**
     * The emoji preference helper needs only the preference interactor.
     */
    @CanIgnoreReturnValue
    private UserPreferencesUtils injectUserPreferencesUtils(UserPreferencesUtils instance) {
      UserPreferencesUtils_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The ticket history fabric is taken from the core component directly and null-checked, not
     * from the adapter field the XMPP interactor uses.
     */
    @CanIgnoreReturnValue
    private TicketsFragment injectTicketsFragment(TicketsFragment instance) {
      TicketsFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      TicketsFragment_MembersInjector.injectTicketFilesInteractor(instance, provideTicketFilesInteractorProvider.get());
      TicketsFragment_MembersInjector.injectTicketHistoryModelFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getTicketHistoryModelFabric()));
      TicketsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      TicketsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      TicketsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The fabric gets only the ticket-history interactor.
     */
    @CanIgnoreReturnValue
    private TicketHistoryModelFabric injectTicketHistoryModelFabric(
        TicketHistoryModelFabric instance) {
      TicketHistoryModelFabric_MembersInjector.injectTicketHistoryInteractor(instance, provideTicketHistoryInteractorProvider.get());
      return instance;
    }

    /**
     * The six Call members include the XMPP service from the core component and the ICE server
     * repository, whose only users are these call injectors.
     */
    @CanIgnoreReturnValue
    private Call injectCall(Call instance) {
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      return instance;
    }

    /**
     * Received support-line calls add the support-line message repository after the six base
     * members.
     */
    @CanIgnoreReturnValue
    private ReceivedSupportLineCall injectReceivedSupportLineCall(
        ReceivedSupportLineCall instance) {
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      ReceivedSupportLineCall_MembersInjector.injectSupportLineMessageRepository(instance, provideSupportLineMessageRepositoryProvider.get());
      return instance;
    }

    /**
     * P2P calls add the P2P message repository.
     */
    @CanIgnoreReturnValue
    private P2PCall injectP2PCall(P2PCall instance) {
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      P2PCall_MembersInjector.injectP2pMessagesRepository(instance, provideP2PRepositoryProvider.get());
      return instance;
    }

    /**
     * Conference calls add both the conference and conference-message repositories.
     */
    @CanIgnoreReturnValue
    private ConferenceCall injectConferenceCall(ConferenceCall instance) {
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      ConferenceCall_MembersInjector.injectConferenceRepository(instance, provideConferencesRepositoryProvider.get());
      ConferenceCall_MembersInjector.injectConferenceMessageRepository(instance, provideConferenceMessageRepositoryProvider.get());
      return instance;
    }

    /**
     * Client-user calls add the support-line message repository, the same extra member as received
     * support-line calls.
     */
    @CanIgnoreReturnValue
    private ClientUserCall injectClientUserCall(ClientUserCall instance) {
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      ClientUserCall_MembersInjector.injectSupportLineMessageRepository(instance, provideSupportLineMessageRepositoryProvider.get());
      return instance;
    }

    /**
     * RDA models first get four RdaBased members (RDA repository, current user, agent,
     * statistics), then their own. Client-user RDA adds support lines, client users and the core
     * XMPP service.
     */
    @CanIgnoreReturnValue
    private ClientUserRda injectClientUserRda(ClientUserRda instance) {
      RdaBased_MembersInjector.injectRdaRepository(instance, provideRdaRepositoryProvider.get());
      RdaBased_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      RdaBased_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      RdaBased_MembersInjector.injectStatisticInteractor(instance, provideStatisticInteractorProvider.get());
      ClientUserRda_MembersInjector.injectSupportLineRepository(instance, provideSupportLinesRepositoryProvider.get());
      ClientUserRda_MembersInjector.injectClientUserRepository(instance, provideClientUserRepositoryProvider.get());
      ClientUserRda_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      return instance;
    }

    /**
     * Received support-line RDA adds support lines and the XMPP service, without client users.
     */
    @CanIgnoreReturnValue
    private ReceivedSupportLineRda injectReceivedSupportLineRda(ReceivedSupportLineRda instance) {
      RdaBased_MembersInjector.injectRdaRepository(instance, provideRdaRepositoryProvider.get());
      RdaBased_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      RdaBased_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      RdaBased_MembersInjector.injectStatisticInteractor(instance, provideStatisticInteractorProvider.get());
      ReceivedSupportLineRda_MembersInjector.injectSupportLineRepository(instance, provideSupportLinesRepositoryProvider.get());
      ReceivedSupportLineRda_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      return instance;
    }

    /**
     * P2P RDA adds the P2P message repository and the XMPP service.
     */
    @CanIgnoreReturnValue
    private P2PRda injectP2PRda(P2PRda instance) {
      RdaBased_MembersInjector.injectRdaRepository(instance, provideRdaRepositoryProvider.get());
      RdaBased_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      RdaBased_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      RdaBased_MembersInjector.injectStatisticInteractor(instance, provideStatisticInteractorProvider.get());
      P2PRda_MembersInjector.injectP2pMessagesRepository(instance, provideP2PRepositoryProvider.get());
      P2PRda_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      return instance;
    }

    /**
     * The idle service receives the preference interactor and current-user repository.
     */
    @CanIgnoreReturnValue
    private IdleSystemService injectIdleSystemService(IdleSystemService instance) {
      IdleSystemService_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      IdleSystemService_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      return instance;
    }

    /**
     * The API service is read from the core component here, while the message repositories come
     * from cached providers.
     */
    @CanIgnoreReturnValue
    private DownloadFileService.DownloadFileWork injectDownloadFileWork(DownloadFileService.DownloadFileWork instance) {
      DownloadFileService_DownloadFileWork_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConnectApiService()));
      DownloadFileService_DownloadFileWork_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      DownloadFileService_DownloadFileWork_MembersInjector.injectP2pMessagesRepository(instance, provideP2PRepositoryProvider.get());
      DownloadFileService_DownloadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, provideSupportLineMessageRepositoryProvider.get());
      DownloadFileService_DownloadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, provideConferenceMessageRepositoryProvider.get());
      DownloadFileService_DownloadFileWork_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The typing service gets the XMPP and app-event interactors.
     */
    @CanIgnoreReturnValue
    private TypingService injectTypingService(TypingService instance) {
      TypingService_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      TypingService_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * Image and binary upload work receive identical members through the UploadFileWork injector,
     * including conferences and support lines for routing uploads.
     */
    @CanIgnoreReturnValue
    private UploadFileService.UploadImageWork injectUploadImageWork(UploadFileService.UploadImageWork instance) {
      UploadFileService_UploadFileWork_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConnectApiService()));
      UploadFileService_UploadFileWork_MembersInjector.injectFileRepository(instance, provideFileRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectP2pMessagesRepository(instance, provideP2PRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, provideSupportLineMessageRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, provideConferenceMessageRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectConferenceRepository(instance, provideConferencesRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectSupportLineRepository(instance, provideSupportLinesRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      return instance;
    }

    /**
     * Same nine members as image upload work.
     */
    @CanIgnoreReturnValue
    private UploadFileService.UploadBinaryWork injectUploadBinaryWork(UploadFileService.UploadBinaryWork instance) {
      UploadFileService_UploadFileWork_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConnectApiService()));
      UploadFileService_UploadFileWork_MembersInjector.injectFileRepository(instance, provideFileRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectP2pMessagesRepository(instance, provideP2PRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, provideSupportLineMessageRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, provideConferenceMessageRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectConferenceRepository(instance, provideConferencesRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectSupportLineRepository(instance, provideSupportLinesRepositoryProvider.get());
      UploadFileService_UploadFileWork_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      return instance;
    }

    /**
     * Three of the five members (API, database, XMPP) come straight from the core component, each
     * null-checked at injection time; preferences and current user come from cached providers.
     */
    @CanIgnoreReturnValue
    private UploadTicketFileService injectUploadTicketFileService(UploadTicketFileService instance) {
      UploadTicketFileService_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConnectApiService()));
      UploadTicketFileService_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      UploadTicketFileService_MembersInjector.injectDbService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getDbService()));
      UploadTicketFileService_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      UploadTicketFileService_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      return instance;
    }

    /**
     * The send-file dialog uses the preference and link interactors.
     */
    @CanIgnoreReturnValue
    private SendFileDialogFragment injectSendFileDialogFragment(SendFileDialogFragment instance) {
      SendFileDialogFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      SendFileDialogFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The rich input field needs only the preference interactor.
     */
    @CanIgnoreReturnValue
    private RichInputField injectRichInputField(RichInputField instance) {
      RichInputField_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The settings page receives only the RDA interactor.
     */
    @CanIgnoreReturnValue
    private SettingsPageFragment injectSettingsPageFragment(SettingsPageFragment instance) {
      SettingsPageFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      return instance;
    }

    /**
     * Notification settings uses preference, app-event and RDA interactors.
     */
    @CanIgnoreReturnValue
    private NotificationSettingsFragment injectNotificationSettingsFragment(NotificationSettingsFragment instance) {
      NotificationSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      NotificationSettingsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      NotificationSettingsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      return instance;
    }

    /**
     * The join and talk panels each receive only the call interactor.
     */
    @CanIgnoreReturnValue
    private JoinPanelFragment injectJoinPanelFragment(JoinPanelFragment instance) {
      JoinPanelFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TalkPanelFragment injectTalkPanelFragment(TalkPanelFragment instance) {
      TalkPanelFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      return instance;
    }

    /**
     * Both message model fabrics share the one cached message-fabric interactor.
     */
    @CanIgnoreReturnValue
    private ChatMessageModelFabric injectChatMessageModelFabric(ChatMessageModelFabric instance) {
      ChatMessageModelFabric_MembersInjector.injectInteractor(instance, provideMessageFabricInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private LastMessageModelFabric injectLastMessageModelFabric(LastMessageModelFabric instance) {
      LastMessageModelFabric_MembersInjector.injectInteractor(instance, provideMessageFabricInteractorProvider.get());
      return instance;
    }

    /**
     * The comment dialog uses the comment, XMPP and link interactors.
     */
    @CanIgnoreReturnValue
    private CommentDialogFragment injectCommentDialogFragment(CommentDialogFragment instance) {
      CommentDialogFragment_MembersInjector.injectCommentInteractor(instance, provideCommentInteractorProvider.get());
      CommentDialogFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      CommentDialogFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The avatar gets only the profile interactor.
     */
    @CanIgnoreReturnValue
    private MainMenuUserAvatar injectMainMenuUserAvatar(MainMenuUserAvatar mainMenuUserAvatar) {
      MainMenuUserAvatar_MembersInjector.injectProfileInteractor(mainMenuUserAvatar, provideProfileInteractorProvider.get());
      return mainMenuUserAvatar;
    }

    /**
     * The lines context menu uses support-lines, XMPP and call interactors.
     */
    @CanIgnoreReturnValue
    private ListLinesContextMenuBuilder injectListLinesContextMenuBuilder(
        ListLinesContextMenuBuilder instance) {
      ListLinesContextMenuBuilder_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      ListLinesContextMenuBuilder_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ListLinesContextMenuBuilder_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      return instance;
    }

    /**
     * Support-line lists get two BaseContactListFragment members and then seven
     * DefaultListLinesFragment members; the normal and searchable variants receive the same nine.
     */
    @CanIgnoreReturnValue
    private ListLinesNormalFragment injectListLinesNormalFragment(
        ListLinesNormalFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectSupportLineChatInteractor(instance, provideSupportLineChatInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ListLinesSearchableFragment injectListLinesSearchableFragment(
        ListLinesSearchableFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectSupportLineChatInteractor(instance, provideSupportLineChatInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    /**
     * List pages get three BaseContactListPageFragment members. The clients page adds the
     * support-lines interactor.
     */
    @CanIgnoreReturnValue
    private ClientsListPageFragment injectClientsListPageFragment(ClientsListPageFragment instance) {
      BaseContactListPageFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ClientsListPageFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    /**
     * The contacts page adds the contacts and link interactors to the three base members.
     */
    @CanIgnoreReturnValue
    private ContactsListPageFragment injectContactsListPageFragment(
        ContactsListPageFragment instance) {
      BaseContactListPageFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ContactsListPageFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      ContactsListPageFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The support-lines page gets only the three base members and nothing of its own.
     */
    @CanIgnoreReturnValue
    private SupportLinesListPageFragment injectSupportLinesListPageFragment(
        SupportLinesListPageFragment instance) {
      BaseContactListPageFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * Client lists get two base members plus nine DefaultListClientsFragment members, including
     * the current-user repository itself.
     */
    @CanIgnoreReturnValue
    private ListClientsNormalFragment injectListClientsNormalFragment(
        ListClientsNormalFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      DefaultListClientsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectClientUserChatInteractor(instance, provideClientUserChatInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectTreatmentRerouteInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ListClientsSearchableFragment injectListClientsSearchableFragment(
        ListClientsSearchableFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      DefaultListClientsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectClientUserChatInteractor(instance, provideClientUserChatInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectTreatmentRerouteInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    /**
     * Contact lists get two base members plus eleven of their own. The conference management
     * interactor goes into the field set by injectConferenceInteractor.
     */
    @CanIgnoreReturnValue
    private ListContactsNormalFragment injectListContactsNormalFragment(
        ListContactsNormalFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectConferenceInteractor(instance, provideConferenceManagementInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectColleagueChatInteractor(instance, provideColleagueChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectBusinessContactChatInteractor(instance, provideBusinessContactChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectConferenceChatInteractor(instance, provideConferenceChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ListContactsSearchableFragment injectListContactsSearchableFragment(
        ListContactsSearchableFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectConferenceInteractor(instance, provideConferenceManagementInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectColleagueChatInteractor(instance, provideColleagueChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectBusinessContactChatInteractor(instance, provideBusinessContactChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectConferenceChatInteractor(instance, provideConferenceChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    /**
     * The remote page combines XMPP, anonymous, RDA-by-code and link interactors.
     */
    @CanIgnoreReturnValue
    private RemotePageFragment injectRemotePageFragment(RemotePageFragment instance) {
      RemotePageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      RemotePageFragment_MembersInjector.injectAnonymousInteractor(instance, provideAnonymousInteractorProvider.get());
      RemotePageFragment_MembersInjector.injectRdaByCodeInteractor(instance, provideRdaByCodeInteractorProvider.get());
      RemotePageFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The clients context menu gets five interactors, including tickets and support lines.
     */
    @CanIgnoreReturnValue
    private ListClientsContextMenuBuilder injectListClientsContextMenuBuilder(
        ListClientsContextMenuBuilder instance) {
      ListClientsContextMenuBuilder_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ListClientsContextMenuBuilder_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      ListClientsContextMenuBuilder_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
      ListClientsContextMenuBuilder_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      ListClientsContextMenuBuilder_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    /**
     * The contacts context menu uses call, RDA, contacts and XMPP interactors.
     */
    @CanIgnoreReturnValue
    private ListContactsContextMenuBuilder injectListContactsContextMenuBuilder(
        ListContactsContextMenuBuilder instance) {
      ListContactsContextMenuBuilder_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      ListContactsContextMenuBuilder_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      ListContactsContextMenuBuilder_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      ListContactsContextMenuBuilder_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The chat-search list gets app-event and XMPP interactors.
     */
    @CanIgnoreReturnValue
    private ListChatSearchFragment injectListChatSearchFragment(ListChatSearchFragment instance) {
      ListChatSearchFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      ListChatSearchFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The support-line and client searches add the support-lines interactor after the shared
     * chat-search interactor.
     */
    @CanIgnoreReturnValue
    private SupportLineChatSearch injectSupportLineChatSearch(SupportLineChatSearch instance) {
      BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, provideChatSearchInteractorProvider.get());
      SupportLineChatSearch_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ClientChatSearch injectClientChatSearch(ClientChatSearch instance) {
      BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, provideChatSearchInteractorProvider.get());
      ClientChatSearch_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    /**
     * The P2P and conference searches add the contacts interactor instead.
     */
    @CanIgnoreReturnValue
    private P2PChatSearch injectP2PChatSearch(P2PChatSearch instance) {
      BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, provideChatSearchInteractorProvider.get());
      P2PChatSearch_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ConferenceChatSearch injectConferenceChatSearch(ConferenceChatSearch instance) {
      BaseChatSearchDelegator_MembersInjector.injectChatSearchInteractor(instance, provideChatSearchInteractorProvider.get());
      ConferenceChatSearch_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      return instance;
    }

    /**
     * The statistic service receives only the XMPP interactor.
     */
    @CanIgnoreReturnValue
    private StatisticService injectStatisticService(StatisticService instance) {
      StatisticService_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The devices page gets seven members, including the current-user repository and the QR-code
     * interactor, the QR-code interactor's only consumer.
     */
    @CanIgnoreReturnValue
    private DevicesSettingsFragment injectDevicesSettingsFragment(
        DevicesSettingsFragment instance) {
      DevicesSettingsFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      DevicesSettingsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectAnonymousInteractor(instance, provideAnonymousInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectQrCodeInteractor(instance, provideQrCodeInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DevicesSettingsFragment_MembersInjector.injectPreferencesInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The intercepting browser fragment needs only the preference interactor.
     */
    @CanIgnoreReturnValue
    private InterceptingBrowserFragment injectInterceptingBrowserFragment(
        InterceptingBrowserFragment instance) {
      InterceptingBrowserFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The pin carousel needs only the file interactor.
     */
    @CanIgnoreReturnValue
    private PinCarousel injectPinCarousel(PinCarousel instance) {
      PinCarousel_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    // Each provider below delegates to the core component and rejects a null result.
    private static final class GetContextProvider implements Provider<ApplicationContext> {
      /**
       * Kept so get() can query the core component at call time; the adapter holds no cached value
       * of its own.
       */
      private final CoreComponent coreComponent;

      GetContextProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ApplicationContext get() {
        // On a null result checkNotNullFromComponent throws NullPointerException. Since the
        // adapter is not wrapped, the check repeats on every get(), and a failure shows up when a
        // dependent binding is first built, not when the component is constructed.
        return Preconditions.checkNotNullFromComponent(coreComponent.getContext());
      }
    }

    private static final class GetDbServiceProvider implements Provider<DatabaseService> {
      private final CoreComponent coreComponent;

      GetDbServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public DatabaseService get() {
        // Requests the database service from the core component on each get(); the component adds
        // no caching for it.
        return Preconditions.checkNotNullFromComponent(coreComponent.getDbService());
      }
    }

    private static final class GetConnectApiServiceProvider implements Provider<ConnectApiService> {
      private final CoreComponent coreComponent;

      GetConnectApiServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ConnectApiService get() {
        // The download and upload injectors repeat this same core call and null check inline
        // instead of using the adapter.
        return Preconditions.checkNotNullFromComponent(coreComponent.getConnectApiService());
      }
    }

    private static final class GetAutorunServiceProvider implements Provider<IAutorunService> {
      private final CoreComponent coreComponent;

      GetAutorunServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IAutorunService get() {
        // Reached only through the preference repository factory, so it runs when that repository
        // is first built.
        return Preconditions.checkNotNullFromComponent(coreComponent.getAutorunService());
      }
    }

    private static final class GetRegistryServiceProvider implements Provider<RegistryService> {
      private final CoreComponent coreComponent;

      GetRegistryServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public RegistryService get() {
        // Calls getRegistryService_2 on the core component and returns the result as a
        // RegistryService.
        return Preconditions.checkNotNullFromComponent(coreComponent.getRegistryService_2());
      }
    }

    private static final class GetXmppServiceProvider implements Provider<XmppService> {
      private final CoreComponent coreComponent;

      GetXmppServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public XmppService get() {
        // This is the same core call that the call, RDA and ticket-upload injectors make directly.
        return Preconditions.checkNotNullFromComponent(coreComponent.getXmppService());
      }
    }

    private static final class GetMediaServiceProvider implements Provider<MediaService> {
      private final CoreComponent coreComponent;

      GetMediaServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public MediaService get() {
        // Used only while building the media repository.
        return Preconditions.checkNotNullFromComponent(coreComponent.getMediaService());
      }
    }

    private static final class GetSignalingServiceProvider implements Provider<ISignalingService> {
      private final CoreComponent coreComponent;

      GetSignalingServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ISignalingService get() {
        // Used only while building the call repository.
        return Preconditions.checkNotNullFromComponent(coreComponent.getSignalingService());
      }
    }

    private static final class GetCallServiceProvider implements Provider<ICallService> {
      private final CoreComponent coreComponent;

      GetCallServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ICallService get() {
        // Also used only while building the call repository.
        return Preconditions.checkNotNullFromComponent(coreComponent.getCallService());
      }
    }

    private static final class GetIdleSystemWorkerProvider implements Provider<IdleSystemService> {
      private final CoreComponent coreComponent;

      GetIdleSystemWorkerProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IdleSystemService get() {
        // The main window and general settings injectors make this same core call inline.
        return Preconditions.checkNotNullFromComponent(coreComponent.getIdleSystemWorker());
      }
    }

    private static final class GetRdaServiceProvider implements Provider<RdaService> {
      private final CoreComponent coreComponent;

      GetRdaServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public RdaService get() {
        // Read when the RDA or anonymous repository is first built.
        return Preconditions.checkNotNullFromComponent(coreComponent.getRdaService());
      }
    }

    private static final class GetUploadFileTicketFileServiceProvider implements Provider<IUploadTicketFileService> {
      private final CoreComponent coreComponent;

      GetUploadFileTicketFileServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IUploadTicketFileService get() {
        // Returns the core's ticket-file upload service, typed as IUploadTicketFileService, to the
        // ticket-files repository factory.
        return Preconditions.checkNotNullFromComponent(coreComponent.getUploadFileTicketFileService());
      }
    }

    private static final class GetTicketHistoryModelFabricProvider implements Provider<ITicketHistoryModelFabric> {
      private final CoreComponent coreComponent;

      GetTicketHistoryModelFabricProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ITicketHistoryModelFabric get() {
        // The XMPP interactor factory is its only caller; TicketsFragment makes this core call
        // directly.
        return Preconditions.checkNotNullFromComponent(coreComponent.getTicketHistoryModelFabric());
      }
    }

    private static final class GetStatisticServiceProvider implements Provider<IStatisticService> {
      private final CoreComponent coreComponent;

      GetStatisticServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IStatisticService get() {
        // Read only by the statistic repository factory.
        return Preconditions.checkNotNullFromComponent(coreComponent.getStatisticService());
      }
    }

    private static final class GetUpdateServiceProvider implements Provider<UpdateService> {
      private final CoreComponent coreComponent;

      GetUpdateServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public UpdateService get() {
        // Paired with the named-pipe adapter below as inputs of the update repository.
        return Preconditions.checkNotNullFromComponent(coreComponent.getUpdateService());
      }
    }

    private static final class GetUpdaterNamedPipeServiceProvider implements Provider<UpdaterNamedPipeService> {
      private final CoreComponent coreComponent;

      GetUpdaterNamedPipeServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public UpdaterNamedPipeService get() {
        // Second input of the update repository.
        return Preconditions.checkNotNullFromComponent(coreComponent.getUpdaterNamedPipeService());
      }
    }

    private static final class GetLinkServiceProvider implements Provider<ILinkService> {
      private final CoreComponent coreComponent;

      GetLinkServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ILinkService get() {
        // Reached only through the link repository factory.
        return Preconditions.checkNotNullFromComponent(coreComponent.getLinkService());
      }
    }

    private static final class GetApplicationEventServiceProvider implements Provider<IApplicationEventService> {
      private final CoreComponent coreComponent;

      GetApplicationEventServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IApplicationEventService get() {
        // Reached only through the application-event repository factory.
        return Preconditions.checkNotNullFromComponent(coreComponent.getApplicationEventService());
      }
    }

    private static final class GetTypingServiceProvider implements Provider<ITypingService> {
      private final CoreComponent coreComponent;

      GetTypingServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ITypingService get() {
        // Reached only through the typing interactor factory.
        return Preconditions.checkNotNullFromComponent(coreComponent.getTypingService());
      }
    }

    private static final class GetQrCodeServiceProvider implements Provider<IQrCodeService> {
      private final CoreComponent coreComponent;

      GetQrCodeServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IQrCodeService get() {
        // Reached only through the QR-code repository factory.
        return Preconditions.checkNotNullFromComponent(coreComponent.getQrCodeService());
      }
    }
  }
}
