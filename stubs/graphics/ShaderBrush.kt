// Stand-in: Compose's ShaderBrush: a brush that makes an Android shader for a packed size.
package graphics

import android.graphics.Shader

abstract class ShaderBrush {
    abstract fun createShader(size: Long): Shader
}
