/*
 * Adapts CommonGroupBadgeCell_Factory to the CommonGroupBadgeCell.Factory interface, so callers
 * can ask for a cell through create() while the wrapped factory supplies every dependency from its
 * providers.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.cell;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CommonGroupBadgeCell_Factory_Impl implements CommonGroupBadgeCell.Factory {
  private final CommonGroupBadgeCell_Factory delegateFactory;

  CommonGroupBadgeCell_Factory_Impl(CommonGroupBadgeCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CommonGroupBadgeCell create() {
    return delegateFactory.get();
  }

  public static Provider<CommonGroupBadgeCell.Factory> create(
      CommonGroupBadgeCell_Factory delegateFactory) {
    // Both static methods wrap a new adapter in an InstanceFactory, which returns that same
    // adapter on every get. They differ only in which Provider type they return.
    return InstanceFactory.create(new CommonGroupBadgeCell_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CommonGroupBadgeCell.Factory> createFactoryProvider(
      CommonGroupBadgeCell_Factory delegateFactory) {
    return InstanceFactory.create(new CommonGroupBadgeCell_Factory_Impl(delegateFactory));
  }
}
