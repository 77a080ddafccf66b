/*
 * Supplies an IUpdateRepository by passing an update service and a named-pipe updater service to
 * RepositoryModule. get() resolves the update service first and then the pipe service, and
 * delegates to the static provideUpdateRepository. That method calls the module and turns a null
 * result into a NullPointerException. The module is called again on every get(), since the class
 * keeps no instance.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.data.services.update.UpdateService;
import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService;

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
    "rawtypes"
})
public final class RepositoryModule_ProvideUpdateRepositoryFactory implements Factory<IUpdateRepository> {
  private final RepositoryModule module;

  private final Provider<UpdateService> updateServiceProvider;

  private final Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider;

  // Only stores the references; neither service is created or looked up here.
  public RepositoryModule_ProvideUpdateRepositoryFactory(RepositoryModule module,
      Provider<UpdateService> updateServiceProvider,
      Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider) {
    this.module = module;
    this.updateServiceProvider = updateServiceProvider;
    this.updaterNamedPipeServiceProvider = updaterNamedPipeServiceProvider;
  }

  @Override
  public IUpdateRepository get() {
    // If the update-service provider throws, the pipe-service provider is never called.
    return provideUpdateRepository(module, updateServiceProvider.get(), updaterNamedPipeServiceProvider.get());
  }

  public static RepositoryModule_ProvideUpdateRepositoryFactory create(RepositoryModule module,
      Provider<UpdateService> updateServiceProvider,
      Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider) {
    return new RepositoryModule_ProvideUpdateRepositoryFactory(module, updateServiceProvider, updaterNamedPipeServiceProvider);
  }

  public static IUpdateRepository provideUpdateRepository(RepositoryModule instance,
      UpdateService updateService, UpdaterNamedPipeService updaterNamedPipeService) {
    // Returns the module's repository unchanged, or throws a NullPointerException if it is null.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateRepository(updateService, updaterNamedPipeService));
  }
}
