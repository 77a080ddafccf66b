/*
 * Supplies the treatment-reroute interactor by pulling six repositories from their providers and
 * passing them to the InteractorModule provides method. Callers build the factory through create
 * or the constructor, then call get, which resolves every provider afresh and delegates to the
 * static provideTreatmentRerouteInteractor helper. That helper can also be called directly with
 * ready instances, which skips the providers. The factory keeps no result between calls. The
 * LogicScope label is only annotation metadata and does not change what get does.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;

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
public final class InteractorModule_ProvideTreatmentRerouteInteractorFactory implements Factory<ITreatmentRerouteInteractor> {
  // The module whose provides method builds the interactor. It is stored without a null check, so
  // a null module fails only when get reaches the static helper.
  private final InteractorModule module;

  // Each provider is kept unresolved, so its repository is fetched only when get runs and not at
  // construction time.
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // Only stores references. Nothing is validated or resolved here, so wiring errors in the
  // providers show up on the first get.
  public InteractorModule_ProvideTreatmentRerouteInteractorFactory(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ITreatmentRerouteInteractor get() {
    // Each get calls every provider once, left to right in parameter order. If any provider
    // throws, the later providers and the module method are not reached.
    return provideTreatmentRerouteInteractor(module, supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  // Static entry point that does the same as the constructor. It lets callers obtain the factory
  // without naming the constructor.
  public static InteractorModule_ProvideTreatmentRerouteInteractorFactory create(
      InteractorModule module, Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideTreatmentRerouteInteractorFactory(module, supportLineRepositoryProvider, clientUserRepositoryProvider, counterpartRepositoryProvider, supportLineMessageRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider);
  }

  public static ITreatmentRerouteInteractor provideTreatmentRerouteInteractor(
      InteractorModule instance, ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, ICounterpartRepository counterpartRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so get never hands back null. A null instance argument also fails here, before the module is
    // called.
    return Preconditions.checkNotNullFromProvides(instance.provideTreatmentRerouteInteractor(supportLineRepository, clientUserRepository, counterpartRepository, supportLineMessageRepository, currentUserRepository, agentRepository));
  }
}
