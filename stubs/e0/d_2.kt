// Stand-in: Compose's DrawScope.drawPath(path, brush, ...) as minified; mask bit 4 leaves alpha at 1
// and bit 8 leaves the style at fill.
package e0

object d_2 {
    @JvmStatic
    fun f(scope: r0.E_2, path: c0.f_2, brush: c0.l_2, alpha: Float, style: Any?, mask: Int) =
        scope.drawPath(path, brush, if (mask and 4 != 0) 1f else alpha, if (mask and 8 != 0) null else style)
}
