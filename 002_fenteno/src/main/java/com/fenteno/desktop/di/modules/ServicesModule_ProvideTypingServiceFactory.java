/*
 * Supplies ITypingService to Dagger from the module's provideTypingService method, which needs no
 * dependencies, so only the module instance is held.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.typing.ITypingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideTypingServiceFactory implements Factory<ITypingService> {
  private final ServicesModule module;

  public ServicesModule_ProvideTypingServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ITypingService get() {
    return provideTypingService(module);
  }

  public static ServicesModule_ProvideTypingServiceFactory create(ServicesModule module) {
    return new ServicesModule_ProvideTypingServiceFactory(module);
  }

  public static ITypingService provideTypingService(ServicesModule instance) {
    // A null result becomes a NullPointerException. The factory stores nothing, so each get()
    // calls the module again.
    return Preconditions.checkNotNullFromProvides(instance.provideTypingService());
  }
}
