/*
 * Rebuilds a ClearTokenRequest from a tagged Parcel holding two strings under ids 1 and 2. Other
 * ids are skipped until the end position from the object header.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.ClearTokenRequest;

import parcel.ParcelReader;

public final class ClearTokenRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ClearTokenRequest[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String field1 = null;
        String field2 = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // The nested checks act as a switch over ids 1 and 2. Either string left unset reaches
            // the constructor as null.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipField(parcel, header);
                } else {
                    field2 = ParcelReader.readString(parcel, header);
                }
            } else {
                field1 = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ClearTokenRequest(field1, field2);
    }
}
