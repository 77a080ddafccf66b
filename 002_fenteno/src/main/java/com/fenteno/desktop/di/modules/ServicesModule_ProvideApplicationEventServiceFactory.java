/*
 * Supplies the IApplicationEventService binding from the ServicesModule, which needs no further
 * inputs. Both get and the static provideApplicationEventService end in the same module call, and
 * checkNotNullFromProvides throws if that call returns null.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * This is marked Singleton, yet the class stores only the module, so any reuse of one event
 * service instance must come from outside get.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ProvideApplicationEventServiceFactory implements Factory<IApplicationEventService> {
  private final ServicesModule module;

  public ServicesModule_ProvideApplicationEventServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public IApplicationEventService get() {
    return provideApplicationEventService(module);
  }

  public static ServicesModule_ProvideApplicationEventServiceFactory create(ServicesModule module) {
    return new ServicesModule_ProvideApplicationEventServiceFactory(module);
  }

  public static IApplicationEventService provideApplicationEventService(ServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationEventService());
  }
}
