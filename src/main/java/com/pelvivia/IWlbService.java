/*
 * Binder interface with a single call, addEvent(String). Stub is the service-side Binder: it
 * unpacks incoming transactions and calls its own addEvent. Proxy is the client-side wrapper: it
 * writes the string into a Parcel and sends it through the remote IBinder. asInterface returns the
 * Stub itself to callers in the same process and wraps any other binder in a Proxy. Both sides
 * must agree on DESCRIPTOR and TRANSACTION_addEvent for a call to land.
 */
package com.pelvivia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWlbService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IWlbService
    {
        /**
         * The Proxy writes this value as the interface token, and enforceInterface checks it. If
         * the two sides use different values, the call fails with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.pelvivia.IWlbService";

        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registering the stub under DESCRIPTOR lets queryLocalInterface find it for callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.pelvivia.IWlbService interface,
         * generating a proxy if needed.
         */
        public static IWlbService asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process, the call goes straight to the object with no Parcel
            // marshalling.
            if (((iin != null) && (iin instanceof IWlbService))) {
                return ((IWlbService) iin);
            }
            // Any other binder gets a new Proxy on each call to asInterface.
            return new IWlbService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers descriptor queries made through the binder framework.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addEvent:
                {
                    // The token is checked before any argument is read, so a caller using a
                    // different descriptor never reaches addEvent.
                    data.enforceInterface(DESCRIPTOR);
                    String custom = data.readString();
                    this.addEvent(custom);
                    // Writing no-exception is what lets the Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The offset from FIRST_CALL_TRANSACTION has to match on both sides of the connection.
         */
        static final int TRANSACTION_addEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);

        private static class Proxy implements IWlbService {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void addEvent(String custom) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(custom);
                    // Flags 0 make the call synchronous, so the caller blocks until the stub's
                    // addEvent returns.
                    mRemote.transact(Stub.TRANSACTION_addEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even if transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * 上报事件。
     */
    public void addEvent(String custom)
            throws RemoteException;
}
