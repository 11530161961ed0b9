// Stand-in: Compose layout modifier nodes' data: padding/offset (dp, rtl-aware when enabled), a
// position provider, padding values, and a child's own alignment.
package modifiers

import unit.LayoutDir

open class OffsetSpec(@JvmField val offsetX: Float, @JvmField val offsetY: Float, @JvmField val enabled: Boolean)

class PaddingHolder(offsetX: Float, offsetY: Float, enabled: Boolean) : OffsetSpec(offsetX, offsetY, enabled)

class PositionHolder(@JvmField val offset: (layout.MeasureScopeHolder) -> Any?)

class PaddingValuesImpl(@JvmField val start: Float, @JvmField val top: Float, @JvmField val end: Float, @JvmField val bottom: Float) {
    fun leftPadding(dir: LayoutDir): Float = if (dir == LayoutDir.Ltr) start else end
}

class AlignmentHolder(@JvmField val alignment: Any)

class ParentDataHolder(@JvmField val alignment: alignment.CrossAlignment?)
