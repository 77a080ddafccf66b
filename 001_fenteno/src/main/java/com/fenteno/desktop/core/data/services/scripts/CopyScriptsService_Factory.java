/*
 * Builds CopyScriptsService objects from an application context and a log service. create keeps
 * the two providers, and get reads both of them each time before calling newInstance, which runs
 * the constructor. The factory keeps no other state.
 */
package com.fenteno.desktop.core.data.services.scripts;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CopyScriptsService_Factory implements Factory<CopyScriptsService> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only from create.
  private CopyScriptsService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public CopyScriptsService get() {
    // Produces a separate CopyScriptsService on every call, because no result is stored here.
    // Context is resolved before the log service, following Java's left-to-right argument
    // evaluation.
    return newInstance(contextProvider.get(), logServiceProvider.get());
  }

  public static CopyScriptsService_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    return new CopyScriptsService_Factory(contextProvider, logServiceProvider);
  }

  // Argument order follows the CopyScriptsService constructor: context first, then the log
  // service.
  public static CopyScriptsService newInstance(IApplicationContext context, ILogService logService) {
    return new CopyScriptsService(context, logService);
  }
}
