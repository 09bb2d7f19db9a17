package com.sinyee.jalnoren.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for the app framework's event bus: events, each under a tag, over one RxJava subject.
 */
public class RxBus {
    /** The tag of events posted without one. */
    public static final String DEFAULT_TAG = "";
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object[]> subject = PublishSubject.<Object[]>create().toSerialized();

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        post(DEFAULT_TAG, event);
    }

    public void post(String tag, Object event) {
        subject.onNext(new Object[]{tag, event});
    }

    /** The events of this tag and type, from now on. */
    public <T> Observable<T> toObservable(String tag, Class<T> type) {
        return subject.filter(e -> tag.equals(e[0]) && type.isInstance(e[1])).map(e -> type.cast(e[1]));
    }
}
