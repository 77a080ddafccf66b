/*
 * Assembles a SupportLineRepository for Dagger from twenty-two providers covering several
 * services, other repositories and a set of entity factories. create stores the providers through
 * the private constructor without calling any of them. Each get call then resolves twenty-one
 * providers and passes them, together with the still-unresolved client-user entity factory
 * provider, to newInstance, which forwards everything to the repository constructor. The same long
 * argument sequence appears in the constructor, create, get and newInstance, and the class only
 * works while those orders agree position by position.
 */
package com.fenteno.desktop.core.data.repositories.supportline;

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

/**
 * The annotations record no scope and no qualifiers, so each of the twenty-two dependencies is
 * identified by its type alone and get takes whatever each provider supplies for that type, with
 * no named variant chosen here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SupportLineRepository_Factory implements Factory<SupportLineRepository> {
  /**
   * This and the next nine fields hold providers for services and other repositories, ending with
   * the local-preference repository; they stay unresolved, so creating the factory only stores
   * references and any failure inside a provider surfaces only when get runs.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  /**
   * The ten fields from here through the linked-message-info provider hold entity-factory
   * providers; get resolves each of them once per call, so the repository receives the factory
   * objects, not the providers.
   */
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

  /**
   * This provider alone is never resolved in this class: get hands the provider object itself to
   * newInstance, whose matching parameter is a javax.inject.Provider, so a ClientUserEntityFactory
   * is obtained only if and when the repository itself calls get on it.
   */
  private final Provider<ClientUserEntityFactory> providerClientUserEntityFactoryProvider;

  /**
   * Last in every parameter list; it is resolved at the end of get, after the other twenty
   * resolved dependencies.
   */
  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so the only way for other code to obtain this factory is create. It copies each
   * provider into its final field without calling it, so the fields never change after
   * construction and one factory can serve any number of get calls.
   */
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
      Provider<ILogService> logServiceProvider) {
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
  }

  @Override
  public SupportLineRepository get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order
    // from the database service to the log service; if one throws, none after it is asked and no
    // repository is built. Every call queries them all again, so whether two repositories share a
    // dependency depends on what each provider returns. The client-user entity factory argument is
    // the provider field, not its get result, matching the provider-typed parameter of
    // newInstance.
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), agentRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), clientUserRepositoryProvider.get(), pinnedRepositoryProvider.get(), preferenceRepositoryProvider.get(), providedSupportLineEntityFactoryProvider.get(), receivedSupportLineEntityFactoryProvider.get(), cloudReceivedSupportLineEntityFactoryProvider.get(), supportLineScheduleEntityFactoryProvider.get(), advertisingSupportLineEntityFactoryProvider.get(), reroutingSupportLineEntityFactoryProvider.get(), reroutingBotOptionEntityFactoryProvider.get(), reroutingColleagueEntityFactoryProvider.get(), reroutingCounterpartEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), providerClientUserEntityFactoryProvider, logServiceProvider.get());
  }

  /**
   * Entry point for obtaining the factory, forwarding its arguments in the same order to the
   * private constructor. When a dependency is added or removed, this list, the constructor, the
   * fields, get and newInstance must all change at the same position, or arguments land in the
   * wrong slots or the class stops compiling.
   */
  public static SupportLineRepository_Factory create(
      Provider<DatabaseService> dbServiceProvider,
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
      Provider<ILogService> logServiceProvider) {
    // No provider is called here; a null provider is stored as given and only fails with a
    // NullPointerException once get calls it, except the client-user entity factory provider,
    // which get passes on without calling.
    return new SupportLineRepository_Factory(dbServiceProvider, connectApiServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, counterpartRepositoryProvider, agentRepositoryProvider, supportLineMessageRepositoryProvider, clientUserRepositoryProvider, pinnedRepositoryProvider, preferenceRepositoryProvider, providedSupportLineEntityFactoryProvider, receivedSupportLineEntityFactoryProvider, cloudReceivedSupportLineEntityFactoryProvider, supportLineScheduleEntityFactoryProvider, advertisingSupportLineEntityFactoryProvider, reroutingSupportLineEntityFactoryProvider, reroutingBotOptionEntityFactoryProvider, reroutingColleagueEntityFactoryProvider, reroutingCounterpartEntityFactoryProvider, linkedMessageInfoFactoryProvider, providerClientUserEntityFactoryProvider, logServiceProvider);
  }

  /**
   * Lets callers that already hold the dependencies build a repository without providers; get uses
   * it too, so the repository is constructed in one place. Twenty-one parameters are plain
   * instances, but the client-user entity factory is a javax.inject.Provider, so a direct caller
   * must wrap that factory in a provider; the dagger.internal.Provider field passed by get is
   * accepted in that slot.
   */
  public static SupportLineRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository, ICounterpartRepository counterpartRepository,
      IAgentRepository agentRepository, ISupportLineMessageRepository supportLineMessageRepository,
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
      ILogService logService) {
    // Values go to the constructor unchanged and in the order received; nothing here checks them,
    // so a null argument reaches the repository as it is.
    return new SupportLineRepository(dbService, connectApiService, xmppService, currentUserRepository, counterpartRepository, agentRepository, supportLineMessageRepository, clientUserRepository, pinnedRepository, preferenceRepository, providedSupportLineEntityFactory, receivedSupportLineEntityFactory, cloudReceivedSupportLineEntityFactory, supportLineScheduleEntityFactory, advertisingSupportLineEntityFactory, reroutingSupportLineEntityFactory, reroutingBotOptionEntityFactory, reroutingColleagueEntityFactory, reroutingCounterpartEntityFactory, linkedMessageInfoFactory, providerClientUserEntityFactory, logService);
  }
}
