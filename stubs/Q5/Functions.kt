// Stand-in: the minified names of kotlin's two- and three-argument function types.
package Q5

typealias d_2 = Function2<Any?, Any?, Any?>
typealias e_2 = Function3<Any?, Any?, Any?, Any?>
