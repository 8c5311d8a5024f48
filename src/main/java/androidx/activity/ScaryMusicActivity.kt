/*
 * Lists music tracks and lets the user play or pause, share and download each one. The track list
 * comes from the preference CONTENT_MUSIC, or from a built-in encrypted default. It is run through
 * CryptUtils.decrypt, parsed by Gson into ScaryMusicModel objects and handed to MusicAdapter.
 * Playback goes through the shared MusicPlayer instance, which this screen points at itself and
 * pauses or releases as the activity pauses, is destroyed or is left with the back button.
 * Downloads go through the system DownloadManager, with a runtime permission request first below
 * Android 13 when storage permissions are missing.
 */
package androidx.activity

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.base.BaseAdActivity
import androidx.core.base.BaseApplication
import androidx.core.utils.CryptUtils
import androidx.core.utils.PrefsUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MusicAdapter
import app.adapter.ScaryMusicModel
import app.music.MusicPlayer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ultimateghostdetector.emfghostdetector.R
import com.ultimateghostdetector.emfghostdetector.databinding.ScaryMusicBinding

class ScaryMusicActivity : BaseAdActivity() {

    lateinit var binding: ScaryMusicBinding
    /**
     * This list is replaced wholesale after parsing. The click handler indexes this field, so it
     * always reads the parsed list, not the empty one the adapter was constructed with.
     */
    var musicList = ArrayList<ScaryMusicModel>()
    val adapter = MusicAdapter(musicList)
    /**
     * Holds the track last passed to startDownload, so the permission callback can retry that same
     * download after the user grants access.
     */
    var scaryMusicModel: ScaryMusicModel? = null
    /**
     * NO_POSITION means no track is selected.
     */
    var selectedIndex = RecyclerView.NO_POSITION
    var pendingIndex = RecyclerView.NO_POSITION


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScaryMusicBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // MusicPlayer is a shared instance, so its context is pointed at this activity, and a
        // MediaPlayer is created only if none exists yet.
        MusicPlayer.getInstance()?.apply {
            context = this@ScaryMusicActivity
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
        }

