/*
 * Supplies the LogicScope UploadFileExecutor by passing the log service to
 * ProviderRepositoryModule.provideUploadFileExecutor. Unlike the download executor binding, this
 * one depends on ILogService, so the factory carries a log service provider beside the module.
 * get() resolves the log service, then the static helper calls the module and throws
 * NullPointerException on a null executor.
 */
package com.fenteno.desktop.di.modules.repository;

import com.fenteno.desktop.core.data.services.files.UploadFileExecutor;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProviderRepositoryModule_ProvideUploadFileExecutorFactory implements Factory<UploadFileExecutor> {
  private final ProviderRepositoryModule module;

  private final Provider<ILogService> logServiceProvider;

  private ProviderRepositoryModule_ProvideUploadFileExecutorFactory(
      ProviderRepositoryModule module, Provider<ILogService> logServiceProvider) {
    this.module = module;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public UploadFileExecutor get() {
    return provideUploadFileExecutor(module, logServiceProvider.get());
  }

  public static ProviderRepositoryModule_ProvideUploadFileExecutorFactory create(
      ProviderRepositoryModule module, Provider<ILogService> logServiceProvider) {
    return new ProviderRepositoryModule_ProvideUploadFileExecutorFactory(module, logServiceProvider);
  }

  public static UploadFileExecutor provideUploadFileExecutor(ProviderRepositoryModule instance,
      ILogService logService) {
    // The log service passed in is used as given, and this helper does no lookup of its own. A
    // caller with an already-resolved log service can therefore build the executor directly.
    return Preconditions.checkNotNullFromProvides(instance.provideUploadFileExecutor(logService));
  }
}
