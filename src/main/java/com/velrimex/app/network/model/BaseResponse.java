/*
 * A generic holder that Gson fills from a server reply, with a status code, a message and a typed
 * payload.
 */
package com.velrimex.app.network.model;

/**
 * Envelope of every server answer. Code 1 means success; msg explains any other code.
 */
public class BaseResponse<T> {

    public int code;
    public String msg;
    public T data;
}
