/*
 * Adapts CommentMessageCell_Factory to the CommentMessageCell.Factory interface, so code asking
 * for that interface can build cells from an item and its list.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.cells;

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javafx.collections.ObservableList;

import javax.inject.Provider;

@DaggerGenerated
public final class CommentMessageCell_Factory_Impl implements CommentMessageCell.Factory {
  private final CommentMessageCell_Factory delegateFactory;

  CommentMessageCell_Factory_Impl(CommentMessageCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CommentMessageCell create(BaseMessageModel item,
      ObservableList<BaseMessageModel> items) {
    // Arguments pass through unchanged; the injected dependencies are resolved inside the
    // delegate.
    return delegateFactory.get(item, items);
  }

  public static Provider<CommentMessageCell.Factory> create(
      CommentMessageCell_Factory delegateFactory) {
    return InstanceFactory.create(new CommentMessageCell_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create but typed as Dagger's internal Provider; both wrap a single Impl, which
   * InstanceFactory returns on every get.
   */
  public static dagger.internal.Provider<CommentMessageCell.Factory> createFactoryProvider(
      CommentMessageCell_Factory delegateFactory) {
    return InstanceFactory.create(new CommentMessageCell_Factory_Impl(delegateFactory));
  }
}
