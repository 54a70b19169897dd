/*
 * Rebuilds a BeginSignInResult from a tagged Parcel, keeping only field 1, a PendingIntent. Every
 * other field up to the end position from the object header is skipped.
 */
package auth.signin;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.BeginSignInResult;

import parcel.ParcelReader;

public final class BeginSignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new BeginSignInResult[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // When the parcel has no id 1, the result is built with a null PendingIntent.
            if (ParcelReader.getFieldId(header) != 1) {
                ParcelReader.skipField(parcel, header);
            } else {
                pendingIntent = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new BeginSignInResult(pendingIntent);
    }
}
