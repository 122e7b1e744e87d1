/*
 * The two outcomes of one request: answer body or error text.
 */
package com.prinera.yovoplugin.channels;

public interface IChannelHttp {
    void OnHttpDone(String data);
    void OnHttpError(String data);
}
