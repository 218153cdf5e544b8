/*
 * Runs a logback concurrent server that gives each client the runner's context and its own bounded
 * event queue when the client is configured.
 */
package app.server;

import ch.qos.logback.core.net.server.Client;
import ch.qos.logback.core.net.server.ConcurrentServerRunner;
import ch.qos.logback.core.net.server.ServerListener;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;

public class ConcurrentClientRunner extends ConcurrentServerRunner {

  public final int capacity;

  @Override
  public boolean configureClient(Client client) {
    QueuedClient queuedClient = (QueuedClient) client;
    queuedClient.setContext(getContext());
    // Each client gets a separate queue of the same fixed capacity, and a capacity of zero or less
    // makes the ArrayBlockingQueue constructor throw IllegalArgumentException.
    queuedClient.setEventQueue(new ArrayBlockingQueue<>(capacity));
    return true;
  }

  public ConcurrentClientRunner(ServerListener<QueuedClient> listener, Executor executor,
                                int capacity) {
    super(listener, executor);
    this.capacity = capacity;
  }
}
