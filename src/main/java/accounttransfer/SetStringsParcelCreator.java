package accounttransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.zzu;
import com.google.android.gms.auth.api.accounttransfer.zzw;

import java.util.HashSet;
import java.util.Set;

import safeparcel.ParcelFieldReader;

public final class SetStringsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The set records which ids appeared, so a missing field can be told apart from a written
        // null or 0.
        int end = ParcelFieldReader.readObjectHeader(parcel);
        Set setFields = new HashSet<>();
        int payloadResId = 0;
        zzw pendingIntentData = null;
        String field3String = null;
        String field4String = null;
        String field5String = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelFieldReader.readFieldHeader(parcel);
            int fieldId = ParcelFieldReader.getFieldId(header);
            if (fieldId == 1) {
                payloadResId = ParcelFieldReader.readInt(parcel, header);
                setFields.add(1);
            } else if (fieldId == 2) {
                // The nested object is read by its own creator, which checks its own bounds inside
                // this field.
                pendingIntentData = (zzw) ParcelFieldReader.readParcelable(parcel, header, zzw.CREATOR);
                setFields.add(2);
            } else if (fieldId == 3) {
                field3String = ParcelFieldReader.readString(parcel, header);
                setFields.add(3);
            } else if (fieldId == 4) {
                field4String = ParcelFieldReader.readString(parcel, header);
                setFields.add(4);
            } else if (fieldId != 5) {
                ParcelFieldReader.skipField(parcel, header);
            } else {
                field5String = ParcelFieldReader.readString(parcel, header);
                setFields.add(5);
            }
        }
        // Any read past the end means a field's size disagreed with its content, and the parcel is
        // rejected.
        if (parcel.dataPosition() == end) {
            return new zzu(setFields, payloadResId, pendingIntentData, field3String, field4String, field5String);
        }
        throw new ParcelFieldReader.ReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzu[i];
    }
}
