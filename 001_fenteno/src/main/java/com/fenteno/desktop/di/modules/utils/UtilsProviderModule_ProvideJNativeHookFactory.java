/*
 * Provides the JNativeHookWrapper that UtilsProviderModule builds from the application context and
 * the log service. get() resolves the context first, then the log service, and passes both to the
 * static provideJNativeHook, which refuses null. The UtilsScope metadata records the intended
 * lifetime, but no wrapper is cached here, so each get() asks the module for another one.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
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
public final class UtilsProviderModule_ProvideJNativeHookFactory implements Factory<JNativeHookWrapper> {
  private final UtilsProviderModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private UtilsProviderModule_ProvideJNativeHookFactory(UtilsProviderModule module,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public JNativeHookWrapper get() {
    // If the context provider throws, the log service provider is never asked and the module is
    // not called, because the arguments are evaluated in order before the call.
    return provideJNativeHook(module, contextProvider.get(), logServiceProvider.get());
  }

  public static UtilsProviderModule_ProvideJNativeHookFactory create(UtilsProviderModule module,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    return new UtilsProviderModule_ProvideJNativeHookFactory(module, contextProvider, logServiceProvider);
  }

  public static JNativeHookWrapper provideJNativeHook(UtilsProviderModule instance,
      IApplicationContext context, ILogService logService) {
    // Callable without a factory instance; a null wrapper from the module becomes a
    // NullPointerException here, so a caller of get() never receives null.
    return Preconditions.checkNotNullFromProvides(instance.provideJNativeHook(context, logService));
  }
}
