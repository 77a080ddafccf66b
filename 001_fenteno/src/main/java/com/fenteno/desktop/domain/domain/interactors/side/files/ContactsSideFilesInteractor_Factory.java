/*
 * Produces ContactsSideFilesInteractor instances for Dagger from providers for the current user,
 * file, agent, peer-to-peer message and log dependencies. create wraps the providers. get()
 * resolves each one and hands the results to newInstance, which calls the interactor constructor.
 * Because the factory holds only provider references, each get() returns a newly constructed
 * interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The metadata annotations are empty: no scope and no qualifier apply to this binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ContactsSideFilesInteractor_Factory implements Factory<ContactsSideFilesInteractor> {
  // Providers are kept unresolved until get(), so a dependency is looked up for each interactor
  // built.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so callers go through create. A null provider is not rejected here and causes a
  // NullPointerException only when get() calls it.
  private ContactsSideFilesInteractor_Factory(Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public ContactsSideFilesInteractor get() {
    // Providers are invoked left to right in argument order: current user, file, agent,
    // peer-to-peer messages, then log service.
    return newInstance(currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), logServiceProvider.get());
  }

  public static ContactsSideFilesInteractor_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new ContactsSideFilesInteractor_Factory(currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, p2pMessagesRepositoryProvider, logServiceProvider);
  }

  // Constructs the interactor directly from resolved dependencies, for callers that bypass the
  // providers. The argument order matches get().
  public static ContactsSideFilesInteractor newInstance(
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IP2PMessagesRepository p2pMessagesRepository,
      ILogService logService) {
    return new ContactsSideFilesInteractor(currentUserRepository, fileRepository, agentRepository, p2pMessagesRepository, logService);
  }
}
