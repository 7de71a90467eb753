/*
 * Stand-in for the chat SDK's event bus (not served by any registry): hands on to
 * org.greenrobot:eventbus, so subscribers mark their methods with @Subscribe.
 */
package cn.jpush.im.android.eventbus;

public final class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final org.greenrobot.eventbus.EventBus bus = new org.greenrobot.eventbus.EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
