/*
 * Supplies NoApiExceptionsNotifier objects. create always returns the one factory held by
 * InstanceHolder, while get and newInstance construct a new notifier, with no arguments, on each
 * call.
 */
package com.fenteno.rda.core.data.notifier;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoApiExceptionsNotifier_Factory implements Factory<NoApiExceptionsNotifier> {
  @Override
  public NoApiExceptionsNotifier get() {
    return newInstance();
  }

  public static NoApiExceptionsNotifier_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoApiExceptionsNotifier newInstance() {
    return new NoApiExceptionsNotifier();
  }

  // The instance is created when create first touches this class, and class initialization
  // guarantees that creation runs once.
  private static final class InstanceHolder {
    static final NoApiExceptionsNotifier_Factory INSTANCE = new NoApiExceptionsNotifier_Factory();
  }
}
