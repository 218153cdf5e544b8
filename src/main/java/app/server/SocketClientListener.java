/*
 * Server socket listener that wraps each accepted socket and its id in a SocketClient, and passes
 * the bound server socket to the logback base class.
 */
package app.server;

import ch.qos.logback.core.net.server.Client;
import ch.qos.logback.core.net.server.ServerSocketListener;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketClientListener extends ServerSocketListener {

  @Override
  public Client createClient(String id, Socket socket) throws IOException {
    return new SocketClient(id, socket);
  }

  public SocketClientListener(ServerSocket serverSocket) {
    super(serverSocket);
  }
}
