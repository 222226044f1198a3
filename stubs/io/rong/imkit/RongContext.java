package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.eventbus.EventBus;
import io.rong.imkit.cache.RongCache;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the RongCloud IM kit (not served): the kit's context, caches, background thread,
 * and the providers registered for message types and for input.
 */
public class RongContext extends ContextWrapper {
	private static RongContext instance;

	private final ExecutorService background = Executors.newSingleThreadExecutor();
	private final RongCache<String, UserInfo> userInfoCache = new RongCache<String, UserInfo>();
	private final RongCache<String, PublicServiceProfile> publicServiceInfoCache = new RongCache<String, PublicServiceProfile>();
	private final EventBus eventBus = new EventBus();
	private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates =
			new HashMap<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider>();
	InputProvider.MainInputProvider primaryInputProvider;

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		instance = new RongContext(context.getApplicationContext());
	}

	public static RongContext getInstance() {
		return instance;
	}

	public void executorBackground(Runnable runnable) {
		background.execute(runnable);
	}

	public RongCache<String, UserInfo> getUserInfoCache() {
		return userInfoCache;
	}

	public RongCache<String, PublicServiceProfile> getPublicServiceInfoCache() {
		return publicServiceInfoCache;
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	void registerMessageTemplate(Class<? extends MessageContent> type, IContainerItemProvider.MessageProvider provider) {
		templates.put(type, provider);
	}

	public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
		return templates.get(type);
	}

	public InputProvider.MainInputProvider getPrimaryInputProvider() {
		return primaryInputProvider;
	}
}
