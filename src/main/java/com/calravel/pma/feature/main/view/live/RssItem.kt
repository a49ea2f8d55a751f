/*
 * Builds one RSS item view: a LinearLayout that inflates an item box and sizes its thumbnail
 * container from a station layout's display style and the screen width. The constructor runs in a
 * fixed order: it captures the bound views and their RelativeLayout params, reads the corner
 * radius, then sets up the outline, the title, and finally the layout. The title and outline steps
 * both rely on outlineCornerRadius being read first. Sizing lives in the companion object: fixed
 * styles read a height from dimension resources and derive the width from an aspect ratio.
 * Fit-width styles take the screen width minus side spacing, and the height follows from a
 * screen-size-to-style ratio.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.android.util.Ui
import com.calravel.commons.lang.LangUtils
import com.calravel.databinding.ItemRssBoxBinding
import com.calravel.model.ScreenSize
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.data.StationLayoutDisplayStyle
import com.calravel.rbm.data.StationLayoutDisplayStyle2

import kotlin.math.sqrt

/**
 * Configures everything in init, so an instance is fully sized and styled as soon as it is
 * constructed.
 */
class RssItem(context: Context, private val stationLayout: StationLayout, private val count: Int) :
    LinearLayout(context) {
    private val vb: ItemRssBoxBinding

    val categoryTextView: TextView
    val titleTextView: TextView

    val playIconImageView: ImageView
    val streamIconImageView: ImageView

    val thumbnailImageView: ImageView
    val overlayImageView: ImageView

    private val titleLayoutParams: RelativeLayout.LayoutParams
    private val playIconLayoutParams: RelativeLayout.LayoutParams
    private val streamIconLayoutParams: RelativeLayout.LayoutParams
    /**
     * Corner radius in pixels for the thumbnail container; zero or less turns off both the rounded
     * outline and the title inset.
     */
    private val outlineCornerRadius: Float

    /**
     * Thumbnail container size in pixels, written by setupLayout during construction so callers
     * can read the resolved size afterwards.
     */
    var bgWidth = 0
    var bgHeight = 0

    init {
        vb = ItemRssBoxBinding.inflate(LayoutInflater.from(context), this)
        categoryTextView = vb.categoryTextView
        titleTextView = vb.title

        playIconImageView = vb.playIconImageView
        streamIconImageView = vb.streamIconImageView

        thumbnailImageView = vb.thumbImageView
        overlayImageView = vb.overlayImageView

        // These casts require the inflated layout to place these views inside a RelativeLayout;
        // otherwise construction throws ClassCastException.
        titleLayoutParams = titleTextView.layoutParams as RelativeLayout.LayoutParams
        playIconLayoutParams = playIconImageView.layoutParams as RelativeLayout.LayoutParams
        streamIconLayoutParams = streamIconImageView.layoutParams as RelativeLayout.LayoutParams

        // Must be assigned before setupOutline and setupTitle run, since both read it.
        outlineCornerRadius = getOutlineCornerRadiusFromRes()

        gravity = Gravity.CENTER
        orientation = VERTICAL

        // setupLayout runs last because it reassigns the title's layout params after setupTitle
        // has adjusted the title's padding.
        setupOutline()
        setupTitle()
        setupLayout()
    }

    /**
     * Gives the thumbnail container a rounded background and clips its children to it, so
     * thumbnails get rounded corners too.
     */
    private fun setupOutline() {
        if (outlineCornerRadius <= 0f) {
            return
        }

        val cornerRadius = outlineCornerRadius
        // RoundRectShape takes eight values, an x and y radius for each of the four corners; all
        // are set equal for a uniform radius.
        val radii = FloatArray(8)
        for (i in 0..7) {
            radii[i] = cornerRadius
        }
        val shape: Shape = RoundRectShape(radii, null, null)
        val drawable = ShapeDrawable(shape)
        vb.thumbnailContainer.background = drawable

        // Clipping follows the outline taken from the background set just above, so both must stay
        // in step.
        vb.thumbnailContainer.setClipToOutline(true)
    }

    /**
     * Maps the display style to a radius resource. The value is lowercased first, so matching here
     * ignores case. Any unlisted style falls back to the generic radius.
     */
    private fun getOutlineCornerRadiusFromRes(): Float {
        val layoutConfig = stationLayout.displayStyle
        val style = layoutConfig.value.lowercase()
        val key = when (style) {
            "large16x9" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLarge16x9
            "large4x3" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLarge4x3
            "largebox" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLargeBox
            "largefitwidth" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLargeFitWidth
            "largerect" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLargeRect
            "med16x9" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMedium16x9
            "med4x3" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMedium4x3
            "medbox" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMediumBox
            "medfitwidth" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMediumFitWidth
            "medrect" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMediumRect
            "small16x9" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmall16x9
            "small4x3" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmall4x3
            "smallbox" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmallBox
            "smallfitwidth" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmallFitWidth
            "smallrect" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmallRect
            else -> R.dimen.stationLayoutSegmentOutlineCornerRadius
        }
        // getDimension converts the resource to pixels for the current density and returns it as a
        // float.
        return resources.getDimension(key)
    }

    /**
     * Styles the title's shadow and alignment, then pads its text inward if the bottom-left corner
     * would otherwise fall outside the rounded outline.
     */
    private fun setupTitle() {
        val resources = context.resources

        val value = TypedValue()

        // value.float reads the resource data as a plain float with no density conversion, so the
        // shadow values are used unscaled.
        resources.getValue(R.dimen.stationLayoutSegmentTitleShadowRadius, value, true)
        val shadowRadius = value.float

        resources.getValue(R.dimen.stationLayoutSegmentTitleShadowX, value, true)
        val shadowDx = value.float

        resources.getValue(R.dimen.stationLayoutSegmentTitleShadowY, value, true)
        val shadowDy = value.float

        val shadowColor = resources.getColor(R.color.station_layout_title_text_shadow)

        titleTextView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)

        // A boolean resource picks centered or left-aligned title text.
        val textCenter = resources.getBoolean(R.bool.stationLayoutSegmentTextCenter)
        if (textCenter) {
            titleTextView.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            titleTextView.gravity = Gravity.LEFT
        }

        if (outlineCornerRadius <= 0f) {
            return  // no need for a margin, for outline
        }

        // Keep the title's bottom-left corner inside the rounded outline:
        // 1. inset from left-bottom by the radius
        // 2. if at this point we are not inside the circle,
        // 3. inset still more from left bottom
        // 4. add a small extra inset on the left only

        val paddingLeft = titleTextView.paddingLeft
        val paddingBottom = titleTextView.paddingBottom

        // Offsets from the corner circle's center to the text's bottom-left corner. With radius 24
        // and paddings of 4, both are 20.
        val dx = (outlineCornerRadius - paddingLeft)
        val dy = (outlineCornerRadius - paddingBottom)

        // A negative offset means the text corner sits beyond the circle's center on that axis,
        // along the straight edge, so no extra inset is needed.
        if (dx < 0f || dy < 0f) {
            return  // bottom-left already inside the rounded outline
        }

        // Distance the text corner lies outside the circle. In the example, sqrt(20² + 20²) =
        // 28.28, minus 24, gives about 4.28.
        val overCircle = this.hypotenuse(dy, dx) - outlineCornerRadius

        if (overCircle < 0f) {
            return  // already inside rounded outline
        }

        // Adds an extra 3dp on the left only, truncated to whole pixels; at density 2 this is 6
        // px.
        var zPixels = (3 * resources.displayMetrics.density).toInt()

        // Dividing by 1.41 (about √2) splits the overshoot evenly between the two axes, a 45°
        // shift. In the example, 4.28 / 1.41 → 3, so the left padding grows by 9 and the bottom
        // padding by 3.
        val xPixels = (overCircle / 1.41f).toInt() + zPixels
        val yPixels = (overCircle / 1.41f).toInt()

        titleTextView.setPadding(
            paddingLeft + xPixels,
            titleTextView.paddingTop,
            titleTextView.paddingRight,
            paddingBottom + yPixels
        )
    }

    private fun hypotenuse(a: Float, b: Float): Float {
        return sqrt(a * a + b * b)
    }

    /**
     * Applies the resolved size to the thumbnail container and places the title and icons
     * according to the text overlay position.
     */
    private fun setupLayout() {
        val size = this.stationLayout.displayStyle

        val screenWidth: Int = Ui.getDisplayWidthPixels(context)

        // These locals shadow the fields of the same names; the fields are assigned explicitly
        // just below.
        val bgWidth = resolveWidth(context, this.stationLayout, screenWidth, this.count)
        val bgHeight = resolveHeight(this.stationLayout, screenWidth)

        this.bgWidth = bgWidth
        this.bgHeight = bgHeight

        vb.thumbnailContainer.layoutParams.width = bgWidth
        vb.thumbnailContainer.layoutParams.height = bgHeight

        if (size.isRect() && size.displayStyle.size == StationLayoutDisplayStyle.RelativeSize.SMALL) {
            // small rect: the title takes half the item width
            titleLayoutParams.width = bgWidth / 2
        }

        // The position is matched ignoring case. Any value other than top, bottom or none leaves
        // the rules from the inflated layout unchanged. For "none" the title is hidden and the
        // play icon gets no rule.
        if (stationLayout.textOverlayPosition.equals("top", ignoreCase = true)) {
            playIconLayoutParams.addRule(RelativeLayout.BELOW, R.id.title)
            streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        } else if (stationLayout.textOverlayPosition.equals("bottom", ignoreCase = true)) {
            playIconLayoutParams.addRule(RelativeLayout.ABOVE, R.id.title)
            streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else if (stationLayout.textOverlayPosition.equals("none", ignoreCase = true)) {
            streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

            titleTextView.visibility = View.GONE
        }

        thumbnailImageView.scaleType = ImageView.ScaleType.CENTER_CROP

        // Setting the params back on the view applies the width change and the added rules, and
        // triggers a new layout.
        titleTextView.layoutParams = titleLayoutParams
    }

    companion object {
        private const val TAG = "RssItem"
        /**
         * Side spacing for fit-width items, applied once on each side of the screen.
         */
        const val ITEM_SPACING_DP: Float = 10f

        fun create(context: Context, stationLayout: StationLayout, count: Int): RssItem {
            return RssItem(context, stationLayout, count)
        }

        /**
         * Fit-width styles fill the screen minus spacing on both sides; for example, 1080 px at
         * density 3 gives 1080 − 2·30 = 1020. Other styles use the fixed-size width.
         */
        private fun resolveWidth(
            context: Context,
            stationLayout: StationLayout,
            screenWidth: Int,
            count: Int
        ): Int {
            val screenSafetyPaddingPx = Ui.dp2px(context, ITEM_SPACING_DP)

            val displayStyle = stationLayout.displayStyle
            if (displayStyle.isFitWidth()) {
                return screenWidth - 2 * screenSafetyPaddingPx
            }

            return resolveWidthForFixedSize(displayStyle).toInt()
        }

        /**
         * For fit-width styles, the height needs a screen size. An empty screenSize uses the
         * system value (App.ctx() must be non-null here); anything else is parsed. Result
         * truncated to Int.
         */
        fun resolveHeight(stationLayout: StationLayout, parentWidth: Int): Int {
            val displayStyle = stationLayout.displayStyle
            val height = if (displayStyle.isFitWidth()) {
                val screenSize = stationLayout.screenSize
                val screen = if (LangUtils.isEmpty(screenSize)) {
                    ScreenSize.getSystemValue(App.ctx()!!)
                } else {
                    ScreenSize.parse(screenSize!!)
                }

                resolveHeightForFitWidthStyle(displayStyle, screen, parentWidth)
            } else {
                resolveHeightForFixedSize(displayStyle)
            }

            return height.toInt()
        }

        /**
         * Derives the width from the fixed height using the style's aspect ratio, so the two stay
         * consistent for every fixed style.
         */
        fun resolveWidthForFixedSize(displayStyle: StationLayoutDisplayStyle2): Float {
            val height = resolveHeightForFixedSize(displayStyle)
            val ar = displayStyle.displayStyle.aspectRatio
            return ar.applyToHeightSafe(height)
        }

        /**
         * Matches the style value exactly, case included, unlike the lowercased match used for
         * corner radii. A value not listed returns 0f. Results are in pixels.
         */
        private fun resolveHeightForFixedSize(displayStyle: StationLayoutDisplayStyle2): Float {
            val context = Ctx.res()

            when (displayStyle.value) {
                "largeBox" -> {
                    return context.getDimension(R.dimen.big_box_size)
                }

                "medBox" -> {
                    return context.getDimension(R.dimen.medium_box_size)
                }

                "smallBox" -> {
                    return context.getDimension(R.dimen.small_box_size)
                }

                "largeRect" -> {
                    return context.getDimension(R.dimen.big_rect_height)
                }

                "medRect" -> {
                    return context.getDimension(R.dimen.medium_rect_height)
                }

                "smallRect" -> {
                    return context.getDimension(R.dimen.small_rect_height)
                }

                "large16x9" -> {
                    return context.getDimension(R.dimen.big_16x9_height)
                }

                "med16x9" -> {
                    return context.getDimension(R.dimen.medium_16x9_height)
                }

                "small16x9" -> {
                    return context.getDimension(R.dimen.small_16x9_height)
                }

                "large4x3" -> {
                    return context.getDimension(R.dimen.big_4x3_height)
                }

                "med4x3" -> {
                    return context.getDimension(R.dimen.medium_4x3_height)
                }

                "small4x3" -> {
                    return context.getDimension(R.dimen.small_4x3_height)
                }

                "largeFitWidth" -> {
                    return context.getDimension(R.dimen.big_box_size)
                }

                "medFitWidth" -> {
                    return context.getDimension(R.dimen.medium_box_size)
                }

                "smallFitWidth" -> {
                    return context.getDimension(R.dimen.small_box_size)
                }
            }

            return 0f
        }

        /**
         * Subtracting 20dp matches twice ITEM_SPACING_DP, so the height is computed from the same
         * width resolveWidth assigns. For example, at 1080 px and density 3: (1080 − 60) / (1024 /
         * 200) ≈ 199.2.
         */
        private fun resolveHeightForFitWidthStyle(
            displayStyle: StationLayoutDisplayStyle2,
            screenSize: ScreenSize,
            availableWidth: Int
        ): Float {
            // Only fit-width styles should reach this point; resolveHeight checks isFitWidth
            // before calling.
            LangUtils.require(displayStyle.isFitWidth(), "Display style should be any of FitWidth")

            val aspectRatio = getFitWidthAspectRatio(displayStyle, screenSize)
            return (availableWidth - Ui.dp2px(App.ctx(), 20f)) / aspectRatio
        }

        /**
         * aspect ratio = width / height
         */
        private fun getFitWidthAspectRatio(
            displayStyle: StationLayoutDisplayStyle2,
            screenSize: ScreenSize
        ): Float {
            // Width comes from the screen size and height from the style's relative size. For
            // example, a MEDIUM screen with LARGE size gives 1024 / 200 = 5.12.
            val width = relativeWidth(screenSize)
            val height = relativeHeight(displayStyle)

            return width / height
        }

        private fun relativeWidth(screenSize: ScreenSize): Float {
            // As a `when` expression with no else, this must cover every ScreenSize value, so
            // adding a new value will not compile until it is handled here.
            return when (screenSize) {
                ScreenSize.SMALL -> 640f
                ScreenSize.MEDIUM -> 1024f
                ScreenSize.LARGE -> 1536f
                ScreenSize.XLARGE -> 2048f
            }
        }

        private fun relativeHeight(displayStyle: StationLayoutDisplayStyle2): Float {
            when (val size = displayStyle.displayStyle.size) {
                StationLayoutDisplayStyle.RelativeSize.SMALL -> return 100f
                StationLayoutDisplayStyle.RelativeSize.MEDIUM -> return 150f
                StationLayoutDisplayStyle.RelativeSize.LARGE -> return 200f
                else -> {
                    Log.w(TAG, "Unknown display-style.size: " + size)
                    return 100f
                }
            }
        }

        private fun resolveWidthForFitWidthStyle(
            availableWidth: Int,
            segmentCount: Int,
            screenSafetyPaddingPx: Int
        ): Float {
            val usedWidth = screenSafetyPaddingPx * (segmentCount + 1)
            return availableWidth - usedWidth.toFloat() / segmentCount
        }
    }
}
