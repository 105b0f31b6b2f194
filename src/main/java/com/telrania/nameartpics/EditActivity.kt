/*
 * Runs a photo editing screen built around a square canvas, mRlMain, whose background is a frame
 * image. Bitmap stickers are stacked in a frame container, and text stickers are drawn by a
 * separate sticker view. Bottom tabs go through showAd, which runs after the ad dialog closes, or
 * at once when offline. It opens the frame picker, opens the sticker or overlay category grid, or
 * starts SaveTask. JsonFetching callbacks fill the category and item lists, and the two inner
 * sticker adapters read them through the shared mStickerMode flag. The selected bitmap sticker is
 * passed to the paint and erase screens through internal storage and reloaded in onActivityResult.
 */
package com.telrania.nameartpics

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Layout
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.telrania.nameartpics.Ads.Addialogmain
import com.telrania.nameartpics.TextSticker.BitmapStickerIcon
import com.telrania.nameartpics.TextSticker.DeleteIconEvent
import com.telrania.nameartpics.TextSticker.FlipHorizontallyEvent
import com.telrania.nameartpics.TextSticker.FlipVerticallyEvent
import com.telrania.nameartpics.TextSticker.FontProvider
import com.telrania.nameartpics.TextSticker.Sticker
import com.telrania.nameartpics.TextSticker.TextSticker
import com.telrania.nameartpics.TextSticker.TextStickerView
import com.telrania.nameartpics.TextSticker.ZoomIconEvent
import com.telrania.nameartpics.adapters.RvFramesCategoryAdapter
import com.telrania.nameartpics.adapters.RvFramesSubCategoryAdapter
import com.telrania.nameartpics.interfaces.JsonFetching
import com.telrania.nameartpics.interfaces.JsonListener
import com.telrania.nameartpics.pojos.StickerPOJO
import com.telrania.nameartpics.pojos.StickerSubPOJO
import com.telrania.nameartpics.utils.CustomProgressDialog
import com.telrania.nameartpics.utils.MyUtils
import com.telrania.nameartpics.utils.SizeUtils
import com.telrania.nameartpics.view.NewStickerView
import com.squareup.picasso.Picasso

import org.json.JSONException
import org.json.JSONObject

/**
 * Most view references are lateinit fields filled by setIds and onCreate, so any method that
 * touches them before onCreate has set them throws UninitializedPropertyAccessException.
 */
class EditActivity : AppCompatActivity() {
    private lateinit var mRlMain: RelativeLayout
    private lateinit var mRvSticker: RecyclerView
    private lateinit var mRvSubSticker: RecyclerView
    private lateinit var mLlSticker: LinearLayout
    private lateinit var mIvSticker: ImageView
    private lateinit var mTvSticker: TextView
    private lateinit var mLlOverlay: LinearLayout
    private lateinit var mIvOverlay: ImageView
    private lateinit var mTvOverlay: TextView
    private lateinit var mLlFrame: LinearLayout
    private lateinit var mIvFrame: ImageView
    private lateinit var mTvFrame: TextView
    private lateinit var mLlText: LinearLayout
    private lateinit var mIvText: ImageView
    private lateinit var mTvText: TextView
    private lateinit var mLlNext: LinearLayout
    private lateinit var mIvNext: ImageView
    private lateinit var mTvNext: TextView
    private lateinit var mIbHide: ImageButton
    private lateinit var mFlSticker: FrameLayout
    /**
     * This is the bitmap sticker that the sticker bar's erase, flip, paint and delete actions work
     * on. addSticker and each sticker's touch callback replace it, and onCreate sets it first to
     * an instance that is not added to the container.
     */
    private lateinit var mStickerView: NewStickerView
    /**
     * Chooses between the sticker and overlay data. When true, RvStickerAdapter shows mStickerList
     * and jsonReqSubStickers reads the stickers array; when false, both use overlays. showAd sets
     * it for params 1 and 3.
     */
    var mStickerMode = true

    lateinit var mTextStickerView: TextStickerView
    /**
     * initTextPart builds and styles this sticker, but never adds it to mTextStickerView there.
     * The texts that appear on the canvas are the ones created in addText.
     */
    lateinit var mTextSticker: TextSticker

    private lateinit var mLlTextTools: LinearLayout
    private lateinit var mRvColorText: RecyclerView
    private lateinit var mRvFontText: RecyclerView
    private lateinit var mSbSizeText: SeekBar
    private lateinit var mSbShadowText: SeekBar
    private lateinit var mSbOpacityText: SeekBar
    private lateinit var mIvAddText: ImageView
    private lateinit var mIvBoldText: ImageView
    private lateinit var mIvItalicText: ImageView
    private lateinit var mIvUnderlineText: ImageView
    private lateinit var mBottomUp: Animation
    private lateinit var mBottomDown: Animation
    private lateinit var mIvCloseText: ImageView
    private lateinit var mLlStickerBar: LinearLayout
    private lateinit var mLlStickerErase: LinearLayout
    private lateinit var mLlStickerFlip: LinearLayout
    private lateinit var mLlStickerPaint: LinearLayout
    private lateinit var mLlStickerDelete: LinearLayout
    private lateinit var mProgressBar: ProgressBar
    lateinit var mRvStickerAdapter: RvStickerAdapter
    /**
     * The JSON callbacks only append to these two lists and never clear them, so each fetch adds
     * its rows after any existing ones.
     */
    lateinit var mStickerList: ArrayList<StickerPOJO>
    lateinit var mOverlayList: ArrayList<StickerPOJO>
    lateinit var mRvSubStickerAdapter: RvSubStickerAdapter
    /**
     * Holds the items of the category tapped last. jsonReqSubStickers clears it and refills it for
     * each category.
     */
    lateinit var mStickerSubList: ArrayList<StickerSubPOJO>
    /**
     * Holds the id of the tapped category. RvStickerAdapter parses it from the category's refcode
     * string with toInt, and loadSubStickers passes it to JsonFetching.
     */
    var mSRefCode = 0
    lateinit var myUtils: MyUtils
    private lateinit var mProgressDialog: CustomProgressDialog
    /**
     * Display size in pixels, read in onCreate. Only the width is used, for both sides of the
     * square canvas.
     */
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    /**
     * These stay null until setIds resolves them. Later code unwraps them with !!, so setIds has
     * to run before setColor or RvFontAdapter binds a row.
     */
    private var mBlueColor: Int? = null
    private var mBlackColor: Int? = null
    private var mWhiteColor: Int? = null
    private lateinit var addialogmain: Addialogmain

