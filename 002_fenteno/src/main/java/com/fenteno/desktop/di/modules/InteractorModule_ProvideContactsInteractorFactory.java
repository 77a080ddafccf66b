/*
 * Builds the contacts interactor on request from a module and seven repository providers. The
 * constructor or create wires the factory once. Each get() resolves every provider and forwards
 * the repositories to the static provide method, which calls the module and refuses a null result.
 * No interactor is cached here; repeated get() calls each produce whatever the module returns
 * anew.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.data.repositories.cloudcontact.ICloudContactRepository;
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Metadata only: it names the LogicScope declared for the binding and records that no qualifier
 * applies.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InteractorModule_ProvideContactsInteractorFactory implements Factory<IContactsInteractor> {
  // Shared module instance; because each get() calls back into it, the module must stay usable for
  // as long as this factory does.
  private final InteractorModule module;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  // Both a peer-to-peer message repository and a conference message repository are supplied, so
  // the interactor receives both kinds of message source.
  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ICloudContactRepository> cloudContactRepositoryProvider;

  // Plain assignment of the eight references in parameter order, without validation; a null
  // argument here is only noticed when get() dereferences it.
  public InteractorModule_ProvideContactsInteractorFactory(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICloudContactRepository> cloudContactRepositoryProvider) {
    this.module = module;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.conferenceMessagesRepositoryProvider = conferenceMessagesRepositoryProvider;
    this.cloudContactRepositoryProvider = cloudContactRepositoryProvider;
  }

  // Resolves the providers left to right, colleague repository first and cloud contact repository
  // last. Each call asks all seven providers again, even when only one interactor is needed, and
  // an exception from any provider aborts the build before the module is called.
  @Override
  public IContactsInteractor get() {
    return provideContactsInteractor(module, colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), conferenceMessagesRepositoryProvider.get(), cloudContactRepositoryProvider.get());
  }

  // Same as calling the constructor directly; it exists so the factory can be created through a
  // static method.
  public static InteractorModule_ProvideContactsInteractorFactory create(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICloudContactRepository> cloudContactRepositoryProvider) {
    return new InteractorModule_ProvideContactsInteractorFactory(module, colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider, p2pMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, cloudContactRepositoryProvider);
  }

  // Takes already resolved repositories, so it can build the interactor outside of a provider
  // chain; parameter order is fixed and matches the module method.
  public static IContactsInteractor provideContactsInteractor(InteractorModule instance,
      IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository, ICurrentUserRepository currentUserRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      IConferenceMessageRepository conferenceMessagesRepository,
      ICloudContactRepository cloudContactRepository) {
    // A null from the module becomes an immediate NullPointerException here rather than a null
    // handed to a consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideContactsInteractor(colleagueRepository, businessContactRepository, conferenceRepository, currentUserRepository, p2pMessagesRepository, conferenceMessagesRepository, cloudContactRepository));
  }
}
