// Stand-in for AndroidEventBus's EventBus (not served): hands delivery on to greenrobot EventBus 2.4.
package org.simple.eventbus;

import de.greenrobot.event.EventBusException;

/**
 * Delivers through greenrobot's default bus, so subscribers receive events in onEvent* methods
 * such as onEventMainThread. A tag is not kept: a tagged post goes to the same methods.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        try {
            de.greenrobot.event.EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // greenrobot refuses a subscriber without onEvent* methods; there is nothing to deliver to it.
        }
    }

    public void unregister(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public void post(Object event, String tag) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
