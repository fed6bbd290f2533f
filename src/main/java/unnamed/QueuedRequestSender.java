/*
 * Sends the requests waiting on a connected MessengerConnection, in queue order, on whatever
 * thread runs it.
 */
package unnamed;

import android.os.Message;
import android.os.RemoteException;

/**
 * Sends the requests queued on a connected MessengerConnection; a failed send fails the connection.
 */
public final class QueuedRequestSender implements Runnable {
    public final MessengerConnection connection;

    public QueuedRequestSender(MessengerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // This takes the connection's lock, the same lock fail takes, so no state change or queue
        // clear can happen in the middle of the loop.
        synchronized (connection) {
            Message request;
            // The state is checked before each poll. A failed send sets state 4 and clears the
            // queue, which ends the loop. Requests queued while the state is not 2 are left
            // waiting.
            while (connection.state == 2 && (request = connection.requests.poll()) != null) {
                try {
                    connection.messenger.send(request);
                } catch (RemoteException e) {
                    connection.fail(0, e.getMessage());
                }
            }
        }
    }
}
