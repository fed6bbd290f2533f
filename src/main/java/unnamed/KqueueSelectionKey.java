/*
 * Holds one channel's registration with KqueueSelector. Changes to the interest set are passed
 * straight to the selector through updateKeyInterest. readySet is a plain field that the selector
 * fills, and readyOps only reports it.
 */
package unnamed;

import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelectionKey;

import jnr.enxio.channels.NativeSelectableChannel;

/**
 * A key of KqueueSelector: the operations asked for (interestSet) and those found ready (readySet)
 * on the channel's file descriptor.
 */
public final class KqueueSelectionKey extends AbstractSelectionKey {
    public final KqueueSelector selector;
    public final NativeSelectableChannel channel;
    public int interestSet;
    public int readySet;

    public KqueueSelectionKey(KqueueSelector selector, NativeSelectableChannel channel, int ops) {
        this.selector = selector;
        this.channel = channel;
        this.interestSet = ops;
    }

    public int getFd() {
        return channel.getFD();
    }

    @Override
    public SelectableChannel channel() {
        // The channel is cast on each call, so a NativeSelectableChannel that is not also a
        // SelectableChannel throws ClassCastException here.
        return (SelectableChannel) channel;
    }

    @Override
    public Selector selector() {
        return selector;
    }

    @Override
    public int interestOps() {
        return interestSet;
    }

    @Override
    public SelectionKey interestOps(int ops) {
        // The field is set before updateKeyInterest so the selector reads the new operations from
        // this key. The ops are not checked against the channel's valid operations.
        interestSet = ops;
        selector.updateKeyInterest(this);
        return this;
    }

    @Override
    public int readyOps() {
        return readySet;
    }
}
