/*
 * Immutable carrier of one message string, set only through the constructor since there is no
 * setter.
 */
package com.belvetor.tfshop.model;

/**
 * EventBus 事件("cart":切换到购物车)
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
