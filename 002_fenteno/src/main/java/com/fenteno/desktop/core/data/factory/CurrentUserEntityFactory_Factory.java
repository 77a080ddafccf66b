/*
 * Supplies CurrentUserEntityFactory objects, which take no dependencies. One shared factory serves
 * every create call, while get still constructs a new object each time.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CurrentUserEntityFactory_Factory implements Factory<CurrentUserEntityFactory> {
  @Override
  public CurrentUserEntityFactory get() {
    return newInstance();
  }

  public static CurrentUserEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CurrentUserEntityFactory newInstance() {
    return new CurrentUserEntityFactory();
  }

  // Holder class that delays creating the shared factory until create first touches it; JVM class
  // initialization makes this happen exactly once.
  private static final class InstanceHolder {
    static final CurrentUserEntityFactory_Factory INSTANCE = new CurrentUserEntityFactory_Factory();
  }
}
