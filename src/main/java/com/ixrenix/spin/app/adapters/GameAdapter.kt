/*
 * Shows a list of Game.Data as game tiles or ad rows. The list lives only in the public differ:
 * item count, view type and the bound item are all read from differ.currentList. getItemViewType
 * marks isAd entries as Constant.ITEM_AD, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder either fills a tile or rebuilds an ad row. Taps on a tile go to the listener
 * given to setOnItemClickListener.
 */
package com.ixrenix.spin.app.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrenix.spin.app.R
import com.ixrenix.spin.app.models.Game
import com.ixrenix.spin.app.objects.Constant
import com.ixrenix.spin.app.views.NativeAdView
import com.makeramen.roundedimageview.RoundedImageView

class GameAdapter(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener runs; taps before then do nothing.
     */
    private var onItemClickListener: ((Game.Data) -> Unit)? = null

    /**
     * An ad and a game never match, even with equal ids, while two ads whose ids are both null do
     * match each other.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<Game.Data>() {
        override fun areItemsTheSame(oldItem: Game.Data, newItem: Game.Data) =
            oldItem.isAd == newItem.isAd && oldItem.id == newItem.id

        // Adds name and image on top of identity, so a change in either one rebinds the row.
        override fun areContentsTheSame(oldItem: Game.Data, newItem: Game.Data) =
            areItemsTheSame(oldItem, newItem) && oldItem.name == newItem.name && oldItem.image == newItem.image
    }

    /**
     * Diffs run off the main thread and the result is dispatched to this adapter; currentList is
     * read-only and is replaced as a whole.
     */
    val differ = AsyncListDiffer(this, diffCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Constant.ITEM_AD -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_native_banner, parent, false)
                AdViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_game, parent, false)
                GameViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GameViewHolder -> holder.bind(differ.currentList[position])
            is AdViewHolder -> holder.bind()
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Every entry not flagged isAd gets ITEM_MAIN_CONTENT, and onCreateViewHolder's else branch
     * takes any type other than ITEM_AD.
     */
    override fun getItemViewType(position: Int): Int {
        return if (differ.currentList[position].isAd) Constant.ITEM_AD else Constant.ITEM_MAIN_CONTENT
    }

    fun setOnItemClickListener(listener: (Game.Data) -> Unit) {
        onItemClickListener = listener
    }

    inner class GameViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gameData: Game.Data) {
            // The listener is looked up when the tap happens, so one set after binding still
            // receives it; the lambda keeps this bind's gameData.
            view.setOnClickListener {
                onItemClickListener?.invoke(gameData)
            }

            // Tiles cycle through four backgrounds by adapter position: position 5 gives 5 % 4 =
            // 1, orange. coerceAtLeast(0) turns NO_POSITION (-1) into 0, green, instead of an
            // index of -1.
            view.findViewById<RelativeLayout>(R.id.relGameBackground).background = ContextCompat.getDrawable(
                context,
                listOf(
                    R.drawable.green_tile_background,
                    R.drawable.orange_tile_background,
                    R.drawable.purple_tile_background,
                    R.drawable.blue_tile_background
                )[bindingAdapterPosition.coerceAtLeast(0) % 4]
            )

            // A null image is loaded as an empty URI string.
            Glide.with(context)
                .load(Uri.parse(gameData.image ?: ""))
                .into(view.findViewById<RoundedImageView>(R.id.imgGame))

            view.findViewById<TextView>(R.id.lblGame).text = gameData.name
        }
    }

    inner class AdViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The cast requires the root of item_native_banner to be a RelativeLayout. Clearing it
         * first means a recycled row never holds more than one NativeAdView, since every bind adds
         * a new one.
         */
        fun bind() {
            // Load and display Ad
            (view as RelativeLayout).removeAllViews()
            view.addView(NativeAdView(context))
        }
    }
}
