/*
 * Supplies PartnerNotificationEntityFactory objects through Dagger's Factory interface. The target
 * takes no constructor arguments, so get builds a new one on each call through newInstance, while
 * create returns one shared factory object.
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
public final class PartnerNotificationEntityFactory_Factory implements Factory<PartnerNotificationEntityFactory> {
  @Override
  public PartnerNotificationEntityFactory get() {
    return newInstance();
  }

  public static PartnerNotificationEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PartnerNotificationEntityFactory newInstance() {
    return new PartnerNotificationEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Initialized only when create first touches InstanceHolder, and only once.
     */
    static final PartnerNotificationEntityFactory_Factory INSTANCE = new PartnerNotificationEntityFactory_Factory();
  }
}
