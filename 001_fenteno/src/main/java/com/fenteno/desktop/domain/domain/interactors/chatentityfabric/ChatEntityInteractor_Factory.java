/*
 * Supplies ChatEntityInteractor instances to Dagger from five repository providers: colleague,
 * business contact, conference, support line and client user. The component obtains the factory
 * through create, and each call to get resolves all five providers and passes the results to
 * newInstance, which runs the interactor constructor. The factory keeps no interactor between
 * calls. Whether the repositories are shared or fresh depends on how their providers are bound.
 */
package com.fenteno.desktop.domain.domain.interactors.chatentityfabric;

import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Scope and qualifier metadata are empty, so the binding is unscoped and its parameters are
 * unqualified. Each get therefore builds a new interactor unless the caller keeps one.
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
public final class ChatEntityInteractor_Factory implements Factory<ChatEntityInteractor> {
  // Providers are stored as given without null checks, so a missing one only fails, with a
  // NullPointerException, once get runs.
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private ChatEntityInteractor_Factory(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
  }

  @Override
  public ChatEntityInteractor get() {
    // Java evaluates the arguments left to right, so the providers are asked in constructor order.
    // If one throws, the later ones are never called and no interactor is built.
    return newInstance(colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get());
  }

  // The constructor is private, so this is the only way to obtain a factory.
  public static ChatEntityInteractor_Factory create(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    return new ChatEntityInteractor_Factory(colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider);
  }

  // Builds the interactor directly from repositories the caller already holds, skipping the
  // providers. It adds no checks before calling the constructor.
  public static ChatEntityInteractor newInstance(IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository,
      ISupportLineRepository supportLineRepository, IClientUserRepository clientUserRepository) {
    return new ChatEntityInteractor(colleagueRepository, businessContactRepository, conferenceRepository, supportLineRepository, clientUserRepository);
  }
}
