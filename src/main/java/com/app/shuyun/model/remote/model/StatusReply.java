/*
 * Status reply whose noad field is another StatusReply, so replies can nest.
 */
package com.app.shuyun.model.remote.model;

public class StatusReply {
	
	public int status;
	public String msg;
	
	public StatusReply noad;
}
