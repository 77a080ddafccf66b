package com.fenteno.desktop.di.components.logic;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.CloudBusinessContactEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.CloudColleagueEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory_Factory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.ChatSearchRepository;
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.ChatSearchRepository_Factory;
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.IChatSearchRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.cloudcontact.CloudContactRepository;
import com.fenteno.desktop.core.data.repositories.cloudcontact.CloudContactRepository_Factory;
import com.fenteno.desktop.core.data.repositories.cloudcontact.ICloudContactRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.core.data.repositories.vcs.IVcsRepository;
import com.fenteno.desktop.core.data.repositories.vcs.VcsRepository;
import com.fenteno.desktop.core.data.repositories.vcs.VcsRepository_Factory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.domain.ProviderDomainModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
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
import com.fenteno.desktop.domain.domain.interactors.messagefabric.MessageFabricInteractor;
import com.fenteno.desktop.domain.domain.interactors.messagefabric.MessageFabricInteractor_Factory;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Generated logic component wiring. The inner implementation holds the provider fields and
 * initializers that wire the interactors and repositories together.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerLogicComponent {
  // Holds one provider field per binding. Fields are assigned while the component is set up and
  // are not reassigned afterwards. Each factory copies the provider references it is given at that
  // moment, so a field must be assigned before any line that passes it on.
  private static final class LogicComponentImpl implements LogicComponent {
    Provider<IApplicationContext> getContextProvider;

    Provider<IChatSearchRepository> bindChatSearchRepositoryProvider;

    Provider<ChatSearchRepository> chatSearchRepositoryProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<DatabaseService> databaseServiceProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<IChatSearchInteractor> bindChatSearchInteractorProvider;

    Provider<ChatSearchInteractor> chatSearchInteractorProvider;

    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<ITicketsRepository> bindTicketsRepositoryProvider;

    Provider<IHomeInteractor> bindHomeInteractorProvider;

    Provider<HomeInteractor> homeInteractorProvider;

    Provider<IColleagueRepository> bindColleagueRepositoryProvider;

    Provider<IBusinessContactRepository> bindBusinessContactRepositoryProvider;

    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    Provider<CloudContactRepository> cloudContactRepositoryProvider;

    Provider<ICloudContactRepository> bindCloudContactRepositoryProvider;

    Provider<IContactsInteractor> bindContactsInteractorProvider;

    Provider<ContactsInteractor> contactsInteractorProvider;

    Provider<IFileRepository> bindFileRepositoryProvider;

    Provider<IXmppController> bindXmppControllerProvider;

    Provider<IFileInteractor> bindFileInteractorProvider;

    Provider<FileInteractor> fileInteractorProvider;

    Provider<IVcsRepository> bindVcsRepositoryProvider;

    Provider<VcsRepository> vcsRepositoryProvider;

    Provider<IEndpointRepository> bindEndpointRepositoryProvider;

    Provider<ILinkInteractor> bindLinkInteractorProvider;

    Provider<LinkInteractor> linkInteractorProvider;

    Provider<ILinkRepository> linkRepositoryProvider;

    Provider<ICommentRepository> bindCommentRepositoryProvider;

    Provider<IMediaRepository> bindMediaRepositoryProvider;

    Provider<IMediaInteractor> bindMediaInteractorProvider;

    Provider<MediaInteractor> mediaInteractorProvider;

    Provider<ICallRepository> bindCallRepositoryProvider;

    Provider<IPartnerNotificationRepository> bindPartnerNotificationRepositoryProvider;

    Provider<IPartnerReportRepository> bindPartnerReportRepositoryProvider;

    Provider<IConferenceManagementInteractor> bindConferenceManagementInteractorProvider;

    Provider<ConferenceManagementInteractor> conferenceManagementInteractorProvider;

    Provider<IChatEntityInteractor> bindChatEntityInteractorProvider;

    Provider<ChatEntityInteractor> chatEntityInteractorProvider;

    Provider<ICommentInteractor> bindCommentInteractorProvider;

    Provider<CommentInteractor> commentInteractorProvider;

    Provider<MessageFabricInteractor> messageFabricInteractorProvider;

    /**
     * Reads many provider fields it does not assign itself, such as the repository, context and
     * log providers. It must therefore run after the initializers that assign them. Of its
     * parameters, only baseLogicComponent is used here.
     */
    private void initialize8(final ProviderRepositoryModule providerRepositoryModule,
        final ProviderDomainModule providerDomainModule, final ContextComponent contextComponent,
        final UtilsComponent utilsComponent, final NetworkCoreComponent networkCoreComponent,
        final AppCoreComponent appCoreComponent, final RdaCoreComponent rdaCoreComponent,
        final BaseLogicComponent baseLogicComponent, final SharedLogicComponent sharedLogicComponent,
        final DatabaseCoreComponent databaseCoreComponent, final ApiCoreComponent apiCoreComponent) {
      // chatEntityInteractorProvider is not assigned in this method. It must already hold its
      // factory when this line runs, or the wrapper is built around whatever the field holds at
      // that point.
      this.bindChatEntityInteractorProvider = DoubleCheck.provider(chatEntityInteractorProvider);
      // A field ending in Provider without the bind prefix is a plain factory: every get() builds
      // a new CommentInteractor. The DoubleCheck wrapper on the next line turns it into one shared
      // instance, so consumers should take bindCommentInteractorProvider.
      this.commentInteractorProvider = (Provider) CommentInteractor_Factory.create(bindCommentRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, bindClientUserRepositoryProvider);
      // DoubleCheck creates the instance on the first get() and returns that same object on every
      // later call, including calls from other threads.
      this.bindCommentInteractorProvider = DoubleCheck.provider(commentInteractorProvider);
      this.conferenceManagementInteractorProvider = (Provider) ConferenceManagementInteractor_Factory.create(bindColleagueRepositoryProvider, bindClientUserRepositoryProvider, getAgentRepositoryProvider, bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindConferenceMessageRepositoryProvider, bindBusinessContactRepositoryProvider);
      this.bindConferenceManagementInteractorProvider = DoubleCheck.provider(conferenceManagementInteractorProvider);
      // The two entity factories are created inline and not kept in fields, so no other binding
      // here reuses them.
      this.cloudContactRepositoryProvider = (Provider) CloudContactRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, (Provider) CloudColleagueEntityFactory_Factory.create(), (Provider) CloudBusinessContactEntityFactory_Factory.create());
      // Must stay before the ContactsInteractor factory below, which reads
      // bindCloudContactRepositoryProvider when it is created.
      this.bindCloudContactRepositoryProvider = DoubleCheck.provider(cloudContactRepositoryProvider);
      // Takes eleven providers in the order the factory expects. Reordering the arguments only
      // compiles if the swapped types match, so check each argument against the factory signature
      // when changing this call.
      this.contactsInteractorProvider = (Provider) ContactsInteractor_Factory.create(bindColleagueRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider, bindP2PMessagesRepositoryProvider, bindConferenceMessageRepositoryProvider, bindCloudContactRepositoryProvider, localPreferenceRepositoryProvider, getLogServiceProvider, bindMentionsRepositoryProvider, getAgentRepositoryProvider);
      this.bindContactsInteractorProvider = DoubleCheck.provider(contactsInteractorProvider);
      // Both arguments are assigned in earlier initializers. Neither is set in this method.
      this.fileInteractorProvider = (Provider) FileInteractor_Factory.create(bindFileRepositoryProvider, bindXmppControllerProvider);
      this.bindFileInteractorProvider = DoubleCheck.provider(fileInteractorProvider);
      // Unlike the cloud contact and VCS repositories, chat search gets only the API service and
      // no DatabaseService.
      this.chatSearchRepositoryProvider = (Provider) ChatSearchRepository_Factory.create(getConnectApiServiceProvider, (Provider) LinkedMessageInfoFactory_Factory.create());
      // Must precede the ChatSearchInteractor factory on the next line, which captures this
      // wrapper.
      this.bindChatSearchRepositoryProvider = DoubleCheck.provider(chatSearchRepositoryProvider);
      this.chatSearchInteractorProvider = (Provider) ChatSearchInteractor_Factory.create(bindChatSearchRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider);
      this.bindChatSearchInteractorProvider = DoubleCheck.provider(chatSearchInteractorProvider);
      // Only this interactor and MessageFabricInteractor take the support line and tickets
      // repositories among the bindings set in this method.
      this.homeInteractorProvider = (Provider) HomeInteractor_Factory.create(bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindTicketsRepositoryProvider, getAgentRepositoryProvider, bindMentionsRepositoryProvider);
      this.bindHomeInteractorProvider = DoubleCheck.provider(homeInteractorProvider);
      // Used as it is, with no DoubleCheck wrapper. Whether LinkInteractor instances share one
      // link repository depends on what LinkRepositoryProvider returns from baseLogicComponent.
      this.linkRepositoryProvider = new LinkRepositoryProvider(baseLogicComponent);
      // bindEndpointRepositoryProvider comes from an earlier initializer. The VCS repository is
      // the only binding here that depends on it.
      this.vcsRepositoryProvider = (Provider) VcsRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, bindEndpointRepositoryProvider);
      // Must be assigned before the LinkInteractor factory below, which captures
      // bindVcsRepositoryProvider.
      this.bindVcsRepositoryProvider = DoubleCheck.provider(vcsRepositoryProvider);
      // getContextProvider is read only by this binding in this method.
      this.linkInteractorProvider = (Provider) LinkInteractor_Factory.create(getContextProvider, linkRepositoryProvider, localPreferenceRepositoryProvider, bindVcsRepositoryProvider, getLogServiceProvider);
      this.bindLinkInteractorProvider = DoubleCheck.provider(linkInteractorProvider);
      this.mediaInteractorProvider = (Provider) MediaInteractor_Factory.create(bindMediaRepositoryProvider);
      this.bindMediaInteractorProvider = DoubleCheck.provider(mediaInteractorProvider);
      // Not wrapped in DoubleCheck, so each get() on messageFabricInteractorProvider builds a new
      // MessageFabricInteractor. Its eleven repository providers are all assigned before this
      // line.
      this.messageFabricInteractorProvider = (Provider) MessageFabricInteractor_Factory.create(bindCommentRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, bindConferenceRepositoryProvider, bindSupportLineRepositoryProvider, bindPartnerNotificationRepositoryProvider, bindFileRepositoryProvider, bindPartnerReportRepositoryProvider, bindCallRepositoryProvider, bindTicketsRepositoryProvider);
    }
  }
}
