package accounttransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzs;
import com.google.android.gms.auth.api.accounttransfer.zzu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import safeparcel.ParcelFieldReader;

/**
 * Reads one object written as id-tagged fields. The set records which ids were present, so a
 * default 0 or null can be told apart from a written one.
 */
public final class SetFieldsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the parcel position where this object's fields end; reading stops there.
        int end = ParcelFieldReader.readObjectHeader(parcel);
        Set setFields = new HashSet<>();
        int payloadResId = 0;
        ArrayList itemList = null;
        zzs stringLists = null;
        int completed = 0;
        // Fields may come in any order. A repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = ParcelFieldReader.readFieldHeader(parcel);
            int fieldId = ParcelFieldReader.getFieldId(header);
            if (fieldId == 1) {
                payloadResId = ParcelFieldReader.readInt(parcel, header);
                setFields.add(1);
            } else if (fieldId == 2) {
                itemList = ParcelFieldReader.readTypedList(parcel, header, zzu.CREATOR);
                setFields.add(2);
            } else if (fieldId == 3) {
                completed = ParcelFieldReader.readInt(parcel, header);
                setFields.add(3);
            } else if (fieldId != 4) {
                ParcelFieldReader.skipField(parcel, header);
            } else {
                stringLists = (zzs) ParcelFieldReader.readParcelable(parcel, header, zzs.CREATOR);
                setFields.add(4);
            }
        }
        // Landing exactly on the end is required; a field that ran past it is an error.
        if (parcel.dataPosition() == end) {
            return new zzo(setFields, payloadResId, itemList, completed, stringLists);
        }
        throw new ParcelFieldReader.ReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzo[i];
    }
}
