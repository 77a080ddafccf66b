/*
 * Builds TreatmentRerouteInteractor objects for a Dagger graph from four providers: support-line,
 * client-user, support-line-message and current-user repositories. create() only stores the
 * providers. get() resolves each provider and hands the results to newInstance(), which calls the
 * interactor's constructor. No repository is requested until get() runs.
 */
package com.fenteno.desktop.domain.domain.interactors.treatmentreroute;

import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Implements Dagger's Factory contract. Its only state is the four final provider references, so
 * one factory can serve any number of get() calls without being reset.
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
public final class TreatmentRerouteInteractor_Factory implements Factory<TreatmentRerouteInteractor> {
  // Providers are kept instead of resolved objects, so each get() asks them again. Whether the
  // same repository comes back every time is decided by the provider, not by this class.
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  // Private, so instances come only from create(). The providers are stored without null checks,
  // so a null one shows up as a NullPointerException at the first get(), not here.
  private TreatmentRerouteInteractor_Factory(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public TreatmentRerouteInteractor get() {
    // Java evaluates arguments left to right, so the four providers are queried in the order
    // written. If one throws, the later ones are never asked and no interactor is produced. Each
    // successful call builds a new TreatmentRerouteInteractor through newInstance().
    return newInstance(supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  // Static entry point taking the providers in constructor order. It resolves none of them, so
  // building the factory creates no repositories.
  public static TreatmentRerouteInteractor_Factory create(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new TreatmentRerouteInteractor_Factory(supportLineRepositoryProvider, clientUserRepositoryProvider, supportLineMessageRepositoryProvider, currentUserRepositoryProvider);
  }

  // Lets a caller that already holds the four repositories build an interactor without providers.
  // get() goes through this method as well, so its argument order must match the
  // TreatmentRerouteInteractor constructor.
  public static TreatmentRerouteInteractor newInstance(
      ISupportLineRepository supportLineRepository, IClientUserRepository clientUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ICurrentUserRepository currentUserRepository) {
    return new TreatmentRerouteInteractor(supportLineRepository, clientUserRepository, supportLineMessageRepository, currentUserRepository);
  }
}
