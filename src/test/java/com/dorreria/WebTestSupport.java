package com.dorreria;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs the program on a random port against MariaDB; each test gets its own browser-like client
 * (cookies kept, redirects not followed) and logs in through the login route.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class WebTestSupport {

	@LocalServerPort
	protected int port;

	@Autowired
	protected JdbcTemplate jdbc;

	protected final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NEVER).build();

	protected HttpResponse<String> get(String path) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).GET().build(),
				HttpResponse.BodyHandlers.ofString());
	}

	/** Posts form fields given as name, value, name, value ... */
	protected HttpResponse<String> post(String path, String... fields) throws IOException, InterruptedException {
		StringJoiner form = new StringJoiner("&");
		for (int i = 0; i + 1 < fields.length; i += 2) {
			form.add(URLEncoder.encode(fields[i], StandardCharsets.UTF_8) + "="
					+ URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts form fields as post does and reads the JSON answer. */
	protected JSONObject json(String path, String... fields) throws IOException, InterruptedException {
		return JSON.parseObject(post(path, fields).body());
	}

	/** Logs in as the seeded admin and opens the main frame, which builds the session's user. */
	protected HttpResponse<String> loginAsAdmin() throws IOException, InterruptedException {
		post("/login", "loginName", "admin", "password", "123");
		return get("/");
	}
}
