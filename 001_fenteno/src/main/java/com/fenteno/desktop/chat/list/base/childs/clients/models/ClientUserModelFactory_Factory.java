/*
 * Builds ClientUserModelFactory objects for Dagger from four dependencies: the current-user
 * repository, the local preference interactor, the support-lines interactor and the last-message
 * model fabric. create stores one Provider for each of them. Every get call asks all four
 * providers for a value and passes the values, in that order, to newInstance, which calls the
 * ClientUserModelFactory constructor. The only state is the four final provider references, set
 * once at construction.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.models;

import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;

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
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ClientUserModelFactory_Factory implements Factory<ClientUserModelFactory> {
  // Holds the source of the repository argument. get calls it again on each request, so whether
  // the result is shared depends on the provider's own binding.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  // Private, so instances come only from create. Each provider is stored as given, with no null
  // check.
  private ClientUserModelFactory_Factory(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
  }

  @Override
  public ClientUserModelFactory get() {
    // Java evaluates arguments left to right, so the repository provider is asked first and the
    // fabric provider last.
    return newInstance(currentUserRepositoryProvider.get(), preferenceInteractorProvider.get(), supportLineInteractorProvider.get(), lastMessageModelFabricProvider.get());
  }

  public static ClientUserModelFactory_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider) {
    return new ClientUserModelFactory_Factory(currentUserRepositoryProvider, preferenceInteractorProvider, supportLineInteractorProvider, lastMessageModelFabricProvider);
  }

  // Static, so callers that already hold the four dependencies can build the model factory without
  // providers. The argument order must match the constructor's order.
  public static ClientUserModelFactory newInstance(ICurrentUserRepository currentUserRepository,
      ILocalPreferenceInteractor preferenceInteractor,
      ISupportLinesInteractor supportLineInteractor,
      ILastMessageModelFabric lastMessageModelFabric) {
    return new ClientUserModelFactory(currentUserRepository, preferenceInteractor, supportLineInteractor, lastMessageModelFabric);
  }
}
