/*
 * Builds RetryRequestInterceptor objects for Dagger injection from two providers, one for the log
 * service and one for the no-API-exceptions notifier. The component obtains this factory through
 * create, and each call to get resolves both providers at that moment and hands the results to
 * newInstance. The factory keeps no instance, so every call yields a new interceptor rather than a
 * shared one.
 */
package com.fenteno.rda.core.data.services.api.interceptors;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier;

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
public final class RetryRequestInterceptor_Factory implements Factory<RetryRequestInterceptor> {
  private final Provider<ILogService> logServiceProvider;

  private final Provider<INoApiExceptionsNotifier> noApiExceptionsNotifierProvider;

  private RetryRequestInterceptor_Factory(Provider<ILogService> logServiceProvider,
      Provider<INoApiExceptionsNotifier> noApiExceptionsNotifierProvider) {
    this.logServiceProvider = logServiceProvider;
    this.noApiExceptionsNotifierProvider = noApiExceptionsNotifierProvider;
  }

  @Override
  public RetryRequestInterceptor get() {
    // Java evaluates arguments left to right, so the log service is resolved before the notifier;
    // if the first provider throws, the second is never asked.
    return newInstance(logServiceProvider.get(), noApiExceptionsNotifierProvider.get());
  }

  public static RetryRequestInterceptor_Factory create(Provider<ILogService> logServiceProvider,
      Provider<INoApiExceptionsNotifier> noApiExceptionsNotifierProvider) {
    return new RetryRequestInterceptor_Factory(logServiceProvider, noApiExceptionsNotifierProvider);
  }

  public static RetryRequestInterceptor newInstance(ILogService logService,
      INoApiExceptionsNotifier noApiExceptionsNotifier) {
    return new RetryRequestInterceptor(logService, noApiExceptionsNotifier);
  }
}
