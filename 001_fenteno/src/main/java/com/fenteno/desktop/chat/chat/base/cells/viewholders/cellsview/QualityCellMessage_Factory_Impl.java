/*
 * Implements the nested QualityCellMessage.Factory interface by forwarding to
 * QualityCellMessage_Factory. Callers supply only the message model, and the delegate supplies the
 * services. Both static methods wrap a new adapter in a provider.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class QualityCellMessage_Factory_Impl implements QualityCellMessage.Factory {
  private final QualityCellMessage_Factory delegateFactory;

  QualityCellMessage_Factory_Impl(QualityCellMessage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public QualityCellMessage create(BaseMessageModel messageModel) {
    // Each call produces a new cell, because the delegate constructs one every time.
    return delegateFactory.get(messageModel);
  }

  public static Provider<QualityCellMessage.Factory> create(
      QualityCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new QualityCellMessage_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create, typed as dagger.internal.Provider.
   */
  public static dagger.internal.Provider<QualityCellMessage.Factory> createFactoryProvider(
      QualityCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new QualityCellMessage_Factory_Impl(delegateFactory));
  }
}
