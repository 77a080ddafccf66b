/*
 * Builds CallInteractor objects for Dagger from five providers: call, current user and agent
 * repositories, a log service and a locale service. create() captures the providers. get()
 * resolves each provider once per call and passes the results to newInstance(), which is the only
 * place that invokes the CallInteractor constructor. The factory holds nothing else, so each get()
 * yields a separate interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.call;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope or qualifier is recorded here, so the factory itself never reuses a CallInteractor.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CallInteractor_Factory implements Factory<CallInteractor> {
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  // The constructor is private and only reached through create(). Each provider is assigned once
  // to a final field, so one factory gives the same dependency sources to every get().
  private CallInteractor_Factory(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public CallInteractor get() {
    // The five get() calls run left to right. An exception from any provider stops the rest and
    // propagates out of this method, and no interactor is built.
    return newInstance(callRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), logServiceProvider.get(), localeServiceProvider.get());
  }

  public static CallInteractor_Factory create(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    return new CallInteractor_Factory(callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, logServiceProvider, localeServiceProvider);
  }

  // This is the direct construction path for callers that hold ready instances. The parameters are
  // forwarded unchanged and in the same order the CallInteractor constructor expects.
  public static CallInteractor newInstance(ICallRepository callRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      ILogService logService, ILocale localeService) {
    return new CallInteractor(callRepository, currentUserRepository, agentRepository, logService, localeService);
  }
}
