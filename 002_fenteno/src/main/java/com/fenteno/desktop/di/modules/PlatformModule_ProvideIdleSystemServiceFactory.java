/*
 * Supplies the IdleSystemService by pairing a PlatformModule with an ApplicationContext provider.
 * get() resolves the context and passes it to the static provideIdleSystemService, which calls the
 * module and throws a NullPointerException if the module returns null.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Singleton is recorded here as metadata only. The factory keeps no instance, so each get()
 * reaches the module again unless whatever holds the factory reuses the first result.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PlatformModule_ProvideIdleSystemServiceFactory implements Factory<IdleSystemService> {
  private final PlatformModule module;

  private final Provider<ApplicationContext> contextProvider;

  public PlatformModule_ProvideIdleSystemServiceFactory(PlatformModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IdleSystemService get() {
    return provideIdleSystemService(module, contextProvider.get());
  }

  public static PlatformModule_ProvideIdleSystemServiceFactory create(PlatformModule module,
      Provider<ApplicationContext> contextProvider) {
    return new PlatformModule_ProvideIdleSystemServiceFactory(module, contextProvider);
  }

  public static IdleSystemService provideIdleSystemService(PlatformModule instance,
      ApplicationContext context) {
    return Preconditions.checkNotNullFromProvides(instance.provideIdleSystemService(context));
  }
}
