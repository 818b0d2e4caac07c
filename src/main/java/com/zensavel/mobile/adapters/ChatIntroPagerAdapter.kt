/*
 * Supplies a fixed three-page introduction carousel for a ViewPager, each page inflated from one
 * layout and filled with an image, title and subtitle chosen by its position. The inflater is
 * obtained from the context in the constructor, before the pager asks for any page.
 * instantiateItem attaches each page to the container and returns the view itself as the page key,
 * which isViewFromObject and destroyItem rely on. No paging state is saved or restored.
 */
package com.zensavel.mobile.adapters

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R

class ChatIntroPagerAdapter(private val context: Context) : PagerAdapter() {
    private val inflater: LayoutInflater
    /**
     * Fixed at three to match the branches in instantiateItem, where any position other than 0 or
     * 1 falls through to the third page.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key is cast to LinearLayout here and in destroyItem, so the root of include_chat has
        // to be a LinearLayout or both throw ClassCastException.
        return view === `object` as LinearLayout
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as LinearLayout)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added to the container explicitly below and
        // then returned as the key.
        val view = inflater.inflate(R.layout.include_chat, container, false)
        val chatImageView = view.findViewById<ImageView>(R.id.chatImageView)
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val subTitleTextView = view.findViewById<TextView>(R.id.subTitleTextView)
        if (position == 0) {
            chatImageView.setImageDrawable(context.resources.getDrawable(R.drawable.chat_one))
            titleTextView.text = "Hi, I am Abhi"
            subTitleTextView.text = "I am here to help you with your travel related queries"
        } else if (position == 1) {
            chatImageView.setImageDrawable(context.resources.getDrawable(R.drawable.chat_two))
            titleTextView.text = "24*7 Support"
            subTitleTextView.text = "I am always there to answer your questions"
        } else {
            chatImageView.setImageDrawable(context.resources.getDrawable(R.drawable.chat_three))
            titleTextView.text = "Quick Resolution"
            subTitleTextView.text = "I make sure all your queries and issues get quickly resolved"
        }
        container.addView(view)
        return view
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        AppPreferences.getInstance()
    }
}
