/*
 * Builds InterceptingBrowserFragment objects that need one value known only at call time, the
 * InterceptingBrowserStage, next to two graph dependencies. It does not implement Factory because
 * its get takes an argument. InterceptingBrowserFragment_Factory_Impl wraps it to expose the
 * fragment's own Factory interface.
 */
package com.fenteno.desktop.webkit.ui;

import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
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
public final class InterceptingBrowserFragment_Factory {
  private final Provider<WebPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private InterceptingBrowserFragment_Factory(
      Provider<WebPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILogService> logServiceProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The stage is passed through untouched as the first constructor argument, while the preference
  // interactor and log service are requested from their providers on each call.
  public InterceptingBrowserFragment get(InterceptingBrowserStage stage) {
    return newInstance(stage, preferenceInteractorProvider.get(), logServiceProvider.get());
  }

  public static InterceptingBrowserFragment_Factory create(
      Provider<WebPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILogService> logServiceProvider) {
    return new InterceptingBrowserFragment_Factory(preferenceInteractorProvider, logServiceProvider);
  }

  // Parameter order matches the fragment constructor: the per-call stage first, then the injected
  // services.
  public static InterceptingBrowserFragment newInstance(InterceptingBrowserStage stage,
      WebPreferenceInteractor preferenceInteractor, ILogService logService) {
    return new InterceptingBrowserFragment(stage, preferenceInteractor, logService);
  }
}
