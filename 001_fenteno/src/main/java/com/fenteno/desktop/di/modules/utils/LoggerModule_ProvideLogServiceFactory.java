/*
 * Provides the full log service, which LoggerModule builds from the application context and the
 * database service. get() resolves the context and then the database service from their providers
 * and passes both to the static provideLogService, which refuses null. The UtilsScope metadata
 * records the intended lifetime, but this class caches nothing, so every get() asks both providers
 * and calls the module again.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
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
public final class LoggerModule_ProvideLogServiceFactory implements Factory<ILogService> {
  private final LoggerModule module;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private LoggerModule_ProvideLogServiceFactory(LoggerModule module,
      Provider<IApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ILogService get() {
    // Both providers are asked in argument order before the module runs. A failure while getting
    // the context therefore means the database provider is never asked.
    return provideLogService(module, contextProvider.get(), dbServiceProvider.get());
  }

  public static LoggerModule_ProvideLogServiceFactory create(LoggerModule module,
      Provider<IApplicationContext> contextProvider, Provider<DatabaseService> dbServiceProvider) {
    return new LoggerModule_ProvideLogServiceFactory(module, contextProvider, dbServiceProvider);
  }

  public static ILogService provideLogService(LoggerModule instance, IApplicationContext context,
      DatabaseService dbService) {
    // Throws NullPointerException if LoggerModule.provideLogService returns null, so the log
    // service handed on is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideLogService(context, dbService));
  }
}
