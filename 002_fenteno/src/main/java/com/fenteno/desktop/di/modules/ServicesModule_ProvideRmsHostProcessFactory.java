/*
 * Supplies RmsHostProcess to Dagger by passing the ApplicationContext from its provider to the
 * module's provideRmsHostProcess method. Its result is the type that the RdaService factory takes
 * as its third dependency.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.services.rms.RmsHostProcess;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideRmsHostProcessFactory implements Factory<RmsHostProcess> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideRmsHostProcessFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RmsHostProcess get() {
    return provideRmsHostProcess(module, contextProvider.get());
  }

  public static ServicesModule_ProvideRmsHostProcessFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideRmsHostProcessFactory(module, contextProvider);
  }

  public static RmsHostProcess provideRmsHostProcess(ServicesModule instance,
      ApplicationContext context) {
    // A null from the module method is turned into a NullPointerException. Each call reaches the
    // module again because nothing is stored.
    return Preconditions.checkNotNullFromProvides(instance.provideRmsHostProcess(context));
  }
}
