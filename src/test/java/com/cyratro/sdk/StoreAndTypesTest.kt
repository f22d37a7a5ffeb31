/*
 * Unit tests, under the Robolectric application context, for the preference store, the config
 * saver, the server-name lookups of the type enums, the ValueCodes copy and ObjectParcelable.
 */
package com.cyratro.sdk

import android.os.Parcel
import com.cyratro.sdk.core.data.JsonArrayAction
import com.cyratro.sdk.core.data.ObjectParcelable
import com.cyratro.sdk.core.types.AdDisplayType
import com.cyratro.sdk.core.types.ClickType
import com.cyratro.sdk.core.types.ValueCodes
import com.cyratro.sdk.store.PreferenceStore
import com.cyratro.sdk.store.enums.existsEnum
import com.cyratro.sdk.store.enums.findEnum
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreAndTypesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun preferencesKeepEachTypeUntilRemoved() {
        PreferenceStore.putPreference(context, "name", "banner")
        PreferenceStore.putPreference(context, "count", 3)
        PreferenceStore.putPreference(context, "ratio", 0.5)
        assertEquals("banner", PreferenceStore.getPreference(context, "name", ""))
        assertEquals(3, PreferenceStore.getPreference<Int>(context, "count", 0))
        // A Double is not a stored type: nothing is written and its default comes back.
        assertEquals(0.0, PreferenceStore.getPreference(context, "ratio", 0.0), 0.0)
        // Read as a Boolean, the key also gives its default, so no value of any type was stored.
        assertFalse(PreferenceStore.getPreference(context, "ratio", false))
        PreferenceStore.removePreference(context, "name")
        assertEquals("gone", PreferenceStore.getPreference(context, "name", "gone"))
    }

    @Test
    fun jsonArrayActionSavesEachBannerConfig() {
        val config = JSONObject().put("id", "top").put("displayType", "ANDROID_STANDARD")
        // The string element is not an object; it must be skipped while the object is still saved.
        JsonArrayAction(JSONArray().put(config).put("not an object")).execute(context)
        assertEquals(config.toString(), PreferenceStore.getPreference(context, "banner_config_top", ""))
        // Nothing is stored under the prefix alone, so the string element was not saved as a
        // config without an id.
        assertEquals("none", PreferenceStore.getPreference(context, "banner_config_", "none"))
        // A null array must run without throwing.
        JsonArrayAction(null).execute(context)
    }

    @Test
    fun typesComeFromServerNames() {
        assertEquals(AdDisplayType.SQUARE, AdDisplayType.fromServerName("android_square"))
        assertEquals(AdDisplayType.ANDROID_MRAID, AdDisplayType.fromServerName("ANDROID_MRAID"))
        // SQUARE is the constant's name but not its server name, so it gives NONE. Matching goes
        // by server name and ignores case, as android_square here and android_mraid in BannerTest
        // show.
        assertEquals(AdDisplayType.NONE, AdDisplayType.fromServerName("SQUARE"))
        assertEquals(ClickType.REDIRECT, ClickType.fromServerName("redirect"))
        // An unknown name gives UNDEFINED, not an exception.
        assertEquals(ClickType.UNDEFINED, ClickType.fromServerName("unknown"))
        assertTrue(existsEnum<ClickType>("TRACKING"))
        // existsEnum and findEnum need the exact constant name.
        assertFalse(existsEnum<ClickType>("tracking"))
        assertEquals(ClickType.AUTOCLICK, findEnum<ClickType>("AUTOCLICK"))
        val values = ValueCodes.copyValues()
        // Values run from 1 to 17; writing 99 into one copy leaves the next copy starting at 1, so
        // each call returns a new array.
        assertEquals((1..17).toList(), values.toList())
        values[0] = 99
        assertEquals(1, ValueCodes.copyValues()[0])
    }

    @Test
    fun objectParcelableComesBackAsTheSameObject() {
        val content = Any()
        val parcel = Parcel.obtain()
        // Within one process, the parcel must give back the very object written, not a copy.
        parcel.writeParcelable(ObjectParcelable(content), 0)
        parcel.setDataPosition(0)
        assertSame(content, parcel.readParcelable<ObjectParcelable>(ObjectParcelable::class.java.classLoader)!!.content)
        // A parcel without our binder gives null.
        assertNull(ObjectParcelable.CREATOR.createFromParcel(Parcel.obtain()))
    }
}
