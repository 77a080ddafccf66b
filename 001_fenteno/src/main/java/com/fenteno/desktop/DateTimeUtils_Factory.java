/*
 * Builds DateTimeUtils from one provider of a Kotlin Function0<Long>. create wraps the provider,
 * and get fetches the function and hands it to newInstance, which calls the constructor.
 */
package com.fenteno.desktop;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.jvm.functions.Function0;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DateTimeUtils_Factory implements Factory<DateTimeUtils> {
  private final Provider<Function0<Long>> getTimeDeltaProvider;

  private DateTimeUtils_Factory(Provider<Function0<Long>> getTimeDeltaProvider) {
    this.getTimeDeltaProvider = getTimeDeltaProvider;
  }

  @Override
  public DateTimeUtils get() {
    // The provider yields the function object itself, and this factory passes it along without
    // invoking it, so no Long is read here.
    return newInstance(getTimeDeltaProvider.get());
  }

  public static DateTimeUtils_Factory create(Provider<Function0<Long>> getTimeDeltaProvider) {
    return new DateTimeUtils_Factory(getTimeDeltaProvider);
  }

  public static DateTimeUtils newInstance(Function0<Long> getTimeDelta) {
    return new DateTimeUtils(getTimeDelta);
  }
}
