/*
 * Builds the application tray for the UI scope, handing UIModule.provideTray the application
 * context and the root navigator. Both arrive through providers that get() reads in that order,
 * and the static provideTray applies the shared null check to what the module returns.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator;
import com.fenteno.desktop.ui.tray.IApplicationTray;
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
public final class UIModule_ProvideTrayFactory implements Factory<IApplicationTray> {
  private final UIModule module;

  private final Provider<ApplicationContext> contextProvider;

  // The tray receives the navigator from this provider, so this factory never constructs one
  // itself.
  private final Provider<IRootNavigator> rootNavigatorProvider;

  public UIModule_ProvideTrayFactory(UIModule module, Provider<ApplicationContext> contextProvider,
      Provider<IRootNavigator> rootNavigatorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rootNavigatorProvider = rootNavigatorProvider;
  }

  @Override
  public IApplicationTray get() {
    return provideTray(module, contextProvider.get(), rootNavigatorProvider.get());
  }

  // Argument order must match the constructor: module, context provider, then navigator provider.
  public static UIModule_ProvideTrayFactory create(UIModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<IRootNavigator> rootNavigatorProvider) {
    return new UIModule_ProvideTrayFactory(module, contextProvider, rootNavigatorProvider);
  }

  public static IApplicationTray provideTray(UIModule instance, ApplicationContext context,
      IRootNavigator rootNavigator) {
    // If the module yields null, checkNotNullFromProvides throws instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideTray(context, rootNavigator));
  }
}
