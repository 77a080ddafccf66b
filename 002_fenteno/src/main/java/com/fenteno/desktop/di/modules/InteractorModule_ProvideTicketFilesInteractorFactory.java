/*
 * Produces an ITicketFilesInteractor from an ApplicationContext, the current-user repository and
 * the ticket-files repository. Each is fetched from its provider and handed to the
 * InteractorModule's provideTicketFilesInteractor. Callers build the factory with create or the
 * constructor, then call get for each new interactor. The static provideTicketFilesInteractor can
 * also be called directly with objects already in hand.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.utils.ApplicationContext;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class InteractorModule_ProvideTicketFilesInteractorFactory implements Factory<ITicketFilesInteractor> {
  private final InteractorModule module;

  // Unlike the repository providers, this one yields the application context, which is passed as
  // the module method's first argument.
  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITicketFilesRepository> ticketFilesRepositoryProvider;

  public InteractorModule_ProvideTicketFilesInteractorFactory(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketFilesRepositoryProvider = ticketFilesRepositoryProvider;
  }

  @Override
  public ITicketFilesInteractor get() {
    // The context, current-user and ticket-files providers are resolved in that order on every
    // call; nothing is cached between calls.
    return provideTicketFilesInteractor(module, contextProvider.get(), currentUserRepositoryProvider.get(), ticketFilesRepositoryProvider.get());
  }

  public static InteractorModule_ProvideTicketFilesInteractorFactory create(
      InteractorModule module, Provider<ApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider) {
    return new InteractorModule_ProvideTicketFilesInteractorFactory(module, contextProvider, currentUserRepositoryProvider, ticketFilesRepositoryProvider);
  }

  public static ITicketFilesInteractor provideTicketFilesInteractor(InteractorModule instance,
      ApplicationContext context, ICurrentUserRepository currentUserRepository,
      ITicketFilesRepository ticketFilesRepository) {
    // Throws a NullPointerException if the module returns null; otherwise the module's object is
    // returned as is.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketFilesInteractor(context, currentUserRepository, ticketFilesRepository));
  }
}
