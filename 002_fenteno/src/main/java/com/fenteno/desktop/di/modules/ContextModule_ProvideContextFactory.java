/*
 * Supplies the ApplicationContext binding by delegating to ContextModule.provideContext() and
 * rejecting a null result; the factory holds only the module and caches nothing, so each get()
 * asks the module again.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ContextModule_ProvideContextFactory implements Factory<ApplicationContext> {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public ApplicationContext get() {
    return provideContext(module);
  }

  public static ContextModule_ProvideContextFactory create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }

  public static ApplicationContext provideContext(ContextModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // missing context fails here, not at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
