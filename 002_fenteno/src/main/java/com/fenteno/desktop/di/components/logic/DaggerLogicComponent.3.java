package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.core.data.factory.CommentEntityFactory;
import com.fenteno.desktop.core.data.factory.CommentEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceMemberEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceMemberEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory_Factory;
import com.fenteno.desktop.core.data.factory.P2PFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.P2PFileMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.SupportLineFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineFileMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.ClientUserRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.comment.CommentRepository;
import com.fenteno.desktop.core.data.repositories.comment.CommentRepository_Factory;
import com.fenteno.desktop.core.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.core.data.repositories.conference.ConferenceRepository;
import com.fenteno.desktop.core.data.repositories.conference.ConferenceRepository_Factory;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.P2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.P2PMessagesRepository_Factory;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.pinned.PinnedRepository;
import com.fenteno.desktop.core.data.repositories.pinned.PinnedRepository_Factory;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.core.data.repositories.reactions.ReactionsRepository;
import com.fenteno.desktop.core.data.repositories.reactions.ReactionsRepository_Factory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.files.DownloadFileExecutor;
import com.fenteno.desktop.core.data.services.files.DownloadFileService;
import com.fenteno.desktop.core.data.services.files.DownloadFileWork;
import com.fenteno.desktop.core.data.services.files.DownloadFileWork_Factory;
import com.fenteno.desktop.core.data.services.files.DownloadFileWork_Factory_Impl;
import com.fenteno.desktop.core.data.services.files.UploadFileExecutor;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.domain.ProviderDomainModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideDownloadFileExecutorFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideDownloadFileServiceFactory;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideUploadFileExecutorFactory;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerLogicComponent {
  // Holds one provider per binding. The bind* fields wrapped in DoubleCheck create their instance
  // on the first get() and return that same instance afterwards. Unwrapped factories build a new
  // object on every get().
  private static final class LogicComponentImpl implements LogicComponent {
    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<DatabaseService> databaseServiceProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IXmppService> getXmppServiceProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<CommentEntityFactory> commentEntityFactoryProvider;

    Provider<CommentRepository> commentRepositoryProvider;

    Provider<ICommentRepository> bindCommentRepositoryProvider;

    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    Provider<ConferenceEntityFactory> conferenceEntityFactoryProvider;

    Provider<ConferenceMemberEntityFactory> conferenceMemberEntityFactoryProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<PinnedRepository> pinnedRepositoryProvider;

    Provider<IPinnedRepository> bindPinnedRepositoryProvider;

    Provider<ConferenceRepository> conferenceRepositoryProvider;

    Provider<DownloadFileExecutor> provideDownloadFileExecutorProvider;

    Provider<IFileRepository> bindFileRepositoryProvider;

    Provider<IDepartmentRepository> getDepartmentRepositoryProvider;

    Provider<ReactionsRepository> reactionsRepositoryProvider;

    Provider<IReactionsRepository> bindReactionsRepositoryProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<P2PFileMessageEntityFactory> p2PFileMessageEntityFactoryProvider;

    Provider<P2PMessagesRepository> p2PMessagesRepositoryProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider;

    DownloadFileWork_Factory downloadFileWorkProvider;

    Provider<DownloadFileWork.Factory> factoryProvider;

    Provider<DownloadFileService> provideDownloadFileServiceProvider;

    Provider<UploadFileExecutor> provideUploadFileExecutorProvider;

    Provider<ClientUserRepository> clientUserRepositoryProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    /**
     * Wires the second batch of providers. Fields read here but not assigned here (such as
     * databaseServiceProvider, getAgentRepositoryProvider and bindMentionsRepositoryProvider) must
     * already hold their providers, because each factory keeps the value the field has at the
     * moment it is created.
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
      // clientUserRepositoryProvider must be assigned before this line. A provider that is still
      // null when it is wrapped would stay null for good.
      this.bindClientUserRepositoryProvider = DoubleCheck.provider(clientUserRepositoryProvider);
      this.commentEntityFactoryProvider = CommentEntityFactory_Factory.create(getAgentRepositoryProvider);
      this.commentRepositoryProvider = CommentRepository_Factory.create(databaseServiceProvider, getXmppServiceProvider, getConnectApiServiceProvider, commentEntityFactoryProvider);
      this.bindCommentRepositoryProvider = DoubleCheck.provider(commentRepositoryProvider);
      // This is a placeholder that breaks a cycle. ConferenceEntityFactory needs
      // IConferenceRepository, and ConferenceRepository needs ConferenceEntityFactory. Calling
      // get() on it before setDelegate throws, so nothing may resolve it until the line that sets
      // the delegate.
      this.bindConferenceRepositoryProvider = new DelegateFactory<>();
      this.conferenceEntityFactoryProvider = ConferenceEntityFactory_Factory.create(bindConferenceRepositoryProvider, bindCurrentUserRepositoryProvider);
      this.conferenceMemberEntityFactoryProvider = ConferenceMemberEntityFactory_Factory.create(getAgentRepositoryProvider);
      this.pinnedRepositoryProvider = PinnedRepository_Factory.create(databaseServiceProvider);
      this.bindPinnedRepositoryProvider = DoubleCheck.provider(pinnedRepositoryProvider);
      this.conferenceRepositoryProvider = ConferenceRepository_Factory.create(getConnectApiServiceProvider, databaseServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, conferenceEntityFactoryProvider, conferenceMemberEntityFactoryProvider, LinkedMessageInfoFactory_Factory.create(), bindPinnedRepositoryProvider, bindMentionsRepositoryProvider);
      // The delegate can only be set once conferenceRepositoryProvider exists. Wrapping it in
      // DoubleCheck means the entity factory and every other consumer share one
      // ConferenceRepository.
      DelegateFactory.setDelegate(bindConferenceRepositoryProvider, DoubleCheck.provider(conferenceRepositoryProvider));
      // DownloadFileWork and DownloadFileService both take this one provider, so they share a
      // single executor instance.
      this.provideDownloadFileExecutorProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideDownloadFileExecutorFactory.create(providerRepositoryModuleParam));
      // This is a placeholder for IFileRepository, handed to DownloadFileWork and
      // P2PMessagesRepository before a real binding is attached. Its delegate must be set before
      // any of them call get(), or the call throws.
      this.bindFileRepositoryProvider = new DelegateFactory<>();
      // DownloadFileWork is built through an assisted factory. These providers supply its injected
      // dependencies, and callers create instances through DownloadFileWork.Factory.
      this.downloadFileWorkProvider = DownloadFileWork_Factory.create(getConnectApiServiceProvider, bindFileRepositoryProvider, localPreferenceRepositoryProvider, provideDownloadFileExecutorProvider, getLogServiceProvider);
      // Every DownloadFileWork.Factory obtained here creates its work objects from the
      // dependencies held by downloadFileWorkProvider.
      this.factoryProvider = DownloadFileWork_Factory_Impl.createFactoryProvider(downloadFileWorkProvider);
      this.provideDownloadFileServiceProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideDownloadFileServiceFactory.create(providerRepositoryModuleParam, provideDownloadFileExecutorProvider, factoryProvider));
      this.provideUploadFileExecutorProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideUploadFileExecutorFactory.create(providerRepositoryModuleParam, getLogServiceProvider));
      // Forwards to baseLogicComponentParam on each get(). Any caching is left to that component.
      this.getDepartmentRepositoryProvider = new GetDepartmentRepositoryProvider(baseLogicComponentParam);
      this.reactionsRepositoryProvider = ReactionsRepository_Factory.create(databaseServiceProvider);
      this.bindReactionsRepositoryProvider = DoubleCheck.provider(reactionsRepositoryProvider);
      // Forwards to utilsComponentParam on each get(), with no caching here.
      this.getLocaleServiceProvider = new GetLocaleServiceProvider(utilsComponentParam);
      this.p2PFileMessageEntityFactoryProvider = P2PFileMessageEntityFactory_Factory.create(getAgentRepositoryProvider);
      // The no-argument entity factories are built inline because they have no dependencies.
      // bindFileRepositoryProvider is still only a placeholder at this point, so the repository
      // must not be resolved until its delegate is set.
      this.p2PMessagesRepositoryProvider = P2PMessagesRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindPinnedRepositoryProvider, bindMentionsRepositoryProvider, getDepartmentRepositoryProvider, bindReactionsRepositoryProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, LastReadMessageEntityFactory_Factory.create(), LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, getLocaleServiceProvider, P2PMessageEntityFactory_Factory.create(), SupportLineMessageEntityFactory_Factory.create(), ConferenceMessageEntityFactory_Factory.create(), p2PFileMessageEntityFactoryProvider);
      // P2PMessagesRepository is created at most once per component instance, so the unwrapped
      // factories passed into it are resolved only once through this path.
      this.bindP2PMessagesRepositoryProvider = DoubleCheck.provider(p2PMessagesRepositoryProvider);
      this.supportLineFileMessageEntityFactoryProvider = SupportLineFileMessageEntityFactory_Factory.create(getAgentRepositoryProvider);
    }
  }
}
