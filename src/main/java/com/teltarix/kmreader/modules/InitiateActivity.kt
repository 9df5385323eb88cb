/*
 * Runs a first-launch onboarding pager whose last page lets the user pick male or female, and
 * routes onward once a choice is confirmed. onCreate wires the confirm button, has initData fill
 * imageViewList, then builds the pager adapter from that list. The field selectSex holds the
 * current choice and is read by the confirm listener. Nextstep stores the choice, reports it
 * through CpsHelper, and opens MainActivity, possibly with a second screen chosen by AppConfig's
 * mNewFirstBean tag.
 */
package com.teltarix.kmreader.modules

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.teltarix.kmreader.AppApplication
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.modules.book.info.BookInfoFragment
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.LxcAnimationUtil
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.widget.ControlViewPagerAdapter

import org.greenrobot.eventbus.EventBus

class InitiateActivity: BaseActivity() {
    var imageViewList: ArrayList<View> = ArrayList()
    override fun onCreate() {
        getPermission(Manifest.permission.READ_PHONE_STATE)
        setContentView(R.layout.activity_initlate)
        setStatusBarColor(Color.TRANSPARENT,false)
        findViewById<LinearLayout>(R.id.initlate_btn_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // A selectSex of 0 means neither option has been tapped yet, so only a toast is
                // shown and nothing is saved.
                if (selectSex != 0){
                   // Saved before Nextstep because Nextstep reads "user_sex" back from SPUtils
                   // when it calls cpsUserSex.
                   SPUtils.save("user_sex",selectSex)
                    Nextstep()
                }else showToast(resources.getString(R.string.select_sex))




            }
        })
        initData()
        // Built after initData so the adapter receives the already-filled page list.
        var adapter: ControlViewPagerAdapter = ControlViewPagerAdapter(imageViewList)
        findViewById<ViewPager>(R.id.activity_initlate_vp).adapter = adapter
        findViewById<ViewPager>(R.id.activity_initlate_vp).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Each page change re-evaluates whether the confirm button belongs on screen.
            override fun onPageSelected(p0: Int) {
               checkBtn(p0)
            }

        })

    }

    /**
     * Shows the confirm button only on the last page and hides it on any other. With the single
     * page initData builds, position 0 is the last page, so the button is made visible if it was
     * INVISIBLE.
     */
    fun checkBtn(position: Int){
        if(position == imageViewList.size - 1 ){
            if (findViewById<LinearLayout>(R.id.initlate_btn_layout).visibility == View.INVISIBLE)
                findViewById<LinearLayout>(R.id.initlate_btn_layout).visibility = View.VISIBLE
        }else{
            if (findViewById<LinearLayout>(R.id.initlate_btn_layout).visibility == View.VISIBLE)
                findViewById<LinearLayout>(R.id.initlate_btn_layout).visibility = View.GONE
        }
    }

    /**
     * Always finishes this activity after starting MainActivity, so the back stack holds
     * MainActivity, plus the target screen when one is opened.
     */
    fun Nextstep(){

        SPUtils.save("SPLASH_SHOWAPPFIRST", false)
        // The sex value falls back to 1 when "user_sex" was never stored.
        CpsHelper.getInstance().cpsUserSex(SPUtils.get("user_id"),SPUtils.get("user_name"),SPUtils.get("user_sex",1))
        AppApplication.getInstance().resetPust()
        // Without a bean, the app goes straight to MainActivity with no extra screen.
        if (AppConfig.getInstance().mNewFirstBean == null) {
            startActivity(Intent(getContext(), MainActivity::class.java))
            finish()
        } else {
            val map = HashMap<String, Any>()
            val intent = Intent()
            // Every tag first starts MainActivity, so any reader, detail or web screen opened next
            // sits on top of it.
            when (AppConfig.getInstance().mNewFirstBean?.tag) {
                "bookrack"//书架
                -> {
                    startActivity(Intent(getContext(), MainActivity::class.java))
                }
                "bookmall"//书城
                -> {
                    startActivity(Intent(getContext(), MainActivity::class.java))
                    // The event goes out 200 ms after the start request rather than at once, so it
                    // is posted after MainActivity has been asked to open.
                    Handler().postDelayed(Runnable {
                        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.CURRENT_TO_BOOKSTORE))
                    }, 200)

                }

                "chapter"//章节
                -> {
                    startActivity(Intent(getContext(), MainActivity::class.java))
                    // The reader receives the book id as "_id1" and the chapter id as "_id2",
                    // along with title, channel and third_book_id.
                    intent.putExtra("_id1", AppConfig.getInstance().mNewFirstBean?.book_id)
                    intent.putExtra("_id2", AppConfig.getInstance().mNewFirstBean?.chapter_id)
                    intent.putExtra("title", AppConfig.getInstance().mNewFirstBean?.title)
                    intent.putExtra("channel", AppConfig.getInstance().mNewFirstBean?.channel)
                    intent.putExtra("third_book_id", AppConfig.getInstance().mNewFirstBean?.third_book_id)
                    intent.setClass(this@InitiateActivity, ReaderPageActivity::class.java)
                    startActivity(intent)
                }
                "bookdetail"//书籍
                -> {
                    startActivity(Intent(getContext(), MainActivity::class.java))
                    intent.putExtra("_id1", AppConfig.getInstance().mNewFirstBean?.book_id)
                    intent.putExtra("channel", AppConfig.getInstance().mNewFirstBean?.channel)
                    intent.putExtra("third_book_id", AppConfig.getInstance().mNewFirstBean?.third_book_id)
                    // The book id, channel and third_book_id travel in the same intent that
                    // startFragment receives for BookInfoFragment.
                    startFragment(intent, BookInfoFragment::class.java)
                }
                "h5"//h5
                -> {
                    startActivity(Intent(getContext(), MainActivity::class.java))
                    // The bean's url is passed under "link" for WebFragment.
                    intent.putExtra("link", AppConfig.getInstance().mNewFirstBean?.url)
                    startFragment(intent, WebFragment::class.java)
                }
                else -> {
                    startActivity(Intent(getContext(), MainActivity::class.java))
                }
            }
            finish()
        }

    }
    /**
     * Builds one pager page per entry in resIds, and the last entry becomes the sex-selection
     * layout instead of an image. With resIds holding one drawable, i = 0 equals size - 1, so the
     * list ends up with just the selection page.
     */
    private fun initData() {
        var resIds = intArrayOf(R.drawable.ic_transparency)

        for (i in resIds.indices){
            if (i == resIds.size -1){
                var selectSexView: View = View.inflate(this, R.layout.layout_select_sex,null)
               imageViewList.add(selectSexView)
                var selectMale = selectSexView.findViewById<ImageView>(com.teltarix.readxszj.R.id.select_male)
                var selectMaleLy = selectSexView.findViewById<View>(R.id.select_male_ly)
                var selectFamale = selectSexView.findViewById<ImageView>(com.teltarix.readxszj.R.id.select_famale)
                var selectFamaleLy = selectSexView.findViewById<View>(R.id.select_famale_ly)
                val selectMaleText = selectSexView.findViewById<TextView>(R.id.select_male_text)
                val selectFamaleText = selectSexView.findViewById<TextView>(R.id.select_famale_text)
                selectMaleLy.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if (AppUtil.onClickSynchronized()) {
                         // Calling checkBtn with the current item makes the confirm button appear
                         // once a choice is made on the last page.
                         checkBtn(findViewById<ViewPager>(R.id.activity_initlate_vp).currentItem)
                            // The two options are kept exclusive by clearing the other option's
                            // selected state on both its image and its text.
                            selectFamale.isSelected = false
                            selectFamaleText.isSelected = false
                            selectMale.isSelected = true
                            selectMaleText.isSelected = true
                         findViewById<TextView>(R.id.book_sex_text).text = String.format(getString(R.string.book_sex_text),getString(R.string.male))
                            LxcAnimationUtil(selectMale)
                                    .addAnimation(LxcAnimationUtil.AnimaType.SCALE_X, 1f, 1.1f, 1f)
                                    .addAnimation(LxcAnimationUtil.AnimaType.SCALE_Y, 1f, 1.1f, 1f)
                                    .setDuration(250).start()
                        // Set only when the click passes AppUtil.onClickSynchronized(); a value of
                        // 1 marks male.
                        selectSex = 1
                        }
                    }
                })
                selectFamaleLy.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        if (AppUtil.onClickSynchronized()) {
                            checkBtn(findViewById<ViewPager>(R.id.activity_initlate_vp).currentItem)
                            selectFamale.isSelected = true
                            selectFamaleText.isSelected = true
                            selectMale.isSelected = false
                            selectMaleText.isSelected = false
                            findViewById<TextView>(R.id.book_sex_text).text = String.format(getString(R.string.book_sex_text),getString(R.string.famale))
                            LxcAnimationUtil(selectFamale)
                                    .addAnimation(LxcAnimationUtil.AnimaType.SCALE_X, 1f, 1.1f, 1f)
                                    .addAnimation(LxcAnimationUtil.AnimaType.SCALE_Y, 1f, 1.1f, 1f)
                                    .setDuration(250).start()
                            // A value of 2 marks female.
                            selectSex = 2
                        }
                    }
                })
            }else {
                // Any earlier resIds entry becomes a centre-cropped full-page image.
                var img = ImageView(this)
                img.setImageResource(resIds[i])
                img.scaleType = ImageView.ScaleType.CENTER_CROP
                imageViewList.add(img)
            }

        }
    }
    /**
     * Stays 0 until an option is tapped; the confirm listener checks it before anything is saved.
     */
    var selectSex: Int = 0
}
