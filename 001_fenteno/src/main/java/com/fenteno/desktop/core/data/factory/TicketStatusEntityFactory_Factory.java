/*
 * Supplies TicketStatusEntityFactory objects to the dependency graph. One shared factory from
 * create() answers each get() by building a fresh TicketStatusEntityFactory through newInstance(),
 * which needs no arguments.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketStatusEntityFactory_Factory implements Factory<TicketStatusEntityFactory> {
  @Override
  public TicketStatusEntityFactory get() {
    return newInstance();
  }

  public static TicketStatusEntityFactory_Factory create() {
    // Every call returns the same factory, because the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static TicketStatusEntityFactory newInstance() {
    return new TicketStatusEntityFactory();
  }

  /**
   * The JVM initializes this nested class, and so INSTANCE, only when create() first reads it, and
   * at most once.
   */
  private static final class InstanceHolder {
    static final TicketStatusEntityFactory_Factory INSTANCE = new TicketStatusEntityFactory_Factory();
  }
}
