/*
 * Holds one counter's title, count text, optional action and text color resource.
 */
package components

import androidx.annotation.ColorRes
import app.res.ColorIds

data class HmCategoryCounterData <out T> (
    val title:String = "",
    val count:String = "",
    val action:T? = null,
    @get:ColorRes  val textColor:Int = ColorIds.row_text_color
)