    private lateinit var mLlFramesContent: LinearLayout
    private lateinit var mRvFramesCategories: RecyclerView
    private lateinit var mRvFramesSubCategories: RecyclerView
    private lateinit var mRvFramesSubCategoryAdapter: RvFramesSubCategoryAdapter


    /**
     * Wraps the bitmap in a new NewStickerView, adds it on top of mFlSticker and makes it the
     * current sticker. Touching any sticker makes it current, hides the border of every child and
     * shows only its own, then reveals the sticker bar. The loop casts every child of mFlSticker
     * to NewStickerView, so that container is expected to hold only these views.
     */
    fun addSticker(bitmap: Bitmap) {
        val currentView = NewStickerView(this)
        currentView.setBitmap(bitmap)
        currentView.setListener(object : NewStickerView.StickerActionListener {
            override fun onTouch(view: NewStickerView?) {
                mLlStickerBar.visibility = View.VISIBLE
                // The touched view becomes the target of the sticker bar actions from now on.
                mStickerView = view!!
                val count = mFlSticker.childCount
                for (i in 0 until count) {
                    val child = mFlSticker.getChildAt(i) as NewStickerView
                    child.setBorderVisibility(false)
                }
                currentView.setBorderVisibility(true)
                mLlStickerBar.visibility = View.VISIBLE
            }

        })
        // Setting the new view as current before any touch means the sticker bar acts on the
        // newest sticker straight away.
        mStickerView = currentView
        mFlSticker.addView(currentView)
    }


