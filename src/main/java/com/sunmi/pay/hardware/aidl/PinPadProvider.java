/*
 * Defines a Binder IPC contract with one call that sends a PAN block, its length and a PIN block
 * to a PIN pad service and gets back an int result. Stub.asInterface returns the local object when
 * the binder is in the same process, and otherwise wraps it in a Proxy. The Proxy writes the
 * arguments into a Parcel in a fixed order. Stub.onTransact reads them in that same order, calls
 * the implementation, then writes back the result and both arrays so the caller's buffers are
 * updated. Writes and reads on both sides must stay in matching order.
 */
package com.sunmi.pay.hardware.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PinPadProvider extends IInterface {
    abstract class Stub extends Binder implements PinPadProvider {
        private static final String DESCRIPTOR = "com.sunmi.pay.hardware.aidl.PinPadProvider";
        /**
         * Proxy and onTransact share this transaction code, so both sides must use the same value.
         */
        static final int TRANSACTION_inputOnlinePIN = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PinPadProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A null or differently typed local interface means the binder belongs to another
            // process, so calls go through a Proxy.
            if (localInterface == null || !(localInterface instanceof PinPadProvider)) {
                return new Proxy(binder);
            }
            return (PinPadProvider) localInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_inputOnlinePIN:
                    // Rejects parcels that lack the token written by the Proxy's
                    // writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] panBlock = data.createByteArray();
                    int panBlockLength = data.readInt();
                    byte[] pinBlock = data.createByteArray();
                    int result = inputOnlinePIN(panBlock, panBlockLength, pinBlock);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Both arrays are sent back after the call so the caller receives any changes
                    // the implementation made to them.
                    reply.writeByteArray(panBlock);
                    reply.writeByteArray(pinBlock);
                    return true;
                // IBinder.INTERFACE_TRANSACTION: reply with the interface descriptor
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Binder's default handling takes any code not matched above.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PinPadProvider {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.sunmi.pay.hardware.aidl.PinPadProvider
            public int inputOnlinePIN(byte[] panBlock, int panBlockLength, byte[] pinBlock) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(panBlock);
                    data.writeInt(panBlockLength);
                    data.writeByteArray(pinBlock);
                    this.mRemote.transact(Stub.TRANSACTION_inputOnlinePIN, data, reply, 0);
                    // If the remote side recorded an exception, it is rethrown here before any
                    // result is read.
                    reply.readException();
                    int result = reply.readInt();
                    // Parcel.readByteArray copies into the caller's existing arrays, so each
                    // returned array must have the same length as the one sent.
                    reply.readByteArray(panBlock);
                    reply.readByteArray(pinBlock);
                    return result;
                } finally {
                    // The finally block recycles both parcels even when transact or a read throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    int inputOnlinePIN(byte[] panBlock, int panBlockLength, byte[] pinBlock) throws RemoteException;
}
