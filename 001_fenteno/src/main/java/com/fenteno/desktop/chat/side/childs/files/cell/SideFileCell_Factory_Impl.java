/*
 * Exposes SideFileCell_Factory through the SideFileCell.Factory interface. Calling create on an
 * adapter forwards its three callbacks unchanged to the delegate's get, which appends the five
 * injected dependencies.
 */
package com.fenteno.desktop.chat.side.childs.files.cell;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@DaggerGenerated
public final class SideFileCell_Factory_Impl implements SideFileCell.Factory {
  private final SideFileCell_Factory delegateFactory;

  SideFileCell_Factory_Impl(SideFileCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideFileCell create(
      Function2<? super String, ? super String, Unit> onActionIconViewClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuViewClick,
      Function1<? super String, Unit> checkAvailableFile) {
    return delegateFactory.get(onActionIconViewClick, onFileMenuViewClick, checkAvailableFile);
  }

  /**
   * Each static method wraps a new adapter in an InstanceFactory, whose get returns that same
   * adapter every time. The pair differs only in the returned Provider type: javax.inject here and
   * dagger.internal below.
   */
  public static Provider<SideFileCell.Factory> create(SideFileCell_Factory delegateFactory) {
    return InstanceFactory.create(new SideFileCell_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideFileCell.Factory> createFactoryProvider(
      SideFileCell_Factory delegateFactory) {
    return InstanceFactory.create(new SideFileCell_Factory_Impl(delegateFactory));
  }
}
