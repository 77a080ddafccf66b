/*
 * Builds WindowsGlobalKeyWrapper objects for a Dagger graph. create stores two providers, and each
 * get call pulls a context and a log service from them and hands both to newInstance, which runs
 * the constructor. The factory keeps no built wrapper, so every get call returns a new one.
 */
package com.fenteno.desktop.keyhook.windowsNativeHook;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;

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
    "rawtypes"
})
public final class WindowsGlobalKeyWrapper_Factory implements Factory<WindowsGlobalKeyWrapper> {
  // Read again on every get call, so each wrapper gets whatever this provider returns at that
  // moment.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private WindowsGlobalKeyWrapper_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public WindowsGlobalKeyWrapper get() {
    return newInstance(contextProvider.get(), logServiceProvider.get());
  }

  // The constructor is private, so this method is the only way to obtain a factory, and each call
  // makes a new one.
  public static WindowsGlobalKeyWrapper_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    return new WindowsGlobalKeyWrapper_Factory(contextProvider, logServiceProvider);
  }

  // Static, so code that already holds both dependencies can build a wrapper without wrapping them
  // in providers.
  public static WindowsGlobalKeyWrapper newInstance(IApplicationContext context,
      ILogService logService) {
    return new WindowsGlobalKeyWrapper(context, logService);
  }
}
