/*
 * Extends the generic event source with listeners keyed by template mark, so each result reaches
 * the catch-all subscribers and then those registered for its mark.
 */
package io.github.calronex.gateway.event;

import io.github.calronex.event.DefaultEventSource;
import io.github.calronex.event.EventListener;
import io.github.calronex.template.TemplateResult;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateEventSource extends DefaultEventSource<TemplateEvent> {

    /**
     * event handler：<templateMark, handlers>
     */
    protected final ConcurrentHashMap<String, Set<EventListener<TemplateEvent>>> handlerMap = new ConcurrentHashMap<>();

    public void subscribe(String templateMark, EventListener<TemplateEvent> eventListener) {
        // compute runs atomically per key, so two concurrent subscribes for a new mark share one
        // set; marks must not be null, because ConcurrentHashMap rejects null keys.
        handlerMap.compute(templateMark, (key, eventHandlers) -> {
            if (eventHandlers == null) {
                eventHandlers = ConcurrentHashMap.newKeySet();
            }
            eventHandlers.add(eventListener);
            return eventHandlers;
        });
    }

    @Override
    public void newEvent(TemplateEvent event) {
        // Catch-all listeners run first, and a listener registered both ways receives the event
        // twice.
        super.newEvent(event);
        TemplateResult templateResult = event.getTemplateResult();
        handlerMap.getOrDefault(templateResult.getTemplateMark(), Set.of())
                .forEach(eventListener -> eventListener.publish(event));
    }
}
