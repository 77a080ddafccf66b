/*
 * Factory that obtains the API exceptions notifier from the network module, whose scope metadata
 * names the API core scope. Each get calls the module again, so caching is left to whichever
 * component uses this factory.
 */
package com.fenteno.desktop.di.modules.network;

import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.core.ApiCoreScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppNetworkProviderModule_ProvideApiExceptionsNotifierFactory implements Factory<IApiExceptionsNotifier> {
  private final AppNetworkProviderModule module;

  private AppNetworkProviderModule_ProvideApiExceptionsNotifierFactory(
      AppNetworkProviderModule module) {
    this.module = module;
  }

  @Override
  public IApiExceptionsNotifier get() {
    return provideApiExceptionsNotifier(module);
  }

  public static AppNetworkProviderModule_ProvideApiExceptionsNotifierFactory create(
      AppNetworkProviderModule module) {
    return new AppNetworkProviderModule_ProvideApiExceptionsNotifierFactory(module);
  }

  public static IApiExceptionsNotifier provideApiExceptionsNotifier(
      AppNetworkProviderModule instance) {
    // A null result from the module method raises a NullPointerException here rather than reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideApiExceptionsNotifier());
  }
}
