package com.telrania.nameartpics

import android.app.ActivityManager
import android.app.Application
import android.content.pm.ConfigurationInfo
import android.content.pm.PackageManager
import org.robolectric.Shadows.shadowOf

/**
 * Does the part of the Android host that Robolectric leaves out: it starts the content providers
 * of the manifest (Picasso's) with the app, as a device does, and reports OpenGL ES 2.0, which
 * the effects screen's GPUImageView asks for.
 */
class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            contentResolver.acquireContentProviderClient(it.authority)?.close()
        }
        val gles = ConfigurationInfo()
        gles.reqGlEsVersion = 0x20000
        shadowOf(getSystemService(ActivityManager::class.java)).setDeviceConfigurationInfo(gles)
    }
}
