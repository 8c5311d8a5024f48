/*
 * Exercises the music screen with two fixed tracks set after launch, tapping child views of
 * laid-out rows. It covers play and pause through the shared MusicPlayer, Back, sharing, the
 * DownloadManager request, and the storage permission flow below Android 13, where the test
 * answers each permission request itself.
 */
package androidx.activity

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.adapter.ScaryMusicModel
import app.music.MusicPlayer
import com.ultimateghostdetector.emfghostdetector.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ScaryMusicActivityTest {

    private val tracks = arrayListOf(
        ScaryMusicModel("Night Howl", "https://example.com/night_howl.mp3"),
        ScaryMusicModel("Dark Wind", "https://example.com/dark_wind.mp3")
    )
    private lateinit var activity: ScaryMusicActivity
    private lateinit var rows: List<View>

    @Before
    fun openWithTwoTracks() {
        // Every data source is known, 1000 ms long with no preparation delay; without this,
        // ShadowMediaPlayer would reject the track URLs.
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(1000, 0) }
        activity = Robolectric.buildActivity(ScaryMusicActivity::class.java).setup().get()
        // The screen's list and the adapter's get the same tracks, so a tapped row's position
        // names the same track in both.
        activity.musicList = tracks
        activity.adapter.setList(tracks)
        rows = rows(activity, activity.binding.rvMusic)
    }

    private fun tap(row: Int, id: Int) = rows[row].findViewById<View>(id).performClick()

    // The system's answer: it ends the pending request, then hands on the refusal.
    private fun refuse() = shadowOf(activity).lastRequestedPermission.let {
        // While this Activity field is true, a new requestPermissions is not sent but answered at
        // once with empty results, so clearing it lets the screen ask again.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        activity.onRequestPermissionsResult(
            it.requestCode, it.requestedPermissions,
            IntArray(it.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
    }

    @Test
    fun playSelectsAndPlaysTheTrackSecondTapPausesBackReleases() {
        tap(1, R.id.ivPlayPause)
        // The end of prepareAsync is posted to the main looper; idling runs the prepared listener,
        // which starts playback.
        ShadowLooper.idleMainLooper()
        val player = MusicPlayer.getInstance()!!.mediaPlayer!!
        assertEquals(1, activity.selectedIndex)
        // DataSource.toDataSource makes the same key that the shadow stores from
        // setDataSource(url).
        assertEquals(DataSource.toDataSource(tracks[1].url), shadowOf(player).dataSource)
        assertTrue(player.isPlaying)

        tap(1, R.id.ivPlayPause)
        assertEquals(-1, activity.selectedIndex)
        assertFalse(player.isPlaying)

        // Back with a track playing: it stops, the player is released and the screen finishes.
        tap(0, R.id.ivPlayPause)
        activity.binding.ivBack.performClick()
        assertEquals(-1, activity.selectedIndex)
        // Release leaves mediaPlayer null, and every MusicPlayer call then does nothing until a
        // player is set again.
        assertTrue(MusicPlayer.getInstance()!!.mediaPlayer == null && activity.isFinishing)
    }

    @Test
    fun shareStartsChooserWithTheTrackUrl() {
        tap(0, R.id.ivShare)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(tracks[0].url, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun downloadFromAndroid13EnqueuesTheRequestWithoutStoragePermissions() {
        // With no permission granted, a tap at the test's SDK level still enqueues exactly one
        // request.
        tap(0, R.id.ivDownload)
        val manager = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, manager.requestCount)
        val request = shadowOf(manager.getRequest(0))
        assertEquals(tracks[0].url, request.uri.toString())
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request.allowedNetworkTypes)
        assertEquals("Download", request.title)
        assertEquals("Downloading Night Howl", request.description)
        // The file lands in a folder of the public Download directory and is named after the URL's
        // last path segment.
        assertTrue(request.destination.toString().endsWith("/Download/EMF Ghost Detector/night_howl.mp3"))
    }

    @Test
    fun downloadBelowAndroid13WithoutPermissionsAsksAgainThenOffersSettings() {
        // SDK 32 (S_V2) puts the run below Android 13, where the tap must first ask for
        // PERMISSIONS.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        tap(0, R.id.ivDownload)
        assertEquals(ScaryMusicActivity.PERMISSIONS.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // Refused with a rationale to show: asked again.
        val packageManager = shadowOf(activity.packageManager)
        packageManager.setShouldShowRequestPermissionRationale(ScaryMusicActivity.PERMISSIONS[0], true)
        val first = shadowOf(activity).lastRequestedPermission
        refuse()
        // A new request object means the screen asked again after the refusal.
        assertTrue(first !== shadowOf(activity).lastRequestedPermission)
        assertTrue(ShadowDialog.getLatestDialog() == null)

        // Refused for good: the dialog, whose Open settings shows this app's details.
        packageManager.setShouldShowRequestPermissionRationale(ScaryMusicActivity.PERMISSIONS[0], false)
        // Without a rationale, the same refusal shows the settings dialog instead of asking again.
        refuse()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(activity).clearNextStartedActivities()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // AlertDialog delivers button clicks through a Handler message, so the click listener's
        // startActivity runs only once the looper idles.
        ShadowLooper.idleMainLooper()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)
    }
}
