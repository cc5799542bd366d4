/*
 * Calls one provider twice, directly and then through a binder with no local interface, and prints
 * the result and both arrays after each call. Both calls share a single Provider and each builds
 * fresh arrays, so matching lines show that the binder path brings the changes back.
 */
package com.sunmi.pay.hardware.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A caller's provider, called in the same process and across a binder. */
@RunWith(RobolectricTestRunner.class)
public class PinPadExample {
    /** Fills the pin block from the end of the pan block, clears the pan block and returns 0. */
    static class Provider extends PinPadProvider.Stub {
        @Override
        public int inputOnlinePIN(byte[] panBlock, int panBlockLength, byte[] pinBlock) {
            // Copies the last pinBlock.length bytes: with call's 8-byte pan block and 4-byte pin
            // block, copying starts at index 4 and gives {8, 8, 1, 2}.
            System.arraycopy(panBlock, panBlockLength - pinBlock.length, pinBlock, 0, pinBlock.length);
            Arrays.fill(panBlock, (byte) 0);
            return 0;
        }
    }

    /** Stands for a remote process's binder: it hands out no local interface and passes transact on. */
    static class ForwardingBinder extends Binder {
        private final IBinder target;

        ForwardingBinder(IBinder target) {
            this.target = target;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return target.transact(code, data, reply, flags);
        }
    }

    @Test
    public void run() throws RemoteException {
        Provider provider = new Provider();
        call("same process", PinPadProvider.Stub.asInterface(provider));
        // ForwardingBinder attaches no interface, so asInterface cannot return provider and the
        // call must go through transact.
        call("across a binder", PinPadProvider.Stub.asInterface(new ForwardingBinder(provider)));
    }

    private static void call(String how, PinPadProvider provider) throws RemoteException {
        byte[] panBlock = {6, 2, 2, 5, 8, 8, 1, 2};
        byte[] pinBlock = new byte[4];
        int result = provider.inputOnlinePIN(panBlock, panBlock.length, pinBlock);
        // The printed class name shows which object took each call.
        System.out.println(how + " through " + provider.getClass().getSimpleName() + ": result " + result
                + ", pan block " + Arrays.toString(panBlock) + ", pin block " + Arrays.toString(pinBlock));
    }
}
