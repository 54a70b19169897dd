/*
 * Rebuilds a RevokeAccessRequest from a tagged Parcel: a Scope list under id 1, an Account under
 * id 2 and a string under id 3. Other ids are skipped up to the end from the object header.
 */
package auth.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class RevokeAccessRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new RevokeAccessRequest[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        ArrayList scopes = null;
        Account account = null;
        String field3 = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // The nested checks dispatch on ids 1 to 3 like a switch. Each value not present
            // reaches the constructor as null.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        ParcelReader.skipField(parcel, header);
                    } else {
                        field3 = ParcelReader.readString(parcel, header);
                    }
                } else {
                    account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                }
            } else {
                // List elements are built one by one with Scope.CREATOR.
                scopes = ParcelReader.readTypedList(parcel, header, Scope.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new RevokeAccessRequest(scopes, account, field3);
    }
}
