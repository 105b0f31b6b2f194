/*
 * Receives the filter of the effect tile the user tapped.
 */
package com.telrania.nameartpics.interfaces;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public interface EffectClickListener {
    void onEffectClicked(GPUImageFilter filter);
}
