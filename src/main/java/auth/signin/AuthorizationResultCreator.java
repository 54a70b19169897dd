/*
 * Rebuilds an AuthorizationResult from a tagged Parcel, reading field headers until the end given
 * by the object header. Ids 1 to 7 fill three strings, a string list, a GoogleSignInAccount, a
 * PendingIntent and a Bundle, and any other id is skipped. Ids that are missing stay null.
 */
package auth.signin;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class AuthorizationResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // Typed array used by the Parcelable framework when it creates arrays.
        return new AuthorizationResult[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String field1 = null;
        String field2 = null;
        String field3 = null;
        ArrayList<String> stringList = null;
        GoogleSignInAccount googleSignInAccount = null;
        PendingIntent pendingIntent = null;
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // When an id appears twice, the later read overwrites the earlier one.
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
                    stringList = ParcelReader.readStringList(parcel, header);
                    break;
                case 5:
                    googleSignInAccount = ParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                case 6:
                    pendingIntent = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 7:
                    bundle = ParcelReader.readBundle(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, so a new id needs both a case above and a matching
        // constructor position.
        return new AuthorizationResult(field1, field2, field3, stringList, googleSignInAccount, pendingIntent, bundle);
    }
}
