/*
 * Gives Dagger a factory for TicketHistoryItemEntityFactory; with no constructor arguments, get()
 * delegates to newInstance(), yielding a new instance on every call.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketHistoryItemEntityFactory_Factory implements Factory<TicketHistoryItemEntityFactory> {
  @Override
  public TicketHistoryItemEntityFactory get() {
    return newInstance();
  }

  public static TicketHistoryItemEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TicketHistoryItemEntityFactory newInstance() {
    return new TicketHistoryItemEntityFactory();
  }

  // Lazy holder: the JVM initializes this class, and thus INSTANCE, only once, on first access
  // from create().
  private static final class InstanceHolder {
    static final TicketHistoryItemEntityFactory_Factory INSTANCE = new TicketHistoryItemEntityFactory_Factory();
  }
}
