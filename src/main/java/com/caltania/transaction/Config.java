/*
 * Holds the constants that TransactionManager uses to build the server base URL, and that
 * Transaction uses for its HTTP method and timeouts.
 */
package com.caltania.transaction;

public class Config 
{
	//
	// Communicate with server
	//
	
	public static final Boolean securedTransport 	= true;
	public static final 	String serverUrl 		= "api.aquarium-game.example";
	public static final 	String serverPath 		= "main.aspx";
	/**
	 * Empty, so no port is added to the URL.
	 */
	public static final 	String serverPort 		= "";
	public static final   	String serverHttpMethod = "GET";
	public static final 	int serverTimeout 		= 15000; // 15s
	
	public static final String addressFAQ	 		= "http://www.studio-site.example/support/mobile/faq.html";
}
