/*
 * Implements TextCellMessage.Factory by passing each message to a TextCellMessage_Factory, which
 * supplies the remaining dependencies. The static methods wrap one such implementation in a
 * provider so it can be injected wherever the factory interface is asked for.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class TextCellMessage_Factory_Impl implements TextCellMessage.Factory {
  private final TextCellMessage_Factory delegateFactory;

  TextCellMessage_Factory_Impl(TextCellMessage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TextCellMessage create(BaseMessageModel message) {
    return delegateFactory.get(message);
  }

  /**
   * Both static methods build a new implementation around the given delegate. They differ only in
   * whether they return the javax.inject or the Dagger provider type.
   */
  public static Provider<TextCellMessage.Factory> create(TextCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new TextCellMessage_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TextCellMessage.Factory> createFactoryProvider(
      TextCellMessage_Factory delegateFactory) {
    return InstanceFactory.create(new TextCellMessage_Factory_Impl(delegateFactory));
  }
}
