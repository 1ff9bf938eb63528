/*
 * Entry point where a producer hands over each new event.
 */
package io.github.calronex.event;

public interface EventSource<T> {

    void newEvent(T event);

}
