/*
 * Builds TicketFilesInteractor instances from four providers: the application context, the current
 * user repository, the ticket files repository and the XMPP controller. create stores them. Each
 * get() resolves all four and passes them through newInstance to the interactor constructor,
 * yielding a new interactor per call.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketFilesInteractor_Factory implements Factory<TicketFilesInteractor> {
  // These fields are fixed by the private constructor and read on every get().
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITicketFilesRepository> ticketFilesRepositoryProvider;

  private final Provider<IXmppController> xmppControllerProvider;

  private TicketFilesInteractor_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider,
      Provider<IXmppController> xmppControllerProvider) {
    this.contextProvider = contextProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketFilesRepositoryProvider = ticketFilesRepositoryProvider;
    this.xmppControllerProvider = xmppControllerProvider;
  }

  @Override
  public TicketFilesInteractor get() {
    return newInstance(contextProvider.get(), currentUserRepositoryProvider.get(), ticketFilesRepositoryProvider.get(), xmppControllerProvider.get());
  }

  // This is the only factory entry point, since the constructor is private. The four parameter
  // types are distinct, so argument mix-ups fail at compile time.
  public static TicketFilesInteractor_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketFilesRepository> ticketFilesRepositoryProvider,
      Provider<IXmppController> xmppControllerProvider) {
    return new TicketFilesInteractor_Factory(contextProvider, currentUserRepositoryProvider, ticketFilesRepositoryProvider, xmppControllerProvider);
  }

  // The order here matches the interactor constructor. Callers that already hold the four
  // dependencies can use this to bypass the providers.
  public static TicketFilesInteractor newInstance(IApplicationContext context,
      ICurrentUserRepository currentUserRepository,
      ITicketFilesRepository ticketFilesRepository, IXmppController xmppController) {
    return new TicketFilesInteractor(context, currentUserRepository, ticketFilesRepository, xmppController);
  }
}
