/*
 * Produces SupportLinesInteractor instances from five providers: the support line, current user,
 * client user, support line message and local preference repositories. create stores the
 * providers. get() resolves all five, in that order, on every call and passes them to newInstance,
 * the single place that invokes the interactor constructor. The factory keeps no interactor of its
 * own, so how long each instance lives is up to whoever calls get().
 */
package com.fenteno.desktop.domain.domain.interactors.supportlines;

import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;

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
public final class SupportLinesInteractor_Factory implements Factory<SupportLinesInteractor> {
  // The fields are assigned once in the private constructor and never reassigned, so the set of
  // sources cannot change after create.
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private SupportLinesInteractor_Factory(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  @Override
  public SupportLinesInteractor get() {
    return newInstance(supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get(), clientUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), preferenceRepositoryProvider.get());
  }

  // The constructor is private, so this is the only way to get a factory. The argument types are
  // all distinct, so the compiler rejects a misordered call.
  public static SupportLinesInteractor_Factory create(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    return new SupportLinesInteractor_Factory(supportLineRepositoryProvider, currentUserRepositoryProvider, clientUserRepositoryProvider, supportLineMessageRepositoryProvider, preferenceRepositoryProvider);
  }

  // The argument order must match SupportLinesInteractor's constructor, and get() must pass
  // resolved values in this same order. Calling this directly skips the providers, which is useful
  // when the dependencies are already at hand.
  public static SupportLinesInteractor newInstance(ISupportLineRepository supportLineRepository,
      ICurrentUserRepository currentUserRepository, IClientUserRepository clientUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ILocalPreferenceRepository preferenceRepository) {
    return new SupportLinesInteractor(supportLineRepository, currentUserRepository, clientUserRepository, supportLineMessageRepository, preferenceRepository);
  }
}
