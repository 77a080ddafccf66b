/*
 * Yields the AspiaHostProcess binding by taking an ApplicationContext from its provider and
 * handing it to the module's provideAspiaHostProcess. The module and provider are fixed at
 * construction, and create is only a static shortcut to the constructor. Callers that already hold
 * a context can call the static provideAspiaHostProcess directly and skip the factory object.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.services.aspia.AspiaHostProcess;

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
public final class ServicesModule_ProvideAspiaHostProcessFactory implements Factory<AspiaHostProcess> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideAspiaHostProcessFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AspiaHostProcess get() {
    return provideAspiaHostProcess(module, contextProvider.get());
  }

  public static ServicesModule_ProvideAspiaHostProcessFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideAspiaHostProcessFactory(module, contextProvider);
  }

  public static AspiaHostProcess provideAspiaHostProcess(ServicesModule instance,
      ApplicationContext context) {
    // A null returned by the module stops here with a NullPointerException and never reaches the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAspiaHostProcess(context));
  }
}
