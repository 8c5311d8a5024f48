/*
 * A titled story list passed between screens as one extra; the parcel holds the title and then the
 * typed list, and createFromParcel must read them in that same order, the stories through
 * StoryModel.CREATOR.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class TopicModel(val title: String, val stories: ArrayList<StoryModel>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeTypedList(stories)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TopicModel> {
            override fun createFromParcel(source: Parcel) =
                TopicModel(source.readString()!!, source.createTypedArrayList(StoryModel.CREATOR)!!)
            override fun newArray(size: Int) = arrayOfNulls<TopicModel>(size)
        }
    }
}
