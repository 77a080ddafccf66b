/*
 * Supplies the LogicScope DownloadFileExecutor straight from
 * ProviderRepositoryModule.provideDownloadFileExecutor, which needs no other bindings. The factory
 * keeps only the module. get() routes through the static helper, which throws NullPointerException
 * if the module returns null.
 */
package com.fenteno.desktop.di.modules.repository;

import com.fenteno.desktop.core.data.services.files.DownloadFileExecutor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class ProviderRepositoryModule_ProvideDownloadFileExecutorFactory implements Factory<DownloadFileExecutor> {
  private final ProviderRepositoryModule module;

  private ProviderRepositoryModule_ProvideDownloadFileExecutorFactory(
      ProviderRepositoryModule module) {
    this.module = module;
  }

  @Override
  public DownloadFileExecutor get() {
    return provideDownloadFileExecutor(module);
  }

  public static ProviderRepositoryModule_ProvideDownloadFileExecutorFactory create(
      ProviderRepositoryModule module) {
    return new ProviderRepositoryModule_ProvideDownloadFileExecutorFactory(module);
  }

  // This helper is static so the executor can be obtained from a module instance without first
  // creating this factory.
  public static DownloadFileExecutor provideDownloadFileExecutor(ProviderRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadFileExecutor());
  }
}
