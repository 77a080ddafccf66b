/*
 * Creates TicketDataInteractor objects from nine providers: seven repositories (current user,
 * tickets, agent, support line, client user, counterpart and chat draft), a log service and a
 * date-time utility. The providers are captured once by create. On each get() they are all
 * resolved in declaration order and their results passed to newInstance, which calls the
 * interactor constructor. The current user repository comes first here, unlike the support line
 * factories, so argument order must be checked against this class rather than copied from a
 * sibling.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketDataInteractor_Factory implements Factory<TicketDataInteractor> {
  // There are nine final provider fields, assigned only in the private constructor; none is ever
  // replaced after the factory exists.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private TicketDataInteractor_Factory(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    // Each field takes the same-named parameter; the assignment order has no effect, but the field
    // set must match what get() reads.
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  @Override
  public TicketDataInteractor get() {
    return newInstance(currentUserRepositoryProvider.get(), ticketsRepositoryProvider.get(), agentRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), chatDraftRepositoryProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get());
  }

  // This is the only public way to build a factory. All nine parameter types differ, so a
  // misplaced provider is a compile error rather than a wrong wiring.
  public static TicketDataInteractor_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider,
      Provider<ILogService> logServiceProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new TicketDataInteractor_Factory(currentUserRepositoryProvider, ticketsRepositoryProvider, agentRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, counterpartRepositoryProvider, chatDraftRepositoryProvider, logServiceProvider, dateTimeUtilsProvider);
  }

  // The parameter order matches TicketDataInteractor's constructor exactly and is reused by get().
  // Adding a dependency means updating the fields, the constructor, create, get() and this method
  // together.
  public static TicketDataInteractor newInstance(ICurrentUserRepository currentUserRepository,
      ITicketsRepository ticketsRepository, IAgentRepository agentRepository,
      ISupportLineRepository supportLineRepository, IClientUserRepository clientUserRepository,
      ICounterpartRepository counterpartRepository, IChatDraftRepository chatDraftRepository,
      ILogService logService, IDateTimeUtils dateTimeUtils) {
    return new TicketDataInteractor(currentUserRepository, ticketsRepository, agentRepository, supportLineRepository, clientUserRepository, counterpartRepository, chatDraftRepository, logService, dateTimeUtils);
  }
}
