/*
 * Prepare must fill the fields before execute. doInBackground runs AChannelHttp.Send
 * synchronously, and only OnHttpDone marks success. onPostExecute then hands the body or the error
 * text to the listener.
 */
package com.dravevo.purchase.network;

import android.os.AsyncTask;

import com.dravevo.purchase.common.EWwwCommand;
import com.prinera.yovoplugin.channels.AChannelHttp;
import com.prinera.yovoplugin.channels.IChannelHttp;

// one request to the in-app server off the main thread; the answer goes to the listener on the main thread
public class ChannelBase extends AsyncTask<Void, Void, Boolean>
{
	private String m_url = "";
	private boolean m_isPost = true;
	private EWwwCommand me_command;
	private String m_params = "";
	private IChannelBase mi_listener = null;

	private String m_answer = "";

	public void Prepare(String url, boolean isPost, EWwwCommand cmd, String params, IChannelBase listener)
	{
		m_url = url;
		m_isPost = isPost;
		me_command = cmd;
		m_params = params;
		mi_listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... voids)
	{
		// A one-element array so the anonymous listener can set it; this works because Send calls
		// the listener before it returns, on this thread.
		final boolean[] isDone = {false};
		new AChannelHttp().Send(m_url, m_isPost, EWwwCommand.GetString(me_command), m_params, new IChannelHttp()
		{
			@Override
			public void OnHttpDone(String data)
			{
				isDone[0] = true;
				m_answer = data;
			}

			@Override
			public void OnHttpError(String data)
			{
				m_answer = data;
			}
		});
		return isDone[0];
	}

	@Override
	protected void onPostExecute(Boolean isDone)
	{
		// With no listener the answer is dropped.
		if(mi_listener == null) return;

		if(isDone) mi_listener.OnHttpDone(m_answer);
		else mi_listener.OnHttpError(m_answer);
	}
}
