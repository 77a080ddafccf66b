/*
 * Supplies SidePanelNavigator objects for dependency injection: get and newInstance each build a
 * new navigator with its no-argument constructor, while create returns one shared factory.
 */
package com.fenteno.desktop.chat.side;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SidePanelNavigator_Factory implements Factory<SidePanelNavigator> {
  @Override
  public SidePanelNavigator get() {
    return newInstance();
  }

  public static SidePanelNavigator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SidePanelNavigator newInstance() {
    return new SidePanelNavigator();
  }

  /**
   * The holder defers building the shared factory until create first reads INSTANCE, and Java
   * class initialization makes that first build thread-safe.
   */
  private static final class InstanceHolder {
    static final SidePanelNavigator_Factory INSTANCE = new SidePanelNavigator_Factory();
  }
}
