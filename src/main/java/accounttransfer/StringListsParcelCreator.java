package accounttransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.zzs;

import java.util.ArrayList;

import safeparcel.ParcelFieldReader;

public final class StringListsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Absent lists stay null and an absent version stays 0. No set of seen fields is kept
        // here.
        int end = ParcelFieldReader.readObjectHeader(parcel);
        int versionCode = 0;
        ArrayList<String> field2List = null;
        ArrayList<String> field3List = null;
        ArrayList<String> field4List = null;
        ArrayList<String> field5List = null;
        ArrayList<String> field6List = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelFieldReader.readFieldHeader(parcel);
            switch (ParcelFieldReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelFieldReader.readInt(parcel, header);
                    break;
                case 2:
                    field2List = ParcelFieldReader.readStringList(parcel, header);
                    break;
                case 3:
                    field3List = ParcelFieldReader.readStringList(parcel, header);
                    break;
                case 4:
                    field4List = ParcelFieldReader.readStringList(parcel, header);
                    break;
                case 5:
                    field5List = ParcelFieldReader.readStringList(parcel, header);
                    break;
                case 6:
                    field6List = ParcelFieldReader.readStringList(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their declared size, so extra fields do not break
                    // reading.
                    ParcelFieldReader.skipField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        ParcelFieldReader.checkEnd(parcel, end);
        return new zzs(versionCode, field2List, field3List, field4List, field5List, field6List);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzs[i];
    }
}
