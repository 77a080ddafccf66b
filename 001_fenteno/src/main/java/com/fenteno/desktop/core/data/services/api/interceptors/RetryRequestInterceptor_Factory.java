/*
 * Creates RetryRequestInterceptor objects for Dagger, giving each one a log service and an API
 * exceptions notifier. create records the two providers, and get resolves both and delegates to
 * newInstance, which always calls the constructor, so each get yields a new interceptor.
 */
package com.fenteno.desktop.core.data.services.api.interceptors;

import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * @noinspection unused
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RetryRequestInterceptor_Factory implements Factory<RetryRequestInterceptor> {
  // The log service and the notifier are held as providers, so they are resolved at each get call
  // rather than when the factory is created.
  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApiExceptionsNotifier> apiExceptionsNotifierProvider;

  private RetryRequestInterceptor_Factory(Provider<ILogService> logServiceProvider,
      Provider<IApiExceptionsNotifier> apiExceptionsNotifierProvider) {
    this.logServiceProvider = logServiceProvider;
    this.apiExceptionsNotifierProvider = apiExceptionsNotifierProvider;
  }

  @Override
  public RetryRequestInterceptor get() {
    // The providers are read in the order of the constructor's parameters: the log service first,
    // then the notifier.
    return newInstance(logServiceProvider.get(), apiExceptionsNotifierProvider.get());
  }

  public static RetryRequestInterceptor_Factory create(
      Provider<ILogService> logServiceProvider,
      Provider<IApiExceptionsNotifier> apiExceptionsNotifierProvider) {
    return new RetryRequestInterceptor_Factory(logServiceProvider, apiExceptionsNotifierProvider);
  }

  // This builds the interceptor directly from instances the caller already has, with no provider
  // lookup.
  public static RetryRequestInterceptor newInstance(ILogService logService,
      IApiExceptionsNotifier apiExceptionsNotifier) {
    return new RetryRequestInterceptor(logService, apiExceptionsNotifier);
  }
}
