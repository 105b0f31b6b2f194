package com.telrania.nameartpics

import android.support.v7.app.AppCompatActivity

// SKELETON: to be written (issue 7)
class StickerPaintActivity : AppCompatActivity()
