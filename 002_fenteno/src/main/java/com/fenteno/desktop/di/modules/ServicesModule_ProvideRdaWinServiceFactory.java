/*
 * Supplies RdaWinService to Dagger by resolving an IRdaBatService and an ApplicationContext and
 * handing both to the module's provideRdaWinService method. The static provider method makes the
 * call and does the null check, so get() only resolves the two providers. The result is the type
 * the RdaService factory requests as its fourth dependency.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.services.IRdaBatService;
import com.fenteno.rda.data.services.RdaWinService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideRdaWinServiceFactory implements Factory<RdaWinService> {
  private final ServicesModule module;

  private final Provider<IRdaBatService> rdaBatServiceProvider;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideRdaWinServiceFactory(ServicesModule module,
      Provider<IRdaBatService> rdaBatServiceProvider,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.rdaBatServiceProvider = rdaBatServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RdaWinService get() {
    // The IRdaBatService provider is resolved before the context provider, which matches the
    // parameter order of the module method.
    return provideRdaWinService(module, rdaBatServiceProvider.get(), contextProvider.get());
  }

  public static ServicesModule_ProvideRdaWinServiceFactory create(ServicesModule module,
      Provider<IRdaBatService> rdaBatServiceProvider,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideRdaWinServiceFactory(module, rdaBatServiceProvider, contextProvider);
  }

  public static RdaWinService provideRdaWinService(ServicesModule instance,
      IRdaBatService rdaBatService, ApplicationContext context) {
    // Throws a NullPointerException if the module method returns null. Because no value is kept
    // between calls, every call reaches the module again.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaWinService(rdaBatService, context));
  }
}