        // The second argument is the fallback used when the preference is absent; either value
        // must decrypt with BaseApplication.decryptKey to a JSON array of ScaryMusicModel.
        val encryptedData = PrefsUtils.getString("CONTENT_MUSIC", "ZGY2OTliMWU0ZjYyMjExN4k1hub2fJd0nstMgE7jC8dj3/CxP6WmeYgUGzRbY4ZG16R/mShpAUdVnPxRTXr37siOnZINs1h7vHvdlnIQZsFSJeBwB5XkvE0SLJVa39YbZMNkfimNa5ctPbXXkokt5Rj5jpxVfGurtupyrDaEMF6RmPrwpRLiOAqCLQpWE6LVJZLXY6J3y5UbRoNV90jAgROfeX/InlKrh58DaYtvc2Gy+mTyjpx96oD7eg+A9J/7DgVucbc6Pzy5Dv1msJxV5uWBJieOgPioZz17CdeQ/AnlysX7dMKhWw2Woj4gbNp7aoxgHNKajEBL+XCsmFBLXb565N6V3zkTx/IiAtoir8JtTsY8s2ritfK2smZS2vCV/44RymdpiJPf503x1ybzRncSFeB69BBGGaYQdk4H6V4uey6mmbYrv1fuYYWBdydD3UGku/DAVIvF/aL5bhNcNXdRWlGz+jWXaugpxKihJwL1xVekV2BedehQcfYpuooljnFAhtUGxZyByBt6ppyoRQLVbiId5nZ3FttcErSn20Qn5swPkF+rdONnTTePhXRP8Tcjj2kq2osD4u0/OK8u0saBPvvW1UBDAZW0yPhm83+j5AHfWHOQEDadIESS5yOgISEmm5si8LBX+EwDdXXsK2N9NUCtRg3aGph4myePCcDqLmI6auC7+SVaL/pP8+0m7EgIWpQwmngDYlIvMFQe/oRx7/s4D3XUSE7Peh24wkYtJZFxgq6460Ss0FgBiNAicuF7t5MeTzIDky1pmpa14wYQED0/raCpLoQq1zawK9ysuURFAZR2N25X+Tq7D+7mOEfjumvEluNfmmhiJhp/xBvlXmiFP6MQ6r+S86JMHey7zGU56zXC+RlHO9J2G4QqsZKsLBy2WP6Z/yMTY3sV4050hRjUZN4qwBQ0w8zmht2Z7Gw+SRyupG01uq10Ahnps59ov3VZUkhYSJbEUL2XbnJsA75pl2UvRGPlScwRwLLimvDoJj6HqSC/X+aEjpnCjovH9KJ5Gr7p7YWAFhFq8RXcKOaM/FE6YK3/tKLZQGHEtOe6MpmpHuumtnM7rQPrNRzNBrPzht66/fp+KP58kwUvD2HcgYW7cVQuT34iX/DghS6rLlajC0OR0jVCdzJKIK/qk3A2VHvV6EYnmDrwc8xEJXskazJeFPa+ADvRtZn5jxiWDwU4tas/Rs9yCN5YRkXFYh4Txn/du9GP1a9sn0FTXnNuSFw8iX4iri/orW2NSPxfYWGkVWGL3j/hmU+CV+orEg3dMBIu0l2mS2yAC8bB/ScowC2akgF8P+U8/CwCtb42dvKb7nPTFrJz0qDrRtrO0jpmt25sE9hXOlciaH816EJ7oPQNUAdCk/fx4f7sQIB+mdz51Zv/X3rnXNH6mhUcb4ERlWruUSkAqXT7kMI65zCRDC2xoh2Hr5sUdyS5MTRUsGnf4c2OLUY8SPECjTV7SLqrxU4DqWP3oQCtwcRkukrqITCKOF9fb7CpprdWSHOB0wrhjqleOeSbC9r0plzYfAcYC9YUWbHphtmylDyo5gzrZP6sytSK0x6bWUAn6keXlGXNrEK8pE4d2+XNVgajSTR8vkZ9i5dJdC/0F8uxasCj5qcgir3YKtBTvxMIKVvk/XOA/p/U4/Ny/Lq/QMBfpf7FLq4yUY3jTsn5Y9faN+Na7pEESA2MxqPTTHWJztRJ0dgdCYOKpocPszeg+1g2wz68Y61wF6gWPiAUeJObIEEeBhKyAbbZk7hPqZFsD6zTvCqzdbk0UuBCqO3VQm7hkyIO8/bxNYQwCcOlNFpBWnpwr/xkysrANmeLwd4KS3nuqHqqxkYja3YBeElli/CFgptq/JLNVW2PP2H4j3xXu0RgHtIDn/k8i087TtSr+oNdKsvJXQIMOSRnNmiHgPqlwF7p4JegkS63BLIraGgXwYGIuDMxvduFFb3ogad7yt19U2UYUvo8khby5jOhgrNqhRtCTK0vWRBHF19MXMd95IwN6msB4ifLj/OxfEDiwwryazupo+seWhz9WhR8ZgOayhBjSrMZHhZ+We4YfW4ZOV6GhBta3m5z9BdCaaoGZIGuV5H+AyqZk2fIIA78mt2hDHMHpUbOs71CT2I8dYFZ2ivrwfX6PJBaEJoEibN8Q0UVU5vpNWubcjMpPTRSdOBH/e+N/YXzYV4jNvtdR0NajUBbTwfjJAca3c4cjC/0qmvq5HM66m8zVh4aFh+moKttdkiaNRuYrWLkXm7Pi1DuMqbaCfMwvpDLHESAn7ruzXZ2VOLpajzi130kCcxQxMYlYwOFwUOJ7V6YXbwQWR7mTCVNsZL3sQ7LqVPYnEz5t1Au0HFS3WIC5cKHqA9mTGvVwzz8cu47uuCh6B6Anu3MDmuOxHwSjXg7v1VHlH55zGnIqwCD2kxGDnulqO2y2lUQakffFGfi6BSYUlCymSVaWoIa2Qw17Yd8X1TsQ3qUKeZ6nUWCFwfZlyRBioPpzkJ63IN/VXvirC1xw5Rm6/Wy5FJ0YUhjxlq3ylPHx91SAvgBmzR+XYY4PejxYTQLJvyt+bCqbKt+nPRT7V1tPQ==")
        if (encryptedData != null) {
            val decryptText = CryptUtils.decrypt(encryptedData, BaseApplication.decryptKey)
            if (decryptText.isNotEmpty()) {
                // Gson builds a new ArrayList, so setList is needed to give the adapter the new
                // list instead of the empty one it was created with.
                musicList = Gson().fromJson(decryptText, object : TypeToken<ArrayList<ScaryMusicModel>>() {}.type)
                adapter.setList(musicList)
            }
        }

