/*
 * Sets the two dependency fields of an existing IdleSystemService through Dagger's MembersInjector
 * contract. The constructor keeps a Provider for each field. injectMembers pulls one value from
 * each provider and passes it to a static setter that writes the field directly.
 */
package com.fenteno.desktop.data.services.idle;

import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class IdleSystemService_MembersInjector implements MembersInjector<IdleSystemService> {
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public IdleSystemService_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  public static MembersInjector<IdleSystemService> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new IdleSystemService_MembersInjector(preferenceInteractorProvider, currentUserRepositoryProvider);
  }

  @Override
  public void injectMembers(IdleSystemService instance) {
    // preferenceInteractor is written before currentUserRepository. If the first get() throws,
    // neither field changes; if the second throws, only the first has been set.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.idle.IdleSystemService.preferenceInteractor")
  public static void injectPreferenceInteractor(IdleSystemService instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    // Plain field write with no check, which can be called alone to set just this field. The field
    // cannot be private for this write to compile.
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.idle.IdleSystemService.currentUserRepository")
  public static void injectCurrentUserRepository(IdleSystemService instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }
}
