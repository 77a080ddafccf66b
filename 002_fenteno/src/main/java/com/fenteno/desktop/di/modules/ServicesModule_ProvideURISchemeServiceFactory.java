/*
 * Supplies IURISchemeService to Dagger by passing the ApplicationContext from its provider to the
 * module's provideURISchemeService method. get() resolves the context afresh each time and
 * delegates to the static method.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.IURISchemeService;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideURISchemeServiceFactory implements Factory<IURISchemeService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideURISchemeServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IURISchemeService get() {
    return provideURISchemeService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideURISchemeServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideURISchemeServiceFactory(module, contextProvider);
  }

  public static IURISchemeService provideURISchemeService(ServicesModule instance,
      ApplicationContext context) {
    // Throws a NullPointerException when the module method returns null. No result is cached here
    // between calls.
    return Preconditions.checkNotNullFromProvides(instance.provideURISchemeService(context));
  }
}
