/*
 * Supplies the IImage binding through the module's provideImage, which takes no arguments. get and
 * the static provideImage both run that call through checkNotNullFromProvides, which turns a null
 * into a NullPointerException.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.ui.services.images.IImage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Only the module is stored here, so the Singleton tag alone does not make repeated get calls
 * share one IImage.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ProvideImageFactory implements Factory<IImage> {
  private final ServicesModule module;

  public ServicesModule_ProvideImageFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public IImage get() {
    return provideImage(module);
  }

  public static ServicesModule_ProvideImageFactory create(ServicesModule module) {
    return new ServicesModule_ProvideImageFactory(module);
  }

  public static IImage provideImage(ServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideImage());
  }
}
