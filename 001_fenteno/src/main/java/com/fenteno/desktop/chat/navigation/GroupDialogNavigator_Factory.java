/*
 * Supplies GroupDialogNavigator objects to Dagger; the factory is a stateless singleton, and each
 * get() returns a newly constructed navigator rather than a shared one.
 */
package com.fenteno.desktop.chat.navigation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GroupDialogNavigator_Factory implements Factory<GroupDialogNavigator> {
  @Override
  public GroupDialogNavigator get() {
    return newInstance();
  }

  public static GroupDialogNavigator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupDialogNavigator newInstance() {
    return new GroupDialogNavigator();
  }

  /**
   * JVM class initialization makes this single instance lazy and builds it once.
   */
  private static final class InstanceHolder {
    static final GroupDialogNavigator_Factory INSTANCE = new GroupDialogNavigator_Factory();
  }
}
