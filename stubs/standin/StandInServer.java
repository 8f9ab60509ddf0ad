/*
 * Stand-in for the two servers the SDK talks to, on loopback (the JDK's HttpServer):
 * - the log-collection server that DHLogInit's url points at: /log keeps each body and answers 200;
 * - the platform server named by the manifest's DH_PLATFORM_URL (port PLATFORM_PORT):
 *   /platform/login answers an account for the openId it got, /platform/order answers the price
 *   and product name it got with a new order number as dh_order.
 * Stopping it is how a test makes a post fail.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    /** The port that the manifest's DH_PLATFORM_URL names. */
    public static final int PLATFORM_PORT = 38311;

    private final HttpServer server;
    private final Map<String,List<String>> bodies = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    private StandInServer(int port) throws IOException{
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),port),0);
        server.createContext("/",this::handle);
        server.start();
    }

    /** Starts it on port, 0 for any free one. */
    public static StandInServer start(int port) throws IOException{
        return new StandInServer(port);
    }

    /** The log-collection url. */
    public String url(){
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
    }

    /** The bodies POSTed to path so far, oldest first. */
    public List<String> bodies(String path){
        return bodies.computeIfAbsent(path,key -> new CopyOnWriteArrayList<>());
    }

    public void stop(){
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException{
        String path = exchange.getRequestURI().getPath();
        String body;
        try(InputStream in = exchange.getRequestBody()){
            body = new String(in.readAllBytes(),StandardCharsets.UTF_8);
        }
        bodies(path).add(body);
        String answer;
        int status = 200;
        if(path.equals("/log")){
            answer = "ok";
        }else if(path.equals("/platform/login")){
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonObject account = new JsonObject();
            account.addProperty("accountId","acc_" + request.get("openId").getAsString());
            account.addProperty("token",UUID.randomUUID().toString());
            answer = account.toString();
        }else if(path.equals("/platform/order")){
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonObject order = new JsonObject();
            order.add("price",request.get("price"));
            order.add("proName",request.get("proName"));
            order.addProperty("dh_order","DH" + System.currentTimeMillis() + orders.incrementAndGet());
            answer = order.toString();
        }else{
            status = 404;
            answer = "no such path";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status,bytes.length);
        try(OutputStream out = exchange.getResponseBody()){
            out.write(bytes);
        }
    }
}
