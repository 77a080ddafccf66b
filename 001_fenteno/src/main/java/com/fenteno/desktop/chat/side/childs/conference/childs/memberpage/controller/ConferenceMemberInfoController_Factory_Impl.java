/*
 * Lets holders of ConferenceMemberInfoController.Factory build a controller from a fragment alone,
 * forwarding to a ConferenceMemberInfoController_Factory that adds the container and locale
 * service.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller;

import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ConferenceMemberInfoController_Factory_Impl implements ConferenceMemberInfoController.Factory {
  private final ConferenceMemberInfoController_Factory delegateFactory;

  ConferenceMemberInfoController_Factory_Impl(
      ConferenceMemberInfoController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConferenceMemberInfoController create(ConferenceMemberInfoFragment fragment) {
    return delegateFactory.get(fragment);
  }

  /**
   * This and createFactoryProvider each wrap a fresh adapter in an InstanceFactory whose get keeps
   * returning that one adapter; javax.inject.Provider is returned here and
   * dagger.internal.Provider below.
   */
  public static Provider<ConferenceMemberInfoController.Factory> create(
      ConferenceMemberInfoController_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceMemberInfoController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ConferenceMemberInfoController.Factory> createFactoryProvider(
      ConferenceMemberInfoController_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceMemberInfoController_Factory_Impl(delegateFactory));
  }
}
