package com.zdb.msg_client.message.service;

import java.io.Serializable;

/**
 * Stand-in for the message-client library's push connection parameters (broker host and port,
 * login, passcode, destination channel), passed to the push service as a Serializable extra.
 */
public class ClientParamBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String host;
	private int port;
	private String login;
	private String passcode;
	private String destination;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getLogin() {
		return login;
	}

	public String getPasscode() {
		return passcode;
	}

	public String getDestination() {
		return destination;
	}
}
