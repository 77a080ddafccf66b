/*
 * Supplies a MediaService from the module's no-argument provideMediaService. MediaService is also
 * the first input of the call service binding in this package.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.media.data.services.media.MediaService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ProvideMediaServiceFactory implements Factory<MediaService> {
  private final ServicesModule module;

  public ServicesModule_ProvideMediaServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public MediaService get() {
    return provideMediaService(module);
  }

  public static ServicesModule_ProvideMediaServiceFactory create(ServicesModule module) {
    return new ServicesModule_ProvideMediaServiceFactory(module);
  }

  public static MediaService provideMediaService(ServicesModule instance) {
    // Any null from the module becomes a NullPointerException before it leaves this method.
    return Preconditions.checkNotNullFromProvides(instance.provideMediaService());
  }
}
