/*
 * Supplies TicketTypeEntityFactory objects to the dependency graph. One shared factory from
 * create() answers each get() by building a fresh TicketTypeEntityFactory through newInstance(),
 * which takes no arguments.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketTypeEntityFactory_Factory implements Factory<TicketTypeEntityFactory> {
  @Override
  public TicketTypeEntityFactory get() {
    return newInstance();
  }

  /**
   * Every caller gets the same stateless factory.
   */
  public static TicketTypeEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TicketTypeEntityFactory newInstance() {
    return new TicketTypeEntityFactory();
  }

  /**
   * INSTANCE is created only when create() first touches this class, and the JVM runs that
   * initialization once.
   */
  private static final class InstanceHolder {
    static final TicketTypeEntityFactory_Factory INSTANCE = new TicketTypeEntityFactory_Factory();
  }
}
