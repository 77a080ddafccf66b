/*
 * Supplies ISignalingService to Dagger straight from the module's provideSignalingService method.
 * The binding needs no other dependencies, so only the module instance is held.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.media.data.services.sip.ISignalingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideSignalingServiceFactory implements Factory<ISignalingService> {
  private final ServicesModule module;

  public ServicesModule_ProvideSignalingServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ISignalingService get() {
    return provideSignalingService(module);
  }

  public static ServicesModule_ProvideSignalingServiceFactory create(ServicesModule module) {
    return new ServicesModule_ProvideSignalingServiceFactory(module);
  }

  public static ISignalingService provideSignalingService(ServicesModule instance) {
    // Throws a NullPointerException if the module returns null. Because no result is stored, every
    // get() calls the module anew.
    return Preconditions.checkNotNullFromProvides(instance.provideSignalingService());
  }
}
