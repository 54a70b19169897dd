package accounttransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;

import safeparcel.ParcelFieldReader;

public final class DeviceMetaDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // No set of seen fields is kept here; absent fields keep their defaults of 0 or false.
        int end = ParcelFieldReader.readObjectHeader(parcel);
        long field3Long = 0;
        boolean field2Flag = false;
        boolean field4Flag = false;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelFieldReader.readFieldHeader(parcel);
            int fieldId = ParcelFieldReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = ParcelFieldReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                field2Flag = ParcelFieldReader.readBoolean(parcel, header);
            } else if (fieldId == 3) {
                field3Long = ParcelFieldReader.readLong(parcel, header);
            } else if (fieldId != 4) {
                ParcelFieldReader.skipField(parcel, header);
            } else {
                field4Flag = ParcelFieldReader.readBoolean(parcel, header);
            }
        }
        // Throws unless reading stopped exactly at the object's end.
        ParcelFieldReader.checkEnd(parcel, end);
        return new DeviceMetaData(versionCode, field2Flag, field3Long, field4Flag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DeviceMetaData[i];
    }
}
