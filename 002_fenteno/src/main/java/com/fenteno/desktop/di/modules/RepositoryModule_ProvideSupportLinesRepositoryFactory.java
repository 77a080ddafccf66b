/*
 * Supplies an ISupportLineRepository by handing ten dependencies to
 * RepositoryModule.provideSupportLinesRepository. One of them is an ISupportLineMessageRepository,
 * the type the support-line message factory builds, so each support-line repository needs a
 * message repository to be obtained first through its provider. Construction only records the
 * module and the providers. get() resolves all ten and delegates to the static method, which calls
 * the module and rejects null. No instance is kept here, so each get() yields a fresh build unless
 * the holder caches the result.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.xmpp.XmppService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideSupportLinesRepositoryFactory implements Factory<ISupportLineRepository> {
  // Module that builds the repository; it is passed as the receiver to the static provide method
  // on every get().
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // Source of the message repository that this repository is built on; it is only queried from
  // get(), so obtaining a message repository is deferred until a support-line repository is
  // requested.
  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  // Stores each provider without checking for null; the parameter order here must match both
  // create and the argument list that get() builds.
  public RepositoryModule_ProvideSupportLinesRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
  }

  @Override
  public ISupportLineRepository get() {
    // Arguments are evaluated left to right: the database, API and XMPP services come first, the
    // message repository is seventh and the pinned repository is last. An exception from any
    // provider stops the remaining lookups, and the module is then never called.
    return provideSupportLinesRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), agentRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), clientUserRepositoryProvider.get(), preferenceRepositoryProvider.get(), pinnedRepositoryProvider.get());
  }

  // Static counterpart of the constructor, with the same eleven parameters in the same order.
  public static RepositoryModule_ProvideSupportLinesRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    return new RepositoryModule_ProvideSupportLinesRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, counterpartRepositoryProvider, agentRepositoryProvider, supportLineMessageRepositoryProvider, clientUserRepositoryProvider, preferenceRepositoryProvider, pinnedRepositoryProvider);
  }

  // Builds the repository directly from ready instances, skipping providers; the module argument
  // is used as the call receiver, so it must not be null.
  public static ISupportLineRepository provideSupportLinesRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService, XmppService xmppService,
      ICurrentUserRepository currentUserRepository,
      ICounterpartRepository counterpartRepository, IAgentRepository agentRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IClientUserRepository clientUserRepository,
      ILocalPreferenceRepository preferenceRepository, IPinnedRepository pinnedRepository) {
    // A null result from the module becomes a NullPointerException here, so get() either returns a
    // non-null repository or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLinesRepository(dbService, connectApiService, xmppService, currentUserRepository, counterpartRepository, agentRepository, supportLineMessageRepository, clientUserRepository, preferenceRepository, pinnedRepository));
  }
}
