/*
 * Builds the colleague-side interactor on demand by taking one repository from each of three
 * providers and passing them to the module's provideColleagueSideInteractor method. Construction
 * only stores the module and the providers, and no work happens until get() is called. Each get()
 * call asks every provider again and calls the module again, because nothing here keeps the
 * result. Reusing one instance within the LogicScope named in ScopeMetadata therefore depends on
 * whatever holds this factory.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_ProvideColleagueSideInteractorFactory implements Factory<IColleagueSideInteractor> {
  // Passed as the instance argument to the static helper on every get() call, so the module's own
  // provide method does the actual construction.
  private final InteractorModule module;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvideColleagueSideInteractorFactory(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IColleagueSideInteractor get() {
    // The three providers are asked from left to right, in the module method's parameter order,
    // before the module runs. An exception from any of them ends the call before an interactor is
    // built.
    return provideColleagueSideInteractor(module, colleagueRepositoryProvider.get(), counterpartRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvideColleagueSideInteractorFactory create(
      InteractorModule module, Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideColleagueSideInteractorFactory(module, colleagueRepositoryProvider, counterpartRepositoryProvider, currentUserRepositoryProvider);
  }

  public static IColleagueSideInteractor provideColleagueSideInteractor(InteractorModule instance,
      IColleagueRepository colleagueRepository, ICounterpartRepository counterpartRepository,
      ICurrentUserRepository currentUserRepository) {
    // Throws NullPointerException if the module method returns null, so dependents never receive a
    // null interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideColleagueSideInteractor(colleagueRepository, counterpartRepository, currentUserRepository));
  }
}
