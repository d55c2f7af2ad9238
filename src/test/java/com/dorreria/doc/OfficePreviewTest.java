/*
 * Starts a small HTTP server on a free local port before the Spring context is built and points
 * office.convert.url at it, so /file/viewFile can turn an uploaded .docx into a PDF. The server
 * reads and discards each request body and answers a blank one-page PDF made with PDFBox. The test
 * checks the preview starts with the PDF signature and that the contract view for pmconId 5 yields
 * text containing "PmPmcon". The server is kept in a static field and stopped after all tests.
 */
package com.dorreria.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/** Office files previewed through a conversion server (office.convert.url), plain and with the contract watermark. */
class OfficePreviewTest extends DocTestSupport {

	/**
	 * Static because the property source method is static and runs before any instance exists, and
	 * the AfterAll method must reach the same server.
	 */
	private static HttpServer converter;

	/** A conversion server on this machine that answers every file with a one-page PDF. */
	@DynamicPropertySource
	static void converterUrl(DynamicPropertyRegistry registry) throws Exception {
		// Port 0 lets the system choose a free port; the real one is read back when the property
		// is registered.
		converter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		converter.createContext("/convert", exchange -> {
			// The request body is read to its end before any answer is written.
			exchange.getRequestBody().readAllBytes();
			ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			try (PDDocument doc = new PDDocument()) {
				doc.addPage(new PDPage());
				doc.save(pdf);
			}
			// The PDF is fully built in memory first, so its exact length can be sent as the
			// content length.
			exchange.sendResponseHeaders(200, pdf.size());
			exchange.getResponseBody().write(pdf.toByteArray());
			exchange.close();
		});
		converter.start();
		registry.add("office.convert.url", () -> "http://127.0.0.1:" + converter.getAddress().getPort() + "/convert");
	}

	@AfterAll
	static void stopConverter() {
		converter.stop(0);
	}

	private byte[] getBytes(String path) throws Exception {
		HttpResponse<byte[]> res = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).GET().build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, res.statusCode());
		return res.body();
	}

	@Test
	void officeFileIsPreviewedAsPdfAndContractCarriesWatermark() throws Exception {
		long v = uploadVersion("c" + tag + ".docx", randomBytes(1000));
		String pdf = new String(getBytes("/file/viewFile/" + v));
		// On failure the message gives the length and up to 60 leading characters, with anything
		// outside printable ASCII shown as "?".
		assertTrue(pdf.startsWith("%PDF"), pdf.length() + ":" + pdf.substring(0, Math.min(60, pdf.length())).replaceAll("[^ -~]", "?"));
		try (PDDocument marked = PDDocument.load(getBytes("/file/loadContractFile/" + v + "?pmconId=5"))) {
			// Whitespace is stripped because extracted text may split the watermark word with
			// spaces or line breaks.
			String text = new PDFTextStripper().getText(marked).replaceAll("\\s", "");
			assertTrue(text.contains("PmPmcon"), text);
		}
	}
}
