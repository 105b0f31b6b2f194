package com.telrania.nameartpics.TextSticker;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

// SKELETON: to be written (issue 6)
public class FontProvider {
    public FontProvider(Resources resources) {
    }

    public List<String> getFontNames() {
        return new ArrayList<>();
    }

    public Typeface getTypeface(String name) {
        return Typeface.DEFAULT;
    }
}
