/*
 * Provides the simpler log service, which needs only the application context and no database
 * service. get() takes the context from its provider and passes it to
 * LoggerModule.provideSimpleLogService via the static helper, which refuses null. No value is held
 * between calls, so each get() calls the module again.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ISimpleLogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.UtilsScope")
@QualifierMetadata
@DaggerGenerated
public final class LoggerModule_ProvideSimpleLogServiceFactory implements Factory<ISimpleLogService> {
  private final LoggerModule module;

  private final Provider<IApplicationContext> contextProvider;

  private LoggerModule_ProvideSimpleLogServiceFactory(LoggerModule module,
      Provider<IApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ISimpleLogService get() {
    // The context provider is asked on every call; nothing from an earlier call is reused.
    return provideSimpleLogService(module, contextProvider.get());
  }

  public static LoggerModule_ProvideSimpleLogServiceFactory create(LoggerModule module,
      Provider<IApplicationContext> contextProvider) {
    return new LoggerModule_ProvideSimpleLogServiceFactory(module, contextProvider);
  }

  public static ISimpleLogService provideSimpleLogService(LoggerModule instance,
      IApplicationContext context) {
    // A null ISimpleLogService from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSimpleLogService(context));
  }
}
