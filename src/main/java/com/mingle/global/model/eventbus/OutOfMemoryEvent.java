package com.mingle.global.model.eventbus;

/**
 * Posted when memory runs out, so caches are released.
 */
public class OutOfMemoryEvent {
}
