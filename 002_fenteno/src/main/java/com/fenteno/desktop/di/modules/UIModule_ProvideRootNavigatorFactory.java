/*
 * Builds the root navigator for the UI scope from the application context alone, calling
 * UIModule.provideRootNavigator each time get() runs. The static provideRootNavigator is the
 * shared end point and turns a null module result into a NullPointerException.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.UIScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UIModule_ProvideRootNavigatorFactory implements Factory<IRootNavigator> {
  // The module instance whose provideRootNavigator is invoked; it must be non-null because the
  // static method calls through it.
  private final UIModule module;

  private final Provider<ApplicationContext> contextProvider;

  public UIModule_ProvideRootNavigatorFactory(UIModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IRootNavigator get() {
    // Each call asks the context provider again and builds anew.
    return provideRootNavigator(module, contextProvider.get());
  }

  public static UIModule_ProvideRootNavigatorFactory create(UIModule module,
      Provider<ApplicationContext> contextProvider) {
    return new UIModule_ProvideRootNavigatorFactory(module, contextProvider);
  }

  public static IRootNavigator provideRootNavigator(UIModule instance, ApplicationContext context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRootNavigator(context));
  }
}
