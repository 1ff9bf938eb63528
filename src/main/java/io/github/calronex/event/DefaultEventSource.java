/*
 * Hands each event to its listeners on the caller's thread. The copy-on-write list lets subscribe
 * run while newEvent is iterating; a listener added that way misses the event in progress.
 */
package io.github.calronex.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every event goes to each subscriber, in subscription order.
 */
public class DefaultEventSource<T> implements EventSource<T> {

    protected final List<EventListener<T>> eventListeners = new CopyOnWriteArrayList<>();

    public void subscribe(EventListener<T> eventListener) {
        eventListeners.add(eventListener);
    }

    @Override
    public void newEvent(T event) {
        eventListeners.forEach(eventListener -> eventListener.publish(event));
    }
}
