/*
 * Rebuilds an AuthorizationRequest from a Parcel written as tagged fields. The object header gives
 * the end position, and field headers are read until that position. Each value is stored by its
 * numeric id, and ids not handled here are skipped. Ids absent from the parcel keep their null,
 * false or 0 defaults, and a repeated id keeps its last value.
 */
package auth.signin;

import android.accounts.Account;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class AuthorizationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // Typed array lets the Parcelable machinery build arrays of AuthorizationRequest.
        return new AuthorizationRequest[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        boolean field3 = false;
        int field11 = 0;
        ArrayList scopes = null;
        boolean field4 = false;
        boolean field10 = false;
        String field7 = null;
        Account account = null;
        String field6 = null;
        String field2 = null;
        Bundle bundle = null;
        boolean field8 = false;
        // The loop stops at the end taken from the header rather than the parcel's size, so data
        // after this object is left for the next reader.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    scopes = ParcelReader.readTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 2:
                    field2 = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    field4 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                    break;
                case 6:
                    field6 = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    field8 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    bundle = ParcelReader.readBundle(parcel, header);
                    break;
                case 10:
                    field10 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    field11 = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments are passed in field-id order, 1 through 11.
        return new AuthorizationRequest(scopes, field2, field3, field4, account, field6, field7, field8, bundle, field10, field11);
    }
}
