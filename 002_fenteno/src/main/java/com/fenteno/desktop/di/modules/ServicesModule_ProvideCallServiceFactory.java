/*
 * Builds the ICallService binding from two dependencies, a MediaService and an ICallObjectFactory,
 * each drawn from its own provider and passed to the module's provideCallService. Both input types
 * are supplied by the media service and call object factory bindings in this package, so this
 * binding depends on both of them.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.media.data.services.call.ICallObjectFactory;
import com.fenteno.media.data.services.call.ICallService;
import com.fenteno.media.data.services.media.MediaService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ProvideCallServiceFactory implements Factory<ICallService> {
  private final ServicesModule module;

  private final Provider<MediaService> mediaServiceProvider;

  private final Provider<ICallObjectFactory> callObjectFabricProvider;

  public ServicesModule_ProvideCallServiceFactory(ServicesModule module,
      Provider<MediaService> mediaServiceProvider,
      Provider<ICallObjectFactory> callObjectFabricProvider) {
    this.module = module;
    this.mediaServiceProvider = mediaServiceProvider;
    this.callObjectFabricProvider = callObjectFabricProvider;
  }

  @Override
  public ICallService get() {
    // Java evaluates arguments left to right, so the MediaService is obtained before the call
    // object factory. Both providers are asked again on every get.
    return provideCallService(module, mediaServiceProvider.get(), callObjectFabricProvider.get());
  }

  public static ServicesModule_ProvideCallServiceFactory create(ServicesModule module,
      Provider<MediaService> mediaServiceProvider,
      Provider<ICallObjectFactory> callObjectFabricProvider) {
    return new ServicesModule_ProvideCallServiceFactory(module, mediaServiceProvider, callObjectFabricProvider);
  }

  public static ICallService provideCallService(ServicesModule instance,
      MediaService mediaService, ICallObjectFactory callObjectFabric) {
    // Throws a NullPointerException when the module hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideCallService(mediaService, callObjectFabric));
  }
}
