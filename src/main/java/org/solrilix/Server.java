/*
 * Starts a TCP listener that accepts connections forever and runs each one on a new Handlers
 * thread, all sharing one Router. Routes are registered in the constructor, before run starts
 * accepting, so every handler sees the full route table.
 */
package org.solrilix;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.solrilix.routes.GetVideos;
import org.solrilix.rpc.router.Router;

public class Server implements Runnable {

    private int port;
    private ServerSocket serverSocket;
    private Router router;
    private GetVideos videos;

    public Server(int port) {
        videos  = new GetVideos();
        router = new Router();
        init();

        this.port = port;
    }

    public void init() {
        GetVideos.init(router);
        router.GET("getVideo", videos.getMethod("getVideo"));
    }
    
    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket(port);
        } catch (IOException failed_server) {
            System.out.println("Failed to run server");
        }

        while (true) {
            try {
                var socket = serverSocket.accept();

                var handler = new Handlers(socket, router);

                // A failed accept is only logged, and the loop keeps accepting.
                new Thread(handler).start();
            } catch (IOException e) {
                System.out.println("Socket closed");
            }
        }
    }

    public static void main(String[] args) {
        new Thread(new Server(3000)).start();
    }

}
