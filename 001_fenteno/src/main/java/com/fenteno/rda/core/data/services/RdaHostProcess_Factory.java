/*
 * Builds RdaHostProcess objects from an application context and a log service. create wraps the
 * two providers in a factory, and each get asks both providers and passes the results through
 * newInstance to the RdaHostProcess constructor, so a new object is made on every call.
 */
package com.fenteno.rda.core.data.services;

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
public final class RdaHostProcess_Factory implements Factory<RdaHostProcess> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private RdaHostProcess_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public RdaHostProcess get() {
    // Left-to-right argument evaluation fetches the context before the log service.
    return newInstance(contextProvider.get(), logServiceProvider.get())
    ;
  }

  public static RdaHostProcess_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new RdaHostProcess_Factory(contextProvider, logServiceProvider);
  }

  // Lets callers that hold both values build directly, without providers.
  public static RdaHostProcess newInstance(IApplicationContext context, ILogService logService) {
    return new RdaHostProcess(context, logService);
  }
}
