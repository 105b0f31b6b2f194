/*
 * Maps each FilterType to an asset path by lower-casing its enum name, so ACV_LOMO reads
 * filters/acv_lomo.acv. Each call loads that curve into a new GPUImageToneCurveFilter. A missing
 * or unreadable file is only logged, and the filter is still returned without the file's curve.
 */
package com.telrania.nameartpics.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Builds the effect filters: each type is a tone curve read from its .acv file in assets/filters,
 * named after the type in lower case.
 */
public class GPUImageFilterTools {

    /**
     * Each constant's name is its file name, so renaming a constant changes the asset it looks
     * for.
     */
    public enum FilterType {
        ACV_AIMEI, ACV_DANHUANG, ACV_DANLAN, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN, ACV_KEAI,
        ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN, ACV_CURVES01,
        ACV_CURVES02, ACV_CURVES03, ACV_AQUA, ACV_ARROW, AV_BERRY, ACV_GREEN, ACV_MIXED, ACV_YELLOW, ACV_ZEEBRA
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        String file = "filters/" + type.name().toLowerCase(Locale.US) + ".acv";
        try (InputStream in = context.getAssets().open(file)) {
            filter.setFromCurveFileInputStream(in);
        } catch (IOException e) {
            Log.e("GPUImageFilterTools", "Could not read " + file, e);
        }
        return filter;
    }
}
