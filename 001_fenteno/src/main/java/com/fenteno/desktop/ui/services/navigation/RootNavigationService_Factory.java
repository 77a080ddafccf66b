/*
 * Builds RootNavigationService instances from five dependencies: an application context, a log
 * service, a locale service, a screen DPI change listener and an AuthStage.Factory. create only
 * stores the five providers, so nothing is resolved until get runs. get then asks each provider
 * for a value in constructor argument order and forwards the values to newInstance, which calls
 * the constructor. newInstance can also be used on its own when the values are already at hand.
 */
package com.fenteno.desktop.ui.services.navigation;

import com.fenteno.desktop.auth.stages.AuthStage;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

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
public final class RootNavigationService_Factory implements Factory<RootNavigationService> {
  // Each provider field is final and set once in the constructor, so one factory always draws from
  // the same five sources.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private final Provider<AuthStage.Factory> authStageFactoryProvider;

  private RootNavigationService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<AuthStage.Factory> authStageFactoryProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
    this.authStageFactoryProvider = authStageFactoryProvider;
  }

  @Override
  public RootNavigationService get() {
    // Java evaluates the arguments left to right; if one provider throws, the later ones are not
    // called and no RootNavigationService is built.
    return newInstance(contextProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), screenDpiChangeListenerProvider.get(), authStageFactoryProvider.get());
  }

  public static RootNavigationService_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<AuthStage.Factory> authStageFactoryProvider) {
    return new RootNavigationService_Factory(contextProvider, logServiceProvider, localeServiceProvider, screenDpiChangeListenerProvider, authStageFactoryProvider);
  }

  public static RootNavigationService newInstance(IApplicationContext context,
      ILogService logService, ILocale localeService,
      IScreenDpiChangeListener screenDpiChangeListener, AuthStage.Factory authStageFactory) {
    // Every argument is passed through unchanged; the factory adds no checks or defaults.
    return new RootNavigationService(context, logService, localeService, screenDpiChangeListener, authStageFactory);
  }
}
