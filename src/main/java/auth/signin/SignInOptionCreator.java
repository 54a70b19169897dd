/*
 * Rebuilds a zbf from a tagged Parcel holding a string under id 1 and a boolean under id 2. Other
 * ids up to the end position from the object header are skipped.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.zbf;

import parcel.ParcelReader;

public final class SignInOptionCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zbf[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String field1 = null;
        boolean field2 = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // The nested checks act as a switch over ids 1 and 2. A missing string stays null and
            // a missing boolean stays false.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipField(parcel, header);
                } else {
                    field2 = ParcelReader.readBoolean(parcel, header);
                }
            } else {
                field1 = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zbf(field1, field2);
    }
}
