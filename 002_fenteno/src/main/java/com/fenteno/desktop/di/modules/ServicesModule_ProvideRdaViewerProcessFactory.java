/*
 * Supplies RmsViewerProcess to Dagger by passing the ApplicationContext from its provider to the
 * module's provideRdaViewerProcess method. Its result is the same type that the RdaService factory
 * asks for as its second dependency, and get() resolves a fresh context on every call.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.services.rms.RmsViewerProcess;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideRdaViewerProcessFactory implements Factory<RmsViewerProcess> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideRdaViewerProcessFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RmsViewerProcess get() {
    return provideRdaViewerProcess(module, contextProvider.get());
  }

  public static ServicesModule_ProvideRdaViewerProcessFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideRdaViewerProcessFactory(module, contextProvider);
  }

  public static RmsViewerProcess provideRdaViewerProcess(ServicesModule instance,
      ApplicationContext context) {
    // A null from the module method becomes a NullPointerException here. Nothing is cached, so
    // each get() calls the module method again.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaViewerProcess(context));
  }
}
