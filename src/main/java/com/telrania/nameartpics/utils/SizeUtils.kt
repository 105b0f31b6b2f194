/*
 * Converts dp to pixels with the display density, and reads the action bar height from the current
 * theme.
 */
package com.telrania.nameartpics.utils

import android.content.Context
import android.util.TypedValue
import com.telrania.nameartpics.R

object SizeUtils {

    fun convertDpToPx(dp: Int, context: Context): Int {
        // Rounds to the nearest pixel, so 3 dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(dp * context.resources.displayMetrics.density)
    }

    /**
     * The theme's action bar height, or 0 when the theme gives none.
     */
    fun getActionBarHeight(context: Context): Int {
        val typedValue = TypedValue()
        if (!context.theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            return 0
        }
        return TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
    }
}
