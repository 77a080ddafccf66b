/*
 * Builds the IChatEntityInteractor binding from five repositories: colleague, business contact,
 * conference, support line and client user. Each get() draws one instance from every provider and
 * passes them, with the stored InteractorModule, to the static provideChatEntityFabricInteractor.
 * That method runs the module's own method of the same name and rejects a null result. Nothing is
 * kept between calls, so every get() reaches the module again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.chatentityfabric.IChatEntityInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty qualifier list marks the binding as unqualified, and the scope entry records
 * LogicScope. This class caches nothing, so any sharing of one instance within that scope has to
 * come from whatever wraps the factory.
 */
@QualifierMetadata
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@DaggerGenerated
public final class InteractorModule_ProvideChatEntityFabricInteractorFactory implements Factory<IChatEntityInteractor> {
  /**
   * Module whose provideChatEntityFabricInteractor does the actual construction. The constructor
   * accepts it unchecked, so a null module only fails, with a NullPointerException, at the first
   * get().
   */
  private final InteractorModule module;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  /**
   * Only stores the providers and calls none of them, so no repository is created until get()
   * runs.
   */
  public InteractorModule_ProvideChatEntityFabricInteractorFactory(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    this.module = module;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
  }

  @Override
  public IChatEntityInteractor get() {
    // Java evaluates arguments left to right, so the colleague repository is fetched first and the
    // client user repository last. If any provider throws, the later providers are not asked and
    // the module method is never reached.
    return provideChatEntityFabricInteractor(module, colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same six arguments in the same order.
   */
  public static InteractorModule_ProvideChatEntityFabricInteractorFactory create(
      InteractorModule module, Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    return new InteractorModule_ProvideChatEntityFabricInteractorFactory(module, colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider);
  }

  public static IChatEntityInteractor provideChatEntityFabricInteractor(InteractorModule instance,
      IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository,
      ISupportLineRepository supportLineRepository, IClientUserRepository clientUserRepository) {
    // checkNotNullFromProvides returns a non-null value unchanged and throws a
    // NullPointerException when the module returns null, so get() never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideChatEntityFabricInteractor(colleagueRepository, businessContactRepository, conferenceRepository, supportLineRepository, clientUserRepository));
  }
}
