/*
 * Supplies PartnerReportEntityFactory objects through Dagger's Factory interface. Each get call
 * yields a new instance from newInstance, and create returns a single shared factory object,
 * because no dependencies need to be held.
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
public final class PartnerReportEntityFactory_Factory implements Factory<PartnerReportEntityFactory> {
  @Override
  public PartnerReportEntityFactory get() {
    return newInstance();
  }

  public static PartnerReportEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PartnerReportEntityFactory newInstance() {
    return new PartnerReportEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Built on first access from create; the JVM runs class initialization once, so callers share
     * it.
     */
    static final PartnerReportEntityFactory_Factory INSTANCE = new PartnerReportEntityFactory_Factory();
  }
}
