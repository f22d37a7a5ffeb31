package com.cyratro.sdk.core.data

import android.os.Binder
import android.os.Parcel
import android.os.Parcelable

/**
 * The content itself never enters the parcel. Reading it back returns this same instance, so
 * changes to content are seen on both sides.
 */
class ObjectParcelable(var content: Any) : Parcelable {
    private val binder = ReferenceBinder()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) =
        dest.writeStrongBinder(binder) // Instead of writing the object itself, we write its binder

    inner class ReferenceBinder : Binder() {
        internal val parcelable: ObjectParcelable
            get() = this@ObjectParcelable
    }

    object ObjectParcelableCreator : Parcelable.Creator<ObjectParcelable?> {

        // Only works within the same process: the binder read back must be our own ReferenceBinder
        override fun createFromParcel(parcel: Parcel): ObjectParcelable? =
            // A null binder, or one of another kind, gives null.
            (parcel.readStrongBinder() as? ReferenceBinder)?.parcelable

        override fun newArray(size: Int): Array<ObjectParcelable?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ObjectParcelableCreator
    }

}
