package io.rong.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM kit's event bus (not served): hands each posted event to the registered
 * subscribers.
 */
public class EventBus {
	private final List<Subscriber> subscribers = new ArrayList<Subscriber>();

	public void register(Subscriber subscriber) {
		subscribers.add(subscriber);
	}

	public void post(Object event) {
		for (Subscriber subscriber : new ArrayList<Subscriber>(subscribers)) subscriber.onEvent(event);
	}

	public interface Subscriber {
		void onEvent(Object event);
	}
}
