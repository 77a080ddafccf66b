/*
 * Supplies an ILinkService by reading an ApplicationContext from its provider and passing it to
 * the module's provideLinkService. create and the constructor only store the module and the
 * provider. All the work happens in get, which goes through the static provideLinkService so that
 * the same null check applies to both entry points.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.link.ILinkService;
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
public final class ServicesModule_ProvideLinkServiceFactory implements Factory<ILinkService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideLinkServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ILinkService get() {
    return provideLinkService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideLinkServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideLinkServiceFactory(module, contextProvider);
  }

  public static ILinkService provideLinkService(ServicesModule instance,
      ApplicationContext context) {
    // If provideLinkService returns null, checkNotNullFromProvides throws instead of letting a
    // null link service be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideLinkService(context));
  }
}
