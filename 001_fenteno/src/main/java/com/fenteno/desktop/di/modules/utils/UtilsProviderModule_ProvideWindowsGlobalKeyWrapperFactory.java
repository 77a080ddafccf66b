/*
 * Provides the WindowsGlobalKeyWrapper from the application context and the log service, taking
 * the same inputs in the same order as the JNativeHook factory beside it. get() fetches the
 * context and then the log service from their providers and passes both to
 * UtilsProviderModule.provideWindowsGlobalKeyWrapper through the static helper, which refuses
 * null. The UtilsScope metadata records the intended lifetime, but this class stores only the
 * module and the two providers, so each get() calls the module again.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.UtilsScope")
@QualifierMetadata
@DaggerGenerated
public final class UtilsProviderModule_ProvideWindowsGlobalKeyWrapperFactory implements Factory<WindowsGlobalKeyWrapper> {
  private final UtilsProviderModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private UtilsProviderModule_ProvideWindowsGlobalKeyWrapperFactory(UtilsProviderModule module,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public WindowsGlobalKeyWrapper get() {
    // Both dependencies are fetched on every call before the module runs. A provider failure
    // propagates from here unchanged, and no wrapper is built.
    return provideWindowsGlobalKeyWrapper(module, contextProvider.get(), logServiceProvider.get());
  }

  public static UtilsProviderModule_ProvideWindowsGlobalKeyWrapperFactory create(
      UtilsProviderModule module, Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new UtilsProviderModule_ProvideWindowsGlobalKeyWrapperFactory(module, contextProvider, logServiceProvider);
  }

  public static WindowsGlobalKeyWrapper provideWindowsGlobalKeyWrapper(UtilsProviderModule instance,
      IApplicationContext context, ILogService logService) {
    // Throws NullPointerException when the module returns null, so the wrapper handed to callers
    // is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideWindowsGlobalKeyWrapper(context, logService));
  }
}
