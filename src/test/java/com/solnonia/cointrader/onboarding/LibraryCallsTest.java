/*
 * Calls two libraries through the app's wrappers. Initiate is given the URL of a local JSON-RPC
 * server and leaves a web3j client in a static field, and one real request must round-trip through
 * it. NetParams maps a name to bitcoinj network parameters: "production" gives mainnet and
 * "testnet" gives testnet.
 */
package com.solnonia.cointrader.onboarding;

import static org.junit.Assert.assertEquals;

import bitcoinj.btc.NetParams;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import miveria.web3j.Initiate;

import org.bitcoinj.core.NetworkParameters;
import org.junit.Test;

/** The web3j client of an RPC URL, and the bitcoinj network of a name. */
public class LibraryCallsTest {
    @Test
    public void web3jClientTalksToItsRpcUrlAndNetParamsPicksTheNetwork() throws Exception {
        // Port 0 lets the OS pick a free port on the loopback address, which is read back for the
        // URL.
        HttpServer rpc = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        rpc.createContext("/", exchange -> { // a JSON-RPC node answering the request's method with its id
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The id and method are cut out of the body with regexes. For a body carrying
            // "method":"web3_clientVersion" and "id":1, the reply is
            // {"jsonrpc":"2.0","id":1,"result":"web3_clientVersion"}, so the client version read
            // back is the method name.
            String id = request.replaceAll(".*\"id\":(\\d+).*", "$1");
            byte[] reply = ("{\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"result\":\"" + request.replaceAll(".*\"method\":\"(\\w+)\".*", "$1") + "\"}").getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        rpc.start();
        try {
            // The constructor's side effect, the static sWeb3jInstance, is what the next line
            // uses.
            new Initiate("http://localhost:" + rpc.getAddress().getPort());
            assertEquals("web3_clientVersion", Initiate.sWeb3jInstance.web3ClientVersion().send().getWeb3ClientVersion());
        } finally {
            // Stopped in finally so the server shuts down even when the assertion fails.
            rpc.stop(0);
        }
        assertEquals(NetworkParameters.ID_MAINNET, new NetParams().getParams("production").getId());
        assertEquals(NetworkParameters.ID_TESTNET, new NetParams().getParams("testnet").getId());
    }
}
