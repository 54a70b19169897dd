/*
 * Rebuilds a GetSignInIntentRequest from a tagged Parcel: four strings under ids 1 to 4, a boolean
 * under 5, an int under 6 and a list under 7 whose elements are built with zbf.CREATOR. Unknown
 * ids are skipped, and absent ones keep their null, false or 0 defaults.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.zbf;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class GetSignInIntentRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new GetSignInIntentRequest[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String field1 = null;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        ArrayList optionList = null;
        boolean field5 = false;
        int field6 = 0;
        // Reading stops at the end from the object header, so the loop does not consume bytes
        // belonging to a following object.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    field1 = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    field2 = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    field4 = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    field5 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    field6 = ParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    optionList = ParcelReader.readTypedList(parcel, header, zbf.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, with the list from id 7 last.
        return new GetSignInIntentRequest(field1, field2, field3, field4, field5, field6, optionList);
    }
}
