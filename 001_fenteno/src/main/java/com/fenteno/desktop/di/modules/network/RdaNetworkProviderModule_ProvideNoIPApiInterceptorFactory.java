/*
 * Factory for the NoIP API interceptors, which the RDA network module builds from the application
 * context. The scope metadata is empty, so each get reads the context provider and asks the module
 * for a new result.
 */
package com.fenteno.desktop.di.modules.network;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.rda.core.data.services.api.interceptors.NoIPApiInterceptors;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RdaNetworkProviderModule_ProvideNoIPApiInterceptorFactory implements Factory<NoIPApiInterceptors> {
  private final RdaNetworkProviderModule module;

  private final Provider<IApplicationContext> contextProvider;

  private RdaNetworkProviderModule_ProvideNoIPApiInterceptorFactory(
      RdaNetworkProviderModule module, Provider<IApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NoIPApiInterceptors get() {
    // The context is obtained on each call, never stored in the factory itself.
    return provideNoIPApiInterceptor(module, contextProvider.get());
  }

  public static RdaNetworkProviderModule_ProvideNoIPApiInterceptorFactory create(
      RdaNetworkProviderModule module, Provider<IApplicationContext> contextProvider) {
    return new RdaNetworkProviderModule_ProvideNoIPApiInterceptorFactory(module, contextProvider);
  }

  public static NoIPApiInterceptors provideNoIPApiInterceptor(RdaNetworkProviderModule instance,
      IApplicationContext context) {
    // A null from the module method throws a NullPointerException instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideNoIPApiInterceptor(context));
  }
}
