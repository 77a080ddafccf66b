/*
 * Produces the contacts side files interactor from a module and four repositories. Construction
 * stores the providers. Each get() resolves them and passes them to the static provide method,
 * which calls the module and guards against null. The bound type is the concrete
 * ContactsSideFilesInteractor rather than an interface, so consumers depend on that class
 * directly.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.domain.interactors.side.files.ContactsSideFilesInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Scope and qualifier metadata for the binding; the scope is recorded here, but get() itself does
 * no caching.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InteractorModule_ProvideContactsSideFilesInteractorFactory implements Factory<ContactsSideFilesInteractor> {
  // Module that actually constructs the interactor; it is shared by every call to get().
  private final InteractorModule module;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  // Holds the four providers unchanged and checks none of them for null.
  public InteractorModule_ProvideContactsSideFilesInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
  }

  // Current user repository is resolved first and the P2P message repository last; a failure in
  // any provider stops the build before the module runs.
  @Override
  public ContactsSideFilesInteractor get() {
    return provideContactsSideFilesInteractor(module, currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), p2pMessagesRepositoryProvider.get());
  }

  public static InteractorModule_ProvideContactsSideFilesInteractorFactory create(
      InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider) {
    return new InteractorModule_ProvideContactsSideFilesInteractorFactory(module, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, p2pMessagesRepositoryProvider);
  }

  // Builds directly from resolved repositories, with arguments in the module method's order.
  public static ContactsSideFilesInteractor provideContactsSideFilesInteractor(
      InteractorModule instance, ICurrentUserRepository currentUserRepository,
      IFileRepository fileRepository, IAgentRepository agentRepository,
      IP2PMessagesRepository p2pMessagesRepository) {
    // Throws a NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideContactsSideFilesInteractor(currentUserRepository, fileRepository, agentRepository, p2pMessagesRepository));
  }
}
