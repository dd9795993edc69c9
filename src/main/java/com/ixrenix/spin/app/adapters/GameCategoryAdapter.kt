/*
 * Shows game categories in a RecyclerView, mixing game tiles with native ad rows. Each entry's own
 * viewType field decides the row kind: getItemViewType reads it, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Game rows get a click callback, a randomly chosen
 * tile background, the entry's image loaded through Glide and the entry's name. The click listener
 * is stored on the adapter and read only at click time, so setOnItemClickListener works whether it
 * is called before or after rows are bound.
 */
package com.ixrenix.spin.app.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrenix.spin.app.R
import com.ixrenix.spin.app.models.GameCategory
import com.ixrenix.spin.app.objects.Constant
import com.ixrenix.spin.app.views.NativeAdView
import com.makeramen.roundedimageview.RoundedImageView

class GameCategoryAdapter(
    private var context: Context,
    private val gameCategoryList: List<GameCategory.Data>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called, so clicks before then do nothing.
     */
    private var onItemClickListener: ((GameCategory.Data) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // ITEM_AD gets the ad row; any other value, including ones onBindViewHolder does not
        // handle, gets a game row.
        return when (viewType) {
            Constant.ITEM_AD -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_native_banner, parent, false)
                AdViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_game, parent, false)
                GameCategoryViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ITEM_MAIN_CONTENT and ITEM_AD rows are bound. A row of any other type keeps
        // whatever it showed before.
        when (getItemViewType(position)) {
            Constant.ITEM_MAIN_CONTENT -> {
                val gameCategoryViewHolder = holder as GameCategoryViewHolder
                gameCategoryViewHolder.bind(gameCategoryList[position])
            }

            Constant.ITEM_AD -> {
                val adViewHolder = holder as AdViewHolder
                adViewHolder.bind()
            }
        }
    }

    override fun getItemCount(): Int {
        return gameCategoryList.size
    }

    /**
     * Reads the type from the data instead of deriving it, so the list alone decides where ads
     * appear; position must be inside the list or the lookup throws.
     */
    override fun getItemViewType(position: Int): Int {
        return gameCategoryList[position].viewType
    }

    fun setOnItemClickListener(listener: (GameCategory.Data) -> Unit) {
        onItemClickListener = listener
    }

    inner class GameCategoryViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(gameCategoryData: GameCategory.Data) {
            // Set again on every bind so the lambda captures the entry this recycled row now
            // shows, not the one it showed before.
            view.setOnClickListener {
                onItemClickListener?.invoke(gameCategoryData)
            }

            val layout = view.findViewById<RelativeLayout>(R.id.relGameBackground)
            // A new random pick on every bind, so the same category can change colour when it
            // scrolls away and back.
            layout.background = getBackgroundColor()

            Glide.with(context)
                .load(Uri.parse(gameCategoryData.image))
                .into(view.findViewById<RoundedImageView>(R.id.imgGame))

            val lblGame = view.findViewById<TextView>(R.id.lblGame)
            lblGame.text = gameCategoryData.name
        }

        private fun getBackgroundColor(): Drawable? {
            val backgroundColorList = mutableListOf(
                R.drawable.green_tile_background,
                R.drawable.orange_tile_background,
                R.drawable.purple_tile_background,
                R.drawable.blue_tile_background
            )

            // Each of the four drawables is equally likely, so neighbouring tiles can get the same
            // colour.
            val newBackgroundColor = backgroundColorList.random()
            return ContextCompat.getDrawable(context, newBackgroundColor)
        }
    }

    inner class AdViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * A fresh NativeAdView is built on each bind and the old children are cleared first, so a
         * recycled ad row holds one ad view; the inflated root must be a RelativeLayout or the
         * cast throws.
         */
        fun bind() {
            // Load and display Ad
            val adView = NativeAdView(context)
            (view as RelativeLayout).removeAllViews()
            view.addView(adView)
        }
    }
}
