/*
 * Builds EmojiController instances for Dagger dependency injection. The factory keeps two
 * providers, and each get() call asks them for an EmojiPreferenceInteractor and an ILogService,
 * then passes both to the controller's constructor through newInstance.
 */
package com.fenteno.desktop.emoji;

import com.fenteno.desktop.logger.ILogService;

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
    "rawtypes"
})
public final class EmojiController_Factory implements Factory<EmojiController> {
  // Queried on every get() call rather than at construction, so each controller receives whatever
  // this provider returns at that moment.
  private final Provider<EmojiPreferenceInteractor> interactorProvider;

  private final Provider<ILogService> logServiceProvider;

  private EmojiController_Factory(Provider<EmojiPreferenceInteractor> interactorProvider,
      Provider<ILogService> logServiceProvider) {
    this.interactorProvider = interactorProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public EmojiController get() {
    return newInstance(interactorProvider.get(), logServiceProvider.get());
  }

  // The constructor is private, so wiring code can obtain this factory only through this method.
  public static EmojiController_Factory create(
      Provider<EmojiPreferenceInteractor> interactorProvider,
      Provider<ILogService> logServiceProvider) {
    return new EmojiController_Factory(interactorProvider, logServiceProvider);
  }

  // Static, so callers that already hold both dependencies can build a controller without a
  // factory or providers.
  public static EmojiController newInstance(EmojiPreferenceInteractor interactor,
      ILogService logService) {
    return new EmojiController(interactor, logService);
  }
}
