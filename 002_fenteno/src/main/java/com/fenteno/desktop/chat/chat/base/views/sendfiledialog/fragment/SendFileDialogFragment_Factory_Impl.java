/*
 * Adapts SendFileDialogFragment_Factory to the SendFileDialogFragment.Factory interface by
 * forwarding each create call to the delegate's get, with the arguments reordered. The static
 * create and createFactoryProvider methods wrap a new adapter in an InstanceFactory. The returned
 * provider then hands back that same adapter on every get.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment;

import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.io.File;
import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SendFileDialogFragment_Factory_Impl implements SendFileDialogFragment.Factory {
  private final SendFileDialogFragment_Factory delegateFactory;

  SendFileDialogFragment_Factory_Impl(SendFileDialogFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // The arguments are mapped as follows: text becomes title, initialTags becomes chatMentionTag,
  // doSendFiles becomes callback, and requestFocus becomes bindFocus. tags moves from fourth to
  // seventh place. navigator, files, chatId and currentUserId keep their names.
  @Override
  public SendFileDialogFragment create(IChatNavigator navigator, String text, List<? extends File> files,
      List<TagListItem> tags, List<ChatMentionTag> initialTags,
      Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit> doSendFiles,
      Function0<Unit> requestFocus, String chatId, String currentUserId) {
    return delegateFactory.get(navigator, text, files, initialTags, doSendFiles, requestFocus, tags, chatId, currentUserId);
  }

  // The two static methods have the same body and differ only in the declared provider type,
  // javax.inject or dagger.internal. Each call builds a separate adapter around the given
  // delegate.
  public static Provider<SendFileDialogFragment.Factory> create(SendFileDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SendFileDialogFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SendFileDialogFragment.Factory> createFactoryProvider(SendFileDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SendFileDialogFragment_Factory_Impl(delegateFactory));
  }
}
