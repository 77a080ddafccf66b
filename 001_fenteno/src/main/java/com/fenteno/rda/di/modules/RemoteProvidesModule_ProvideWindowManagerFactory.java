/*
 * Supplies the WindowManager for RemoteScope by passing six resolved dependencies to
 * RemoteProvidesModule.provideWindowManager: the application context, root navigator, log service,
 * locale and two keyboard-hook wrappers. The module and the six providers are fixed once through
 * create. Each get resolves every provider at call time and hands the values to the static
 * provideWindowManager, which rejects a null result. The factory holds no instance of its own, so
 * any reuse across calls depends on how the caller scopes it.
 */
package com.fenteno.rda.di.modules;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.rda.managers.WindowManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.rda.di.scopes.RemoteScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteProvidesModule_ProvideWindowManagerFactory implements Factory<WindowManager> {
  private final RemoteProvidesModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRootNavigator> rootNavigatorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Both keyboard-hook wrappers are resolved on every get, with no platform check in this factory;
  // any choice between them is left to the module method.
  private final Provider<JNativeHookWrapper> jNativeHookWrapperProvider;

  private final Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider;

  private RemoteProvidesModule_ProvideWindowManagerFactory(RemoteProvidesModule module,
      Provider<IApplicationContext> contextProvider,
      Provider<IRootNavigator> rootNavigatorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rootNavigatorProvider = rootNavigatorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.jNativeHookWrapperProvider = jNativeHookWrapperProvider;
    this.windowsGlobalKeyWrapperProvider = windowsGlobalKeyWrapperProvider;
  }

  @Override
  public WindowManager get() {
    // Providers resolve left to right in parameter order, from the context to the Windows
    // global-key wrapper; if any provider throws, the later ones are not resolved and the module
    // method is never called.
    return provideWindowManager(module, contextProvider.get(), rootNavigatorProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), jNativeHookWrapperProvider.get(), windowsGlobalKeyWrapperProvider.get());
  }

  public static RemoteProvidesModule_ProvideWindowManagerFactory create(RemoteProvidesModule module,
      Provider<IApplicationContext> contextProvider,
      Provider<IRootNavigator> rootNavigatorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider) {
    return new RemoteProvidesModule_ProvideWindowManagerFactory(module, contextProvider, rootNavigatorProvider, logServiceProvider, localeServiceProvider, jNativeHookWrapperProvider, windowsGlobalKeyWrapperProvider);
  }

  public static WindowManager provideWindowManager(RemoteProvidesModule instance,
      IApplicationContext context, IRootNavigator rootNavigator, ILogService logService,
      ILocale localeService, JNativeHookWrapper jNativeHookWrapper,
      WindowsGlobalKeyWrapper windowsGlobalKeyWrapper) {
    // A null WindowManager from the module triggers NullPointerException through
    // checkNotNullFromProvides instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideWindowManager(context, rootNavigator, logService, localeService, jNativeHookWrapper, windowsGlobalKeyWrapper));
  }
}
