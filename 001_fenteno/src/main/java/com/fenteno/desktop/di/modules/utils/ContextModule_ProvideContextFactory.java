/*
 * Supplies the application context by asking a ContextModule for it: get() forwards to the static
 * provideContext, which refuses a null result. The Singleton scope metadata records the intended
 * lifetime, but this factory holds no cached value, so every get() calls the module again.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.context.IApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ContextModule_ProvideContextFactory implements Factory<IApplicationContext> {
  private final ContextModule module;

  private ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public IApplicationContext get() {
    return provideContext(module);
  }

  public static ContextModule_ProvideContextFactory create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }

  /**
   * Static so a caller holding a ContextModule can get the context without building a factory. A
   * null from the module raises NullPointerException here instead of reaching the caller.
   */
  public static IApplicationContext provideContext(ContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
