/*
 * Supplies ApiExceptionsNotifier objects to the dependency graph. One shared factory from create()
 * answers each get() with a new ApiExceptionsNotifier built by newInstance(), which needs no
 * dependencies.
 */
package com.fenteno.desktop.core.data.notifier;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApiExceptionsNotifier_Factory implements Factory<ApiExceptionsNotifier> {
  @Override
  public ApiExceptionsNotifier get() {
    return newInstance();
  }

  /**
   * Every caller gets the same stateless factory.
   */
  public static ApiExceptionsNotifier_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiExceptionsNotifier newInstance() {
    return new ApiExceptionsNotifier();
  }

  /**
   * INSTANCE is built on the first read from create(), and the JVM initializes the holder only
   * once.
   */
  private static final class InstanceHolder {
    static final ApiExceptionsNotifier_Factory INSTANCE = new ApiExceptionsNotifier_Factory();
  }
}
