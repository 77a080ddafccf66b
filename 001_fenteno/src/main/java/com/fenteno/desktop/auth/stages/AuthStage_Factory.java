/*
 * Creates AuthStage instances from three values known only at call time, a root navigator, the
 * auth fragment to show and an AuthCredential, plus six services drawn from Dagger providers.
 * create stores the providers, get reads one value from each and passes everything to newInstance,
 * which calls the AuthStage constructor. AuthStage_Factory_Impl is the caller of get.
 */
package com.fenteno.desktop.auth.stages;

import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.auth.navigator.AuthFragmentNavigator;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.stages.models.AuthCredential;

import dagger.internal.DaggerGenerated;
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
public final class AuthStage_Factory {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  // Holds a provider of the navigator factory, not of a navigator, because building a navigator
  // through AuthFragmentNavigator.Factory needs a parent stage and root navigator supplied on each
  // call.
  private final Provider<AuthFragmentNavigator.Factory> authFragmentNavigatorFactoryProvider;

  private final Provider<AuthFragment.Factory> authFragmentFactoryProvider;

  // Private so that instances come only from create; the six providers are stored as they are and
  // none is read until get runs.
  private AuthStage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<AuthFragmentNavigator.Factory> authFragmentNavigatorFactoryProvider,
      Provider<AuthFragment.Factory> authFragmentFactoryProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
    this.authFragmentNavigatorFactoryProvider = authFragmentNavigatorFactoryProvider;
    this.authFragmentFactoryProvider = authFragmentFactoryProvider;
  }

  public AuthStage get(IRootNavigator rootNavigator, AuthFragment.AuthFragments authFragment,
      AuthCredential authCredential) {
    // Every call reads all six providers in argument order, so two stages get the same services
    // only when the bindings behind those providers return shared instances.
    return newInstance(rootNavigator, authFragment, authCredential, contextProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), screenDpiChangeListenerProvider.get(), authFragmentNavigatorFactoryProvider.get(), authFragmentFactoryProvider.get());
  }

  public static AuthStage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<AuthFragmentNavigator.Factory> authFragmentNavigatorFactoryProvider,
      Provider<AuthFragment.Factory> authFragmentFactoryProvider) {
    return new AuthStage_Factory(contextProvider, logServiceProvider, localeServiceProvider, screenDpiChangeListenerProvider, authFragmentNavigatorFactoryProvider, authFragmentFactoryProvider);
  }

  // Parameter order matches the AuthStage constructor, with the three per-call values ahead of the
  // six injected services; no checks are made here, so null arguments reach the constructor
  // unchanged.
  public static AuthStage newInstance(IRootNavigator rootNavigator, AuthFragment.AuthFragments authFragment,
      AuthCredential authCredential, IApplicationContext context, ILogService logService,
      ILocale localeService, IScreenDpiChangeListener screenDpiChangeListener,
      AuthFragmentNavigator.Factory authFragmentNavigatorFactory,
      AuthFragment.Factory authFragmentFactory) {
    return new AuthStage(rootNavigator, authFragment, authCredential, context, logService, localeService, screenDpiChangeListener, authFragmentNavigatorFactory, authFragmentFactory);
  }
}
