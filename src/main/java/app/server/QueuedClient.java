package app.server;

import ch.qos.logback.core.net.server.Client;
import ch.qos.logback.core.spi.ContextAware;

import java.io.Serializable;
import java.util.concurrent.BlockingQueue;

/**
 * Implemented by clients that receive events through their own queue, which is handed to them
 * before they start.
 */
public interface QueuedClient extends Client, ContextAware {

  /**
   * ConcurrentClientRunner passes a new bounded queue for each client.
   */
  public void setEventQueue(BlockingQueue<Serializable> blockingQueue);

  /**
   * Offers an event for delivery to the client.
   *
   * @param event to offer
   * @return true if the event was accepted, false otherwise
   */
  public boolean offerEvent(Serializable event);
}
