/*
 * Tests the PinPadProvider stub with a counting implementation, called locally and through a
 * forwarding binder, and tests its handling of a foreign token, the descriptor query and an
 * unknown code. JUnit builds a fresh instance per test, so calls starts at zero in each.
 */
package com.sunmi.pay.hardware.aidl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinPadProviderTest {
    private int calls;
    private final PinPadProvider.Stub stub = new PinPadProvider.Stub() {
        @Override
        public int inputOnlinePIN(byte[] panBlock, int panBlockLength, byte[] pinBlock) {
            calls++;
            // Changes go both ways: pan block {1, 2, 3} with length 3 yields pin block {3, 0}, pan
            // block {9, 2, 3} and a return of 3.
            pinBlock[0] = panBlock[panBlockLength - 1];
            panBlock[0] = 9;
            return panBlockLength;
        }
    };

    private static void assertCallFillsArrays(PinPadProvider provider) throws RemoteException {
        byte[] panBlock = {1, 2, 3};
        byte[] pinBlock = new byte[2];
        assertEquals(3, provider.inputOnlinePIN(panBlock, 3, pinBlock));
        assertArrayEquals(new byte[] {9, 2, 3}, panBlock);
        assertArrayEquals(new byte[] {3, 0}, pinBlock);
    }

    @Test
    public void inProcessCallChangesArraysInPlace() throws RemoteException {
        assertNull(PinPadProvider.Stub.asInterface(null));
        PinPadProvider provider = PinPadProvider.Stub.asInterface(stub);
        // Locally the stub itself comes back, so the arrays are changed in place.
        assertSame(stub, provider);
        assertCallFillsArrays(provider);
    }

    @Test
    public void crossProcessCallBringsArraysBack() throws RemoteException {
        PinPadProvider provider = PinPadProvider.Stub.asInterface(new PinPadExample.ForwardingBinder(stub));
        // A different object means the call is marshalled; the array checks then show both arrays
        // are copied back, and calls being 1 shows the stub ran once.
        assertNotSame(stub, provider);
        assertCallFillsArrays(provider);
        assertEquals(1, calls);
    }

    @Test
    public void foreignTokenIsRefused() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Only the token is foreign; calls staying 0 shows the refusal comes before the
        // implementation runs.
        data.writeInterfaceToken("other.Descriptor");
        data.writeByteArray(new byte[1]);
        data.writeInt(1);
        data.writeByteArray(new byte[1]);
        stub.transact(PinPadProvider.Stub.TRANSACTION_inputOnlinePIN, data, reply, 0);
        assertThrows(SecurityException.class, reply::readException);
        assertEquals(0, calls);
    }

    @Test
    public void descriptorIsAnsweredAndUnknownCodeLeftToBinder() throws RemoteException {
        Parcel reply = Parcel.obtain();
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        assertEquals("com.sunmi.pay.hardware.aidl.PinPadProvider", reply.readString());
        // Code 2 is not handled by the stub, so Binder's default answers false.
        assertFalse(stub.transact(2, Parcel.obtain(), Parcel.obtain(), 0));
    }
}
