/*
 * Implements the nested PartnerReportCellMessage.Factory interface by forwarding to
 * PartnerReportCellMessage_Factory. Callers pass only the message model, and the delegate supplies
 * the seven services. Each static method wraps a new adapter in a provider.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PartnerReportCellMessage_Factory_Impl implements PartnerReportCellMessage.Factory {
  private final PartnerReportCellMessage_Factory delegateFactory;

  PartnerReportCellMessage_Factory_Impl(PartnerReportCellMessage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PartnerReportCellMessage create(BaseMessageModel messageModel) {
    // The delegate constructs a cell on every call, so each call returns a new
    // PartnerReportCellMessage.
    return delegateFactory.get(messageModel);
  }

  public static Provider<PartnerReportCellMessage.Factory> create(
      PartnerReportCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new PartnerReportCellMessage_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create, typed as dagger.internal.Provider instead of
   * javax.inject.Provider.
   */
  public static dagger.internal.Provider<PartnerReportCellMessage.Factory> createFactoryProvider(
      PartnerReportCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new PartnerReportCellMessage_Factory_Impl(delegateFactory));
  }
}