        // Only views registered here trigger the child click listener below; a new row button
        // needs its id added the same way.
        adapter.addChildClickViewId(R.id.ivPlayPause)
        adapter.addChildClickViewId(R.id.ivShare)
        adapter.addChildClickViewId(R.id.ivDownload)
        adapter.setOnItemChildClickListener { _, view, index ->
            when (view.id) {

                R.id.ivPlayPause -> {
                    // This toggles playback. If track 2 is selected and its button is tapped,
                    // playback pauses and the selection clears. If track 3 is tapped while 2 is
                    // selected, track 3's url is played and selectedIndex becomes 3.
                    if (selectedIndex == index) {
                        pendingIndex = RecyclerView.NO_POSITION
                        selectedIndex = RecyclerView.NO_POSITION
                        MusicPlayer.getInstance()?.pause()
                    } else {
                        pendingIndex = RecyclerView.NO_POSITION
                        selectedIndex = index
                        MusicPlayer.getInstance()?.play(musicList[index].url)
                    }
                }

                R.id.ivShare -> {
                    val sendIntent: Intent = Intent()
                    sendIntent.setAction(Intent.ACTION_SEND)
                    // The url itself is shared as plain text through the system chooser, not the
                    // audio file.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, musicList[index].url)
                    sendIntent.setType("text/plain")
                    startActivity(Intent.createChooser(sendIntent, null))
                }

                R.id.ivDownload -> {
                    startDownload(musicList[index])
                }

            }
        }

        //Back Button
        binding.ivBack.setOnClickListener {
            // Playback is paused only when a track is selected, but the player is released and the
            // screen closed in every case.
            if (selectedIndex != RecyclerView.NO_POSITION) {
                selectedIndex = RecyclerView.NO_POSITION

                MusicPlayer.getInstance()?.pause()
            }

            MusicPlayer.getInstance()?.release()
            finish()
        }

        binding.apply {
            rvMusic.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // setHasFixedSize tells the RecyclerView that item changes never resize the list
                // view itself.
                setHasFixedSize(true)
                adapter = this@ScaryMusicActivity.adapter
            }
        }

    }

    // Downloads the track when storage permissions are granted or not needed, otherwise asks for them first
    fun startDownload(smModel: ScaryMusicModel) {
        scaryMusicModel = smModel
        // From Android 13 DownloadManager needs no storage permission; below it, the download
        // proceeds only when every entry in PERMISSIONS is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PERMISSIONS.all {
                ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
            }) {
            // Only spaces are replaced before lowercasing, so a name of "Night Wind" is saved as
            // night_wind.mp3.
            val fileName = smModel.name.replace(" ", "_").lowercase() + ".mp3"
            val request = DownloadManager.Request(Uri.parse(smModel.url))
            // The download is allowed over Wi-Fi only, so it waits on mobile data.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
            request.setTitle(getString(R.string.download))
            request.setDescription(getString(R.string.file_downloading, smModel.name))
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file lands in the public Downloads folder, inside a subfolder named after the
            // app.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "${getString(R.string.app_name)}/$fileName"
            )

            val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            // The id returned by enqueue is not kept, so this screen does not follow the download
            // after queuing it.
            downloadManager.enqueue(request)
        } else {
            // This launches the contract without options; the result arrives in
            // permissionLauncher's callback below.
            permissionLauncher.launch(PERMISSIONS, null)
        }
    }

    /**
     * This is registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val granted = permissions.entries.all {
                it.value == true
            }

            if (granted) {
                // This calls startDownload again, which rechecks the permissions before enqueuing.
                scaryMusicModel?.let { startDownload(it) }
            }
            else {
                // When a rationale should be shown, the request is simply repeated. Otherwise the
                // permission can no longer be requested in-app, so the user is sent to the
                // settings screen instead.
                if (shouldShowRequestPermission(this, PERMISSIONS)) {
                    requestPermissions()
                }
                else {
                    MaterialAlertDialogBuilder(this)
                        .setMessage(getString(R.string.write_storage_request, getString(R.string.app_name)))
                        .setPositiveButton(R.string.open_settings) { _, _ ->
                            openSettings()
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
            }
        }

    // True when the user should be told why any of the permissions is needed.
    fun shouldShowRequestPermission(activity: Activity, permissions: Array<String>) =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /**
     * This launches the same request as startDownload, so its result reaches the same callback.
     */
    fun requestPermissions() = permissionLauncher.launch(PERMISSIONS)

    // This app's details screen in the system settings, where permissions can be granted.
    fun openSettings() = startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
    )

    override fun onDestroy() {
        super.onDestroy()

        // The shared player is released here as well as on the back button, covering exits that
        // skip the button.
        MusicPlayer.getInstance()?.release()
    }

    override fun onPause() {
        super.onPause()
        // selectedIndex is not reset here. After coming back, tapping the same row's play button
        // takes the pause branch instead of replaying.
        MusicPlayer.getInstance()?.pause()
    }

    companion object {
        /**
         * Below Android 13, both storage permissions must be granted before startDownload enqueues anything.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

}
