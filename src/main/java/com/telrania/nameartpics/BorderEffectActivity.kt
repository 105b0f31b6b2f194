/*
 * onCreate loads the bitmap once and hands this activity to RvEffectsAdapter as both its context
 * and its EffectClickListener. Each tap on a tile then arrives in onEffectClicked with that tile's
 * filter.
 */
package com.telrania.nameartpics

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.telrania.nameartpics.adapters.RvEffectsAdapter
import com.telrania.nameartpics.interfaces.EffectClickListener
import com.telrania.nameartpics.utils.MyUtils
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * Shows the picture that the editor saved as "myImage", and puts the tapped effect tile's filter
 * on it.
 */
class BorderEffectActivity : AppCompatActivity(), EffectClickListener {

    private lateinit var mGpuImageView: GPUImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_border_effect)
        mGpuImageView = findViewById(R.id.gpu_image_effect)
        mGpuImageView.setImage(MyUtils(this).loadBitmapFromInternalStorage("myImage"))
        val rvEffects = findViewById<RecyclerView>(R.id.rv_effects)
        // A horizontal linear layout gives a single scrolling row of effect tiles.
        rvEffects.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvEffects.adapter = RvEffectsAdapter(this, this)
    }

    override fun onEffectClicked(filter: GPUImageFilter) {
        // Assigning replaces the view's one filter, so effects do not stack: tapping tile A and
        // then tile B leaves only B's filter on the image.
        mGpuImageView.filter = filter
    }
}
