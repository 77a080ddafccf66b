/*
 * Supplies UpdaterNamedPipeService to Dagger by passing the ApplicationContext from its provider
 * to the module's provideUpdaterNamedPipeService method. The result is the same type the
 * RdaService factory requests as its last dependency, named remoteServiceNamedPipe there.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideUpdaterNamedPipeServiceFactory implements Factory<UpdaterNamedPipeService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideUpdaterNamedPipeServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UpdaterNamedPipeService get() {
    return provideUpdaterNamedPipeService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideUpdaterNamedPipeServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideUpdaterNamedPipeServiceFactory(module, contextProvider);
  }

  public static UpdaterNamedPipeService provideUpdaterNamedPipeService(ServicesModule instance,
      ApplicationContext context) {
    // A null from the module method is rejected with a NullPointerException. Nothing is stored, so
    // every get() calls the module again.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdaterNamedPipeService(context));
  }
}
