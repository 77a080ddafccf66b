/*
 * Builds the app eventer for the UI scope by calling UIModule.provideAppEventer with an
 * application event service taken from a provider on each get(). Both get() and the static
 * provideAppEventer end in the same null check, so a null result fails the same way on either
 * path.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.appeventer.IAppEventer;
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.UIScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UIModule_ProvideAppEventerFactory implements Factory<IAppEventer> {
  private final UIModule module;

  private final Provider<IApplicationEventService> applicationEventServiceProvider;

  public UIModule_ProvideAppEventerFactory(UIModule module,
      Provider<IApplicationEventService> applicationEventServiceProvider) {
    this.module = module;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
  }

  @Override
  public IAppEventer get() {
    // No caching here: each call fetches the event service again and reruns the module method.
    return provideAppEventer(module, applicationEventServiceProvider.get());
  }

  public static UIModule_ProvideAppEventerFactory create(UIModule module,
      Provider<IApplicationEventService> applicationEventServiceProvider) {
    return new UIModule_ProvideAppEventerFactory(module, applicationEventServiceProvider);
  }

  // checkNotNullFromProvides throws NullPointerException if the module returns null.
  public static IAppEventer provideAppEventer(UIModule instance,
      IApplicationEventService applicationEventService) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppEventer(applicationEventService
        ));
  }
}