    /**
     * Asks for text in a dialog built anew on each call. On OK with non-empty input, it adds a
     * centred black TextSticker on a transparent background to mTextStickerView. OK with empty
     * input leaves the dialog open, and cancel just closes it.
     */
    private fun addText() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_textsticker)

        val userInputDialogEditText =
            dialog.findViewById<EditText>(R.id.dialogEditText)

        val yesButton = dialog.findViewById<TextView>(R.id.dialog_ok)
        val noButton = dialog.findViewById<TextView>(R.id.dialog_cancel)

        userInputDialogEditText.hint = "Enter Text"
        userInputDialogEditText.requestFocus()

        yesButton.setOnClickListener {
            // The check is on length only, so text made only of spaces still creates a sticker.
            if (userInputDialogEditText.text.isNotEmpty()) {

                val str = userInputDialogEditText.text.toString()
                val sticker = TextSticker(this)

                sticker.text = str
                val drawable = ContextCompat.getDrawable(
                    this,
                    R.drawable.sticker_transparent_background
                )
                sticker.drawable = drawable!!
                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                sticker.resizeText()
                sticker.setTextColor(ContextCompat.getColor(this, R.color.color_black))
                mTextStickerView.addSticker(sticker)
                // The toast points to the double tap, which initTextPart routes to the text tools
                // panel.
                showToast("Double tap text to edit text")
                dialog.cancel()
            }
        }
        noButton.setOnClickListener { dialog.cancel() }
        dialog.show()
    }


    /**
     * Hides a panel with the slide-down animation, but only when the panel is VISIBLE. For a GONE
     * or INVISIBLE view the call does nothing, so the animation never replays on a panel that is
     * already closed.
     */
    fun closeView(v: View) {
        if (v.visibility == View.VISIBLE) {
            v.visibility = View.GONE
            v.startAnimation(mBottomDown)
        }
    }

    /**
     * Closes every bottom panel and hides the hide button and the sticker bar. setColor calls this
     * before each tab switch, and SaveTask calls it before capturing the canvas.
     */
    fun hideAll() {
        closeView(mLlFramesContent)
        closeView(mRvSticker)
        closeView(mRvSubSticker)
        mIbHide.visibility = View.GONE
        closeView(mLlTextTools)
        // Unlike the panels above, the sticker bar is hidden at once, without an animation.
        mLlStickerBar.visibility = View.GONE
    }

    /**
     * Finds the text sticker view and creates mFontProvider. It gives the view four icons, tied to
     * delete, zoom, horizontal flip and vertical flip events. It unlocks the view, turns on its
     * constrained mode and prepares mTextSticker. A click or double tap on a TextSticker opens the
     * text tools panel, and the other callbacks do nothing.
     */
    private fun initTextPart() {
        mTextStickerView = findViewById<TextStickerView>(R.id.tsv_edit)
        // RvFontAdapter reads mFontProvider for its item count, so onCreate calls this method
        // before it attaches that adapter.
        mFontProvider = FontProvider(resources)
        val context = this
        val deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_delete
            ), 1
        )
        deleteIcon.iconEvent = DeleteIconEvent()
        val zoomIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_resize
            ), 3
        )
        zoomIcon.iconEvent = ZoomIconEvent()
        val flipIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_flip
            ), 0
        )
        flipIcon.iconEvent = FlipHorizontallyEvent()
        val flipVerticalIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_flip_vertical
            ), 2
        )
        flipVerticalIcon.iconEvent = FlipVerticallyEvent()
        mTextStickerView.setIcons(listOf(deleteIcon, zoomIcon, flipIcon, flipVerticalIcon))
        // The view starts unlocked so stickers respond to touch. SaveTask locks it again just
        // before the capture.
        mTextStickerView.setLocked(false)
        mTextStickerView.isConstrained = true
        mTextSticker = TextSticker(context)
        val drawable = ContextCompat.getDrawable(
            context,
            R.drawable.sticker_transparent_background
        )
        mTextSticker.drawable = drawable!!
        mTextSticker.setText("Hello, world!")
        mTextSticker.setTextColor(Color.BLACK)
        mTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        mTextSticker.resizeText()
        mTextStickerView.setOnStickerOperationListener(object : TextStickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {}

            // A click on any other kind of sticker leaves the panels as they are.
            override fun onStickerClicked(sticker: Sticker) {
                if (sticker is TextSticker) {
                    openView(mLlTextTools)
                }
            }

            override fun onStickerDeleted(sticker: Sticker) {}

            override fun onStickerDragFinished(sticker: Sticker) {}

            override fun onStickerTouchedDown(sticker: Sticker) {}

            override fun onStickerZoomFinished(sticker: Sticker) {}

            override fun onStickerFlipped(sticker: Sticker) {}

            override fun onStickerDoubleTapped(sticker: Sticker) {
                if (sticker is TextSticker) {
                    openView(mLlTextTools)
                }
            }
        })
    }

    lateinit var mFontProvider: FontProvider

    /**
     * Shows one sample row per font in mFontProvider, each drawn in its own typeface. pos holds
     * the last tapped row and is -1 before any tap; that row is drawn blue and the others white. A
     * tap applies the typeface to the current text sticker and rebinds every row so the highlight
     * moves.
     */
    inner class RvFontAdapter() : RecyclerView.Adapter<RvFontAdapter.ViewHolder>() {
        var pos: Int = -1
        override fun getItemCount(): Int {
            return mFontProvider.fontNames.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            val view = layoutInflater.inflate(R.layout.item_rv_font, parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val itemTv: TextView = itemView.findViewById(R.id.item_tv_font)

        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // The index comes from adapterPosition, not from the position argument. Any
                // exception while binding is only printed, and the row keeps whatever it showed
                // before.
                val fontName = mFontProvider.fontNames[holder.adapterPosition]
                val typeface = mFontProvider.getTypeface(fontName)
                holder.itemTv.typeface = typeface
                holder.itemTv.text = getString(R.string.text_font)


                // Applies the chosen font to the selected text sticker and marks it
                holder.itemTv.setOnClickListener {
                    // The listener keeps the typeface from this bind, so the font applied is the
                    // one shown in the row. With no text sticker selected, only the highlight
                    // changes.
                    pos = holder.adapterPosition
                    val sticker = mTextStickerView.getCurrentSticker()
                    if (sticker is TextSticker) {
                        sticker.setTypeface(typeface)
                        mTextStickerView.invalidate()
                    }
                    // Rebinding every row is what turns the old blue row white again. Without it,
                    // two rows could stay highlighted.
                    notifyDataSetChanged()
                }
                if (holder.adapterPosition >= 0) {
                    val color: Int
                    if (pos != holder.adapterPosition) {
                        color = mWhiteColor!!
                    } else {
                        color = mBlueColor!!
                    }
                    holder.itemTv.setTextColor(color)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Builds one StickerPOJO per entry of the categories array and appends it to mOverlayList.
     * Each image path gets the response's imageUrl as a prefix, after one host name in that URL is
     * swapped for another. The image, name and id keys are each optional per entry. A missing
     * imageUrl or categories, or an entry that is not an object, ends the loop with a
     * JSONException, and the tiles added so far are kept.
     */
    private fun jsonReqOverlays(json: JSONObject) {
        try {
            val baseURL = json.getString("imageUrl").replace("cdn-legacy.example", "cdn.example")

            val data = json.getJSONArray("categories")
            val len = data.length()
            for (i in 0 until len) {
                var tile = StickerPOJO()
                var jsonObject = data.getJSONObject(i)
                if (jsonObject.has("image")) {
                    tile.setImage(baseURL + jsonObject.getString("image"))
                }
                if (jsonObject.has("name")) {
                    tile.setName(jsonObject.getString("name"))
                }
                if (jsonObject.has("id")) {
                    tile.setRefcode(jsonObject.getString("id"))
                }

                mOverlayList.add(tile)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The notify sits outside the try, so rows parsed before a failure still appear.
        mRvStickerAdapter.notifyDataSetChanged()
    }


    /**
     * Parses the same way as jsonReqOverlays, but appends to mStickerList. Both lists feed one
     * adapter, so after the notify the grid shows whichever list mStickerMode selects. For
     * example, if the mode is false when this returns, the new stickers only appear once showAd(1)
     * sets the mode to true and notifies again.
     */
    private fun jsonReqStickers(json: JSONObject) {
        try {
            val baseURL =json.getString("imageUrl").replace("cdn-legacy.example", "cdn.example")

            val data = json.getJSONArray("categories")
            val len = data.length()
            for (i in 0 until len) {
                var tile = StickerPOJO()
                var jsonObject = data.getJSONObject(i)
                if (jsonObject.has("image")) {
                    tile.setImage(baseURL + jsonObject.getString("image"))
                }
                if (jsonObject.has("name")) {
                    tile.setName(jsonObject.getString("name"))
                }
                if (jsonObject.has("id")) {
                    tile.setRefcode(jsonObject.getString("id"))
                }

                mStickerList.add(tile)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mRvStickerAdapter.notifyDataSetChanged()
    }

    /**
     * Fills mStickerList's items view: it reads the stickers array in sticker mode, or the
     * overlays array otherwise, and prefixes each image with the rewritten imageUrl. Only when
     * parsing finishes does it swap the category grid for the item grid and show the hide button.
     * After a JSONException, the panels stay as they were.
     */
    private fun jsonReqSubStickers(json: JSONObject) {

        // Clearing first means the grid never mixes items from the previously tapped category.
        mStickerSubList.clear()
        try {
            val baseURL = json.getString("imageUrl").replace("cdn-legacy.example", "cdn.example")

            // mStickerMode is read when the response arrives, not when the category was tapped.
            val data = if (mStickerMode) {
                json.getJSONArray("stickers")
            } else {
                json.getJSONArray("overlays")
            }


            val len = data.length()
            for (i in 0 until len) {
                var tile = StickerSubPOJO()
                var jsonObject = data.getJSONObject(i)
                if (jsonObject.has("image")) {
                    tile.setImage(baseURL + jsonObject.getString("image"))
                }
                mStickerSubList.add(tile)
            }
            closeView(mRvSticker)
            openView(mRvSubSticker)
            mIbHide.visibility = View.VISIBLE
            mRvSubStickerAdapter.notifyDataSetChanged()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * The JsonFetching object is not kept. Its listener is the only way back into this activity,
     * and it hands the parsed object to jsonReqOverlays.
     */
    private fun loadOverlays() {
        JsonFetching(OVERLAY_REF_CODE,
            JsonListener { json -> jsonReqOverlays(json) })
    }

    /**
     * Same pattern as loadOverlays, with the sticker ref code and jsonReqStickers as the target.
     */
    private fun loadStickers() {
        JsonFetching(STICKER_REF_CODE,
            JsonListener { json -> jsonReqStickers(json) })
    }

    /**
     * Uses mSRefCode as it stands when called. RvStickerAdapter sets it just before calling this
     * method.
     */
    fun loadSubStickers() {
        JsonFetching(mSRefCode,
            JsonListener { json -> jsonReqSubStickers(json) })
    }


    /**
     * A grid of categories for the current mode. Both the count and the rows read mStickerList
     * when mStickerMode is true and mOverlayList otherwise. Whoever flips the mode has to call
     * notifyDataSetChanged, as showAd does. Tapping a row's image stores that category's id in
     * mSRefCode and loads its items.
     */
    inner class RvStickerAdapter() : RecyclerView.Adapter<RvStickerAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            val list = if (mStickerMode) {
                mStickerList
            } else {
                mOverlayList
            }
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvStickerAdapter.ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_sticker, parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemIv: ImageView = itemView.findViewById(R.id.iv_sticker_item)
            var itemTv: TextView = itemView.findViewById(R.id.tv_sticker_item)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                if (holder.adapterPosition >= 0) {
                    val list = if (mStickerMode) {
                        mStickerList
                    } else {
                        mOverlayList
                    }

                    val tile = list[holder.adapterPosition]
                    // Picasso loads the image into the recycled ImageView asynchronously and shows
                    // the placeholder until the image arrives.
                    Picasso.get().load(tile.getImage())
                        .placeholder(R.drawable.image_loading_portrait).into(holder.itemIv)
                    holder.itemTv.text = tile.getName()
                    // Loads the items of the tapped category
                    holder.itemIv.setOnClickListener {
                        // The list is chosen again at click time, so a mode switch between bind
                        // and click reads the other list at the same index.
                        val category = if (mStickerMode) {
                            mStickerList
                        } else {
                            mOverlayList
                        }
                        mSRefCode = category[holder.adapterPosition].getRefcode().toInt()
                        loadSubStickers()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * A grid of the items in the tapped category. While myUtils reports a network, each row loads
     * its image with Picasso, and a tap turns the image's current drawable into a new bitmap
     * sticker and closes the grid. When the check fails, the row's image is not loaded, and each
     * bind of such a row shows a toast.
     */
    inner class RvSubStickerAdapter() : RecyclerView.Adapter<RvSubStickerAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return mStickerSubList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvSubStickerAdapter.ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_substicker, parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemImage: ImageView = itemView.findViewById(R.id.item_simg)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                if (holder.adapterPosition >= 0) {
                    if (myUtils.isNetworkAvailable()) {
                        val tile = mStickerSubList[holder.adapterPosition]
                        Picasso.get().load(tile.getImage())
                            .placeholder(R.drawable.image_loading_portrait)
                            .into(holder.itemImage)
                        // Adds the loaded image as a new sticker
                        holder.itemImage.setOnClickListener {
                            val drawable = holder.itemImage.drawable
                            // A sticker is added only when the view holds a BitmapDrawable. Any
                            // other kind of drawable is ignored, and the tap does nothing.
                            if (drawable is BitmapDrawable) {
                                addSticker(drawable.bitmap)
                                closeView(mRvSubSticker)
                                mIbHide.visibility = View.GONE
                            }
                        }
                    } else {
                        showToast(getString(R.string.enable_internet))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * The counterpart of closeView: it acts only on GONE views, so an INVISIBLE view stays hidden
     * and no animation plays.
     */
    fun openView(v: View) {
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
            v.startAnimation(mBottomUp)
        }
    }

    /**
     * tab is the tab to highlight: 1 frame, 2 sticker, 3 overlay, 4 text, 5 next. Any other
     * value leaves every tab black. All panels are closed first, so switching tabs never leaves
     * another panel open.
     */
    private fun setColor(tab: Int) {
        hideAll()
        // Every tab is reset to black first, so the previous highlight is cleared before the new
        // one is applied. For example, setColor(3) turns all ten views black, then makes the
        // overlay label and icon blue.
        mIvFrame.setColorFilter(mBlackColor!!)
        mIvSticker.setColorFilter(mBlackColor!!)
        mIvOverlay.setColorFilter(mBlackColor!!)
        mIvText.setColorFilter(mBlackColor!!)
        mIvNext.setColorFilter(mBlackColor!!)
        mTvFrame.setTextColor(mBlackColor!!)
        mTvSticker.setTextColor(mBlackColor!!)
        mTvOverlay.setTextColor(mBlackColor!!)
        mTvText.setTextColor(mBlackColor!!)
        mTvNext.setTextColor(mBlackColor!!)

        val iv: ImageView = when (tab) {

            1 -> {
                mTvFrame.setTextColor(mBlueColor!!)
                mIvFrame
            }
            2 -> {
                mTvSticker.setTextColor(mBlueColor!!)
                mIvSticker
            }
            3 -> {
                mTvOverlay.setTextColor(mBlueColor!!)
                mIvOverlay
            }
            4 -> {
                mTvText.setTextColor(mBlueColor!!)
                mIvText
            }
            5 -> {
                mTvNext.setTextColor(mBlueColor!!)
                mIvNext
            }
            else -> {
                return
            }
        }
        iv.setColorFilter(mBlueColor!!)
    }


    /**
     * Resolves the views, animations, colours and empty lists that the rest of the activity uses.
     * onCreate calls it before initTextPart, the adapters and the listeners. mLlFramesContent and
     * the frame lists are looked up later in onCreate instead.
     */
    private fun setIds() {
        mRlMain = findViewById(R.id.rl_main_edit)
        mRvSticker = findViewById(R.id.rv_sticker)
        mRvSubSticker = findViewById(R.id.rv_sub_sticker)
        mLlSticker = findViewById(R.id.ll_sticker)
        mIvSticker = findViewById(R.id.iv_sticker)
        mTvSticker = findViewById(R.id.tv_sticker)
        mLlOverlay = findViewById(R.id.ll_overlay)
        mIvOverlay = findViewById(R.id.iv_overlay)
        mTvOverlay = findViewById(R.id.tv_overlay)
        mLlFrame = findViewById(R.id.ll_frame)
        mIvFrame = findViewById(R.id.iv_frame)
        mTvFrame = findViewById(R.id.tv_frame)
        mLlText = findViewById(R.id.ll_text)
        mIvText = findViewById(R.id.iv_text)
        mTvText = findViewById(R.id.tv_text)
        mLlNext = findViewById(R.id.ll_next)
        mIvNext = findViewById(R.id.iv_next)
        mTvNext = findViewById(R.id.tv_next)
        mIbHide = findViewById(R.id.ib_hide)
        mFlSticker = findViewById(R.id.fl_sticker)
        mLlTextTools = findViewById(R.id.ll_text_layout)
        mRvColorText = findViewById(R.id.rv_text_color)
        mRvFontText = findViewById(R.id.rv_text_font)
        mSbSizeText = findViewById(R.id.sb_text_size)
        mSbShadowText = findViewById(R.id.sb_text_shadow)
        mSbOpacityText = findViewById(R.id.sb_text_opacity)
        mIvAddText = findViewById(R.id.iv_add_text)
        mIvBoldText = findViewById(R.id.iv_bold_text)
        mIvItalicText = findViewById(R.id.iv_italic_text)
        mIvUnderlineText = findViewById(R.id.iv_underline_text)
        // These two animations are shared by every panel that openView and closeView move.
        mBottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        mBottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down)
        mIvCloseText = findViewById(R.id.iv_close_textlayout)
        mLlStickerBar = findViewById(R.id.ll_stickerbar)
        mLlStickerErase = findViewById(R.id.ll_sticker_erase)
        mLlStickerFlip = findViewById(R.id.ll_sticker_flip)
        mLlStickerPaint = findViewById(R.id.ll_sticker_paint)
        mLlStickerDelete = findViewById(R.id.ll_sticker_delete)
        mProgressBar = findViewById(R.id.progress_bar)

        mBlueColor = ContextCompat.getColor(this, R.color.blue)
        mBlackColor = ContextCompat.getColor(this, R.color.color_black)
        mWhiteColor = ContextCompat.getColor(this, R.color.white)

        // The lists start empty, and the JSON callbacks fill them after the adapters are attached.
        mStickerList = ArrayList<StickerPOJO>()
        mOverlayList = ArrayList<StickerPOJO>()
        mStickerSubList = ArrayList<StickerSubPOJO>()

    }


    /**
     * Shows one row per entry of mColorArray, with the colour resource as the row's image. pos
     * marks the last tapped row, which is drawn with selected_border while the others get border.
     * A tap colours the current text sticker with the same resource and rebinds every row.
     */
    inner class RvTextColorAdapter() : RecyclerView.Adapter<RvTextColorAdapter.ViewHolder>() {
        var pos: Int = -1
        override fun getItemCount(): Int {
            return mColorArray.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvTextColorAdapter.ViewHolder {

            val view = layoutInflater.inflate(R.layout.item_rv_color, parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val itemIv: ImageView = itemView.findViewById(R.id.item_iv_color)

        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                holder.itemIv.setImageResource(mColorArray[holder.adapterPosition])
                // Applies the chosen color to the selected text sticker and marks it
                holder.itemIv.setOnClickListener {
                    // adapterPosition gives -1 when the holder has no position. The check below
                    // then skips colouring, but the rows are still rebound.
                    pos = holder.adapterPosition
                    val sticker = mTextStickerView.getCurrentSticker()
                    if (pos >= 0 && sticker is TextSticker) {
                        // ContextCompat.getColor turns the resource id stored in mColorArray into
                        // the colour value given to the sticker.
                        sticker.setTextColor(ContextCompat.getColor(this@EditActivity, mColorArray[pos]))
                        mTextStickerView.invalidate()
                    }
                    notifyDataSetChanged()
                }

                if (holder.adapterPosition >= 0) {
                    if (pos != holder.adapterPosition) {
                        holder.itemIv.setBackgroundResource(R.drawable.border)
                    } else {
                        holder.itemIv.setBackgroundResource(R.drawable.selected_border)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }


    /**
     * Each row holds the frames of one category, and the category adapter's click position
     * selects the row. Row 0 is loaded when the activity starts.
     */
    private val mFrameArray = arrayOf(
        intArrayOf(
            R.drawable.image_bracelet_01,
            R.drawable.image_bracelet_02,
            R.drawable.image_bracelet_03,
            R.drawable.image_bracelet_04,
            R.drawable.image_bracelet_05,
            R.drawable.image_bracelet_06,
            R.drawable.image_bracelet_07,
            R.drawable.image_bracelet_08,
            R.drawable.image_bracelet_09,
            R.drawable.image_bracelet_10,
            R.drawable.image_bracelet_11,
            R.drawable.image_bracelet_12,
            R.drawable.image_bracelet_13,
            R.drawable.image_bracelet_14,
            R.drawable.image_bracelet_15,
            R.drawable.image_bracelet_16,
            R.drawable.image_bracelet_17,
            R.drawable.image_bracelet_18,
            R.drawable.image_bracelet_19,
            R.drawable.image_bracelet_20,
            R.drawable.image_bracelet_21
        ),
        intArrayOf(
            R.drawable.image_anniversary_01,
            R.drawable.image_anniversary_02,
            R.drawable.image_anniversary_03,
            R.drawable.image_anniversary_04,
            R.drawable.image_anniversary_05,
            R.drawable.image_anniversary_06,
            R.drawable.image_anniversary_07,
            R.drawable.image_anniversary_08,
            R.drawable.image_anniversary_09,
            R.drawable.image_anniversary_10,
            R.drawable.image_anniversary_11,
            R.drawable.image_anniversary_12,
            R.drawable.image_anniversary_13,
            R.drawable.image_anniversary_14,
            R.drawable.image_anniversary_15,
            R.drawable.image_anniversary_16,
            R.drawable.image_anniversary_17
        ),
        intArrayOf(
            R.drawable.image_couple_01,
            R.drawable.image_couple_02,
            R.drawable.image_couple_03,
            R.drawable.image_couple_04,
            R.drawable.image_couple_05,
            R.drawable.image_couple_06,
            R.drawable.image_couple_07,
            R.drawable.image_couple_08,
            R.drawable.image_couple_09,
            R.drawable.image_couple_10,
            R.drawable.image_couple_11,
            R.drawable.image_couple_12,
            R.drawable.image_couple_13,
            R.drawable.image_couple_14,
            R.drawable.image_couple_15,
            R.drawable.image_couple_16
        ),
        intArrayOf(
            R.drawable.image_birthday_01,
            R.drawable.image_birthday_02,
            R.drawable.image_birthday_03,
            R.drawable.image_birthday_04,
            R.drawable.image_birthday_05,
            R.drawable.image_birthday_06,
            R.drawable.image_birthday_07,
            R.drawable.image_birthday_08
        ),
        intArrayOf(
            R.drawable.image_newyear_01,
            R.drawable.image_newyear_02,
            R.drawable.image_newyear_03,
            R.drawable.image_newyear_04,
            R.drawable.image_newyear_05,
            R.drawable.image_newyear_06
        ),
        intArrayOf(
            R.drawable.image_friends_01,
            R.drawable.image_friends_02,
            R.drawable.image_friends_03,
            R.drawable.image_friends_04,
            R.drawable.image_friends_05,
            R.drawable.image_friends_06,
            R.drawable.image_friends_07,
            R.drawable.image_friends_08
        )
    )


    /**
     * Forty colour resource ids in display order. RvTextColorAdapter uses each one both as a row's
     * image and, on a tap, as the text colour, so row position equals index here.
     */
    val mColorArray = intArrayOf(
        R.color.color_01_Black,
        R.color.color_02_White,
        R.color.color_03_Yellow,
        R.color.color_04_Bisque,
        R.color.color_05_Pink,
        R.color.color_06_Coral,
        R.color.color_07_HotPink,
        R.color.color_08_Tomato,
        R.color.color_09_OrangeRed,
        R.color.color_10_Red,
        R.color.color_11_Salmon,
        R.color.color_12_SandyBrown,
        R.color.color_13_Khaki,
        R.color.color_14_LightCoral,
        R.color.color_15_BurlyWood,
        R.color.color_16_PaleVioletRed,
        R.color.color_17_Goldenrod,
        R.color.color_18_Orchid,
        R.color.color_19_LightGrey,
        R.color.color_20_Chocolate,
        R.color.color_21_MediumVioletRed,
        R.color.color_22_DarkKhaki,
        R.color.color_23_DarkGoldenrod,
        R.color.color_24_FireBrick,
        R.color.color_25_GreenYellow,
        R.color.color_26_DarkMagenta,
        R.color.color_27_LightSkyBlue,
        R.color.color_28_Olive,
        R.color.color_29_Aquamarine,
        R.color.color_30_MediumAquamarine,
        R.color.color_31_CornflowerBlue,
        R.color.color_32_RoyalBlue,
        R.color.color_33_Turquoise,
        R.color.color_34_LimeGreen,
        R.color.color_35_LightSeaGreen,
        R.color.color_36_DodgerBlue,
        R.color.color_37_DeepSkyBlue,
        R.color.color_38_DarkCyan,
        R.color.color_39_Blue,
        R.color.color_40_white
    )


    /**
     * Routes a tab request: 0 opens the frame picker, 1 the category grid in sticker mode, 3 the
     * same grid in overlay mode, and 2 starts SaveTask. Other values do nothing. When
     * isNetworkAvailable is true, this work runs in the ad dialog's dismiss listener; otherwise
     * the same switch runs at once. Each call replaces the dismiss listener, so the param of the
     * latest call decides what happens on dismiss. For 1 and 3, myUtils.isNetworkAvailable must
     * also pass, or a toast asks for internet.
     */
    private fun showAd(param: Int) {
        addialogmain.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(p0: DialogInterface?) {
                var isOk = false
                // position converts param into setColor's tab numbers: param 1 becomes tab 2 and
                // param 3 becomes tab 3.
                var position = 1
                when (param) {
                    0 -> {
                        // Frames need no network check, because the picker's content comes from
                        // the local resources in mFrameArray.
                        setColor(1)
                        openView(mLlFramesContent)
                        return
                    }
                    1 -> {
                        if (myUtils.isNetworkAvailable()) {
                            position = 2
                            mStickerMode = true
                            isOk = true
                        }
                    }
                    2 -> {
                        // Saving returns early, before the tab highlight code; the Next click has
                        // already called setColor(5).
                        SaveTask().execute()
                        return
                    }
                    3 -> {
                        if (myUtils.isNetworkAvailable()) {
                            position = 3
                            mStickerMode = false
                            isOk = true
                        }
                    }
                    else -> {
                        return
                    }
                }
                // setColor calls hideAll, which closes mRvSticker, so the grid has to be opened
                // after it. In the reverse order the grid would close again at once.
                if (isOk) {
                    setColor(position)
                    mIbHide.visibility=View.VISIBLE
                    openView(mRvSticker)
                    // A rebind is needed because mStickerMode may just have changed which list the
                    // adapter reads.
                    mRvStickerAdapter.notifyDataSetChanged()
                }else {
                    showToast(getString(R.string.enable_internet))
                }
            }

        })
        // The ad dialog is shown only when there is an active connection.
        if (isNetworkAvailable()) {
            addialogmain.show()
        }else{
            // This mirrors the dismiss listener's switch step by step, so a change made to one has
            // to be made to the other.
            var position=1
            var isOk=false
            when (param) {
                0 -> {
                    setColor(1)
                    openView(mLlFramesContent)
                    return
                }
                1 -> {
                    if (myUtils.isNetworkAvailable()) {
                        position = 2
                        mStickerMode = true
                        isOk = true
                    }
                }
                2 -> {
                    SaveTask().execute()
                    return
                }
                3 -> {
                    if (myUtils.isNetworkAvailable()) {
                        position = 3
                        mStickerMode = false
                        isOk = true
                    }
                }
                else -> {
                    return
                }
            }
            if (isOk) {
                setColor(position)
                mIbHide.visibility=View.VISIBLE
                openView(mRvSticker)
                mRvStickerAdapter.notifyDataSetChanged()
            }else {
                showToast(getString(R.string.enable_internet))
            }
        }
    }


    fun showToast(string: String) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns true only when an active network exists and reports that it is connected. A null
     * activeNetworkInfo, as when there is no network, gives false. showAd and the item adapter
     * also call the separate myUtils.isNetworkAvailable.
     */
    fun isNetworkAvailable(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }


    /**
     * Reloads the selected bitmap sticker when the paint or erase screen returns OK. Each result
     * is read from internal storage under the same string-resource name that was written before
     * launch, so the names used for writing and reading have to stay paired. Cancelled results and
     * other request codes are ignored. The bitmap goes into mStickerView, which is still the
     * sticker that was current at launch unless a touch changed it meanwhile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val loadKey: Int
        if (requestCode == PAINT_REQ_CODE && resultCode == Activity.RESULT_OK) {
            loadKey = R.string.text_paintImage
        } else if (requestCode == ERASE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            loadKey = R.string.text_cropImage
        } else {
            return
        }
        val bitmap = myUtils.loadBitmapFromInternalStorage(getString(loadKey))
        mStickerView.setBitmap(bitmap)
    }


    /**
     * Replaces the default back action with a Yes/No dialog that cannot be cancelled. Only Yes
     * finishes the activity; No just closes the dialog.
     */
    override fun onBackPressed() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Exit")
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setMessage("Do you really want to exit?").setCancelable(false)
            .setPositiveButton("Yes", object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    finish()
                }

            })
            .setNegativeButton("No") { _, _ -> }
            .create()
        builder.show()

    }

    /**
     * Captures the canvas and passes it on to the next screen. onPreExecute runs on the main
     * thread: it shows the progress dialog, closes the panels, locks the text sticker view, hides
     * every sticker border and renders mRlMain to a bitmap. doInBackground only writes that bitmap
     * to internal storage as myImage. onPostExecute opens BorderEffectActivity and finishes this
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SaveTask : AsyncTask<Void, Void, Void>() {
        private var image: Bitmap? = null

        override fun doInBackground(vararg p0: Void?): Void? {
            // If rendering returned null, nothing is written, but onPostExecute still opens the
            // next screen.
            if (image != null) {
                myUtils.saveImageToInternalStorage(image, "myImage")
            }
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            mProgressDialog.setMessage("Loading..")
            mProgressDialog.show()
            hideAll()
            mTextStickerView.setLocked(true)
            val count = mFlSticker.childCount
            for (i in 0 until count) {
                val child = mFlSticker.getChildAt(i) as NewStickerView
                child.setBorderVisibility(false)
            }
            // The render happens here on the main thread, after the borders are hidden, because it
            // reads the views. The background step only handles the file.
            image = myUtils.loadBitmapFromView(mRlMain)
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            mProgressDialog.dismiss()
            val intent = Intent(this@EditActivity, BorderEffectActivity::class.java)
            startActivity(intent)
            // finish removes the editor, so pressing back on the next screen does not return here.
            finish()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)

        // Width and height come from the default display, and the canvas below uses the width for
        // both of its sides.
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        mScreenWidth = displaymetrics.widthPixels
        mScreenHeight = displaymetrics.heightPixels
        setIds()
        val context = this
        // Gives mStickerView a target before any sticker exists. This instance is not added to
        // mFlSticker.
        mStickerView = NewStickerView(context)

        initTextPart()
        myUtils = MyUtils(context)
        mProgressDialog = CustomProgressDialog(context)


        // Makes the canvas square: on a screen 1080 pixels wide, mRlMain becomes 1080 by 1080 and
        // is centred in its parent.
        val layoutParams = RelativeLayout.LayoutParams(mScreenWidth, mScreenWidth)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        mRlMain.layoutParams = layoutParams
        // Starts on the first frame of row 0 of mFrameArray, which is also the row the frame grid
        // shows first.
        mRlMain.setBackgroundResource(R.drawable.image_bracelet_01)
        mRvColorText.adapter = RvTextColorAdapter()
        mRvColorText.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRvFontText.adapter = RvFontAdapter()
        mRvFontText.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRvStickerAdapter = RvStickerAdapter()
        // The category grid and, below it, the item grid each use three columns.
        mRvSticker.layoutManager = GridLayoutManager(context, 3)

        mRvSticker.adapter = mRvStickerAdapter
        mRvSubStickerAdapter = RvSubStickerAdapter()
        mRvSubSticker.layoutManager = GridLayoutManager(context, 3)
        mRvSubSticker.adapter = mRvSubStickerAdapter
        // Both fetches fill their lists later through callbacks. The adapter is already attached,
        // so their notify calls reach it.
        loadStickers()
        loadOverlays()

        val adunitid: String = resources.getString(R.string.admob_full_id)

        // The ad dialog is created once and shown again on each tab tap through showAd. With
        // setCancelable(false), back cannot close it.
        addialogmain = Addialogmain(context, adunitid)

        addialogmain.setCancelable(false)

        mLlFrame.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showAd(0)
            }
        })

        mLlSticker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showAd(1)
            }
        })
        mLlOverlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showAd(3)
            }
        })
        mLlText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setColor(4)
                addText()
            }
        })

        mLlNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Next highlights its tab and then saves through showAd(2), which does not change
                // the highlight.
                setColor(5)
                showAd(2)
            }
        })
        mIvAddText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                addText()
            }
        })

        mIvBoldText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The bold, italic and underline buttons act only when the current sticker is a
                // TextSticker; otherwise they show a toast asking for one.
                val sticker = mTextStickerView.getCurrentSticker()
                if (sticker is TextSticker) {
                    sticker.setBold()
                    mTextStickerView.invalidate()
                } else {
                    showToast("please add text sticker")
                }
            }
        })

        mIvItalicText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val sticker = mTextStickerView.getCurrentSticker()
                if (sticker is TextSticker) {
                    sticker.setStyle()
                    mTextStickerView.invalidate()
                } else {
                    showToast("please add text sticker")
                }
            }
        })

        mIvUnderlineText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val sticker = mTextStickerView.getCurrentSticker()
                if (sticker is TextSticker) {
                    sticker.setUnderline()
                    mTextStickerView.invalidate()
                } else {
                    showToast("please add text sticker")
                }
            }
        })

        mIvCloseText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                closeView(mLlTextTools)
            }
        })
        // The thumb is set to 100 before the listener is attached, so this resizes no sticker.
        // After that, progress goes to setTextsize unchanged.
        mSbSizeText.setProgress(100)
        mSbSizeText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val sticker = mTextStickerView.getCurrentSticker()
                if (sticker is TextSticker) {
                    sticker.setTextsize(progress)
                    mTextStickerView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })

        mSbShadowText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val sticker = mTextStickerView.getCurrentSticker()
                if (sticker is TextSticker) {
                    // Shadow is progress divided by 8 in integer arithmetic: 0 to 7 give 0, and 80
                    // gives 10.
                    sticker.setShadow(progress / 8)
                    mTextStickerView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })

        // The listener is not attached yet, so 250 only places the thumb. Once attached, the
        // progress maps to alpha as progress / 1.2, truncated. For example, 250 gives 208 and 120
        // gives 100.
        mSbOpacityText.setProgress(250)
        mSbOpacityText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val sticker = mTextStickerView.getCurrentSticker()
                if (sticker is TextSticker) {
                    sticker.setAlpha((progress / 1.2).toInt())
                    mTextStickerView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })

        // Tapping the canvas background hides the sticker bar but keeps mStickerView, and the bar
        // comes back on the next sticker touch.
        mRlMain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mLlStickerBar.visibility = View.GONE
            }
        })

        mLlStickerErase.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The bitmap is written under the crop name before launch, and onActivityResult
                // reads that same name back on RESULT_OK.
                myUtils.saveImageToInternalStorage(
                    mStickerView.getBitmap(),
                    getString(R.string.text_cropImage)
                )

                val intent = Intent(this@EditActivity, EraseCropActivity::class.java)
                startActivityForResult(intent, ERASE_REQ_CODE)
            }

        })

        mLlStickerFlip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Flips the current sticker's bitmap in place, then redraws the view.
                mStickerView.flipBitmap()
                mStickerView.invalidate()
            }

        })

        mLlStickerPaint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The bitmap is written under the paint name, and onActivityResult reads that name
                // back when PAINT_REQ_CODE returns OK.
                myUtils.saveImageToInternalStorage(
                    mStickerView.getBitmap(),
                    getString(R.string.text_paintImage)
                )
                val intent = Intent(
                    this@EditActivity,
                    StickerPaintActivity::class.java
                )
                startActivityForResult(
                    intent, PAINT_REQ_CODE
                )
            }

        })

        mLlStickerDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // This removes the selected sticker view. An empty container does nothing.
                if (mFlSticker.childCount > 0) {
                    mFlSticker.removeView(mStickerView)
                    mLlStickerBar.visibility = View.GONE
                }

            }

        })

        // The hide button serves both sticker grids, so it closes both at once.
        mIbHide.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                closeView(mRvSticker)
                closeView(mRvSubSticker)
                mIbHide.visibility = View.GONE
            }
        })


        // The frame picker is wired here rather than in setIds. closeView on mLlFramesContent,
        // which hideAll does, needs this lookup to have happened, and that is true for every click
        // handler above.
        mLlFramesContent = findViewById(R.id.ll_frames_content)
        mRvFramesCategories = findViewById(R.id.rv_frames_categories)
        mRvFramesCategories.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The category column is 2/10 of the screen width, computed as width / 10 * 2 in integer
        // arithmetic: 1080 gives 216. The preview width below is 8/10 of the width, which gives
        // 864 on the same screen.
        val categoryWidth = resources.displayMetrics.widthPixels / 10 * 2
        // The column height is the screen height minus the action bar height and 32 dp.
        val categoryHeight = resources.displayMetrics.heightPixels - SizeUtils.getActionBarHeight(context) - SizeUtils.convertDpToPx(32, context)
        val categoryAdapter = RvFramesCategoryAdapter(layoutInflater, categoryWidth, categoryHeight, object : RvFramesCategoryAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // position indexes mFrameArray directly, so the category adapter has to list
                // exactly as many categories as there are rows, in the same order.
                mRvFramesSubCategoryAdapter.changeFrames(mFrameArray[position])
            }
        })
        mRvFramesCategories.adapter = categoryAdapter
        mRvFramesSubCategories = findViewById(R.id.rv_frames_sub_categories)
        mRvFramesSubCategories.layoutManager = GridLayoutManager(context, 2)
        val previewWidth = resources.displayMetrics.widthPixels / 10 * 8
        mRvFramesSubCategoryAdapter = RvFramesSubCategoryAdapter(context, previewWidth, object : RvFramesSubCategoryAdapter.OnClickListener {
            override fun onClick(resourceId: Int) {
                // Picking a frame makes it the canvas background and closes the picker; stickers
                // and text drawn above it stay.
                mRlMain.setBackgroundResource(resourceId)
                closeView(mLlFramesContent)
            }
        })
        // Row 0 is loaded before the adapter is attached, so the grid shows frames as soon as it
        // first opens.
        mRvFramesSubCategoryAdapter.changeFrames(mFrameArray[0])
        mRvFramesSubCategories.adapter = mRvFramesSubCategoryAdapter
        findViewById<ImageView>(R.id.iv_frames_hide).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                closeView(mLlFramesContent)
            }
        })


    }

    /**
     * Detaches four adapters and dismisses the progress dialog if it is still showing, so the
     * dialog does not outlive the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRvColorText.adapter = null
        mRvFontText.adapter = null
        mRvFramesCategories.adapter = null
        mRvFramesSubCategories.adapter = null
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }

    /**
     * The two ref codes are passed to JsonFetching as they are. The two request codes tell paint
     * results from erase results in onActivityResult.
     */
    companion object {

        private const val OVERLAY_REF_CODE = 270
        private const val STICKER_REF_CODE = 201
        private const val PAINT_REQ_CODE = 1
        private const val ERASE_REQ_CODE = 2

    }
}
