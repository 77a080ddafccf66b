/*
 * Supplies SupportLineRepository instances to Dagger from twenty-four providers. They cover
 * storage, the API and XMPP services, other repositories, entity factories, logging, mentions and
 * the application context. create stores the providers without touching them. Each get() resolves
 * twenty-three of them and passes the ClientUserEntityFactory provider through unresolved, and
 * newInstance forwards everything by position to the repository constructor. The factory keeps no
 * repository, so every get() produces a new one, and newInstance lets callers build one from
 * values they already hold.
 */
package com.fenteno.desktop.core.data.repositories.supportline;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AdvertisingSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory;
import com.fenteno.desktop.core.data.factory.CloudReceivedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ReceivedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ReroutingBotOptionEntityFactory;
import com.fenteno.desktop.core.data.factory.ReroutingColleagueEntityFactory;
import com.fenteno.desktop.core.data.factory.ReroutingCounterpartEntityFactory;
import com.fenteno.desktop.core.data.factory.ReroutingSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineScheduleEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SupportLineRepository_Factory implements Factory<SupportLineRepository> {
  // Storage and network dependencies. Like every field here, they are final, assigned once by the
  // constructor and read only in get().
  private final Provider<DatabaseService> dbServiceProvider;

  // ConnectApiService also feeds LocalPreferenceRepository through that repository's own factory.
  // Each repository receives whatever instance its provider returns, so whether the instance is
  // shared depends on the scope of the binding.
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  // Providers for other repositories. Because they are resolved in get(), each of those
  // repositories is obtained when a SupportLineRepository is built, not when this factory is
  // created.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // The message, client-user and pinned repositories are typed by interface like the others, so
  // the bindings choose their concrete classes, not this factory.
  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  // Typed against the ILocalPreferenceRepository interface, so whatever binding is mapped to that
  // interface is supplied here, which is not necessarily LocalPreferenceRepository.
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  // Entity factory providers. Each is resolved once per get(), and the resulting factory object is
  // what the repository receives.
  private final Provider<ProvidedSupportLineEntityFactory> providedSupportLineEntityFactoryProvider;

  private final Provider<ReceivedSupportLineEntityFactory> receivedSupportLineEntityFactoryProvider;

  private final Provider<CloudReceivedSupportLineEntityFactory> cloudReceivedSupportLineEntityFactoryProvider;

  private final Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider;

  private final Provider<AdvertisingSupportLineEntityFactory> advertisingSupportLineEntityFactoryProvider;

  private final Provider<ReroutingSupportLineEntityFactory> reroutingSupportLineEntityFactoryProvider;

  private final Provider<ReroutingBotOptionEntityFactory> reroutingBotOptionEntityFactoryProvider;

  private final Provider<ReroutingColleagueEntityFactory> reroutingColleagueEntityFactoryProvider;

  private final Provider<ReroutingCounterpartEntityFactory> reroutingCounterpartEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  // Unlike the other fields, this provider is never resolved by the factory. get() passes the
  // provider object itself, so the repository decides when and how often to ask it for a
  // ClientUserEntityFactory.
  private final Provider<ClientUserEntityFactory> providerClientUserEntityFactoryProvider;

  // Logging arrives as a resolved service, like every dependency except the
  // ClientUserEntityFactory provider above.
  private final Provider<ILogService> logServiceProvider;

  // Declared after the log service even though it is a repository, because the field order follows
  // the constructor parameter order rather than grouping by kind.
  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  // The application context is the last constructor parameter here, whereas
  // LocalPreferenceRepository takes it first. The positions belong to each repository and must
  // match that repository's own constructor.
  private final Provider<IApplicationContext> contextProvider;

  // Private, so the factory is obtained only through create. It stores all twenty-four providers
  // without resolving or null-checking any of them.
  private SupportLineRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ProvidedSupportLineEntityFactory> providedSupportLineEntityFactoryProvider,
      Provider<ReceivedSupportLineEntityFactory> receivedSupportLineEntityFactoryProvider,
      Provider<CloudReceivedSupportLineEntityFactory> cloudReceivedSupportLineEntityFactoryProvider,
      Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider,
      Provider<AdvertisingSupportLineEntityFactory> advertisingSupportLineEntityFactoryProvider,
      Provider<ReroutingSupportLineEntityFactory> reroutingSupportLineEntityFactoryProvider,
      Provider<ReroutingBotOptionEntityFactory> reroutingBotOptionEntityFactoryProvider,
      Provider<ReroutingColleagueEntityFactory> reroutingColleagueEntityFactoryProvider,
      Provider<ReroutingCounterpartEntityFactory> reroutingCounterpartEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ClientUserEntityFactory> providerClientUserEntityFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IApplicationContext> contextProvider) {
    // Only field assignments happen here, and no provider is called during construction. Creating
    // the factory therefore creates no dependency and cannot fail because of one.
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.providedSupportLineEntityFactoryProvider = providedSupportLineEntityFactoryProvider;
    this.receivedSupportLineEntityFactoryProvider = receivedSupportLineEntityFactoryProvider;
    this.cloudReceivedSupportLineEntityFactoryProvider = cloudReceivedSupportLineEntityFactoryProvider;
    this.supportLineScheduleEntityFactoryProvider = supportLineScheduleEntityFactoryProvider;
    this.advertisingSupportLineEntityFactoryProvider = advertisingSupportLineEntityFactoryProvider;
    this.reroutingSupportLineEntityFactoryProvider = reroutingSupportLineEntityFactoryProvider;
    this.reroutingBotOptionEntityFactoryProvider = reroutingBotOptionEntityFactoryProvider;
    this.reroutingColleagueEntityFactoryProvider = reroutingColleagueEntityFactoryProvider;
    this.reroutingCounterpartEntityFactoryProvider = reroutingCounterpartEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.providerClientUserEntityFactoryProvider = providerClientUserEntityFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SupportLineRepository get() {
    // Resolves the providers in parameter order, so dependencies are created in that sequence. A
    // provider that throws stops the rest from being resolved, and no repository is built.
    // providerClientUserEntityFactoryProvider is passed without .get() because newInstance expects
    // a javax.inject.Provider, which the dagger.internal.Provider field satisfies. As a result, no
    // ClientUserEntityFactory is created at this point.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), agentRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), clientUserRepositoryProvider.get(), pinnedRepositoryProvider.get(), preferenceRepositoryProvider.get(), providedSupportLineEntityFactoryProvider.get(), receivedSupportLineEntityFactoryProvider.get(), cloudReceivedSupportLineEntityFactoryProvider.get(), supportLineScheduleEntityFactoryProvider.get(), advertisingSupportLineEntityFactoryProvider.get(), reroutingSupportLineEntityFactoryProvider.get(), reroutingBotOptionEntityFactoryProvider.get(), reroutingColleagueEntityFactoryProvider.get(), reroutingCounterpartEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), providerClientUserEntityFactoryProvider, logServiceProvider.get(), mentionsRepositoryProvider.get(), contextProvider.get());
  }

  // Static entry point for wiring code. It only forwards the providers to the private constructor,
  // so nothing is resolved until get() is called. Its argument order matches the field
  // declarations one to one.
  public static SupportLineRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ProvidedSupportLineEntityFactory> providedSupportLineEntityFactoryProvider,
      Provider<ReceivedSupportLineEntityFactory> receivedSupportLineEntityFactoryProvider,
      Provider<CloudReceivedSupportLineEntityFactory> cloudReceivedSupportLineEntityFactoryProvider,
      Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider,
      Provider<AdvertisingSupportLineEntityFactory> advertisingSupportLineEntityFactoryProvider,
      Provider<ReroutingSupportLineEntityFactory> reroutingSupportLineEntityFactoryProvider,
      Provider<ReroutingBotOptionEntityFactory> reroutingBotOptionEntityFactoryProvider,
      Provider<ReroutingColleagueEntityFactory> reroutingColleagueEntityFactoryProvider,
      Provider<ReroutingCounterpartEntityFactory> reroutingCounterpartEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ClientUserEntityFactory> providerClientUserEntityFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IApplicationContext> contextProvider) {
    return new SupportLineRepository_Factory(dbServiceProvider, connectApiServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, counterpartRepositoryProvider, agentRepositoryProvider, supportLineMessageRepositoryProvider, clientUserRepositoryProvider, pinnedRepositoryProvider, preferenceRepositoryProvider, providedSupportLineEntityFactoryProvider, receivedSupportLineEntityFactoryProvider, cloudReceivedSupportLineEntityFactoryProvider, supportLineScheduleEntityFactoryProvider, advertisingSupportLineEntityFactoryProvider, reroutingSupportLineEntityFactoryProvider, reroutingBotOptionEntityFactoryProvider, reroutingColleagueEntityFactoryProvider, reroutingCounterpartEntityFactoryProvider, linkedMessageInfoFactoryProvider, providerClientUserEntityFactoryProvider, logServiceProvider, mentionsRepositoryProvider, contextProvider);
  }

  // Builds the repository from values that are already resolved, except that
  // ClientUserEntityFactory arrives as a javax.inject.Provider. A caller using newInstance
  // directly must supply such a provider rather than a factory instance.
  public static SupportLineRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository,
      ICounterpartRepository counterpartRepository, IAgentRepository agentRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IClientUserRepository clientUserRepository, IPinnedRepository pinnedRepository,
      ILocalPreferenceRepository preferenceRepository,
      ProvidedSupportLineEntityFactory providedSupportLineEntityFactory,
      ReceivedSupportLineEntityFactory receivedSupportLineEntityFactory,
      CloudReceivedSupportLineEntityFactory cloudReceivedSupportLineEntityFactory,
      SupportLineScheduleEntityFactory supportLineScheduleEntityFactory,
      AdvertisingSupportLineEntityFactory advertisingSupportLineEntityFactory,
      ReroutingSupportLineEntityFactory reroutingSupportLineEntityFactory,
      ReroutingBotOptionEntityFactory reroutingBotOptionEntityFactory,
      ReroutingColleagueEntityFactory reroutingColleagueEntityFactory,
      ReroutingCounterpartEntityFactory reroutingCounterpartEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory,
      javax.inject.Provider<ClientUserEntityFactory> providerClientUserEntityFactory,
      ILogService logService, IMentionsRepository mentionsRepository, IApplicationContext context) {
    // Arguments are forwarded in the same positions they arrive. When a dependency is added or
    // removed, this list, the parameter list above, the fields, create, get() and the repository
    // constructor must all change together.
    return new SupportLineRepository(dbService, connectApiService, xmppService, currentUserRepository, counterpartRepository, agentRepository, supportLineMessageRepository, clientUserRepository, pinnedRepository, preferenceRepository, providedSupportLineEntityFactory, receivedSupportLineEntityFactory, cloudReceivedSupportLineEntityFactory, supportLineScheduleEntityFactory, advertisingSupportLineEntityFactory, reroutingSupportLineEntityFactory, reroutingBotOptionEntityFactory, reroutingColleagueEntityFactory, reroutingCounterpartEntityFactory, linkedMessageInfoFactory, providerClientUserEntityFactory, logService, mentionsRepository, context);
  }
}
