/*
 * Binder contract for a remote device-ID service with five calls: primary and secondary ID, a
 * support check, and per-package primary and secondary IDs. Stub is the serving side. Its
 * onTransact picks the method by transaction code, checks the interface token, calls the matching
 * abstract method, and writes a no-exception header followed by the result. Proxy is the calling
 * side. Each of its methods writes the same token and any argument into pooled Parcels, makes a
 * synchronous transact call, reads the exception header, then reads the result. Both sides must
 * agree on the descriptor and on the transaction codes, which are fixed offsets from
 * FIRST_CALL_TRANSACTION.
 */
package com.to.tolib.os.devid.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binder interface for a remote device-ID service. Stub is the service side that dispatches
 * incoming calls, and Proxy is the client proxy that sends them.
 */
public interface LenovoIDInterface extends IInterface {

    String getPrimaryId();
    String getSecondaryId();
    boolean isIdSupported();
    String getPrimaryIdFor(String pkgName);
    String getSecondaryIdFor(String pkgName);

    abstract class Stub extends Binder implements LenovoIDInterface {
        /**
         * Interface token written by Proxy and checked by Stub; a parcel carrying a different
         * token fails enforceInterface.
         */
        private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";
        //这里是协议的唯一id
        static final int TRANSACTION_getPrimaryId = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getSecondaryId = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * The remote side must use exactly these codes; changing an offset sends a call to a
         * different method, for example +2 is read as the support check.
         */
        static final int TRANSACTION_isIdSupported = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getPrimaryIdFor = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getSecondaryIdFor = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Returns null for a null binder. An object in the same process that implements this
         * interface is used directly; anything else is wrapped in a Proxy.
         */
        public static LenovoIDInterface asInterface(IBinder service) {
            if (service == null) {
                return null;
            }
            // When the binder lives in this process and was registered under this descriptor, the
            // local object is returned and no parceling happens.
            IInterface iInterface = service.queryLocalInterface(DESCRIPTOR);
            //查询意图明确的接口
            if (iInterface != null && iInterface instanceof LenovoIDInterface) {
                return (LenovoIDInterface) iInterface;
            } else {
                return new Proxy(service);
            }
        }

        @Override
        protected boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor queries are answered without checking a token.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPrimaryId: {
                    // enforceInterface throws SecurityException if the incoming token does not
                    // match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getPrimaryId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSecondaryId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSecondaryId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isIdSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isIdSupported();
                    reply.writeNoException();
                    // The boolean travels as an int, either 1 or 0; Proxy treats any non-zero
                    // value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPrimaryIdFor: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Read order mirrors the proxy's write order: token first, then package name.
                    _arg0 = data.readString();
                    String _result = getPrimaryIdFor(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSecondaryIdFor: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _result = getSecondaryIdFor(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not listed here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        //end onTransact


        //代理类，通过binder调用远程服务
        public static class Proxy implements LenovoIDInterface {
            /**
             * Every proxied call is sent over this binder.
             */
            private IBinder iBinder;

            public Proxy(IBinder iBinder) {
                this.iBinder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getPrimaryId() {
                // Both parcels come from the pool and are recycled in finally, so they are
                // returned even when transact throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call that waits for the reply.
                    iBinder.transact(TRANSACTION_getPrimaryId, parcel, reply, 0);
                    // Rethrows any exception the remote side wrote; the catch then turns it, or a
                    // transport failure, into a null return.
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
                // A null return here cannot be told apart from the remote side returning null.
                return null;
            }

            @Override
            public String getPrimaryIdFor(String pkgName) {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, matching the readString order in onTransact.
                    parcel.writeString(pkgName);
                    iBinder.transact(TRANSACTION_getPrimaryIdFor, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
                return null;
            }

            @Override
            public String getSecondaryId() {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    iBinder.transact(TRANSACTION_getSecondaryId, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
                return null;
            }

            @Override
            public String getSecondaryIdFor(String pkgName) {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(pkgName);
                    iBinder.transact(TRANSACTION_getSecondaryIdFor, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
                return null;
            }

            @Override
            public boolean isIdSupported() {
                boolean _result = false;
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    iBinder.transact(TRANSACTION_isIdSupported, parcel, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as supported.
                    _result = (0 != reply.readInt());

                } catch (Throwable e) {
                    // 调用失败时视为不支持
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
                // Stays false on any failure, so a failed call reads the same as an unsupported
                // service.
                return _result;
            }
        }
    }
}
