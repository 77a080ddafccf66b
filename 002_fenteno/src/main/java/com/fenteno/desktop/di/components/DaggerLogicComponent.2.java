package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.auth.IAuthRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.data.services.IAutorunService;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.registry.RegistryService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.di.modules.InteractorModule;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideAuthInteractorFactory;
import com.fenteno.desktop.di.modules.RepositoryModule;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideAgentRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideAuthRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCallAcceptRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideClientUserRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideConferenceMessageRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCounterpartsRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCurrentUserRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideDepartmentRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideEndpointRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideFileRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideMediaPreferencesRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideMediaRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideP2PRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvidePinnedRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvidePreferenceRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideSessionInfoRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideSupportLineMessageRepositoryFactory;
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.media.data.services.media.MediaService;
import com.fenteno.media.domain.repository.mediapreference.IMediaPreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerLogicComponent {

  private static final class LogicComponentImpl implements LogicComponent {
    Provider<ApplicationContext> getContextProvider;

    Provider<DatabaseService> getDbServiceProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IAutorunService> getAutorunServiceProvider;

    Provider<RegistryService> getRegistryServiceProvider;

    Provider<ILocalPreferenceRepository> providePreferenceRepositoryProvider;

    Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

    Provider<IDepartmentRepository> provideDepartmentRepositoryProvider;

    Provider<ISessionInfoRepository> provideSessionInfoRepositoryProvider;

    Provider<IAgentRepository> provideAgentRepositoryProvider;

    Provider<XmppService> getXmppServiceProvider;

    Provider<IEndpointRepository> provideEndpointRepositoryProvider;

    Provider<MediaService> getMediaServiceProvider;

    Provider<IMediaPreferencesRepository> provideMediaPreferencesRepositoryProvider;

    Provider<IMediaRepository> provideMediaRepositoryProvider;

    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IFileRepository> provideFileRepositoryProvider;

    Provider<IPinnedRepository> providePinnedRepositoryProvider;

    Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

    Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    Provider<IAuthRepository> provideAuthRepositoryProvider;

    Provider<IAuthInteractor> provideAuthInteractorProvider;

    Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    /**
     * Wires every provider from the two modules and the core component. The order matters: each
     * call reads the current value of earlier fields, so a field must be assigned before any later
     * factory takes it. Moving a line above its dependencies would pass a null provider into that
     * factory.
     */
    private void initialize(final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
      // These five come from the core component and are not wrapped in DoubleCheck, so this class
      // adds no caching of its own for them.
      this.getContextProvider = new GetContextProvider(coreComponentParam);
      this.getDbServiceProvider = new GetDbServiceProvider(coreComponentParam);
      this.getConnectApiServiceProvider = new GetConnectApiServiceProvider(coreComponentParam);
      this.getAutorunServiceProvider = new GetAutorunServiceProvider(coreComponentParam);
      this.getRegistryServiceProvider = new GetRegistryServiceProvider(coreComponentParam);
      // DoubleCheck gives one instance per component: the first get() runs the factory, and later
      // calls return that same object, even across threads. Being a singleton matters because
      // several repositories below share this one.
      this.providePreferenceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePreferenceRepositoryFactory.create(repositoryModuleParam,
          getContextProvider, getDbServiceProvider, getConnectApiServiceProvider, getAutorunServiceProvider,
          getRegistryServiceProvider));
      this.provideCounterpartsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCounterpartsRepositoryFactory.create(repositoryModuleParam,
          getConnectApiServiceProvider, getDbServiceProvider));
      this.provideDepartmentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideDepartmentRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider));
      this.provideSessionInfoRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSessionInfoRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider));
      // Needs the counterpart, department and session-info providers, which is why those three are
      // assigned just above.
      this.provideAgentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAgentRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideCounterpartsRepositoryProvider,
          provideDepartmentRepositoryProvider, provideSessionInfoRepositoryProvider));
      // The XMPP and media service providers are assigned here rather than with the other core
      // services. They only have to come before their first use, at lines 133 and 138.
      this.getXmppServiceProvider = new GetXmppServiceProvider(coreComponentParam);
      this.provideEndpointRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideEndpointRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider));
      this.getMediaServiceProvider = new GetMediaServiceProvider(coreComponentParam);
      // Builds on the local preference repository, so both share the single instance created at
      // line 115.
      this.provideMediaPreferencesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMediaPreferencesRepositoryFactory.create(repositoryModuleParam,
          providePreferenceRepositoryProvider));
      this.provideMediaRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMediaRepositoryFactory.create(repositoryModuleParam,
          getMediaServiceProvider, provideMediaPreferencesRepositoryProvider));
      // Takes the media, session-info and agent repositories. All three must already be set, and
      // this provider is in turn needed by the current-user repository.
      this.provideCallAcceptRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCallAcceptRepositoryFactory.create(repositoryModuleParam,
          provideMediaRepositoryProvider, provideSessionInfoRepositoryProvider,
          provideAgentRepositoryProvider));
      // Has the widest set of inputs: the context and the XMPP, database and API services, plus
      // five repositories assigned above. Any new dependency added here must likewise be assigned
      // before this line.
      this.provideCurrentUserRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCurrentUserRepositoryFactory.create(repositoryModuleParam,
          getConnectApiServiceProvider, getXmppServiceProvider, getDbServiceProvider, getContextProvider,
          provideAgentRepositoryProvider, providePreferenceRepositoryProvider,
          provideEndpointRepositoryProvider, provideCounterpartsRepositoryProvider,
          provideCallAcceptRepositoryProvider));
      this.provideFileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideFileRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider));
      this.providePinnedRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePinnedRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider));
      // The P2P, support-line and conference message repositories take the same seven inputs in
      // the same order. Each still gets its own DoubleCheck, so each is a separate singleton.
      this.provideP2PRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideP2PRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider,
          provideFileRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider,
          providePinnedRepositoryProvider));
      this.provideSupportLineMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSupportLineMessageRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider,
          provideFileRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider,
          providePinnedRepositoryProvider));
      this.provideConferenceMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConferenceMessageRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider,
          provideFileRepositoryProvider, getXmppServiceProvider, provideCurrentUserRepositoryProvider,
          providePinnedRepositoryProvider));
      // Depends on all three message repositories, the pinned repository and the current-user
      // repository, so it must stay after lines 147 to 158.
      this.provideAuthRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAuthRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, getConnectApiServiceProvider, provideAgentRepositoryProvider,
          getContextProvider, provideCurrentUserRepositoryProvider, provideFileRepositoryProvider,
          provideP2PRepositoryProvider, provideSupportLineMessageRepositoryProvider,
          provideConferenceMessageRepositoryProvider, providePinnedRepositoryProvider));
      // The only provider from the interactor module. It reuses the repository singletons, so the
      // interactor sees the same preference, auth, current-user and endpoint objects as every
      // other consumer.
      this.provideAuthInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAuthInteractorFactory.create(interactorModuleParam,
          providePreferenceRepositoryProvider, provideAuthRepositoryProvider,
          provideCurrentUserRepositoryProvider, provideEndpointRepositoryProvider));
      // Nothing else in this method reads this provider. It could move anywhere after line 138,
      // which is the last of its inputs to be assigned.
      this.provideClientUserRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideClientUserRepositoryFactory.create(repositoryModuleParam,
          getDbServiceProvider, provideAgentRepositoryProvider, provideCurrentUserRepositoryProvider,
          getXmppServiceProvider, getConnectApiServiceProvider, provideCounterpartsRepositoryProvider));
    }
  }
}
