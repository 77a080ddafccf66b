/*
 * Builds WindowManager objects from six dependencies: application context, root navigator, log
 * service, locale, and two keyboard hook wrappers. create stores one provider for each, and get
 * reads every provider once per call and hands the six values to newInstance, which calls the
 * constructor. The parameter order is the same in the constructor, create, get and newInstance, so
 * changing the WindowManager constructor means changing all four together. Like the other
 * factories here, it keeps no instance itself, and the RemoteScope annotation only names the
 * scope.
 */
package com.fenteno.rda.managers;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ui.navigation.IRootNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.rda.di.scopes.RemoteScope")
@QualifierMetadata
@DaggerGenerated
public final class WindowManager_Factory implements Factory<WindowManager> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRootNavigator> rootNavigatorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<JNativeHookWrapper> jNativeHookWrapperProvider;

  private final Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider;

  /**
   * Private, so the only way to obtain a factory is create.
   */
  private WindowManager_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRootNavigator> rootNavigatorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider) {
    this.contextProvider = contextProvider;
    this.rootNavigatorProvider = rootNavigatorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.jNativeHookWrapperProvider = jNativeHookWrapperProvider;
    this.windowsGlobalKeyWrapperProvider = windowsGlobalKeyWrapperProvider;
  }

  @Override
  public WindowManager get() {
    // All six providers are resolved on every call, in declaration order from context to the
    // Windows hook wrapper. A provider that throws stops the call before the WindowManager
    // constructor runs.
    return newInstance(contextProvider.get(), rootNavigatorProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), jNativeHookWrapperProvider.get(), windowsGlobalKeyWrapperProvider.get());
  }

  public static WindowManager_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IRootNavigator> rootNavigatorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider) {
    return new WindowManager_Factory(contextProvider, rootNavigatorProvider, logServiceProvider, localeServiceProvider, jNativeHookWrapperProvider, windowsGlobalKeyWrapperProvider);
  }

  /**
   * Takes values that are already resolved, so a WindowManager can be built without providers.
   * Each call makes a new object.
   */
  public static WindowManager newInstance(IApplicationContext context,
      IRootNavigator rootNavigator, ILogService logService, ILocale localeService,
      JNativeHookWrapper jNativeHookWrapper, WindowsGlobalKeyWrapper windowsGlobalKeyWrapper) {
    return new WindowManager(context, rootNavigator, logService, localeService, jNativeHookWrapper, windowsGlobalKeyWrapper);
  }
}
