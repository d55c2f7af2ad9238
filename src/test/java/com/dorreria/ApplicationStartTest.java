/*
 * Boots the whole application on a random port and sends one GET to the root path through the
 * injected TestRestTemplate. Any status below 500 passes, so a redirect or a refusal still counts
 * as a running server, and the status appears in the failure message.
 */
package com.dorreria;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

/**
 * The program starts against MariaDB and its server answers on its port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationStartTest {

	@Autowired
	private TestRestTemplate rest;

	@Test
	void serverAnswers() {
		ResponseEntity<String> answer = rest.getForEntity("/", String.class);
		assertTrue(answer.getStatusCodeValue() < 500, "status " + answer.getStatusCodeValue());
	}
}
