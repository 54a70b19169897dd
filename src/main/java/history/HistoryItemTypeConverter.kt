/*
 * Maps history item types to and from their enum names for Room.
 */
package history

import androidx.room.TypeConverter

import com.obvoza.history.db.HistoryItemType

class HistoryItemTypeConverter {

    @TypeConverter
    fun typeToName(type: HistoryItemType) = type.name

    /**
     * Throws IllegalArgumentException when the stored name matches no constant.
     */
    @TypeConverter
    fun nameToType(type: String) = HistoryItemType.valueOf(type)
}
