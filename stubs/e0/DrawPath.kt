// Stand-in: Compose's DrawScope.drawPath(path, brush, ...) with its defaults; mask bit 4 leaves
// alpha at 1 and bit 8 leaves the style at fill.
package e0

fun drawPath(scope: r0.ContentDrawScope, path: c0.AndroidPath, brush: c0.SolidColor, alpha: Float, style: Any?, mask: Int) =
    scope.drawPath(path, brush, if (mask and 4 != 0) 1f else alpha, if (mask and 8 != 0) null else style)
