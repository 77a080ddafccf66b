/*
 * Supplies the LogicScope DownloadFileService, which
 * ProviderRepositoryModule.provideDownloadFileService builds from a DownloadFileExecutor and a
 * DownloadFileWork.Factory. get() fetches the executor first and the work factory second. It then
 * hands both to the module through the static helper, which rejects a null service.
 */
package com.fenteno.desktop.di.modules.repository;

import com.fenteno.desktop.core.data.services.files.DownloadFileExecutor;
import com.fenteno.desktop.core.data.services.files.DownloadFileService;
import com.fenteno.desktop.core.data.services.files.DownloadFileWork;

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
public final class ProviderRepositoryModule_ProvideDownloadFileServiceFactory implements Factory<DownloadFileService> {
  private final ProviderRepositoryModule module;

  // Held as a provider, so the executor binding is asked for only when get() runs, not when this
  // factory is created.
  private final Provider<DownloadFileExecutor> downloadFileExecutorProvider;

  // The service receives the DownloadFileWork.Factory itself rather than a work object, so no work
  // is created by this factory.
  private final Provider<DownloadFileWork.Factory> downloadFileWorkFactoryProvider;

  private ProviderRepositoryModule_ProvideDownloadFileServiceFactory(
      ProviderRepositoryModule module,
      Provider<DownloadFileExecutor> downloadFileExecutorProvider,
      Provider<DownloadFileWork.Factory> downloadFileWorkFactoryProvider) {
    this.module = module;
    this.downloadFileExecutorProvider = downloadFileExecutorProvider;
    this.downloadFileWorkFactoryProvider = downloadFileWorkFactoryProvider;
  }

  @Override
  public DownloadFileService get() {
    // Both dependencies are resolved again on each call, and nothing is cached between calls.
    return provideDownloadFileService(module, downloadFileExecutorProvider.get(), downloadFileWorkFactoryProvider.get());
  }

  public static ProviderRepositoryModule_ProvideDownloadFileServiceFactory create(
      ProviderRepositoryModule module,
      Provider<DownloadFileExecutor> downloadFileExecutorProvider,
      Provider<DownloadFileWork.Factory> downloadFileWorkFactoryProvider) {
    return new ProviderRepositoryModule_ProvideDownloadFileServiceFactory(module, downloadFileExecutorProvider, downloadFileWorkFactoryProvider);
  }

  public static DownloadFileService provideDownloadFileService(ProviderRepositoryModule instance,
      DownloadFileExecutor downloadFileExecutor, DownloadFileWork.Factory downloadFileWorkFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadFileService(downloadFileExecutor, downloadFileWorkFactory));
  }
}
