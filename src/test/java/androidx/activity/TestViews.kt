/*
 * Shared by the screen tests to reach list rows; the size is fixed, so the rows returned are the
 * ones that fit in 1080 by 1920 pixels.
 */
package androidx.activity

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView

/** Measures and lays out the screen, so that its RecyclerViews make their rows; returns them. */
fun rows(activity: Activity, list: RecyclerView): List<View> {
    val decor = activity.window.decorView
    decor.measure(
        MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY)
    )
    decor.layout(0, 0, 1080, 1920)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
