/*
 * Supplies the typing interactor by reading the typing service from its provider on each get and
 * passing it to InteractorModule.provideTypingInteractor. The factory holds no interactor between
 * calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.typing.ITypingService;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;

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
    "rawtypes"
})
public final class InteractorModule_ProvideTypingInteractorFactory implements Factory<ITypingInteractor> {
  private final InteractorModule module;

  // Kept unresolved, so the service is looked up only when get runs.
  private final Provider<ITypingService> typingServiceProvider;

  public InteractorModule_ProvideTypingInteractorFactory(InteractorModule module,
      Provider<ITypingService> typingServiceProvider) {
    this.module = module;
    this.typingServiceProvider = typingServiceProvider;
  }

  @Override
  public ITypingInteractor get() {
    // Calls the module again on every get. A null module stored at construction causes a
    // NullPointerException inside the static helper.
    return provideTypingInteractor(module, typingServiceProvider.get());
  }

  public static InteractorModule_ProvideTypingInteractorFactory create(InteractorModule module,
      Provider<ITypingService> typingServiceProvider) {
    return new InteractorModule_ProvideTypingInteractorFactory(module, typingServiceProvider);
  }

  public static ITypingInteractor provideTypingInteractor(InteractorModule instance,
      ITypingService typingService) {
    // A null return from the module is rejected with a NullPointerException rather than passed on
    // to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideTypingInteractor(typingService));
  }
}
