/*
 * Supplies the sound utilities from a log service and the database service by calling
 * SoundProviderModule.bindSoundUtils through a static helper that refuses null. get() asks the log
 * service provider first and the database provider second, then makes one module call. Unlike the
 * UtilsScope factories beside it, this one carries AppCoreScope metadata, yet it still caches
 * nothing itself.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.core.AppCoreScope")
@QualifierMetadata
@DaggerGenerated
public final class SoundProviderModule_BindSoundUtilsFactory implements Factory<ISoundUtils> {
  private final SoundProviderModule module;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private SoundProviderModule_BindSoundUtilsFactory(SoundProviderModule module,
      Provider<ILogService> logServiceProvider, Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.logServiceProvider = logServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ISoundUtils get() {
    // The arguments are evaluated left to right, so the log service exists before the database
    // service is requested. An exception from either provider stops the call before the module
    // runs.
    return bindSoundUtils(module, logServiceProvider.get(), dbServiceProvider.get());
  }

  public static SoundProviderModule_BindSoundUtilsFactory create(SoundProviderModule module,
      Provider<ILogService> logServiceProvider, Provider<DatabaseService> dbServiceProvider) {
    return new SoundProviderModule_BindSoundUtilsFactory(module, logServiceProvider, dbServiceProvider);
  }

  public static ISoundUtils bindSoundUtils(SoundProviderModule instance, ILogService logService,
      DatabaseService dbService) {
    // Despite the bind prefix, this calls a module method with two arguments and returns its
    // result. A null result raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindSoundUtils(logService, dbService));
  }
}
