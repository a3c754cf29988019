package com.syvaria.home.launcher.util.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The launcher's fetcher (weather) against a small local server. */
public class HttpFetcherTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/weather");
            byte[] body = (found ? "晴" : "not here").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void missingPagesDoNotHoldUpTheNextRequest() throws Exception {
        final String url = "http://127.0.0.1:" + server.getAddress().getPort();
        final AtomicInteger errors = new AtomicInteger();
        final StringBuilder text = new StringBuilder();
        final HttpFetcher fetcher = new HttpFetcher();
        Thread requests = new Thread(() -> {
            for (int i = 0; i < 3; i++) {
                fetcher.request(new HttpReq(url + (i < 2 ? "/missing" : "/weather"), null), new HttpFetcher.IHttpCallback() {
                    public void completed(HttpContent content) {
                        text.append(new String(content.outStream.toByteArray(), StandardCharsets.UTF_8));
                    }

                    public void error(Exception e) {
                        errors.incrementAndGet();
                    }

                    public void progress(int total, int current) {
                    }
                });
            }
        });
        requests.setDaemon(true);
        requests.start();
        requests.join(30000);
        assertEquals(2, errors.get());
        assertEquals("晴", text.toString());
    }

    @Test
    public void aChunkedAnswerIsReadWhole() throws Exception {
        server.createContext("/chunked", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("多云".getBytes("UTF-8"));
            }
        });
        final StringBuilder text = new StringBuilder();
        new HttpFetcher().request(new HttpReq("http://127.0.0.1:" + server.getAddress().getPort() + "/chunked", null),
                new HttpFetcher.IHttpCallback() {
                    public void completed(HttpContent content) {
                        text.append(new String(content.outStream.toByteArray(), StandardCharsets.UTF_8));
                    }

                    public void error(Exception e) {
                    }

                    public void progress(int total, int current) {
                    }
                });
        assertEquals("多云", text.toString());
    }

    /** Requests the paths in turn on a thread of their own; each ends in a line "error" or its text. */
    private String fetchAll(String... paths) throws Exception {
        final String url = "http://127.0.0.1:" + server.getAddress().getPort();
        final StringBuilder results = new StringBuilder();
        final HttpFetcher fetcher = new HttpFetcher();
        Thread requests = new Thread(() -> {
            for (String path : paths) {
                fetcher.request(new HttpReq(url + path, null), new HttpFetcher.IHttpCallback() {
                    public void completed(HttpContent content) {
                        results.append(content == null || content.outStream == null ? "null" : new String(content.outStream.toByteArray(), StandardCharsets.UTF_8)).append('\n');
                    }

                    public void error(Exception e) {
                        results.append("error\n");
                    }

                    public void progress(int total, int current) {
                    }
                });
            }
        });
        requests.setDaemon(true);
        requests.start();
        requests.join(30000);
        return results.toString();
    }

    @Test
    public void answersCutShortOrNotInGzipAreErrorsAndFreeTheirConnection() throws Exception {
        server.createContext("/cut", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("晴".getBytes("UTF-8"));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.createContext("/plain", exchange -> {
            byte[] body = "晴".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // the fetcher keeps two connections to a host: two not given back would leave none
        assertEquals("error\nerror\nerror\n晴\n", fetchAll("/cut", "/plain", "/plain", "/weather"));
    }

    @Test
    public void anAnswerWithoutContentTypeIsReadAndFreesItsConnection() throws Exception {
        server.createContext("/untyped", exchange -> {
            byte[] body = "晴".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        assertEquals("晴\n晴\n晴\n", fetchAll("/untyped", "/untyped", "/untyped"));
    }
}
