/*
 * Supplies ApiExceptionsController instances from two notifiers: an IApiExceptionsNotifier and an
 * INoApiExceptionsNotifier from a separate package. create keeps the two providers, get resolves
 * them, and newInstance hands both to the constructor.
 */
package com.fenteno.desktop.domain.domain.api.exceptions;

import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier;
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApiExceptionsController_Factory implements Factory<ApiExceptionsController> {
  private final Provider<IApiExceptionsNotifier> apiExceptionsNotifierProvider;

  private final Provider<INoApiExceptionsNotifier> noApiExceptionsNotifierProvider;

  /**
   * Private, so create is the entry point. The two providers have distinct types, so passing them
   * in the wrong order does not type check.
   */
  private ApiExceptionsController_Factory(
      Provider<IApiExceptionsNotifier> apiExceptionsNotifierProvider,
      Provider<INoApiExceptionsNotifier> noApiExceptionsNotifierProvider) {
    this.apiExceptionsNotifierProvider = apiExceptionsNotifierProvider;
    this.noApiExceptionsNotifierProvider = noApiExceptionsNotifierProvider;
  }

  @Override
  public ApiExceptionsController get() {
    // Each call resolves both notifiers, the API one first, and builds a new controller. Whether
    // the notifiers are shared between controllers depends on their own providers, not on this
    // factory.
    return newInstance(apiExceptionsNotifierProvider.get(), noApiExceptionsNotifierProvider.get());
  }

  public static ApiExceptionsController_Factory create(
      Provider<IApiExceptionsNotifier> apiExceptionsNotifierProvider,
      Provider<INoApiExceptionsNotifier> noApiExceptionsNotifierProvider) {
    return new ApiExceptionsController_Factory(apiExceptionsNotifierProvider, noApiExceptionsNotifierProvider);
  }

  public static ApiExceptionsController newInstance(
      IApiExceptionsNotifier apiExceptionsNotifier, INoApiExceptionsNotifier noApiExceptionsNotifier) {
    return new ApiExceptionsController(apiExceptionsNotifier, noApiExceptionsNotifier);
  }
}
