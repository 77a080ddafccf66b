/*
 * Factory for the network log service, created by the base network module with no inputs. Its
 * scope metadata names the network core scope, but get calls the module each time, so
 * single-instance behaviour depends on the using component.
 */
package com.fenteno.desktop.di.modules.network;

import com.fenteno.desktop.logger.ILogNetworkService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.core.NetworkCoreScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseNetworkProviderModule_ProvideLogNetworkServiceFactory implements Factory<ILogNetworkService> {
  private final BaseNetworkProviderModule module;

  private BaseNetworkProviderModule_ProvideLogNetworkServiceFactory(
      BaseNetworkProviderModule module) {
    this.module = module;
  }

  @Override
  public ILogNetworkService get() {
    return provideLogNetworkService(module);
  }

  public static BaseNetworkProviderModule_ProvideLogNetworkServiceFactory create(
      BaseNetworkProviderModule module) {
    return new BaseNetworkProviderModule_ProvideLogNetworkServiceFactory(module);
  }

  public static ILogNetworkService provideLogNetworkService(BaseNetworkProviderModule instance) {
    // Null results from the module are rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLogNetworkService());
  }
}
