package io.github.calronex.event;

/**
 * Single abstract method, so a lambda or method reference can subscribe.
 */
public interface EventListener<T> {

    void publish(T event);

}
