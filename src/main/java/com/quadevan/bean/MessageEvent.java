/*
 * Immutable carrier of one string, fixed at construction and read directly.
 */
package com.quadevan.bean;

public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
