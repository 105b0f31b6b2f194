/*
 * Lists assets/fonts once at construction and builds a Typeface for every file right away, so
 * getTypeface is only a map read. The names keep the order the asset listing gives. A name that is
 * not in the list gets null.
 */
package com.telrania.nameartpics.TextSticker;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts shipped in assets/fonts, named by their file names; each typeface is made once.
 */
public class FontProvider {
    private final List<String> names = new ArrayList<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        AssetManager assets = resources.getAssets();
        try {
            for (String name : assets.list("fonts")) {
                names.add(name);
                typefaces.put(name, Typeface.createFromAsset(assets, "fonts/" + name));
            }
        } catch (IOException e) {
            // An unreadable fonts folder makes construction fail instead of leaving an empty
            // provider.
            throw new RuntimeException(e);
        }
    }

    public List<String> getFontNames() {
        return names;
    }

    public Typeface getTypeface(String name) {
        return typefaces.get(name);
    }
}
