package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.services.files.DownloadFileService;
import com.fenteno.desktop.data.services.files.DownloadFileService_DownloadFileWork_MembersInjector;
import com.fenteno.desktop.data.services.files.UploadFileService;
import com.fenteno.desktop.data.services.files.UploadFileService_UploadFileWork_MembersInjector;
import com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService;
import com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService_MembersInjector;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.idle.IdleSystemService_MembersInjector;
import com.fenteno.desktop.data.services.rda.models.ClientUserRda;
import com.fenteno.desktop.data.services.rda.models.ClientUserRda_MembersInjector;
import com.fenteno.desktop.data.services.rda.models.P2PRda;
import com.fenteno.desktop.data.services.rda.models.P2PRda_MembersInjector;
import com.fenteno.desktop.data.services.rda.models.RdaBased_MembersInjector;
import com.fenteno.desktop.data.services.rda.models.ReceivedSupportLineRda;
import com.fenteno.desktop.data.services.rda.models.ReceivedSupportLineRda_MembersInjector;
import com.fenteno.desktop.data.services.sip.models.Call_MembersInjector;
import com.fenteno.desktop.data.services.sip.models.ClientUserCall;
import com.fenteno.desktop.data.services.sip.models.ClientUserCall_MembersInjector;
import com.fenteno.desktop.data.services.typing.TypingService;
import com.fenteno.desktop.data.services.typing.TypingService_MembersInjector;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField;
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatMessageModelFabric;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatMessageModelFabric_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment.JoinPanelFragment;
import com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment.JoinPanelFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment.TalkPanelFragment;
import com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment.TalkPanelFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.fragment.SettingsPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.fragment.SettingsPageFragment_MembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Wires dependencies into objects that are created elsewhere. Every method returns the same
 * instance it receives, so callers may ignore the return value.
 */
