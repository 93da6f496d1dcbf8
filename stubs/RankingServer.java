/*
 * Stand-in for the game's ranking server, which is not part of this project: a plain HTTP server
 * on this machine (the JDK's own, no dependency). A POST of a score to /ranking keeps it in memory;
 * a GET of /ranking is the ranking page, highest score first.
 * Start: java stubs/RankingServer.java [port]   (8080 by default, as res/values/strings.xml sets)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankingServer {

	static List<Integer> listScore = Collections.synchronizedList(new ArrayList<Integer>());

	public static void main(String[] args) throws IOException {
		Start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	public static HttpServer Start(int iPort) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", iPort), 0);
		server.createContext("/ranking", RankingServer::Handle);
		server.start();
		return server;
	}

	static void Handle(HttpExchange ex) throws IOException {
		String strBody;
		int iCode = 200;
		if (ex.getRequestMethod().equals("POST")) {
			try {
				listScore.add(Integer.parseInt(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim()));
				strBody = "OK";
			} catch (NumberFormatException e) {
				iCode = 400;
				strBody = "not a score";
			}
		} else {
			List<Integer> listSorted = new ArrayList<Integer>(listScore);
			listSorted.sort(Collections.reverseOrder());
			StringBuilder sb = new StringBuilder("<html><body><h1>RANKING</h1><ol>");
			for (int iScore : listSorted) {
				sb.append("<li>").append(iScore).append("</li>");
			}
			strBody = sb.append("</ol></body></html>").toString();
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		}
		byte[] bytes = strBody.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(iCode, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
