/*
 * Stand-in for OkGo's base request type (com.lzy.okgo.request.base.Request<T, R>): T is the
 * response type, R the concrete request type. The app's request callbacks only name the type
 * (onStart(Request<T, ? extends Request>)), so it is an empty abstract type.
 */
package com.lzy.okgo.request.base;

import java.io.Serializable;

/**
 * Empty, unlike OkGo's request-building Request.
 */
public abstract class Request<T, R extends Request> implements Serializable {
}
