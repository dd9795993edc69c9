/*
 * Shows coin and spin reward entries in a RecyclerView, with native banner ad rows wherever an
 * entry is flagged isAd. getItemViewType maps that flag to ITEM_AD or ITEM_MAIN_CONTENT,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Item rows report
 * clicks through OnRecyclerItemClick with the row position instead of the entry, so the caller
 * looks the entry up in its own list. A null list shows as empty.
 */
package com.ixrenix.spin.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrenix.spin.app.R
import com.ixrenix.spin.app.extensions.toDate
import com.ixrenix.spin.app.interfaces.OnRecyclerItemClick
import com.ixrenix.spin.app.models.CoinSpin
import com.ixrenix.spin.app.objects.Constant
import com.ixrenix.spin.app.views.NativeBannerAdView

class ItemAdapter(
    private val context: Context,
    private val onRecyclerItemClick: OnRecyclerItemClick,
    private val coinSpinList: List<CoinSpin.CoinSpinData>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // ITEM_AD gets the banner row and every other value gets a regular item row, matching
        // getItemViewType.
        return when (viewType) {
            Constant.ITEM_AD -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_native_banner, parent, false)
                AdViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_type, parent, false)
                ItemViewHolder(view, onRecyclerItemClick)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // The !! holds because getItemCount returns 0 for a null list, so RecyclerView never asks
        // for a type then.
        return if (coinSpinList!![position].isAd) Constant.ITEM_AD else Constant.ITEM_MAIN_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Constant.ITEM_MAIN_CONTENT -> {
                val itemViewHolder = holder as ItemViewHolder
                itemViewHolder.bind(coinSpinList?.get(position))
            }

            Constant.ITEM_AD -> {
                val adViewHolder = holder as AdViewHolder
                adViewHolder.bind()
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, null gives 0 rows, and a list of 5 with one isAd entry gives 5 rows, one of
        // them the ad.
        return coinSpinList?.size ?: 0
    }

    inner class ItemViewHolder(
        private val view: View,
        private val onRecyclerItemClick: OnRecyclerItemClick
    ) : RecyclerView.ViewHolder(view) {

        init {
            // Set once per holder, not per bind; adapterPosition is read at click time, so the
            // click reports the row's current position even after the holder is recycled.
            view.setOnClickListener {
                onRecyclerItemClick.onClick(it, adapterPosition)
            }
        }

        fun bind(coinSpinData: CoinSpin.CoinSpinData?) {
            Glide.with(view.context)
                .load(getImage(coinSpinData?.category ?: "all"))
                .into(view.findViewById<ImageView>(R.id.imgItem))

            val lblDate = view.findViewById<TextView>(R.id.lblDate)
            lblDate.text = coinSpinData?.createdDate?.toDate()

            val lblItemTitle = view.findViewById<TextView>(R.id.lblItemTitle)
            lblItemTitle.text = coinSpinData?.title

            val lblItemDescription = view.findViewById<TextView>(R.id.lblItemDescription)
            lblItemDescription.text = coinSpinData?.description
        }

        private fun getImage(category: String): Int {
            // Case-insensitive substring tests run in order and the first match wins: "Shield"
            // gives detail_shield, "SPINS" gives detail_spin, and a category containing both
            // "coin" and "spin" gives detail_coin.
            return when {
                category.contains("sh", true) -> R.drawable.detail_shield
                category.contains("coin", true) -> R.drawable.detail_coin
                category.contains("spin", true) -> R.drawable.detail_spin
                else -> R.drawable.detail_all
            }
        }
    }

    inner class AdViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * A new NativeBannerAdView is created on each bind after the root is emptied, so a
         * recycled row never stacks two ad views; the root must be a RelativeLayout.
         */
        fun bind() {
            // Load and display ad
            val adView = NativeBannerAdView(context)
            (view as RelativeLayout).removeAllViews()
            view.addView(adView)
        }
    }
}
