/*
 * Supplies AppEventer objects to the dependency graph. create captures providers for the
 * application event service, the screen DPI change listener and the log service, and get()
 * resolves all three and passes the values to newInstance. The static pair lets a caller either
 * keep a reusable factory or build an instance directly from objects it has already resolved.
 */
package com.fenteno.desktop.domain.service.appeventer;

import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No caching happens in this class: every get() ends in a new AppEventer.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppEventer_Factory implements Factory<AppEventer> {
  private final Provider<IApplicationEventService> applicationEventServiceProvider;

  private final Provider<IScreenDpiChangeListener> screenDpiChangeEventProvider;

  private final Provider<ILogService> logServiceProvider;

  private AppEventer_Factory(Provider<IApplicationEventService> applicationEventServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeEventProvider,
      Provider<ILogService> logServiceProvider) {
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.screenDpiChangeEventProvider = screenDpiChangeEventProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public AppEventer get() {
    // Java evaluates arguments left to right, so the event service provider is asked first, then
    // the DPI listener, then the log service, each once per get(); a provider that throws stops
    // construction before the AppEventer constructor runs.
    return newInstance(applicationEventServiceProvider.get(), screenDpiChangeEventProvider.get(), logServiceProvider.get());
  }

  public static AppEventer_Factory create(
      Provider<IApplicationEventService> applicationEventServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeEventProvider,
      Provider<ILogService> logServiceProvider) {
    return new AppEventer_Factory(applicationEventServiceProvider, screenDpiChangeEventProvider, logServiceProvider);
  }

  public static AppEventer newInstance(IApplicationEventService applicationEventService,
      IScreenDpiChangeListener screenDpiChangeEvent, ILogService logService) {
    return new AppEventer(applicationEventService, screenDpiChangeEvent, logService);
  }
}
