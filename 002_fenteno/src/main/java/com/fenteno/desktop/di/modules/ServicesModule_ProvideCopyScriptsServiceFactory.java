/*
 * Hands out a CopyScriptsService by passing the ApplicationContext from its provider to the
 * module's provideCopyScriptsService. The factory holds only the module and that provider. create,
 * the constructor and get form one path to the module call, and the static method can also be
 * called directly with a ready context.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.scripts.CopyScriptsService;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesModule_ProvideCopyScriptsServiceFactory implements Factory<CopyScriptsService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideCopyScriptsServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CopyScriptsService get() {
    return provideCopyScriptsService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideCopyScriptsServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideCopyScriptsServiceFactory(module, contextProvider);
  }

  public static CopyScriptsService provideCopyScriptsService(ServicesModule instance,
      ApplicationContext context) {
    // The module result is checked for null before it is returned, so a missing service fails with
    // a NullPointerException at this call.
    return Preconditions.checkNotNullFromProvides(instance.provideCopyScriptsService(context));
  }
}
