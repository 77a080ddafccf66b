/*
 * Supplies the ICallObjectFactory binding by calling the module's provideCallObjectFabricService
 * with no inputs. The call service binding in this package takes a provider of this same type as
 * one of its two inputs.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.media.data.services.call.ICallObjectFactory;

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
public final class ServicesModule_ProvideCallObjectFabricServiceFactory implements Factory<ICallObjectFactory> {
  private final ServicesModule module;

  public ServicesModule_ProvideCallObjectFabricServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ICallObjectFactory get() {
    return provideCallObjectFabricService(module);
  }

  public static ServicesModule_ProvideCallObjectFabricServiceFactory create(ServicesModule module) {
    return new ServicesModule_ProvideCallObjectFabricServiceFactory(module);
  }

  public static ICallObjectFactory provideCallObjectFabricService(ServicesModule instance) {
    // A null from the module is rejected here, so callers of get never receive a null factory.
    return Preconditions.checkNotNullFromProvides(instance.provideCallObjectFabricService());
  }
}
