/*
 * Supplies CallAvailabilityStrategy in BaseLogicScope from
 * ProviderSharedRepositoryModule.provideCallAvailabilityStrategy, which takes no dependencies. The
 * factory is obtained only through create() and forwards each get() to the static helper. That
 * helper calls the module and throws NullPointerException if the strategy is null.
 */
package com.fenteno.desktop.di.modules.repository;

import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * BaseLogicScope differs from the LogicScope used by the ProviderRepositoryModule factories. The
 * scope recorded here describes the module method, not this class, which calls the module on every
 * get().
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.BaseLogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProviderSharedRepositoryModule_ProvideCallAvailabilityStrategyFactory implements Factory<CallAvailabilityStrategy> {
  private final ProviderSharedRepositoryModule module;

  private ProviderSharedRepositoryModule_ProvideCallAvailabilityStrategyFactory(
      ProviderSharedRepositoryModule module) {
    this.module = module;
  }

  @Override
  public CallAvailabilityStrategy get() {
    return provideCallAvailabilityStrategy(module);
  }

  public static ProviderSharedRepositoryModule_ProvideCallAvailabilityStrategyFactory create(
      ProviderSharedRepositoryModule module) {
    return new ProviderSharedRepositoryModule_ProvideCallAvailabilityStrategyFactory(module);
  }

  public static CallAvailabilityStrategy provideCallAvailabilityStrategy(
      ProviderSharedRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCallAvailabilityStrategy());
  }
}
