/*
 * Runs the start screen. On creation it initializes the Mobile Ads SDK, binds the views, requests
 * a native ad, a more-apps list and the promo-button JSON, and schedules a promo-icon rotation
 * every 3 seconds. Results come back through callbacks: onNativeAdLoaded hides the splash image,
 * onLoadingMoreAppsFinish fills a four-column grid, and the JSON listener fills mALPromoBtnList.
 * The rotation runnable and the promo click handler share mALPos, so a tap opens the app whose
 * icon is on screen. The start button goes to EditActivity, through an ad dialog when online.
 */
package com.telrania.nameartpics

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.telrania.nameartpics.Ads.Addialogmain
import com.telrania.nameartpics.Ads.LoadNativeAds
import com.telrania.nameartpics.Ads.NativeListener
import com.telrania.nameartpics.adapters.MoreAppsAdapter
import com.telrania.nameartpics.interfaces.JsonFetching
import com.telrania.nameartpics.interfaces.JsonListener
import com.telrania.nameartpics.interfaces.MoreAppsListener
import com.telrania.nameartpics.model.LoadMoreApps
import com.telrania.nameartpics.pojos.MoreAppPOJO
import com.telrania.nameartpics.pojos.PlayStorePOJO
import com.telrania.nameartpics.utils.MyUtils
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.squareup.picasso.Picasso
import org.json.JSONException
import org.json.JSONObject

class HomeActivity : AppCompatActivity(), NativeListener, MoreAppsListener {

    /**
     * Index into mALPromoBtnList of the icon the runnable last put on the promo button; the click
     * handler opens the entry at this index.
     */
    private var mALPos: Int = 0
    /**
     * mCount is the next index to show, and it wraps to 0 when it reaches mAlSize, the list size
     * recorded after each parsed entry.
     */
    private var mAlSize: Int = 0
    private var mCount: Int = 0
    private var mTreeMode: Boolean = false
    private var mAdmobInterstitial: InterstitialAd? = null
    private var mAlMoreAppsExit: ArrayList<MoreAppPOJO>? = null
    private var mExitDialog: Dialog? = null
    private lateinit var mRootView: RelativeLayout
    private lateinit var addialogmain: Addialogmain
    private lateinit var mRvMoreAppsAdapter: MoreAppsAdapter
    private lateinit var mRvMoreApps: RecyclerView
    private lateinit var mNativeAds: LoadNativeAds
    private lateinit var myUtils: MyUtils
    private lateinit var mHandler: Handler
    private lateinit var mNativeAdContainer: RelativeLayout
    private lateinit var mAnimScale: Animation
    private lateinit var mAnimSlideRight: Animation
    private lateinit var mTxtMoreApps: TextView
    private lateinit var mStartBtn: ImageView
    private lateinit var mPromoBtn: ImageView
    private lateinit var mSplashImage: ImageView
    private lateinit var mALPromoBtnList: ArrayList<PlayStorePOJO>
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        MobileAds.initialize(this,getString(R.string.admob_app_id))
        setIds()
        myUtils = MyUtils(this)
        mExitDialog = Dialog(this)
        mALPromoBtnList = ArrayList<PlayStorePOJO>()
        mAlMoreAppsExit = ArrayList<MoreAppPOJO>()

        var nativeadid = getString(R.string.admob_main_native_id)
        mNativeAds = LoadNativeAds(this, mNativeAdContainer, nativeadid, this)

        useHandler()
        loadAnim()
        loadPromoButtons()
        // This activity is the MoreAppsListener, so the loaded list arrives in
        // onLoadingMoreAppsFinish; REFMOREAPPS is passed through as the reference.
        LoadMoreApps(this, REFMOREAPPS, this)

        //if internet is not available displaying the message
        if (!myUtils.isNetworkAvailable) {
            Toast.makeText(this, R.string.enable_internet, Toast.LENGTH_SHORT).show()
        }

        mStartBtn.setOnClickListener {
            // A new dialog is built on each tap; setCancelable(false) keeps the back key from
            // closing it.
            addialogmain = Addialogmain(this@HomeActivity, resources.getString(R.string.admob_full_id))
            addialogmain.setCancelable(false)
            showAd()
        }

