/*
 * Process-wide holder that binds to LoaderService and delivers Messages to it, queuing any sent
 * before the connection is ready. initialize must run before getInstance returns anything but
 * null, and its constructor starts binding at once with BIND_AUTO_CREATE. When onServiceConnected
 * fires, queued messages go out in the order they were sent. After a disconnect, new messages
 * queue again until the next connection, and unbind drops whatever is still queued.
 */
package com.lanvelia.paokfc.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.LinkedList;

public class LoaderServiceClient {

	private Intent bindIntent;
	private boolean bound;
	private Context context;
	private ServiceConnection serviceConnection;
	LinkedList<Message> pendingMessages;
	Messenger serviceMessenger;

	private static LoaderServiceClient instance;

	/**
	 * Each call builds a new client and starts a new binding, replacing the instance that
	 * getInstance returns.
	 */
	public static void initialize(Context context) {
		instance = new LoaderServiceClient(context);
	}
	
	public static LoaderServiceClient getInstance() {
		return instance;
	}

	public void unbind() {
		if (bound) {
			context.unbindService(serviceConnection);
			bound = false;
		}
		serviceMessenger = null;
		// Messages queued before a connection was made are discarded here and never reach the
		// service.
		pendingMessages.clear();
	}

	private LoaderServiceClient(Context ctx) {
		context = ctx;
		pendingMessages = new LinkedList<Message>();
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				// The messenger is set before the loop, so sendMessage sends each queued message
				// directly instead of adding it back to the list being iterated.
				serviceMessenger = new Messenger(service);
				// Send all the pending messages
				Iterator<Message> itPendingMessages = pendingMessages.iterator();
				while (itPendingMessages.hasNext()) {
					Message msg = itPendingMessages.next();
					sendMessage(msg);
					// Removing through the iterator keeps the iteration valid while the queue
					// empties in send order.
					itPendingMessages.remove();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

				// Later sends fall into the pending queue until onServiceConnected runs again.
				serviceMessenger = null;
			}

		};
		bindIntent = new Intent(context, LoaderService.class);
		// bound records whether bindService succeeded; when it is false, unbind skips
		// unbindService.
		bound = context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);

	}
	
    public void sendMessage( Message msg )
    {
        if( serviceMessenger != null )
        {
            try
            {
                serviceMessenger.send( msg );
            }
            catch( RemoteException e )
            {
                e.printStackTrace();
            }
        }
        else
        {
            // The queue has no size limit and keeps messages only until a connection arrives or
            // unbind clears it.
            pendingMessages.add( msg );
        }
    }

    /**
     * Message.obtain with a null handler only sets the code; the codes are the ones
     * LoaderService's handler switches on.
     */
    public void sendMessageWithData(int messageWhat, Bundle data )
    {
        Message msg = Message.obtain( null, messageWhat );
        msg.setData( data );
        sendMessage( msg );
    }

    public void sendMessageWithDataAndReplyTo(int messageWhat, Bundle data, Messenger replyTo )
    {
        Message msg = Message.obtain( null, messageWhat );
        msg.setData( data );
        msg.replyTo = replyTo;
        sendMessage( msg );
    }

    public void sendMessageWithReplyTo(int messageWhat, Messenger replyTo )
    {
        Message msg = Message.obtain( null, messageWhat );
        msg.replyTo = replyTo;
        sendMessage( msg );
    }
	
}
