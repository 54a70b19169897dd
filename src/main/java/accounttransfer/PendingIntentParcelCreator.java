package accounttransfer;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzw;

import java.util.HashSet;
import java.util.Set;

import safeparcel.ParcelFieldReader;

public final class PendingIntentParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Ids 1 to 6 map to constructor arguments in id order. The set lets the object know which
        // fields the writer actually sent.
        int end = ParcelFieldReader.readObjectHeader(parcel);
        Set setFields = new HashSet<>();
        String field2String = null;
        int versionCode = 0;
        byte[] bytes = null;
        PendingIntent pendingIntent = null;
        DeviceMetaData deviceMetaData = null;
        int field3Int = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelFieldReader.readFieldHeader(parcel);
            switch (ParcelFieldReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelFieldReader.readInt(parcel, header);
                    setFields.add(1);
                    break;
                case 2:
                    field2String = ParcelFieldReader.readString(parcel, header);
                    setFields.add(2);
                    break;
                case 3:
                    field3Int = ParcelFieldReader.readInt(parcel, header);
                    setFields.add(3);
                    break;
                case 4:
                    bytes = ParcelFieldReader.readByteArray(parcel, header);
                    setFields.add(4);
                    break;
                case 5:
                    // PendingIntent and DeviceMetaData use their own creators, so each nested
                    // object is read and bounds-checked on its own.
                    pendingIntent = (PendingIntent) ParcelFieldReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    setFields.add(5);
                    break;
                case 6:
                    deviceMetaData = (DeviceMetaData) ParcelFieldReader.readParcelable(parcel, header, DeviceMetaData.CREATOR);
                    setFields.add(6);
                    break;
                default:
                    // Unknown ids are skipped by their declared size, so a newer writer's extra
                    // fields still parse.
                    ParcelFieldReader.skipField(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly at the end offset, or the whole object is refused.
        if (parcel.dataPosition() == end) {
            return new zzw(setFields, versionCode, field2String, field3Int, bytes, pendingIntent, deviceMetaData);
        }
        throw new ParcelFieldReader.ReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzw[i];
    }
}
