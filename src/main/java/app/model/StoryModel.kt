/*
 * A story title that travels in intents as a Parcelable; writeToParcel stores only the title, and
 * the CREATOR rebuilds the model from it.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class StoryModel(val title: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(title)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StoryModel> {
            override fun createFromParcel(source: Parcel) = StoryModel(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<StoryModel>(size)
        }
    }
}
