/*
 * Builds SupportLineMessageRepository objects for Dagger from fourteen dependency providers.
 * create stores the providers in a new factory, and each call to get pulls one value from every
 * provider and passes them to newInstance, which calls the repository constructor. The factory
 * keeps no reference to what it returns, so every get call yields a new repository object. Whether
 * the dependencies inside those repositories are shared depends only on what each provider hands
 * back. newInstance can also be called on its own with ready-made dependencies, skipping the
 * providers entirely.
 */
package com.fenteno.desktop.core.data.repositories.messages.supportline;

import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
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
 * The metadata annotations carry no arguments, so they list no scope and no qualifier for this
 * binding; the suppression covers unchecked and raw-type warnings in the class.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SupportLineMessageRepository_Factory implements Factory<SupportLineMessageRepository> {
  // Each field holds a provider rather than a value, so no dependency is resolved until get runs;
  // all fields are final and assigned exactly once in the constructor.
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  // The four entity factories and the link-info factory are resolved per get call like the
  // services, not once when the factory is built.
  private final Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider;

  private final Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider;

  private final Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider;

  private final Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider;

  // Private, so create is the only way to obtain a factory; the providers are stored as given with
  // no null check, so a null provider only shows up as a NullPointerException inside get.
  private SupportLineMessageRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider,
      Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider,
      Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider,
      Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.lastReadMessageEntityFactoryProvider = lastReadMessageEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.p2pMessageEntityFactoryProvider = p2pMessageEntityFactoryProvider;
    this.supportLineMessageEntityFactoryProvider = supportLineMessageEntityFactoryProvider;
    this.conferenceMessageEntityFactoryProvider = conferenceMessageEntityFactoryProvider;
    // Every field must be assigned here because get dereferences all fourteen providers on each
    // call.
    this.supportLineFileMessageEntityFactoryProvider = supportLineFileMessageEntityFactoryProvider;
  }

  // Java evaluates the arguments left to right, so the providers are queried in field order, from
  // dbServiceProvider to supportLineFileMessageEntityFactoryProvider, before the constructor runs;
  // if one throws, the providers after it are not queried and no repository is built.
  @Override
  public SupportLineMessageRepository get() {
    return newInstance(dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), pinnedRepositoryProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), lastReadMessageEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), logServiceProvider.get(), p2pMessageEntityFactoryProvider.get(), supportLineMessageEntityFactoryProvider.get(), conferenceMessageEntityFactoryProvider.get(), supportLineFileMessageEntityFactoryProvider.get());
  }

  // Static entry point for wiring; every parameter has a distinct type, so passing providers in
  // the wrong order fails to compile rather than swapping dependencies.
  public static SupportLineMessageRepository_Factory create(
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<LastReadMessageEntityFactory> lastReadMessageEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<P2PMessageEntityFactory> p2pMessageEntityFactoryProvider,
      Provider<SupportLineMessageEntityFactory> supportLineMessageEntityFactoryProvider,
      Provider<ConferenceMessageEntityFactory> conferenceMessageEntityFactoryProvider,
      Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider) {
    return new SupportLineMessageRepository_Factory(dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, pinnedRepositoryProvider, xmppServiceProvider, currentUserRepositoryProvider, lastReadMessageEntityFactoryProvider, linkedMessageInfoFactoryProvider, logServiceProvider, p2pMessageEntityFactoryProvider, supportLineMessageEntityFactoryProvider, conferenceMessageEntityFactoryProvider, supportLineFileMessageEntityFactoryProvider);
  }

  // Takes resolved instances instead of providers, so it can be called directly when the
  // dependencies are already at hand; get routes through it so construction happens in one place.
  public static SupportLineMessageRepository newInstance(DatabaseService dbService,
      ConnectApiService connectApiService, IAgentRepository agentRepository,
      IFileRepository fileRepository, IPinnedRepository pinnedRepository,
      IXmppService xmppService, ICurrentUserRepository currentUserRepository,
      LastReadMessageEntityFactory lastReadMessageEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, ILogService logService,
      P2PMessageEntityFactory p2pMessageEntityFactory,
      SupportLineMessageEntityFactory supportLineMessageEntityFactory,
      ConferenceMessageEntityFactory conferenceMessageEntityFactory,
      SupportLineFileMessageEntityFactory supportLineFileMessageEntityFactory) {
    // Arguments go to the repository constructor unchanged and in the same order, and a new object
    // is created on every call.
    return new SupportLineMessageRepository(dbService, connectApiService, agentRepository, fileRepository, pinnedRepository, xmppService, currentUserRepository, lastReadMessageEntityFactory, linkedMessageInfoFactory, logService, p2pMessageEntityFactory, supportLineMessageEntityFactory, conferenceMessageEntityFactory, supportLineFileMessageEntityFactory);
  }
}
