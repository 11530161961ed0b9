/*
 * Sets the text paint's alpha and a shader made by the brush, reusing the last shader while the
 * size is unchanged.
 */
package text.spans

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import geometry.Size
import graphics.ShaderBrush
import kotlin.math.roundToInt

class BrushSpan(@JvmField val brush: ShaderBrush, @JvmField val alpha: Float) : CharacterStyle(), UpdateAppearance {

    @JvmField
    var size = Size.UNSPECIFIED

    @JvmField
    var cachedShader: Pair<Size, Shader>? = null

    override fun updateDrawState(textPaint: TextPaint) {
        // A NaN alpha leaves the paint alone; 0.5 gives round(127.5) = 128.
        if (!alpha.isNaN()) {
            textPaint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
        }

        // Until a size is set, only alpha is applied.
        if (size == Size.UNSPECIFIED) {
            return
        }

        val shader = cachedShader?.let {
            if (Size.matches(it.first.packedValue, size)) it.second else null
        } ?: brush.createShader(size)

        textPaint.shader = shader

        // Caches a copy of the size.
        cachedShader = Pair(Size(size), shader)
    }
}
