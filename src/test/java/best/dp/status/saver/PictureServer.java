/*
 * Runs a loopback HTTP server whose single handler records each request path and answers every
 * path with the same JPEG. The constructor starts the server and points StatusesData.BASE_URL at
 * it, so it must be built before the app fetches any pictures. asked waits on the recorded paths,
 * and close stops the server.
 */
package best.dp.status.saver;

import best.dp.status.saver.utils.StatusesData;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The DP pictures' server on this machine, which StatusesData.BASE_URL points at while it runs:
 * every path answers a small JPEG, and the paths asked for are kept.
 */
public final class PictureServer implements AutoCloseable {

    private final HttpServer server;
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    public PictureServer() throws IOException {
        byte[] picture = TestApp.jpeg(0);
        // Port 0 lets the system pick a free port, and BASE_URL below is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        StatusesData.BASE_URL = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** Lets the app run until path has been asked for, for at most five seconds. */
    public boolean asked(String path) throws InterruptedException {
        // Runs up to 100 rounds of 10 ms of looper time plus 40 ms of real sleep, about five
        // seconds in all. The looper lets posted app work run, and the sleep gives the server
        // thread time to record the path.
        for (int i = 0; i < 100 && !asked.contains(path); i++) {
            TestApp.idle(10);
            Thread.sleep(40);
        }
        return asked.contains(path);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
