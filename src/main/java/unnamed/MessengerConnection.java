package unnamed;

import android.os.Message;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * A connection to a messenger service. Requests wait in the queue until the service is connected
 * (state 2); a failed connection (state 4) drops them and keeps the code and reason.
 */
public final class MessengerConnection {
    public final Client owner;
    public final Queue<Message> requests = new ArrayDeque<>();
    public BinderMessenger messenger;
    public int state;
    public int failureCode;
    public String failureReason;

    public MessengerConnection(Client owner) {
        this.owner = owner;
    }

    public synchronized void fail(int code, String reason) {
        state = 4;
        failureCode = code;
        failureReason = reason;
        requests.clear();
    }

    /**
     * The client the connection belongs to; its executor sends the queued requests.
     */
    public static final class Client {
        public final Executor executor;

        public Client(Executor executor) {
            this.executor = executor;
        }
    }
}
