/*
 * Supplies ForwardMessageDialogNavigator objects to Dagger through one shared factory from
 * create(); get() and newInstance() both call the no-argument constructor, so every request yields
 * a distinct navigator.
 */
package com.fenteno.desktop.chat.navigation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ForwardMessageDialogNavigator_Factory implements Factory<ForwardMessageDialogNavigator> {
  @Override
  public ForwardMessageDialogNavigator get() {
    return newInstance();
  }

  public static ForwardMessageDialogNavigator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForwardMessageDialogNavigator newInstance() {
    return new ForwardMessageDialogNavigator();
  }

  /**
   * The nested holder delays building the factory until create() first touches it.
   */
  private static final class InstanceHolder {
    static final ForwardMessageDialogNavigator_Factory INSTANCE = new ForwardMessageDialogNavigator_Factory();
  }
}