@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * Holds one provider per repository or interactor that the inject methods below read. Every
   * provider field must be assigned before any inject method runs, or its get() throws a
   * NullPointerException partway through and leaves the target half-filled.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * Source of the XMPP, connect API and DB services. Values read from it are always null-checked
     * at each use instead of being cached in a provider.
     */
    private final CoreComponent coreComponent;

    /**
     * Each inject method calls get() once per field. Whether repeated calls return one shared
     * instance depends on how the provider was built, not on these methods.
     */
    Provider<IAgentRepository> provideAgentRepositoryProvider;

    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IFileRepository> provideFileRepositoryProvider;

    Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

    Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

    Provider<IConferenceRepository> provideConferencesRepositoryProvider;

    Provider<ICallRepository> provideCallRepositoryProvider;

    Provider<IRdaRepository> provideRdaRepositoryProvider;

    Provider<IXmppInteractor> provideXmppInteractorProvider;

    Provider<IStatisticInteractor> provideStatisticInteractorProvider;

    Provider<IFileInteractor> provideFileInteractorProvider;

    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

    Provider<ILinkInteractor> provideLinkInteractorProvider;

    Provider<IRdaInteractor> provideRdaInteractorProvider;

    Provider<IAppEventsInteractor> provideAppEventInteractorProvider;

    Provider<ICallInteractor> provideCallInteractorProvider;

    Provider<IIceServerRepository> provideIceServerRepositoryProvider;

    Provider<IMessageFabricInteractor> provideMessageFabricInteractorProvider;

    Provider<ICommentInteractor> provideCommentInteractorProvider;

    /**
     * Sets fields on an already constructed call. The ClientUserCall constructor therefore runs
     * before any of these are assigned and must not read them. The instance must be non-null.
     */
    @CanIgnoreReturnValue
    private ClientUserCall injectClientUserCall(ClientUserCall instance) {
      // The six Call_MembersInjector steps fill the base call type before the
      // ClientUserCall-specific repository is set, so base members are always present first.
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      // The core component's XMPP service passes through checkNotNullFromComponent, so a null from
      // getXmppService() throws a NullPointerException here instead of leaving the call with a
      // null field. Later fields in this method are then not set.
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      ClientUserCall_MembersInjector.injectSupportLineMessageRepository(instance, provideSupportLineMessageRepositoryProvider.get());
      return instance;
    }

    /**
     * The first four steps fill the RdaBased members shared by every RDA model, then the
     * ClientUserRda members follow. A dependency added to the RdaBased base must be added to all
     * three RDA inject methods.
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
     * Same four RdaBased steps as the other RDA models, followed only by the support line
     * repository and the XMPP service. No client user repository is set here.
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
     * The P2P model takes the P2P message repository instead of a support line repository, after
     * the same four RdaBased steps.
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
     * Only the preference interactor and the current user repository are set, and in that order.
     */
    @CanIgnoreReturnValue
    private IdleSystemService injectIdleSystemService(IdleSystemService instance) {
      IdleSystemService_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      IdleSystemService_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      return instance;
    }

    /**
     * Download work needs all three message repositories, because a file can belong to a P2P,
     * support line or conference chat.
     */
    @CanIgnoreReturnValue
    private DownloadFileService.DownloadFileWork injectDownloadFileWork(DownloadFileService.DownloadFileWork instance) {
      // A null connect API service fails here with a NullPointerException before any repository
      // field is set.
      DownloadFileService_DownloadFileWork_MembersInjector.injectApi(instance, Preconditions.checkNotNullFromComponent(coreComponent.getConnectApiService()));
      DownloadFileService_DownloadFileWork_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      DownloadFileService_DownloadFileWork_MembersInjector.injectP2pMessagesRepository(instance, provideP2PRepositoryProvider.get());
      DownloadFileService_DownloadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, provideSupportLineMessageRepositoryProvider.get());
      DownloadFileService_DownloadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, provideConferenceMessageRepositoryProvider.get());
      DownloadFileService_DownloadFileWork_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * Sets the XMPP interactor, then the app events interactor. Both come from providers, so a
     * provider that is still unassigned throws a NullPointerException before the service is
     * touched.
     */
    @CanIgnoreReturnValue
    private TypingService injectTypingService(TypingService instance) {
      TypingService_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      TypingService_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * Every field set here is declared on the shared UploadFileWork base, so UploadImageWork gets
     * nothing of its own. Keep this list identical to injectUploadBinaryWork.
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
     * UploadBinaryWork is filled through the same UploadFileWork injector as UploadImageWork, with
     * the same nine dependencies in the same order. A member added to the shared base type must be
     * added in both methods, or one work type is left with a null field.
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
     * Uses the DB service directly from the core component, not through a repository provider. A
     * null from getDbService() throws a NullPointerException, and the XMPP service and current
     * user repository are then left unset.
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
     * Fragments are filled after construction, so neither interactor is available in the
     * constructor.
     */
    @CanIgnoreReturnValue
    private SendFileDialogFragment injectSendFileDialogFragment(SendFileDialogFragment instance) {
      SendFileDialogFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      SendFileDialogFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private RichInputField injectRichInputField(RichInputField instance) {
      RichInputField_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SettingsPageFragment injectSettingsPageFragment(SettingsPageFragment instance) {
      SettingsPageFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      return instance;
    }

    /**
     * Takes three interactors. The RDA interactor is set last, and an exception in an earlier step
     * leaves it null.
     */
    @CanIgnoreReturnValue
    private NotificationSettingsFragment injectNotificationSettingsFragment(NotificationSettingsFragment instance) {
      NotificationSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      NotificationSettingsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      NotificationSettingsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      return instance;
    }

    /**
     * JoinPanelFragment and TalkPanelFragment both take only the call interactor, drawn from the
     * same provider.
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
     * ChatMessageModelFabric and LastMessageModelFabric both take the same message fabric
     * interactor provider as their only dependency.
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
     * Sets the comment, XMPP and link interactors in that order. The instance is returned
     * unchanged.
     */
    @CanIgnoreReturnValue
    private CommentDialogFragment injectCommentDialogFragment(CommentDialogFragment instance) {
      CommentDialogFragment_MembersInjector.injectCommentInteractor(instance, provideCommentInteractorProvider.get());
      CommentDialogFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      CommentDialogFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }
  }
}
