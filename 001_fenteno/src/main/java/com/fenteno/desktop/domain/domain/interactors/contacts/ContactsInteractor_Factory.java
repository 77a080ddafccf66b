/*
 * Supplies ContactsInteractor instances to Dagger from nine providers. Eight are repositories:
 * colleague, business contact, conference, current user, P2P message, conference message, cloud
 * contact and local preference. The ninth is a log service. create captures the providers, and
 * each get resolves every one of them and forwards the results to newInstance, which invokes the
 * interactor constructor in the same order. Nothing is cached on the factory, so each get yields a
 * new interactor, while the dependencies it receives may be shared depending on how their
 * providers are bound.
 */
package com.fenteno.desktop.domain.domain.interactors.contacts;

import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.cloudcontact.ICloudContactRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Empty scope metadata means the binding is unscoped, and empty qualifier metadata means none of
 * the nine dependencies is qualified.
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
public final class ContactsInteractor_Factory implements Factory<ContactsInteractor> {
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  // The P2P and conference message repositories arrive through separate providers, and get
  // resolves them as two distinct arguments.
  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ICloudContactRepository> cloudContactRepositoryProvider;

  // This provider is typed to the local preference repository, so a binding for that interface
  // must be available for get to succeed.
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  // The log service is the only dependency that is not a repository. It is resolved exactly like
  // the others on every get, so it is requested again for each new interactor.
  private final Provider<ILogService> logServiceProvider;

  // Private so that factories come only from create. It just stores the nine providers and
  // resolves none, so constructing the factory is cheap and side-effect free.
  private ContactsInteractor_Factory(Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICloudContactRepository> cloudContactRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.conferenceMessagesRepositoryProvider = conferenceMessagesRepositoryProvider;
    this.cloudContactRepositoryProvider = cloudContactRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public ContactsInteractor get() {
    // The nine providers are evaluated left to right in constructor order. An exception from any
    // one stops the call before later providers, such as the log service at the end, are asked,
    // and no interactor is returned.
    return newInstance(colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), conferenceMessagesRepositoryProvider.get(), cloudContactRepositoryProvider.get(), preferenceRepositoryProvider.get(), logServiceProvider.get());
  }

  // The component calls this once to obtain the factory. It passes the providers through
  // unchanged, without null checks, so a null only shows up later when get dereferences it.
  public static ContactsInteractor_Factory create(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICloudContactRepository> cloudContactRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new ContactsInteractor_Factory(colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider, p2pMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, cloudContactRepositoryProvider, preferenceRepositoryProvider, logServiceProvider);
  }

  // Builds the interactor from dependencies the caller already holds, bypassing all providers. The
  // argument order matches the ContactsInteractor constructor one to one, so adding a dependency
  // means changing this signature, create, the constructor and get together.
  public static ContactsInteractor newInstance(IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository, ICurrentUserRepository currentUserRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      IConferenceMessageRepository conferenceMessagesRepository,
      ICloudContactRepository cloudContactRepository,
      ILocalPreferenceRepository preferenceRepository, ILogService logService) {
    return new ContactsInteractor(colleagueRepository, businessContactRepository, conferenceRepository, currentUserRepository, p2pMessagesRepository, conferenceMessagesRepository, cloudContactRepository, preferenceRepository, logService);
  }
}
