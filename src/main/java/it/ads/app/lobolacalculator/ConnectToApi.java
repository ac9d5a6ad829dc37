/*
 * Fetches a URL's body for callers that may be on the main thread. A worker thread connects with
 * ten-second connect and read limits and stores the text, and postCall joins it before returning,
 * so the call blocks until the worker is done.
 */
package it.ads.app.lobolacalculator;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/**
 * Requests a URL as written and returns the body, "" on any failure. Callers may be on the main
 * thread, so the request runs on a thread of its own and the caller waits for it.
 */
public class ConnectToApi {

	public String postCall(final String url) {
		// The one-slot array carries the body from the worker to the caller, and join makes the
		// worker's write visible before it is read.
		final String[] body = { "" };
		Thread request = new Thread(new Runnable() {
			public void run() {
				try {
					URLConnection connection = new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					InputStream in = connection.getInputStream();
					// The \\A delimiter matches only at the start of input, so next() returns the
					// whole stream as one token; an empty body gives no token and the result stays
					// "".
					Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
					body[0] = scanner.hasNext() ? scanner.next() : "";
					in.close();
				} catch (Exception e) {
					body[0] = "";
				}
			}
		});
		request.start();
		try {
			request.join();
		} catch (InterruptedException e) {
			return "";
		}
		return body[0];
	}
}
