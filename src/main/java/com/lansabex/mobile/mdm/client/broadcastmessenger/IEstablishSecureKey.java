/*
 * Defines a Binder interface with a single call, establishSessionKey, which carries a session key
 * string and an expiration time in milliseconds across processes. Stub is the receiving side.
 * asInterface returns the local implementation when the binder lives in the same process and
 * otherwise wraps the binder in Proxy. Proxy writes the descriptor token, the key and the time
 * into a Parcel and transacts. Stub.onTransact checks the token, reads the values back in the same
 * order, and calls the concrete establishSessionKey.
 */
package com.lansabex.mobile.mdm.client.broadcastmessenger;

public interface IEstablishSecureKey extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements com.lansabex.mobile.mdm.client.broadcastmessenger.IEstablishSecureKey {
        private static final java.lang.String DESCRIPTOR = "com.lansabex.mobile.mdm.client.broadcastmessenger.IEstablishSecureKey";
        /**
         * Both sides must use the same code; another method would take the next offset from
         * FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_establishSessionKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
        	attachInterface(this, DESCRIPTOR);
        }
        		

        public static com.lansabex.mobile.mdm.client.broadcastmessenger.IEstablishSecureKey asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds the object attached in the Stub constructor only inside
            // its own process, so a same-process caller skips parceling entirely.
            if (((iin != null) && (iin instanceof com.lansabex.mobile.mdm.client.broadcastmessenger.IEstablishSecureKey))) {
                return ((com.lansabex.mobile.mdm.client.broadcastmessenger.IEstablishSecureKey) iin);
            }
            return new com.lansabex.mobile.mdm.client.broadcastmessenger.IEstablishSecureKey.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_establishSessionKey: {
                // Throws SecurityException when the caller wrote a different interface token.
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                // Reading order must mirror the Proxy's writes: the string first, then the long.
                long _arg1 = data.readLong();
                this.establishSessionKey(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.lansabex.mobile.mdm.client.broadcastmessenger.IEstablishSecureKey {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void establishSessionKey(java.lang.String sessionKey, long expirationTimeInMilliseconds) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionKey);
                    _data.writeLong(expirationTimeInMilliseconds);
                    // Flags 0 make this a blocking two-way call; readException then rethrows any
                    // exception the remote side wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_establishSessionKey, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void establishSessionKey(java.lang.String sessionKey, long expirationTimeInMilliseconds) throws android.os.RemoteException;
}
