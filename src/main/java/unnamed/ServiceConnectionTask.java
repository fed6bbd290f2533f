/*
 * Completes a service connection. Under the connection's lock it wraps the binder in a messenger,
 * sets state 2 and starts sending queued requests. If the binder is null or wrapping it throws,
 * the connection fails with code 0.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceConnectionTask implements Runnable {
    public final IBinder binder;
    public final MessengerConnection connection;

    @Override
    public final void run() {
        synchronized (connection) {
            if (binder != null) {
                try {
                    connection.messenger = new BinderMessenger(binder);
                    connection.state = 2;
                    // Queued requests are sent on the owner's executor, not inline in this task.
                    connection.owner.executor.execute(new QueuedRequestSender(connection));
                    return;
                } catch (RemoteException e) {
                    connection.fail(0, e.getMessage());
                    return;
                }
            }
            connection.fail(0, "Null service connection");
        }
    }

    public ServiceConnectionTask(MessengerConnection connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }
}
