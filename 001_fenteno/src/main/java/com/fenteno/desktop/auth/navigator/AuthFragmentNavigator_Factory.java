/*
 * Builds AuthFragmentNavigator objects from two values the caller passes at the point of use, a
 * parent stage and a root navigator, plus a browser stage factory taken from a Dagger provider.
 * The static create method stores the provider, get reads it on each call, and newInstance makes
 * the constructor call that get forwards to.
 */
package com.fenteno.desktop.auth.navigator;

import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.stages.ParentStage;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage;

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
public final class AuthFragmentNavigator_Factory {
  private final Provider<InterceptingBrowserStage.Factory> browserFactoryProvider;

  private AuthFragmentNavigator_Factory(
      Provider<InterceptingBrowserStage.Factory> browserFactoryProvider) {
    this.browserFactoryProvider = browserFactoryProvider;
  }

  public AuthFragmentNavigator get(ParentStage<?> parentStage, IRootNavigator rootNavigator) {
    // The provider is read on every call, not once when this object is built, so the binding's
    // scoping decides whether navigators share one browser factory.
    return newInstance(parentStage, rootNavigator, browserFactoryProvider.get());
  }

  public static AuthFragmentNavigator_Factory create(
      Provider<InterceptingBrowserStage.Factory> browserFactoryProvider) {
    return new AuthFragmentNavigator_Factory(browserFactoryProvider);
  }

  public static AuthFragmentNavigator newInstance(ParentStage<?> parentStage,
      IRootNavigator rootNavigator, InterceptingBrowserStage.Factory browserFactory) {
    return new AuthFragmentNavigator(parentStage, rootNavigator, browserFactory);
  }
}
