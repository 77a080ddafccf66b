/*
 * Supplies the LogicScope UploadFileService, which
 * ProviderRepositoryModule.provideUploadFileService assembles from an UploadFileExecutor plus two
 * work factories, one for binary uploads and one for image uploads. Each dependency is held as a
 * Provider and resolved only inside get(), in the order executor, binary work factory, image work
 * factory. The resolved values go with the module to the static helper. It returns the module's
 * service or throws NullPointerException if the service is null.
 */
package com.fenteno.desktop.di.modules.repository;

import com.fenteno.desktop.core.data.services.files.UploadBinaryWork;
import com.fenteno.desktop.core.data.services.files.UploadFileExecutor;
import com.fenteno.desktop.core.data.services.files.UploadFileService;
import com.fenteno.desktop.core.data.services.files.UploadImageWork;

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
public final class ProviderRepositoryModule_ProvideUploadFileServiceFactory implements Factory<UploadFileService> {
  private final ProviderRepositoryModule module;

  private final Provider<UploadFileExecutor> uploadExecutorProvider;

  private final Provider<UploadBinaryWork.Factory> uploadBinaryWorkFactoryProvider;

  // Yields an UploadImageWork.Factory. The service gets the factory itself, and no image work
  // objects are made here.
  private final Provider<UploadImageWork.Factory> uploadImageWorkProvider;

  private ProviderRepositoryModule_ProvideUploadFileServiceFactory(
      ProviderRepositoryModule module, Provider<UploadFileExecutor> uploadExecutorProvider,
      Provider<UploadBinaryWork.Factory> uploadBinaryWorkFactoryProvider,
      Provider<UploadImageWork.Factory> uploadImageWorkProvider) {
    this.module = module;
    this.uploadExecutorProvider = uploadExecutorProvider;
    this.uploadBinaryWorkFactoryProvider = uploadBinaryWorkFactoryProvider;
    this.uploadImageWorkProvider = uploadImageWorkProvider;
  }

  @Override
  public UploadFileService get() {
    // A provider that throws aborts the call before the module runs. A failing image work factory
    // binding therefore prevents the whole service from being built.
    return provideUploadFileService(module, uploadExecutorProvider.get(), uploadBinaryWorkFactoryProvider.get(), uploadImageWorkProvider.get());
  }

  public static ProviderRepositoryModule_ProvideUploadFileServiceFactory create(
      ProviderRepositoryModule module, Provider<UploadFileExecutor> uploadExecutorProvider,
      Provider<UploadBinaryWork.Factory> uploadBinaryWorkFactoryProvider,
      Provider<UploadImageWork.Factory> uploadImageWorkProvider) {
    return new ProviderRepositoryModule_ProvideUploadFileServiceFactory(module, uploadExecutorProvider, uploadBinaryWorkFactoryProvider, uploadImageWorkProvider);
  }

  public static UploadFileService provideUploadFileService(ProviderRepositoryModule instance,
      UploadFileExecutor uploadExecutor, UploadBinaryWork.Factory uploadBinaryWorkFactory,
      UploadImageWork.Factory uploadImageWork) {
    return Preconditions.checkNotNullFromProvides(instance.provideUploadFileService(uploadExecutor, uploadBinaryWorkFactory, uploadImageWork));
  }
}
