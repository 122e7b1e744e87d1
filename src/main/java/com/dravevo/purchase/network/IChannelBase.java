package com.dravevo.purchase.network;

// the in-app server's answer, on the main thread
public interface IChannelBase
{
	void OnHttpDone(String dataPart);
	void OnHttpError(String error);
}
