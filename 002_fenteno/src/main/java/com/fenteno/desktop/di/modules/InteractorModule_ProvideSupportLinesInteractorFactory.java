/*
 * Builds an ISupportLinesInteractor by taking five repositories from their providers and passing
 * them, with the InteractorModule instance, to that module's provideSupportLinesInteractor method.
 * A caller makes the factory through create or the constructor and then calls get. A caller that
 * already holds the repositories can skip the providers and call the static
 * provideSupportLinesInteractor directly. Both paths end in the same null check, so a module
 * method that returns null fails here rather than later, where the interactor is used.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope name is recorded only as metadata; nothing in this class caches, so each get call
 * returns whatever the module method returns that time.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class InteractorModule_ProvideSupportLinesInteractorFactory implements Factory<ISupportLinesInteractor> {
  // Held for the factory's lifetime and used as the receiver of every provides call.
  private final InteractorModule module;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  public InteractorModule_ProvideSupportLinesInteractorFactory(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  @Override
  public ISupportLinesInteractor get() {
    // The five providers are resolved left to right, in the module method's parameter order; if
    // one throws, the later ones are not asked and the module method never runs.
    return provideSupportLinesInteractor(module, supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get(), clientUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), preferenceRepositoryProvider.get());
  }

  // Only forwards to the constructor; neither it nor the constructor checks its arguments for
  // null, so a missing provider first fails inside get.
  public static InteractorModule_ProvideSupportLinesInteractorFactory create(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    return new InteractorModule_ProvideSupportLinesInteractorFactory(module, supportLineRepositoryProvider, currentUserRepositoryProvider, clientUserRepositoryProvider, supportLineMessageRepositoryProvider, preferenceRepositoryProvider);
  }

  public static ISupportLinesInteractor provideSupportLinesInteractor(InteractorModule instance,
      ISupportLineRepository supportLineRepository,
      ICurrentUserRepository currentUserRepository, IClientUserRepository clientUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ILocalPreferenceRepository preferenceRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, and
    // otherwise passes the value through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLinesInteractor(supportLineRepository, currentUserRepository, clientUserRepository, supportLineMessageRepository, preferenceRepository));
  }
}
