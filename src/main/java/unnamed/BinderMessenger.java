/*
 * Wraps a service binder in a Messenger after checking that the binder speaks the messenger
 * interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Sends messages to a service through its binder, which must be a Messenger's.
 */
public final class BinderMessenger {
    public final Messenger messenger;

    public BinderMessenger(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        // Checking the descriptor first makes a binder of any other interface fail here with a
        // RemoteException that names it, instead of failing at the first send.
        if (!"android.os.IMessenger".equals(descriptor)) {
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        this.messenger = new Messenger(binder);
    }

    public void send(Message message) throws RemoteException {
        messenger.send(message);
    }
}
