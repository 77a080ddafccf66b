/*
 * Supplies HomeInteractor instances for Dagger, combining six repositories for support lines,
 * client users, the current user, support-line messages, tickets and agents. create wraps the six
 * Providers in a factory, and each get() fetches one value from each of them and passes the six
 * values to newInstance, which calls the HomeInteractor constructor. The factory holds no state
 * beyond the providers, so one factory can serve any number of get() calls. The order of the six
 * parameters is the same in the constructor, create, newInstance and get(), and a change to one
 * has to be mirrored in all of them.
 */
package com.fenteno.desktop.domain.domain.interactors.home;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;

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
public final class HomeInteractor_Factory implements Factory<HomeInteractor> {
  // The six provider fields are set once in the constructor and afterwards only read in get();
  // none of them is checked for null, so a null provider fails with a NullPointerException on the
  // first get().
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private HomeInteractor_Factory(Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public HomeInteractor get() {
    // Builds a new HomeInteractor per call; the six get() calls run left to right, so the
    // support-line repository is resolved first and the agent repository last.
    return newInstance(supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), ticketsRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static HomeInteractor_Factory create(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new HomeInteractor_Factory(supportLineRepositoryProvider, clientUserRepositoryProvider, currentUserRepositoryProvider, supportLineMessageRepositoryProvider, ticketsRepositoryProvider, agentRepositoryProvider);
  }

  // Takes already-resolved dependencies, so a HomeInteractor can be built without Providers; it
  // adds no checks of its own and passes any null value straight to the constructor.
  public static HomeInteractor newInstance(ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, ICurrentUserRepository currentUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ITicketsRepository ticketsRepository, IAgentRepository agentRepository) {
    return new HomeInteractor(supportLineRepository, clientUserRepository, currentUserRepository, supportLineMessageRepository, ticketsRepository, agentRepository);
  }
}
