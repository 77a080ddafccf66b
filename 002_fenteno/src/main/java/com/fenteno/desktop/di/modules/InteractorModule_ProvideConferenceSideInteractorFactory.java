/*
 * Builds the conference side interactor on request. The constructor or the static create method
 * stores the module and seven repository providers. Each get() resolves those providers and passes
 * the results to the static provide method. That method calls the module and rejects a null
 * result. The factory keeps no built instance, so every get() asks the module for a new object.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.side.conference.IConferenceSideInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope annotation records the LogicScope declared for this binding, and the empty qualifier
 * annotation means the binding has no qualifier; neither annotation changes what get() does at run
 * time.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InteractorModule_ProvideConferenceSideInteractorFactory implements Factory<IConferenceSideInteractor> {
  // Module whose provide method does the real construction; the same module reference is reused by
  // every get() call, so any state it holds is shared between them.
  private final InteractorModule module;

  // Provider fields are only asked for their value inside get(), so no repository is looked up
  // while the factory is merely being wired.
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  // Stores each reference as given with no null checks; a null provider or module only fails
  // later, with a NullPointerException on the first get().
  public InteractorModule_ProvideConferenceSideInteractorFactory(InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider) {
    this.module = module;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
  }

  // Java evaluates the arguments left to right, so the conference repository is fetched first and
  // the conference message repository last. If any provider throws, the later ones are never asked
  // and no interactor is built.
  @Override
  public IConferenceSideInteractor get() {
    return provideConferenceSideInteractor(module, conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), clientUserRepositoryProvider.get(), colleagueRepositoryProvider.get(), supportLineRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceMessageRepositoryProvider.get());
  }

  // Static entry point that does nothing beyond calling the constructor with the same eight
  // arguments in the same order.
  public static InteractorModule_ProvideConferenceSideInteractorFactory create(
      InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider) {
    return new InteractorModule_ProvideConferenceSideInteractorFactory(module, conferenceRepositoryProvider, currentUserRepositoryProvider, clientUserRepositoryProvider, colleagueRepositoryProvider, supportLineRepositoryProvider, businessContactRepositoryProvider, conferenceMessageRepositoryProvider);
  }

  // Can be called without a factory instance when the caller already holds resolved repositories;
  // argument order must match the module method's parameter list.
  public static IConferenceSideInteractor provideConferenceSideInteractor(
      InteractorModule instance, IConferenceRepository conferenceRepository,
      ICurrentUserRepository currentUserRepository, IClientUserRepository clientUserRepository,
      IColleagueRepository colleagueRepository, ISupportLineRepository supportLineRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceMessageRepository conferenceMessageRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // consumers of this binding never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceSideInteractor(conferenceRepository, currentUserRepository, clientUserRepository, colleagueRepository, supportLineRepository, businessContactRepository, conferenceMessageRepository));
  }
}
