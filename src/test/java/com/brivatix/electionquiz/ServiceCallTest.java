/*
 * Checks ServiceCall against a real local HTTP server. A POST of a JSON StringEntity to an echo
 * handler must return the echoed reply and record its status. A GET to the same address after the
 * server stops must return an empty string rather than throw.
 */
package com.brivatix.electionquiz;

import static org.junit.Assert.assertEquals;

import com.brivatix.electionquiz.servicecall.ServiceCall;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallTest {

    @Test
    public void postSendsJsonWithHeadersAndGetWithNoServerReturnsEmpty() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            // The reply echoes the Content-type and Access request headers and then the body, so
            // one string checks all three.
            byte[] body = (exchange.getRequestHeaders().getFirst("Content-type") + " " + exchange.getRequestHeaders().getFirst("Access")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/echo";
        try {
            String reply = new ServiceCall(RuntimeEnvironment.getApplication(), url, new StringEntity("{\"vote\":1}")).getHttpPostServiceResponse();
            assertEquals("application/json application/json {\"vote\":1}", reply);
            // status_code is static, so it holds the status of the most recent call across all
            // ServiceCall instances.
            assertEquals(201, ServiceCall.status_code);
        } finally {
            server.stop(0);
        }
        // With nothing listening any more, the connection fails and the GET gives "".
        assertEquals("", new ServiceCall(RuntimeEnvironment.getApplication(), url, null).getHttpGetServiceResponse());
    }
}
