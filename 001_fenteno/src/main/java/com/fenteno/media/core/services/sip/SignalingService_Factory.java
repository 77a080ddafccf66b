/*
 * Supplies SignalingService objects to Dagger: create stores a log-service provider, and each get
 * call pulls a log service from it and hands it to newInstance, which runs the constructor.
 * Nothing is cached, so every get builds a new SignalingService.
 */
package com.fenteno.media.core.services.sip;

import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignalingService_Factory implements Factory<SignalingService> {
  private final Provider<ILogService> logServiceProvider;

  private SignalingService_Factory(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public SignalingService get() {
    // The provider is read on each call rather than once at construction, so each service gets
    // whatever the provider returns at that moment.
    return newInstance(logServiceProvider.get());
  }

  public static SignalingService_Factory create(Provider<ILogService> logServiceProvider) {
    return new SignalingService_Factory(logServiceProvider);
  }

  public static SignalingService newInstance(ILogService logService) {
    return new SignalingService(logService);
  }
}