        /**
         * promo button onclick
         */
        mPromoBtn.setOnClickListener {
            try {
                // Both connectivity and a non-empty list are required, so the internet Toast also
                // appears when online but no promo entries have been parsed yet.
                if (myUtils.isNetworkAvailable && mALPromoBtnList.size > 0) {
                    try {
                        // The URI is appUrl followed by appId, as built in
                        // jsonRequestPromoButtons; if no app can handle it, the exception is only
                        // logged.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mALPromoBtnList[mALPos].getAppId())))
                    } catch (anf: ActivityNotFoundException) {
                        anf.printStackTrace()
                    }

                } else {
                    Toast.makeText(this@HomeActivity, "Please Enable Internet", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Builds each promo entry by joining the top-level iconUrl and appUrl prefixes to that entry's
     * icon and appId, and keeps the raw appId as the package. A JSONException stops parsing at the
     * failing entry, and the entries already added stay in the list.
     */
    private fun jsonRequestPromoButtons(json: JSONObject) {
        try {
            val iconUrl = json.getString("iconUrl")
            val appUrl = json.getString("appUrl")
            // icons are served from a different host than the one given in the response
            val iconBaseUrl = iconUrl.replace("old-host.example", "new-host.example")
            val promoAds = json.getJSONArray("promoAds")
            for (l in 0 until promoAds.length()) {
                val pojo = PlayStorePOJO()
                val root = promoAds.getJSONObject(l)
                val name = root.getString("name")
                val icon = root.getString("icon")
                val appId = root.getString("appId")
                pojo.setName(name)
                pojo.setIcon(iconBaseUrl + icon)
                pojo.setAppId(appUrl + appId)
                pojo.setPackageAp(appId)
                mALPromoBtnList.add(pojo)
                // Updated after each entry, so the rotation's wrap-around bound matches the list
                // while it grows.
                mAlSize = mALPromoBtnList.size
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun setIds() {
        mRvMoreApps = findViewById(R.id.rv_banner_main)
        mStartBtn = findViewById(R.id.btn_start)
        mPromoBtn = findViewById(R.id.btn_promo)
        mRootView = findViewById(R.id.rootView_main)
        mTxtMoreApps = findViewById(R.id.txt_moreapps_main)
        mNativeAdContainer = findViewById(R.id.native_ad_container_main)
        mSplashImage = findViewById(R.id.img_splash_main)
        mAnimScale = AnimationUtils.loadAnimation(this, R.anim.scale)
        mAnimSlideRight = AnimationUtils.loadAnimation(this, R.anim.slide_right)
    }

    private fun useHandler() {
        mHandler = Handler()
        // The first rotation runs 3 seconds after creation, whether or not the promo JSON has
        // arrived by then.
        mHandler.postDelayed(mRunnable, 3000)
    }

    private fun loadAnim() {
        // The same scale Animation object is assigned to both buttons.
        mPromoBtn.animation = mAnimScale
        mStartBtn.animation = mAnimScale
        mTxtMoreApps.animation = mAnimSlideRight
    }

    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            try {
                // With an empty list nothing is posted again, so the rotation never starts if the
                // JSON has not arrived by the first run.
                if (mALPromoBtnList.size > 0) {
                    mALPos = mCount
                    Picasso.get().load(mALPromoBtnList[mALPos].getIcon()).into(mPromoBtn)
                    // Example with 3 entries: the runs show indices 0, 1 and 2; after index 2,
                    // mCount becomes 3, which equals mAlSize, so it resets to 0.
                    mCount++
                    if (mCount == mAlSize) {
                        mCount = 0
                    }
                    mHandler.postDelayed(this, 3000)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onDestroy() {

        mNativeAds.destroyAds()
        // Removing the pending runnable stops the 3-second loop from loading images into mPromoBtn
        // after the activity is gone.
        mHandler.removeCallbacks(mRunnable)
        mRvMoreApps.adapter = null
        super.onDestroy()
    }

    override fun onLoadingMoreAppsFinish(list: ArrayList<MoreAppPOJO>?, num: Int) {
        mAlMoreAppsExit = list!!
        mRvMoreAppsAdapter = MoreAppsAdapter(this, list)
        // Four items per row.
        mRvMoreApps.layoutManager = GridLayoutManager(this, 4)
        mRvMoreApps.adapter = mRvMoreAppsAdapter
        mRvMoreAppsAdapter.notifyDataSetChanged()

    }

    override fun onNativeAdLoaded() {
        mSplashImage.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        mRootView.requestChildFocus(mSplashImage, mSplashImage)
    }

    fun showAd() {
        // The listener is set before the dialog is shown, so closing the ad dialog leads to
        // EditActivity; when offline, the dialog is skipped and EditActivity starts directly.
        addialogmain.setOnDismissListener {
            startActivity(Intent(this, EditActivity::class.java))
        }
        if (isNetworkAvailable()) {
            addialogmain.show()
        } else {
            startActivity(Intent(this, EditActivity::class.java))
        }
    }


    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no active network, and that counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    private fun loadPromoButtons() {
        // The listener lambda passes the received JSONObject to jsonRequestPromoButtons;
        // REFPROMOBUTTONS is given as the reference.
        JsonFetching(REFPROMOBUTTONS, JsonListener { jsonRequestPromoButtons(it) })
    }

    private fun loadAdMobInterstital() {
    }

    companion object {
        private const val REFMOREAPPS: Int = 1464
        private const val REFPROMOBUTTONS: Int = 1466
    }


}
