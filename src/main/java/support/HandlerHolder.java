/*
 * A single static slot, null until MainActivity.onCreate fills it; every later onCreate replaces
 * it.
 */
package support;

import app.handler.ActivityMessageHandler;

/**
 * Holds the command handler that MainActivity creates; native code posts its commands here
 * (msg.arg1 the command, msg.obj its value).
 */
public final class HandlerHolder {
    public static ActivityMessageHandler handler;
}
