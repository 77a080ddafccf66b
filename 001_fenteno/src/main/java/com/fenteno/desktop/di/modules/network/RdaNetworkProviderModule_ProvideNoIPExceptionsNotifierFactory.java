/*
 * Supplies the INoApiExceptionsNotifier binding by delegating to
 * RdaNetworkProviderModule.provideNoIPExceptionsNotifier, which takes no dependencies. Instances
 * come only from create(), because the constructor is private. Each get() runs the static helper,
 * which calls the module and rejects a null result.
 */
package com.fenteno.desktop.di.modules.network;

import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * An empty ScopeMetadata marks this binding as unscoped, unlike the RdaCoreScope bindings beside
 * it. This factory keeps no instance between calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RdaNetworkProviderModule_ProvideNoIPExceptionsNotifierFactory implements Factory<INoApiExceptionsNotifier> {
  private final RdaNetworkProviderModule module;

  private RdaNetworkProviderModule_ProvideNoIPExceptionsNotifierFactory(
      RdaNetworkProviderModule module) {
    this.module = module;
  }

  @Override
  public INoApiExceptionsNotifier get() {
    return provideNoIPExceptionsNotifier(module);
  }

  public static RdaNetworkProviderModule_ProvideNoIPExceptionsNotifierFactory create(
      RdaNetworkProviderModule module) {
    return new RdaNetworkProviderModule_ProvideNoIPExceptionsNotifierFactory(module);
  }

  public static INoApiExceptionsNotifier provideNoIPExceptionsNotifier(
      RdaNetworkProviderModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNoIPExceptionsNotifier());
  }
}
