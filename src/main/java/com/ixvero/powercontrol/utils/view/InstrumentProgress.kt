/*
 * Shows a gauge built from two progress bars, a colour scale image, a row of frames and title,
 * subtitle and value texts, all reached through the binding made in onFinishInflate. Builder
 * configures it: setColors sorts the colour stops by threshold, paints them onto the scale as
 * layers and may store them. setProgress then moves both bars and, only when stops were stored,
 * tints the coloured bar with the stop that fits the value. Thresholds are read as parts of 1000
 * of the scale width.
 */
package com.ixvero.powercontrol.utils.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixvero.pedalbox.R
import androidx.core.content.ContextCompat
import com.go.away.nothing.interesing.here.InstrumentProgressBinding
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.min

/**
 * Прогресс-бар, который состоит из двух линейных прогресс-баров
 */
class InstrumentProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by setColors with storeColors true, so it is always sorted by ascending threshold;
     * null means setProgress leaves the bar's colour alone.
     */
    private var colorStops: Array<out ColorStop>? = null

    fun newBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Возвращает значение колоров, ближайшее снизу к тому порогу, которое подходит
     * NOTE: color при передаче преобразуется в colorId! Не int!!!
     */
    private fun colorForProgress(progress: Int): Int {
        // Yields the last stop whose threshold is below progress, or the first stop if none is.
        // With thresholds 0, 500, 800: progress 600 gives the 500 stop, progress 500 gives the 0
        // stop since the test is strict. An empty array falls back to colorWhite. The result is a
        // colour resource id.
        var stop: ColorStop? = null
        for (colorStop in colorStops!!) {
            stop = if (stop == null || colorStop.threshold < progress) colorStop else stop
        }
        return stop?.color ?: R.color.colorWhite
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding exists only from here on, so setProgress, setText or Builder calls made earlier
        // hit an uninitialised lateinit property.
        binding = InstrumentProgressBinding.bind(this)
        binding.clampedProgress.isEnabled = false
    }

    /**
     * Устанавливает значение прогресс-бара.
     * Первый прогресс-бар сдвигается на позицию не ниже 10 и не выше 990,
     * второй получает значение как есть и окрашивается по порогам цветов
     */
    fun setProgress(progress: Int) {
        // 1200 becomes 990 and -5 becomes 10, while colorProgress still gets the raw value.
        val clampedProgress = max(10, min(990, progress))
        binding.clampedProgress.progress = clampedProgress
        binding.colorProgress.progress = progress
        val colorStopsLocal = colorStops
        if (colorStopsLocal != null) {
            // Expects the progress drawable to be a LayerDrawable; only its ClipDrawable layers,
            // the filled part, are tinted.
            val drawable = binding.colorProgress.progressDrawable as LayerDrawable
            for (layer in 0 until drawable.numberOfLayers) {
                if (drawable.getDrawable(layer) is ClipDrawable) {
                    (drawable.getDrawable(layer) as ClipDrawable).setColorFilter(
                        ContextCompat.getColor(
                            context,
                            colorForProgress(progress)
                        ),
                        PorterDuff.Mode.SRC
                    )
                }
            }
        }
    }

    /**
     * Устанавливает текст в линейке значений
     */
    fun setText(text: String) {
        binding.valueText.text = text
    }

    class Builder(val progress: InstrumentProgress) {

        /**
         * Устанавливает количество ячеек в прогресс-баре.
         */
        fun addFrames(count: Int): Builder {
            // Clears earlier frames so repeated calls don't stack them.
            progress.binding.framesContainer.removeAllViewsInLayout()
            for (i in 0 until count) {
                val frame: View =
                    View.inflate(
                        progress.context,
                        R.layout.instruments_frame,
                        null
                    )
                val params =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f
                    )
                // Equal weight 1 makes the frames split the container evenly: 4 frames each take a
                // quarter.
                frame.layoutParams = params
                progress.binding.framesContainer.addView(frame)
            }
            return this
        }

        fun setTitle(title: Int): Builder {
            progress.binding.titleText.setText(title)
            return this
        }

        fun setSubtitle(subtitle: Int): Builder {
            // 0 is treated as no resource and clears the subtitle.
            if (subtitle != 0) {
                progress.binding.subtitleText.setText(subtitle)
            } else {
                progress.binding.subtitleText.text = ""
            }
            return this
        }

        fun setColors(storeColors: Boolean, vararg colors: ColorStop): Builder {
            // Sorts the vararg array in place by threshold; equal thresholds keep their given
            // order, as object-array sorting is stable.
            colors.sort()
            val layers = arrayOfNulls<Drawable>(
                colors.size
            )
            for (i in colors.indices) {
                val drawable =
                    GradientDrawable()
                drawable.shape =
                    GradientDrawable.RECTANGLE
                drawable.setColor(
                    ContextCompat.getColor(
                        progress.context,
                        colors[i].color
                    )
                )
                // Intrinsic size 100 x 2; the layer insets decide where each colour starts.
                drawable.setSize(100, 2)
                layers[i] = drawable
            }
            val drawableLayers =
                LayerDrawable(layers)
            // colorScale's width is 0 until it is laid out, so the insets and the drawable are
            // set in a post, which runs after the pending layout.
            progress.binding.colorScale.post {
                for (i in colors.indices) {
                    // Left inset is width * threshold / 1000: width 300 and threshold 500 give 150 px.
                    // Later layers cover earlier ones from their threshold on.
                    drawableLayers.setLayerInset(
                        i,
                        progress.binding.colorScale.width * colors[i].threshold / 1000,
                        0,
                        0,
                        0
                    )
                }
                progress.binding.colorScale.setImageDrawable(drawableLayers)
            }

            if (storeColors) {
                // Stored copy lets setProgress pick colours by threshold; with storeColors false
                // only the scale is painted.
                progress.colorStops = colors.copyOf()
            }

            return this
        }
    }

    /**
     * color is a colour resource id, resolved through ContextCompat.getColor.
     */
    class ColorStop(val color: Int, val threshold: Int) :
        Comparable<ColorStop> {
        fun compareThreshold(o: ColorStop): Int {
            // Ordering uses threshold alone, so stops with the same threshold but different
            // colours compare as equal.
            return if (threshold < o.threshold) {
                -1
            } else if (this.threshold == o.threshold) {
                0
            } else {
                1
            }
        }

        override fun compareTo(other: ColorStop): Int {
            return compareThreshold(other)
        }
    }

    /**
     * Public to read so Builder can reach the child views; only onFinishInflate assigns it.
     */
    lateinit var binding: InstrumentProgressBinding
        private set
}
