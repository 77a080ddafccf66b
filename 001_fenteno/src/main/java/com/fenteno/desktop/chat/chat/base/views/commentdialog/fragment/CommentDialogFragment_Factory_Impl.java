/*
 * Adapts a CommentDialogFragment_Factory to the CommentDialogFragment.Factory interface. Code that
 * holds that interface then supplies only the seven per-dialog values, and the delegate adds the
 * injected dependencies.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.app.enums.ChatMessageType;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.joda.time.DateTime;

@DaggerGenerated
public final class CommentDialogFragment_Factory_Impl implements CommentDialogFragment.Factory {
  private final CommentDialogFragment_Factory delegateFactory;

  CommentDialogFragment_Factory_Impl(CommentDialogFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Forwards all seven arguments in the same order, so the interface and get() must keep matching
   * parameter lists.
   */
  @Override
  public CommentDialogFragment create(IChatNavigator navigator, String chatID,
      String messageID, ChatMessageType messageType, DateTime messageCommentsLastReadTime,
      ChatContactType chatContactType, Function0<Unit> doOnClose) {
    return delegateFactory.get(navigator, chatID, messageID, messageType, messageCommentsLastReadTime, chatContactType, doOnClose);
  }

  /**
   * Wraps one new adapter in InstanceFactory, so the returned Provider gives back that same
   * adapter on every get().
   */
  public static Provider<CommentDialogFragment.Factory> create(
      CommentDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new CommentDialogFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create() but returns it as the dagger.internal Provider type rather
   * than the javax.inject one.
   */
  public static dagger.internal.Provider<CommentDialogFragment.Factory> createFactoryProvider(
      CommentDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new CommentDialogFragment_Factory_Impl(delegateFactory));
  }
}
