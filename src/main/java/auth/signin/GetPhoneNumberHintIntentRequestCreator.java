/*
 * Rebuilds a GetPhoneNumberHintIntentRequest from a tagged Parcel holding one int under id 1.
 * Every other field up to the end position is skipped.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;

import parcel.ParcelReader;

public final class GetPhoneNumberHintIntentRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new GetPhoneNumberHintIntentRequest[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Stays 0 when the parcel has no field 1, and takes the last value when id 1 repeats.
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            if (ParcelReader.getFieldId(header) != 1) {
                ParcelReader.skipField(parcel, header);
            } else {
                field1 = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new GetPhoneNumberHintIntentRequest(field1);
    }
}
