/*
 * Supplies UpdateRepository objects to Dagger by wiring an update service and an updater
 * named-pipe service into the repository constructor. create stores the two providers, and get
 * resolves both and delegates to newInstance. Since newInstance always constructs, each get call
 * returns a new repository.
 */
package com.fenteno.desktop.core.data.repositories.update;

import com.fenteno.desktop.core.data.services.update.UpdateService;
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * @noinspection unused
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UpdateRepository_Factory implements Factory<UpdateRepository> {
  // Keeping providers here defers resolving both services until get runs, instead of doing it when
  // create builds the factory.
  private final Provider<UpdateService> updateServiceProvider;

  private final Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider;

  private UpdateRepository_Factory(Provider<UpdateService> updateServiceProvider,
      Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider) {
    this.updateServiceProvider = updateServiceProvider;
    this.updaterNamedPipeServiceProvider = updaterNamedPipeServiceProvider;
  }

  @Override
  public UpdateRepository get() {
    // Both providers are queried on every call, so a new repository never reuses values cached by
    // this factory.
    return newInstance(updateServiceProvider.get(), updaterNamedPipeServiceProvider.get());
  }

  public static UpdateRepository_Factory create(Provider<UpdateService> updateServiceProvider,
      Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider) {
    return new UpdateRepository_Factory(updateServiceProvider, updaterNamedPipeServiceProvider);
  }

  // This is the direct construction path with no provider lookup; get uses it, and it also serves
  // code that already has both services.
  public static UpdateRepository newInstance(UpdateService updateService,
      UpdaterNamedPipeService updaterNamedPipeService) {
    return new UpdateRepository(updateService, updaterNamedPipeService);
  }
}
